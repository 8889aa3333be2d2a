/*
 * Maps a 0–100 seek bar position onto the window's screen brightness and writes each change back
 * to the window straight away.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final PlayerLayout panel;

	private final Window window;

	BrightnessSeekListener(PlayerLayout panel, Window window) {
		this.panel = panel;
		this.window = window;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		WindowManager.LayoutParams param = this.window.getAttributes();
		// Progress 50 gives 0.5. Progress 0 gives 0.0, which the lower bound raises to 0.01, so
		// the far end of the bar never writes zero.
		param.screenBrightness = progress / 100.0f;
		if (param.screenBrightness > 1) {
			param.screenBrightness = 1;
		} else if (param.screenBrightness < 0.01) {
			param.screenBrightness = 0.01f;
		}
		this.window.setAttributes(param);
	}
}
