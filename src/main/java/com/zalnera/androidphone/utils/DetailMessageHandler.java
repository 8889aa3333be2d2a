/*
 * Handles the loader's result codes on the controller's handler thread: 1000 binds
 * owner.detailInfo into owner.fragment, and the other codes show a toast.
 */
package com.zalnera.androidphone.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.androidphone.ui.detail.BriefIntroFragment;
import com.zalnera.androidphone.ui.detail.DownloadFragment;
import com.zalnera.androidphone.ui.detail.SubsetFragment;

class DetailMessageHandler extends Handler {

	final DetailController owner;

	DetailMessageHandler(DetailController owner) {

		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

			case 1000:
				// arg1 selects the cast, so it must match the fragment type showDetail created for
				// the same view_from.
				int view_from = msg.arg1;
				if (view_from == 0) {

					((BriefIntroFragment) owner.fragment)
							.bindData(owner.detailInfo);
				} else if (view_from == 1) {

					((SubsetFragment) owner.fragment)
							.refreshData(owner.detailInfo);

				} else if (view_from == 2) {

					((DownloadFragment) owner.fragment)
							.showDownloads(owner.detailInfo);
				}
				break;

			// Load failure shows STR_loadFail; queued repeats are not removed, unlike 1002 and
			// 1003.
			case 1001:
				Toast.makeText(owner.context, owner.context.getResources().getString(R.string.STR_loadFail),
						Toast.LENGTH_LONG).show();
				break;
			case 1003:
				// Removing queued copies of the same code means a burst of these messages shows
				// one toast.
				owner.handler.removeMessages(1003);
				Toast.makeText(owner.context, owner.context.getResources().getString(R.string.STR_no_data),
						Toast.LENGTH_LONG).show();
				break;
			case 1002:
				owner.handler.removeMessages(1002);
				Toast.makeText(owner.context,
						owner.context.getResources().getString(R.string.networkerr),
						Toast.LENGTH_LONG).show();

				break;

			default:
				break;
		}
	}
}
