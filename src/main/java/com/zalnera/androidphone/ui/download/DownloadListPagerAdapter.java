/*
 * Pager adapter that hands out the activity's three prebuilt list fragments instead of creating
 * new ones.
 */
package com.zalnera.androidphone.ui.download;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class DownloadListPagerAdapter extends FragmentPagerAdapter {

	final DownloadListActivity activity;

	public DownloadListPagerAdapter(DownloadListActivity activity,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The pager asks only for positions 0 to 2, so the default branch in getItem is just a
		// fallback.
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null if the activity has not built the matching fragment yet.
		DownloadListFragment fragment = null;
		// Position 0 gives downloaded, 1 downloading and 2 local, as the tabs number them. Any other
		// position falls back to downloaded.
		switch (position) {
		case 0:
			fragment = activity.downloadedFragment;
			break;
		case 1:
			fragment = activity.downloadingFragment;
			break;
		case 2:
			fragment = activity.localFragment;
			break;
		default:
			fragment = activity.downloadedFragment;
			break;
		}
		return fragment;
	}

}
