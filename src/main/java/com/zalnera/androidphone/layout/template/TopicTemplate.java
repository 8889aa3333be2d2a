/*
 * Builds and fills a vertical block of topic cards from a ChannelHead. bindData stores the data.
 * render appends a header, a two-cell first row, grid rows for the remaining items and a one-pixel
 * divider. updateData then walks those children in the same order to bind each item's image,
 * texts, corner mark and click listeners. The child order is shared state: updateData treats child
 * 0 as the header and the last child as the divider. Type 0 lays the grid out in 3 portrait
 * columns, type 1 in 2 landscape columns, and a RefreshEvent closes any open popup.
 */
package com.zalnera.androidphone.layout.template;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.RefreshEvent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

// 专题模板，既用于分槽，也用于不分槽
public class TopicTemplate extends BaseView{
    
    /**
     * 0 selects the unslotted layout and 1 the slotted one; it picks the column count, the
     * paddings and the image aspect.
     */
    private int type2 = -1;
    /**
     * Cells per grid row below the first row; set once in the constructor from type2.
     */
    private int columnCount = 0;
    static public int slotColumnCount = 2;
    static public int unslotColumnCount = 3;
    /**
     * Same list as data.dataList, reset on every bind or update.
     */
    private ArrayList<CategoryItem> items;
    /**
     * Cast to Activity to read the screen width, so the context passed in must be an Activity.
     */
    private Context context6;
    ChannelHead data;
    /**
     * Most recent popup from showPopup; onEvent dismisses it on refresh.
     */
    PopupWindow popupWindow;
    public final int itemLimit = 12;
    
	/**
	 * Type 0 takes unslotColumnCount (3) and type 1 takes slotColumnCount (2). The grid row sizing
	 * and the item mapping in updateData need one of these two types.
	 */
	public TopicTemplate(Context paramContext, int type, int paramLong) {
		super(paramContext, paramLong);
		context6 = paramContext;
		type2 = type;
		if (type2 == 0) {
			columnCount = unslotColumnCount;
		} else if (type2 == 1) {
			columnCount = slotColumnCount;
		}
		setOrientation(VERTICAL);
	}
    
