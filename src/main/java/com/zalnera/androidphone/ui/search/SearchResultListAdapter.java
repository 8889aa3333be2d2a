/*
 * Adapts one SearchResult to an ExpandableListView with five fixed groups whose headers are blank
 * views, so only child rows appear. getChildrenCount turns each group's item count into a row
 * count, and getChildView sends each group to its own row builder: group 0 for live items, 1 for
 * the person plus people videos in rows of three, 2 for long-video detail cards, 3 for a load-more
 * view and 4 for short videos in rows of two. Builders reuse convertView only when its tag has the
 * type they create. Row counts and cells read the shared dataSource, the visibility flags and
 * limitLongVideo, and setData swaps the source.
 */
package com.zalnera.androidphone.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.search.model.ProgramInfo;
import com.zalnera.android.data.search.model.SearchPerson;
import com.zalnera.android.data.search.model.SearchResult;
import com.zalnera.android.data.search.model.VideoDetail;
import com.zalnera.android.util.imageloader.AsyncImageView;

import java.text.NumberFormat;
import java.util.List;

/**
 * 搜索结果页的列表Adapter
 */
public class SearchResultListAdapter extends BaseExpandableListAdapter {

	/**
	 * Horizontal image URLs swap this path segment for IMAGE_CP_MIDDLE to ask for a larger image.
	 */
	private static final String IMAGE_CP = "/cp120/";

	private static final String IMAGE_CP_MIDDLE = "/cp308/";

	/**
	 * Vertical image URLs swap this size suffix for IMAGE_SUFFIX_VERTICAL_MIDDLE, e.g.
	 * "a_96X128.jpg" becomes "a_230X306.jpg".
	 */
	private static final String IMAGE_SUFFIX_VERTICAL = "_96X128.";

	private static final String IMAGE_SUFFIX_VERTICAL_MIDDLE = "_230X306.";

	/**
	 * Set through setGroupVisible(0, …); getChildrenCount gives group 3 its one row only while
	 * this is true.
	 */
	private boolean liveVisible = true;
	private boolean personVisible = true;
	private com.zalnera.android.data.search.model.SearchResult dataSource;

	/**
	 * Cleared by resetLoadMore.
	 */
	boolean loadingMore = false;
	/**
	 * These load-more fields point at the views from the latest createLoadMoreView call, so they
	 * are replaced each time group 3's child is built.
	 */
	private View loadMoreButton;
	View loadMoreText;
	View loadingView;
	private View loadMoreView;

	/**
	 * Read once in the constructor; every image width in createVideoRow is derived from it.
	 */
	private final int screenWidth;
    private LayoutInflater inflater;

