package com.cyvotia.app354688.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.lifecycle.WireBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PhoneGapTabActivityTest extends WireBase {

	@Test
	public void showsThePageInItsTabAndReturnsTheTappedSectionIndex() {
		ModuleRegistry.getInstance().start(app);
		String url = backend.url("pages/index.html");
		Intent intent = new Intent(app, PhoneGapTabActivity.class).putExtra("section", url);
		ActivityController<PhoneGapTabActivity> controller = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup();
		PhoneGapTabActivity tab = controller.get();

		// Robolectric's TabHost keeps the tab's intent (PhoneGapActivityGroup) but starts no embedded
		// activity, so PhoneGapActivity is started here with the extras the group hands it.
		Intent content = shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), content.getComponent().getClassName());
		PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class, new Intent(app, PhoneGapActivity.class).putExtras(content)).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		ListView sections = (ListView) tab.findViewById(R.id.section_list);
		assertEquals(4, sections.getCount());
		sections.performItemClick(null, 2, 2);
		assertEquals(2, shadowOf(tab).getResultCode());
		assertTrue(tab.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void closesBeforeItsCustomAdHasLoaded() throws Exception {
		JSONObject json = bundled();
		json.getJSONObject("configuration").put("ad_type", "custom");
		serveLive(json);
		ModuleRegistry.getInstance().start(app);
		Intent intent = new Intent(app, PhoneGapTabActivity.class).putExtra("section", backend.url("pages/index.html"));
		ActivityController<PhoneGapTabActivity> controller = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
	}
}
