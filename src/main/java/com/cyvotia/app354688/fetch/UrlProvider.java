/*
 * Declares a single source of the URL string that a fetch downloads.
 */
package com.cyvotia.app354688.fetch;

public interface UrlProvider {
	String getUrl();
}
