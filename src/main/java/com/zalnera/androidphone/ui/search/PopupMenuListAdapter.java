/*
 * Lists strings for a popup menu and colours the selected row differently from the rest. Rows are
 * recycled through a PopupMenuViewHolder kept in each view's tag. The selection is only an index,
 * so callers must call notifyDataSetChanged after setSelectedPosition for the rows to redraw.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.pplauncher3.R;

import java.util.List;

public class PopupMenuListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<String> items;
    /**
     * An index into items. A value outside 0..size-1 leaves every row black.
     */
    private int selectedPosition;

    public PopupMenuListAdapter(Context context, List<String> list, int defaultSel) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so items the owner adds or clears appear after
        // notifyDataSetChanged.
        items = list;
        selectedPosition = defaultSel;
    }

    /**
     * Does not redraw on its own; the caller must notify the adapter.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupMenuViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries its holder in its tag, so no lookup by id is needed.
            holder = (PopupMenuViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.filter_pop_menu_item, null);
            holder = new PopupMenuViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.menu_text);
            convertView.setTag(holder);
        }

        String item = (String) getItem(position);
        holder.text.setText(item);
        // Both branches set a colour because a recycled row may still carry the highlight from the
        // position it showed before.
        if (position == selectedPosition) {
            holder.text.setTextColor(context.getResources().getColor(R.color.search_bar_bg));
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }
}
