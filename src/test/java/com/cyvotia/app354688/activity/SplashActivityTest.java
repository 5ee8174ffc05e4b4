/*
 * Runs SplashActivity on the wire test base and checks which screen it moves to, and when. The
 * first test starts it twice, first with nothing stored and then with the home feed saved, and
 * both times expects MainActivity only after the feed has loaded. The second test changes the
 * served config so the app goes straight to login.
 */
package com.cyvotia.app354688.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvotia.app354688.lifecycle.WireBase;
import com.cyvotia.app354688.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends WireBase {

	@Test
	public void bundledConfigShowsSplashWhileHomeFeedLoadsThenMain() throws Exception {
		// a cold JVM loads the first feed slowly: keep splash.max.ms out of the way
		set("splash.max.ms", "30000");
		splashUntilMain();
		assertTrue(backend.getRequests().contains("/feeds/home.xml"));
		// the next start finds the home feed stored and still leaves when it has loaded
		splashUntilMain();
	}

	private void splashUntilMain() throws Exception {
		// Only create() runs here, so the test can confirm that nothing is started before start
		// and resume.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
		final SplashActivity splash = controller.get();
		// nothing started until the home feed is in
		assertNull(shadowOf(splash).peekNextStartedActivity());
		controller.start().resume();
		// peek leaves the intent in the queue, so getNextStartedActivity below can still take it.
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// moved on because the feed loaded, not at splash.max.ms
		assertTrue(splash.splashDone);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutSplashUrlAndWithLoginGoesStraightToLogin() throws Exception {
		// The live config is the bundled one without splash_url and with login switched on.
		JSONObject json = bundled();
		json.getJSONObject("application").remove("splash_url");
		json.getJSONObject("configuration").put("login", true);
		serveLive(json);
		// setupActivity runs the full lifecycle at once, and the login intent is expected right
		// away, with no wait.
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(json.getJSONObject("configuration").getString("login_url"),
				next.getStringExtra("com.cyvotia.app354688.UiExtra.URL"));
		// Login comes first, so the home feed is never requested.
		assertFalse(backend.getRequests().contains("/feeds/home.xml"));
	}
}
