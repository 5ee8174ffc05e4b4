/*
 * Single-method lookup that returns the cache item stored under a key.
 */
package com.cyvotia.app354688.cache;

public interface CacheLookup {
	public CacheItem find(Comparable key);
}
