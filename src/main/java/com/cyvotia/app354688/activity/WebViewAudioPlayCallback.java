/*
 * Handles a tap on an entry's audio link by showing the audio bar and deciding whether to load the
 * entry's audio. Nothing is loaded when the player is already playing this entry's URL. If the
 * player is idle, prepare is called. If another URL is playing, that one is paused first and then
 * prepare is called.
 */
package com.cyvotia.app354688.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.url.UrlHandler;

/**
 * Starts playback of the entry's audio in the audio bar, toggling off
 * another entry's audio if that one is playing.
 */
final class WebViewAudioPlayCallback implements UrlHandler
{
	private WebViewActivity activity;

	WebViewAudioPlayCallback(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handle(String urlString)
	{
		WebViewActivity.showAudioBar(activity);

		// Despite its name, this records whether the player is playing anything, whatever its URL.
		boolean currentEntryIsPlaying = activity.audioPlayer.isPlaying();
		String playingAudioUrl = activity.audioPlayer.getCurrentUrl();
		// If no URL is loaded, the null check sets this to true without calling equals.
		boolean otherEntryClicked = playingAudioUrl == null
				|| !activity.entry.getPlayableAudioUrl()
						.equals(playingAudioUrl);

		if (otherEntryClicked)
		{
			if (currentEntryIsPlaying)
			{
				activity.audioPlayer.pause();
			}
		}

		// Before prepare, the spinner shows and both buttons hide. The bars are reset to zero, so
		// the old track's progress is not shown while the new one loads.
		if (!currentEntryIsPlaying || otherEntryClicked)
		{
			View audioBar = activity.findViewById(R.id.audio_player);
			ImageView playButton = (ImageView) audioBar
					.findViewById(R.id.audiobar_play);
			ImageView pauseButton = (ImageView) audioBar
					.findViewById(R.id.audiobar_pause);
			ProgressBar spinner = (ProgressBar) audioBar
					.findViewById(R.id.audiobar_spinner);

			spinner.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);

			activity.audioSeekBar.setProgress(0);
			activity.audioSeekBar.setSecondaryProgress(0);

			activity.audioPlayer.prepare();
		}
	}

}