	/**
	 * Opens a fixed-size popup just below the tag's view with three options. Each option is bound
	 * to topicTag.title, which updateData fills with the item's link rather than a display title.
	 */
	void showPopup(TopicTag topicTag) {
		    String title = topicTag.title;
		    View imageView = topicTag.view;
		    imageView.getParentForAccessibility();
		    // A new PopupWindow replaces the field on each call, so onEvent only reaches the
		    // latest one.
		    popupWindow = new PopupWindow(context6);
		    popupWindow.setOnDismissListener(new TopicDismissListener(this));
		    popupWindow.setWindowLayoutMode(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
		    Resources resources = context6.getResources();
		    popupWindow.setHeight(resources.getDimensionPixelSize(R.dimen.gridtemplate_pop_height));
		    popupWindow.setWidth(resources.getDimensionPixelSize(R.dimen.gridtemplate_pop_width));
		    // Outside touches plus focus let a tap elsewhere or the back key dismiss the popup.
		    popupWindow.setOutsideTouchable(true);
		    popupWindow.setFocusable(true);
		    View popupView = LayoutInflater.from(context6).inflate(R.layout.detail_more_item, null);
		    TextView detailBrief = (TextView)popupView.findViewById(R.id.detail_brief_back);
		    detailBrief.setOnClickListener(new TopicFilterOption0Listener(this, title));
		    TextView itemSelect = (TextView)popupView.findViewById(R.id.detail_select);
		    itemSelect.setOnClickListener(new TopicFilterOption1Listener(this, title));
	        View downloadView = popupView.findViewById(R.id.detail_download_pplauncher);
	        downloadView.setOnClickListener(new TopicFilterOption2Listener(this, title));
		    popupWindow.setContentView(popupView);
		    popupWindow.showAsDropDown(imageView, 0, 0);
		    // Registering with the default EventBus lets onEvent close this popup when a
		    // RefreshEvent is posted.
		    EventBus.getDefault().register(this);
		}
		
		/**
		 * Builds the first row: two cells splitting the inner width 2:1 by weight, sized so that
		 * both images end up the same height.
		 */
		private void addSlotRow() {
	        Resources mResources = context6.getResources();
	        LayoutInflater mInflater = LayoutInflater.from(context6);
	        int screenWidth = ((Activity) context6).getWindowManager().getDefaultDisplay().getWidth();
	        LinearLayout linearLayout = new LinearLayout(context6);
	        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
	        int padding = mResources.getDimensionPixelSize(R.dimen.template_slot_image_space);
	        linearLayout.setPadding(padding, 0, padding, 0);
	        // Always two cells, whatever the data size; updateData fills them from items 0 and 1.
	        for (int i = 0; i < 2; i++) {
	            LinearLayout.LayoutParams c_layoutParams = null;
	            float f = 0.0F;
	            float f1 = 0.0F;
	            if (i == 0) {
	                // Weight 2 and f = 0.667 make the left cell two thirds of the row.
	                c_layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2.0F);
	                f = 0.667F; // = 2.0/3, 占屏宽的2/3
	                f1 = 0.64F; // = 16/25
	            } else if (i == 1) {
	                c_layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
	                f = 0.333F; // = 1.0/3, 占屏宽的1/3
	                f1 = 0.75F; // = 3/4
	            }
	            TopicViewHolder viewHolder = new TopicViewHolder(this);
	            int viewHolderPadding = (int) (mResources.getDimensionPixelSize(R.dimen.template_slot_image_space));
	            int viewHolderTopPadding = (int) (mResources.getDimensionPixelSize(R.dimen.template_slot_top_space));
	            int viewHolderBottomPadding = (int) (mResources.getDimensionPixelSize(R.dimen.template_slot_bottom_space));
	            View view = mInflater.inflate(R.layout.template_item, this, false);
	            view.setPadding(viewHolderPadding, viewHolderTopPadding, viewHolderPadding, viewHolderBottomPadding);
	            viewHolder.coverImage = (AsyncImageView) view.findViewById(R.id.image);
	            // Field names and ids differ here: titleView holds the cover text view and
	            // subtitleView the title view, and updateData writes the overlap text and the item
	            // title into them.
	            viewHolder.titleView = (TextView) view.findViewById(R.id.cover);
	            viewHolder.badgeImage = (ImageView) view.findViewById(R.id.mark);
	            viewHolder.subtitleView = (TextView) view.findViewById(R.id.title);
	            viewHolder.countView = (TextView) view.findViewById(R.id.sub_title);
	            viewHolder.arrowImage = (ImageView) view.findViewById(R.id.image_cover);
	            viewHolder.container = (ViewGroup) view.findViewById(R.id.linear_button);
	            viewHolder.thumbImage = (ImageView) view.findViewById(R.id.imageviewbutton);
	            ViewGroup.LayoutParams imageParams = viewHolder.coverImage.getLayoutParams();
	            // The cast requires the image's parent in template_item to be a RelativeLayout.
	            RelativeLayout.LayoutParams imageParams_1 = (RelativeLayout.LayoutParams) imageParams;
	            // Cell width is the row's inner width times f, minus the cell's side padding, the
	            // image margins and the image's own side padding.
	            int imageWidth = (int) ((screenWidth - linearLayout.getPaddingLeft() - linearLayout.getPaddingRight()) * f);//图片宽度
	            // 减去padding和margin和viewHolder的图片padding，获得单元格的宽度imageWidth
	            imageWidth -= (view.getPaddingLeft() + view.getPaddingRight() + 
	                    imageParams_1.leftMargin + imageParams_1.rightMargin + 
	                    viewHolder.coverImage.getPaddingLeft() + viewHolder.coverImage.getPaddingRight());
	            // Both heights start from the narrow cell's share, so the images match. With an
	            // inner width of 1060 and 40 px of paddings, the left cell gets (int)(0.333 *
	            // 1060) = 352, minus 40 is 312, and 312 / 0.75 = 416. The right cell's width 352 -
	            // 40 = 312 also gives 416.
	            int imageHeight = (int) ((1.0F - f) * (screenWidth - linearLayout.getPaddingLeft() - linearLayout.getPaddingRight()));
	            imageHeight -= (view.getPaddingLeft() + view.getPaddingRight() + 
	                    imageParams_1.leftMargin + imageParams_1.rightMargin + 
	                    viewHolder.coverImage.getPaddingLeft() + viewHolder.coverImage.getPaddingRight());
	            if (i == 0) {
	                imageHeight = (int) (imageHeight / 0.75F);
	            } else if (i == 1) {
	                imageHeight = (int) (imageWidth / f1);
	            }
                // The image padding is added back so the visible picture keeps the computed size;
                // these params are edited in place before the view is added.
                imageParams.width = imageWidth + viewHolder.coverImage.getPaddingLeft() + viewHolder.coverImage.getPaddingRight();
                imageParams.height = imageHeight + viewHolder.coverImage.getPaddingTop() + viewHolder.coverImage.getPaddingBottom();
	            ViewGroup.LayoutParams arrowImageParams = viewHolder.arrowImage.getLayoutParams();
	            RelativeLayout.LayoutParams arrowImageParams_1 = (RelativeLayout.LayoutParams) arrowImageParams;
	            // The cover overlay takes the image's final size so it lies exactly over the
	            // picture.
	            arrowImageParams_1.width = imageParams_1.width;
	            arrowImageParams_1.height = imageParams_1.height;
	            // The holder tag is how updateData reaches these views later.
	            view.setTag(viewHolder);
	            linearLayout.addView(view, c_layoutParams);
	        }
	        addView(linearLayout);
		}
    
