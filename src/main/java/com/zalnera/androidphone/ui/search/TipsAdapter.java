/*
 * Feeds suggestion rows from a SearchSection into a list, inflating search_tips_item once per row
 * and reusing it through a TipsViewHolder tag. Each row shows the suggestion name, a type icon and
 * a play area whose taps go to a TipsPlayClickListener for that video and position.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.search.model.SearchSection;
import com.zalnera.android.data.search.model.ShortVideo;

public class TipsAdapter extends BaseAdapter {

    Context context;
    private SearchSection tips;
    private LayoutInflater inflater;

    public TipsAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTips(SearchSection tips) {
        this.tips = tips;
    }

    @Override
    public int getCount() {
        // With no tips set the list is empty, and setTips(null) is how rows are cleared.
        return this.tips != null ? this.tips.getItemCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.tips != null ? this.tips.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipsViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.search_tips_item, null);
            holder = new TipsViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.title = (TextView) convertView.findViewById(R.id.text_view);
            holder.divider = convertView.findViewById(R.id.play_layout);
            convertView.setTag(holder);
        } else {
            holder = (TipsViewHolder) convertView.getTag();
        }
        ShortVideo video = (ShortVideo) getItem(position);
        // A null item leaves the row as inflated or as last recycled.
        if (video != null) {
            int resId;
            // bkType 0 to 3 each choose a type icon; any other value has none.
            switch (video.bkType) {
                case 0:
                    resId = R.drawable.search_movie_icon;
                    break;
                case 1:
                    resId = R.drawable.search_tv_icon;
                    break;
                case 2:
                    resId = R.drawable.search_variety_icon;
                    break;
                case 3:
                    resId = R.drawable.search_comic_icon;
                    break;
                default:
                    resId = -1;
                    break;
            }
            // The icon needs both a known type and a positive channelId.
            if (resId != -1 && video.channelId > 0) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(resId);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.title.setText(video.name);

            // The play area appears only for non-virtual suggestions with a positive channelId,
            // and only then gets a listener; a hidden one may keep a listener from an earlier
            // binding of the recycled row.
            if (video.isVirtual != 0 || video.channelId <= 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.divider.setOnClickListener(new TipsPlayClickListener(this, video, position));
            }
        }
        return convertView;
    }

}
