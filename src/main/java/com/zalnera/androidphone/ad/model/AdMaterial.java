package com.zalnera.androidphone.ad.model;

import android.view.View;

/**
 * The material an AdView shows, as its back button sees it.
 */
public interface AdMaterial {

    void handleClick(View v);
}
