/*
 * Keeps the episodes the user has picked for download, read and changed by the download item click
 * listeners. The list is created lazily, so getSelected returns null until addDownloadable,
 * toggleSelection or removeSelected first runs. Membership goes through List.contains, so the add
 * paths never insert an episode that is already present.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.Context;

import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.provider.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadSelectionStore {

	private List<FlaggedVideo> selected;

	/**
	 * Virtual episodes are looked up by vid alone, others by play code and vid.
	 */
	private boolean isDownloaded(Context context, Video episode) {
		return episode.isVirtual() ? DownloadHelper.isVirtualExist(context,
				episode.getVid()) : DownloadHelper.isExist(context,
				episode.getPlayCode(), episode.getVid());
	}

	public List<FlaggedVideo> getSelected() {
		return selected;
	}

	/**
	 * Adds each episode that is neither selected nor already downloaded; e.g. of three, one
	 * selected and one downloaded, only the third is added.
	 */
	public void addDownloadable(Context context, List<FlaggedVideo> vids) {
		if (vids == null) {
			return;
		}
		for (FlaggedVideo downloadable : vids) {
			if (selected == null) {
				selected = new ArrayList<FlaggedVideo>();
			}
			if (!selected.contains(downloadable)
					&& !isDownloaded(context, downloadable)) {
				selected.add(downloadable);
			}
		}
	}

	public void toggleSelection(FlaggedVideo episode) {
		if (episode == null) {
			return;
		}
		if (selected == null) {
			selected = new ArrayList<FlaggedVideo>();
		}
		if (!selected.contains(episode)) {
			selected.add(episode);
		} else {
			selected.remove(episode);
		}
	}

	/**
	 * With no list yet it creates an empty one and returns, since there is nothing to remove.
	 */
	public void removeSelected(List<FlaggedVideo> vids) {
		if (vids == null) {
			return;
		}
		for (FlaggedVideo downloadable : vids) {
			if (selected == null) {
				selected = new ArrayList<FlaggedVideo>();
				return;
			}
			if (selected.contains(downloadable)) {
				selected.remove(downloadable);
			}
		}
	}

	public void clearSelection() {
		if (selected != null) {
			selected.clear();
		}
	}

	/*
	 * 有选中项，且每个分集都已选中或已下载时返回true
	 * */
	public boolean isAllSelectedOrDownloaded(Context context,
			List<FlaggedVideo> episodes) {
		// An empty selection returns false even when every episode is downloaded; isAllDownloaded
		// reports that case.
		if (selected == null || selected.size() == 0) {
			return false;
		}		
		for (FlaggedVideo episode : episodes) {
			if (!selected.contains(episode) && !isDownloaded(context, episode)) {
				return false;
			}
		}
		return true;
	}

	/*
	 * 每个分集都已下载时返回true
	 * */
	public boolean isAllDownloaded(Context context, List<FlaggedVideo> episodes) {
		// An empty episode list yields true.
		for (FlaggedVideo episode : episodes) {
			if (!isDownloaded(context, episode)) {
				return false;
			}
		}
		return true;
	}

}
