/*
 * Ad provider that renders a bundled HTML asset in a WebView with JavaScript enabled. createView
 * builds the WebView. loadAd attaches an AdWebViewClient when a listener is given, then loads the
 * asset, and the client reports completion.
 */
package com.cyvotia.app354688.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app354688.ads.AdLoadListener;
import com.cyvotia.app354688.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebAdProvider implements AdProvider {

    @Override
    public final View createView(Activity activity) {
        if (activity == null)
            throw new InvalidParameterException();

        WebView view = new WebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public final void loadAd(View view, AdLoadListener loadListener) {
        // A null view passes this cast and is then rejected below; a view of any other type throws
        // ClassCastException.
        WebView adView = (WebView) view;

        if (adView == null)
            throw new InvalidParameterException();

        // Without a listener no client is set, so nothing reports completion and link clicks are
        // not routed through IntentLauncher.
        if (loadListener != null)
            adView.setWebViewClient(new AdWebViewClient(loadListener, adView.getContext()));

        adView.loadUrl("file:///android_asset/custom_ad_tag.html");
    }

}
