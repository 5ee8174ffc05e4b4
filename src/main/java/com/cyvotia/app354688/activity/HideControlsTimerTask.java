/*
 * Timer task for the video screen that passes every tick to the UI thread as a new
 * VideoTimerTickRunnable.
 */
package com.cyvotia.app354688.activity;

import java.util.TimerTask;

final class HideControlsTimerTask extends TimerTask
{
	/**
	 * The activity is used only to reach its UI thread.
	 */
	final VideoViewActivityNew activity;

	HideControlsTimerTask(VideoViewActivityNew activity) 
	{
		this.activity = activity;
	}

	/**
	 * Timer threads must not touch views, so each tick is handed to the UI thread.
	 */
	@Override
	public final void run()
	{
		activity.runOnUiThread(new VideoTimerTickRunnable(this));
	}
}
