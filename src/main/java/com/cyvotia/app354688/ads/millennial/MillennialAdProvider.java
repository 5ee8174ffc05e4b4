package com.cyvotia.app354688.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.ads.AdLoadListener;
import com.cyvotia.app354688.ads.AdProvider;
import com.cyvotia.app354688.config.ConfigStore;
import com.cyvotia.app354688.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider {
	@Override
    public final View createView(Activity activity) {
        MillennialAdConfig config = new MillennialAdConfig();
        ConfigStore prefs = ModuleRegistry.getInstance().getConfig().getConfigManager();
        // Defaults to a top banner when no type is configured.
        String type = prefs.getString("ads.millennial.type", "MMBannerAdTop");

        // Falls back to 53 when no height is configured.
        int rawHeight = prefs.getInt("ads.raw.height", 53);
		config.setApid(ModuleRegistry.getInstance().getConfig().getConfig().getAdTag());
        config.setType(type);
        // Must be set before the view is built, since isAccelerate() is passed to MMAdView.
        config.enableAccelerate();

        //get screen metrics
        Hashtable<String, String> params = new Hashtable<String, String>();
    	int realWidth = ModuleRegistry.getInstance().getDisplay().getMetrics().widthPixels;
    	// The width is already in pixels; the height goes through dpToPx. Both are sent as string
    	// parameters.
    	int heightPx = DensityUtils.dpToPx(rawHeight);
        params.put("width", String.valueOf(realWidth));
        params.put("height", String.valueOf(heightPx));

        config.setParams(params);

		// getRefreshInterval() is never set here, so it is always -1.
		return new MMAdView(activity, config.getApid(), config.getType(), config.getRefreshInterval(), config.isAccelerate(), config.getParams());
	}

	@Override
    public final void loadAd(View view, AdLoadListener loadListener) {
		((MMAdView) view).callForAd();

        // The listener fires right after the request is issued, without waiting for the ad to
        // arrive.
        if (loadListener != null)
            loadListener.onAdLoaded();
	}
}
