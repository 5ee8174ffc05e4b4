/*
 * Pairs a cache key with a time so that keys sort by time first, earliest before latest, and ties
 * are broken by the keys in reverse natural order. Equality and hash use only the owner and the
 * key and ignore the time, so two equal keys can still compare unequal.
 */
package com.cyvotia.app354688.cache;

final class ExpiringKey implements Comparable {

	Comparable key;
	private long time;
	private BaseCache owner;

	ExpiringKey(BaseCache owner, final Comparable _key, final long _time) {

		this.owner = owner;
		time = _time;
		key = _key;
	}

	public final int compareTo(final Object o) {
		// Any argument that is not an ExpiringKey throws ClassCastException.
		ExpiringKey o2 = (ExpiringKey)o;
		if (o2.time > time) {
			return -1;
		} else if (o2.time < time) {
			return 1;
		} else {
			return o2.key.compareTo(key);
		}
	}
	
	public final int hashCode() {
		int result = 1;
		result = 31 * result + owner.hashCode();
		result = result * 31 + (key == null ? 0 : key.hashCode());

		return result;
	} 
	
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		final ExpiringKey other = (ExpiringKey) obj;

		if (!owner.equals(other.owner)) {
			return false;
		}

		if (this.key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!this.key.equals(other.key)) {
			return false;
		}
		return true;
	}
	
	public final String toString() {
		return key.toString();
	}
}
