/*
 * Shows a channel's detail. showDetail starts a ChannelDetailLoader for the given site id and vid,
 * then at once commits a fragment chosen by view_from into the bottom container. The loader's
 * later message on handler binds the loaded detail into that fragment. The loader and
 * DetailMessageHandler read and write detailInfo, channelInfo, fragment and context directly.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.detail.BriefIntroFragment;
import com.zalnera.androidphone.ui.detail.DownloadFragment;
import com.zalnera.androidphone.ui.detail.SubsetFragment;

public class DetailController {

	private Thread loadThread;

	ChannelDetail detailInfo;

	ChannelInfo channelInfo;

	private int vid;

	private int siteId;

	private Activity activity;

	private int position;

	Fragment fragment;

	Context context;

	/**
	 * Created with the controller, so it runs on the looper of the thread that builds the
	 * controller.
	 */
	final Handler handler = new DetailMessageHandler(this);

	/**
	 * The context must be an Activity, since it is cast for the fragment manager.
	 */
	public DetailController(Context context) {

		this.context = context;
		activity = (Activity) context;

	}

	private void loadChannelDetail(int siteId, int vid, int view_from) {

		ChannelInfo detailInfo = new ChannelInfo();
		detailInfo.setSiteid(siteId);
		detailInfo.setVid(vid);

		if (detailInfo != null) {

			channelInfo = detailInfo;
			channelInfo.setContent("");
			// Clears data from any earlier load before the new one starts.
			this.detailInfo = null;

			if (NetworkUtils.isNetworkAvailable(context)) {

				loadThread = new ChannelDetailLoader(this, this, channelInfo,
						view_from);
				loadThread.start();
			} else {

				// Without network the error message is posted and no thread starts.
				handler.sendEmptyMessage(1002);
			}
		}
	}

	public void showDetail(Context context, int sid, int vid, int view_from,
			int position) {

		this.context = context;
		this.siteId = sid;
		this.vid = vid;
		this.position = position;

		// The load starts before fragment is assigned; fragment is set by the end of this method
		// for a 1000 message to use.
		loadChannelDetail(sid, vid, view_from);

		FragmentTransaction fragmentTransaction = activity
				.getFragmentManager().beginTransaction();

		fragmentTransaction.setCustomAnimations(
				R.animator.fragment_open_enter,
				R.animator.fragment_close_exit,
				R.animator.fragment_open_enter_back,
				R.animator.fragment_close_exit_back);

		// Any other view_from still starts a load but commits no fragment.
		if (view_from == 0) {

			fragment = new BriefIntroFragment();
			fragmentTransaction.replace(R.id.bottom, fragment)
					.addToBackStack("brief").commit();
		} else if (view_from == 1) {

			fragment = new SubsetFragment();
			((SubsetFragment) fragment).setLayoutType(position);
			fragmentTransaction.replace(R.id.bottom, fragment)
					.addToBackStack("select").commit();

		} else if (view_from == 2) {

			fragment = new DownloadFragment();
			((DownloadFragment) fragment).setContext(activity);
			fragmentTransaction.replace(R.id.bottom, fragment)
					.addToBackStack("download").commit();
		}

	}

}
