/*
 * Lays out categories as rows of four cells for the pull-to-refresh list. setItems builds the item
 * list from a loaded response, and getCount and getView turn a row position into the flat item
 * indexes position*4 to position*4+3. Each row is a horizontal LinearLayout whose RowHolder tag
 * keeps the four cell holders, so recycled rows are rebound instead of inflated again. Icons come
 * from CategoryActivity.getChannelIcon, and taps go to ItemClickListener with the flat index.
 */
package com.zalnera.androidphone.ui.category;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.android.util.imageloader.AsyncImageView;

import java.util.ArrayList;

class CategoryAdapter extends BaseAdapter {
    final CategoryActivity activity;

    private final float aspectRatio;

    ArrayList<CategoryItem> items;

    private Context context;
    private CategoryItem homeItem;

    public CategoryAdapter(CategoryActivity activity, Context context) {
        this.activity = activity;
        this.aspectRatio = 3.1f;
        this.context = context;
    }

    /**
     * A null or empty list returns early and keeps the previous items. Otherwise the live category
     * is dropped and one home entry, created once and reused, is appended last; for example 6
     * loaded items including live give 5 plus home, 6 in all.
     */
    final void setItems(ArrayList<? extends BaseResponse> list) {
        if (list == null || list == null || list.size() <= 0) {
            return;
        }
        items = new ArrayList<CategoryItem>();
        for (CategoryItem item : (ArrayList<CategoryItem>)list) {
            if (!"app://aph.example/v4/cate/live".equals(item.link)) {
                items.add(item);
            }
        }

        if (homeItem == null) {
            homeItem = new CategoryItem();
            homeItem.link = "app://aph.example/v4/home";
            String hotbar_fragment_channelname = activity.getResources().getString(R.string.hotbar_fragment_channelname);
            homeItem.title = hotbar_fragment_channelname;
        }
        items.add(homeItem);
    }

    // Each row shows four categories
    @Override
    public int getCount() {
        if (items != null) {
            // Rounds up: 6 items give 6/4 = 1 plus 1 for the remainder, 2 rows; 8 items give
            // exactly 2.
            return items.size() / 4 + (items.size() % 4 == 0 ? 0 : 1);
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null) {
            return null;
        }

        View view;
        RowHolder holder;
        LinearLayout layout;

        if (convertView != null) {
            view = convertView;
            layout = (LinearLayout) view;
            final int count = layout.getChildCount();
        }

        if (convertView != null) {
            view = convertView;
            holder = (RowHolder) view.getTag();
        } else {
            // Each cell is a square a quarter of the screen width wide, so four cells fill one
            // row.
            int columnWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, columnWidth);

            int size = items.size();

            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            holder = new RowHolder(this);
            holder.items = new ArrayList<ItemHolder>();

            for (int i = 0; i < 4; i++) {
                ItemHolder itemHolder = new ItemHolder(this);
                LayoutInflater inflater = LayoutInflater.from(context);
                View itemView = inflater.inflate(R.layout.category_popwindow_gridview_item, parent, false);
                itemHolder.nameView = (TextView)itemView.findViewById(R.id.catepop_gridview_cate_name);
                itemHolder.icon = (AsyncImageView)itemView.findViewById(R.id.catepop_gridview_icon);

                layout.addView(itemView, params);

                holder.items.add(itemHolder);

                // Set at creation with the first position this row shows; it is replaced when the
                // cells are rebound below.
                itemView.setOnClickListener(new ItemClickListener(this, position * 4 + i));
            }

            layout.setTag(holder);
            view = layout;
        }

        Resources res = context.getResources();
        int verticalPadding = res.getDimensionPixelSize(R.dimen.cate_list_padding);

        for (int i = 0; i < 4; i++) {

            // Cells past the last item are made INVISIBLE rather than GONE, so the cells before
            // them keep their column width. With 6 items, row 1 shows indexes 4 and 5 and hides
            // columns 2 and 3.
            if (position * 4 + i >= items.size()) {
                ((LinearLayout) view).getChildAt(i).setVisibility(View.INVISIBLE);
                continue;
            } else {
                ((LinearLayout) view).getChildAt(i).setVisibility(View.VISIBLE);
            }

            int index = position * 4 + i;
            ((LinearLayout) view).getChildAt(i).setOnClickListener(new ItemClickListener(this, index));
            holder.items.get(i).nameView.setText(items.get(index).title);
            holder.items.get(i).icon.setImageResource(activity.getChannelIcon(items.get(index).link));
        }
        return view;
    }
}
