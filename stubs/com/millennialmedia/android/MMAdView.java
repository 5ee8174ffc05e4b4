/*
 * Stand-in for the Millennial Media ad SDK's MMAdView (com.millennialmedia.android), which no
 * registry serves. It fetches no ads: it keeps the arguments it was built with and, when an ad is
 * called for, shows the ad type as its text so the banner slot is visible. Only the members
 * MillennialAdProvider calls are here.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends TextView {

	private final String apid;
	private final String adType;

	/**
	 * refreshInterval, accelerate and metaMap are ignored; only apid and adType are kept.
	 */
	public MMAdView(Activity activity, String apid, String adType, int refreshInterval, boolean accelerate, Hashtable metaMap) {
		super(activity);
		this.apid = apid;
		this.adType = adType;
	}

	public void callForAd() {
		setText(adType + " " + apid);
	}
}