	/**
	 * Adds rows for the items from index 2 on, columnCount cells each, so the last row may be
	 * short.
	 */
	private void addGridRows() {
		if (data.dataList == null) {
			return;
		}
		// Fewer than three items leave no grid rows.
		int itemNum = data.dataList.size() - 2;// 前两项属于第一行
		if (itemNum <= 0) {
			return;
		}
	    Resources mResources = context6.getResources();
	    LayoutInflater mInflater = LayoutInflater.from(context6);
	    int screenWidth = ((Activity) context6).getWindowManager().getDefaultDisplay().getWidth();
	
	    // Ceiling division: 7 remaining items in 3 columns give 2 + 1 = 3 rows, the last holding
	    // one cell.
	    int rows = itemNum / columnCount + ((itemNum % columnCount == 0) ? 0 : 1);
	    //LayoutParams width = 0, weight = 1, 表示框会被完全充满，格子不会宽度失衡
	    LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
	    for (int i = 0; i < rows; i++) {
	        LinearLayout linearLayout = new LinearLayout(context6);
	        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
	        int padding = mResources.getDimensionPixelSize(R.dimen.template_slot_image_space);
	        linearLayout.setPadding(padding, 0, padding, 0);
	        // The second bound stops at the last item, so a short final row gets only its
	        // remaining cells.
	        for (int j = 0; j < columnCount && (i * columnCount + j) < itemNum; j++) {
	            TopicViewHolder gridViewHolder = new TopicViewHolder(this);
	            View view = mInflater.inflate(R.layout.template_item, this, false);
	            // Slotted and unslotted cells read different dimension resources for side, top and
	            // bottom padding.
	            if (type2 == 1) {
	                int viewHolderPadding = (int) (mResources.getDimensionPixelSize(R.dimen.template_slot_image_space));
	                int viewHolderTopPadding = (int) (mResources.getDimensionPixelSize(R.dimen.template_slot_top_space));
	                int viewHolderBottomPadding = (int) (mResources.getDimensionPixelSize(R.dimen.template_slot_bottom_space));
	                view.setPadding(viewHolderPadding, viewHolderTopPadding, viewHolderPadding, viewHolderBottomPadding);
	            } else if (type2 == 0) {
	                int viewHolderPadding = (int) (mResources.getDimensionPixelSize(R.dimen.template_unslot_image_space));
	                int viewHolderTopPadding = (int) (mResources.getDimensionPixelSize(R.dimen.template_unslot_top_space));
	                int viewHolderBottomPadding = (int) (mResources.getDimensionPixelSize(R.dimen.template_unslot_bottom_space));
	                view.setPadding(viewHolderPadding, viewHolderTopPadding, viewHolderPadding, viewHolderBottomPadding);
	            }
	            // 设置cover图片的尺寸
	            gridViewHolder.coverImage = (AsyncImageView) view.findViewById(R.id.image);
	            ViewGroup.LayoutParams imageParams = gridViewHolder.coverImage.getLayoutParams();
	            RelativeLayout.LayoutParams imageParams_1 = (RelativeLayout.LayoutParams) imageParams;
	            // Each cell gets an equal share of the inner row width. With 1060 px and 3 columns
	            // the share is 353 before paddings and margins are taken off.
	            int imageWidth = (screenWidth - linearLayout.getPaddingLeft() - linearLayout.getPaddingRight()) / (columnCount);//图片宽度
	            // 减去父布局的padding和自己的padding、margin和库自带的图片padding，获得图片的可见尺寸imageWidth
	            imageWidth -= (view.getPaddingLeft() + view.getPaddingRight() + 
	                    imageParams_1.leftMargin + imageParams_1.rightMargin + 
	                    gridViewHolder.coverImage.getPaddingLeft() + gridViewHolder.coverImage.getPaddingRight());
	            int imageHeight = 0;
	            // Unslotted images are portrait at width / 0.75, so 300 wide gives 400 high.
	            // Slotted images are landscape, so 320 wide gives 180 high.
	            if (type2 == 0) { // 不分槽
	                imageHeight = (int)(imageWidth/0.75f);
	            } else//slot
	                imageHeight = (int)(imageWidth* 0.563f); // 0.563f ≈ 9/16
	            // Adding the image padding back keeps the visible picture at the computed size.
	            imageParams.width = imageWidth + gridViewHolder.coverImage.getPaddingLeft() + gridViewHolder.coverImage.getPaddingRight();
	            imageParams.height = imageHeight + gridViewHolder.coverImage.getPaddingTop() + gridViewHolder.coverImage.getPaddingBottom();
	            
	            gridViewHolder.titleView = (TextView) view.findViewById(R.id.cover);
	            gridViewHolder.badgeImage = (ImageView) view.findViewById(R.id.mark);
	            gridViewHolder.subtitleView = (TextView) view.findViewById(R.id.title);
	            gridViewHolder.countView = (TextView) view.findViewById(R.id.sub_title);
	            gridViewHolder.arrowImage = (ImageView) view.findViewById(R.id.image_cover);
	            gridViewHolder.container = (ViewGroup) view.findViewById(R.id.linear_button);
	            gridViewHolder.thumbImage = (ImageView) view.findViewById(R.id.imageviewbutton);
	            ViewGroup.LayoutParams arrowImageParams = gridViewHolder.arrowImage.getLayoutParams();
	            RelativeLayout.LayoutParams arrowImageParams_1 = (RelativeLayout.LayoutParams) arrowImageParams;
	            arrowImageParams_1.width = imageParams_1.width;
	            arrowImageParams_1.height = imageParams_1.height;
	            // updateData reads this holder back from the cell's tag.
	            view.setTag(gridViewHolder);
	            if (i == (rows - 1)) {// 最后一行按位置添加，不使用等分的布局参数
	                // The cell keeps the layout params that inflate generated from its XML against
	                // this view, instead of the shared equal-weight params.
	                linearLayout.addView(view, j);
	            } else {
	                // One params object is reused for every cell of every full row and is never
	                // changed after creation.
	                linearLayout.addView(view, layoutParams);
	            }
	        }
	        addView(linearLayout);
	    }
	}
    
