/*
 * Feed loader that takes its parser and downloader from the caller and adds nothing to
 * AbstractFeedLoader.
 */
package com.cyvotia.app354688.feed.loader;

import com.cyvotia.app354688.download.Downloader;
import com.cyvotia.app354688.feed.FeedParser;

public final class ManagedFeedLoader extends AbstractFeedLoader {
	public ManagedFeedLoader( FeedParser parser, Downloader downloader ) {
		super( parser, downloader );
	}
}
