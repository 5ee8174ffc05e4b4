package com.cyvotia.app354688.cache;

import android.content.Context;

/**
 * Contract for anything a cache holds under a key and can refresh or check.
 */
public interface CacheItem {

	long getSizeInBytes(Context context);
	Comparable getKey();
	
	boolean refresh(Context context, boolean force);
	boolean isAvailable(Context context);
	
	boolean isStale(Context context);
}
