/*
 * Supplies the banner's Gallery with a view for each position. It reports Integer.MAX_VALUE items
 * whenever the list is non-empty and maps each position back onto the list by modulo, so scrolling
 * appears endless. The gallery's size is fixed once, to the screen width and a height derived from
 * an aspect ratio. With three or more items, the adapter keeps one view per item index and reuses
 * it for every position that maps to that index. Images load through AsyncImageView from Cover or
 * CategoryItem fields.
 */
package com.zalnera.androidphone.ui.recommend;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.Cover;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.config2.AppConfig;

import java.util.ArrayList;

public class RecommendCoverAdapter extends BaseAdapter {
    private ArrayList<? extends BaseResponse> items;
    private final Context context;

    private final int itemWidth;
    private final int itemHeight;

    private String categoryUrl = "";
    /**
     * Indexed by item index. A slot may hold null until that index is first drawn.
     */
    private ArrayList<View> cachedViews = new ArrayList<View>();
    /**
     * Kept equal to items.size() by the constructor and by setItems.
     */
    private int itemCount = 5;

    public RecommendCoverAdapter(Context context, ArrayList<? extends BaseResponse> items, View gallery, String categoryUrl) {
        this.context = context;
        this.items = items;
        this.categoryUrl = categoryUrl;
        itemCount = this.items.size();

        // The context must be an Activity. The gallery's layout params are replaced here, so they
        // are set once per adapter, not on each setItems.
        itemWidth = AppConfig.getScreenWidth((Activity)context);
        itemHeight = (int)(itemWidth * getAspectRatio());
        LogUtils.error(itemWidth + "x" + itemHeight);
        gallery.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));

        cachedViews.clear();
    }

    /**
     * Returns 0.40625 for the sports category and 0.5625 otherwise; for example, a 1080-pixel
     * width gives a height of 438 or 607 pixels after truncation.
     */
    private float getAspectRatio() {
        return "app://aph.example/v4/cate/sports".equals(categoryUrl) ? 0.40625f : 0.5625f;
    }

    public void setItems(ArrayList<? extends BaseResponse> items) {
        this.items = items;
        itemCount = this.items.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0, which also stops autoSwitch from advancing.
        return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // For example, with 4 items, position 1073741821 returns element 1.
        return items == null || items.isEmpty() ? null : items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View theView = convertView;
        // With three or more items, the cached view for the index replaces convertView; with
        // fewer, the Gallery's recycled view is used.
        if (itemCount >= 3) {
            int index = position % items.size() % itemCount;
            theView = index < cachedViews.size() ? cachedViews.get(index) : null;
        }
        if (theView == null) {
            theView = ((Activity)context).getLayoutInflater().inflate(R.layout.recommend_cover_item, null);
            if (itemCount >= 3) {
                // Views are stored at their item index. The cache is cleared only in the
                // constructor and is kept across setItems.
                int index = position % items.size() % itemCount;
                while (cachedViews.size() <= index) {
                    cachedViews.add(null);
                }
                cachedViews.set(index, theView);
            }
        }
        AsyncImageView imageView = (AsyncImageView)theView.findViewById(R.id.recommend_image);
        ImageView defaultView = (ImageView)theView.findViewById(R.id.cover_default);
        // The placeholder is resized to the full banner on every bind.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)defaultView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        BaseResponse item = (BaseResponse)getItem(position);
        if (item != null) {
            if (item instanceof Cover) {
                imageView.setImageUrl(((Cover)item).getCoverImgUrl());
            } else if (item instanceof CategoryItem) {
                CategoryItem category = (CategoryItem)item;
                boolean changeImage = false;
                String url = imageView.getUrl();
                // Skips reloading when the reused view already shows this image, which the
                // per-index cache makes common.
                if (url == null || !url.equals(category.image)) {
                    changeImage = true;
                }
                if (changeImage) {
                    imageView.setImageUrl(category.image);
                }
            }
        }
        return theView;
    }

}
