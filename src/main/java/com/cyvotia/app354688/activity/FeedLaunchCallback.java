package com.cyvotia.app354688.activity;

import android.content.Intent;

import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.error.ErrorReporter;

/**
 * Starts the given intent once the feed has been downloaded asynchronously.
 * Download errors are reported.
 */
final class FeedLaunchCallback implements ResultCallback
{
	private FeedLaunchActivity activity;
	private Intent intent;

	FeedLaunchCallback(FeedLaunchActivity activity, Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	/**
	 * Errors are only reported; onSuccess follows on every outcome and starts the intent.
	 */
	@Override
	public final void onError(Exception exception, Integer threadId)
	{
		ErrorReporter.report(exception);
	}

	@Override
	public final void onMessage(String message)
	{
		// intentionally blank
	}

	@Override
	public final void onProgress(Object result, Integer bytesRead)
	{
		// intentionally blank
	}

	/**
	 * Finishing after the start keeps this screen out of the back stack; the zero transition
	 * suppresses the switch animation.
	 */
	@Override
	public final void onSuccess(Object result, Integer threadId)
	{
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
