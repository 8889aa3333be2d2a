/*
 * Keeps DownloadListActivity in step with the pager. On each page selection it ends edit mode and
 * marks only the matching tab as selected. It also stores that tab's index in currentTab, reloads
 * the current fragment and updates the storage size display.
 */
package com.zalnera.androidphone.ui.download;

import android.support.v4.view.ViewPager;

class DownloadListPageChangeListener implements ViewPager.OnPageChangeListener {

	final DownloadListActivity activity;
	DownloadListPageChangeListener(DownloadListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.setEditMode(false);
		activity.downloadedTab.setSelected(false);
		activity.downloadingTab.setSelected(false);
		activity.localTab.setSelected(false);
		// A position outside 0 to 2 leaves currentTab unchanged and no tab selected.
		switch (position) {
		case 0:
			activity.currentTab = 0;
			activity.downloadedTab.setSelected(true);
			break;
		case 1:
			activity.currentTab = 1;
			activity.downloadingTab.setSelected(true);
			break;
		case 2:
			activity.currentTab = 2;
			activity.localTab.setSelected(true);
			break;
		}
		DownloadListFragment fragment = activity.currentFragment();
		if (fragment != null) {
			fragment.reload();
		}
		// The storage size is refreshed even when no fragment is found.
		activity.storageView.updateStorageSize();
	}

}
