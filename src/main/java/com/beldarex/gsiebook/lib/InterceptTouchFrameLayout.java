package com.beldarex.gsiebook.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that takes every touch away from its children, so the touch listener set on it
 * (the video page's gesture detector) sees all events, not the embedded player.
 */
public class InterceptTouchFrameLayout extends FrameLayout {

	public InterceptTouchFrameLayout(Context context) {
		super(context);
	}

	public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
