package com.zalnera.androidphone.layout;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;

import java.util.List;

/**
 * Operations the controller uses to query and drive playback. It is installed through
 * setControlCall on MediaControllerBase.
 */
public interface MediaControllerBase$IControlCall {

		void showPlayerControls();

		PlayItem getPlayInfo();

		boolean isLocked();

		boolean isPrepared();

		PlaySource getPlayer();

		void playNext();

		void exitFullScreen();

		void pausePlayback();

		int getDuration();

		boolean isHd();

		String getCoverUrl();

		boolean isLive();

		int getCurrentPosition();

		String getVideoTitle();

		void resumePlayback();

		void stopPlayback();

		List<DownloadInfo> getDownloadList();

		boolean isLandscape();

		void reloadVideo();

		int getProgress();

		void seekTo(int pos);

		void setSelection(int streamId, boolean closeController);

		void setVideo(Video item);

		void setPlayInfo(VideoItem item);

		void setDownload(DownloadInfo downloadInfo);

		void setControllerMode(MediaControllerBase$ControllerMode mode);

		void setLocked(boolean locked);

		int getStatus();

		void setQuality(int typeSD, boolean canSave);

		void setMuted(boolean flag);

		boolean isSupported(int type);

		void setSpeed(int speed);

		boolean isFullScreen();

		ChannelDetail getSeries();

		void setRate(int rate);

		String getStreamUrl();

		void setAspect(int position);

		long getBufferedDuration();

		void setAudioTrack(int trackId);

		void setBrightness(int brightness);

		boolean isMute();

		boolean isSeekable();

		boolean isInitialized();

		void retry();

		boolean isLoading();

		boolean isFinished();

		boolean isNetworkAvailable();

		long getStartTime();

		long getEndTime();

		String getSource();

		void refresh();

		void skipAd();

		void release();

		boolean isPlayingAd();

		int getVideoHeight();

		String getFormat();

		int getBufferPercent();

		ChannelInfo getChannel();

		Video getVideo();

		VideoItem getRawPlayInfo();

}
