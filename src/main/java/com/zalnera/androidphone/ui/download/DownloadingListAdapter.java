/*
 * Shows in-progress downloads from a list of DownloadInfo given through setDownloads and lets the
 * user pick some for deletion. getView builds or reuses a DownloadingViewHolder, fills in title,
 * progress, sizes, cover and status, and hooks the checkbox to a DownloadingCheckedListener for
 * that download. The selection is a set of download ids reported to the AdapterStateListener.
 * deleteSelected removes those entries from the list, passes the ids to DownloadManager and
 * reports when the list is empty; getCount stays 0 until setDownloads is called.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;

import java.util.ArrayList;
import java.util.HashSet;

public class DownloadingListAdapter extends BaseAdapter {
	private Context context;
	private AdapterStateListener listener;
	private boolean selectMode = false;
	private boolean allSelected = false;
	/**
	 * Held by reference, so deleteSelected removes entries from the caller's own list object.
	 */
	private ArrayList<DownloadInfo> downloads;
	/**
	 * mId values of the downloads picked for deletion.
	 */
	private HashSet<Integer> selectedIds = new HashSet<Integer>();
	
	public DownloadingListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * For channel types "2" and "3" a title ParseUtil reads as a positive number is wrapped in
	 * recent_lastview_subvideo. The result is video, two spaces, channel unless the video is null
	 * or equals the channel ignoring case, when the channel alone is shown; for example "Pilot"
	 * and "Show" give "Pilot  Show".
	 */
	private String buildTitle(DownloadInfo downloadInfo) {
		String channel = downloadInfo.channelName;
		String video = downloadInfo.videoTitle;
		
		if("2".equals(downloadInfo.channelType) || "3".equals(downloadInfo.channelType)) {
			if(ParseUtil.parseInt(video) > 0) {
				video = context.getString(R.string.recent_lastview_subvideo, video);
			}
		}
		
		if(video != null && !video.equalsIgnoreCase(channel)) {
			return video + "  " + channel;
		} else {
			return channel;
		}
	}
	
	/**
	 * Linear scan that removes the first entry whose mId matches.
	 */
	private void removeById(int id) {
		DownloadInfo info = null;
		for(DownloadInfo download : downloads) {
			if(download.mId == id) {
				info = download;
				break;
			}
		}
		downloads.remove(info);
	}

	/**
	 * Deselecting drops allSelected so later rebinds stop forcing rows checked.
	 */
	final void setItemSelected(DownloadInfo info, boolean selected) {
		if (selected) {
			selectedIds.add(info.mId);
		} else {
			selectedIds.remove(info.mId);
			allSelected = false;
		}
		notifySelectionChanged();
	}

	/**
	 * Maps the control code to a status string; codes without a case, such as 3 or 5, show the
	 * finish text.
	 */
	private int getStatusText(int status) {
		switch (status) {
		case 0:
			return R.string.download_status_wait;
		case 1:
			return R.string.download_status_start;
		case 2:
			return R.string.download_status_pause;
		case 4:
			return R.string.download_status_error;
		case 6:
			return R.string.download_status_pausing;
		default:
			return R.string.download_status_finish;
		}
	}
	private void checkEmpty() {
		if (getCount() == 0 && listener != null) {
			listener.onEmpty();
		}
	}

	private void selectAllIds() {
		for (DownloadInfo d : downloads) {
			selectedIds.add(d.mId);
		}
	}

	/**
	 * Reports the count and whether every row is selected; reaching a full count sets allSelected,
	 * but a lower count does not clear it here.
	 */
	private void notifySelectionChanged() {
		if (selectMode && listener != null) {
			boolean all = isAllSelected();
			if (all) {
				allSelected = true;
			}
			listener.onCountChanged(selectedIds.size(), all);
		}
	}

	/**
	 * Adds every id in the list, then rebinds so the visible checkboxes turn on.
	 */
	public void selectAll() {
		allSelected = true;
		selectAllIds();
		notifySelectionChanged();
		notifyDataSetChanged();
	}

	/**
	 * setChecked fires the checked-change listener that getView attached for this row.
	 */
	public void toggleCheckbox(AdapterView<?> viewAdapter, View view, int position, long id) {
		DownloadingViewHolder holder = (DownloadingViewHolder)view.getTag();
		
		boolean checked = holder.checkBox.isChecked();
		holder.checkBox.setChecked(!checked);
	}

	public void setListener(AdapterStateListener listener) {
		this.listener = listener;
	}

	public void setDownloads(ArrayList<DownloadInfo> downloads) {
		this.downloads = downloads;
	}

	/**
	 * Entering select mode starts from an empty set; leaving it keeps the ids.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if (this.selectMode) {
			selectedIds.clear();
			allSelected = false;
		}
	}

	public void clearSelection() {
		allSelected = false;
		selectedIds.clear();
		notifyDataSetChanged();
	}

	public boolean isAllSelected() {
		int count = getCount();
		return (count > 0 && selectedIds.size() == count);
	}

	/**
	 * Removes each selected download from the held list, then passes all ids to DownloadManager in
	 * one deleteAllTasks call.
	 */
	public void deleteSelected() {
		if (selectedIds.size() == 0) {
			return;
		}

		Integer[] ids = new Integer[selectedIds.size()];
		selectedIds.toArray(ids);
		int []taskIds = new int[ids.length];
		for(int i = 0; i < ids.length; i++) {
			removeById(ids[i]);
			taskIds[i] = ids[i];
		}
		
		DownloadManager.getInstance(context).deleteAllTasks(taskIds);
		
		checkEmpty();
	}

	@Override
	public int getCount() {
		return downloads == null ? 0 : downloads.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		DownloadingViewHolder holder;
		
		// Inflates and caches child views only for new rows; recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			holder = new DownloadingViewHolder(this);
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.downloading_list_item_new, null);
			
			holder.checkBox = (CheckBox) view.findViewById(R.id.delete);
			holder.coverImage = (AsyncImageView) view.findViewById(R.id.download_slot);
			holder.titleText = (TextView) view.findViewById(R.id.download_title);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
			holder.statusText = (TextView) view.findViewById(R.id.download_status_text);
			holder.speedText = (TextView) view.findViewById(R.id.download_speed);
			holder.sizeText = (TextView) view.findViewById(R.id.download_size);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DownloadingViewHolder)view.getTag();
		}
		
		// In select mode the checkbox takes the place of the size text.
		if (selectMode) {
			holder.sizeText.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.sizeText.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		}

		DownloadInfo download = downloads.get(position);
		if (download != null) {
			holder.titleText.setText(buildTitle(download));
			// Percent uses integer division of current*100 by total, so 30 of 120 bytes gives 25;
			// a total of 0 or less leaves 0.
			int per = 0;
			if (download.mTotalBytes > 0) {
				per = (int) (download.mCurrentBytes * 100 / download.mTotalBytes);
			}
			holder.progressBar.setProgress(per);
			
			holder.sizeText.setText(Formatter.formatFileSize(context, download.mCurrentBytes) + "/" + Formatter.formatFileSize(context, download.mTotalBytes));
			
			if(download.videoSolturl != null) {
				String url = download.videoSolturl.replace("/cp120/", "/cp308/");
				holder.coverImage.setImageUrl(url, R.drawable.default_image_horizontal);
			} else {
				holder.coverImage.setImageUrl(null, R.drawable.default_image_horizontal);
			}
			
			holder.statusText.setText(getStatusText(download.mControl));
			// 1: downloading
			if (download.mControl == 1) {
				// Only the active state shows the speed line, with an orange status color; other
				// states hide it.
				holder.statusText.setTextColor(context.getResources().getColor(R.color.orange));
				holder.speedText.setVisibility(View.VISIBLE);
				holder.speedText.setText(Formatter.formatFileSize(context, download.mSpeedBytes) + "/s");
			} else {
				holder.statusText.setTextColor(context.getResources().getColor(R.color.light_gray));
				holder.speedText.setVisibility(View.GONE);
			}
			
			holder.checkBox.setClickable(false);
			holder.checkBox.setFocusable(false);
			holder.checkBox.setFocusableInTouchMode(false);
			// The listener is replaced before setChecked below, so a recycled checkbox reports its
			// change for this download and not the one it showed before.
			holder.checkBox.setOnCheckedChangeListener(new DownloadingCheckedListener(
					DownloadingListAdapter.this, download));

			// While all are selected, each drawn row re-adds its id, which also calls
			// onCountChanged once for every row drawn.
			if (allSelected) {
				holder.checkBox.setChecked(true);
				setItemSelected(download, true);
			} else {
				boolean selected = selectedIds.contains(download.mId);
				if (selected) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
			}
		}
		return view;
	}
}
