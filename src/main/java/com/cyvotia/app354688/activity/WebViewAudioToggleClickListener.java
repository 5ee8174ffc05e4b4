package com.cyvotia.app354688.activity;

import android.view.View;

final class WebViewAudioToggleClickListener implements View.OnClickListener
{
	private WebViewActivity activity;

	WebViewAudioToggleClickListener(WebViewActivity activity)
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
