/*
 * Sends message 10001 to the SplashActivity's handler when the async work succeeds, unless done is
 * set. A failure is only reported and sends no message.
 */
package com.cyvotia.app354688.activity;

import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.error.ErrorReporter;

/**
 * Message handler to deal with ResultCallback success.
 */
final class SplashReadyCallback implements ResultCallback
{
	/**
	 * SplashTimeoutThread sets this when it moves on to the main screen itself, so a success that
	 * arrives later sends no message.
	 */
	boolean done;
	private SplashActivity activity;

	SplashReadyCallback(SplashActivity activity)
	{
		this.activity = activity;
		this.done = false;
	}

	@Override
	public final void onError(Exception e, Integer threadId)
	{
		ErrorReporter.report(e);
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

	@Override
	public final void onSuccess(Object result, Integer threadId)
	{
		if (!done)
		{
			activity.getHandler().sendEmptyMessage(10001);
		}
	}
}
