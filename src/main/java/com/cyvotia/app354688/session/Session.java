/*
 * Holds a session's start and end times in milliseconds, with -1 meaning unset. It converts them
 * to and from a string map for the inherited storage persistence.
 */
package com.cyvotia.app354688.session;

import com.cyvotia.app354688.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
	private long startTimeMs = -1L;
	private long endTimeMs = -1L;
	private final Map fields = new HashMap();

	public Session() {
		// The default file name is "session_" plus the current time, the prefix SessionFileFilter
		// matches.
		super("session_" + System.currentTimeMillis());
	}

	public Session(String fileName) {
		super(fileName);
	}

	@Override
	public final Map toMap() {
		// Writes into the same map on every call and returns that one instance, not a copy.
		this.fields.put("startTimeMS", String.valueOf(this.startTimeMs));
		this.fields.put("endTimeMS", String.valueOf(this.endTimeMs));
		return this.fields;
	}

	@Override
	public final void fromMap(Map map) {
		// A missing key leaves -1, and a non-numeric value throws NumberFormatException.
		this.startTimeMs = map.get("startTimeMS") == null ? -1L : Long.parseLong((String) map.get("startTimeMS"));
		this.endTimeMs = map.get("endTimeMS") == null ? -1L : Long.parseLong((String) map.get("endTimeMS"));
	}

	public final long getStartTimeMs() {
		return this.startTimeMs;
	}

	public final void markStarted() {
		this.startTimeMs = System.currentTimeMillis();
	}
}
