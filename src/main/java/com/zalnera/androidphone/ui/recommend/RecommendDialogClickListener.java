/*
 * Opens the recommendation's target URI in an ACTION_VIEW activity when the mobile-network prompt
 * shown by handleCoverClick is answered. The button index is not checked, so any button that
 * reaches this listener opens the URI.
 */
package com.zalnera.androidphone.ui.recommend;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalnera.android.data.model.Cover;

class RecommendDialogClickListener implements DialogInterface.OnClickListener {

    private final Cover cover;
    private final Context context;

    RecommendDialogClickListener(Cover cover, Context context) {
        this.cover = cover;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(cover.getRecTypeInfo());
        Intent actionView = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(actionView);
    }
}
