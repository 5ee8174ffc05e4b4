/*
 * Wraps a cached item with its key, owning cache and an expiry deadline that is computed once,
 * when the entry is built, from a lifetime in milliseconds. Equality, hash and text all go to the
 * wrapped item.
 */
package com.cyvotia.app354688.cache;

final class CacheEntry {

	private CacheItem value;
	private Comparable key;
	private boolean expired;
	private BaseCache owner;

	long expiresAt;
	long lifetime;

	public CacheEntry(BaseCache _owner, CacheItem _value, Comparable _key, long life) {
		owner = _owner;
		expired = false;
		value = _value;
		key = _key;
		lifetime = life;

		// A lifetime of zero or less marks the entry expired at once and leaves expiresAt at 0.
		if (life > 0) {
			long time = System.currentTimeMillis();

			// If now plus the lifetime would overflow a long, the raw lifetime is stored as the
			// deadline instead.
			if (life < (Long.MAX_VALUE - time)) {
				expiresAt = time + life;
			} else {
				expiresAt = life;
			}
		} else {
			expired = true;
		}
	}

	public final long getExpiresAt() {
		return expiresAt;
	}

	public final long getLifetime() {
		return lifetime;
	}

	public final CacheItem getValue() {
		return value;
	}

	public final Comparable getKey() {
		return key;
	}

	public final boolean equals(final Object obj) {
		return value.equals(obj);
	}

	public final int hashCode() {
		return value.hashCode();
	}

	public final String toString() {
		return value.toString();
	}

	public final boolean isExpired() {
		return expired;
	}

	public final void setExpired(boolean exp) {
		expired = exp;
	}

}
