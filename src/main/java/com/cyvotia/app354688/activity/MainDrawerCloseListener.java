/*
 * Calls MainActivity.updateTouchBounds with the stored image view and Rect each time the sliding
 * drawer finishes closing, so the touch area is worked out again after the drawer has moved.
 */
package com.cyvotia.app354688.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app354688.ui.CustomImageView;

final class MainDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener
{
	private MainActivity activity;
	private CustomImageView view;
	private Rect bounds;

	MainDrawerCloseListener(MainActivity activity, CustomImageView view,
			Rect bounds)
	{
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}

	@Override
	public final void onDrawerClosed()
	{
		MainActivity.updateTouchBounds(view, bounds);
	}

}
