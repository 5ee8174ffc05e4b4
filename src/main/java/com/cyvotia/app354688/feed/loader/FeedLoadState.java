/*
 * Fetch result that adds the parsed Feed to BaseResult, filled by AbstractFeedLoader.parseContent
 * and read by CacheFeedRef.loadRemote.
 */
package com.cyvotia.app354688.feed.loader;

import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.fetch.BaseResult;

public final class FeedLoadState extends BaseResult {
	private Feed feed;

	public final Feed getFeed() { return feed; }
	public final void setFeed(Feed feed) { this.feed = feed; }
}
