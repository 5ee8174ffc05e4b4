package com.cyvotia.app354688.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the audio bar when its slide_up animation ends; start and repeat need nothing.
 */
final class HideAudioBarAnimationListener implements Animation.AnimationListener
{
	private WebViewActivity activity;
	private View audioBar;

	HideAudioBarAnimationListener(WebViewActivity activity, View audioBar)
	{
		this.activity = activity;
		this.audioBar = audioBar;
	}
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		audioBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
