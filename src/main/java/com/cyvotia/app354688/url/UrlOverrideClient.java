/*
 * Sends each URL the WebView tries to load to exactly one of four handlers, chosen by its scheme
 * prefix: audio, video, map, or the default for anything else.
 */
package com.cyvotia.app354688.url;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {

	private UrlHandler audioHandler;
	private UrlHandler videoHandler;
	private UrlHandler mapHandler;
	private UrlHandler defaultHandler;
	
	public UrlOverrideClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String parsedUrl = url.toLowerCase().trim();
		
		if(parsedUrl.startsWith("playaudio://")) {
			this.audioHandler.handle(url);
		} else if(parsedUrl.startsWith("playvideo://")) {
			this.videoHandler.handle(url);
		} else if(parsedUrl.startsWith("showmap://")) {
			this.mapHandler.handle(url);
		}
		else {
			this.defaultHandler.handle(url);
		}
		// Always true, so the WebView never loads a URL itself; ordinary links rely on the default
		// handler.
		return true;
	}
	
}
