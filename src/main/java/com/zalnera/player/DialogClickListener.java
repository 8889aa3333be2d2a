/*
 * Dialog button handler that, for whichever button is pressed, reports completion of the view's
 * current player to the view's completion listener when one is set.
 */
package com.zalnera.player;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener
{
	final BaseVideoView view;

	DialogClickListener(BaseVideoView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (view.completionListener != null)
		{
			view.completionListener.onCompletion(view.player);
		}
	}
}
