/*
 * Lays out a channel head as a title row followed by rows of image cells, two per row for styles 0
 * and 1 and three for style 2. bindData keeps the ChannelHead and its item list, builds the views
 * once through addTitle and addItems, then fills them through updateData, which walks the rows and
 * maps each cell back to its item index. Each cell keeps its widgets in a TemplateItemHolder tag,
 * and the title row keeps its widgets in an ItemViewHolder tag, so later updates reuse the same
 * views. A popup built by showMorePopup is dismissed when a RefreshEvent arrives after EventBus
 * registration.
 */
package com.zalnera.androidphone.layout.template;

import android.annotation.SuppressLint;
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
import de.greenrobot.event.EventBusException;

@SuppressLint("NewApi")
public class GridTemplate extends BaseView {

    /**
     * The constructor copies these into columns, so changing them affects only templates built
     * afterwards.
     */
    public static int SLOT_COLUMNS = 2;
    public static int UNSLOT_COLUMNS = 3;
    public static int DEFAULT_STYLE = 1;
    /**
     * Holds the most recent popup from showMorePopup so onEvent can dismiss it.
     */
    PopupWindow popup;
    ChannelHead data;
    private ArrayList<CategoryItem> items;
    private int style = -1;
    /**
     * Stays 0 for any style other than 0, 1 or 2, and addItems divides by it, so only those three
     * styles can build a layout.
     */
    private int columns = 0;
    private Context context4;
    /**
     * Set by addItems to the cover size of the last cell it builds; every cell in one template is
     * given the same size.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    public GridTemplate(Context context, int style, int type) {
        super(context, type);
        this.context4 = context;
        this.style = style;
        if (style == 0 || style == 1) {
            columns = SLOT_COLUMNS;
        } else if (style == 2) {
            columns = UNSLOT_COLUMNS;
        }
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Builds the views and then binds them on each call, so a second call appends another title
     * and set of rows; refreshing existing views goes through updateData alone. A null data set or
     * null item list is logged and leaves the view empty.
     */
    @Override
    public void bindData(BaseResponse dataSet) {
        if (dataSet != null) {
            // dataSet must be a ChannelHead; any other BaseResponse throws ClassCastException
            // here.
            data = (ChannelHead) dataSet;
            items = (ArrayList) data.dataList;
            if (items == null) {
                LogUtils.error("data set error");
                return;
            } else {
                title = data.title;
            }
        } else {
            LogUtils.error("data set error");
            return;
        }

        buildLayout();
        updateData(dataSet);
    }

    public void buildLayout() {
        if (data != null && data.dataList != null) {
            // Title is added first so child 0 is always the title row, which updateData relies on.
            addTitle();
            addItems();
        } else {
            LogUtils.error("data set null");
        }
    }

