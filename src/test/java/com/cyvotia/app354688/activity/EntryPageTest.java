/*
 * Checks what an entry page shows and where its links lead, using the three rows of the home feed
 * served by the backend. Row 0 is a text page with an audio button, row 1 is a video and row 2 is
 * a location. The last test replaces the feed to cover entries without a description.
 */
package com.cyvotia.app354688.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app354688.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EntryPageTest extends EntryBase {

	/**
	 * Null when the page loaded no data, as happens for entries that hand off to another screen.
	 */
	private static String html(WebViewActivity page) {
		WebView web = page.findViewById(R.id.feed_entry_webview);
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void tappedRowShowsEntryPageAndItsLinksOpenTheirScreens() throws Exception {
		WebViewActivity page = openEntry(0);
		String html = html(page);
		// The page must contain the styles, the header built from the entry title, and the entry's
		// own link.
		assertTrue(html.contains(".UIButton-audio {"));
		assertTrue(html.contains("#cyvotia-header-title { font-weight: bold; }"));
		assertTrue(html.contains("#cyvotia-header-title {font-size:16pt;color:rgb(13,71,161)}"));
		assertTrue(html.contains("<p id='cyvotia-header-title'>Council Meeting Podcast</p>"));
		String link = backend.url("pages/index.html");
		assertTrue(html.contains("<p>Minutes: <a href=\"" + link + "\">" + link + "</a></p>"));
		// Only the buttons for media that the entry has are put into the page.
		assertTrue(html.contains("playaudio://") && !html.contains("playvideo://") && !html.contains("showmap://"));

		// With no app that views the link, a tap shows the link error dialog; once a viewer is
		// installed, the same tap starts a view intent for the link.
		tap(page, link);
		assertEquals(page.getString(R.string.url_link_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		addViewer(link);
		tap(page, link);
		assertEquals(link, shadowOf(page).getNextStartedActivity().getDataString());

		// Back starts MainActivity instead of only finishing the page.
		page.onBackPressed();
		Intent back = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Robolectric applies no launch mode: do the host's part for singleTask and bring the list back
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		// Delivering the intent again through newIntent must make the list show the feed with its
		// three entries.
		mainController.pause().stop().newIntent(back).restart().resume();
		ViewFlipper flipper = mainController.get().findViewById(R.id.main_content_flipper);
		assertEquals(R.id.feedview, flipper.getCurrentView().getId());
		assertEquals(3, ((ListView) flipper.getCurrentView()).getAdapter().getCount());

		// openEntry reuses the main list, so the second and third rows come from the same feed.
		WebViewActivity video = openEntry(1);
		assertTrue(html(video).contains("playvideo://"));
		// The rest of the link does not matter: the url extra is the entry's media address, not
		// the x after the scheme.
		tap(video, "playvideo://x");
		Intent intent = shadowOf(video).getNextStartedActivity();
		assertEquals(VideoViewActivityNew.class.getName(), intent.getComponent().getClassName());
		assertEquals(backend.url("media/sample.mp4"), intent.getStringExtra("url"));

		WebViewActivity geo = openEntry(2);
		tap(geo, "showmap://x");
		intent = shadowOf(geo).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
		// The coordinates are passed on as the strings from the feed.
		assertEquals("54.3233", intent.getStringExtra("lat"));
		assertEquals("10.1228", intent.getStringExtra("long"));
	}

	@Test
	public void menuSharesAndOpensTheEntryLink() throws Exception {
		WebViewActivity page = openEntry(0);
		String url = backend.url("pages/council-meeting.html");
		// clickMenuItem returns false for an unhandled item. The started intent wraps the share
		// intent in EXTRA_INTENT, as a chooser does.
		assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_share));
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(page.getString(R.string.share_content, "Council Meeting Podcast", url, "Cyvotia News"),
				share.getStringExtra(Intent.EXTRA_TEXT));
		// Opening the link needs a viewer, as in the first test.
		addViewer(url);
		assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_link));
		assertEquals(url, shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void entriesWithoutTextOpenPageOrMapAndYouTubeOpensOutside() throws Exception {
		String youtube = "http://www.youtube.com/watch?v=harbour";
		// Only the Clip item has a description. Pier has coordinates and a page link, and Notice
		// has only a page link.
		backend.setFile("feeds/home.xml", ("<rss version='2.0' xmlns:geo='http://www.w3.org/2003/01/geo/wgs84_pos#'><channel>"
				+ "<title>Harbour</title><link>" + backend.url("pages/") + "</link>"
				+ "<item><title>Pier</title><link>" + backend.url("pages/pier.html") + "</link><pubDate>Tue, 15 Dec 2026 09:00:00 GMT</pubDate><geo:lat>54.5</geo:lat><geo:long>10.5</geo:long></item>"
				+ "<item><title>Clip</title><link>" + youtube + "</link><description>Clip</description><pubDate>Mon, 14 Dec 2026 09:00:00 GMT</pubDate></item>"
				+ "<item><title>Notice</title><link>" + backend.url("pages/notice.html") + "</link><pubDate>Sun, 13 Dec 2026 09:00:00 GMT</pubDate></item>"
				+ "</channel></rss>").getBytes("UTF-8"));
		WebViewActivity pier = openEntry(0);
		// An item with a location but no text loads no HTML and starts the map for a result, with
		// the item title as caption.
		assertNull(html(pier));
		Intent map = shadowOf(pier).getNextStartedActivityForResult().intent;
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Pier", map.getStringExtra("caption"));

		// The YouTube entry hands its link to an outside viewer, also through a start for result.
		addViewer(youtube);
		WebViewActivity clip = openEntry(1);
		assertNull(html(clip));
		assertEquals(youtube, shadowOf(clip).getNextStartedActivityForResult().intent.getDataString());

		WebViewActivity notice = openEntry(2);
		// An entry with neither text nor location still shows a page with its title as the header,
		// and the page stays open.
		assertFalse(notice.isFinishing());
		assertTrue(html(notice).contains("<p id='cyvotia-header-title'>Notice</p>"));
	}
}
