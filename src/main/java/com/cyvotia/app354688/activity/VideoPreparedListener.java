package com.cyvotia.app354688.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Starts buffer monitoring only after preparation, since the player can't report duration or
 * position before then.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog dialog;

	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar,
			ProgressDialog dialog)
	{
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	@Override
	public final void onPrepared(MediaPlayer mp)
	{
		// Once the video is prepared, create the VideoBufferCallback for the
		// VideoView and start it.
		activity.mediaMonitor = new VideoBufferCallback(
				this, activity.videoView);
		activity.mediaMonitor.start();
	}
}
