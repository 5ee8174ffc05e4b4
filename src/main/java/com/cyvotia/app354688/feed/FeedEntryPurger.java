/*
 * Deletes each given URL from the FeedEntity join table and then from Entity. It returns how many
 * Entity rows were deleted, and FeedStore.purgeEntries runs it inside one transaction.
 */
package com.cyvotia.app354688.feed;

import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable<Integer> {

	private Set urls;
	private FeedStore store;

	FeedEntryPurger(FeedStore store, Set urls) {
		this.store=store;
		this.urls=urls;
	}

	public final Integer call() throws SQLException {
		int entityDeleteCount = 0;
		for (String url : (Iterable<String>)urls) {
			LoggerComponent.getLogger().debug("FeedEntryPurger purging entry " + url);

			// The join rows go first, so no FeedEntity row is left naming a deleted entity. The
			// count of deleted join rows is not added to the total.
			DeleteBuilder db = store.feedEntityDao.deleteBuilder();
			db.where().eq("entity_id",url);
			store.feedEntityDao.delete(db.prepare());

			db = store.entityDao.deleteBuilder();
			db.where().eq("url", url);
			entityDeleteCount+=store.entityDao.delete(db.prepare());
		}
		return entityDeleteCount;
	}
}