	/**
	 * When true, group 2 shows at most one long video if people videos exist, or two otherwise.
	 */
	private boolean limitLongVideo = true;

	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No child objects are exposed; views are built straight from dataSource.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Group 3 is checked after group 4 only by order of branches; each group maps to exactly
		// one builder, and any other index yields null.
		View result = null;
		if (groupPosition == 0) {
			result = getLiveItemView(groupPosition, childPosition, isLastChild, convertView, parent);
		} else if (groupPosition == 1) {
			result = getVideoRowView(groupPosition, childPosition, isLastChild, convertView, parent);
		} else if (groupPosition == 2) {
			result = getLongVideoView(groupPosition, childPosition, isLastChild, convertView, parent);
		}else if (groupPosition == 4) {
			result = getShortVideoRowView(groupPosition, childPosition, isLastChild, convertView, parent);
		} else if(groupPosition == 3){
			result = createLoadMoreView();
		}
		return result;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Group 3 has no data list, so it always falls to the else branch.
		List<VideoDetail> data = getDataList(groupPosition);
		int columnCount = 1;
		if (data != null) {
			count = data.size();
			if (groupPosition == 0) {
				columnCount = 1;
			}else if (groupPosition == 1) {
				columnCount = 3;
				// The extra cell holds the person, which getVideoRowView puts before the videos;
				// with no videos the person cell is not shown.
				if(count> 0){
					count += 1;
				}
			} else if(groupPosition == 2) {
				columnCount = 1;
				if(limitLongVideo){
					if(hasData()){
						// hasData means people videos exist; with the cap on, e.g. 5 long videos
						// give 1 row with people videos present, 2 rows without.
						if(count > 1){
							count = 1;
						}
					} else {
						if(count > 2){
							count = 2;
						}
					}
				}
			} else if(groupPosition == 4) {
				columnCount = 2;
			}
			
			// Ceiling division of cells into rows, e.g. 7 people videos plus the person make 8
			// cells, so 8/3 + 1 = 3 rows; 5 short videos in 2 columns make 3 rows.
			count = (count / columnCount) + (count % columnCount != 0?1:0);
		} else {
			if (groupPosition == 3) {
				if(liveVisible){
					count = 1;
				}
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		String title = "";
		// Titles only label groups; getGroupView never shows them.
		switch (groupPosition) {
		case 0:
			title = "直播";
			break;
		case 1:
			title = "人物";
			break;
		case 4:
			title = "短视频";
			break;
		case 2:
			title = "长视频";
			break;
		case 3:
			title = "长视频加载更多";
			break;
		}
		return title;
	}

	@Override
	public int getGroupCount() {
		return 5;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// 不用定义含title的分组
		return new View(appContext);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private List<VideoDetail> getDataList(int groupPosition) {
		// Groups with no list here, such as 3, or a null dataSource give null, which
		// getChildrenCount treats as no items.
		List<VideoDetail> result = null;
		if (dataSource != null) {
			if (groupPosition == 2) {
				result = dataSource.getMainVideos();
			} else if (groupPosition == 1) {
				result = dataSource.getPeopleVideos();
			} else if (groupPosition == 0) {
				result = dataSource.getSpecialVideos();
			}else if (groupPosition == 4) {
				result = dataSource.getSubVideos();
			}
		}
		return result;
	}

	public Context appContext;
	private Resources resources;

	public SearchResultListAdapter(Context context, SearchResult items) {
		appContext = context;
		resources = appContext.getResources();
		inflater = LayoutInflater.from(context);
		dataSource = items;
		// The context must be an Activity or this cast throws; the width is taken once and not
		// refreshed on rotation.
		screenWidth = ((Activity)appContext).getWindowManager().getDefaultDisplay().getWidth();
		// Called so the load-more fields are non-null before resetLoadMore can run.
		createLoadMoreView();
	}

	// 直播
	private View getLiveItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		SearchVideoViewHolder2 holder = null;
		// A recycled view from another group carries a different tag, so it is inflated afresh
		// rather than cast wrongly.
		if (convertView == null || !(convertView.getTag() instanceof SearchVideoViewHolder2)) {
			convertView = inflater.inflate(R.layout.search_result_item_live, null);
			holder = new SearchVideoViewHolder2();
			holder.image = (AsyncImageView) convertView.findViewById(R.id.live_tv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.live_tv_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.play_title);
			convertView.setTag(holder);
		} else {
			holder = (SearchVideoViewHolder2) convertView.getTag();
		}

		VideoDetail vd = (VideoDetail) getDataList(groupPosition).get(childPosition);
		// The channel icon is preferred; the cover picture is the fallback when the icon is empty.
		if (TextUtils.isEmpty(vd.tvIcon)) {
			holder.image.setImageUrl(vd.coverPic, R.drawable.aphone_home_photo_bg_logo);
		} else {
			holder.image.setImageUrl(vd.tvIcon, R.drawable.aphone_home_photo_bg_logo);
		}
		holder.title.setText(vd.title);
		ProgramInfo program = vd.nowPlayProgram;
		if (program != null) {
			// A live item with no current program gets an empty subtitle, so a recycled row never
			// shows a stale program.
			holder.subtitle.setText(appContext.getString(R.string.now_play_label) + program.name);
		} else {
			holder.subtitle.setText("");
		}
		bindItemClick(convertView, groupPosition, childPosition, vd);
		return convertView;
	}

	private void bindItemClick(View convertView, int groupPosition, int childPosition, VideoDetail vd) {
		// The listener gets only the adapter; group, position and item are not passed on.
		convertView.setOnClickListener(new EmptyClickListener(this));

	}

	/**
	 * Puts the load-more view back to its idle look: prompt visible, spinner hidden but still
	 * taking space.
	 */
	public void resetLoadMore() {
		loadingMore = false;
		loadMoreText.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
	}

	private View createLoadMoreView() {
		// Each call inflates a new view and rewires the fields and button listener to it.
		loadMoreView = inflater.inflate(R.layout.search_result_load_more, null);
		loadingView = loadMoreView.findViewById(R.id.loading_view);
		loadMoreButton = loadMoreView.findViewById(R.id.load_more_btn);
		loadMoreText = loadMoreView.findViewById(R.id.load_more_text);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
		return loadMoreView;
	}

	// 人物
	private View getVideoRowView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View rowView;
        if (convertView == null || !(convertView.getTag() instanceof ItemTypeText)) {
            final int columnCount = 3;
            rowView = createVideoRow(columnCount, childPosition, isLastChild);
            rowView.setTag(new ItemTypeText());
        } else {
            rowView = convertView;
        }
        // Always reads group 1's list whatever groupPosition is passed.
        List<VideoDetail> list = getDataList(1);
        final int listSize = list.size();
        // Converts the row index to the first cell index: row r covers cells 3r to 3r+2, where
        // cell 0 is the person and cell k>0 is video k-1.
        childPosition = childPosition * 3;
        for (int i = 0; i < 3; i++) {
            View childView = ((ViewGroup) rowView).getChildAt(i);
            SearchResultViewHolder holder = (SearchResultViewHolder) childView.getTag();
            holder.subtitle.setVisibility(View.VISIBLE);
            
            // the first cell of the person group shows the person itself
            if(0 == childPosition){
                // Assumes dataSource has a person whenever this group has rows; a null person
                // throws here.
                SearchPerson item = dataSource.getPerson();
                
                String imageUrl = adjustImageUrl(item.coverPic, true);
                if(TextUtils.isEmpty(imageUrl)){
                    holder.image.setImageResource(R.drawable.empty_image_vertical);
                } else {
                    holder.image.setImageUrl(imageUrl, R.drawable.default_image_vertical);
                }
                holder.title.setText(item.title);
                holder.subtitle.setText(item.birthDate);
                holder.subtitle.setTextColor(appContext.getResources().getColor(R.color.normal_text_value));
                // The person cell has no video to play, so it is made non-clickable even if a
                // recycled row left a listener on it.
                childView.setClickable(false);
            } else {
                // Cells past the last video are made INVISIBLE, not GONE, so the remaining cells
                // keep their one-third width; e.g. 4 videos make 5 cells, and row 1 shows videos 2
                // and 3 and hides its last cell.
                if(childPosition < listSize + 1){
                    VideoDetail vd = list.get(childPosition - 1);
                    childView.setVisibility(View.VISIBLE);
                    
                    String imageUrl = adjustImageUrl(vd.coverPic, true);
                    if(TextUtils.isEmpty(imageUrl)){
                        holder.image.setImageResource(R.drawable.empty_image_vertical);
                    } else {
                        holder.image.setImageUrl(imageUrl, R.drawable.default_image_vertical);
                    }
                    holder.title.setText(vd.title);
                    holder.subtitle.setText(vd.score + "分");
                    holder.subtitle.setTextColor(appContext.getResources().getColor(R.color.orange));
                    childView.setClickable(true);
                    // The item index passed is the list index, one less than the cell index
                    // because of the person cell.
                    bindVideoClick(childView, groupPosition, childPosition - 1, vd);
                }  else {
                    childView.setVisibility(View.INVISIBLE);
                }
            }
            childPosition ++;
        }
        return rowView;
	}

