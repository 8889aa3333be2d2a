/*
 * Callback interface that receives the View a click happened on.
 */
package com.zalnera.androidphone.ad.callback;

import android.view.View;

/**
 * 控件点击回调
 */
public interface ViewClickListener {

    void onClick(View v);
}
