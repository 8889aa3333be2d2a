/*
 * Shows search words in a grid with optional hot badges, a compact history style and a checkbox
 * select mode. Selection is a set of words changed through setItemChecked, selectAll and
 * deselectAll, and in select mode each change is reported to the AdapterStateListener with the
 * selected count and whether all are chosen. getView draws each checkbox from that set, and
 * toggleItem flips a row's checkbox on a row tap because the checkbox itself takes no clicks.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.androidphone.ui.download.AdapterStateListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TextGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> items;

    /**
     * compact switches rows to the history look and caps getRowCount at four.
     */
    private boolean compact;
    private boolean showHotIcons;

    // 历史选择
    private boolean selectMode = false;
    /**
     * Keyed by word, so duplicate words in the list share one checked state and one set entry.
     */
    private Set<String> selected;
    private AdapterStateListener selectionListener;

    public TextGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.showHotIcons = false;
        this.selected = new HashSet<String>();
    }

    public TextGridAdapter(Context context, List<String> list, boolean showHotIcons, boolean compact) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.showHotIcons = showHotIcons;
        this.compact = compact;
        this.selected = new HashSet<String>();
    }

    /**
     * Positions at or past getCount are ignored, and no notifyDataSetChanged follows here, unlike
     * setAllChecked.
     */
    final void setItemChecked(int position, boolean checked) {
        if (position < getCount()) {
            String item = (String) getItem(position);
            if (checked) {
                selected.add(item);
            } else {
                selected.remove(item);
            }

            notifySelectionChanged();
        }
    }

    /**
     * Checking all adds every word and unchecking clears the set; the listener hears of it first,
     * then a redraw updates the visible checkboxes.
     */
    private void setAllChecked(boolean check) {
        if (check) {
            for (String item : this.items) {
                selected.add(item);
            }
        } else {
            selected.clear();
        }


        notifySelectionChanged();
        notifyDataSetChanged();
    }

    private void notifySelectionChanged() {
        if (selectMode && selectionListener != null) {
            boolean isAll = isAllSelected();
            selectionListener.onCountChanged(selected.size(), isAll);
        }
    }

    /**
     * Two words per row, rounded up, so 5 words give 3 rows. Compact mode replaces this with one
     * row per word, at most four: 5 words give 4 and 3 give 3; a null list gives 0.
     */
    public int getRowCount() {
        int count = 0;
        if (this.items != null) {
            if (this.items.size() % 2 == 0) {
                count = this.items.size() / 2;
            } else {
                count = this.items.size() / 2 + 1;
            }
            if (this.compact) {
                if (this.items.size() > 4) {
                    count = 4;
                } else {
                    count = this.items.size();
                }
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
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
        TextGridViewHolder holder;
        if (convertView != null) {
            holder = (TextGridViewHolder) convertView.getTag();
        } else {
            // A new row's checkbox is made non-clickable and non-focusable, so taps reach the row
            // and the list's item click instead.
            convertView = inflater.inflate(R.layout.search_word_item, null);
            holder = new TextGridViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.delete);
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            holder.checkBox.setFocusableInTouchMode(false);

            holder.icon = (ImageView) convertView.findViewById(R.id.icon_history);
            holder.title = (TextView) convertView.findViewById(R.id.hotword_text);
            holder.badge = (ImageView) convertView.findViewById(R.id.hot_icon);
            convertView.setTag(holder);
        }
        String word = (String) getItem(position);
        holder.title.setText(word);
        // A fresh listener on every bind keeps a recycled row tied to its current position.
        holder.checkBox.setOnCheckedChangeListener(new TextGridCheckListener(this, position));
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (selected.contains(word)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Hot badges go only on the first three positions.
        if (showHotIcons && position < 3) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        // Compact rows show the history icon, drop the background and use 14sp text; the others
        // use the input background at 12sp.
        if (compact) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setBackground(null);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.title.setBackgroundResource(R.drawable.search_input_text_bg);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        return convertView;
    }

    /**
     * Relies on the view's tag being the TextGridViewHolder set in getView.
     */
    public void toggleItem(AdapterView<?> parent, View view, int position, long id) {
        TextGridViewHolder holder = (TextGridViewHolder) view.getTag();
        boolean isChecked = holder.checkBox.isChecked();
        holder.checkBox.setChecked(!isChecked);
    }

    public void setSelectionListener(AdapterStateListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Any mode change clears the selection without telling the listener, then redraws to show or
     * hide the checkboxes.
     */
    public void setSelectMode(boolean mode) {
        selected.clear();
        this.selectMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set, not a copy.
     */
    public Set<String> getSelectedItems() {
        return selected;
    }

    public void selectAll() {
        setAllChecked(true);
    }

    public void deselectAll() {
        setAllChecked(false);
    }

    /**
     * False for an empty list; with duplicate words the set stays smaller than getCount, so this
     * never becomes true.
     */
    public boolean isAllSelected() {
        int count = getCount();
        return count > 0 && selected.size() == count;
    }

}
