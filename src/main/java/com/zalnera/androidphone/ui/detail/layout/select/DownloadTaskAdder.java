/*
 * Decides whether a batch of episodes may be downloaded and queues them with DownloadManager.
 * download copies the list; checkPurchased then blocks the batch when any paid episode lacks a
 * valid purchase; checkAndDownload stops on mobile data without mobile download enabled and
 * otherwise calls DownloadHelper.check. addDownloadTasks runs either directly or later from
 * DownloadConfirmListener, and tipToast is shared with DownloadTaskListener so each new tip can
 * cancel the last one.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查购买状态和网络设置后，添加下载任务
 */
public class DownloadTaskAdder {

	/**
	 * Used for resources, toasts, dialogs and downloads; it must be an Activity when
	 * checkPurchased shows the login tip, because it is cast there.
	 */
	Context context;
	/**
	 * Last tip toast shown by DownloadTaskListener, kept so the next task-add callback can cancel
	 * it.
	 */
	Toast tipToast;

	public DownloadTaskAdder(Context context) {
		this.context = context;
	}

	/**
	 * 下载按钮处理逻辑
	 * 
	 * @param album
	 * @param episodes
	 * @param adapter
	 * @param position
	 * @param purchaseData
	 */
	public void download(ChannelDetail album,
			List<FlaggedVideo> episodes, BaseAdapter adapter, int position,
			List<com.zalnera.android.data.model.content.ChannelDetail> purchaseData) {
		if (album == null || episodes == null || adapter == null) {
			return;
		}

		// Works on a copy, so later changes to the caller's list do not alter the batch being
		// checked and queued.
		List<FlaggedVideo> list = new ArrayList<FlaggedVideo>();
		list.addAll(episodes);
		// 检测是否购买
		if (checkPurchased(album, list, purchaseData)) {
			checkAndDownload(album, list, adapter, position);
		}

	}

	private boolean checkPurchased(ChannelDetail album,
			List<FlaggedVideo> episodes, List<com.zalnera.android.data.model.content.ChannelDetail> purchaseData) {
		// Stays true unless a paid episode without a matching purchase is found; episodes whose
		// pay is not "1" are not checked.
		boolean isPurchased = true;
		FlaggedVideo v = null;

		for (FlaggedVideo s : episodes) {
			if ("1".equals(s.pay)) { // 收费视频

				// Missing purchase data fails the whole batch at the first paid episode, with an
				// error tip rather than the not-bought tip.
				if (purchaseData == null) {
					DetailUtils.makeTipToast(context.getResources().getString(R.string.get_buy_state_err), context);
					return false;
				}
				
				// 检测是否购买
				boolean isBought = false;
				// Every record is scanned even after a match; isBought only ever moves from false
				// to true.
				if (purchaseData != null && purchaseData.size() > 0) { 
					for (com.zalnera.android.data.model.content.ChannelDetail record : purchaseData) {
						if (record.getChannel() != null) {
							// A record counts when its channel id matches and it is either paid
							// and unexpired, or priced 0.0 while the user is VIP.
							if (record.getChannel().getChannelId() == s.vid
									&& ((record.isUserBuyed() && !record.isBuyedExpired())
											|| (record.getChannel().getListPrice() == 0.0 && AccountUtils
													.isVipUser(context)))) {
								isBought = true;
							}
						}
					}

				}
				// The first unbought episode stops the scan and is the one named in the tip; e.g.
				// with episodes 1 and 3 paid, 1 bought and 3 not, the tip names 3.
				if (!isBought) {
					isPurchased = false;
					v = s;
					break;
				}
			}
		}

		if (!isPurchased && v != null) {
			// Logged-in users are told which episode is missing; others get a login prompt with
			// request code 10010 instead.
			if (AccountPreferences.getLogin(context)) {
				DetailUtils.makeTipToast(
						context.getResources().getString(R.string.notbuyed, v.title), context);
			} else {
				DetailUtils.showLoginTip((Activity)context, context.getString(R.string.dialog_title), null, 10010);
			}
		}
		return isPurchased;
	}

	private void checkAndDownload(ChannelDetail album,
			List<FlaggedVideo> episodes, BaseAdapter adapter, int position) {
		// On mobile data with mobile download off, only an informational dialog is shown and
		// nothing is queued.
		if (NetworkUtils.isMobileNetwork(context)
				&& !ConfigUtil.isMobileDownloadEnabled(context)) {
			new AlertDialog.Builder(context)
					.setNegativeButton(R.string.unicom_i_know, null)
					.setTitle(R.string.prompt)
					.setMessage(R.string.prompt_setting_mobile_download_text)
					.create().show();
		} else {
			// The listener carries the same arguments so that, if check defers to a confirmation,
			// its click can still queue this batch.
			DownloadConfirmListener mCallback = new DownloadConfirmListener(this,album, episodes, adapter,position);
			// On true the batch is queued right away; on false nothing is queued here, and only
			// mCallback can still do it.
			boolean success = DownloadHelper.check(context, true, true,mCallback, null, album.hasChannels());
			if (success) {
				addDownloadTasks(album, episodes, adapter, position);
			}
		}
	}

	/**
	 * ft receives the position argument from download and is stored on every task unchanged.
	 */
	final void addDownloadTasks(ChannelDetail album,List<FlaggedVideo> episodes, BaseAdapter adapter, int ft) {
		if (album == null || episodes == null || adapter == null) {
			return;
		}

		DownloadManager downloadManager = DownloadManager.getInstance(context);

		for (FlaggedVideo episode : episodes) {
			// Episodes already present in the download store are skipped, using the same virtual
			// or regular lookup as DownloadSelectionStore.
			boolean isExisted = episode.isVirtual() ? DownloadHelper
					.isVirtualExist(context, episode.getVid()) : DownloadHelper
					.isExist(context, episode.getPlayCode(), episode.getVid());
			if (isExisted) {
				continue;
			}

			DownloadInfo downloadInfo = new DownloadInfo();
			downloadInfo.mPackage = context.getPackageName();

			downloadInfo.channelVid = album.getVid();
			downloadInfo.channelName = album.getTitle();
			downloadInfo.videoId = episode.getVid();
			downloadInfo.ft = ft;
			downloadInfo.mTitle = SyncManager.buildTitle(album, episode); // 下载时的标题

			downloadInfo.channelImgurl = album.getImgurl();
			downloadInfo.channelAct = album.getAct();
			downloadInfo.channelMark = album.getMark();
			downloadInfo.channelDuration = (int) episode.duration;

			downloadInfo.videoTitle = episode.getTitle();
			downloadInfo.videoSolturl = episode.sloturl;

			downloadInfo.channelVt = album.vt;

			// Albums with channels get virtual tasks carrying the episode's web URL, extid and
			// site id as text; others become plain mp4 tasks, and channelType is set the same way
			// in both branches.
			if (album.hasChannels()) {
				downloadInfo.mMimeType = "video/virtual";
				downloadInfo.virtualWeburl = episode.url;
				downloadInfo.virtualExtid = episode.extid;
				downloadInfo.virtualSiteid = episode.siteId + "";
				downloadInfo.channelType = album.getType();
			} else {
				downloadInfo.mMimeType = "video/mp4";
				downloadInfo.channelType = album.getType();
			}

			// Each task gets its own listener holding the whole batch, which DownloadTaskListener
			// uses to recognise the last episode.
			IDownloadListener dl = new DownloadTaskListener(this,downloadManager, adapter, episodes, episode);

			downloadManager.addTask(downloadInfo, dl);
		}
	}

}
