/*
 * Background thread that fetches a ChannelDetail through DataService for the activity's
 * channelInfo, first by site id when it is positive and then by vid. The detail is stored in
 * detailInfo before the matching code goes to the activity's handler: 1000 when videos exist, 1003
 * when none could be found, 1001 when the request failed or returned another vid, 1002 when
 * offline. Any exception ends run with only a log line.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.utils.PlayerUtils;

import java.lang.ref.WeakReference;

/**
 * Video detail info loader.
 */
class ChannelDetailLoader extends Thread {

    /**
     * Read again through get() at each use; once the activity is collected, get() returns null and
     * the next dereference throws into the outer catch.
     */
    private WeakReference<ChannelDetailActivity> activityRef;
    /**
     * Only this reference receives subChannelVid and pendingPlay; every other field goes through
     * activityRef.
     */
    final ChannelDetailActivity owner;

    public ChannelDetailLoader(ChannelDetailActivity activity, ChannelDetailActivity context) {
        owner = activity;
        activityRef = new WeakReference<ChannelDetailActivity>(context);
    }

    @Override
    public void run() {
        try {
            final Context context = activityRef.get();
            boolean networkAvailable = PlayerUtils.getInstance().isNetworkAvailable(context);
            if (!networkAvailable) {
                activityRef.get().handler.sendEmptyMessage(1002);
                return;
            }
            ChannelInfo channelInfo = activityRef.get().channelInfo;
            long sid = channelInfo.getSiteid();
            long vid = channelInfo.getVid();
            // Site id 7 with vid 42 asks for 7 first; a site id of 0 or less asks for the vid
            // directly.
            long requestId = sid > 0 ? sid : vid;
            ChannelDetail detailResult = null;
            // Two loop passes in all, shared between the site-id request and the vid request.
            int attemptCount = 2;

            // 尝试两次
            for (int i = 0; i < attemptCount; i++) {
                try {
                    // A failed call only logs, so detailResult keeps its earlier value, which is
                    // null on the first pass.
                    detailResult = DataService.get(activityRef.get()).getChannelDetailByVid(requestId);
                } catch (Exception e) {
                    LogUtils.error("" + e);
                }
                // Only the site-id request records whether the result holds the wanted vid.
                if (sid == requestId) {
                    // A non-null result with no videos falls to the else branch and counts as a
                    // failed site lookup.
                    if (detailResult != null && !detailResult.getVideos().isEmpty()) {
                        // 记录分集中是否包含该vid
                        if (detailResult.findVideo(vid) != null) {
                            // The site id result contains the wanted vid. pendingPlay is only ever
                            // set true here and never cleared.
                            owner.subChannelVid = vid;
                            // Both fields are written on owner, not on the activity behind
                            // activityRef.
                            owner.pendingPlay = true;
                        } else {
                            // 0 means the site result does not contain the wanted vid.
                            owner.subChannelVid = 0L;
                        }
                    } else if (requestId != vid) {
                        // 如果请求不成功，则使用vid再请求
                        detailResult = null;
                        // Setting i to 0 lets the loop's i++ make it 1, so the vid gets exactly
                        // one attempt: with sid 7 and vid 42 a failure at pass 0 gives a single
                        // request for 42 at pass 1.
                        i = 0;
                        requestId = vid;
                    }
                }
                // 成功则终止循环
                if (detailResult != null) {
                    // The first non-null result ends the loop, so a successful site-id request is
                    // never followed by a vid request.
                    break;
                }
            }

            // A null result or a vid mismatch is an error only when the last request was by vid;
            // asking for vid 42 and getting a detail for 43 sends 1001.
            if (requestId == vid && (detailResult == null || channelInfo.getVid() != detailResult.getVid())) {
                activityRef.get().handler.sendEmptyMessage(1001);
                return;
            }
            // 有分集
            if (detailResult.getVideos() != null && !detailResult.getVideos().isEmpty()) {
                // 清除子频道
                detailResult.getChannels().clear();
                // Sub-channels are cleared before the result is published, so the fragment treats
                // it as a plain episode list.
                activityRef.get().detailInfo = detailResult;
                activityRef.get().handler.sendEmptyMessage(1000);
                return;
            }

            // 有子频道标签，获取默认子频道的所有分集
            if (detailResult.hasChannels()) {
                // For a detail made of sub-channels, the default sub-channel's index is stored and
                // DetailUtils fills its episodes into the result's video list.
                activityRef.get().subChannelIndex = detailResult.index;
                DetailUtils.fillVideos(detailResult.getVideos(), activityRef.get(),
                        detailResult.index, detailResult.flag);
            }

            // The detail is published on both paths; 1003 marks an episode list that is still
            // empty after filling.
            if (detailResult.getVideos() != null && !detailResult.getVideos().isEmpty()) {
                activityRef.get().detailInfo = detailResult;
                activityRef.get().handler.sendEmptyMessage(1000);
            } else {
                activityRef.get().detailInfo = detailResult;
                activityRef.get().handler.sendEmptyMessage(1003);
            }

        } catch (Exception e) {
            // Any failure, a null activity included, ends the thread with only a log line and no
            // handler message.
            LogUtils.error("" + e);
        }
    }
}
