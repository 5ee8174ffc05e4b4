/*
 * Two structures hold the state: entries maps each key to its CacheEntry, and expiring keeps one
 * ExpiringKey per key, sorted by expiry. Every method that changes one also changes the other
 * under the cache lock. A daemon Timer runs a CleanupTask every reapCycle ms, which calls cleanup.
 * Set the time to live before putting items, because each entry takes its lifetime when it is
 * created. lookup falls back to the CacheLookup factory and caches what it returns.
 */
package com.cyvotia.app354688.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * Holds CacheItems by key. Each entry lives for the default time to live; every reap cycle the
 * cleanup drops expired entries, then the earliest-expiring ones while the items' bytes exceed
 * the byte capacity. A full cache drops its earliest-expiring entry on put. A dropped item gets
 * refresh(context, true), which deletes its file.
 */
public class BaseCache {

	/**
	 * Used to size items and to refresh them when they are evicted; init replaces it.
	 */
	protected Context context;

	/**
	 * Maps each key to its CacheEntry; every key here has exactly one matching ExpiringKey in
	 * expiring.
	 */
	private final Map entries;
	// ExpiringKeys sorted by expiry time, earliest first.
	private final TreeSet expiring = new TreeSet();
	/**
	 * Entry count limit, checked only in put; zero or less means there is no count limit.
	 */
	private final int maxCapacity;

	private CacheLookup factory;
	// Zero or less turns the limit or the reaper off. A time to live of zero or less makes each new
	// entry expired at once, so the next cleanup drops it.
	private long maxCapacityBytes = -1L;
	private long reapCycle = -1L;
	private long defaultTimeToLive = -1L;
	/**
	 * Runs as a daemon, so it does not keep the process alive; schedule replaces it on every
	 * change.
	 */
	private Timer reaper;
	private boolean paused = false;

	public BaseCache(Context context, int initCapacity, int maxCapacity) {
		this.context = context;
		this.maxCapacity = maxCapacity;
		// initCapacity only sizes the HashMap; it sets no limit.
		this.entries = new HashMap(initCapacity);
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Expired entries are still returned until the reaper drops them.
	 */
	public final synchronized CacheItem get(Comparable key) {
		CacheEntry entry = (CacheEntry) entries.get(key);
		return entry == null ? null : entry.getValue();
	}

	/**
	 * Replaces any entry under the key and starts a new lifetime; true when the key was new.
	 */
	public synchronized boolean put(Comparable key, CacheItem item) {
		// The old entry is removed first so its expiry is known; the ExpiringKey removal then
		// relies on a new ExpiringKey with the same key and expiry comparing equal to the stored
		// one.
		CacheEntry old = (CacheEntry) entries.remove(key);
		if (old != null) {
			expiring.remove(new ExpiringKey(this, key, old.getExpiresAt()));
		} else if (maxCapacity > 0 && entries.size() >= maxCapacity) {
			// A key that is being replaced never evicts, because the count does not grow. Example:
			// with maxCapacity 3 and 3 entries, a fourth new key evicts the earliest-expiring
			// entry first, leaving 3.
			evictFirst();
		}
		// The lifetime starts now with defaultTimeToLive as it is at this moment; a later
		// setDefaultTimeToLive affects only later puts.
		CacheEntry entry = new CacheEntry(this, item, key, defaultTimeToLive);
		entries.put(key, entry);
		expiring.add(new ExpiringKey(this, key, entry.getExpiresAt()));
		return old == null;
	}

	/**
	 * Adds the item only when its key is not cached yet; true when it was added.
	 */
	public synchronized boolean load(Comparable key, CacheItem item) {
		// An existing entry keeps its item and its expiry.
		return entries.containsKey(key) ? false : put(key, item);
	}

	/**
	 * The cached item, or a new one from the factory, which is then cached.
	 */
	public final synchronized CacheItem lookup(Comparable key) {
		// This uses get, so an expired entry the reaper has not dropped yet counts as a hit and
		// the factory is skipped.
		CacheItem item = get(key);
		if (item == null && factory != null) {
			item = factory.find(key);
			if (item != null) {
				// A null from the factory is not cached, so the next lookup asks the factory
				// again.
				put(key, item);
			}
		}
		return item;
	}

	/**
	 * A copy, so callers may iterate while the cache changes.
	 */
	public final synchronized Set keySet() {
		return new HashSet(entries.keySet());
	}

	/**
	 * Forgets every entry; the items' files stay.
	 */
	public final synchronized void clear() {
		entries.clear();
		expiring.clear();
	}

	/**
	 * Called by the reaper's CleanupTask and works in two passes: first expiry, then the byte
	 * limit.
	 */
	final synchronized void cleanup() {
		// The time is read once, so every entry in this pass is judged against the same instant.
		long now = System.currentTimeMillis();
		while (!expiring.isEmpty()) {
			CacheEntry first = (CacheEntry) entries.get(((ExpiringKey) expiring.first()).key);
			// expiring is ordered by expiry, so the first entry that is still alive ends the scan.
			// An entry is dropped if it reports itself expired or if its expiry time has passed.
			if (!first.isExpired() && first.getExpiresAt() > now) {
				break;
			}
			evictFirst();
		}
		if (maxCapacityBytes > 0) {
			// The total is summed over all entries still left after the expiry pass.
			long bytes = 0;
			for (Iterator i = entries.values().iterator(); i.hasNext();) {
				bytes += ((CacheEntry) i.next()).getValue().getSizeInBytes(context);
			}
			// Example: a limit of 100 with entries of 60, 50 and 30 bytes in expiry order gives a
			// total of 140; evicting the 60 leaves 80, and the loop stops.
			while (bytes > maxCapacityBytes && !expiring.isEmpty()) {
				CacheEntry first = (CacheEntry) entries.get(((ExpiringKey) expiring.first()).key);
				// The size is subtracted before evictFirst removes the entry, and it is read
				// again, so it must equal the value that was summed.
				bytes -= first.getValue().getSizeInBytes(context);
				evictFirst();
			}
		}
	}

	private void evictFirst() {
		// The caller must make sure expiring is not empty; pollFirst takes the entry with the
		// earliest expiry.
		ExpiringKey first = (ExpiringKey) expiring.pollFirst();
		CacheEntry entry = (CacheEntry) entries.remove(first.key);
		// The entry is dropped from the map before its item is refreshed with true.
		entry.getValue().refresh(context, true);
	}

	public final void setFactory(CacheLookup factory) {
		this.factory = factory;
	}

	public final void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	public final void setDefaultTimeToLive(long defaultTimeToLive) {
		this.defaultTimeToLive = defaultTimeToLive;
	}

	public final void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
		// Rescheduling applies the new cycle at once.
		schedule();
	}

	/**
	 * Stops the reaper until resume.
	 */
	public final void pause() {
		paused = true;
		schedule();
	}

	public final void resume() {
		paused = false;
		schedule();
	}

	/**
	 * The old timer is always cancelled first, so at most one reaper runs. A new one starts only
	 * when the cycle is positive and the cache is not paused, and it first fires after one full
	 * cycle.
	 */
	private synchronized void schedule() {
		if (reaper != null) {
			reaper.cancel();
			reaper = null;
		}
		if (reapCycle > 0 && !paused) {
			reaper = new Timer("CacheReaper", true);
			reaper.schedule(new CleanupTask(this), reapCycle, reapCycle);
		}
	}
}
