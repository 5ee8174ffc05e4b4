/*
 * Supplies FeedSynchronizer with the database side for one feed: the entity URLs already linked to
 * it, which incoming entities exist anywhere, inserting new entities with links, and marking
 * removed URLs as status 1. FeedLoader.syncFeed builds one per sync. The package-private DAOs and
 * feed are shared with EntityInserter and EntityStatusUpdater, which do the row work inside
 * transactions. Errors are reported, not thrown.
 */
package com.cyvotia.app354688.feed;

import android.content.Context;

import com.cyvotia.app354688.storage.DatabaseManager;
import com.cyvotia.app354688.storage.FeedSynchronizer;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class FeedEntityRepository extends FeedSynchronizer {

	private OrmLiteSqliteOpenHelper helper;
	private TransactionManager transactions;
	Dao<Entity,Object> entityDao;
	Dao<FeedEntity,Object> feedEntityDao;
	Feed feed;
	private static final String[] EMPTY_ARGS = new String[0];

	public FeedEntityRepository(Context context, Feed feed) throws SQLException {
		this.helper = DatabaseManager.getInstance().getHelper(context);
		this.entityDao = helper.getDao(Entity.class);
		this.feedEntityDao = helper.getDao(FeedEntity.class);
		this.feed = feed;
		this.transactions = new TransactionManager(helper.getConnectionSource());
	}

	@Override
	public final Collection<String> getStoredItems() {
		GenericRawResults<String[]> results = null;
		Set<String> entries = null;
		try {
			// The joins return only URLs linked to this feed's id. The TreeSet sorts them and
			// drops duplicates. If an SQLException occurs, the method returns null.
			String query = "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?";
			results = this.entityDao.queryRaw(query, String.valueOf(feed.getId()));
			entries = new TreeSet<String>();
			for (String[] r : results.getResults()) {
				entries.add(r[0]);
			}
		}
		catch (SQLException e) {
			ErrorReporter.report(e);
		}
		finally {
			if (results != null) {
				try {
					results.close();
				}
				catch (SQLException ex) {
					ErrorReporter.report(ex);
				}
			}
		}
		return entries;
	}

	@Override
	public final Collection getRemoteIdentifiers(final Collection items) {
		GenericRawResults<String[]> results = null;
		Set<String> ids = null;
		// Null or empty input skips the query and returns null, so an empty IN () clause is never
		// built.
		if (items != null && items.size() > 0) {
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("SELECT E.url FROM Entity E ").append("WHERE E.url IN (");
				List<String> args = new ArrayList<String>();
				int count = 0;
				for (Entity entity : (Iterable<Entity>) items) {
					// Each entity gets one placeholder, so three entities give IN (?,?,?) with
					// their URLs as arguments in the same order. The result lists the URLs already
					// in Entity under any feed.
					if (count > 0) {
						builder.append(",");
					}
					builder.append("?");
					args.add(String.valueOf(entity.getUrl()));
					++count;
				}
				builder.append(")");
				results = this.entityDao.queryRaw(builder.toString(), args.toArray(EMPTY_ARGS));
				ids = new TreeSet<String>();
				for (String[] r : results.getResults()) {
					ids.add(r[0]);
				}
			}
			catch (SQLException e) {
				ErrorReporter.report(e);
			}
			finally {
				if (results != null) {
					try {
						results.close();
					}
					catch (SQLException ex) {
						ErrorReporter.report(ex);
					}
				}
			}
		}

		return ids;
	}

	@Override
	public final int insertItems(Collection items) {
		int count = 0;
		if (items != null) {
			try {
				// The inserter's count is used only when the transaction commits. If an
				// SQLException occurs, 0 is returned.
				count = transactions.callInTransaction(new EntityInserter(this, items));
			}
			catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return count;
	}

	@Override
	public final int deleteItems(Collection items) {
		int count = 0;
		if (items != null) {
			try {
				// Items here are URL strings. The rows are kept but marked status 1, which
				// getFeedEntries hides and FeedStore.purgeEntries later removes.
				count = transactions.callInTransaction(new EntityStatusUpdater(this, items));
			}
			catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}

		return count;
	}
}
