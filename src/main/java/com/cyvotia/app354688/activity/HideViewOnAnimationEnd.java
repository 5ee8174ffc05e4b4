/*
 * Animation listener that acts only when the animation ends, by setting the one view it holds to
 * GONE.
 */
package com.cyvotia.app354688.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its animation ends, so an animated-out view (the video controls, the audio
 * bar) stays gone afterwards; start and repeat need nothing.
 */
final class HideViewOnAnimationEnd implements Animation.AnimationListener
{
	private View view;

	HideViewOnAnimationEnd(BaseActivity activity, View view)
	{
		this.view = view;
	}
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// GONE rather than INVISIBLE, so the view also stops taking layout space and siblings can
		// move into it.
		view.setVisibility(View.GONE);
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
