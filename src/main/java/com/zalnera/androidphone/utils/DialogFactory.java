/*
 * Builds the player's dialogs for a given Activity. The two alert dialogs cannot be cancelled, and
 * their single button finishes the Activity. They share one static SearchKeyFilter that consumes
 * search-key presses. The progress dialog only sets a title and message, and the caller decides
 * when to show or dismiss it.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.android.pplauncher3.R;

public class DialogFactory {

	/**
	 * SearchKeyFilter holds no state, so one shared instance serves every dialog.
	 */
	private static DialogInterface.OnKeyListener keyListener = new SearchKeyFilter();

	public static AlertDialog createForbid3gDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(R.string.player_forbid_3g);
		builder.setPositiveButton(R.string.confirm, new FinishActivityListener(activity));
		AlertDialog dialog = builder.create();
		// Without this, back would close the dialog and leave the Activity running, so the confirm
		// button is the only way out.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(keyListener);
		return dialog;
	}

	public static AlertDialog createNetworkErrorDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.recommend_network_error);
		builder.setMessage(R.string.recommend_no_network);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.exit, new ExitActivityListener(activity));
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setOnKeyListener(keyListener);
		return dialog;
	}

	public static Dialog createProgressDialog(Activity activity) {
		ProgressDialog pd = new ProgressDialog(activity);
		pd.setTitle(R.string.dialog_title);
		// The string is resolved here because ProgressDialog.setMessage takes a CharSequence
		// rather than a resource id.
		pd.setMessage(activity.getString(R.string.player_autoswitch_quality));
		return pd;
	}
}
