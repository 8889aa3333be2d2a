/*
 * Splits an episode list into pages of columns times rows items and tracks which page is current.
 * buildPageInfos produces 1-based number-range labels for each page, while setCurrentPage or
 * selectPageOf choose the page whose 0-based slice getCurrentEpisodes returns.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.ui.detail.b.PageItem;

import java.util.ArrayList;

public class EpisodePager {

	private ArrayList<FlaggedVideo> episodes;
	private int columns;
	private int rows;
	private int currentPage;
	private boolean enabled;

	public EpisodePager(ArrayList<FlaggedVideo> episodes, int columns, int rows, boolean enabled) {
		this.episodes = episodes;
		this.columns = columns;
		this.rows = rows;
		this.enabled = enabled;
	}

	public ArrayList<PageItem> getPageInfos() {
		return DetailUtils.paginate(episodes, columns, rows);
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void selectPageOf(FlaggedVideo ep) {
		if (episodes != null && ep != null) {
			// Zero columns or rows would divide by zero, so in that case the page is left alone.
			if (columns != 0 && rows != 0) {
				int pos = episodes.indexOf(ep);
				// Only a page above 0 is written: with 20 per page, index 45 selects page 2, while
				// index 5 or a missing episode (indexOf gives -1, which divides to 0) keeps the
				// current page.
				if ((pos / (columns * rows)) > 0) {
					currentPage = pos / (columns * rows);
				}
			}
		}
	}

	public ArrayList<PageItem> buildPageInfos() {
		ArrayList<PageItem> pageInfos = null;
		if (episodes != null && episodes.size() > 0) {
			pageInfos = new ArrayList<PageItem>();
			// The page count comes from DetailUtils.getPageCount on the same size and grid.
			int pageCount = DetailUtils.getPageCount(episodes.size(), columns, rows);
			for (int i = 0; i < pageCount; i++) {
				// begin and end are 1-based and inclusive; with 20 per page and 45 episodes, page
				// 2 gives begin 41 and end 60, clamped to 45.
				int begin = (i) * (columns * rows) + 1;
				int end = (i + 1) * (columns * rows);
				if (end > episodes.size()) {
					end = episodes.size();
				}

				LogUtils.error("begin:" + begin + "end:" + end);

				PageItem info = new PageItem();
				// A page holding a single episode, e.g. 41 episodes leaving episode 41 alone on
				// page 2, gets only a start title.
				if (end > begin) {
					LogUtils.error("end>begin");
					info.startTitle = String.valueOf(begin);
					info.endTitle = String.valueOf(end);
					info.index = i;
				} else {
					LogUtils.error("end=begin");
					info.startTitle = String.valueOf(begin);
					info.index = i;
				}
				pageInfos.add(info);
			}
		}
		// Null when there are no episodes.
		return pageInfos;
	}

	public ArrayList<FlaggedVideo> getCurrentEpisodes() {
		ArrayList<FlaggedVideo> pageEpisodes = null;
		if (episodes != null) {
			pageEpisodes = new ArrayList<FlaggedVideo>();
			// The bounds are 0-based: page 2 with 20 per page and 45 episodes reads indexes 40 to
			// 44. A page past the end gives begin above end, so the result is empty, and null
			// entries are skipped.
			int beginIndex = (this.currentPage) * (columns * rows);
			int endIndex = (this.currentPage + 1) * (columns * rows) - 1;
			if (endIndex > episodes.size() - 1) {
				endIndex = episodes.size() - 1;
			}
			LogUtils.error("begin:" + beginIndex + "--end:" + endIndex);
			for (int i = beginIndex; i <= endIndex; i++) {
				if (episodes.get(i) != null) {
					pageEpisodes.add(episodes.get(i));
				}
			}
		}
		return pageEpisodes;
	}

	public int getCurrentPage() {
		return this.currentPage;
	}
}
