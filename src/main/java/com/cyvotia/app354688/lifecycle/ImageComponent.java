/*
 * Builds image loading on start. A size-capped HTTP downloader with a UrlDownloader fallback feeds
 * a BitmapStreamLoader, which backs an ImageCache that is then restored from an "image.cache"
 * directory store. Stop saves the cache back and releases the downloader. Pause and resume are
 * passed on to the cache once it exists.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.cache.store.CacheDirStore;
import com.cyvotia.app354688.config.ConfigStore;
import com.cyvotia.app354688.download.Downloader;
import com.cyvotia.app354688.download.FallbackDownloader;
import com.cyvotia.app354688.download.HttpDownloader;
import com.cyvotia.app354688.download.UrlDownloader;
import com.cyvotia.app354688.image.cache.ImageCache;
import com.cyvotia.app354688.image.cache.ImageCacheFactory;
import com.cyvotia.app354688.image.loader.BitmapStreamLoader;

import java.io.IOException;

public final class ImageComponent extends ComponentBase {

	private BitmapStreamLoader loader;
	private ImageCache cache;
	private Downloader downloader;

	private CacheDirStore cacheStore;

	@Override
	protected final boolean initialize(Context context)
			throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		HttpDownloader httpLoader = new HttpDownloader(context);
		UrlDownloader fileLoader = new UrlDownloader(context);

		// The cap comes from image.provider.maxDataSizeBytes, or 5242880 when absent, and is
		// shared with the UrlDownloader.
		httpLoader
				.setMaxSize(ConfigStore.getInstance().getLong(
						"image.provider.maxDataSizeBytes",
						5242880L));
		fileLoader.setMaxSize(httpLoader.getMaxSize());

		downloader = new FallbackDownloader(httpLoader, fileLoader);
		downloader.init(context);

		this.loader = new BitmapStreamLoader(downloader);
		this.cache = new ImageCache(context);
		// The provider, factory and attempt limit (image.cache.maxAttempts, default 5) are all set
		// before cache.init runs.
		cache.setProvider(loader);
		cache.setFactory(new ImageCacheFactory(cache));
		cache.setMaxAttempts(ConfigStore.getInstance().getInt(
				"image.cache.maxAttempts",
				5));
		cache.init(context);

		this.cacheStore = new CacheDirStore("image.cache");
		cacheStore.load(context, this.cache);

		return true;
	}

	@Override
	protected final void release(Context context) throws IOException {
		// release runs only after a successful start, so cacheStore and downloader are set by
		// then.
		cacheStore.save(context, this.cache);
		downloader.release(context);
		super.release(context);
	}
	
	@Override
	public final void onResume(Context context) {
		// The null check covers callbacks that arrive before start.
		if (cache != null) {
			cache.resume();
		}
		super.onResume(context);
	}

	@Override
	public final void onPause(Context context) {
		if (cache != null) {
			cache.pause();
		}
		super.onPause(context);
	}

	public final ImageCache getImageCache() {
		return cache;
	}
}
