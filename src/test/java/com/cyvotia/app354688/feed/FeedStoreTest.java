/*
 * Runs against a Robolectric-backed SQLite database, opened through DatabaseManager with a helper
 * factory that builds FeedDatabaseHelper on test.db, version 1. The helper is fetched before each
 * test; after each test it is released and the DAO cache is cleared. Entities built by entities()
 * are synchronized through FeedEntityRepository, and the results are checked with raw SQL on the
 * Entity table's url and status columns. In the expected rows, vanished entities have status 1 and
 * current ones status 0.
 */
package com.cyvotia.app354688.feed;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app354688.database.SqliteScriptRunner;
import com.cyvotia.app354688.database.StatementHandler;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.feed.components.FeedEntity;
import com.cyvotia.app354688.storage.DatabaseManager;
import com.cyvotia.app354688.storage.FeedDatabaseHelper;
import com.cyvotia.app354688.storage.SyncResult;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The schema of db_create.xml through FeedDatabaseHelper, with FeedSynchronizer, the purge and the script runner on it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedStoreTest {

	private Context context;
	private OrmLiteSqliteOpenHelper helper;

	@Before
	public void openDatabase() {
		context = RuntimeEnvironment.getApplication();
		// The factory has to be set before getHelper, so that the helper is built on this file
		// name and version.
		DatabaseManager.getInstance().setHelperFactory(c -> new FeedDatabaseHelper(c, "test.db", 1));
		helper = DatabaseManager.getInstance().getHelper(context);
	}

	@After
	public void closeDatabase() {
		DatabaseManager.getInstance().releaseHelper();
		// Clears ORMLite's static DAO cache, which would otherwise outlive the helper just
		// released.
		DaoManager.clearCache();
	}

	/**
	 * Pub dates step by 60000 ms in list order, so in entities("a", "b", "c") a is at 0 and c, the
	 * newest, at 120000.
	 */
	private static List<Entity> entities(String... urls) {
		List<Entity> list = new ArrayList<Entity>();
		for (String url : urls) {
			Entity e = new Entity();
			e.setUrl(url);
			// later urls are newer
			e.setPubdate(new Date(list.size() * 60000L));
			list.add(e);
		}
		return list;
	}

	/**
	 * Collects column 0 of every row of the query; callers select url or name.
	 */
	private List<String> urls(String sql) {
		List<String> urls = new ArrayList<String>();
		Cursor c = helper.getReadableDatabase().rawQuery(sql, null);
		while (c.moveToNext()) {
			urls.add(c.getString(0));
		}
		c.close();
		return urls;
	}

	/**
	 * Stores a Feed first, so the repository has a persisted feed to link its entities to.
	 */
	private Feed storedFeed() throws Exception {
		Feed feed = new Feed();
		feed.setUrl("http://h/feed");
		helper.getDao(Feed.class).create(feed);
		return feed;
	}

	@Test
	public void synchronizeInsertsNewAndMarksVanishedRemoved() throws Exception {
		Feed feed = storedFeed();
		FeedEntityRepository repository = new FeedEntityRepository(context, feed);
		SyncResult first = repository.synchronize(entities("a", "b", "c"), null);
		assertEquals(3, first.inserted);
		assertEquals(0, first.deleted);

		// Against the stored a, b and c: d is new (inserted 1) and a is absent (deleted 1), while
		// b and c stay as they were.
		SyncResult second = repository.synchronize(entities("b", "c", "d"), null);
		assertEquals(1, second.inserted);
		assertEquals(1, second.deleted);
		// A vanished entity is kept in the table with status 1, so deleted counts rows marked
		// removed, not rows dropped.
		assertEquals(Arrays.asList("a"), urls("SELECT url FROM Entity WHERE status=1"));
		assertEquals(Arrays.asList("b", "c", "d"), urls("SELECT url FROM Entity WHERE status=0 ORDER BY url"));
		// Four feed-entity links remain, one for every url seen so far, including the removed a.
		assertEquals(4, helper.getDao(FeedEntity.class).countOf());
	}

	@Test
	public void purgeEntriesDeletesRemovedEntriesBeyondTheLimit() throws Exception {
		FeedEntityRepository repository = new FeedEntityRepository(context, storedFeed());
		// After this second sync r1 to r5 are removed and only k stays current; by position r1 was
		// dated 0 and r5 240000 ms.
		repository.synchronize(entities("r1", "r2", "r3", "r4", "r5", "k"), null);
		repository.synchronize(entities("k"), null);
		FeedStore store = new FeedStore(context);

		// A limit of 6 equals the six stored rows, so nothing is purged and 0 is returned.
		assertEquals(0, store.purgeEntries(6));
		assertEquals(6, helper.getDao(Entity.class).countOf());

		// With limit 3 the call returns 4 and leaves two rows: k, still current, and r5, the
		// newest removed one.
		assertEquals(4, store.purgeEntries(3));
		assertEquals(Arrays.asList("r5"), urls("SELECT url FROM Entity WHERE status=1"));
		assertEquals(Arrays.asList("k"), urls("SELECT url FROM Entity WHERE status=0"));
		// The purged entities' feed-entity links go with them, leaving two.
		assertEquals(2, helper.getDao(FeedEntity.class).countOf());
	}

	@Test
	public void scriptSkipsOnlyStatementsWhoseDependencyFails() throws Exception {
		// Attribute text shared by the probe statements; each probe completes it with a quoted
		// table name, and the variants below change one attribute value at a time.
		String exists = "dependent=\"true\" mode=\"select\" type=\"bool\" condition=\"exists\" result=\"false\">SELECT name FROM sqlite_master WHERE name=";
		// Each update statement depends on one probe; b has no dependency.
		String xml = "<statements>"
				+ "<statement id=\"no_feed\" " + exists + "'Feed'</statement>"
				+ "<statement id=\"a\" depends=\"no_feed\" mode=\"update\">CREATE TABLE A (x)</statement>"
				+ "<statement id=\"b\" mode=\"update\">CREATE TABLE B (x)</statement>"
				+ "<statement id=\"odd_type\" " + exists.replace("bool", "boolean") + "'C'</statement>"
				+ "<statement id=\"c\" depends=\"odd_type\" mode=\"update\">CREATE TABLE C (x)</statement>"
				+ "<statement id=\"odd_condition\" " + exists.replace("exists", "absent") + "'D'</statement>"
				+ "<statement id=\"d\" depends=\"odd_condition\" mode=\"update\">CREATE TABLE D (x)</statement>"
				+ "<statement id=\"odd_mode\" " + exists.replace("select", "query") + "'E'</statement>"
				+ "<statement id=\"e\" depends=\"odd_mode\" mode=\"update\">CREATE TABLE E (x)</statement>"
				+ "</statements>";
		StatementHandler handler = new StatementHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// The parser is namespace-aware, and StatementHandler collects the statements it reads.
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);

		// an unknown mode falls back to select
		assertEquals(2, new SqliteScriptRunner(helper.getWritableDatabase(), "db_update.xml").executeScripts(handler.getStatements()));
		// Only B and E exist. A is skipped because the Feed table exists and its probe expects
		// false. C and D stay uncreated, so probes with type boolean or condition absent fail
		// their dependents. E runs because its probe, read as a select, finds no table E. These
		// two match the returned count of 2.
		assertEquals(Arrays.asList("B", "E"), urls("SELECT name FROM sqlite_master WHERE name IN ('A', 'B', 'C', 'D', 'E') ORDER BY name"));
	}
}
