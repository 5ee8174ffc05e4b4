/*
 * Hides the audio bar's loading spinner and shows the audio error dialog;
 * WebViewAudioCallback.onError posts this through runOnUiThread after reporting the error.
 */
package com.cyvotia.app354688.activity;

import android.view.View;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.util.DialogUtils;

final class AudioErrorTask implements Runnable
{
	private WebViewAudioCallback owner;
	
	AudioErrorTask(WebViewAudioCallback owner)
	{
		this.owner = owner;
	}
	@Override
	public final void run()
	{
		owner.progressBar.setVisibility(View.GONE);
		DialogUtils.showError(owner.activity, owner.activity
				.getText(R.string.audio_error_message));
	}
}
