/*
 * Loads an AppConfig through a ConfigSource that serves a given JSON object from memory. Each test
 * starts from the bundled config and removes keys to see which ones are optional and which are
 * required.
 */
package com.cyvotia.app354688.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cyvotia.app354688.lifecycle.WireBase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class ConfigSourceTest extends WireBase {

	/**
	 * openStream serialises the JSON on each call and finish does nothing, so only parsing and
	 * validation are under test.
	 */
	private AppConfig load(final JSONObject json) throws Exception {
		return new ConfigSource() {
			public InputStream openStream(Context context) {
				return new ByteArrayInputStream(json.toString().getBytes());
			}

			public void finish(Context context, InputStream in, JSONObject parsed) {
			}
		}.load(app);
	}

	@Test
	public void optionalKeysMayBeAbsent() throws Exception {
		JSONObject json = bundled();
		json.getJSONObject("application").remove("splash_url");
		json.getJSONObject("application").remove("allow_untrusted_ssl_certificates");
		// Every ad and login key is dropped; the config then reports no ad type and login off.
		for (String key : new String[] {"ad_tag", "ad_type", "login", "login_url", "login_session_aware"}) {
			json.getJSONObject("configuration").remove(key);
		}
		// a module without an icon is skipped
		json.getJSONArray("modules").getJSONObject(0).getJSONObject("fields").remove("icon");
		AppConfig config = load(json);
		assertNull(config.getSplashUrl());
		assertNull(config.getAdType());
		assertFalse(config.getLogin());
		assertFalse(config.isLoginSessionAware());
		// Module 0 lost its icon and is skipped, so one fewer module is loaded and the home
		// module's URL is that of module 1.
		assertEquals(json.getJSONArray("modules").length() - 1, config.getModules().size());
		assertEquals(json.getJSONArray("modules").getJSONObject(1).getJSONObject("fields").getString("url"),
				config.getHomeModule().getUrl());
	}

	@Test
	public void requiredKeyMustBePresent() throws Exception {
		JSONObject json = bundled();
		// display_name has no default, so its absence must throw JSONException out of load.
		json.getJSONObject("application").remove("display_name");
		try {
			load(json);
			fail("display_name was not required");
		} catch (JSONException expected) {
		}
	}
}
