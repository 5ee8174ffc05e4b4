/*
 * When run, hides the video controls of the activity held by the given HideControlsTimerTask.
 */
package com.cyvotia.app354688.activity;

final class VideoTimerTickRunnable implements Runnable 
{
	private HideControlsTimerTask task;
	VideoTimerTickRunnable(HideControlsTimerTask task)
	{
		this.task = task;
	}
	@Override
	public final void run()
	{
		task.activity.hideControls();
	}
}
