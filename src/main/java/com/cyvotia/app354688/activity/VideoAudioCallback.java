/*
 * Audio callback for the video screen in which only onStopped and onError do anything; every
 * playback, progress and buffering event is ignored.
 */
package com.cyvotia.app354688.activity;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.media.audio.AudioCallback;

/**
 * The video screen's audio listener: audio playing in the background is paused as soon as the
 * audio service is reached, so it does not play over the video. The screen shows no audio state.
 */
final class VideoAudioCallback implements AudioCallback
{
	private final VideoViewActivityNew activity;

	VideoAudioCallback(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onStopped()
	{
		// Pause is sent only while the player reports that it is playing, so a repeated onStopped
		// call changes nothing.
		if (activity.audioPlayer.isPlaying())
		{
			activity.audioPlayer.pause();
		}
	}

	@Override
	public final void onError(String message)
	{
		// The message is wrapped in a new Exception so ErrorReporter gets a throwable; its stack
		// trace is captured here, not where the error arose.
		ErrorReporter.report(new Exception(message));
	}

	@Override
	public final void onPaused()
	{
		// intentionally blank
	}

	@Override
	public final void onResumed()
	{
		// intentionally blank
	}

	@Override
	public final void onProgress(float progress)
	{
		// intentionally blank
	}

	@Override
	public final void onBuffering(float percent)
	{
		// intentionally blank
	}

	@Override
	public final void onStarted()
	{
		// intentionally blank
	}

	@Override
	public final void onCompleted()
	{
		// intentionally blank
	}

	@Override
	public final void onSeekComplete()
	{
		// intentionally blank
	}
}
