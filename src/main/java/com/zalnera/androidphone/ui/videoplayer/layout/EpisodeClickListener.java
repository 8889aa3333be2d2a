/*
 * Handles taps on the rows of the track list; each row's tag holds its track id.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;
import android.widget.TextView;

class EpisodeClickListener implements View.OnClickListener {

	/**
	 * Holds the id of the track that was playing when the list was built, not its position.
	 */
	private final int currentIndex;

	final PlayerLayout panel;

	EpisodeClickListener(PlayerLayout panel, int currentIndex) {
		this.panel = panel;
		this.currentIndex = currentIndex;
	}

	@Override
	public void onClick(View v) {

		int targetIndex = ((Integer) v.getTag()).intValue();
		// Tapping the current track only closes the panel. Any other row switches the track and
		// copies its text into the quality label.
		if (targetIndex != this.currentIndex) {
			this.panel.controller2.controlCall.setTrack(targetIndex);
			this.panel.qualityText.setText(((TextView) v).getText());
		}
		this.panel.isPlaying();
	}

}
