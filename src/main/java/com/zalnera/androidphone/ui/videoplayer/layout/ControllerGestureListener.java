/*
 * Turns touch gestures on the controller view into player actions. Horizontal scrolls call seekBy.
 * Vertical scrolls in the left or right 30% of the width adjust brightness or volume. A short
 * horizontal fling calls setBrightness on the listener, a double tap hides the controls and a
 * confirmed single tap shows them. onDown resets seekPosition and delayedHide on the shared view
 * at the start of each gesture, and onFling may set delayedHide again. Horizontal handling is
 * skipped while the view's adjusting flag is set, and vertical handling while seeking is set.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 处理手势操作
 * 
 */
class ControllerGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ControllerGeatureView controllerView;

	ControllerGestureListener(ControllerGeatureView controllerGeatureView) {
		this.controllerView = controllerGeatureView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Scroll events that arrive less than 150 ms after the finger went down are consumed with
		// no action, so a tap or quick flick neither seeks nor adjusts.
		long delt = e2.getEventTime() - e1.getDownTime();
		if (delt < 150) {
			return true;
		}

		// 判断该操作属于哪种类型：快进快退，调节声音，调节亮度
		float absDistanceX = Math.abs(distanceX);
		float absDistanceY = Math.abs(distanceY);
		float width = controllerView.getWidth();
		float firstRatioX = e1.getX() / width;
		float lastRatioX = e2.getX() / width;

		if (absDistanceX > absDistanceY && !controllerView.adjusting) {// 控制快进快退
			// 在中间区域滑动时，单次进度变化限制在5以内
			double db = -distanceX / 4.0F;

			// The seek step is a quarter of the scroll distance with its sign flipped, so dragging
			// right (negative distanceX) seeks forward; for example, distanceX -12 gives 3. The
			// step is clamped to ±5 only when the gesture starts in the middle 40% and ends in the
			// middle 60% of the width; for example, 8 becomes 5. Elsewhere the full step is passed
			// on.
			if (firstRatioX > 0.3 && firstRatioX < 0.7 && lastRatioX > 0.2 && lastRatioX < 0.8) {
				double absDb = Math.abs(db);
				if (absDb > 5) {
					db = db / absDb * 5;
				}

			}

			controllerView.seekBy(db);
		} else if (absDistanceY > absDistanceX && !controllerView.seeking) {// 调节声音和亮度
			// The vertical step is half the scroll distance, clamped to ±5. For example, distanceY
			// 14 gives 7, which is clamped to 5.
			float dy = distanceY / 2.0F;
			if (Math.abs(dy) > 5) {// 控制调节速度
				if (dy > 0) {
					dy = 5;
				} else {
					dy = -5;
				}
			}

			// Start and end must both fall in the same edge band, so a vertical scroll that starts
			// or ends in the middle 40% changes nothing.
			if (firstRatioX > 0 && firstRatioX < 0.3 && lastRatioX > 0
					&& lastRatioX < 0.3) {// 调节亮度
				controllerView.adjustBrightness(dy);
			} else if (firstRatioX > 0.7 && firstRatioX < 1f && lastRatioX > 0.7
					&& lastRatioX < 1f) {// 调节声音
				controllerView.adjustVolume(dy);
			}
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only flings finished within 150 ms of the first event count. The horizontal travel must
		// also exceed one eighth of the shorter view side, using integer division; for example, a
		// 720-pixel-high view needs more than 90 pixels.
		if (e2.getEventTime() - e1.getEventTime() < 150) {

			float dx = e2.getX() - e1.getX();
			int rate = 0;
			int min = Math.min(controllerView.getWidth(), controllerView.getHeight());
			if (dx < 0 && Math.abs(dx) > min / 8) {
				rate = -30;
			} else if (dx > min / 8) {
				rate = 30;
			}

			if (rate != 0) {
				// The delayedHide flag set here is read later by GestureHintTask.
				controllerView.delayedHide = true;
				controllerView.listener.setBrightness(rate);
			}
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		controllerView.listener.hideControls();
		return true;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// seekPosition is seeded from the buffered percent at the start of every gesture.
		controllerView.seekPosition = controllerView.listener.getBufferedPercent();
		controllerView.delayedHide = false;// 初始化
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		controllerView.listener.showControls();
		return true;

	}

}
