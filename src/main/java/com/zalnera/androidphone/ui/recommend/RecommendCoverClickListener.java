/*
 * Handles taps on banner items. It looks up the tapped object through the gallery, which maps the
 * position by modulo, and acts according to its type. Cover items go to
 * RecommendCover.handleCoverClick only when the banner source is recommend, VIP or app.
 * CategoryItem items either show a short toast for ad targets or open their channel.
 */
package com.zalnera.androidphone.ui.recommend;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.Cover;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.category.ChannelLauncher;

class RecommendCoverClickListener implements android.widget.AdapterView.OnItemClickListener {

    final RecommendCover cover;

    RecommendCoverClickListener(RecommendCover cover) {
        this.cover = cover;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps until setItems has supplied a non-empty list.
        if (cover.items == null || cover.items.isEmpty()) {
            return;
        }
        // getItemAtPosition goes through RecommendCoverAdapter.getItem, so the raw, very large
        // position works here.
        BaseResponse baseResponse = (BaseResponse)cover.gallery.getItemAtPosition(position);
        if (baseResponse != null) {
            if (baseResponse instanceof Cover) {
                Cover coverItem = (Cover)cover.gallery.getItemAtPosition(position);
                if (coverItem != null) {
                    //是推荐、vip、app类型点击
                    if (cover.type == RecommendSource.RECOMMEND || cover.type == RecommendSource.VIP || cover.type == RecommendSource.APP) {
                        // The raw gallery position is passed, and the channel id is empty for
                        // banner clicks.
                        RecommendCover.handleCoverClick(cover.getContext(), position, coverItem, "");
                    }
                    if (cover.items == null || cover.items.size() == 0) {
                        return;
                    }
                    position %= cover.items.size();
                }
            } else if (baseResponse instanceof CategoryItem) {
                CategoryItem categoryItem = (CategoryItem)cover.gallery.getItemAtPosition(position);
                if (categoryItem != null) {
                    if ("ads".equals(categoryItem.target)) {
                        //广告点击
                        ToastUtil.showShortMsg(cover.context, "广告点击");
                    } else {
                        // Every category item that is not an ad is opened through ChannelLauncher.
                        ChannelLauncher.openChannel(cover.context, categoryItem, 0);
                    }

                }
            }
        }
    }
}
