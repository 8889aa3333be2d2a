/*
 * Abstract base for template rows built as LinearLayouts, where subclasses fill themselves from a
 * BaseResponse through bindData and updateData. The shared context and position are used when a
 * row opens a channel or a detail page, and getCornerResource turns a corner code into a badge
 * drawable.
 */
package com.zalnera.androidphone.layout.template;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.androidphone.ui.category.ChannelLauncher;
import com.zalnera.androidphone.utils.TabBarUtils;

public abstract class BaseView extends LinearLayout {
    protected Context context;
    private TemplateMarker listener = null;
    private int type = -1;

    public BaseView(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    /**
     * Only the exact strings "0" through "8" map to a drawable; null, empty or any other text
     * returns -1, which GridTemplate treats as no badge.
     */
    public static int getCornerResource(String str) {
        int res;
        if ("0".equals(str)) {
            res = R.drawable.corner_hd;
        } else if ("1".equals(str)) {
            res = R.drawable.corner_high;
        } else if ("2".equals(str)) {
            res = R.drawable.corner_pay;
        } else if ("3".equals(str)) {
            res = R.drawable.corner_vip;
        } else if ("4".equals(str)) {
            res = R.drawable.corner_vip_free;
        } else if ("5".equals(str)) {
            res = R.drawable.corner_vip_discount;
        } else if ("6".equals(str)) {
            res = R.drawable.corner_only;
        } else if ("7".equals(str)) {
            res = R.drawable.corner_new;
        } else if ("8".equals(str)) {
            res = R.drawable.first_play;
        } else {
            res = -1;
        }
        return res;
    }

    public String title = "";
    /**
     * Starts at -1 and is handed unchanged to both launchers below, so it must be set through
     * setPosition before either opens.
     */
    public int position = -1;
    public String link = null;

    public void setPosition(int position) {
        this.position = position;
    }

    public abstract void bindData(BaseResponse data);
    public void setLink(String link) {
        this.link = link;
    }

    public abstract void updateData(BaseResponse data);

    /**
     * Both openers pass the stored context and position; only the data set or the url and layout
     * type come from the caller.
     */
    public void openCategory(BaseResponse dataSet) {
        ChannelLauncher.openChannel(context, dataSet, position);
    }

    public void showDetail(String url, int layoutType) {
        TabBarUtils.openDetailFromUrl(context, url, layoutType, position);
    }

}
