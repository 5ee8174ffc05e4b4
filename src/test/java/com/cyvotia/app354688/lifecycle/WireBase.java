/*
 * Base class whose @Before and @After methods bracket every subclass test. Before each test it
 * stops the module registry and database helper an earlier test may have left running, and starts
 * a fresh StubBackend. After each test it stops the modules and the backend, and resets
 * ConfigStore through reflection on its private properties and loaded fields. Subclasses override
 * config through set and serveLive, and wait for asynchronous work with await, which drives the
 * Robolectric main looper.
 */
package com.cyvotia.app354688.lifecycle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.config.ConfigStore;
import com.cyvotia.app354688.storage.DatabaseManager;
import com.cyvotia.app354688.util.StreamUtils;
import com.cyvotia.backend.StubBackend;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stub backend on loopback, permissions granted as at install, app.conf overrides, fresh registry per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class WireBase {
	protected Application app;
	protected StubBackend backend;

	@Before
	public void startBackend() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted before any module starts, so code reading telephony data
		// gets past its permission check.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// static singletons another test may have left started
		ModuleRegistry.getInstance().stop(app);
		DatabaseManager.getInstance().releaseHelper();
		backend = new StubBackend();
		backend.start();
	}

	@After
	public void stopAll() throws Exception {
		ModuleRegistry.getInstance().getDatabase().stop(app);
		ModuleRegistry.getInstance().stop(app);
		backend.stop();
		// ConfigStore is a static singleton: drop the overrides so app.conf is read again
		props().clear();
		// With loaded false, the next load reads app.conf again instead of keeping the emptied
		// properties.
		field("loaded").setBoolean(ConfigStore.getInstance(), false);
	}

	private static Field field(String name) throws Exception {
		Field f = ConfigStore.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private Properties props() throws Exception {
		return (Properties) field("properties").get(ConfigStore.getInstance());
	}

	/** Overrides one app.conf property. */
	protected void set(String key, String value) throws Exception {
		// Loads app.conf first, so the override lands on top of the file's values rather than in
		// an empty set.
		ConfigStore.getInstance().load(app);
		props().setProperty(key, value);
	}

	/** The bundled config.json. */
	protected JSONObject bundled() throws Exception {
		return new JSONObject(StreamUtils.readString(app.getAssets().open("config.json"), "UTF-8"));
	}

	/** Turns live config on (never read from the cache) and serves json as this build's config. */
	protected void serveLive(JSONObject json) throws Exception {
		set("config.live.enabled", "true");
		set("config.max.life", "0");
		// The path is config/ followed by the build pk, the same path the config module requests.
		backend.setFile("config/" + json.getJSONObject("build").getString("pk"), json.toString().getBytes("UTF-8"));
	}

	/** Idles the main looper until the condition holds (20 s at most). */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time; each round idles the looper once and sleeps 20 ms so
		// background threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checks once more after the loop, so a condition met just at the deadline still passes,
		// and a timeout fails with "timed out".
		assertTrue("timed out", condition.call());
	}
}
