/*
 * Binds rows of a download cursor into list items that show either one downloaded video or a
 * folder of videos, and tracks which rows are picked for deletion. Column indices are resolved
 * once in the constructor, so any cursor swapped in later must carry the same columns. newView
 * caches child views in a holder that bindView reuses. bindView chooses the single or folder
 * layout from the video count and channel type, looks up a resume position from synced or local
 * history, and hooks each checkbox to a listener carrying that row's id, channel, path and mime
 * type. The selection lives in selectedItems and is reported to the AdapterStateListener;
 * deleteSelected consumes it, deletes through DownloadHelper, requeries the cursor and reports
 * when nothing is left.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.HistoryRecordManager;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.history.HistoryDataService;
import com.zalnera.android.data.model.PlaybackItem;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.TimeUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;

import java.io.File;
import java.util.HashMap;

public class DownloadedListAdapter extends ResourceCursorAdapter {
	private final int titleIndex;
	private final int totalBytesIndex;
	private final int channelImgIndex;
	private final int channelDurationIndex;
	private final int channelNameIndex;
	private final int videoTitleIndex;
	/**
	 * Not final because the column is optional: -1 means the cursor has no video_count, and
	 * bindView then draws every row with the single-video layout.
	 */
	private int videoCountIndex;
	private final int slotUrlIndex;
	private final int ftIndex;
	private final int mimeTypeIndex;
	/**
	 * Checkboxes are shown and selection changes reach the listener only while this is true.
	 */
	private boolean selectMode;
	/**
	 * While true, bindView marks every row it binds as selected; any single deselection clears it.
	 */
	private boolean allSelected = false;
	private AdapterStateListener listener;
	/**
	 * Maps a download id to the mimeType, path and channelId that deleteSelected needs later; the
	 * map keys written here must match the ones deleteSelected reads.
	 */
	public HashMap<Long, HashMap<String, Object>> selectedItems = new HashMap<Long, HashMap<String, Object>>();
	private Context context;
	private int position;
	
	public DownloadedListAdapter(Context context, Cursor cursor) {
		super(context, R.layout.downloaded_list_item_new, cursor, false);
		
		titleIndex = cursor.getColumnIndexOrThrow("title");
		totalBytesIndex = cursor.getColumnIndexOrThrow("total_bytes");
		channelImgIndex = cursor.getColumnIndexOrThrow("channel_imgurl");
		channelDurationIndex = cursor.getColumnIndexOrThrow("channel_duration");
		channelNameIndex = cursor.getColumnIndexOrThrow("channel_name");
		videoTitleIndex = cursor.getColumnIndexOrThrow("video_title");
		// video_count is optional, so a missing column is caught here instead of failing the whole
		// constructor.
		try {
			videoCountIndex = cursor.getColumnIndexOrThrow("video_count");
		} catch (Exception e) {
			LogUtils.info("合辑界面");
			videoCountIndex = -1;
		}
		
		slotUrlIndex = cursor.getColumnIndexOrThrow("video_sloturl");
		ftIndex = cursor.getColumnIndexOrThrow("ft");
		mimeTypeIndex = cursor.getColumnIndexOrThrow("mimetype");
		this.context = context;
	}
	
	
	/**
	 * Looks up local playback history by playlink id and returns the stored position, or 0 when
	 * there is no record.
	 */
	private long getDurationById(Context context, int playlinkId) {
		HistoryDataService dataService = new HistoryDataService(context);
		PlaybackItem playbackItem = dataService.findById(playlinkId);
		return playbackItem != null ? playbackItem.getPosition() : 0;
	}
	
	/**
	 * Same history lookup keyed by vid; an empty vid skips the query and yields 0.
	 */
	private long getDurationByVid(Context context, String vid) {
		long duration = 0;
		
		if(!TextUtils.isEmpty(vid)){
			PlaybackItem playbackItem = new HistoryDataService(context).findByVid(vid);
			duration = playbackItem != null ? playbackItem.getPosition() : 0;
		}
		return duration;
	}
	
	/**
	 * Prefers the position synced for the signed-in account and falls back to local history only
	 * when that gives 0, so a synced value of exactly 0 also triggers the fallback.
	 */
	private long getDuration(Context context, String vid, int playlinkId) {
		long duration = getSavedDuration(context, vid, playlinkId);
		
		if(duration == 0) {
			duration = getDurationById(context, playlinkId);
		}
		
		return duration;
	}

	/**
	 * Records or drops one row's data when its checkbox changes. Deselecting also clears
	 * allSelected so later binds stop forcing every row checked. Any exception is only logged.
	 */
	final void setItemSelected(long downloadId, long channelId, String path, String mimeType, boolean selected) {
		try {
			if (selected) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("mimeType", mimeType);
				map.put("path", path);
				map.put("channelId", channelId);
				selectedItems.put(downloadId, map);
			} else {
				selectedItems.remove(downloadId);
				allSelected = false;
			}
			
			notifySelectionChanged();
		} catch(Exception e) {
			LogUtils.error(e.getMessage());
		}
	}
	
	/**
	 * Returns 0 unless a user is logged in with a non-empty name and the recent synced item for
	 * vid has a subId equal to playlinkId as text. The item's pos is multiplied by 1000, so a pos
	 * of 90 gives 90000, which bindView formats with TimeUtil.stringForMS.
	 */
	private long getSavedDuration(Context context, String vid, int playlinkId) {
		long saveTime = 0;
		
		if(AccountPreferences.getLogin(context)) {
			String userName = AccountPreferences.getUsername(context);
			if(!TextUtils.isEmpty(userName)) {
				SyncItem item = SyncManager.getInstance(context).getRecentById(userName, vid);
				if(item != null && item.subId.equals(playlinkId + "")) {
					saveTime = item.pos * 1000L;
				}
			}
		}
		
		return saveTime;
	}
	
	/**
	 * deleteSelected calls this after requerying so the listener learns when no rows remain.
	 */
	private void checkEmpty() {
		if (getCount() == 0 && listener != null) {
			listener.onEmpty();
		}
	}

	/**
	 * Reports the selected count and whether it equals getCount. Reaching a full count sets
	 * allSelected, but a lower count never clears it here; only setItemSelected, setSelectMode and
	 * clearSelection do.
	 */
	private void notifySelectionChanged() {
		if (selectMode && listener != null) {
			boolean all = isAllSelected();
			if (all) {
				allSelected = true;
			}
			listener.onCountChanged(selectedItems.size(), all);
		}
	}
	
	/**
	 * Rebuilds selectedItems from every cursor row rather than from bound views, so rows that are
	 * off screen are included too.
	 */
	public void selectAll() {
		allSelected = true;
		Cursor cursor = DownloadedListAdapter.this.getCursor();
		if(cursor != null) {
			selectedItems.clear();

			// On an empty cursor moveToFirst is false, so allSelected ends false and the loop body
			// never runs.
			allSelected = cursor.moveToFirst();
			if (allSelected) do {
				long id;
				// A row whose columns cannot be read is skipped silently, so selectedItems can end
				// smaller than getCount and isAllSelected then reports false.
				try {
					HashMap<String, Object> map = new HashMap<String, Object>();
					id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
					String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
					map.put("mimeType", mimeType);
					map.put("path", path);
					map.put("channelId", cursor.getLong(cursor.getColumnIndexOrThrow("channel_vid")));
					selectedItems.put(id, map);
				} catch (Exception e) {
				} 
			} while (cursor.moveToNext());
			notifySelectionChanged();
			// Rebinding makes the visible checkboxes show the new selection.
			notifyDataSetChanged();
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * Only flips the checkbox; setChecked fires the checked-change listener that bindView attached
	 * for this row. The view must come from newView so its tag is a DownloadedViewHolder.
	 */
	public void toggleCheckbox(AdapterView<?> viewAdapter, View view, int position, long id) {
		DownloadedViewHolder holder = (DownloadedViewHolder)view.getTag();
		
		boolean checked = holder.checkBox.isChecked();
		holder.checkBox.setChecked(!checked);
	}
	
	public void setListener(AdapterStateListener listener) {
		this.listener = listener;
	}

	/**
	 * Entering select mode starts from an empty selection; leaving it keeps selectedItems as they
	 * are.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if (this.selectMode) {
			selectedItems.clear();
			allSelected = false;
		}
	}

	public void clearSelection() {
		allSelected = false;
		selectedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if(cursor != null) {
			// Stays -1 when the cursor has no video_count column.
			int count = -1;
			if(videoCountIndex >= 0) {
				count = cursor.getInt(videoCountIndex);
			}
			
		
			DownloadedViewHolder holder = (DownloadedViewHolder) view.getTag();
			if(selectMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			
			// Stays "-1" when the cursor lacks channel_vt.
			String vt = "-1";
			try {
				vt = cursor.getString(cursor.getColumnIndexOrThrow("channel_vt"));
			} catch (Exception e) {
			}
			
			// Single-video layout when count is -1 or 0, or when it is 1 and vt is neither "21"
			// nor "22"; every other case takes the folder layout. For example count 1 with vt "21"
			// draws a folder, and count 3 always does.
			if(count <= 1 && (count != 1 || (!"21".equals(vt) && !"22".equals(vt)))) {	//检查是否为空白合辑，空白合辑则走多个一下分支
				holder.thumbnail.setVisibility(View.INVISIBLE);
				holder.statusIcon.setVisibility(View.INVISIBLE);
				String url = cursor.getString(slotUrlIndex);
				if(url != null){
					url = url.replace("/cp120/", "/cp308/");
				}
				holder.coverImage.setImageUrl(url, R.drawable.default_image_horizontal);
				String videoTitle = null;
				// video_title is used only when there is no video_count column; a title that
				// ParseUtil reads as a positive number, such as "5", is wrapped in
				// recent_lastview_subvideo, and an empty result falls back to the row title.
				if(count == -1) {
					videoTitle = cursor.getString(videoTitleIndex);
					if(ParseUtil.parseInt(videoTitle) > 0) {
						videoTitle = context.getString(R.string.recent_lastview_subvideo, videoTitle);
					}
				}
				
				String title = TextUtils.isEmpty(videoTitle) ? cursor.getString(titleIndex) : videoTitle;
				
				// The title goes into sizeText and the formatted byte size into nameText, matching
				// the download_title and download_size ids that newView wires to these fields.
				holder.sizeText.setText(title);
				long size = cursor.getLong(totalBytesIndex);
				holder.nameText.setText(Formatter.formatFileSize(DownloadedListAdapter.this.context, size));
				int duration = cursor.getInt(channelDurationIndex);
				
				// A positive channel_duration is shown with the minute string; 0 or less shows
				// duration_short instead.
				if(duration > 0) {
					holder.progressText.setText(context.getString(R.string.download_duration) + duration + context.getString(R.string.minute));
				} else {
					holder.progressText.setText(context.getString(R.string.duration_short));
				}
				
				long savedDuration = 0;

				//本地视频文件的播放记录通过文件路径查找
				if ("video/mp4-local".equals(cursor.getString(mimeTypeIndex))) {
					// Local files are matched in history by their _data path passed as the vid;
					// other items go through getDuration with channel_vid and playlink_id.
					savedDuration = getDurationByVid(context, cursor.getString(cursor.getColumnIndex("_data")));
				} else {
					savedDuration = getDuration(context, cursor.getString(cursor.getColumnIndex("channel_vid")), cursor.getInt(cursor.getColumnIndex("playlink_id")));
				}
				
				// Only a positive position shows the resume text; otherwise the line is hidden so
				// a recycled view does not keep another row's value.
				if(savedDuration > 0) {
					String d = context.getString(R.string.recent_time) + TimeUtil.stringForMS(savedDuration, false);
					holder.durationText.setVisibility(View.VISIBLE);
					holder.durationText.setText(d);
				} else {
					holder.durationText.setVisibility(View.GONE);
				}
			} else {
				// Folder rows hide the resume line, show the stacked folder images and report
				// video_count as the number of items.
				holder.durationText.setVisibility(View.GONE);
				holder.thumbnail.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				String url = cursor.getString(slotUrlIndex);
				if(url != null){
					url = url.replace("/cp120/", "/cp308/");
				}
				holder.coverImage.setImageUrl(url, R.drawable.default_image_horizontal);
				
				String channel_name = cursor.getString(channelNameIndex);
				if (TextUtils.isEmpty(channel_name)) {
					channel_name = DownloadedListAdapter.this.context.getString(R.string.unknown_download_folder);
				}
				String channelNameStr = channel_name;
				holder.sizeText.setText(channelNameStr);
				// The size shown comes from MediaQueryHelper.getCountByVid for the channel,
				// formatted as a file size; 0 or less leaves the text empty.
				long downed_size = com.zalnera.android.data.database.MediaQueryHelper.getCountByVid(context, cursor.getString(cursor.getColumnIndexOrThrow("channel_vid")));
				if(downed_size > 0l){
					holder.nameText.setText(Formatter.formatFileSize(DownloadedListAdapter.this.context, downed_size));
				}else{
					holder.nameText.setText("");
				}
				holder.progressText.setText(DownloadedListAdapter.this.context.getString(R.string.download_folder_count, count));
			}
			
			// Read for both layouts and handed to the checkbox listener, so a checkbox change can
			// record this row in selectedItems.
			final long downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			final String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			final String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
			final long channelId = cursor.getLong(cursor.getColumnIndexOrThrow("channel_vid"));
			
			// The checkbox cannot take clicks or focus itself, so taps go to the list row instead.
			holder.checkBox.setClickable(false);
			holder.checkBox.setFocusable(false);
			holder.checkBox.setFocusableInTouchMode(false);
			// The listener is replaced before setChecked below, so the state change a recycled
			// checkbox makes is reported with this row's data and not the data of the row the view
			// showed before.
			holder.checkBox.setOnCheckedChangeListener(new DownloadedCheckedListener(
					DownloadedListAdapter.this, downloadId, channelId, path, mimeType));

			HashMap<String, Object> item = selectedItems.get(downloadId);
			// In select-all state every bound row is re-added through setItemSelected, which also
			// calls onCountChanged once for each row bound.
			if (allSelected) {
				setItemSelected(downloadId, channelId, path, mimeType, true);
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(item == null ? false : true);
			}
		}
	}

	/**
	 * True only for a non-empty list whose selection size equals the row count.
	 */
	public boolean isAllSelected() {
		int count = getCount();
		return (count > 0 && selectedItems.size() == count);
	}

	/**
	 * Works from selectedItems, not from views. Local mp4 entries also lose their file on disk and
	 * their history record by path. Each entry is then removed through DownloadHelper, by download
	 * id when the context is DownloadFolderActivity and by channel otherwise, before the cursor is
	 * requeried so the list reflects the deletion.
	 */
	public void deleteSelected() {
		if (selectedItems.size() == 0) {
			return;
		}

		Long[] ids = new Long[selectedItems.size()];
		selectedItems.keySet().toArray(ids);
		
		for(int i = 0; i < ids.length; i++) {
			HashMap<String, Object> item = selectedItems.get(ids[i]);
			long channelId = (Long)item.get("channelId");
			String mimeType = (String)(item.get("mimeType"));
			String path = (String)(item.get("path"));
			
			if("video/mp4-local".equals(mimeType) && !TextUtils.isEmpty(path)) {
				File file = new File(path);
				boolean result = file.delete();
				HistoryRecordManager.getInstance(context).getTable().deleteByUrl(path);
				LogUtils.verbose(path + " delete " + result);
			}
			
			if(context instanceof DownloadFolderActivity) {
				DownloadHelper.deleteDownloadedByID(context, ((Long)ids[i]).longValue());
			} else {
				DownloadHelper.deleteDownloadByChannel(context, channelId);
			}
		}

		getCursor().requery();
		checkEmpty();
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * If the superclass throws, a drop-down view is built and bound with a null cursor, which
	 * bindView ignores, so a blank row is returned instead of an exception.
	 */
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		try {
			return super.getDropDownView(position, convertView, parent);
		} catch (Exception e) {
			if(convertView == null) {
				convertView = newDropDownView(context, null, parent);
			}
			bindView(convertView, context, null);
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Cursor errors become null here and 0 in getItemId.
		try {
			return super.getItem(position);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		try {
			return super.getItemId(position);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A failure while creating or binding a row returns null instead of propagating.
		try {
			return super.getView(position, convertView, parent);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Finds each child once and stores it in the tag; bindView and toggleCheckbox read it back
		// on every use.
		View view = super.newView(context, cursor, parent);
		
		DownloadedViewHolder holder = new DownloadedViewHolder();
		
		holder.checkBox = (CheckBox) view.findViewById(R.id.delete);
		holder.thumbnail = (ImageView) view.findViewById(R.id.folder_img_bottom);
		holder.statusIcon = (ImageView) view.findViewById(R.id.folder_img_top);
		holder.durationText = (TextView) view.findViewById(R.id.recent_time);
		holder.coverImage = (AsyncImageView) view.findViewById(R.id.download_slot);
		holder.sizeText = (TextView) view.findViewById(R.id.download_title);
		holder.nameText = (TextView) view.findViewById(R.id.download_size);
		holder.progressText = (TextView) view.findViewById(R.id.download_duration);
		view.setTag(holder);
		return view;
	}
	
}
