/*
 * Checks when RemoteConfigSource uses the config.json copy in the files directory and when it
 * downloads from the backend, counting backend requests to tell the two apart. load() builds a new
 * source each time with the bundled key, a UrlDownloader and the given maximum age in minutes.
 */
package com.cyvotia.app354688.config;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app354688.download.UrlDownloader;
import com.cyvotia.app354688.lifecycle.WireBase;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;

public class RemoteConfigSourceTest extends WireBase {

	private String load(long maxAgeMinutes) throws Exception {
		// A new source on each call means that nothing carries over between loads except the cache
		// file.
		RemoteConfigSource source = new RemoteConfigSource("config.json", backend.url(""), bundled().getJSONObject("build").getString("pk"));
		source.init(app);
		source.setFetcher(new UrlDownloader(app));
		source.setMaxAgeMinutes(maxAgeMinutes);
		return source.load(app).getDisplayName();
	}

	@Test
	public void cacheIsReadOnlyWhileYoungerThanMaxAge() throws Exception {
		JSONObject json = bundled();
		json.getJSONObject("application").put("display_name", "Cached");
		File cache = new File(app.getFilesDir(), "config.json");
		FileOutputStream out = new FileOutputStream(cache);
		out.write(json.toString().getBytes("UTF-8"));
		out.close();
		json.getJSONObject("application").put("display_name", "Remote");
		serveLive(json);

		assertEquals("Cached", load(30));
		// A cache written just now is younger than 30 minutes, so nothing is fetched.
		assertEquals(0, backend.getRequests().size());
		// no max age: always downloaded
		cache.setLastModified(System.currentTimeMillis());
		assertEquals("Remote", load(-1));
		json.getJSONObject("application").put("display_name", "Remote 2");
		serveLive(json);
		// older than 30 minutes: downloaded again
		cache.setLastModified(System.currentTimeMillis() - 31 * 60 * 1000L);
		assertEquals("Remote 2", load(30));
		assertEquals(2, backend.getRequests().size());
	}

	@Test
	public void bundledFallbackIsNotCachedAsTheLiveConfig() throws Exception {
		JSONObject json = bundled();
		String name = json.getJSONObject("application").getString("display_name");
		// no live config served yet: the download fails and the bundled one is used
		assertEquals(name, load(30));
		json.getJSONObject("application").put("display_name", "Remote");
		serveLive(json);
		// Had the bundled fallback been stored as the cache, this 30-minute load would have
		// returned it instead of the served config.
		assertEquals("Remote", load(30));
	}
}
