/*
 * Gives ORMLite a FeedDatabaseHelper built from the owning DatabaseComponent's dbName and
 * dbVersion. Both are read on each getHelper call, not at construction, so values set after the
 * factory is created still apply.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.storage.FeedDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Simple factory implementation that allows overriding of database name and
 * schema version.
 */
final class OpenHelperFactory implements SqliteOpenHelperFactory {

	private DatabaseComponent config;

	OpenHelperFactory(final DatabaseComponent config) {
		this.config = config;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(final Context context) {
		return new FeedDatabaseHelper(context, config.dbName, config.dbVersion);
	}
}
