/*
 * Bottom dialog that, on each dismiss call, runs super.dismiss() and then calls onPlayInfoReady
 * with its stored album; nothing is called while callback is null.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.content.Context;

import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.androidphone.ui.detail.PlayInfoListener;

public class DismissCallbackDialog extends BottomDialog {
	private PlayInfoListener callback;
	private VideoAlbum item;

	public DismissCallbackDialog(Context context) {
		super(context);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (callback != null) {
			callback.onPlayInfoReady(item);
		}
	}
}
