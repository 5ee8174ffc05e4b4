package com.cyvotia.app354688.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.ads.AdLoadListener;
import com.cyvotia.app354688.ads.AdProvider;
import com.cyvotia.app354688.ads.web.WebAdProvider;
import com.cyvotia.app354688.ads.image.ImageAdProvider;
import com.cyvotia.app354688.ads.millennial.MillennialAdProvider;
import com.cyvotia.app354688.util.ConnectivityChecker;
import com.cyvotia.app354688.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Ad-provider for the app.
 */
public final class AdComponent extends ComponentBase {

	/**
	 * Keys must match the ad type string from the app config.
	 */
	private final Map providers = new TreeMap();

	private boolean enabled = true;

	@Override
	protected final boolean initialize(Context context) {
		providers.put("debug", new ImageAdProvider());
		providers.put("millennial", new MillennialAdProvider());
		providers.put("custom", new WebAdProvider());
		// Evaluated once at start. Connectivity or config changes later do not update it until
		// restart.
		enabled = ModuleRegistry.getInstance().getConfig()
				.getConfigManager()
				.getBoolean("ads.enabled")
				&& !StringUtils.isNullString(ModuleRegistry.getInstance()
						.getConfig().getConfig().getAdType())
				&& ConnectivityChecker.isOnline(context);

		return true;
	}

	private final AdProvider getProvider(String type) {
		return (AdProvider) providers.get(type);
	}

	/**
	 * Releases an ad view made by createView: removes it from its parent, which it has only once
	 * its ad has loaded, and destroys it when it is a WebView (the custom ad).
	 */
	public static void destroyView(View adView) {
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		if (adView instanceof WebView) {
			((WebView) adView).destroy();
		}
	}

	/**
	 * Load an ad into a viewable object.
	 * 
	 * @param adView
	 *            The view that houses the ad.
	 */
	public final void show(View adView, AdLoadListener listener) {
		final String adTypeId = ModuleRegistry.getInstance()
				.getConfig().getConfig().getAdType();
		AdProvider provider;
		// An unknown ad type loads nothing and does not call the listener.
		if ((provider = getProvider(adTypeId)) != null) {
			provider.loadAd(adView, listener);
		}
	}

	/**
	 * Create an instance of the ad view.
	 * 
	 * @param activity
	 *            The parent activity
	 * 
	 * @return The view configured for this activity and ad provider.
	 */
	public final View createView(Activity activity) {
		final String adTypeId = ModuleRegistry.getInstance()
				.getConfig().getConfig().getAdType();
		AdProvider provider;
		if ((provider = getProvider(adTypeId)) != null) {
			return provider.createView(activity);
		} else {
			// A blank View stands in when no provider matches, so callers always get a non-null
			// view.
			return new View(activity);
		}
	}

	public final boolean areAdsEnabled() {
		return enabled;
	}

}