	private void bindVideoClick(View childView, final int groupPosition, final int itemPosition, final VideoDetail vd) {
		// The fourth argument is 10 for group 2, 20 for group 4, 100 for group 1 and 1 for any
		// other group.
		childView.setOnClickListener(new PlayChannelClickListener(this, vd, itemPosition, groupPosition == 2?10:(groupPosition == 4?20:groupPosition == 1?100:1), groupPosition));
	}

	// 长视频
	private View getLongVideoView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		SearchGridViewHolder holder = null;
		// Every field of a reused holder is set again below, since the card may have shown another
		// video with different sections.
		if (convertView == null || !(convertView.getTag() instanceof SearchGridViewHolder)) {
			convertView = inflater.inflate(R.layout.search_result_long_video, null);
			holder = new SearchGridViewHolder();
			holder.image = (AsyncImageView) convertView.findViewById(R.id.long_video_image);
			holder.title = (TextView) convertView.findViewById(R.id.detail_title);
            holder.title.setMaxLines(2);
			holder.tags = (TextView) convertView.findViewById(R.id.detail_tags);
			holder.actors = (TextView) convertView.findViewById(R.id.detail_act);
			holder.director = (TextView) convertView.findViewById(R.id.detail_director);
			holder.scoreLayout = convertView.findViewById(R.id.detail_score_layout);
			holder.score = (TextView) convertView.findViewById(R.id.detail_score);
			holder.duration = (TextView) convertView.findViewById(R.id.detail_duration);
			holder.viewTimes = (TextView) convertView.findViewById(R.id.detail_view_times);
			holder.download = convertView.findViewById(R.id.detail_download);
			holder.subsetGrid = (GridView) convertView.findViewById(R.id.detail_subset_gv);
			convertView.setTag(holder);
		} else {
			holder = (SearchGridViewHolder) convertView.getTag();
		}

