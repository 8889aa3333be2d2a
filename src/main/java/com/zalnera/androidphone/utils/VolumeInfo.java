package com.zalnera.androidphone.utils;

/**
 * One storage volume as StorageUtils reads it: its path and whether it can be removed.
 */
class VolumeInfo {
    final String path;
    final boolean removable;

    VolumeInfo(String path, boolean removable) {
        this.path = path;
        this.removable = removable;
    }
}
