/*
 * Declares the feed service operations: finding a feed or an entity, clearing the cache,
 * refreshing by URL with a callback, and loading a feed.
 */
package com.cyvotia.app354688.feed;

import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;

public interface FeedManager {

	public Feed findFeed(String url);

	public Entity findEntity(String feedUrl, String entityGuid);

	public void clearCache();

	public void refreshFeed(String feedUrl, ResultCallback listener);

	public Feed loadFeed(final String url);
}
