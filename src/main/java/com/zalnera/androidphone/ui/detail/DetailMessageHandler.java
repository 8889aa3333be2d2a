/*
 * Runs the detail activity's load outcomes on the main thread, keyed by message code, writing
 * straight into its package-visible fields. Codes 1000 to 1003 end detail loading: 1000 updates
 * play state and plays the first video, 1001 and 1002 show the no-detail view, and 1003 shows an
 * offline error but still updates play state. Codes 1004 and 1011 end video-list loading.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.VideoPlayerFragment.PlayError;

import java.util.ArrayList;

class DetailMessageHandler extends Handler {
	
	final ChannelDetailActivity activity;
	
	DetailMessageHandler(ChannelDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
				// 载入详情完成
				Log.d("ChannelDetailActivity_PHONE", "<<<< MSG: LOAD_DETAIL_OK");
				
				// 处理详情载入完成
				activity.isDetailLoading = false;
				activity.loadingView.setVisibility(View.GONE);
				activity.noDetailView.setVisibility(View.GONE);
	
				// 更新播放状态
				activity.updatePlayState();
	
				// 载入并播放第一集
				activity.playFirstVideo();
				break;
			case 1001:
				// 载入详情失败
				Log.d("ChannelDetailActivity_PHONE", "<<<< MSG: LOAD_DETAIL_ERROR");
				activity.playerFragment.showError(PlayError.DETAIL_REQUEST_ERROR);
				activity.isDetailLoading = false;
				activity.loadingView.setVisibility(View.GONE);
				// true selects the poor-network image and text; the no-network case below passes
				// false.
				activity.showNoDetail(true);
				break;
			case 1002:
				// 网络连接失败
				Log.d("ChannelDetailActivity_PHONE", "<<<< MSG: NO_NETWORK");
				activity.playerFragment.showError(PlayError.DETAIL_REQUEST_ERROR);
				// Drops any other queued 1002 messages so repeated failures are handled once.
				activity.handler.removeMessages(1002);
				activity.isDetailLoading = false;
				activity.loadingView.setVisibility(View.GONE);
				activity.showNoDetail(false);
				break;
			case 1003:
				// 不可播，如下线
				Log.d("ChannelDetailActivity_PHONE", "<<<< MSG: NO_DETAIL");
				activity.playerFragment.showError(PlayError.EPISODE_OFFLINE);
				// Same for queued 1003 messages.
				activity.handler.removeMessages(1003);
				activity.isDetailLoading = false;
				activity.loadingView.setVisibility(View.GONE);
				activity.noDetailView.setVisibility(View.GONE);
	
				// Play state is still recomputed, but unlike 1000 no video is started.
				activity.updatePlayState();
				break;
			case 1004: {
				Log.d("ChannelDetailActivity_PHONE", "<<<< MSG: LOAD_VIDEOS_OK");
				ArrayList<Video> videos = (ArrayList<Video>) msg.obj;
				// Errors from onVideosLoaded are discarded so videosLoading is still cleared.
				try {
					activity.onVideosLoaded(videos);
				} catch (Exception e) {
				}
				activity.videosLoading = false;
				break;
			}
			case 1011: {
				// 载入视频失败
				Log.d("ChannelDetailActivity_PHONE", "<<<< MSG: LOAD_VIDEOS_FAILED");
				// On failure the loading view is hidden and a parse-failure toast is shown.
				activity.loadingView.setVisibility(View.GONE);
				Toast.makeText(activity.getApplicationContext(),
						R.string.hit_prase_json_failure, Toast.LENGTH_SHORT).show();
				activity.videosLoading = false;
				break;
			}
			default:
				break;
		}
	}
}
