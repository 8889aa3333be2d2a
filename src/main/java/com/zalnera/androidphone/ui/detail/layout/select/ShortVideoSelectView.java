/*
 * Shows short videos either as a single list or, once there are 10 or more, as a row of page radio
 * buttons built from EpisodePager. refresh chooses the mode. buildPageButtons makes a fresh pager
 * and a button for each page item, tagging each button with its page index. checkSelectedMonth
 * later uses that tag to check and scroll to the page holding the selected video. Page changes go
 * through ShortVideoSelectCheckedListener.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.ui.detail.b.PageItem;

import java.util.ArrayList;

public class ShortVideoSelectView extends VarietySelectView {

    private ArrayList<PageItem> months;
    EpisodePager pager;
    /**
     * Passed to EpisodePager together with the literal 10.
     */
    private int pageSize = 1;

    public ShortVideoSelectView(Context context, ArrayList<FlaggedVideo> videos, FlaggedVideo selected, ChannelDetail model) {
        super(context, videos, selected, model);
    }

    public ShortVideoSelectView(Context context, ArrayList<FlaggedVideo> videos, FlaggedVideo selected, ChannelDetail model, int layoutMode) {
        super(context, videos, selected, model, layoutMode);
    }


    private void buildPageButtons() {
    	// A new pager replaces the old one on every refresh in paged mode, and the current page is
    	// recomputed from the selected video.
    	pager = new EpisodePager(videos, pageSize, 10, true);

    	months = pager.buildPageInfos();
        pager.selectPageOf(selected);

        // The pager is assigned even when no buttons get built, so checkSelectedMonth may still
        // find a non-null pager while months is null or empty.
        if (months == null || months.size() <= 0 || this.monthGroup == null)
			return;

        monthGroup.removeAllViews();
        monthGroup.setOnCheckedChangeListener(checkListener);
        // Converts dp to px using the display density. At density 2.0 this gives 16 px on the left
        // and 32 px on the right.
        int leftMargin = (int)(8 * getContext().getResources().getDisplayMetrics().density);
        int rightMargin = (int) (16 * getContext().getResources().getDisplayMetrics().density);

        for (int i = 0; i < months.size(); i ++) {
            PageItem mi = months.get(i);
            RadioButton button = new RadioButton(getContext());
            button.setTextSize(14);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(context, 38.0));
            params.setMargins(leftMargin, 0, rightMargin, 0);
            button.setLayoutParams(params);
            button.setGravity(Gravity.CENTER);
            button.setButtonDrawable(android.R.color.transparent);
            button.setPadding(4, 8, 4, 8);
            button.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.detail_select_month_radiobutton));
            button.setTextColor(getContext().getResources().getColorStateList(R.color.detail_select_month_radiogroup_textcolor));
            button.setSingleLine();
            // A page with an end title shows "start-end". Otherwise it shows the start title
            // padded with spaces.
            if(mi.endTitle!=null){
                button.setText(mi.startTitle+"-"+mi.endTitle);
            }else{
                button.setText(" "+mi.startTitle+"  ");
            }

            // Tagging the button with the page index lets checkSelectedMonth find it through
            // findViewWithTag(pager.getCurrentPage()).
            button.setTag(mi.index);
            monthGroup.addView(button);
            // Checking the button fires checkListener, because the listener was attached before
            // the buttons were added.
            if(i==pager.getCurrentPage()) {
                button.setChecked(true);
                scrollToSelected();
            }

        }
    }

    private final RadioGroup.OnCheckedChangeListener checkListener = new ShortVideoSelectCheckedListener(this);

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void refresh() {

        // Does nothing for a null or empty list. With 1 to 9 videos the list is bound directly and
        // the page row stays as it is. With 10 or more the page row is shown, and buttons are
        // built instead of a direct bind.
        if(videos!=null&&videos.size()!=0){

            listView.setVisibility(View.VISIBLE);

            if (videos != null && videos.size() > 0) {
                if (videos.size() < 10) {
                    bindList(this.videos);
                } else {
                	findViewById(R.id.subset_horizontal_layout).setVisibility(View.VISIBLE);
                    buildPageButtons();
                }
            }

        }
    }
    @Override
    protected void checkSelectedMonth() {

        // Both guards matter. In list-only mode, or when page building returned early, no page
        // buttons exist.
        if(pager == null)
        	return;
        if(months ==null)
            return;

        pager.selectPageOf(selected);
        // The lookup searches this whole view for a tag equal to the boxed page index.
        RadioButton rb = (RadioButton)findViewWithTag(pager.getCurrentPage());
        // Acts only when the page actually changes, which avoids re-firing the check listener and
        // scrolling for a page that is already shown.
        if(rb!=null&&!rb.isChecked()){
            rb.setChecked(true);

            // Holds the group's pixel width, not a button count; it is compared to the screen
            // width below.
            int rbCount = monthGroup.getWidth();
			View currentButton = monthGroup.findViewById(monthGroup.getCheckedRadioButtonId());
			// The offset is the button's left edge, minus half the screen width, plus 30 dp,
			// clamped at 0. For example, left 900, screen width 1920 and 30 dp = 45 give 900 -
			// 960 + 45 = -15, which clamps to 0.
			int d1 = currentButton.getLeft()-DisplayUtil.screenWidthPx(context)/2 + DisplayUtil.dip2px(context, 30.0);
			if (d1 < 0)
				d1 = 0;
			// Scrolls only when the group is wider than the screen.
			if (rbCount > DisplayUtil.screenWidthPx(context)) {
				monthScroll.scrollTo(d1,
						0);
            }

        }

    }
}
