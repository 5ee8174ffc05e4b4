/*
 * Sets up the ORMLite database on start. It reads the name and version from ConfigStore, installs
 * an OpenHelperFactory that reads those fields back, asks DatabaseManager for a helper, and
 * launches an EntryPurgeTask once a helper exists. Start succeeds only when a helper comes back; a
 * null helper leaves the component unstarted, and stop then does nothing.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.EntryPurgeTask;
import com.cyvotia.app354688.storage.DatabaseManager;
import com.cyvotia.app354688.util.ByteCodec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

/**
 * Wrapper around the database helper operations to interface with our settings.
 */
public final class DatabaseComponent extends ComponentBase {

	/**
	 * The database helper.
	 */
	private OrmLiteSqliteOpenHelper helper;

	/**
	 * Package-private so OpenHelperFactory can read them; they must hold their values before
	 * getHelper is called below.
	 */
	String dbName;
	int dbVersion;

	private EntryPurgeTask feedTask = null;
	private boolean inMemory = false;

	/**
	 * Always false for this component.
	 */
	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	protected final boolean initialize(Context context) {
		this.dbVersion = ModuleRegistry.getInstance().getConfig()
				.getConfigManager().getInt("db.version", 1);

		if (inMemory) {
			final byte[] guid = String.valueOf(Math.random()).getBytes();
			dbName = ByteCodec.encode(guid);
		} else {
			dbName = ModuleRegistry.getInstance().getConfig()
					.getConfigManager()
					.getString("db.name", "cyvotia.db");
		}

		OpenHelperFactory factory = new OpenHelperFactory(this);
		DatabaseManager.getInstance().setHelperFactory(factory);

		this.helper = DatabaseManager.getInstance().getHelper(context);

		if (helper != null && !inMemory) {
			// A task left from an earlier start is cancelled before it is replaced, so at most one
			// purge task runs.
			if (feedTask != null) {
				feedTask.cancel(true);
			}
			// Create the purge feed task
			feedTask = new EntryPurgeTask();
			feedTask.execute(context);
		}

		return helper != null;
	}

	@Override
	protected final void release(Context context) throws IOException {
		// Failures from cancel or releaseHelper are reported rather than thrown, and the DAO cache
		// is cleared either way.
		try {
			if (feedTask != null) {
				feedTask.cancel(true);
				feedTask = null;
			}
			DatabaseManager.getInstance().releaseHelper();
		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			DaoManager.clearCache();
		}
		super.release(context);
	}

	public final OrmLiteSqliteOpenHelper getHelper() {
		return helper;
	}
}
