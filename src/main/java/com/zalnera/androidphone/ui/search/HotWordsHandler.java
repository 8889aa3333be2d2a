/*
 * Applies the outcome of a hot-word load on the handler's thread: -1 means no network, 0 means no
 * words, and 1 carries the words to show. Each case hides the progress bar, and the empty view
 * shows unless words arrived.
 */
package com.zalnera.androidphone.ui.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.IdRange;

class HotWordsHandler extends Handler {
	final HotWordsView view;
	
	HotWordsHandler(HotWordsView view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                Toast.makeText(view.context, R.string.network_error,  Toast.LENGTH_SHORT).show();
                view.emptyView.setVisibility(View.VISIBLE);
                view.progressBar.setVisibility(View.GONE);
                break;
            case 0:
                view.emptyView.setVisibility(View.VISIBLE);
                view.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                // Message 1 carries the loaded IdRange in obj, as the loader sends it.
                IdRange ids = (IdRange)msg.obj;
                HotWordsView.showHotWords(view, ids);
                view.emptyView.setVisibility(View.GONE);
                view.progressBar.setVisibility(View.GONE);
                break;
        }
        
        // Reset after every message, unknown codes included.
        view.requested = false;
        
    }
}
