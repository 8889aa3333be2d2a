/*
 * Cursor adapter for local video rows that shows each file's title, size, duration and thumbnail,
 * and tracks a multi-selection for deletion. The selection lives in checkedPaths, which maps row
 * id to file path, and allChecked marks a select-all that bindView applies to each row it binds.
 * Thumbnails come from the static cache or from ThumbnailLoadTask jobs; extra jobs wait in
 * pendingLoads until running ones finish.
 */
package com.zalnera.androidphone.ui.download;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.ppmedia.provider.MediaMetadata;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.database.HistoryRecordManager;
import com.zalnera.android.data.database.LocalVideoQuery;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.LRULinkedHashMap;
import com.zalnera.androidphone.utils.PlayerUtils;

import java.io.File;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalListAdapter extends ResourceCursorAdapter {

	/**
	 * Static, so every adapter instance shares it; keyed by file path and built with a limit of
	 * 30.
	 */
	static LRULinkedHashMap<String, Bitmap> thumbnailCache = new LRULinkedHashMap<String, Bitmap>(
			30);

	/**
	 * Reused for every duration; formatDuration resets the builder because the formatter appends
	 * to it.
	 */
	private StringBuilder timeBuilder;
	private Formatter timeFormatter;

	private AdapterStateListener stateListener;
	private boolean selectMode;

	Context context;

	private final int idColumn;
	private final int titleColumn;
	private final int durationColumn;
	private final int sizeColumn;
	private final int dataColumn;

	private final boolean useVideoProvider = true;

	/**
	 * loadLock guards pendingLoads; loadingCount tracks thumbnail tasks that have started but not
	 * yet finished.
	 */
	Object loadLock = new Object();
	AtomicInteger loadingCount = new AtomicInteger(0);
	LinkedList<ThumbnailLoadTask> pendingLoads = new LinkedList<ThumbnailLoadTask>();

	/**
	 * Set by selectAll or when every row ends up checked; cleared by any uncheck, by clearChecked
	 * and by entering select mode.
	 */
	private boolean allChecked = false;

	/**
	 * Maps each checked row id to its file path; its size is the count reported to the listener.
	 */
	public HashMap<Long, String> checkedPaths = new HashMap<Long, String>();

	public LocalListAdapter(Context context, Cursor c) {
		super(context, R.layout.downloaded_local_list_item, c, false);

		// The cursor must hold title, duration, _size, _data and _id columns; a missing one throws
		// IllegalArgumentException.
		if (useVideoProvider) {
			titleColumn = c.getColumnIndexOrThrow("title");
			durationColumn = c
					.getColumnIndexOrThrow("duration");
			sizeColumn = c.getColumnIndexOrThrow("_size");
			dataColumn = c.getColumnIndexOrThrow("_data");
			idColumn = c.getColumnIndexOrThrow("_id");
		} else {
			titleColumn = c
					.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.TITLE);
			durationColumn = c
					.getColumnIndexOrThrow(android.provider.MediaStore.Video.VideoColumns.DURATION);
			sizeColumn = c
					.getColumnIndexOrThrow(android.provider.MediaStore.Video.VideoColumns.SIZE);
			dataColumn = c
					.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
			idColumn = c
					.getColumnIndexOrThrow(android.provider.MediaStore.Video.VideoColumns._ID);
		}

		timeBuilder = new StringBuilder();
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
		this.context = context;
	}

	/**
	 * Turns milliseconds into "h:mm:ss", or "mm:ss" under an hour. For example, 3725000 becomes
	 * 3725 s, which is 5 s, 2 min and 1 h, giving "1:02:05"; 65000 gives "01:05".
	 */
	private String formatDuration(int duration) {
		duration /= 1000;
		int seconds = duration % 60;
		duration /= 60;
		int minutes = duration % 60;
		duration /= 60;
		int hours = duration;

		timeBuilder.setLength(0);
		if (hours > 0) {
			return timeFormatter.format("%d:%02d:%02d", hours, minutes,
					seconds).toString();
		} else {
			return timeFormatter.format("%02d:%02d", minutes, seconds)
					.toString();
		}
	}

	/**
	 * A duplicate id simply overwrites its path. Unchecking also clears allChecked, so later binds
	 * stop re-checking every row.
	 */
	final void setItemChecked(long id, String path, boolean checked) {
		if (checked) {
			checkedPaths.put(id, path);
		} else {
			checkedPaths.remove(id);
			allChecked = false;
		}
		updateCheckState();
	}

	private void checkEmptyState() {
		if (getCount() == 0) {
			if (stateListener != null) {
				stateListener.onEmpty();
			}
		}
	}

	/**
	 * Adds the id and path of every row LocalVideoQuery returns, closing the cursor even if
	 * reading fails.
	 */
	private void loadCheckedFromDatabase() {
		Cursor cursor = null;
		try {
			cursor = LocalVideoQuery.getInstance(context).queryVideos();
			final int idColumn = cursor
					.getColumnIndexOrThrow(android.provider.MediaStore.Video.VideoColumns._ID);
			final int dataColumn = cursor
					.getColumnIndexOrThrow(android.provider.MediaStore.Video.VideoColumns.DATA);

			while (cursor.moveToNext()) {
				long id = cursor.getLong(idColumn);
				String path = cursor.getString(dataColumn);
				checkedPaths.put(id, path);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Reaching all-checked one row at a time also sets allChecked. With three rows, checking the
	 * third reports (3, true).
	 */
	private void updateCheckState() {
		if (selectMode && stateListener != null) {
			boolean checkedAll = isAllChecked();
			if (checkedAll) {
				allChecked = true;
			}
			stateListener.onCountChanged(checkedPaths.size(), checkedAll);
		}
	}

	/**
	 * allChecked is set before notifyDataSetChanged, so the rebind checks every row it binds.
	 */
	public void selectAll() {
		allChecked = true;
		loadCheckedFromDatabase();
		updateCheckState();
		notifyDataSetChanged();

	}

	/**
	 * The checkbox ignores touches (see bindView), so a row click flips it here, and its
	 * LocalCheckedListener records the change.
	 */
	public void onItemToggled(AdapterView<?> parent, View v, int position,
			long id) {
		LocalViewHolder vh = (LocalViewHolder) v.getTag();
		boolean selected = vh.checkBox.isChecked();
		vh.checkBox.setChecked(!selected);
	}

	public void setStateListener(AdapterStateListener listener) {
		this.stateListener = listener;
	}

	/**
	 * Entering select mode starts from an empty selection; leaving it keeps the map, and bindView
	 * only hides the checkboxes.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if (this.selectMode) {
			allChecked = false;
			checkedPaths.clear();
		}
	}

	public void clearChecked() {
		allChecked = false;
		checkedPaths.clear();
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		LocalViewHolder rowView = (LocalViewHolder) view.getTag();
		String oldPath = cursor.getString(dataColumn);
		rowView.path = oldPath;
		rowView.titleText.setText("");
		rowView.sizeText.setText("");
		rowView.durationText.setText("");
		if (selectMode) {
			rowView.checkBox.setVisibility(View.VISIBLE);
		} else {
			rowView.checkBox.setVisibility(View.GONE);
		}
		String path = cursor.getString(dataColumn);
		String title = cursor.getString(titleColumn);
		rowView.titleText.setText(title);
		// The placeholder goes on first, so a recycled row does not show another file's thumbnail
		// while loading.
		rowView.thumbnail.setImageResource(R.drawable.default_image_horizontal);

		long size = cursor.getLong(sizeColumn);
		rowView.sizeText.setText(android.text.format.Formatter.formatFileSize(
				this.context, size));

		int duration = cursor.getInt(durationColumn);
		rowView.durationText.setText("时长："+formatDuration(duration));
		
		Bitmap bitmap = thumbnailCache.get(oldPath);
		if (bitmap != null) {
			rowView.thumbnail.setImageBitmap(bitmap);
		} else {
			// 生成缩略图放在异步线程中，如果同时生成的数量过多，放在等待队列，避免内存、CPU过高
			ThumbnailLoadTask loadTask = new ThumbnailLoadTask(this, path, rowView);
			// Because the count is checked and then raised, at most 16 tasks start here: at 15 one
			// more runs and the count becomes 16, so the next task is queued.
			if (loadingCount.get() <= 15) {
				loadTask.execute();
				loadingCount.getAndIncrement();
			} else {
				synchronized (loadLock) {
					pendingLoads.add(loadTask);
				}
			}
		}
		long id = cursor.getLong(idColumn);
		// The checkbox takes no clicks or focus, so the row receives the touches that
		// onItemToggled handles.
		rowView.checkBox.setClickable(false);
		rowView.checkBox.setFocusable(false);
		rowView.checkBox.setFocusableInTouchMode(false);
		// A new listener replaces the recycled view's listener before setChecked, so the state
		// change is recorded under this row's id and path.
		rowView.checkBox.setOnCheckedChangeListener(new LocalCheckedListener(this, id, path));
		if (allChecked) {
			rowView.checkBox.setChecked(true);
			// setChecked fires the listener only if the box was unchecked; this call also records
			// a box that was already checked.
			setItemChecked(id, path, true);
		} else {
			if (checkedPaths.containsKey(id)) {
				rowView.checkBox.setChecked(true);
			} else {
				rowView.checkBox.setChecked(false);
			}

		}
	}

	public boolean isAllChecked() {
		int totalCount = getCount();
		return totalCount > 0 && checkedPaths.size() == totalCount;
	}

	/**
	 * For each checked id, deletes the file, the MediaMetadata row, the MediaStore row and the
	 * history entries for that path. Only MediaStore deletions are counted, and one or more
	 * triggers a rescan of external storage. The cursor is then requeried and emptiness is
	 * reported.
	 */
	public void deleteChecked() {
		if (checkedPaths.size() == 0)
			return;
		Long[] ids = new Long[checkedPaths.size()];
		checkedPaths.keySet().toArray(ids);
		int result = 0;
		for (int i = 0; i < ids.length; i++) {
			String path = checkedPaths.get(ids[i]);
			try {
				File file = new File(path);
				file.delete();
			} catch (Exception e) {
				LogUtils.error("delete '" + path + "' error.");
			}
			if (useVideoProvider) {
				context.getContentResolver().delete(ContentUris
						.withAppendedId(MediaMetadata.Video.CONTENT_URI, ids[i]), null,
						null);
			}
			result += context.getContentResolver().delete(
					ContentUris.withAppendedId(
							android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							ids[i]), null, null);
			
			HistoryRecordManager.getInstance(context).getTable().deleteByUrl(path);
		}
		if (result >= 1) {
			PlayerUtils.scanMediaFile(context,
					Environment.getExternalStorageDirectory(), null);
		}
		getCursor().requery();
		checkEmptyState();
	}

	@Override
	@SuppressWarnings("deprecation")
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View view = super.newView(context, cursor, parent);

		// Each new view gets its own holder as its tag, which bindView and onItemToggled read
		// back.
		LocalViewHolder viewHolder = new LocalViewHolder(this);
		viewHolder.thumbnail = (ImageView) view.findViewById(R.id.download_slot);
		viewHolder.titleText = (TextView) view.findViewById(R.id.download_title);
		viewHolder.durationText = (TextView) view.findViewById(R.id.download_duration);
		viewHolder.sizeText = (TextView) view.findViewById(R.id.download_size);
		viewHolder.checkBox = (CheckBox) view.findViewById(R.id.delete);
		viewHolder.container = view.findViewById(R.id.download_91);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}

}
