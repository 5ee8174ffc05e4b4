/*
 * Load listener that adds the activity's ad view to the given layout once the ad is ready, then
 * makes the layout visible.
 */
package com.cyvotia.app354688.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app354688.ads.AdLoadListener;

final class AdViewAttacher implements AdLoadListener {
    private PhoneGapTabActivity activity;
    private LinearLayout layout;

    AdViewAttacher(PhoneGapTabActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onAdLoaded() {
        // Reads activity.adView when the callback runs, so that field must be set before loading
        // finishes.
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
