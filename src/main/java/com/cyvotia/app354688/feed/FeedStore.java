/*
 * Removes entries already marked status 1 for EntryPurgeTask and keeps the newest by pubdate. It
 * reads the candidate URLs with a raw cursor and hands them to FeedEntryPurger inside one
 * transaction. The purger shares this class's package-private DAOs.
 */
package com.cyvotia.app354688.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app354688.storage.DatabaseManager;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class FeedStore {
	private TransactionManager transactions;
	private OrmLiteSqliteOpenHelper helper;
	Dao<Entity,Object> entityDao;
	Dao<FeedEntity,Object> feedEntityDao;
	
	public FeedStore(Context context) throws SQLException {
		this.helper = DatabaseManager.getInstance().getHelper(context);
		this.entityDao = helper.getDao(Entity.class);
		this.feedEntityDao = helper.getDao(FeedEntity.class);
		this.transactions = new TransactionManager(helper.getConnectionSource());
	}
	
	public final int purgeEntries(int limit) throws SQLException {
		Set<String> entities = null;
		int entriesRemoved = 0;
		Cursor cursor = null;
		
		try {
			cursor = helper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=? ORDER BY E.pubdate DESC", new String[] { String.valueOf(1)});
			// Nothing is purged unless at least limit rows are marked. With limit 100 and 150
			// marked rows, the loop moves the cursor to position 98, and rows 98 to 149 are
			// collected.
			if (cursor.getCount() >= limit) {
				// skip the newest entries that are kept
				for (int i = 1; i < limit; i++) {
					if (!cursor.moveToNext()) {
						break;
					}
				}
				if (!cursor.isAfterLast()) {
					entities = new HashSet<String>();
					do {
						entities.add(cursor.getString(0));
					} while (cursor.moveToNext());
				}
			}
			// The cursor is closed before the delete transaction begins. The finally block closes
			// it only if an exception came first.
			cursor.close();
	
			if (entities != null && entities.size() > 0) {
				entriesRemoved = transactions.callInTransaction(new FeedEntryPurger(this, entities));
			}
		} finally {
			if( cursor!=null && !cursor.isClosed() ) cursor.close();
		}
		return entriesRemoved;
	}
	
}
