/*
 * Feeds a channel's program guide to an expandable list: each group is a ParadeDay and each child
 * one of its ParadeItems. The same day labels are also supplied as the pinned header that
 * QQListView asks for. A program's start and end come from the day's date plus item.getVid() and
 * item.getParadeName(), parsed as yyyy-MM-dd HH:mm:ss and compared with the currentTime snapshot
 * to class each row as on air, upcoming or past. Each class gets its own tag text and click
 * listener, and the listeners receive this adapter. selectedKey marks the highlighted program;
 * when it is null, the program on air is highlighted instead.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.ParadeDay;
import com.zalnera.android.data.model.ParadeItem;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.TimeUtil;
import com.zalnera.androidphone.layout.QQListView;

import java.util.List;

public class LiveSelectAdapter extends BaseExpandableListAdapter implements QQListView.QQHeaderAdapter {
    private List<ParadeDay> programDays;
    Context                 context;
    private LayoutInflater  inflater;
    /**
     * Assigned only in the constructor; every on-air, upcoming and past decision uses this value
     * rather than the clock.
     */
    private long            currentTime;
    /**
     * Key in the form day date, a space, then the item's start string, compared with keys built
     * the same way in findLiveProgramPosition and getChildView.
     */
    String                  selectedKey;
    /**
     * Queried for each upcoming row in getChildView to show whether it is already reserved.
     */
    LiveReserveDao          reservationDb;
    long                    channelId;
    LiveSelectCallback      callback;
    String                  channelName;

    public LiveSelectAdapter(List<ParadeDay> programDays, Context context, long currentTime, String curProgramId, long channelId, LiveSelectCallback callback, String channelName) {
        this.programDays = programDays;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.currentTime = currentTime;
        selectedKey = curProgramId;

        reservationDb = new LiveReserveDao(context);
        this.channelId = channelId;
        this.callback = callback;
        this.channelName = channelName;
    }

    /**
     * Keeps the first five characters of a start string, e.g. 08:30:00 becomes 08:30; null or
     * strings of five characters or fewer give null.
     */
    private String shortDate(String src) {
        if (src != null && src.length() > 5) {
            return src.substring(0, 5);
        }
        return null;
    }
    
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public View createHeaderView(ExpandableListView parent) {
        return inflater.inflate(R.layout.live_select_header, parent, false);
    }

    @Override
    public void configureHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        if (headerView != null) {
            LinearLayout layout = (LinearLayout)headerView;
            TextView text = (TextView)layout.getChildAt(0);
            ParadeDay day = getDay(groupPosition);
            if (day != null) {
                // Names today, yesterday and tomorrow and shows the raw date string for other
                // days; alpha is unused. getGroupView repeats this logic, so both must change
                // together.
                long daystamp = TimeUtil.strToDate(day.getParadeDate()).getTime();
                if (DateUtils.isToday(daystamp)) {
                    text.setText("今天");
                } else if (DateUtils.isYestoday(daystamp)) {
                    text.setText("昨天");
                } else if (DateUtils.isTomorrow(daystamp)) {
                    text.setText("明天");
                } else {
                    text.setText(day.getParadeDate());
                }  
            }
        }
    }
    @Override
    public boolean isHeaderPinned(int groupPosition) {
        return true;
    }

    /**
     * Returns {group, child} of the first matching row: with no selectedKey, the program whose
     * start is at or before currentTime and whose end is after it, so 10:00 to 11:00 matches 10:15
     * but not 11:00; otherwise the row whose key equals selectedKey. No match, or any exception
     * such as a parse failure, gives null.
     */
    public int[] findLiveProgramPosition() {
        try {
            for (int i = 0; i < getGroupCount(); i++) {
                for (int j = 0; j < getChildrenCount(i); j++) {
                    ParadeDay day = getDay(i);
                    ParadeItem item = getProgram(i, j);
                    if (selectedKey == null) {
                        long begin = ParseUtil.parseDate(day.getParadeDate() + " " + item.getVid(), "yyyy-MM-dd HH:mm:ss").getTime();
                        long end = ParseUtil.parseDate(day.getParadeDate() + " " + item.getParadeName(), "yyyy-MM-dd HH:mm:ss").getTime();
                        if (currentTime >= begin && end > currentTime) {
                            return new int[] { i, j };
                        }
                    } else {
                        if (selectedKey.equals(day.getParadeDate() + " " + item.getVid())) {
                            return new int[] { i, j };
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null when the day or its item list is missing or childPosition is past the end of
     * the list.
     */
    public ParadeItem getProgram(int groupPosition, int childPosition) {
        ParadeDay day = getDay(groupPosition);
        if (day != null && day.getItems() != null && day.getItems().size() > childPosition) {
            return (ParadeItem) day.getItems().get(childPosition);
        }
        return null;
    }

    @Override
    public boolean isGroupHeaderPinned(int groupPosition) {
        return true;
    }

    public ParadeDay getDay(int groupPosition) {
        // Returns null for a null list or a position past its end.
        if (programDays != null && groupPosition < programDays.size()) {
            return programDays.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getProgram(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Product of the two positions, so ids repeat: (0,3) and (2,0) both give 0.
        return groupPosition * childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.live_select_item, parent, false);
        }
        TextView title = (TextView)v.findViewById(R.id.text);
        CheckBox tag = (CheckBox)v.findViewById(R.id.icon);

        ParadeDay day = getDay(groupPosition);
        ParadeItem item = getProgram(groupPosition, childPosition);
        final String begin = item.getVid();
        final String end = item.getParadeName();
        final String daystamp = day.getParadeDate();
        final String channelTitle = item.getTitle();
        long startbegin = ParseUtil.parseDate(day.getParadeDate() + " " + item.getVid(), "yyyy-MM-dd HH:mm:ss").getTime();
        long startend = ParseUtil.parseDate(day.getParadeDate() + " " + item.getParadeName(), "yyyy-MM-dd HH:mm:ss").getTime();
        boolean hasProgram = false;
        // With no selectedKey no row counts as selected; the on-air branch then highlights the
        // live program.
        if (selectedKey == null) {
        } else {
            if (selectedKey.equals(day.getParadeDate() + " " + item.getVid())) {
                hasProgram = true;
            }
        }
        // Rows are recycled, so a hidden tag or orange title from an earlier row is reset before
        // the branch sets its own state.
        tag.setVisibility(View.VISIBLE);
        title.setTextColor(0xffffffff);
        title.setText(shortDate(item.getVid()) + " " + item.getTitle());
        // On air: start at or before currentTime and end after it; the title turns orange when
        // this row is selected or nothing is selected, and resource 0 drops any round background a
        // recycled row carried.
        if (currentTime >= startbegin && startend > currentTime) {
            tag.setText("直播中");
            tag.setBackgroundResource(0);
            tag.setTextColor(context.getResources().getColor(R.color.light_orange));
            
            if (hasProgram || selectedKey == null) {
                title.setTextColor(context.getResources().getColor(R.color.light_orange));
            }
            v.setOnClickListener(new LiveItemClickListener(this, begin, end, daystamp, channelTitle));
        } else if (currentTime < startbegin) {
            boolean hasReserve = reservationDb.hasReserve(channelId + "", day.getParadeDate() + " " + item.getVid());
            tag.setChecked(true);
            if (hasReserve) {
                tag.setTextColor(0xffffffff);
                tag.setBackgroundResource(R.drawable.player_round_full);
                tag.setText("已预定");
            } else {
                tag.setTextColor(context.getResources().getColor(R.color.new_blue));
                tag.setBackgroundResource(R.drawable.player_round);
                tag.setText("预定");
            }
            v.setOnClickListener(new LiveAlarmClickListener(this, hasReserve, channelTitle, daystamp, begin, end));
        } else {
            tag.setChecked(false);
            tag.setTextColor(0xffffffff);
            tag.setBackgroundResource(R.drawable.player_round);
            if (hasProgram) {
                tag.setVisibility(View.GONE);
                title.setTextColor(context.getResources().getColor(R.color.light_orange));
            }
            tag.setText("回播");
            // refresh is true only when the item's image URL string is exactly "0".
            boolean refresh = "0".equals(item.getImageUrl());
            v.setOnClickListener(new ReplayItemClickListener(this, refresh, daystamp, begin, end, channelTitle));
        }
        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexes programDays directly, without the null and range checks of getDay; a day with a
        // null item list has no children.
        return programDays.get(groupPosition).getItems() == null ? 0 : programDays.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getDay(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return programDays == null ? 0 : programDays.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a new header on each call instead of reusing convertView.
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.live_select_header, parent, false);
        TextView text = (TextView)layout.getChildAt(0);
        ParadeDay day = getDay(groupPosition);
        if (day != null) {
            long daystamp = TimeUtil.strToDate(day.getParadeDate()).getTime();
            if (DateUtils.isToday(daystamp)) {
                text.setText("今天");
            } else if (DateUtils.isYestoday(daystamp)) {
                text.setText("昨天");
            } else if (DateUtils.isTomorrow(daystamp)) {
                text.setText("明天");
            } else {
                text.setText(day.getParadeDate());
            }
        }
        return layout;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows react only through the click listeners set in getChildView, not through list
        // selection.
        return false;
    }
}
