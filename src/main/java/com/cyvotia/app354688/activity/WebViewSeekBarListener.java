/*
 * Seeks the audio player when the user lets go of the seek bar; nothing happens while the thumb
 * moves. Starting a drag sets seekBarDragging, which pauses WebViewAudioCallback's progress
 * updates, and releasing clears it. Both steps act only while the audio bar is visible.
 */
package com.cyvotia.app354688.activity;

import android.widget.SeekBar;

import com.cyvotia.app354688.lifecycle.LoggerComponent;

final class WebViewSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	private WebViewActivity activity;

	WebViewSeekBarListener(WebViewActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		if (activity.audioBarVisible)
		{
			activity.seekBarDragging = true;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		if (activity.audioBarVisible)
		{
			LoggerComponent.getLogger().info(
					"Seek bar is at " + seekBar.getProgress());

			float seekBarFraction = ((float) seekBar.getProgress())
					/ seekBar.getMax();

			// If the user is trying to go beyond the loaded-%-age, then just
			// hop
			// to the end of it.
			if ((int) (seekBarFraction * 100) > activity.audioPlayer.getBufferedPercent())
			{
				// A drop past the buffered part is clamped to it: at 750 of 1000, 75 is above 60
				// percent buffered, so the fraction becomes 0.6.
				seekBarFraction = activity.audioPlayer.getBufferedPercent() / 100.0f;
			}

			// The fraction is turned into milliseconds of the track: 0.6 of a 200000 ms duration
			// seeks to 120000.
			int mediaPlayerTimeMillis = (int) (seekBarFraction * activity.audioPlayer
					.getDuration());
			LoggerComponent.getLogger().info(
					"MediaPlayer seeking to " + mediaPlayerTimeMillis);

			activity.audioPlayer.seekTo(mediaPlayerTimeMillis);
			activity.seekBarDragging = false;
		}
	}
}
