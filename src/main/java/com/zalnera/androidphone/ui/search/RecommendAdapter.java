/*
 * Adapts the recommend view's episode list to rows of three cells, with each grid row being one
 * adapter item. getView builds or reuses a horizontal row and sizes every cell image to a 3:4 box
 * from the screen width. It then fills each cell from the episode at position * 3 + column, hiding
 * cells that have no data. Clicking a filled cell passes its item, a ChannelInfo and its index to
 * a ChannelClickListener.
 */
package com.zalnera.androidphone.ui.search;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.MediaVariant;
import com.zalnera.android.util.imageloader.AsyncImageView;

class RecommendAdapter extends BaseAdapter {

    final SearchRecommendView recommendView;

    RecommendAdapter(SearchRecommendView recommendView) {
        this.recommendView = recommendView;
    }

    @Override
    public int getCount() {
        int videoSize = this.recommendView.recommendData.getEpisodes().size();
        // Ceiling division by three: 6 episodes give 2 rows, 7 give 2 + 1 = 3, and 0 give 0.
        if (videoSize % 3 == 0) {
            return videoSize / 3;
        }
        return (videoSize / 3) + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View convertView;
        SearchVideoViewHolder holder;
        // Builds a new row below API level 8 or when nothing is recycled; a reused v must be a row
        // built here, with three children tagged with holders.
        if (Build.VERSION.SDK_INT < 8 || v == null) {
            LinearLayout convertView2 = new LinearLayout(
                    this.recommendView.context);
            convertView = convertView2;
            convertView2.setOrientation(LinearLayout.HORIZONTAL);
            // Width 0, height WRAP_CONTENT (-2) and weight 1 make the three cells split the row
            // width equally.
            LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(0, -2, 1);

            for (int i = 0; i < 3; i++) {
                View cell = this.recommendView.inflater.inflate(
                        R.layout.category_list_item, null);

                holder = new SearchVideoViewHolder(this);
                holder.image = (AsyncImageView) cell
                        .findViewById(R.id.category_item_image);
                holder.title = (TextView) cell
                        .findViewById(R.id.category_item_cover);
                holder.icon = (ImageView) cell
                        .findViewById(R.id.category_item_mark);
                holder.subtitle = (TextView) cell
                        .findViewById(R.id.category_item_title);
                holder.label = (TextView) cell
                        .findViewById(R.id.category_item_pv);

                cell.setTag(holder);
                convertView2.addView(cell, cellLayoutParams);
            }
        } else {
            convertView = v;
        }
        int screenWidth = this.recommendView.context.getResources()
                .getDisplayMetrics().widthPixels;
        int dataSplitSize = this.recommendView.recommendData.getEpisodes().size();
        int heightAvailable = 0;
        // The first episode of this row; for example, row 2 covers indices 6, 7 and 8.
        int dataIndex = position * 3;

        for (int i2 = 0; i2 < 3; i2++) {
            View cell2 = ((ViewGroup) convertView).getChildAt(i2);

            holder = (SearchVideoViewHolder) cell2.getTag();

            // The row's side padding mirrors the cell's side padding, so the outer gaps match the
            // gaps inside each cell.
            cell2.setPadding(10, 10, 10, 15);
            convertView.setPadding(cell2.getPaddingRight(), 0,
                    cell2.getPaddingLeft(), 0);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.image
                    .getLayoutParams();

            // 图片高度按宽高比3:4由可用宽度计算
            if (heightAvailable == 0) {
                // Computed once per getView from the first cell's paddings and margins. For
                // example, with a 720 px screen, 10 px row padding on each side, cell side padding
                // 10 + 10, and no image margin or padding: 700 / 3 = 233, minus 20, gives a width
                // of 213.
                heightAvailable = (int) (((screenWidth - convertView
                        .getPaddingLeft()) - convertView.getPaddingRight()) / 3 - (cell2
                        .getPaddingLeft()
                        + cell2.getPaddingRight()
                        + lp.leftMargin
                        + lp.rightMargin
                        + holder.image.getPaddingLeft() + holder.image
                        .getPaddingRight()));
                // Width to height at 3:4; 213 / 0.75 gives 284.
                heightAvailable = (int) (heightAvailable / 0.75f);
            }
            // The layout params object is changed in place, so the image's top and bottom padding
            // are added on top of the 3:4 height.
            lp.height = holder.image.getPaddingTop() + heightAvailable
                    + holder.image.getPaddingBottom();

            // Every cell starts hidden with its image cleared, so a recycled row shows no stale
            // picture. INVISIBLE keeps the cell's width, so a short last row stays aligned.
            cell2.setVisibility(View.INVISIBLE);
            // The image tag is also cleared before loading, so an earlier load's tag does not
            // carry over to the recycled cell.
            holder.image.setTag(null);
            holder.image.setImageBitmap(null);

            // Indices past the end leave the cell invisible; with 7 episodes, row 2 shows only
            // index 6.
            if (dataIndex < dataSplitSize) {
                MediaVariant data = (MediaVariant) this.recommendView.recommendData
                        .getEpisodes().get(dataIndex);
                // A null entry keeps its cell invisible. The continue skips the increment at the
                // end of the loop, so the index is advanced here instead.
                if (data == null) {
                    dataIndex++;
                    continue;
                } else {
                    cell2.setVisibility(View.VISIBLE);

                    String url = data.getPreviewUrl();
                    // A non-empty preview URL has every ".jpg" replaced with "_230X306.jpg" and a
                    // fixed prefix added. An empty or null URL is passed on unchanged, together
                    // with the default drawable.
                    if (!TextUtils.isEmpty(url)) {
                        url = "http://images.example/"
                                + url.replace(".jpg", "_230X306.jpg");
                    }
                    holder.image.setImageUrl(url,
                            R.drawable.default_image_vertical);

                    // The icon and cover are hidden, and the label is reset on every bind, so a
                    // recycled cell keeps nothing from its last item.
                    holder.icon.setVisibility(View.INVISIBLE);
                    holder.title.setVisibility(View.INVISIBLE);
                    holder.subtitle.setMaxLines(2);
                    holder.subtitle.setText(data.getTitle());
                    holder.label.setText("");

                    // The listener gets the episode's own index, not the row position.
                    ChannelInfo info = new ChannelInfo(data.getSize());
                    cell2.setOnClickListener(new ChannelClickListener(this,
                            info, data, dataIndex));
                }
            }
            dataIndex++;
        }
        return convertView;
    }
}
