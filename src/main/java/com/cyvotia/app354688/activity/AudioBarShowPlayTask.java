package com.cyvotia.app354688.activity;

import android.view.View;

/**
 * Used when the track ends; swaps pause for play and leaves the spinner as it is.
 */
final class AudioBarShowPlayTask implements Runnable
{
	private WebViewAudioCallback owner;
	
	AudioBarShowPlayTask(WebViewAudioCallback owner)
	{
		this.owner = owner;
	}
	@Override
	public final void run()
	{
		owner.playButton.setVisibility(View.VISIBLE);
		owner.pauseButton.setVisibility(View.GONE);
	}
}
