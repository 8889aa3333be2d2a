/*
 * Base layout for player controllers. It holds the controller mode, a lock flag, a network icon
 * and the IControlCall through which subclasses query and drive playback. Most PlaybackCallback
 * and lifecycle methods are empty hooks; onPlayComplete is the exception and forwards to
 * showControls or hideControls, which subclasses override. getBatteryIcon and updateNetworkIcon
 * provide shared icon logic for subclasses that supply the views.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.Bounds;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.network.unicom.NetworkSettings;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;
import com.zalnera.androidphone.ui.videoplayer.PlaybackCallback;

import java.util.List;

public class MediaControllerBase extends RelativeLayout implements PlaybackCallback {

	/**
	 * How the player's controller is laid out: none yet, full screen, half screen, or audio only.
	 */
	public enum ControllerMode {
		NONE, FULL, HALF, RAIDO
	}

	/**
	 * Operations the controller uses to query and drive playback. It is installed through
	 * setControlCall. Times are in ms unless named otherwise.
	 */
	public interface IControlCall {
		boolean isPlaying();
		void pause();
		void resume();
		void retry();
		void playNext();
		void toggleLock();
		boolean isLocked();
		void sendDanmu();
		void seekTo(int ms, boolean fromUser);
		void setVolume(int volume, boolean allowZero);
		int getDuration();
		int getCurrentPosition();
		/** The position on the seek bar's 0..1000 scale. */
		int getProgressValue();
		int getBufferPercent();
		boolean isPrepared();
		boolean isPreparing();
		boolean isBuffering();
		boolean isSeekable();
		int getVolume();
		boolean isAudioMode();

		/** The playing quality, 1 (low) to 4 (bd). */
		int getQuality();
		boolean hasQuality(int quality);
		void setTrack(int quality);
		int getQualityIndex();
		void setQualityIndex(int index);
		void switchToSmoothMode();
		void setQuality(int audioChannel);

		boolean isLive();
		boolean hasStartTime();
		long getStartTime();
		long getCurrentTime();
		long getLiveOffset();
		boolean hasTimeShift();
		boolean isServerTimeSet();
		long getServerTime();
		long getWindowDuration();
		long getServerEnd();
		long getTimeShift();
		String getChannelName();
		int getCurrentChannelId();
		void setChannel(int channelId);
		PlayItem getPlayInfo();

		boolean isVideoMode();
		boolean isDownloadMode();
		boolean isChannelMode();
		boolean isChannel();
		boolean isRestricted();
		boolean isShareable();
		boolean canChangeMode();
		boolean canToggleFullscreen();
		boolean needsFullscreen();
		void enterFullscreen();
		void setControlMode(ControllerMode mode);
		void closeSelf();

		VideoItem getCurrentVideoItem();
		ChannelDetail getChannelDetail();
		Video getCurrentVideo();
		PlaySource getPlayingVideo();
		List<DownloadInfo> getDownloadList();
		String getPlayUrl();
		void playVideoItem(VideoItem item);
		void selectDownload(DownloadInfo download);
		void selectFlaggedVideo(FlaggedVideo video);

		long getVideoId();
		Bounds getPreviewData();
		String getPreviewConfig();
		boolean isDlnaActive();
		void startDlna();
		void stopDlna();
		String getDlnaDeviceName();
		void setDanmuEnabled(boolean enabled);
		void setDanmuArea(int area);
		void setDanmuOverlap(boolean overlap);
		void onScreenshot();
		void onFadeOutEnd();
		boolean hasNext();
		int getScreenMode();
		int getScaleMode();
		void setScreenMode(int mode);
		void setScaleMode(int scale);
	}

	/**
	 * A public flag kept apart from IControlCall.isLocked; nothing in this class reads it.
	 */
	public boolean isLocked;
	/**
	 * Assigned by subclasses; updateNetworkIcon does nothing while it is null.
	 */
	public ImageView networkIcon;
	/**
	 * Null until setControlCall is called, so subclasses must not use it before that.
	 */
	public IControlCall controlCall;
	protected ControllerMode mode = ControllerMode.NONE;
	
	public MediaControllerBase(Context context) {
		super(context);
	}
	
	public MediaControllerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MediaControllerBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public void setControlCall(IControlCall controlCall) {
		this.controlCall = controlCall;
	}

	/**
	 * An empty hook for subclasses that show a title.
	 */
	public void setTitle(String title) {
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onPlayComplete(boolean completed) {

		// A completed playback shows the controls; an uncompleted one hides them.
		if (completed) {
			showControls();
		} else {
			hideControls();	
		}
	}

	public void onPlayStart() {
	}

	public void onPlayEnd() {
	}

	
	/**
	 * Always stores the new mode and reports whether it differed, so HALF to FULL returns true and
	 * FULL to FULL returns false.
	 */
	public boolean setMode(ControllerMode mode) { 
		boolean change = (this.mode != mode);
		this.mode = mode;
		return change;
	}

	@Override
	public void onPlayProgress(int position) {
	}

	@Override
	public void onPlayError(int fatal, int detail0, int detail1) {
	}

	public void hideControls() {
	}

	public void showControls() {
	}

	public void onPause() {
	}

	/**
	 * Charging maps to the charge icon; not charging, full and discharging share the plain icon;
	 * unknown and any other status map to the unknown icon.
	 */
	protected int getBatteryIcon(int status) {
		int iconResource;
		switch (status) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
				iconResource = R.drawable.stat_sys_battery_charge;
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			case BatteryManager.BATTERY_STATUS_FULL:
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				iconResource = R.drawable.stat_sys_battery;
				break;
			case BatteryManager.BATTERY_STATUS_UNKNOWN:
			default:
				iconResource = R.drawable.stat_sys_battery_unknown;
				break;
		}
		return iconResource;
	}
	
	@Override
	public void onStatusChanged(int what) {
	}

	/**
	 * isFullMode, isHalfMode and isRadioMode each compare the stored mode with one enum value.
	 */
	public boolean isFullMode() {
		return (ControllerMode.FULL == mode);
	}
	
	public boolean isHalfMode() {
		return (ControllerMode.HALF == mode);
	}

	public boolean isRadioMode() {
		return (ControllerMode.RAIDO == mode);
	}

	/**
	 * The base returns null; subclasses with a fullscreen button override it.
	 */
	public Button getFullscreenButton() {
		return null;
	}

	/**
	 * On a mobile network the icon depends on NetworkSettings.isUnicomUser; on any other network,
	 * or when a subclass asks to hide it, the icon is set to GONE.
	 */
	protected void updateNetworkIcon() {
        if (shouldHideNetworkIcon()) {
            if (networkIcon != null)
                networkIcon.setVisibility(View.GONE);
        } else {
            if (networkIcon != null) {
                if (NetworkUtils.isMobileNetwork(getContext())) {
                    if (NetworkSettings.isUnicomUser(getContext())) {
                        networkIcon.setImageResource(R.drawable.player_unicom);
                        networkIcon.setVisibility(View.VISIBLE);
                    } else {
                        networkIcon.setImageResource(R.drawable.player_3g);
                        networkIcon.setVisibility(View.VISIBLE);
                    }

                } else {
                    networkIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A subclass hook; the base never hides the icon.
     */
    protected boolean shouldHideNetworkIcon() {
        return false;
    }

	/**
	 * The base returns -1; subclasses override it to supply a mode.
	 */
	public int getDefaultMode() {
		return -1;
	}
}
