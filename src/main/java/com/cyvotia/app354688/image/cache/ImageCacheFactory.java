/*
 * Builds a fresh ImageCacheRef for a URL key on a cache miss. It sets thumbnail dimensions from
 * ConfigStore (100 by 100 when unset) and attaches the shared ImageCache so the ref can reach its
 * provider.
 */
package com.cyvotia.app354688.image.cache;

import com.cyvotia.app354688.cache.CacheItem;
import com.cyvotia.app354688.cache.CacheLookup;
import com.cyvotia.app354688.config.ConfigStore;

public final class ImageCacheFactory implements CacheLookup {

	private ImageCache cache;

	public ImageCacheFactory(ImageCache cache) {
		this.cache = cache;
	}
	
	@Override
	public final CacheItem find(Comparable key) {
		String url = (String)key;
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(url);
		ref.setThumbWidth(ConfigStore.getInstance().getInt("image.thumbnail.width", 100));
		ref.setThumbHeight(ConfigStore.getInstance().getInt("image.thumbnail.height", 100));
		ref.setCache(cache);
		return ref;
	}
}
