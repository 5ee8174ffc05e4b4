/*
 * Feed loader constructed with neither a parser nor a downloader.
 */
package com.cyvotia.app354688.feed.loader;

public final class DefaultFeedLoader extends AbstractFeedLoader {
	protected DefaultFeedLoader() {
		super( null, null );
	}
}
