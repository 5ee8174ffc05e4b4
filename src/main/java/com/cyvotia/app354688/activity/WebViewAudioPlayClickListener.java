/*
 * Click listener that starts WebViewActivity's audioPlayer, but only while the activity's
 * audioBarVisible flag is set.
 */
package com.cyvotia.app354688.activity;

import android.view.View;

final class WebViewAudioPlayClickListener implements View.OnClickListener
{
	private WebViewActivity activity;

	WebViewAudioPlayClickListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Ignored unless the audio bar is visible.
		if (activity.audioBarVisible)
		{
			activity.audioPlayer.play();
		}
	}
}
