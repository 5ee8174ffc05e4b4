/*
 * Refreshes the feed when a press starts inside the given rectangle and consumes that press; every
 * other touch returns false. Raw screen coordinates are tested, so the Rect must hold screen
 * coordinates.
 */
package com.cyvotia.app354688.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app354688.lifecycle.LoggerComponent;

final class MainSliderTouchListener implements View.OnTouchListener
{
	private MainActivity activity;
	private Rect bounds;

	MainSliderTouchListener(MainActivity activity, Rect bounds)
	{
		this.activity = activity;
		this.bounds = bounds;
	}

	/**
	 * Starts a refresh when a touch goes down inside the refresh bounds.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (LoggerComponent.getLogger().isDebugEnabled())
			{
				LoggerComponent.getLogger().debug(
						"Slider touch at ["
								+ (int) e.getRawX() + ","
								+ (int) e.getRawY() + "]");
			}

			// Rect.contains includes the left and top edges but not the right and bottom: with
			// bounds (100,0,200,80), a press at (150,40) refreshes and a press at (200,40) does
			// not.
			if (bounds.contains((int) e.getRawX(), (int) e.getRawY()))
			{
				if (LoggerComponent.getLogger().isDebugEnabled())
				{
					LoggerComponent.getLogger().debug("Refresh touched");
				}

				activity.refreshFeed();
				return true;
			}
		}
		return false;
	}

}
