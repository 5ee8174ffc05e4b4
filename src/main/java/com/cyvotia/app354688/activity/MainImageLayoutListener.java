/*
 * Recomputes the touch bounds through MainActivity.updateTouchBounds whenever the CustomImageView
 * reports a layout change, using the view and Rect given at construction.
 */
package com.cyvotia.app354688.activity;

import android.graphics.Rect;

import com.cyvotia.app354688.ui.CustomImageView;

final class MainImageLayoutListener implements CustomImageView.OnLayoutListener
{
	private MainActivity activity;
	private CustomImageView view;
	private Rect bounds;

	MainImageLayoutListener(MainActivity activity, CustomImageView view,
			Rect bounds)
	{
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}

	@Override
	public final void onLayoutChanged()
	{
		MainActivity.updateTouchBounds(view, bounds);
	}

}
