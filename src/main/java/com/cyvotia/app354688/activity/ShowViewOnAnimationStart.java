/*
 * Makes the given view visible the moment its animation begins, so the view is on screen for the
 * whole animation. Ending or repeating the animation changes nothing, and nothing here hides the
 * view.
 */
package com.cyvotia.app354688.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewOnAnimationStart implements Animation.AnimationListener
{
	private VideoViewActivityNew activity;
	private View view;

	ShowViewOnAnimationStart(VideoViewActivityNew activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}
	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		view.setVisibility(View.VISIBLE);
	}
}
