package com.zalnera.androidphone.ad.model;

/**
 * The ad an AdView shows, as its close and skip buttons see it.
 */
public interface AdInfo {

    void onClose();
}
