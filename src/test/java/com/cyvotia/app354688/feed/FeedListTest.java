/*
 * Drives MainActivity under Robolectric and reads the feed list back through the feedview
 * ListView's adapter. Helpers turn adapter items into titles, and row views into texts and icon
 * visibilities. await from WireBase idles the main looper until loading has filled the list or
 * shown the error view. The backend response set before open() decides whether rows or an error
 * message appear.
 */
package com.cyvotia.app354688.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.MainActivity;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.lifecycle.WireBase;
import com.cyvotia.app354688.util.DateFormats;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The home feed list through MainActivity, with the stub backend serving the home feed on loopback.
 */
public class FeedListTest extends WireBase {

	/**
	 * Set by open(); every helper reads this instance, so open() must run first in each test.
	 */
	private MainActivity activity;

	private void open() {
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Returns an empty list while the ListView has no adapter yet, which lets await keep polling
	 * until loading ends.
	 */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.feedview)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(((Entity) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Visibilities of the audio, movie and geo icons, in that order, compared against View.VISIBLE
	 * and View.GONE.
	 */
	private static int[] markers(View row) {
		return new int[] { row.findViewById(R.id.entryAudioIcon).getVisibility(),
				row.findViewById(R.id.entryMovieIcon).getVisibility(), row.findViewById(R.id.entryGeoIcon).getVisibility() };
	}

	@Test
	public void listsTheHomeFeedAndRefreshesIt() throws Exception {
		open();
		// The unmodified home feed yields three entries.
		await(() -> titles().size() == 3);
		assertEquals("Home", ((TextView) activity.findViewById(R.id.slider_text)).getText().toString());
		assertTrue(activity.findViewById(R.id.feedview).isShown());
		ListView list = activity.findViewById(R.id.feedview);
		// getView with a null convertView builds a fresh row, so its texts can be read without
		// laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Council Meeting Podcast", text(row, R.id.entryTitle));
		assertEquals("Listen to the full recording of this week's council meeting on the new ferry timetable.", text(row, R.id.entryDescription));
		assertEquals("news@harbour.example (Anna Fischer)", text(row, R.id.authorName));
		// Formatted with the app's own DateFormats, so the expected text follows its pattern and
		// the JVM's time zone instead of a fixed string.
		assertEquals(DateFormats.dateTimeFormat.format(new Date(1797325200000L)), text(row, R.id.pubDate));
		assertArrayEquals(new int[] { View.VISIBLE, View.GONE, View.GONE }, markers(row));
		assertArrayEquals(new int[] { View.GONE, View.VISIBLE, View.GONE }, markers(list.getAdapter().getView(1, null, list)));
		assertArrayEquals(new int[] { View.GONE, View.GONE, View.VISIBLE }, markers(list.getAdapter().getView(2, null, list)));

		// Rewrites the served feed from its source file so that one entry gets a new link and
		// title, while the other two stay the same.
		String feed = new String(Files.readAllBytes(Paths.get("stubs/data/feeds/home.xml")), StandardCharsets.UTF_8);
		backend.setFile("feeds/home.xml", feed.replace("regatta.html", "regatta-results.html")
				.replace("Regatta Highlights Video", "Regatta Results").getBytes(StandardCharsets.UTF_8));
		// The refresh has to fetch again. The new title appears while the count stays at 3, which
		// shows that the entry with the old link was replaced and not kept beside the new one.
		shadowOf(activity).clickMenuItem(R.id.mnu_refresh);
		await(() -> titles().contains("Regatta Results"));
		assertEquals(3, titles().size());
		assertFalse(titles().contains("Regatta Highlights Video"));
	}

	/**
	 * Opens the activity and returns the error text once the error view is visible; callers set
	 * the backend's response before calling it.
	 */
	private String errorShown() throws Exception {
		open();
		await(() -> activity.findViewById(R.id.errorview).isShown());
		return ((TextView) activity.findViewById(R.id.error_text)).getText().toString();
	}

	@Test
	public void missingFeedShowsNotFound() throws Exception {
		backend.setStatus("feeds/home.xml", 404);
		assertEquals(string(R.string.RESULT_FAIL_NOT_FOUND), errorShown());
	}

	@Test
	public void malformedFeedShowsBadFeed() throws Exception {
		// The title element is closed by the item end tag, so the document is not well formed and
		// parsing fails.
		backend.setFile("feeds/home.xml", "<rss><channel><item><title>x</item>".getBytes(StandardCharsets.UTF_8));
		assertEquals(string(R.string.RESULT_FAIL_BAD_FEED), errorShown());
	}

	private String string(int id) {
		return app.getString(id);
	}
}
