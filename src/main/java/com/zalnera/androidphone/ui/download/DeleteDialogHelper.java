/*
 * Builds the delete confirmation dialog and keeps the click listener taken from the host activity.
 * attachListener must run before createDialog, because the listener is read while the buttons are
 * wired; DeleteDialogFragment calls it in onAttach, before onCreateDialog. createDelegate returns
 * a fragment that shares this helper.
 */
package com.zalnera.androidphone.ui.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.pplauncher3.R;

public class DeleteDialogHelper {

  DialogInterface.OnClickListener listener;

  final Dialog createDialog(Activity context, Bundle savedInstanceState) {
    Dialog delDialog = null;

    // Lollipop and later use a stock AlertDialog whose buttons call the listener directly; older
    // releases inflate a custom layout whose buttons go through DeleteDialogClickListener.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Add action buttons
      builder.setMessage(R.string.delete_download_video_msg)
              .setPositiveButton(R.string.confirm, listener)
              .setNegativeButton(R.string.cancel, listener);
      delDialog = builder.create();
    } else {
      delDialog = new Dialog(context);
      View customView = View.inflate(context, R.layout.download_delete_dialog, null);

      View.OnClickListener onClickListener = new DeleteDialogClickListener(this, delDialog);
      customView.findViewById(R.id.ok).setOnClickListener(onClickListener);
      customView.findViewById(R.id.cancel).setOnClickListener(onClickListener);

      // Android requires window features to be requested before content is set, so this call comes
      // before setContentView.
      delDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      delDialog.setContentView(customView);
    }

    return delDialog;
  }

  /**
   * A host that is not a DialogInterface.OnClickListener fails here with a ClassCastException
   * naming it.
   */
  void attachListener(Activity activity) {
    try {
      // Instantiate the NoticeDialogListener so we can send events to the
      // host
      listener = (DialogInterface.OnClickListener) activity;
    } catch (ClassCastException e) {
      // The activity doesn't implement the interface, throw exception
      throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
    }
  }

  public Object createDelegate(boolean ok) {
    if (ok) {
      return new DownloadFolderDialogFragment(this);
    } else {
      return new DeleteDialogFragment(this);
    }
  }
}
