package com.beldarex.gsiebook.common;

import android.view.MotionEvent;

/**
 * Multi-touch helpers for pinch zoom.
 */
public class WrapMultiTouch {

	/**
	 * Distance in pixels between the first two pointers; 0 with fewer than two pointers down.
	 */
	public static float getPointDistance(MotionEvent event) {
		if (event.getPointerCount() < 2) return 0f;
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
