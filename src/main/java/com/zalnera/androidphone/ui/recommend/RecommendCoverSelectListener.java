/*
 * Keeps the banner's title and dots in step with the gallery by passing each newly selected
 * position to showItemAt, which reduces it modulo the item count. Losing the selection changes
 * nothing.
 */
package com.zalnera.androidphone.ui.recommend;

import android.view.View;
import android.widget.AdapterView;

class RecommendCoverSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    final RecommendCover cover;

    RecommendCoverSelectListener(RecommendCover cover) {
        this.cover = cover;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        cover.showItemAt(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
