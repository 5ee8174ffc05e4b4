/*
 * Inserts a batch of Entity rows and links each one to the repository's feed through a FeedEntity
 * row. It returns how many entities had both inserts report one affected row, and
 * FeedEntityRepository.insertItems runs it inside one transaction.
 */
package com.cyvotia.app354688.feed;

import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntityInserter implements Callable<Integer> {

	private FeedEntityRepository store;
	private Collection entities;

	EntityInserter(FeedEntityRepository store, Collection entities) {
		this.store=store;
		this.entities=entities;
	}

	public final Integer call() throws SQLException {
		int count = 0;
		for (Entity entity : (Iterable<Entity>) entities) {
			entity.setDateCreated(new Date());
			boolean success = (store.entityDao.create(entity)==1);
			FeedEntity link = new FeedEntity();
			link.setFeed(store.feed);
			link.setEntity(entity);
			// The non-short-circuit & runs the link insert even when the entity insert did not
			// return 1. An SQLException from either create leaves call and rolls back the whole
			// batch.
			success = success & (store.feedEntityDao.create(link)==1);
			if (success) {
				++count;
			}
		}
		return count;
	}

}
