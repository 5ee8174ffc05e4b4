/*
 * Handles a playback failure by dismissing the loading dialog and then showing the video error
 * message in a dialog.
 */
package com.cyvotia.app354688.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.util.DialogUtils;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
	private VideoViewActivityNew activity;
	private ProgressDialog dialog;

	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) 
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		dialog.dismiss();
		DialogUtils.showError(activity, activity.getText(R.string.video_error_message));
		// Returning true marks the error as handled, so MediaPlayer does not go on to call its
		// OnCompletionListener.
		return true;
	}

}
