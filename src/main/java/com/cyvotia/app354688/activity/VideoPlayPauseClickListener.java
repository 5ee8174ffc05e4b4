/*
 * Toggles video playback on click, but only while the controls are visible and buffering is
 * complete.
 */
package com.cyvotia.app354688.activity;

import android.view.View;

import com.cyvotia.app354688.R;

final class VideoPlayPauseClickListener implements View.OnClickListener
{
	private VideoViewActivityNew activity;

	VideoPlayPauseClickListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (activity.controlsVisible && activity.bufferComplete)
		{
			if (activity.videoView.isPlaying())
			{
				activity.videoView.pause();
				// The icon shows what the next tap will do: play after pausing, pause after
				// starting.
				activity.playButton.setImageResource(R.drawable.play_icon);
			}
			else 
			{
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}
