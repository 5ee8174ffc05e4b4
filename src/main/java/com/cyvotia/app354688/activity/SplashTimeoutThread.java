package com.cyvotia.app354688.activity;

import com.cyvotia.app354688.ModuleRegistry;

/*
 * Waits until the given timeout has passed since the SplashActivity's startTime,
 * then moves on to the main screen unless the splash has already finished.
 */
final class SplashTimeoutThread extends Thread
{
	private SplashActivity activity;
	private int timeoutMillis;
	private SplashReadyCallback listener;

	public SplashTimeoutThread(SplashActivity activity, int timeoutMillis,
			SplashReadyCallback listener)
	{
		this.activity = activity;
		this.timeoutMillis = timeoutMillis;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		long currentTime = System.currentTimeMillis();

		// Polls every 100 ms, leaving early once splashDone is set, otherwise once timeoutMillis
		// has passed since startTime.
		while (currentTime - activity.startTime < this.timeoutMillis
				&& !activity.splashDone)
		{
			try
			{
				sleep(100);
				currentTime = System.currentTimeMillis();
			} catch (InterruptedException e)
			{
				// Keep trying!
			}
		}

		// Cancels the feed load and sets done before going to main, so a late success does not
		// advance the splash a second time.
		if (!activity.splashDone)
		{
			ModuleRegistry.getInstance().getFeed().getFeedService().clearCache();
			listener.done = true;
			activity.goToMain();
		}
	}
}
