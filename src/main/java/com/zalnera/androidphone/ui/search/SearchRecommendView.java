/*
 * Shows a recommended series as a ListView filled by a RecommendAdapter. It reports exposure and
 * item clicks through RecommendReporter. setRecommendData must run before reportItemClick, because
 * both the report and the adapter read recommendData.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnera.android.data.model.MediaVariant;
import com.zalnera.android.data.model.SeriesInfo;
import com.zalnera.android.data.report.RecommendReporter;

public class SearchRecommendView extends LinearLayout {

	Context context;
	LayoutInflater inflater;
    SeriesInfo recommendData;

    private final int maxItems = 3;

    public SearchRecommendView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public SearchRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void reportExposure() {
        RecommendReporter helper = new RecommendReporter(context);
        helper.sendCompact(helper.buildShowInfo("", "", recommendData.getTitle(), 0));
    }
    
    final void reportItemClick(MediaVariant media, int position) {
        RecommendReporter helper = new RecommendReporter(context);
        // Adds 1 so reported positions are 1-based. Example: the first row, index 0, is reported
        // as 1.
        helper.sendFull(helper.buildClickInfo(recommendData, media, position + 1, 0));
    }

    public void setRecommendData(SeriesInfo info) {
        this.recommendData = info;
        // Drops the previous list on each call, so each call builds a fresh list and reports
        // exposure again.
        this.removeAllViews();

        ListView listView = new ListView(context);
        LayoutParams listViewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        listView.setLayoutParams(listViewParams);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A cache colour hint of 0 (transparent) keeps the list from drawing a solid background
        // while it scrolls.
        listView.setCacheColorHint(0);
        this.addView(listView);

        RecommendAdapter adapter = new RecommendAdapter(this);
        listView.setAdapter(adapter);
        reportExposure();
    }

}
