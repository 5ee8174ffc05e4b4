/*
 * Shows the config module choosing between live config from the backend, the cached config.json in
 * the files directory, and the bundled asset. A changed display name marks which source was used.
 * Moving the cache's modification time back, with the backend stopped, forces the bundled asset.
 */
package com.cyvotia.app354688.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app354688.ModuleRegistry;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;

public class ConfigComponentTest extends WireBase {

	@Test
	public void liveConfigFromBackendIsUsedAndCachedElseBundled() throws Exception {
		JSONObject json = bundled();
		String bundledName = json.getJSONObject("application").getString("display_name");
		json.getJSONObject("application").put("display_name", "Live Edition");
		serveLive(json);
		set("config.max.life", "30");
		ModuleRegistry.getInstance().getConfig().start(app);
		assertEquals("Live Edition", ModuleRegistry.getInstance().getConfig().getConfig().getDisplayName());
		// The request path carries the build pk taken from the config.
		assertTrue(backend.getRequests().contains("/config/" + json.getJSONObject("build").getString("pk")));
		File cache = new File(app.getFilesDir(), "config.json");
		assertTrue(new String(java.nio.file.Files.readAllBytes(cache.toPath()), "UTF-8").contains("Live Edition"));

		// backend gone and the cache too old: the bundled asset
		ModuleRegistry.getInstance().stop(app);
		backend.stop();
		// 31 × 60 × 1000 ms puts the cache 31 minutes back, one more than the 30 set for
		// config.max.life.
		cache.setLastModified(System.currentTimeMillis() - 31 * 60 * 1000L);
		ModuleRegistry.getInstance().getConfig().start(app);
		assertEquals(bundledName, ModuleRegistry.getInstance().getConfig().getConfig().getDisplayName());
	}
}
