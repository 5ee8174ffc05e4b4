/*
 * Callback with one method, called once an ad is ready to be shown.
 */
package com.cyvotia.app354688.ads;

public interface AdLoadListener {
    public abstract void onAdLoaded();
}
