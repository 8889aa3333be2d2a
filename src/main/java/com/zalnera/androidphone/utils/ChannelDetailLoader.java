/*
 * Loads a channel's detail on a background thread and reports to the controller's handler by
 * message code: 1000 when videos are ready, 1001 on load failure, 1002 without network and 1003
 * when no videos are found. It reads the controller's channelInfo and context, and sets detailInfo
 * before posting.
 */
package com.zalnera.androidphone.utils;

import android.os.Message;
import com.zalnera.android.util.LogUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;

import java.lang.ref.WeakReference;

class ChannelDetailLoader extends Thread {

	final DetailController owner;

	private ChannelInfo channel = null;

	/**
	 * Every step in run goes through this reference rather than the owner field.
	 */
	private WeakReference<DetailController> reference;

	private int view_from;

	public ChannelDetailLoader(DetailController owner,
			DetailController onwer1, ChannelInfo channel, int view_from) {

		this.owner = owner;
		this.channel = channel;
		reference = new WeakReference<DetailController>(onwer1);
		this.view_from = view_from;
	}

	@Override
	public void run() {

		try {
			if (!PlayerUtils.getInstance().isNetworkAvailable(
					reference.get().context)) {
				reference.get().handler
						.sendEmptyMessage(1002);
				return;
			}

			ChannelInfo channelInfo = reference.get().channelInfo;
			long siteid = channelInfo.getSiteid();
			long vid = channelInfo.getVid();

			ChannelDetail channelDetail = null;

			// A positive site id is tried first; otherwise the vid is used directly.
			long id = siteid > 0 ? siteid : vid;

			// Up to two attempts, with failures logged. If the site id gives no videos and differs
			// from the vid, id switches to the vid and count resets: with siteid 5 and vid 9, the
			// vid gets one attempt at count 1.
			for (int count = 0; count < 2; count++) {

				try {

					channelDetail = DataService
							.get(reference.get().context)
							.getChannelDetailByVid(id);

				} catch (Exception e) {
					LogUtils.error("" + e);
				}

				// fall back to the vid when the request by site id gave no videos
				if (siteid == id && (channelDetail == null || channelDetail.getVideos().isEmpty()) && id != vid) {

					channelDetail = null;
					count = 0;
					id = vid;
				}

				if (channelDetail != null) {
					break;
				}
			}

			// Only a vid request is checked here; a null result or one for another vid is a
			// failure.
			if (id == vid && (channelDetail == null || channelInfo.getVid() != channelDetail.getVid())) {

				reference.get().handler.sendEmptyMessage(1001);
				return;  
			}

			if (channelDetail.getVideos() != null
					&& !channelDetail.getVideos().isEmpty()) {

				channelDetail.getChannels().clear();

				reference.get().detailInfo = channelDetail;

				Message msg= reference.get().handler.obtainMessage(1000,view_from,0);
				msg.sendToTarget();
				return;
			}

			// 有子频道标签，获取默认子频道的所有分集
			if (channelDetail.hasChannels()) {
				DetailUtils.fillVideos(channelDetail.getVideos(), reference.get().context,
						channelDetail.index, channelDetail.flag);
			}

			if (channelDetail.getVideos() != null
					&& !channelDetail.getVideos().isEmpty()) {

				reference.get().detailInfo = channelDetail;
				// arg1 carries view_from, so the handler binds the fragment that showDetail opened.
				reference.get().handler.obtainMessage(1000, view_from, 0).sendToTarget();
				return;
			}

			// The detail is stored even without videos before 1003 is posted.
			reference.get().detailInfo = channelDetail;
			reference.get().handler
					.sendEmptyMessage(1003);
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
	}
}