		VideoDetail vd = (VideoDetail) getDataList(groupPosition).get(childPosition);
		String imageUrl = adjustImageUrl(vd.coverPic, true);
		if (TextUtils.isEmpty(imageUrl)) {
			holder.image.setImageResource(R.drawable.empty_image_vertical);
		} else {
			holder.image.setImageUrl(imageUrl, R.drawable.default_image_vertical);
		}
		holder.title.setText(vd.title);

		// Joins the non-empty parts with " | ", so a year and a catalog with no area give "year |
		// catalog"; a year of 0 is left out.
		String tagText = "";
		if (vd.year != 0) {
			tagText += vd.year;
		}
		if (!TextUtils.isEmpty(vd.area)) {
			tagText += (TextUtils.isEmpty(tagText) ? vd.area : " | " + vd.area);
		}
		if (!TextUtils.isEmpty(vd.catalog)) {
			tagText += (TextUtils.isEmpty(tagText) ? vd.catalog : " | " + vd.catalog);
		}
		if (!TextUtils.isEmpty(tagText)) {
			holder.tags.setVisibility(View.VISIBLE);
			holder.tags.setText(tagText);
		} else {
			holder.tags.setVisibility(View.GONE);
		}

		// Types 1 to 4 show people and episode grids; other types show duration and view counts,
		// and each branch hides the other's views.
		if (vd.type == 1 || vd.type == 2 || vd.type == 3
				|| vd.type == 4) {
			// Type 4 never shows actors and uses a different director label.
			if (!TextUtils.isEmpty(vd.getActorNames()) && vd.type != 4) {
				holder.actors.setVisibility(View.VISIBLE);
				holder.actors.setText(appContext.getString(R.string.channel_detail_actress) + vd.getActorNames());
			} else {
				holder.actors.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(vd.getDirectorNames())) {
				holder.director.setVisibility(View.VISIBLE);
				if (vd.type == 4) {
					holder.director.setText(appContext.getString(R.string.channel_detail_director) + vd.getDirectorNames());
				} else {
					holder.director.setText(appContext.getString(R.string.channel_detail_director2) + vd.getDirectorNames());
				}
			} else {
				holder.director.setVisibility(View.GONE);
			}

			if (vd.isVirtual) {
				holder.subsetGrid.setVisibility(View.GONE);
			} else {
				SearchVideoSubAdapter adapter = new SearchVideoSubAdapter(appContext, vd);
				int count = adapter.getCount();
				// 显示表头
				if (count > 0) {
					// Pages hold ten items counted from 1, e.g. childPosition 23 gives page 3 and
					// position 4 on that page.
					int curPage = (childPosition/10) + 1;
					int posOnPage = (childPosition - (curPage - 1) * 10) + 1;
				    adapter.setCallback(pageChangeListener, curPage, posOnPage);
				    int columnCount = adapter.getColumnCount();
				    
					holder.subsetGrid.setVisibility(View.VISIBLE);
					holder.subsetGrid.setNumColumns(columnCount);
					// A transparent selector stops the grid drawing its own highlight on the
					// cells.
					holder.subsetGrid.setSelector(new ColorDrawable(0));
					holder.subsetGrid.setAdapter(adapter);
					// Must follow setAdapter, since fitGridHeight reads the count from the grid's
					// adapter.
					fitGridHeight(holder.subsetGrid, columnCount);
				} else {
					holder.subsetGrid.setVisibility(View.GONE);
				}
			}
			holder.duration.setVisibility(View.GONE);
			holder.viewTimes.setVisibility(View.GONE);
		} else {
			holder.actors.setVisibility(View.GONE);
			holder.director.setVisibility(View.GONE);
			holder.subsetGrid.setVisibility(View.GONE);

			int duration = vd.durationSeconds;
			if (duration > 0) {
				holder.duration.setVisibility(View.VISIBLE);
				holder.duration.setText(appContext.getString(R.string.channel_detail_duration) + formatDuration(duration));
			} else {
				holder.duration.setVisibility(View.GONE);
			}

			if (vd.views > 0) {
				holder.viewTimes.setVisibility(View.VISIBLE);
				holder.viewTimes.setText(appContext.getString(R.string.channel_detail_views) + formatViewCount(vd.views));
			} else {
				holder.viewTimes.setVisibility(View.GONE);
			}
		}
		if (vd.score != 0) {
			holder.scoreLayout.setVisibility(View.VISIBLE);
			holder.score.setText(vd.score + "");
		} else {
			holder.scoreLayout.setVisibility(View.GONE);
		}
		if (!vd.isVirtual) {
			holder.download.setVisibility(View.VISIBLE);
			// The download button is shown and wired only for non-virtual videos.
			holder.download.setOnClickListener(new DownloadSeriesClickListener(this, vd, childPosition));
		} else {
			holder.download.setVisibility(View.GONE);
		}

