/*
 * Radio-mode layout that binds the play button, status text and title text and keeps them in step
 * with player state. setFullscreen treats its flag as "loading" and setLocked treats its flag as
 * "playing". Each picks a status string and a button image.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.pplauncher3.R;

class RadioLayout extends PlayerEventAdapter {
	final VideoPlayerController controller;

	public RadioLayout(VideoPlayerController controller) {
		this.controller = controller;
		playButton = (ImageView) controller.findViewById(R.id.radio_player_btn);
		statusText = (TextView) controller.findViewById(R.id.radio_status_text);
		titleText = (TextView) controller.findViewById(R.id.radio_title_text);
		// Clicks go to RadioPlayClickListener, which pauses or resumes playback and then calls
		// setLocked with the new state.
		playButton.setOnClickListener(new RadioPlayClickListener(this));
	}

	@Override
	public void showTitle(String title) {
		super.showTitle(title);
		this.titleText.setText(title);
	}

	@Override
	public void setFullscreen(boolean loading) {
		super.setFullscreen(loading);
		// The button shows the pause image while loading and the play image otherwise, the same
		// image setLocked picks for playing.
		if (loading) {
			statusText.setText(R.string.radio_loading);
			playButton.setImageResource(R.drawable.player_pausebtn);
		} else {
			statusText.setText(R.string.radio_playing);
			playButton.setImageResource(R.drawable.player_playerbtn);
		}
	}

	@Override
	public void setLocked(boolean isPlaying) {
		super.setLocked(isPlaying);
		if (isPlaying) {
			statusText.setText(R.string.radio_playing);
			playButton.setImageResource(R.drawable.player_playerbtn);
		} else {
			statusText.setText(R.string.radio_pause);
			playButton.setImageResource(R.drawable.player_pausebtn);
		}
	}

	@Override
	public void hideTitleBar() {
		super.hideTitleBar();

	}

	@Override
	public void showTitleBar() {
		super.showTitleBar();

	}

	private ImageView playButton;
	private TextView statusText;
	private TextView titleText;
}
