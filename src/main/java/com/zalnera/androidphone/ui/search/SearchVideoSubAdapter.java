/*
 * Lays out a video's sub-channels as tappable text cells, either as a five-column numeric grid
 * (mode 1) or as a one-column list of titles (mode 2). The constructor turns subChannels into
 * id/title pairs, picks the mode from how numeric the titles look, then trims the list: a grid
 * over 10 entries keeps the first 4, a placeholder and the last 5, and a list keeps at most 2.
 * Every cell's click listener is built from the parent channel's id, and notifyItemClick passes
 * the parent's data to the callback given to setCallback.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.search.model.ComingItem;
import com.zalnera.android.data.search.model.VideoDetail;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoSubAdapter extends BaseAdapter {
    private float density;
    final Context context;
    private VideoDetail channel;
    private List<KeyValuePair> items;
    private ChannelClickCallback callback;
    private int sourcePage;
    private int sourceType;
    private String defaultText;
    /**
     * 1 is the numeric grid and 2 the single-column list; getColumnCount maps them to 5 and 1
     * columns.
     */
    private int displayMode = 1;
    @SuppressWarnings("unused")
    private boolean hasMore = true;

    public SearchVideoSubAdapter(Context context, VideoDetail channel) {
        this.context = context;
        this.channel = channel;
        this.density = context.getResources().getDisplayMetrics().density;
        // this.items must be set before resolveDisplayMode runs, since that method reads the field
        // as well as its argument.
        this.items = buildItems(channel);
        this.displayMode = resolveDisplayMode(channel, items);
        if (this.items != null && this.items.size() > 0) {
            if (this.displayMode == 1) {
                // Example: 12 entries become entries 0 to 3, the placeholder, and entries 7 to 11,
                // ten cells that fill two rows of five.
                if (this.items.size() > 10) {
                    int size = this.items.size();
                    List<KeyValuePair> oddItems = this.items.subList(0, 4);
                    List<KeyValuePair> evenItems = this.items.subList(size - 5, size);
                    this.items = new ArrayList<KeyValuePair>();
                    this.items.addAll(oddItems);
                    this.items.add(new KeyValuePair("0", ""));   // 展开按钮占位
                    this.items.addAll(evenItems);
                    this.hasMore = true;
                } else {
                    this.hasMore = false;
                }
            } else if (this.items.size() > 2) {
                this.items = this.items.subList(0, 2);
                this.hasMore = true;
            } else {
                this.hasMore = false;
            }
        }
    }

    /**
     * Picks mode 1 when the channel type is 2 or 3 and an early title is a short number, or when
     * there are more than five entries and the first four and last five titles are all numbers of
     * at most four characters; null or empty items give mode 2.
     */
    private int resolveDisplayMode(VideoDetail channel, List<KeyValuePair> items) {
        if (items != null && items.size() > 0) {
            if ((channel.type == 2
                    || channel.type == 3)
                    && hasShortNumeric(items)) {
                return 1;
            }
            int size = this.items.size();
            if (size > 5
                    && allShortNumeric(this.items.subList(0, 4))
                    && allShortNumeric(this.items.subList(size - 5, size))) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Builds a fresh cell on every call, ignoring convertView: a padded single-line text 33dp
     * high, left-aligned in list mode and centered in grid mode.
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        KeyValuePair item = (KeyValuePair) this.items.get(position);
        FrameLayout layout = new FrameLayout(this.context);
        TextView textView = new TextView(this.context);
        textView.setPadding((int) (this.density * 10.0f), 0, (int) (this.density * 10.0f), 0);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(14.0f);
        textView.setLayoutParams(new FrameLayout.LayoutParams(-1, (int) (this.density * 33.0f)));
        if (this.displayMode == 2) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(TextUtils.isEmpty(item.value) ? this.defaultText : item.value);
        textView.setTextColor(this.context.getResources().getColor(R.color.search_text_color));
        textView.setBackgroundResource(R.drawable.search_result_button_bg);
        textView.setEnabled(true);
        // Any entry keyed "0" is drawn as the placeholder, centered with a more icon.
        if ("0".equals(item.key)) {
            textView.setGravity(Gravity.CENTER);
            ImageView moreView = new ImageView(this.context);
            moreView.setImageResource(R.drawable.search_show_more);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (45.0f * this.density), -1);
            layoutParams.gravity = Gravity.CENTER;
            moreView.setLayoutParams(layoutParams);
            moreView.setPadding((int) (10.0f * this.density), 0, (int) (10.0f * this.density), 0);
            layout.addView(moreView);
        }
        // The listener gets the parent channel's id, not the sub-channel's key.
        ChannelInfo channel = new ChannelInfo(this.channel.id);
        textView.setOnClickListener(new SearchVideoPlayClickListener(this, channel));
        layout.addView(textView, 0);
        return layout;
    }

    /**
     * Returns null, not an empty list, when there are no sub-channels; each title is paired with
     * its id as a string.
     */
    private List<KeyValuePair> buildItems(VideoDetail channel) {
        if (channel.subChannels != null && channel.subChannels.size() > 0) {
            ArrayList<KeyValuePair> items = new ArrayList<KeyValuePair>();
            for (ComingItem subChannel : channel.subChannels) {
                items.add(new KeyValuePair(subChannel.id + "", subChannel.title));
            }
            return items;
        }
        return null;
    }

    /**
     * Does nothing without a callback; otherwise reports type 0, flag 1 for a virtual channel, the
     * parent's id and title, sourceType as column, sourcePage as row, and the given position.
     */
    void notifyItemClick(ChannelInfo channelInfo, int channlePos) {
        if (this.callback != null) {
            this.callback.onChannelSelected(0,
                    this.channel.isVirtual ? 1 : 0, this.channel.id,
                    this.channel.title, this.sourceType, this.sourcePage,
                    channlePos, false);
        }
    }

    /**
     * True only if every value has at most four characters and parses as an int; a null or empty
     * list counts as true, and a null value fails through the caught exception.
     */
    private boolean allShortNumeric(List<KeyValuePair> entries) {
        if (entries != null) {
            for (KeyValuePair item : entries) {
                String value = item.value;
                try {
                    if (value.length() > 4) {
                        return false;
                    }
                    Integer.parseInt(item.value);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Scans at most the first ten values: the first short value that parses gives true, a short
     * non-numeric value or a null is skipped, and the first value longer than four characters
     * stops the scan with false. Example: ["ab", "3"] gives true, ["Pilot", "3"] gives false.
     */
    private boolean hasShortNumeric(List<KeyValuePair> entries) {
        if (entries != null) {
            int len = entries.size() <= 10 ? entries.size() : 10;
            for (int i = 0; i < len; i++) {
                KeyValuePair entry = entries.get(i);
                String value = entry.value;
                try {
                    if (value.length() <= 4) {
                        Integer.parseInt(entry.value);
                        return true;
                    }
                    // a long value ends the scan
                    break;
                } catch (Exception e) {
                    // keep checking the next entry
                }
            }
        }
        return false;
    }

    public int getColumnCount() {
        return this.displayMode == 2 ? 1 : 5;
    }

    public KeyValuePair getEntry(int position) {
        return this.items.get(position);
    }

    public void setCallback(ChannelClickCallback callback, int sourceType, int sourcePage) {
        this.callback = callback;
        this.sourceType = sourceType;
        this.sourcePage = sourcePage;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

}
