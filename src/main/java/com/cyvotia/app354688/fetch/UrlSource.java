/*
 * Wraps one URL string, fixed at construction, which getUrl returns unchanged.
 */
package com.cyvotia.app354688.fetch;

public final class UrlSource implements UrlProvider {

	private String url;

	public UrlSource(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}
}
