/*
 * A test base that reaches entry pages the way a user would. openEntry reuses one MainActivity per
 * test, waits for the home feed to fill the list, taps a row and builds a WebViewActivity from the
 * intent that the tap started. tap and addViewer then drive the page's link handling and provide
 * an outside app that resolves view intents.
 */
package com.cyvotia.app354688.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.lifecycle.WireBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens entries as a user does: the home list in MainActivity, then a tapped row. */
public abstract class EntryBase extends WireBase {
	/**
	 * Created by the first openEntry and kept for the whole test, so later calls tap rows of the
	 * same list and subclasses can drive its lifecycle.
	 */
	protected ActivityController<MainActivity> mainController;

	/** The entry page built from the intent that a tap on the home feed's row starts. */
	protected WebViewActivity openEntry(int row) throws Exception {
		if (mainController == null) {
			mainController = Robolectric.buildActivity(MainActivity.class).setup();
		}
		MainActivity main = mainController.get();
		ListView list = main.findViewById(R.id.feedview);
		// The feed loads asynchronously, so the wait lasts until the row exists in the adapter;
		// row 2 needs at least three items.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		// getChildAt returns only rows already on screen; the row position also serves as the id.
		list.performItemClick(list.getChildAt(row), row, row);
		// getNextStartedActivity takes the intent off the queue, so each call sees only the intent
		// started by its own tap.
		return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** A tap on a link of the page, as the WebView hands it to its client. */
	protected static void tap(WebViewActivity page, String url) {
		WebView web = page.findViewById(R.id.feed_entry_webview);
		// The client is called directly because no real page is loaded to click on; its return
		// value is ignored.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** Installs an app that views the URL. */
	protected void addViewer(String url) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "org.example.viewer";
		info.activityInfo.name = "org.example.viewer.View";
		// Only view intents for this exact URL resolve, so other links still find no handler.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
	}
}
