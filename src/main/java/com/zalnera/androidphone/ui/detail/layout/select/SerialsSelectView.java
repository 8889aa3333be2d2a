/*
 * Episode picker for a series: a horizontal strip of radio buttons, one per page from
 * EpisodePager, above a grid of episode tiles drawn by GridVideoAdapter. refresh rebuilds the page
 * buttons around the current selection. selectVideo marks a new current episode, moves the checked
 * page and redraws the grid. The grid's height is set by hand from the item count each time the
 * adapter's data changes.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.ui.detail.b.PageItem;

import java.util.ArrayList;

public class SerialsSelectView extends BasePlaySelectView {
    protected RadioGroup radioGroup;
    protected GridView gridView;
    protected ArrayList<PageItem> subsets;
    protected HorizontalScrollView scrollView;
    private GridVideoAdapter gridAdapter;

    /**
     * Episode drawn highlighted in the grid; only selectVideo sets it.
     */
    FlaggedVideo currentVideo = null;
    /**
     * Rebuilt on every setupSubsets call; while it is null, updateSubsetSelection does nothing.
     */
    EpisodePager paginator;
    int subsetIndex;

    /**
     * Listeners are created once per view and reused across rebuilds of the page strip.
     */
    private final RadioGroup.OnCheckedChangeListener checkListener = new SerialsSelectCheckedListener(this);

    private final AdapterView.OnItemClickListener itemClickListener = new SerialsSelectItemClickListener(this);


    /**
     * Fields are set before initView, which inflates the layout and wires the grid's click
     * listener.
     */
    public SerialsSelectView(Context context, ArrayList<FlaggedVideo> videos, FlaggedVideo selected, ChannelDetail model) {
        super(context);
        this.context = context;
        this.videos = videos;
        this.selected = selected;
        this.model = model;
        initView();
    }

    /**
     * Same as the four-argument form, but also records subsetIndex.
     */
    public SerialsSelectView(Context context, ArrayList<FlaggedVideo> videos, FlaggedVideo selected, ChannelDetail model, int subsetIndex) {
        super(context);
        this.context = context;
        this.subsetIndex = subsetIndex;

        this.videos = videos;
        this.selected = selected;
        this.model = model;
        initView();
    }


    /**
     * Rebuilds the page strip. It pages the whole list, points the pager at the page holding the
     * selection, then creates one radio button per page and checks the current one. Returns
     * without touching the strip when there are no pages or no radio group.
     */
    private void setupSubsets() {
        paginator = new EpisodePager(videos, 5, 4, false);
        subsets = paginator.getPageInfos();

        // Runs before the empty check, so the pager's current page is set even when no buttons are
        // built.
        paginator.selectPageOf(selected);
        if ((subsets == null) || subsets.size() <= 0 || (radioGroup == null)) {
            return;
        }

        // Old buttons are removed so repeated refreshes do not stack duplicate pages.
        radioGroup.removeAllViews();
        radioGroup.setOnCheckedChangeListener(checkListener);
        // Margins in pixels, truncated by the cast: at density 2 they are 16 and 32, and at
        // density 1.5 they are 12 and 24.
        int leftMargin = (int) (8.0F * getContext().getResources().getDisplayMetrics().density);
        int rightMargin = (int) (16.0F * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < subsets.size(); i++) {
            PageItem pageItem = subsets.get(i);

            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setTextSize(14.0F);
            radioButton.setPadding(1, 0, 1, 0);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 38.0));
            lp.setMargins(leftMargin, 0, rightMargin, 0);

            radioButton.setLayoutParams(lp);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.detail_select_month_radiobutton));
            radioButton.setTextColor(getContext().getResources().getColorStateList(R.color.detail_select_month_radiogroup_textcolor));
            radioButton.setSingleLine();


            // A page with an end title shows as a range, start-end; otherwise the page shows its
            // start title padded with spaces.
            if (pageItem.endTitle != null) {
                radioButton.setText(pageItem.startTitle + "-" + pageItem.endTitle);
            } else {
                radioButton.setText(" " + pageItem.startTitle + "  ");
            }
            radioButton.setButtonDrawable(android.R.color.transparent);
            // updateSubsetSelection finds buttons with findViewWithTag(currentPage), which matches
            // only when a page's index equals that page number.
            radioButton.setTag(Integer.valueOf(pageItem.index));
            radioGroup.addView(radioButton);
            // Checking a button here can fire checkListener, which was attached above.
            if (i == paginator.getCurrentPage()) {
                radioButton.setChecked(true);
            }

        }

    }

    /**
     * Children are looked up after super.initView has inflated select_layout. The grid gets the
     * selecting click listener here, and SerialsDownloadView later replaces it.
     */
    @Override
    protected void initView() {
        super.initView();
        scrollView = (HorizontalScrollView) findViewById(R.id.subset_horizontal_list);
        radioGroup = (RadioGroup) findViewById(R.id.subset_nav_radioGroup);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(itemClickListener);
    }


    /**
     * The first call creates the adapter, giving untitled tiles the channel title when the model
     * has channels; later calls only swap the list. Both paths end in notifyDataSetChanged, which
     * also recomputes the grid height.
     */
    protected void updateVideos(ArrayList<FlaggedVideo> videos) {

        if (gridAdapter == null) {
            gridAdapter = new GridVideoAdapter(videos);
            if (model.hasChannels()) {
                gridAdapter.setDefaultTitle(model.getTitle());
            }
            gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
        } else {
            gridAdapter.setVideos(videos);
        }
    }


    /**
     * Marks the episode matching vid as current, moves the checked page to it, and redraws the
     * grid only while the grid is visible. Returns the new selection, which stays the old one when
     * vid matches no episode.
     */
    public FlaggedVideo selectVideo(Video vid) {
        selected = findSelectedVideo(vid);
        currentVideo = selected;
        updateSubsetSelection();
        if (gridView.getVisibility() == View.VISIBLE) {
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
        }
        return selected;
    }

    @Override
    public void refresh() {
        // The strip's container is made visible only with two or more episodes; with fewer it
        // keeps its layout visibility.
        if (videos.size() > 1) {
            findViewById(R.id.subset_horizontal_layout).setVisibility(View.VISIBLE);
        }
        gridView.setVisibility(VISIBLE);
        setupSubsets();
    }

    /**
     * Does nothing until setupSubsets has run, or while nothing is selected.
     */
    protected void updateSubsetSelection() {
        if ((paginator == null) || subsets == null) {
            return;
        }
        if (selected == null) {
            return;
        }
        paginator.selectPageOf(selected);
        // When no button carries the current page number, nothing is checked or scrolled.
        RadioButton radioButton = (RadioButton) findViewWithTag(paginator.getCurrentPage());
        if (radioButton != null) {
            radioButton.setChecked(true);
            // Posted rather than run directly, so the scroll happens after the current UI work
            // finishes.
            radioGroup.post(new SerialsSelectScrollRunnable(this));
        }
    }

    /**
     * rows = ceil(items/5). Each row is (screen width - 64dp)/5 * 0.6, plus 16dp overall and 8dp
     * between rows. With a 1080 px screen at density 2 and 12 items: 952/5=190, *0.6=114, 3 rows =
     * 342, +32 +2*16 = 406 px.
     */
    protected void adjustGridHeight() {
        if ((gridAdapter != null) && (gridView != null)) {
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) gridView.getLayoutParams();
            int items = gridAdapter.getCount();
            // Integer ceiling of items/5; with no items, rows is 0 and the previous height is
            // kept.
            int rows = (items + 5 - 1) / 5;
            if (rows > 0) {
                int height = (int) ((DisplayUtil.screenWidthPx(context) - DisplayUtil.dip2px(context, 64.0)) / 5 * 0.6);
                height *= rows;
                height += DisplayUtil.dip2px(context, 16.0);

                int space = DisplayUtil.dip2px(context, 8.0);
                lp.height = height + (rows - 1) * space;

                gridView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Grid adapter with one tile per episode. A tile is highlighted if it is currentVideo, gets a
     * watched background if played, and is plain otherwise. Every data change also resizes the
     * grid.
     */
    public class GridVideoAdapter extends BaseAdapter {

        private ArrayList<FlaggedVideo> videos;
        private String defaultTitle;

        public GridVideoAdapter(ArrayList<FlaggedVideo> videos) {
            this.videos = videos;
        }

        public void setDefaultTitle(String title) {
            this.defaultTitle = title;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid can be attached before data arrives.
            return videos != null ? videos.size() : 0;
        }

        public void setVideos(ArrayList<FlaggedVideo> newVideos) {
            this.videos = newVideos;
            notifyDataSetChanged();
        }

        public FlaggedVideo getVideo(int position){
            // Positions outside the list throw IndexOutOfBoundsException.
            return this.videos.get(position);
        }


        @Override
        public Object getItem(int position) {
            return getVideo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        private View createItemView(int position, View convertView, ViewGroup parent) {
            FlaggedVideo video = videos.get(position);

            // A fresh tile is inflated on every call, and convertView is overwritten.
            convertView = inflater.inflate(R.layout.serials_down_item, parent, false);
            convertView.setTag(video);

            TextView titleText = (TextView) convertView.findViewById(R.id.text);
            titleText.setPadding(1, 1, 1, 1);

            // set height manually here
            int height = (int) ((DisplayUtil.screenWidthPx(context) - DisplayUtil.dip2px(context, 64.0)) / 5 * 0.6);
            // This is the same per-row height that adjustGridHeight multiplies by the row count,
            // so tiles and grid height stay in step.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            convertView.setLayoutParams(layoutParams);
            titleText.setGravity(Gravity.CENTER);
            // Untitled episodes fall back to defaultTitle, which is null unless the model has
            // channels, and then the tile shows no text.
            titleText.setText(TextUtils.isEmpty(video.getTitle()) ? defaultTitle : video.getTitle());


            // This is an identity comparison: only the exact object held in currentVideo is
            // highlighted, and the current style wins over the played one.
            if (video == currentVideo) {
                titleText.setTextColor(context.getResources().getColor(R.color.detail_white));
                titleText.setBackgroundColor(context.getResources().getColor(R.color.detail_blue_ott));
            } else if (video.getFlags().isPlayed()) {
                titleText.setTextColor(context.getResources().getColor(R.color.detail_brief_content));
                titleText.setBackgroundResource(R.drawable.detail_select_button_watched);
            } else {
                titleText.setTextColor(context.getResources().getColor(R.color.detail_brief_content));
                titleText.setBackgroundResource(R.drawable.detail_select_button_background);
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Every data change, including setVideos, also recomputes the grid height.
            super.notifyDataSetChanged();
            adjustGridHeight();
        }
    }

}
