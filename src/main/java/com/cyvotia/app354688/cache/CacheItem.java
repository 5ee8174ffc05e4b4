package com.cyvotia.app354688.cache;

import android.content.Context;

/**
 * Contract for anything a cache holds under a key and can refresh, save or restore.
 */
public interface CacheItem {

	long getSizeInBytes(Context context);
	Comparable getKey();
	
	boolean refresh(Context context, boolean force);
	boolean save(Context context);
	
	boolean restore(Context context);
}
