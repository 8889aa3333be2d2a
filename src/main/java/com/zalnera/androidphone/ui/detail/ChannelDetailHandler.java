/*
 * Runs ChannelDetailFragment's message codes on the thread whose Looper was current when the
 * fragment was constructed, so worker threads report results through sendEmptyMessage. 1000 shows
 * the loaded channel, 1001 and 1003 show errors and schedule a retry, 1002 shows an error without
 * a retry, 1004 applies a video list and 1011 reports a JSON parse failure.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.VideoPlayerFragment;

import java.util.ArrayList;

class ChannelDetailHandler extends Handler {

    /**
     * Holds a strong reference to the fragment for as long as the handler or its queued messages
     * are alive.
     */
    final ChannelDetailFragment owner;

    ChannelDetailHandler(ChannelDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Marks loading done, then updates episode visibility before the cached channel's
            // first video is played.
            case 1000:
                owner.loading = false;
                owner.updateEpisodeState();
                owner.showCachedChannel();
                break;

            case 1003:
                owner.playerFragment.showError(VideoPlayerFragment.PlayError.EPISODE_OFFLINE);
                // Drops any further 1003 already queued, so repeated reports give one error and
                // one retry.
                owner.handler.removeMessages(1003);
                owner.loading = false;
                owner.updateEpisodeState();
                // The retry is posted on the fragment's view 3 seconds later.
                owner.scheduleRetry();
                break;

            case 1001:
                owner.playerFragment.showError(VideoPlayerFragment.PlayError.DETAIL_REQUEST_ERROR);
                owner.loading = false;
                owner.scheduleRetry();
                break;

            // No retry is scheduled, so the error stays shown until another request comes in.
            case 1002:
                owner.playerFragment.showError(VideoPlayerFragment.PlayError.DETAIL_REQUEST_ERROR);
                owner.handler.removeMessages(1002);
                owner.loading = false;
                break;

            case 1004: {
                @SuppressWarnings("unchecked")
                ArrayList<Video> videos = (ArrayList<Video>) msg.obj;
                try {
                    // Errors while applying are swallowed, so isLoadingRecommend is still cleared.
                    owner.applyVideoList(videos);
                } catch (Exception e) {
                    // 忽略
                }
                owner.isLoadingRecommend = false;
                break;
            }

            // A parse failure shows a toast, ends the recommend loading state and retries after 3
            // seconds.
            case 1011:
                Toast.makeText(owner.getActivity(), R.string.hit_prase_json_failure,
                        Toast.LENGTH_SHORT).show();
                owner.isLoadingRecommend = false;
                owner.scheduleRetry();
                break;

            default:
                break;
        }
    }
}
