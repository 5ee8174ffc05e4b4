/*
 * Marks stored entities as status 1 by URL instead of deleting them, and counts the updates that
 * touched exactly one row. FeedEntityRepository.deleteItems runs it inside a transaction.
 */
package com.cyvotia.app354688.feed;

import com.cyvotia.app354688.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntityStatusUpdater implements Callable<Integer> {

	private FeedEntityRepository store;
	private Collection urls;

	EntityStatusUpdater(FeedEntityRepository store, Collection urls) {
		this.store=store;
		this.urls=urls;
	}

	public final Integer call() throws SQLException {
		int count = 0;
		for (String url : (Iterable<String>)urls) {
			// The URL serves as the entity id here. URLs with no stored entity are skipped and are
			// not counted.
			Entity entity = store.entityDao.queryForId(url);
			boolean success = false;
			if( entity != null ){
				entity.setStatus(1);
				entity.setDateModified( new Date() );
				success = (store.entityDao.update( entity ) == 1);
			}
			if (success) {
				++count;
			}
		}
		return count;
	}
}
