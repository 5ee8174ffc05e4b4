/*
 * Ad source contract: build the ad view with createView, then pass that view to loadAd with a
 * listener.
 */
package com.cyvotia.app354688.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {

    public abstract View createView(Activity context);

    public abstract void loadAd(View view, AdLoadListener callback);
}
