/*
 * Click listener that pauses WebViewActivity's audioPlayer; the activity's audioBarVisible flag
 * decides whether the click counts.
 */
package com.cyvotia.app354688.activity;

import android.view.View;

final class WebViewAudioPauseClickListener implements View.OnClickListener
{
	private WebViewActivity activity;

	WebViewAudioPauseClickListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Clicks are ignored while the audio bar is hidden.
		if (activity.audioBarVisible)
		{
			activity.audioPlayer.pause();
		}

	}
}
