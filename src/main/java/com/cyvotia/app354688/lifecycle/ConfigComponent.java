/*
 * Loads app settings on start. ConfigStore values come first and decide whether the bundled
 * config.json result is replaced by a remote copy, fetched through an HTTP downloader with a
 * UrlDownloader behind it. getConfig and getConfigManager return null until start and again after
 * stop, so callers must start this component before reading either.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.config.AppConfig;
import com.cyvotia.app354688.config.AssetConfigSource;
import com.cyvotia.app354688.config.ConfigStore;
import com.cyvotia.app354688.config.RemoteConfigSource;
import com.cyvotia.app354688.download.FallbackDownloader;
import com.cyvotia.app354688.download.HttpDownloader;
import com.cyvotia.app354688.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigComponent extends ComponentBase {

	private AppConfig config;
	private ConfigStore configManager;
	private FallbackDownloader liveStore;

	@Override
	protected final boolean initialize(Context context)
			throws IOException, JSONException {
		// Either field being null triggers a full reload; release nulls both, so a restart reloads
		// everything.
		if (config == null || configManager == null) {
			this.configManager = ConfigStore.getInstance();
			configManager.load(context);

			/* Always load the config first. */
			AssetConfigSource configSource = new AssetConfigSource(
					"config.json");
			config = configSource.load(context);

			// The remote source needs the host and build id from the asset config, so the asset
			// load above must come first.
			if (configManager.getBoolean("config.live.enabled")) {
				final String hostName = config.getHost();
				final String buildId = config.getBuildId();

				RemoteConfigSource remoteStore = new RemoteConfigSource(
						"config.json", hostName, buildId);
				remoteStore.init(context);

				HttpDownloader httpSource = new HttpDownloader(context);
				UrlDownloader fileSource = new UrlDownloader(context);

				liveStore = new FallbackDownloader(httpSource, fileSource);
				liveStore.init(context);

				remoteStore.setFetcher(liveStore);
				// A missing config.max.life key yields -1, which is passed on unchanged.
				remoteStore.setMaxAgeMinutes(configManager
						.getLong("config.max.life", -1L));

				config = remoteStore.load(context);
			}
		}

		return true;
	}

	@Override
	protected final void release(Context context) {
		configManager = null;
		config = null;
		if (liveStore != null) {
			liveStore.release(context);
		}
	}

	public final AppConfig getConfig() {
		return config;
	}

	public final ConfigStore getConfigManager() {
		return configManager;
	}
}
