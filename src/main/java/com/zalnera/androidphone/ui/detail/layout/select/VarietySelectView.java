/*
 * Lets the user pick an episode of a dated variety show, grouped by year and month. refresh parses
 * each video's eight-digit date into a sorted map from year to month, then renders a horizontal
 * radio row. Each year gets a non-clickable label and a divider, followed by one button per month.
 * Month changes go through VarietySelectCheckedListener. Rows in the vertical list come from
 * VarietyAdapter via bindList, which also sizes the list to fit its rows. selectVideo checks the
 * matching month button and scrolls the outer ScrollView to the chosen row.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VarietySelectView extends BasePlaySelectView {

    protected HorizontalScrollView monthScroll;

    protected ScrollView scrollView;

    protected RadioGroup monthGroup;
    protected ListView listView;

    protected List<String> years = new ArrayList<String>();
    /**
     * Maps each four-digit year to its set of two-digit months, both ordered by STRING_COMPARATOR;
     * years is rebuilt from the map's key order.
     */
    protected TreeMap<String, TreeSet<String>> yearMonths = new TreeMap<String, TreeSet<String>>(STRING_COMPARATOR);

    protected VarietyAdapter listAdapter;
    FlaggedVideo selectedItem = null;
    int layoutMode;

    /**
     * Calls initView from the constructor. Subclass overrides therefore run before the subclass's
     * own field initializers, so they must not rely on those fields.
     */
    public VarietySelectView(Context context, ArrayList<FlaggedVideo> videos, FlaggedVideo selected, ChannelDetail model) {
        super(context);
        this.videos = videos;
        this.selected = selected;
        this.model = model;
        initView();
    }

    public VarietySelectView(Context context, ArrayList<FlaggedVideo> videos, FlaggedVideo selected, ChannelDetail model, int layoutMode) {
        super(context);
        this.videos = videos;
        this.layoutMode = layoutMode;
        this.selected = selected;
        this.model = model;
        initView();
    }

    /**
     * Builds the row in the order year label, divider, then that year's months. Each month button
     * is tagged with year plus month, for example "2015" and "03" give "201503". A selected video
     * dated "20150314" starts with that tag, so its button is checked.
     */
    private void renderYears(List<String> years1) {
        if (yearMonths == null || yearMonths.size() <= 0 || this.monthGroup == null)
			return;

        monthGroup.removeAllViews();
        monthGroup.setOnCheckedChangeListener(monthCheckListener);
        int leftMargin = (int)(2 * getContext().getResources().getDisplayMetrics().density);
        int rightMargin = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        boolean selectedFlag = false;
        for (String y : years1) {
            // Each year passed in comes from yearMonths' keys by way of parseDates, so the set is
            // expected to exist.
            TreeSet<String> ms = yearMonths.get(y);
            Iterator<String> mItr = ms.iterator();
            RadioButton button = new RadioButton(getContext());
            button.setPadding(1, 0, 1, 0);
            button.setTextSize(14);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 38.0));
            params.setMargins(DisplayUtil.dip2px(context, 8.0), 0, DisplayUtil.dip2px(context, 8.0), 0);
            button.setLayoutParams(params);
            button.setGravity(Gravity.CENTER);
            button.setText(y + "年");
            button.setButtonDrawable(android.R.color.transparent);
            button.setSingleLine();
            button.setTextColor(getContext().getResources().getColor(R.color.detail_light_gray));
            // Year labels are display only; only month buttons can be checked.
            button.setClickable(false);
            monthGroup.addView(button);

            //divider
            ImageView v = new ImageView(context);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(1, DisplayUtil.dip2px(context, 20.0));
            v.setLayoutParams(layoutParams);
            v.setBackgroundColor(context.getResources().getColor(R.color.detail_devider));
            monthGroup.addView(v);

            while(mItr.hasNext()) {
                String m = mItr.next();
                RadioButton month = new RadioButton(getContext());
                month.setPadding(1, 0, 1, 0);
                month.setTextSize(16);
                RadioGroup.LayoutParams monthParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 36.0));
                monthParams.setMargins(DisplayUtil.dip2px(context, 8.0), 0, DisplayUtil.dip2px(context, 12.0), 0);
                month.setLayoutParams(monthParams);
                month.setGravity(Gravity.CENTER);
                month.setText(m + "月");
                month.setButtonDrawable(android.R.color.transparent);
                month.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.detail_select_month_radiobutton));
                month.setSingleLine();
                month.setTextColor(getContext().getResources().getColorStateList(R.color.detail_select_month_radiogroup_textcolor));
                month.setTag(y + m);
                monthGroup.addView(month);
                if(selected!=null&&selected.getDateString().startsWith(y+m)) {
                	month.setChecked(true);
                	selectedFlag = true;
                }
            }
        }
        // When no month matched the selected video, the first month of the first year is checked
        // instead. That lookup uses the same year-plus-month tag.
        if(!selectedFlag && years1.size()>0) {
            RadioButton rb = null;
            String y = years1.get(0);
            String m = yearMonths.get(y).first();
            if(y==null||m==null)
        	return;
            rb = (RadioButton)findViewWithTag(y+m);
            if(rb!=null&&!rb.isChecked()){
        	rb.setChecked(true);
        	scrollToSelected();
            }
        }
    }
    @Override
    protected void initView() {
        super.initView();
        monthScroll = (HorizontalScrollView) findViewById(R.id.subset_horizontal_list);
        monthGroup = (RadioGroup)findViewById(R.id.subset_nav_radioGroup);
        listView = (ListView)findViewById(R.id.listview);
        // Wires the default item click handler; download subclasses replace it when they bind
        // their own adapter.
        listView.setOnItemClickListener(itemClickListener);
    }
    public void setScrollView(ScrollView list){
        this.scrollView=list;
    }
    private final RadioGroup.OnCheckedChangeListener monthCheckListener = new VarietySelectCheckedListener(this);

    /**
     * The first call creates the adapter; later calls only swap its episode list. Either way the
     * list height is recomputed afterwards, because it is set explicitly instead of measured.
     */
    protected void bindList(ArrayList<FlaggedVideo> videos1) {
        if(listAdapter==null) {
            listAdapter = new VarietyAdapter(this, videos1);
            // Channels that carry sub-channels use the model title as the adapter's empty text.
            if (model.hasChannels()) {
                listAdapter.setEmptyText(model.getTitle());
            }
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter.setEpisodes(videos1);
        }
        adjustListHeight();
    }

    private final AdapterView.OnItemClickListener itemClickListener = new VarietySelectItemClickListener(this);

    /**
     * Returns true only if every video has an exactly eight-character date that contains eight
     * digits. Because the length is fixed at 8, the whole string must be digits. For example
     * "20150314" gives year "2015" and month "03". Duplicate months collapse in the TreeSet. A
     * null model, no videos, a null video or a bad date all return false.
     */
    protected boolean parseDates(ChannelDetail m) {
        if (yearMonths == null)
        	return false;
        // Clears first, so an earlier parse never mixes with this one.
        years.clear();
        yearMonths.clear();
        if(m==null)
        	return false;
        if (m.getVideos() == null||m.getVideos().size()<=0)
        	return false;

        Pattern pattern = Pattern.compile("\\d{8}"); // yyyyMMdd

        for (int i = 0; i < m.getVideos().size(); i++) {
            Video v = (Video) m.getVideos().get(i);
            if (v == null)
            	return false;

            String dateStr = v.getDateString();
            if (TextUtils.isEmpty(dateStr) || dateStr.length() != 8) {
                LogUtils.error("nodate?->" + dateStr + "  title->" + v.getTitle());
                return false;
            }

            Matcher m2 = pattern.matcher(dateStr);
            if (m2.find()) {
                String date = m2.group();
                String year = date.substring(0, 4);
                String month = date.substring(4, 6);

                if (yearMonths.containsKey(year)) {
                    yearMonths.get(year).add(month);
                } else {
                    TreeSet<String> months = new TreeSet<String>(STRING_COMPARATOR);
                    months.add(month);
                    yearMonths.put(year, months);
                }
            } else {
                // A digit mismatch empties the map before returning.
                yearMonths.clear();
                return false;
            }
        }

        // Copies the keys in comparator order, which sets the left-to-right order of the year
        // groups.
        for (String year : yearMonths.keySet()) {
            years.add(year);
        }

        return true;
    }

    /**
     * 对内容进行选择
     */
    public FlaggedVideo selectVideo(Video video) {
        // Records the match as both selected and selectedItem, then syncs the month row before
        // scrolling.
        selected = findSelectedVideo(video);
        selectedItem=selected;
		// 检查月份
		checkSelectedMonth();
		if (listAdapter!=null&&listAdapter.getEpisodes()!=null&&listAdapter.getEpisodes().size()>0&&listAdapter.getEpisodes().indexOf(selected)>=0) {
			// Treats each row as 40 dp after a 40 dp header. Index 3 gives 40 + 120 = 160 dp,
			// which is 320 px at density 2. This line requires setScrollView to have been called.
			scrollView.scrollTo(0, DisplayUtil.dip2px(getContext(), 40 + 40 * listAdapter.getEpisodes().indexOf(selected)));
		}
		if(listView.getVisibility()==View.VISIBLE&&listAdapter!=null)
		    listAdapter.notifyDataSetChanged();
		return selected;
    }

    @Override
    public void refresh() {
        // The result of parseDates is not checked here; a failed parse leaves the map as
        // parseDates left it, and renderYears returns early when the map is empty.
        if(videos!=null&&videos.size()!=0&&years!=null&&yearMonths!=null){
            findViewById(R.id.subset_horizontal_layout).setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            parseDates(model);
            renderYears(years);
        }
    }

    protected void checkSelectedMonth() {
        if(years==null||yearMonths==null)
            return;
        if(selected==null)
            return;

        // Visits every year and month, checking any button whose tag prefixes the selected video's
        // date and is not yet checked.
        for (String year : years) {
            TreeSet<String> ms = yearMonths.get(year);

            for (String m : ms) {
                if(selected!=null&&selected.getDateString().startsWith(year+m)) {
                    RadioButton rb = (RadioButton)findViewWithTag(year + m);
                    if(rb!=null&&!rb.isChecked()) {
                        rb.setChecked(true);

                        // Posting the scroll defers it until the group has handled the check
                        // change and laid out.
                        monthGroup.post(new VarietySelectScrollRunnable(this));
                    }
                }
            }
        }
    }
    protected void scrollToSelected() {
		if (selected == null || listView == null || scrollView == null)
			return;

		// Deferred through the list's queue so that it runs after pending layout; this needs a
		// selected video, a list and a scroll view.
		listView.post(new VarietySelectIndexRunnable(this));
	}

    protected void adjustListHeight() {

    	if (listAdapter == null || listView == null)
    		return;

    	// The cast requires the list's parent to be a LinearLayout.
    	android.widget.LinearLayout.LayoutParams listLayout = (android.widget.LinearLayout.LayoutParams) listView.getLayoutParams();
    	int size = listAdapter.getCount();

    	if (size <= 0)
    		return;

    	// Fixes the height at 40 dp per row, so the list doesn't scroll itself inside the outer
    	// scroll view. For example, 12 rows at density 2 give 80 × 12 = 960 px.
    	int h = DisplayUtil.dip2px(context, 40.0);
    	listLayout.height = h * size;
    	listView.setLayoutParams(listLayout);
    }
}
