/*
 * WebViewClient for a web ad that sends clicked links out of the WebView and tells the listener
 * when the first page finishes. The loaded flag is shared by the page-finished and error
 * callbacks, so the listener fires at most once, and not at all if an error arrives before the
 * first finished page.
 */
package com.cyvotia.app354688.ads.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app354688.ads.AdLoadListener;
import com.cyvotia.app354688.url.IntentLauncher;

final class AdWebViewClient extends WebViewClient {

    private final AdLoadListener listener;
    private boolean loaded = false;
    private final Context context;

    public AdWebViewClient(AdLoadListener callback, Context c) {
        listener = callback;
        context = c;
    }

	@Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link in the ad opens in an external activity, when one views it; returning true
		// stops the WebView loading it.
		IntentLauncher.launchViewIntent(context, url);
		return true;
	}

    @Override
    public final void onPageFinished(WebView view, String url) {
        // onPageFinished may run again for later loads in the same WebView; only the first one
        // reaches the listener.
        if (!loaded) {
            loaded = true;
            listener.onAdLoaded();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!loaded) {
            loaded = true;
        }
    }
}
