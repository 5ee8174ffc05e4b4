/*
 * Timer task whose every run calls cleanup on the cache it was built with.
 */
package com.cyvotia.app354688.cache;

import java.util.TimerTask;

final class CleanupTask extends TimerTask {

	private BaseCache owner;

	CleanupTask(BaseCache _owner) {
		owner = _owner;
	}

	public final void run() {
		owner.cleanup();
	}
}
