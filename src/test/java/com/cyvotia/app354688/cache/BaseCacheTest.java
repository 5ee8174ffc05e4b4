/*
 * Exercises eviction in BaseCache with Item, a cache item whose refresh records whether it was
 * forced; this is how the tests see that an evicted item was also refreshed. One test covers the
 * item count and byte limits, and the other covers the timed reaper with pause and resume.
 */
package com.cyvotia.app354688.cache;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;

public class BaseCacheTest {

	static final class Item implements CacheItem {
		final String key;
		final long bytes;
		boolean removed;
		Item(String key, long bytes) { this.key = key; this.bytes = bytes; }
		public long getSizeInBytes(Context c) { return bytes; }
		public Comparable getKey() { return key; }
		/**
		 * removed takes the force flag, so it is true only when the cache refreshed the item with
		 * force.
		 */
		public boolean refresh(Context c, boolean force) { removed = force; return true; }
		public boolean save(Context c) { return true; }
		public boolean restore(Context c) { return false; }
	}

	private static BaseCache cache(int max, long ttl) {
		// No context is passed; Item never uses the one it is given.
		BaseCache c = new BaseCache(null, 1, max);
		c.setDefaultTimeToLive(ttl);
		return c;
	}

	@Test
	public void fullCacheAndByteLimitDropEarliestAndRefreshIt() throws Exception {
		BaseCache c = cache(2, 60000);
		Item a = new Item("a", 6), b = new Item("b", 6), d = new Item("d", 6);
		// The sleeps give each item a distinct insertion time, so the earliest item is well
		// defined.
		c.put("a", a); Thread.sleep(5);
		c.put("b", b); Thread.sleep(5);
		c.put("d", d);
		assertNull(c.get("a"));
		assertTrue(a.removed);
		assertEquals(2, c.keySet().size());

		// Two 6-byte items make 12 bytes, over the 10-byte limit, so cleanup drops the earlier
		// item b and leaves 6 bytes.
		c.setMaxCapacityBytes(10);
		c.cleanup();
		assertNull(c.get("b"));
		assertTrue(b.removed);
		assertSame(d, c.get("d"));
		assertFalse(d.removed);
	}

	@Test
	public void reaperDropsExpiredItemsOnlyWhileResumed() throws Exception {
		// Items live 30 ms, and the reaper runs every 20 ms once resumed.
		BaseCache c = cache(0, 30);
		c.setReapCycle(20);
		// While the cache is paused, the item long outlives its 30 ms and is still returned.
		c.pause();
		Item a = new Item("a", 1);
		c.put("a", a);
		Thread.sleep(150);
		assertSame(a, c.get("a"));
		c.resume();
		// Polls for up to about 2 s (100 × 20 ms) for the reaper to drop the item after resume.
		for (int i = 0; i < 100 && c.get("a") != null; i++) Thread.sleep(20);
		assertNull(c.get("a"));
		assertTrue(a.removed);
		c.pause();
	}
}
