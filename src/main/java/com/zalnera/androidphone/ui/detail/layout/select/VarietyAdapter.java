/*
 * Feeds the variety panel's episode list, drawing each row as a single-line, 48dp-tall text item
 * with 16dp side padding. Each row view carries its episode as its tag, which
 * VarietySelectItemClickListener reads on a tap. Highlighting follows owner.selectedItem, compared
 * by reference, so the owner must hold the same object the adapter lists; setEpisodes swaps the
 * list and redraws.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/*package*/final class VarietyAdapter extends BaseAdapter {
    /**
     * Must be non-null before the list view asks for the count.
     */
    private ArrayList<FlaggedVideo> episodes;
    /**
     * Shown in place of an empty or null title.
     */
    private String emptyText;
    
    final VarietySelectView owner;

    public VarietyAdapter(VarietySelectView mVarietySelectView,ArrayList episodes) {
            this.owner = mVarietySelectView;
        this.episodes = episodes;
    }
    
    public List<FlaggedVideo> getEpisodes(){
        return episodes;
    }
    
    public void setEmptyText(String text) {
        emptyText = text;
    }
    
    public void setEpisodes(ArrayList<FlaggedVideo> list) {
        episodes = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	FlaggedVideo one = episodes.get( position);
        View v;
        // A fresh row is inflated on every call; convertView is not reused.
        v = owner.inflater.inflate(R.layout.serials_down_item, parent, false);
        // The tag is the row's only link back to its episode for click handling.
        v.setTag(one);
        TextView textview = (TextView)v.findViewById(R.id.text);
        textview.setPadding(DisplayUtil.dip2px(owner.context, 16),0, DisplayUtil.dip2px(owner.context, 16),0);
        int size = DisplayUtil.dip2px(owner.context, 48);
        
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,size));
        
        textview.setText(TextUtils
                                .isEmpty(one.getTitle()) ? emptyText : one
                                .getTitle());
        textview.setGravity(Gravity.LEFT
                                | Gravity.CENTER_VERTICAL);
        textview.setLines(1);
        // Reference equality: a different FlaggedVideo object with equal fields is not
        // highlighted.
        if (one == owner.selectedItem) {
            textview.setTextColor(owner.context.getResources()
                                        .getColor(R.color.detail_white));
            textview.setBackgroundColor(owner.context.getResources().getColor(
                                    R.color.detail_blue_ott));
        } else {
            // getFlags() must be non-null for every unselected episode.
            if (one.getFlags().isPlayed()) {
                textview.setTextColor(owner.context.getResources()
                                            .getColor(R.color.detail_brief_content));
                textview.setBackgroundColor(owner.context.getResources().getColor(
                                                R.color.detail_background));
            } else {
                textview.setTextColor(owner.context.getResources()
                                            .getColor(R.color.detail_brief_content));
                textview.setBackgroundColor(owner.context.getResources().getColor(
                                                R.color.detail_background));
            }
        }
        return v;
    }
}
