/*
 * Opens a link tapped in the entry page with a view intent; when none can be launched, shows the
 * generic link error dialog, which unlike the menu's version omits the URL.
 */
package com.cyvotia.app354688.activity;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.url.IntentLauncher;
import com.cyvotia.app354688.url.UrlHandler;
import com.cyvotia.app354688.util.DialogUtils;

final class WebViewLinkHandler implements UrlHandler {
    private WebViewActivity activity;

    WebViewLinkHandler(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(final String url) {
        if (!IntentLauncher.launchViewIntent(activity, url)) {
            DialogUtils.showError(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}
