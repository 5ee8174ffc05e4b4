/*
 * Picks a cache-directory provider by platform SDK level on start and drops it on stop, so
 * getAdapter returns null before start and after stop.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app354688.cache.dir.CacheDirProvider;
import com.cyvotia.app354688.cache.dir.ExternalCacheDir;
import com.cyvotia.app354688.cache.dir.SdCardCacheDir;

public final class CompatComponent extends ComponentBase {
	
	private CacheDirProvider adapter;

	@Override
	protected final boolean initialize(Context context) {
		if (adapter == null) {
			// Levels above 7 get ExternalCacheDir; 7 and below fall back to SdCardCacheDir.
			if (Build.VERSION.SDK_INT > 7) {
				adapter = new ExternalCacheDir();
			}
			else {
				adapter = new SdCardCacheDir();
			}
		}
		
		return true;
	}

	@Override
	protected final void release(Context context) {
		adapter = null;
	}

	public final CacheDirProvider getAdapter() {
		return adapter;
	}

}
