/*
 * Shows recent search keywords from SearchRecordDao in a grid and offers an edit mode for
 * selecting and deleting them. The history list is shared with the adapter, so refresh refills it
 * in place rather than replacing it, and the adapter sees the new contents. Clicks, select-all,
 * cancel and delete are handled by helper listener classes that receive this view. The whole view
 * hides itself when there is no history.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.database.SearchRecordDao;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

public class SearchHistoryView extends RelativeLayout {

	Context context;

	private LayoutInflater inflater;
	private GridView historyGrid;
	TextGridAdapter adapter;

	private ImageButton clearAllButton;
	private View deleteLayout;
	private Button selectAllButton;
	private Button deleteButton;
	private Button cancelButton;
	private TextView noResultText;

	/**
	 * The same list object is handed to the adapter, so it must only be changed in place.
	 */
	private ArrayList<String> history;
	SearchRecordDao historyDao;
	boolean editing = false;

	QueryListener listener;

	private View.OnClickListener clickListener = new ClearHistoryClickListener(this);

	public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public SearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SearchHistoryView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * size is the number of selected entries. Example: 3 gives an enabled button labelled with the
	 * delete string plus "(3)", while 0 disables it and drops the count. isChecked picks the
	 * unselect-all or select-all label.
	 */
	final void updateDeleteState(int size, boolean isChecked) {
		if (size > 0) {
			deleteButton.setEnabled(true);
			deleteButton.setText(context.getString(R.string.delete) + "(" + size + ")");
		} else {
			deleteButton.setEnabled(false);
			deleteButton.setText(context.getString(R.string.delete));
		}
		if (isChecked) {
			selectAllButton.setText(context.getString(R.string.unselect_all));
		} else {
			selectAllButton.setText(context.getString(R.string.select_all));
		}
	}

	private void initViews() {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.search_history_layout, null, false);
		addView(view);
		
		clearAllButton = (ImageButton) findViewById(R.id.clear_all_history);
		deleteLayout = findViewById(R.id.delete_layout);
		selectAllButton = (Button) findViewById(R.id.select_all_button);
		deleteButton = (Button) findViewById(R.id.delete_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		noResultText = (TextView) findViewById(R.id.no_result_text);
		clearAllButton.setOnClickListener(clickListener);
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		cancelButton.setOnClickListener(new CancelEditClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		historyGrid = (GridView) findViewById(R.id.history_gird);

		historyDao = SearchRecordDao.getInstance(context);

		history = historyDao.getRecentKeywords();
		adapter = new TextGridAdapter(context, history, false, true);
		adapter.setSelectionListener(new HistoryViewListener(this));
		historyGrid.setAdapter(adapter);
		// Called right after the adapter is set, so the first display already has its visibility
		// and grid height worked out.
		refresh();

		HistoryItemClickListener itemListener = new HistoryItemClickListener(this);
		historyGrid.setOnItemClickListener(itemListener);
		historyGrid.setOnItemLongClickListener(itemListener);

	}

	final void deleteHistory(String keyword) {
		historyDao.deleteKeyword(keyword);
	}

	public void refresh() {
		// Returns without effect if the DAO, list or adapter is unset.
		if (historyDao == null || history == null || adapter == null) {
			return;
		}
        // Re-queries the DAO and copies the rows into the shared list, rather than assigning the
        // new list.
        ArrayList<String> list = historyDao.getRecentKeywords();
        history.clear();
        history.addAll(list);
		if (history.size() > 0) {
			this.setVisibility(View.VISIBLE);
			clearAllButton.setEnabled(true);
			historyGrid.setVisibility(View.VISIBLE);
			noResultText.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.GONE);
			clearAllButton.setEnabled(false);
			historyGrid.setVisibility(View.GONE);
			noResultText.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		ViewGroup.LayoutParams params = historyGrid.getLayoutParams();
		// 36dp per row, truncated to int. Example: 3 rows at density 1.5 gives 36 * 3 * 1.5 = 162
		// px.
		params.height = (int) (36 * adapter.getRowCount() * getResources().getDisplayMetrics().density);
		historyGrid.setLayoutParams(params);
	}

	public void setListener(QueryListener listener) {
		this.listener = listener;
	}

	public void saveHistory(String keyword) {
		if (historyDao == null || history == null || adapter == null) {
			return;
		}
        try {
            // Stores the keyword with the current time in milliseconds. A failure is logged, not
            // thrown, and the grid is not redrawn here; refresh on the next resume picks up the
            // change.
            historyDao.insertRecord(keyword, new Date().getTime());
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
	}

	public void setEditMode(boolean mode) {
		editing = mode;
		adapter.setSelectMode(editing);
		if (editing) {
			clearAllButton.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
			// Entering edit mode resets the delete button to disabled with no count, and resets
			// the select-all label.
			updateDeleteState(0, false);
		} else {
			clearAllButton.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.GONE);
		}
	}

}
