package com.zalnera.androidphone.ui.videoplayer;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Cuts the thumbnail for a position out of a sprite of colCount x rowCount cells, one every
 * width seconds, and lets the view load again once the load ends.
 */
class PreviewLoadListener extends SimpleImageLoadingListener {
    final PreviewImage view;
    private final int width, rowCount, colCount;
    private final long total;

    PreviewLoadListener(PreviewImage view, int width, int rowCount, long total, int colCount) {
        this.view = view;
        this.width = width;
        this.rowCount = rowCount;
        this.total = total;
        this.colCount = colCount;
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
        view.started = false;
        if (bitmap == null) {
            return;
        }
        int index = (int) (total / 1000 / width % (colCount * rowCount));
        int cellWidth = bitmap.getWidth() / colCount;
        int cellHeight = bitmap.getHeight() / rowCount;
        view.setImageBitmap(Bitmap.createBitmap(bitmap, index % colCount * cellWidth, index / colCount * cellHeight, cellWidth, cellHeight));
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
        view.started = false;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View v) {
        view.started = false;
    }
}
