/*
 * Goes back only while the video controls are visible; taps while they are hidden do nothing.
 */
package com.cyvotia.app354688.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener
{
	private VideoViewActivityNew activity;

	VideoBackClickListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(View v)
	{
		if (activity.controlsVisible)
		{
			activity.onBackPressed();
		}
	}

}
