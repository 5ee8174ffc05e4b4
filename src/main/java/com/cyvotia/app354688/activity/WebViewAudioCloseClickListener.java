/*
 * Click listener for the audio bar's close control in WebViewActivity; it checks the activity's
 * audioBarVisible flag and then calls hideAudioBar.
 */
package com.cyvotia.app354688.activity;

import android.view.View;

final class WebViewAudioCloseClickListener implements View.OnClickListener
{
	private WebViewActivity activity;

	WebViewAudioCloseClickListener(WebViewActivity activity)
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