    /**
     * Requires the layout from buildLayout: child 0 is read as the title row and every later child
     * as a row of cells, so calling this before bindData fails on the missing first child.
     */
    @Override
    public void updateData(BaseResponse dataSet) {
        if (dataSet != null) {
            data = (ChannelHead) dataSet;
            items = (ArrayList) data.dataList;
            if (items == null) {
                LogUtils.error("data set error");
                return;
            }
        } else {
            LogUtils.error("data set error");
            return;
        }
        int count = this.getChildCount();
        View titleLayout = this.getChildAt(0);
        ItemViewHolder titleHolder = (ItemViewHolder) titleLayout.getTag();
        // The title row is used only when the title is non-empty. The more icon is hidden in both
        // branches; only the click listener depends on the link and its source.
        if (titleHolder != null && data.title != null && !"".equals(data.title)) {
            titleHolder.title.setText(data.title);

            if (data.link != null && !"".equals(data.link) &&
                    data.source != null && !"".equals(data.source)) {
                titleHolder.image.setVisibility(View.GONE);
                titleLayout.setOnClickListener(new LoadMoreClickListener(this));
            } else {
                titleHolder.image.setVisibility(View.GONE);
                titleLayout.setOnClickListener(null);
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        int realPosition = 0;
        int position = 0;
        // Row j, counting from 1 after the title, starts at item (j - 1) * columns; with 3 columns
        // row 2 covers items 3 to 5. The inner bound stops at the list end, so with a shorter list
        // the remaining cells keep their old content.
        for (int j = 1; j < count; j++) {
            ViewGroup linearLayout = (ViewGroup) this.getChildAt(j);
            int gridCount = linearLayout.getChildCount();
            position = (j - 1) * columns;
            realPosition = position;
            for (int i = 0; i < gridCount && realPosition < data.dataList.size(); i++) {
                CategoryItem item = items.get(realPosition);

                View view = linearLayout.getChildAt(i);
                TemplateItemHolder holder = (TemplateItemHolder) view.getTag();
                // A null item hides its cell but still advances realPosition, so later items stay
                // in their own cells.
                if (item == null) {
                    view.setVisibility(View.GONE);
                    realPosition++;
                    continue;
                } else {
                    // Each bind installs a fresh listener carrying the current item, replacing the
                    // one from any earlier update.
                    holder.image.setImageUrl(item.image);

                    holder.image.setOnClickListener(new ItemClickListener(this, item));
                }

                // cover
                String coverText = item.overlap;
                if (coverText != null && !"".equals(coverText)) {
                    holder.cover.setVisibility(View.VISIBLE);
                    holder.cover.setText(item.overlap);
                } else {
                    holder.cover.setVisibility(View.GONE);
                }

                // title
                String titleText = item.title;
                if (titleText != null && !"".equals(titleText)) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(item.title);
                    String subTitleText = item.subtitle;
                    // With no subtitle the title may wrap to two lines; with a subtitle it is
                    // limited to one.
                    if (subTitleText == null || "".equals(subTitleText)) {
                        holder.title.setMaxLines(2);
                    } else {
                        holder.title.setMaxLines(1);
                    }
                } else {
                    holder.title.setVisibility(View.GONE);
                }
                String cornersText = item.cornerIcon;

                if (cornersText == null || "".equals(cornersText)) {
                    holder.mark.setVisibility(View.GONE);
                } else {
                    // An unknown corner code yields -1 and hides the badge, the same as no code.
                    int res = getCornerResource(cornersText);
                    if (res != -1) {
                        holder.mark.setImageResource(res);
                        holder.mark.setVisibility(View.VISIBLE);
                    } else {
                        holder.mark.setVisibility(View.GONE);
                    }

                }
                //subTitle
                if (item.subtitle != null && !"".equals(item.subtitle)) {
                    holder.subTitle.setText(item.subtitle);
                    holder.subTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.subTitle.setVisibility(View.GONE);
                }
                //button
                if (holder.buttonLayout != null) {
                    ItemTag itemTag = new ItemTag(this);
                    itemTag.view = holder.buttonImage;
                    itemTag.url = item.link;
                    itemTag.time = realPosition;
                    holder.buttonImage.setTag(itemTag);
                    holder.buttonLayout.setOnClickListener(new ImageTagClickListener(this, holder.buttonImage));
                }

                realPosition++;
            }
        }
    }

    private void addItems() {
        if (items == null) {
            return;
        }
        int itemCount = items.size();
        Resources res = context4.getResources();
        LayoutInflater inflater = LayoutInflater.from(context4);
        // One zero-width, weight-1 LayoutParams is shared by every cell, so the cells in a row
        // split the row width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1.0f);
        // context4 must be an Activity; sizing uses the full display width, not this view's
        // measured width.
        int w = ((Activity) context4).getWindowManager().getDefaultDisplay().getWidth();
        // Row count is the item count divided by columns, rounded up: 5 items in 2 columns give 2
        // + 1 = 3 rows, the last holding one cell.
        int count = itemCount / columns + (itemCount % columns == 0 ? 0 : 1);
        for (int j = 0; j < count; j++) {
            LinearLayout linearLayout = new LinearLayout(context4);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Row padding uses the slot spacing for every style; only the cell padding below
            // switches on style.
            int spao = res.getDimensionPixelSize(R.dimen.template_slot_image_space);
            int sp1 = res.getDimensionPixelSize(R.dimen.template_slot_top_space);
            int sp2 = res.getDimensionPixelSize(R.dimen.template_slot_bottom_space);
            int ps = res.getDimensionPixelSize(R.dimen.template_unslot_image_space);
            int tps = res.getDimensionPixelSize(R.dimen.template_unslot_top_space);
            int	bps = res.getDimensionPixelSize(R.dimen.template_unslot_bottom_space);
            linearLayout.setPadding(spao, 0, spao, 0);
            // The second bound stops at the last item, so the final row may hold fewer cells than
            // columns.
            for (int i = 0; i < columns && columns * j + i < itemCount; i++) {
                TemplateItemHolder holder = new TemplateItemHolder(this);
                View view = inflater.inflate(R.layout.template_item, this,
                        false);
                if (style == 0 || style == 1) {
                    view.setPadding(spao, sp1, spao, sp2);
                } else if (style == 2) {
                    view.setPadding(ps, tps, ps, bps);
                }
                holder.image = (AsyncImageView) view.findViewById(R.id.image);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.image
                        .getLayoutParams();
                // Image width is the row's inner width split by columns, minus cell padding, image
                // margins and image padding. With a 1080 px display, row padding 10 each side, 2
                // columns, cell padding 10 each side and no margins or image padding: (1080 - 20)
                // / 2 - 20 = 510.
                int width = (int) ((w - linearLayout.getPaddingLeft()
                        - linearLayout.getPaddingRight()) / columns - (view
                                .getPaddingLeft()
                                + view.getPaddingRight()
                                + lp.leftMargin
                                + lp.rightMargin
                                + holder.image.getPaddingLeft() + holder.image
                                .getPaddingRight()));
                // image height follows the aspect ratio of the style
                int height = 0;
                // For a width of 510, style 2 gives 510 / 0.75 = 680, style 1 gives 510 / 1.33 =
                // 383 and style 0 gives 510 * 0.563 = 287.
                if (style == 2) {
                    height = (int) (width / 0.75f);
                } else if (style == 1) {
                    height = (int) (width / 1.33f);
                } else {
                    height = (int) (width * 0.563f);
                }
                // Image padding is added back so the content area keeps the computed width and
                // height.
                lp.width = width + holder.image.getPaddingLeft()
                        + holder.image.getPaddingRight();
                lp.height = height + holder.image.getPaddingTop()
                        + holder.image.getPaddingBottom();

                holder.cover = (TextView) view.findViewById(R.id.cover);
                holder.mark = (ImageView) view.findViewById(R.id.mark);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.subTitle = (TextView) view.findViewById(R.id.sub_title);
                holder.imageCover = (ImageView) view.findViewById(R.id.image_cover);
                holder.buttonLayout = (ViewGroup) view.findViewById(R.id.linear_button);
                holder.buttonImage = (ImageView) view.findViewById(R.id.imageviewbutton);
                RelativeLayout.LayoutParams lpCover = (RelativeLayout.LayoutParams) holder.imageCover
                        .getLayoutParams();
                // The overlay takes the image's outer size so it lies exactly over it.
                lpCover.width = lp.width;
                lpCover.height = lp.height;
                itemHeight = lpCover.height;
                itemWidth = lpCover.width;
                // updateData reads this holder back to bind the cell without further lookups.
                view.setTag(holder);

                if (j == count - 1) {
                    linearLayout.addView(view, params);
                } else {
                    linearLayout.addView(view, params);
                }

            }
            this.addView(linearLayout);
        }
    }

    private void addTitle() {
        LayoutInflater inflater = LayoutInflater.from(context4);
        Resources res = context4.getResources();

        ItemViewHolder holder = new ItemViewHolder(this);
        // Inflated without a parent, so the root's layout attributes from the XML are not applied
        // and addView supplies default parameters.
        View view = inflater.inflate(R.layout.grid_template_title, null);
        holder.title = (TextView) view.findViewById(R.id.title);
        // The more icon is kept here only so updateData can hide it.
        holder.image = (ImageView) view.findViewById(R.id.more);
        int ptop = res.getDimensionPixelSize(R.dimen.template_title_top_padding);
        int pbottom = res.getDimensionPixelSize(R.dimen.template_title_bottom_padding);
        view.setPadding(0, ptop, 0, pbottom);
        view.setTag(holder);
        this.addView(view);
    }

    void showMorePopup(ItemTag itemTag) {
        final String url = itemTag.url;
        View view = itemTag.view;
        view.getParentForAccessibility();

        // A new popup is built on every call, replacing the reference to any earlier one, and all
        // three options receive the url from the tag.
        popup = new PopupWindow(context4);
        popup.setOnDismissListener(new PopupDismissListener(this));
        popup.setWindowLayoutMode(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);

        Resources res = context4.getResources();
        int h = res.getDimensionPixelSize(R.dimen.gridtemplate_pop_height);
        int w = res.getDimensionPixelSize(R.dimen.gridtemplate_pop_width);

        popup.setHeight(h);
        popup.setWidth(w);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        final LayoutInflater inflater = LayoutInflater.from(context4);

        View layout = inflater.inflate(R.layout.detail_more_item, null);

        TextView first = (TextView) layout.findViewById(R.id.detail_brief_back);
        first.setOnClickListener(new PopupFirstOptionClickListener(this, url));

        TextView second = (TextView) layout.findViewById(R.id.detail_select);
        second.setOnClickListener(new PopupSecondOptionClickListener(this, url));

        View third = layout.findViewById(R.id.detail_download_pplauncher);
        third.setOnClickListener(new PopupThirdOptionClickListener(this, url));

        popup.setContentView(layout);
        // Anchored directly below the tagged view with no offset.
        popup.showAsDropDown(view, 0, 0);
        // Registration lets onEvent receive RefreshEvent; an EventBusException from register is
        // caught and ignored, and the popup is already showing either way.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
        }
    }

    /**
     * Runs for each RefreshEvent once registered and only dismisses a popup that is still showing,
     * so repeated events do nothing more.
     */
    public void onEvent(RefreshEvent event) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
