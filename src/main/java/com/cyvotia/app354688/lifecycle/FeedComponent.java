/*
 * Builds the feed pipeline on start: a FallbackDownloader puts the HTTP downloader ahead of a
 * UrlDownloader, a ManagedFeedLoader pairs that downloader with a FeedParser, and a FeedRepository
 * serves as the feed service. Stop releases the downloader. Both getters return null before start.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.config.ConfigStore;
import com.cyvotia.app354688.download.Downloader;
import com.cyvotia.app354688.download.FallbackDownloader;
import com.cyvotia.app354688.download.HttpDownloader;
import com.cyvotia.app354688.download.UrlDownloader;
import com.cyvotia.app354688.feed.FeedManager;
import com.cyvotia.app354688.feed.loader.ManagedFeedLoader;
import com.cyvotia.app354688.feed.parser.FeedParser;
import com.cyvotia.app354688.storage.FeedRepository;

import java.io.IOException;

public final class FeedComponent extends ComponentBase {

	/**
	 * Service API for loading feeds.
	 */
	private FeedManager feedService;

	/**
	 * The loader that downloads and parses feeds for the feed service.
	 */
	private ManagedFeedLoader feedLoader;

	/**
	 * The downloader used by the feed loader.
	 */
	private Downloader downloader;

	@Override
	protected boolean initialize(Context context) {
		HttpDownloader httpLoader = new HttpDownloader(context);
		UrlDownloader fileLoader = new UrlDownloader(context);

		// The size cap comes from feed.provider.maxDataSizeBytes, or 5242880 when the key is
		// absent. The UrlDownloader copies it, so both download paths enforce the same limit.
		httpLoader.setMaxSize(ConfigStore.getInstance().getLong(
				"feed.provider.maxDataSizeBytes", 5242880L));
		fileLoader.setMaxSize(httpLoader.getMaxSize());

		downloader = new FallbackDownloader(httpLoader, fileLoader);
		// Initialized here and released in release, so each start pairs with one stop.
		downloader.init(context);

		this.feedLoader = new ManagedFeedLoader(new FeedParser(), downloader);
		this.feedService = new FeedRepository(context);

		return true;
	}

	public final FeedManager getFeedService() {
		return feedService;
	}

	public final ManagedFeedLoader getFeedLoader() {
		return feedLoader;
	}

	@Override
	protected final void release(Context context) throws IOException {
		if (downloader != null) {
			downloader.release(context);
		}
		super.release(context);
	}
}
