/*
 * Turns audio player events into updates of the WebViewActivity's audio bar. State changes are
 * posted with runOnUiThread as small tasks that read this object's spinner and buttons. Playback
 * and buffering positions go to the activity's handler as messages 10001 and 10002, each carrying
 * a "progress" value scaled to the seek bar. Both completion and seek completion show the play
 * button. Errors are reported first and then shown in a dialog.
 */
package com.cyvotia.app354688.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.media.audio.AudioCallback;

final class WebViewAudioCallback implements AudioCallback
{
	final WebViewActivity activity;
	final ProgressBar progressBar;
	final ImageView playButton;
	final ImageView pauseButton;

	WebViewAudioCallback(WebViewActivity activity, ProgressBar progressBar,
			ImageView playButton, ImageView pauseButton)
	{
		this.activity = activity;
		this.progressBar = progressBar;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
	}

	@Override
	public final void onStarted()
	{
		activity.runOnUiThread(new ShowPlayerTask(this));
	}

	@Override
	public final void onPaused()
	{
		activity.runOnUiThread(new AudioPausedTask(this));
	}

	@Override
	public final void onStopped()
	{
		activity.runOnUiThread(new RevealPlayerTask(this));
	}

	/**
	 * Received during audio playback. The user-dragging-track-bar action and
	 * the autoplay-track-bar action are "mutually exclusive" in some sense /
	 * treated as separate switch cases.
	 * 
	 * @param playbackPercent
	 */
	@Override
	public final void onProgress(float playbackPercent)
	{
		// Playback updates are skipped while WebViewSeekBarListener marks a drag, so the thumb
		// does not jump away from the user's finger.
		if (!activity.seekBarDragging)
		{
			// The value is scaled by the bar's max and rounded up: with max 1000 and 0.4213,
			// ceil(421.3) gives 422, and any value above zero gives at least 1.
			int progress = (int) Math.ceil((activity.audioSeekBar.getMax())
					* playbackPercent);
			Message m = Message.obtain();
			m.what = 10001;
			m.getData().putInt("progress", progress);
			activity.getHandler().sendMessage(m);
		}
	}

	@Override
	public final void onCompleted()
	{
		activity.runOnUiThread(new AudioBarShowPlayTask(this));
	}

	@Override
	public final void onResumed()
	{
		activity.runOnUiThread(new AudioBarShowPauseTask(this));
	}

	@Override
	public final void onError(String message)
	{
		ErrorReporter.report(new Exception(message));
		activity.runOnUiThread(new AudioErrorTask(this));
	}

	@Override
	public final void onBuffering(float bufferingPercent)
	{
		// Buffering is scaled the same way but is not gated by dragging, so it keeps updating
		// during a drag.
		int progress = (int) Math.ceil((activity.audioSeekBar.getMax())
				* bufferingPercent);
		Message m = Message.obtain();
		m.what = 10002;
		m.getData().putInt("progress", progress);
		activity.getHandler().sendMessage(m);
	}

	@Override
	public final void onSeekComplete()
	{
		activity.runOnUiThread(new AudioBarShowPlayTask(this));
	}
}
