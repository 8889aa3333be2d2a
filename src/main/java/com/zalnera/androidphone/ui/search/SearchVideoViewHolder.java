/*
 * Plain holder for one item's image, title, subtitle, icon and label views, bound to the
 * RecommendAdapter it is created for; it has no logic.
 */
package com.zalnera.androidphone.ui.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

public class SearchVideoViewHolder {
    final RecommendAdapter adapter;
    public AsyncImageView image;
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public TextView label;

    public SearchVideoViewHolder(RecommendAdapter adapter) {
        this.adapter = adapter;
    }
}
