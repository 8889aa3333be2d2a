package com.zalnera.androidphone.ui.download;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Fragment host for the helper's dialog. The dialog is built from the attached activity.
 */
public class DeleteDialogFragment extends DialogFragment {

  final DeleteDialogHelper owner;

  /** The system restores the fragment through this; attach hands the helper its listener again. */
  public DeleteDialogFragment() {
    this(new DeleteDialogHelper());
  }

  DeleteDialogFragment(DeleteDialogHelper owner) {
    this.owner = owner;
  }

  @Override
  public void onAttach(Activity activity) {
    // attachListener throws ClassCastException when the host lacks the click interface, so the
    // mismatch surfaces at attach rather than on the first click.
    super.onAttach(activity);
    // Verify that the host activity implements the callback interface
    owner.attachListener(activity);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return owner.createDialog(getActivity(), savedInstanceState);
  }
}
