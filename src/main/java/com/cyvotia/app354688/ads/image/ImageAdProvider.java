/*
 * Ad provider that shows a fixed banner image from app resources, so there is nothing to fetch.
 */
package com.cyvotia.app354688.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.ads.AdLoadListener;
import com.cyvotia.app354688.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {
	@Override
	public final View createView(Activity activity) {
		ImageView view = new ImageView(activity);
		view.setImageResource(R.drawable.banner);
		return view;
	}

	@Override
	public final void loadAd(View view, AdLoadListener callback) {
		// The listener is optional; when one is given, loading reports success at once on the
		// calling thread.
		if (callback != null)
			callback.onAdLoaded();
	}
}