		// Group 2 is passed fixed, so the whole card plays with the long-video code of 10.
		bindVideoClick(convertView, 2, childPosition, vd);
		return convertView;
	}

	// 根据子集数量和列数计算GridView高度
	private void fitGridHeight(GridView gridView, int columnCount) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			float density = gridView.getResources().getDisplayMetrics().density;
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// Ceiling division of cells into rows, then 41dp per row less one 8dp, plus the grid's
			// vertical padding; e.g. 5 items in 3 columns at density 2 give 2*82 - 16 = 148px plus
			// padding.
			int rows = count % columnCount == 0 ? count / columnCount : count / columnCount + 1;
			params.height = rows * (int) (41.0F * density) - (int) (density * 8.0F) + gridView.getPaddingTop()
					+ gridView.getPaddingBottom();
			gridView.setLayoutParams(params);
		}
	}

	// 短视频
	private View getShortVideoRowView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final int columnCount = 2;
		View rowView;
		if (convertView == null || !(convertView.getTag() instanceof ItemTypeImage)) {
			rowView = createVideoRow(columnCount, childPosition, isLastChild);
			rowView.setTag(new ItemTypeImage());
		}else{
			rowView = convertView;
		}

		List<VideoDetail> list = getDataList(groupPosition);
		final int listSize = list.size();
		// Row r covers list items 2r and 2r+1; a trailing odd slot is made INVISIBLE so the single
		// cell keeps half the width.
		childPosition = childPosition * columnCount;

		for (int i = 0; i < columnCount; i++) {
			View childView = ((ViewGroup) rowView).getChildAt(i);
			SearchResultViewHolder holder = (SearchResultViewHolder) childView.getTag();

			if (childPosition < listSize) {
				VideoDetail vd = list.get(childPosition);
				childView.setVisibility(View.VISIBLE);
				// Short videos use the horizontal screenshot and path swap rather than the
				// vertical cover.
				String imageUrl = adjustImageUrl(vd.shotPic, false);
				if (TextUtils.isEmpty(imageUrl)) {
					holder.image.setImageResource(R.drawable.empty_image_horizontal);
				} else {
					holder.image.setImageUrl(imageUrl, R.drawable.default_image_horizontal);
				}
				holder.title.setText(vd.title);
				// Short-video cells hide the subtitle that person rows show, which matters because
				// both use the same cell layout.
				holder.subtitle.setVisibility(View.GONE);
				bindVideoClick(childView, groupPosition, childPosition, vd);
			} else {
				childView.setVisibility(View.INVISIBLE);
			}
			childPosition++;
		}

		return rowView;
	}

	private String adjustImageUrl(String url, boolean vertical) {
		// Null or empty URLs come back unchanged so callers can show the empty placeholder.
		if (!TextUtils.isEmpty(url)) {
			if (vertical) {
				url = url.replace(IMAGE_SUFFIX_VERTICAL, IMAGE_SUFFIX_VERTICAL_MIDDLE);
			} else {
			    url = url.replace(IMAGE_CP, IMAGE_CP_MIDDLE);
			}
		}
		return url;
	}

	private LinearLayout createVideoRow(int columnCount, int childPosition, boolean isLastChild) {
		// Builds a row of columnCount cells; callers tag the row and fill the cells, and each
		// cell's tag holds its SearchResultViewHolder.
		LinearLayout rowLayout = new LinearLayout(appContext);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);

		final int space = resources.getDimensionPixelSize(R.dimen.template_slot_image_space);
		rowLayout.setPadding(space, 0, space, 0);
		for (int i = 0; i < columnCount; i++) {
			SearchResultViewHolder holder = new SearchResultViewHolder();

			View itemView = inflater.inflate(R.layout.search_result_video, null);

			if (columnCount == 2) {
				int padding = resources.getDimensionPixelSize(R.dimen.template_slot_image_space);
				itemView.setPadding(padding, resources.getDimensionPixelSize(R.dimen.template_slot_top_space), padding,
						resources.getDimensionPixelSize(R.dimen.template_slot_bottom_space));
			} else if (columnCount == 3) {
				int padding = resources.getDimensionPixelSize(R.dimen.template_unslot_image_space);
				itemView.setPadding(padding, resources.getDimensionPixelSize(R.dimen.template_unslot_top_space), padding,
						resources.getDimensionPixelSize(R.dimen.template_unslot_bottom_space));
			}

			holder.image = (AsyncImageView) itemView.findViewById(R.id.image);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.image.getLayoutParams();
			int itemViewHeight = 0;
			// Image width is the row's inner width split evenly, less the cell's padding, the
			// image margins and its own padding; e.g. 1080px screen, 24px row padding, 3 columns
			// and 20px of extras give 352 - 20 = 332px.
			int imageWidth = (screenWidth - rowLayout.getPaddingLeft() - rowLayout.getPaddingRight())/columnCount - 
					(itemView.getPaddingLeft() + itemView.getPaddingRight() + lp.leftMargin + lp.rightMargin + holder.image.getPaddingLeft()  + holder.image.getPaddingRight());
			if (columnCount == 3) {
				// Three columns use a 3:4 portrait frame (332px wide gives 442px high); two
				// columns use a height of 0.563 of the width, e.g. 500px wide gives 281px.
				itemViewHeight = (int)(imageWidth*1.0f/0.75f);
			} else if(columnCount ==2) {
				itemViewHeight = (int)(imageWidth * 0.563f);
			}
			lp.width = imageWidth + holder.image.getPaddingLeft() + holder.image.getPaddingRight();
			lp.height = itemViewHeight + holder.image.getPaddingTop() + holder.image.getPaddingBottom();
			
			holder.title = (TextView) itemView.findViewById(R.id.title);
			if (columnCount == 2) {
				holder.title.setMaxLines(2);
			} else if (columnCount == 3) {
				holder.title.setLines(1);
			}
			holder.subtitle = (TextView) itemView.findViewById(R.id.sub_title);

			holder.icon = (ImageView) itemView.findViewById(R.id.image_cover);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
			// The overlay over the image takes the image's final size.
			rl.width = lp.width ;
			rl.height = lp.height;
			itemView.setTag(holder);
			rowLayout.addView(itemView, i);
		}
		return rowLayout;
	}

	private String formatDuration(int duration) {
		// Formats seconds as zero-padded hh:mm:ss, e.g. 3725 gives "01:02:05"; hours of 100 or
		// more keep all digits.
		String h = duration / 3600 + "";
		String m = duration % 3600 / 60 + "";
		String s = duration % 3600 % 60 + "";
		h = h.length() < 2 ? "0" + h : h;
		m = m.length() < 2 ? "0" + m : m;
		s = s.length() < 2 ? "0" + s : s;
		return h + ":" + m + ":" + s;
	}

	private String formatViewCount(int viewCount) {
		String result;
		// Counts of 10000 or more are shown in units of ten thousand with one decimal at most,
		// e.g. 123456 gives "12.3万次" and 20000 gives "2万次".
		if (viewCount > 9999) {
			// Uses the default locale, so the decimal separator follows the device setting.
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setGroupingUsed(false);
			nf.setMaximumFractionDigits(1);
			result = (nf.format(viewCount / 10000f)) + "万次";
		} else {
			result = viewCount + "次";
		}
		return result;
	}

	LoadListener listListener;
	ChannelClickCallback pageChangeListener;

	public void setData(SearchResult payload) {
		// Does not call notifyDataSetChanged, so the caller must refresh the list after swapping
		// data.
		dataSource = payload;
	}

	public void setGroupVisible(int groupPosition, boolean visible) {
		// Only groups 0 and 1 have flags; other positions are ignored.
		switch (groupPosition) {
		case 0:
			liveVisible = visible;
			break;

		case 1:
			personVisible = visible;
			break;
		}
	}

	public void setListListener(LoadListener listListener) {
		this.listListener = listListener;
	}

	public void setPageChangeListener(ChannelClickCallback pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setLimitLongVideo(int direction) {
		// 1 turns the long-video cap on; any other value turns it off.
		if (direction == 1) {
			limitLongVideo = true;
		}else{
			limitLongVideo = false;
		}
	}

	public boolean isGroupVisible(int groupPosition) {
		switch (groupPosition) {
		case 0:
			return liveVisible;

		case 1:
			return personVisible;
		// Groups without a flag always report not visible.
		default:
			return false;
		}
	}
	private boolean hasData(){
		// Decides the group 2 cap in getChildrenCount; a null source counts as no people videos.
		return dataSource != null && dataSource.countPeopleVideos() > 0;
	}
	
}
