package com.cyvotia.app354688.activity;

import android.view.View;

/**
 * Updates the audio bar for playback resumed: hides the spinner and shows pause; posted to the UI
 * thread because views must be changed there.
 */
final class AudioBarShowPauseTask implements Runnable
{
	private WebViewAudioCallback owner;
	
	AudioBarShowPauseTask(WebViewAudioCallback owner)
	{
		this.owner = owner;
	}
	@Override
	public final void run()
	{
		owner.progressBar.setVisibility(View.GONE);
		owner.playButton.setVisibility(View.GONE);
		owner.pauseButton.setVisibility(View.VISIBLE);
	}
}
