/*
 * Handles both buttons of the custom delete dialog, reporting each click to the helper's listener
 * as positive or negative and then cancelling the dialog.
 */
package com.zalnera.androidphone.ui.download;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.android.pplauncher3.R;

class DeleteDialogClickListener implements android.view.View.OnClickListener {

  final DeleteDialogHelper owner;

  private final Dialog dialog;

  DeleteDialogClickListener(DeleteDialogHelper owner, Dialog dialog) {
    super();
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // Any view other than the ok button, cancel included, is reported as negative.
    boolean ok = v.getId() == R.id.ok;
    if (owner.listener != null) {
      owner.listener.onClick(dialog, ok ? DialogInterface.BUTTON_POSITIVE
          : DialogInterface.BUTTON_NEGATIVE);
    }

    dialog.cancel();
  }

}
