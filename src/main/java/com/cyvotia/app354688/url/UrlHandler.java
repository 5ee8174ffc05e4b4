package com.cyvotia.app354688.url;

/**
 * Receives the URL exactly as the WebView supplied it, with the original case and spacing.
 */
public interface UrlHandler {

	/**
	 * Handles the URL.
	 * @param url The URL to handle.
	 */
	void handle(String url);
	
}
