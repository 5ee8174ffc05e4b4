/*
 * Puts the loaded banner ad into the given layout and shows it. It then raises the main content
 * with a 50dp bottom margin so the content ends above the banner instead of under it.
 */
package com.cyvotia.app354688.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.ads.AdLoadListener;
import com.cyvotia.app354688.util.DensityUtils;

final class MainBannerAddCallback implements AdLoadListener
{
	private MainActivity activity;
	private LinearLayout layout;

	MainBannerAddCallback(MainActivity activity, LinearLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onAdLoaded()
	{
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);

		/*
		 * Grow the content flipper's bottom margin by 50dp to leave room for
		 * the banner.
		 */
		ViewGroup contentFlipper = (ViewGroup) activity
				.findViewById(R.id.main_content_flipper);
		// The cast holds only while the flipper's parent is a FrameLayout; the margin is increased
		// rather than set, so each call adds another 50dp.
		FrameLayout.LayoutParams contentLayout = (FrameLayout.LayoutParams) contentFlipper
				.getLayoutParams();
		contentLayout.bottomMargin += DensityUtils.dpToPx(50);
		contentFlipper.setLayoutParams(contentLayout);
	}
}
