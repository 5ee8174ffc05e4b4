package com.cyvotia.app354688.activity;

import android.view.View;

final class WebViewReloadClickListener implements View.OnClickListener
{
	private WebViewActivity activity;

	WebViewReloadClickListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Only hides the audio bar, and only when it is visible.
		if (activity.audioBarVisible)
		{
			activity.hideAudioBar();
		}
	}
}
