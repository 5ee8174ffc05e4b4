/*
 * Adapts a caller's ResultCallback to cache results. Success and progress arrive carrying a
 * CacheFeedRef, which is unwrapped to its Feed before forwarding. Messages and errors pass through
 * unchanged.
 */
package com.cyvotia.app354688.feed.cache;

import com.cyvotia.app354688.callback.ResultCallback;

final class FeedCacheCallback implements ResultCallback {
	private FeedCache cache;
	private ResultCallback callback;

	FeedCacheCallback( FeedCache cache, ResultCallback callback ) {
		this.cache = cache;
		this.callback = callback;
	}
	
	@Override
	public final void onSuccess( Object result, Integer status ) {
		// result must be a CacheFeedRef; the forwarded Feed is null if the entry holds none.
		CacheFeedRef ref = ( CacheFeedRef ) result;
		callback.onSuccess( ref.getFeed( ), status );
	}

	@Override
	public final void onProgress( Object result, Integer status ) {
		CacheFeedRef ref = ( CacheFeedRef ) result;
		callback.onProgress( ref.getFeed( ), status );
	}
	
	@Override
	public final void onMessage( String message ) {
		callback.onMessage( message );
	}

	@Override
	public final void onError( Exception error, Integer status ) {
		callback.onError( error, status );
	}
}
