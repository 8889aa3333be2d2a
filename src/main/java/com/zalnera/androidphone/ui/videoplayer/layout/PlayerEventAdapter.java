/*
 * Implements every VideoPlayerCallback method with an empty body or a default return value.
 * Layouts such as PlayerControlsLayout and RadioLayout extend it and override only the events they
 * react to. Queries return fixed defaults: isPlaying gives false and getSeekBar gives null unless
 * a subclass overrides them.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;
import android.widget.SeekBar;

import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.danmu.DanmuSwitch;
import com.zalnera.androidphone.ui.videoplayer.logic.VideoPlayerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Every body is empty, so a subclass's call to super has no effect. It can be kept or dropped
 * without changing behaviour.
 */
public class PlayerEventAdapter implements VideoPlayerCallback {

	@Override
	public void showEpisodes(VideoAlbum info) {

	}

	@Override
	public void showVideoInfo(VideoItem info) {

	}

	@Override
	public void setTitleAndSubtitle(String title, String subtitle) {

	}

	@Override
	public void setTrackOptions(int defaultOption, final List<Integer> trackValues, List<String> trackTexts) {

	}

	@Override
	public void showError(String errorString) {

	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void showDialog(String title, String message, View.OnClickListener listener) {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void setControlsEnabled(boolean b) {

	}

	/**
	 * Subclasses receive the same two ints under their own parameter names, such as position and
	 * delta in PlayerControlsLayout; only the argument order carries meaning.
	 */
	@Override
	public void setDuration(int duration, int extra) {

	}

	@Override
	public void setLocked(boolean locked) {

	}

	@Override
	public void setVolume(int volume, int maxVolume) {

	}

	@Override
	public void setMuted(boolean muted) {

	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setPlaying(boolean isPlaying) {

	}

	@Override
	public void setBrightness(int brightness) {

	}

	@Override
	public void setProgress(int progress) {

	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onBufferUpdate(int extra) {

	}

	@Override
	public void onCompletion() {

	}

	@Override
	public void onSizeChanged(int width, int height) {

	}

	@Override
	public void resetPlayer() {

	}

	@Override
	public boolean isPlaying() {
		// With this default, a caller querying a layout that does not override isPlaying always
		// sees a stopped player.
		return false;
	}

	@Override
	public void setDanmuListener(DanmuSwitch danmuSwitch) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void release() {

	}

	@Override
	public void refreshView() {

	}

	@Override
	public void hideTitleBar() {

	}

	@Override
	public void showTitleBar() {

	}

	@Override
	public void toggleControls() {

	}

	@Override
	public void hideControls() {

	}

	@Override
	public SeekBar getSeekBar() {
		// Returns null by default, so a caller must check the result. Among the layouts shown,
		// PlayerControlsLayout overrides this to return its real SeekBar.
		return null;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void showControls() {

	}

	@Override
	public void showTitle(String pageTitle) {

	}

	@Override
	public void setFullscreen(boolean fullscreen) {

	}

	@Override
	public void showRelatedList(boolean fullScreen, ArrayList<FlaggedVideo> list) {

	}

	@Override
	public void showDownloadList(boolean filmCached, List<DownloadInfo> downloadInfos) {
		
	}

}
