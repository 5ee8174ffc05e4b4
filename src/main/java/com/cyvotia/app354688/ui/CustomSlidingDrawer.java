/*
 * A sliding drawer that keeps the default intercept behavior but takes every touch event sent to
 * itself, logging it instead of running SlidingDrawer's own touch handling.
 */
package com.cyvotia.app354688.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app354688.lifecycle.LoggerComponent;

public class CustomSlidingDrawer extends SlidingDrawer {
	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LoggerComponent.getLogger().debug("CustomSlidingDrawer touched");
		// Returning true without calling super marks each event handled, so it is not passed to
		// the parent.
		return true;
	}
}
