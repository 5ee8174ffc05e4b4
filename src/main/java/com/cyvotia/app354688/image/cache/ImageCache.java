/*
 * Keeps a queued cache of image references keyed by URL string. The constructor reads initial and
 * maximum item counts from ConfigStore, and init then sets a time-to-live, a byte limit and a reap
 * cycle. put attaches this cache to each ImageCacheRef it stores. The BitmapStreamLoader held here
 * is what each ref calls in loadRemote, so setProvider has to run before any remote fetch can
 * succeed.
 */
package com.cyvotia.app354688.image.cache;

import android.content.Context;

import com.cyvotia.app354688.cache.CacheItem;
import com.cyvotia.app354688.cache.loader.QueuedCache;
import com.cyvotia.app354688.config.ConfigStore;
import com.cyvotia.app354688.image.loader.BitmapStreamLoader;
import com.cyvotia.app354688.util.StorageUtils;

public final class ImageCache extends QueuedCache {

	public ImageCache(Context context) {
		super(context, ConfigStore.getInstance().getInt("image.cache.initialCapacity", 1), ConfigStore.getInstance().getInt("image.cache.maxCapacity", 200));
	}

	@Override
	public final void init(Context context) {
		super.init(context);
		
		setDefaultTimeToLive(ConfigStore.getInstance().getLong("image.cache.defaultTTL", 600000L));
		// Both branches default to 5242880 bytes; only the config key read depends on whether
		// external storage is mounted.
		if (StorageUtils.isExternalStorageMounted()) {
			setMaxCapacityBytes(ConfigStore.getInstance().getLong("image.cache.maxSDCapacityBytes", 5242880L));
		} else {
			setMaxCapacityBytes(ConfigStore.getInstance().getLong("image.cache.maxCapacityBytes", 5242880L));
		}
		setReapCycle(ConfigStore.getInstance().getLong("image.cache.reapCycle", 60000L));
	}
	
	private BitmapStreamLoader provider;

	@Override
	public final boolean put(Comparable comp, CacheItem it) {
		// Keys must be Strings and items must be ImageCacheRef, or these casts throw
		// ClassCastException.
		String key = (String)comp;
		ImageCacheRef ref = (ImageCacheRef)it;
		ref.setCache(this);
		
		return super.put(key, ref);
	}

	public final BitmapStreamLoader getProvider() {
		return provider;
	}

	public final void setProvider(BitmapStreamLoader provider) {
		this.provider = provider;
	}
	
	
}
