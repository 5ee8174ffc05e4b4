package com.cyvotia.app354688.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app354688.ads.AdLoadListener;

/**
 * Adds the banner ad to the layout once the ad is ready to be displayed.
 */
final class WebViewAddBarCallback implements AdLoadListener
{
	private WebViewActivity activity;
	private LinearLayout layout;

	WebViewAddBarCallback(WebViewActivity activity, LinearLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onAdLoaded()
	{
		// The layout is made visible only once the ad view has been added to it.
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
}
