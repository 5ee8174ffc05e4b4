/*
 * Checks where MainActivity places its ad for each ad_type, by serving a modified bundled config
 * as live config before the activity is built. The helper reads the private adView field by
 * reflection and drives a custom WebView ad through its page-finished and link callbacks. It then
 * inspects the ad_marker container and ends the activity's lifecycle before the next ad type is
 * tried.
 */
package com.cyvotia.app354688.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.MainActivity;
import com.millennialmedia.android.MMAdView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdComponentTest extends WireBase {

	private void assertAdBelowContent(String adType, Class<?> view) throws Exception {
		JSONObject json = bundled();
		json.getJSONObject("configuration").put("ad_type", adType);
		// Served before the activity is built, so its setup sees this ad_type.
		serveLive(json);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Field field = MainActivity.class.getDeclaredField("adView");
		field.setAccessible(true);
		View ad = (View) field.get(main.get());
		if (ad instanceof WebView) {
			// the custom ad page finishes loading, as a device's WebView reports it
			assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf((WebView) ad).getLastLoadedUrl());
			shadowOf((WebView) ad).getWebViewClient().onPageFinished((WebView) ad, "file:///android_asset/custom_ad_tag.html");
			// a link of the ad that no installed app views, as a device refuses it
			shadowOf(app).checkActivities(true);
			// With checkActivities(true), starting an activity no app resolves fails, and the
			// client must still report the link as handled by returning true.
			assertTrue(shadowOf((WebView) ad).getWebViewClient().shouldOverrideUrlLoading((WebView) ad, "market://details?id=org.example"));
		}
		ViewGroup marker = (ViewGroup) main.get().findViewById(R.id.ad_marker);
		// A null class means no ad is expected, so the marker must have no children.
		if (view == null) {
			assertEquals(0, marker.getChildCount());
		} else {
			assertEquals(View.VISIBLE, marker.getVisibility());
			assertTrue(adType, view.isInstance(marker.getChildAt(0)));
		}
		main.pause().stop().destroy();
	}

	@Test
	public void enabledAdOfEachTypeIsAttachedBelowTheContentWhenOnline() throws Exception {
		assertAdBelowContent("debug", ImageView.class);
		assertAdBelowContent("custom", WebView.class);
		// closed before the custom ad page has loaded
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		assertAdBelowContent("millennial", MMAdView.class);
		// offline: no ad
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, even the debug ad type leaves the marker empty.
		assertAdBelowContent("debug", null);
	}
}
