/*
 * Activity that builds a WebView in code, makes it the whole content view and loads the url taken
 * from its starting intent.
 */
package com.cyvotia.app354688.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose URL comes in the "section" extra in a WebView that fills the screen.
 * NavigationComponent starts it for html modules; PhoneGapActivityGroup embeds it in its tab.
 */
public class PhoneGapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in code with no layout resource, using the activity as its context.
        WebView webView = new WebView(this);
        // The module's page is a script-driven page.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("section"));
    }
}
