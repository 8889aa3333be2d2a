/*
 * Shows a row of text items with an optional title and background. init inflates one of three
 * layouts, chosen by the styled type attribute, and looks up the title, list and background views
 * inside it. The setItems methods rebuild the row, attach a click object holding each item's
 * index, and clear the selection. setSelectedPosition marks exactly one child as selected.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.androidphone.utils.TouchAreaExpander;

import java.util.ArrayList;

/**
 * 横向文本列表视图.
 * 
 *
 */
public class HorizontalTextListView extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	private LinearLayout listLayout;
	private TextView titleView;
	private View selectedView;
	private ImageView bgImage;

	/**
	 * Package-visible so that the click objects built in the setItems methods can reach it; it is
	 * null until setOnItemClickListener is called.
	 */
	OnItemClickListener itemClickListener;

	/**
	 * Gets the tapped item's position; returning true selects that item.
	 */
	public interface OnItemClickListener {
		boolean onItemClick(int position);
	}

	public HorizontalTextListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTextListView);
		// A type of 1 inflates the search navigation layout, 4 inflates the sport layout, and
		// anything else, including the default -1, inflates the standard layout.
		int type = a.getInt(0, -1);
		a.recycle();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (type == 1) {
			inflater.inflate(R.layout.search_result_type_nav, this);
		} else if (type == 4) {
			inflater.inflate(R.layout.horizontal_sport_text_listview, this);
		} else {
			inflater.inflate(R.layout.horizontal_text_listview, this);
		}
		titleView = (TextView) findViewById(R.id.horizontal_title);
		listLayout = (LinearLayout) findViewById(R.id.horizontal_list);
		selectedView = null;
		bgImage = (ImageView) findViewById(R.id.horizontal_bg);
	}

	/**
	 * The previous child is deselected first. An index beyond the child count makes getChildAt
	 * return null, and setSelected then throws.
	 */
	public void setSelectedPosition(int index) {
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		selectedView = listLayout.getChildAt(index);
		selectedView.setSelected(true);
	}

	 public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setItems(ArrayList<String> items) {
		// -1 for both resources leaves the item layout's own background and text colour unchanged.
		setItemsStyled(items, -1, -1);
	}

	public void setItemsStyled(ArrayList<String> items, int bgRes, int textColorRes) {
		// The old children are removed, so the previous selectedView would point to a detached
		// view; it is cleared here.
		listLayout.removeAllViews();
		selectedView = null;
		int index = 0;
		for (String s : items) {
			// Inflated with no parent, so the layout parameters are supplied explicitly when the
			// view is added.
			View itemView = inflater.inflate(R.layout.horizontal_text_item, null);

			TextView textView = (TextView) itemView.findViewById(R.id.horizontal_text_item_text);
			textView.setText(s);
			if (textColorRes != -1) {
				textView.setTextColor(context.getResources().getColorStateList(textColorRes));
			}
			if (bgRes != -1) {
				textView.setBackgroundResource(bgRes);
			}
			listLayout.addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

			textView.setOnClickListener(new HorizontalTextItemClickHandler(this, index));
			// Posted to the list so that the touch area is expanded after layout, once the text
			// view has its size.
			listLayout.post(new TouchAreaExpander(textView, listLayout));
			index++;
		}
	}

	/**
	 * Like setItemsStyled, but with a caller-supplied item layout, which must contain
	 * horizontal_text_item_text. The click object goes on the whole item view, and no touch
	 * expansion is posted.
	 */
	public void setItemsWithLayout(ArrayList<String> items, int bgRes, int textColorRes, int layoutID) {
		listLayout.removeAllViews();
		selectedView = null;
		int index = 0;
		for (String s : items) {
			View itemView = inflater.inflate(layoutID, null);

			TextView textView = (TextView) itemView.findViewById(R.id.horizontal_text_item_text);
			textView.setText(s);
			if (textColorRes != -1) {
				textView.setTextColor(context.getResources().getColorStateList(textColorRes));
			}
			if (bgRes != -1) {
				textView.setBackgroundResource(bgRes);
			}
			listLayout.addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

			itemView.setOnClickListener(new HorizontalTextItemClickListener(this, index));
			index++;
		}
	}
}
