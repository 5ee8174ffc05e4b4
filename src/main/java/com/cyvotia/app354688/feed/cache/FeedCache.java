/*
 * Keeps parsed feeds in a queued cache keyed by URL string and serves them to FeedManager callers.
 * Entries are CacheFeedRef items, and load wires each one to this cache before the base load so
 * the entry can reach the loader. init should run before feeds are loaded, since it picks up the
 * loader and sets TTL, capacity and reap cycle from config.
 */
package com.cyvotia.app354688.feed.cache;

import android.content.Context;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.cache.CacheItem;
import com.cyvotia.app354688.cache.loader.QueuedCache;
import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.config.ConfigStore;
import com.cyvotia.app354688.feed.FeedManager;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.feed.loader.AbstractFeedLoader;
import com.cyvotia.app354688.util.StorageUtils;

public final class FeedCache extends QueuedCache implements FeedManager {
	protected FeedCache( ) {
		super( null, 0, 0 );
	}
	
	private AbstractFeedLoader loader;
	
	@Override
	public final boolean load( Comparable url, CacheItem item ) {
		CacheFeedRef ref = ( CacheFeedRef ) item;
		ref.setCache( this );
		// The key is cast to String, so a key of any other type throws ClassCastException.
		return super.load( ( String ) url, ref );
	}
	
	public final AbstractFeedLoader getLoader( ) {
		return loader;
	}

	@Override
	public final Feed findFeed( String url ) {
		CacheFeedRef ref = ( CacheFeedRef ) super.get( url );
		return ( ref != null ) ? ref.getFeed( ) : null;
	}

	@Override
	public final Feed loadFeed( String url ) {
		// Only looks up what is already cached; no fetch is started.
		return findFeed( url );
	}
	
	@Override
	public final Entity findEntity( String feedUrl, String url ) {
		// Expects the feed to be cached already, since findFeed gives null for an unknown URL and
		// findByUrl is then called on it.
		return findFeed( feedUrl ).findByUrl( url );
	}
	
	@Override
	public final void refreshFeed( String url, ResultCallback callback ) {
		// request a refresh
		super.load( url, new FeedCacheCallback( this, callback ) );
	}
	
	@Override
	public final void init( Context context ) {
		super.init( context );
		// The app's feed loader, which the refs parse and fetch through.
		loader = ModuleRegistry.getInstance( ).getFeed( ).getFeedLoader( );
		setDefaultTimeToLive( ConfigStore.getInstance( ).getLong( "feed.cache.defaultTTL", -1L ) );
		// The capacity key depends on whether external storage is mounted; both keys default to
		// 5242880 bytes (5 MiB).
		if( StorageUtils.isExternalStorageMounted( ) ) {
			setMaxCapacityBytes( ConfigStore.getInstance( ).getLong( "feed.cache.maxSDCapacityBytes", 5242880L ) );
		} else {
			setMaxCapacityBytes( ConfigStore.getInstance( ).getLong( "feed.cache.maxCapacityBytes", 5242880L ) );
		}
		setReapCycle( ConfigStore.getInstance( ).getLong( "feed.cache.reapCycle", -1L ) );
	}
	
    @Override
    protected final boolean ignoresAttemptLimit( ) {
    	return true;
    }
}
