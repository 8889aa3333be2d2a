/*
 * Runnable that calls togglePlay only if delayedHide is still set when it runs;
 * ControllerGestureListener.onDown clears that flag.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

class GestureHintTask implements Runnable {
	final ControllerGeatureView controllerView;

	GestureHintTask(ControllerGeatureView controllerGeatureView) {
		this.controllerView = controllerGeatureView;
	}

	@Override
	public void run() {
		if (controllerView.delayedHide) {
			controllerView.listener.togglePlay();
		}
	}
}