	/**
	 * Adds the header as child 0; updateData finds its title text and more image through the
	 * holder in its tag.
	 */
	private void addTitle() {
		LayoutInflater mInflater = LayoutInflater.from(context6);
		Resources mResources = context6.getResources();
	        TopicHeaderHolder headerHolder = new TopicHeaderHolder(this);
	        // Inflated with no parent, so the layout's root layout_ attributes are not turned into
	        // layout params.
	        View heardView = mInflater.inflate(R.layout.grid_template_title, null);
	        headerHolder.titleView = (TextView)heardView.findViewById(R.id.title);
	        headerHolder.imageView = (ImageView)heardView.findViewById(R.id.more);
	        heardView.setPadding(0, mResources.getDimensionPixelSize(R.dimen.template_title_top_padding), 0, mResources.getDimensionPixelSize(R.dimen.template_title_bottom_padding));
	        heardView.setTag(headerHolder);
	        addView(heardView);
	}
    
	/**
	 * Adds a full-width one-pixel line as the last child; the row loop in updateData stops before
	 * it.
	 */
	private void addDivider() {
	    ImageView mDivider = new ImageView(context6);
	    mDivider.setBackgroundColor(context6.getResources().getColor(R.color.banner_line));
	    LayoutParams divider_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
	    mDivider.setLayoutParams(divider_layoutParams);
	    addView(mDivider);
	}
    
	/**
	 * Appends the children in the order updateData depends on: header, first row, grid rows, then
	 * divider. Each call appends another set rather than replacing the old one.
	 */
	public void render() {
		if (data == null || data.dataList == null) {
			LogUtils.error("data set null");
			return;
		}
		addTitle();
		addSlotRow();
		addGridRows();
		addDivider();
	}
	
	/**
	 * Stores the data, copies its title into the inherited title field, builds the views and then
	 * fills them. A null response or a null list logs and returns before any view is added.
	 */
	@Override
	public void bindData(BaseResponse paramData) {
		if (paramData == null) {
			LogUtils.error("data set error");
			return;
		}
		// The cast needs a ChannelHead; any other BaseResponse type throws ClassCastException.
		this.data = (ChannelHead)paramData;
		items = (ArrayList<CategoryItem>) data.dataList;
		if (items == null) {
			LogUtils.error("data set error");
			return;
		}
		title = data.title;
		render();
		updateData(data);
	}
	
	/**
	 * Refills the views built by render without adding children, so render must have run first:
	 * child 0 is read as the header with no null check.
	 */
	@Override
	public void updateData(BaseResponse paramData) {
	    if (paramData == null) {
	        LogUtils.error("data set error");
	        return;
	    }
	    data = (ChannelHead)paramData;
	    items = (ArrayList<CategoryItem>) data.dataList;
	    if (items == null) {
	        LogUtils.error("data set error");
	        return;
	    }
        int childCount = getChildCount();
        View headerView = getChildAt(0);//标题
        TopicHeaderHolder headerHolder = (TopicHeaderHolder)headerView.getTag();
        // The header hides when it has no holder or an empty title; otherwise it shows the title.
        if (headerHolder == null || data.title == null || "".equals(data.title)) {
            headerView.setVisibility(GONE);
        } else {
            headerHolder.titleView.setText(data.title);
            // A TopicClickListener is attached only when both link and source are non-empty, and
            // cleared otherwise; the more image is hidden in both cases.
            if (data.link == null || "".equals(data.link) || 
                    data.source == null || "".equals(data.source)) {
                headerHolder.imageView.setVisibility(GONE);
                headerView.setOnClickListener(null);
            } else {
                headerHolder.imageView.setVisibility(GONE);
                headerView.setOnClickListener(new TopicClickListener(this));
            }
        }
        // Skips child 0, the header, and the last child, the divider.
        for (int i = 1; i < childCount - 1; i++) {// 除去首个标题和末尾的分隔线
            ViewGroup viewGroup = (ViewGroup) getChildAt(i);
            int columns = viewGroup.getChildCount();
            
            // Maps a row to its first item. Row 1 starts at 0, and later rows shift because the
            // first row holds 2 items. With 3 columns, row 2 starts at 3 - 1 = 2 and row 3 at 6 -
            // 1 = 5. With 2 columns the shift is 2 - 2 = 0, so the rows start at 2 and 4.
            int dataIndex = (i - 1) * columnCount;
            if (dataIndex > 0) {
                if (type2 == 0) dataIndex -= 1;
                else            dataIndex -= (columnCount - 2);
            }
            for (int j = 0; j < columns; j++) {
                // Returns from the whole update, not just this row, once items run out. Cells
                // after the last item stay unbound; with one item, the second first-row cell is
                // left unbound.
                if ((dataIndex) >= items.size()) return;
                CategoryItem item = null;
                item = items.get(dataIndex);
                TopicViewHolder slotViewHolder = (TopicViewHolder)viewGroup.getChildAt(j).getTag();
                // A null item hides its cell but still uses up an index, so the following cells
                // stay aligned with their items.
                if (item == null) {
                    viewGroup.getChildAt(j).setVisibility(GONE);
                    dataIndex++;
                    continue;
                }
                String link = item.link;
                String type = item.target;
                // Each bind creates a fresh listener holding this item, replacing the previous
                // one.
                slotViewHolder.coverImage.setImageUrl(item.image);
                slotViewHolder.coverImage.setOnClickListener(new TopicItemClickListener(this, item));
                // Empty overlap text becomes INVISIBLE and keeps its space, while the empty title
                // and subtitle views below use GONE and collapse.
                if (item.overlap == null || "".equals(item.overlap)) {
                    slotViewHolder.titleView.setVisibility(INVISIBLE);
                } else {
                    slotViewHolder.titleView.setVisibility(VISIBLE);
                    slotViewHolder.titleView.setText(item.overlap);
                }
                if (item.title == null || "".equals(item.title)) {
                    slotViewHolder.subtitleView.setVisibility(GONE);
                } else {
                    slotViewHolder.subtitleView.setVisibility(VISIBLE);
                    slotViewHolder.subtitleView.setText(item.title);
                    // The title may take two lines when no subtitle line sits under it, and one
                    // line otherwise.
                    if (item.subtitle == null || "".equals(item.subtitle))
                        slotViewHolder.subtitleView.setMaxLines(2);
                    else
                        slotViewHolder.subtitleView.setMaxLines(1);
                }
                if (item.cornerIcon == null || "".equals(item.cornerIcon)) {
                    slotViewHolder.badgeImage.setVisibility(INVISIBLE);
                } else {
                    // A corner code that maps to -1 hides the mark entirely; an empty code only
                    // makes it invisible.
                    int resourceId = getCornerResource(item.cornerIcon);
                    if (resourceId == -1) {
                        slotViewHolder.badgeImage.setVisibility(GONE);
                    } else {
                        slotViewHolder.badgeImage.setImageResource(resourceId);
                        slotViewHolder.badgeImage.setVisibility(VISIBLE);
                    }
                }
                if (item.subtitle == null || "".equals(item.subtitle)) {
                    slotViewHolder.countView.setVisibility(GONE);
                } else {
                    slotViewHolder.countView.setText(item.subtitle);
                    slotViewHolder.countView.setVisibility(VISIBLE);
                }
                // The click listener is given the button image view, whose tag holds the item's
                // link and its index in items.
                if (slotViewHolder.container != null) {
                    TopicTag topicTag2 = new TopicTag(this);
                    topicTag2.view = slotViewHolder.thumbImage;
                    topicTag2.title = item.link;
                    // The index in items, not a time, goes into the timestamp field.
                    topicTag2.timestamp = dataIndex;
                    ImageView imageView = (ImageView)slotViewHolder.thumbImage;
                    imageView.setTag(topicTag2);
                    slotViewHolder.container.setOnClickListener(new TopicImageClickListener(this, imageView));
                }
                // Moves on to the next item for the next cell in this row.
                dataIndex++;
            }
        }
	}
	
	/**
	 * EventBus delivers RefreshEvent to this public onEvent method by name while the template is
	 * registered, which showPopup arranges. The method closes the open popup, if any.
	 */
	@SuppressWarnings("unused")
    public void onEvent(RefreshEvent paramRefreshEvent) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
