package com.cyvotia.app354688.storage;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Provides thread safe operations for manipulating app database via
 * the {@link OrmLiteSqliteOpenHelper}
 */
public final class DatabaseManager {

    /**
     * A single process-wide instance, so every caller shares the helper it holds.
     */
    private static final DatabaseManager instance = new DatabaseManager();
    private OpenHelperManager.SqliteOpenHelperFactory helperFactory;
    private volatile OrmLiteSqliteOpenHelper helper = null;

    private DatabaseManager() {
    }

    public static final DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Only takes effect before the first getHelper call or after releaseHelper, since an existing
     * helper is reused.
     */
    public final void setHelperFactory(OpenHelperManager.SqliteOpenHelperFactory helperFactory) {
        this.helperFactory = helperFactory;
    }

    /**
     * Returns the active {@link OrmLiteSqliteOpenHelper} instance,
     * creating it on first use. It is closed with
     * {@link #releaseHelper()}.
     *
     * @param context the application context
     * @return the instance of the current helper
     */
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    // create a default factory if is not provided 
                    if (helperFactory == null)  {
                        // The default ORMLite factory stays in the field for later calls too.
                        helperFactory = new ClassNameProvidedOpenHelperFactory();
                    }
                    helper = helperFactory.getHelper(context);
                }
            }
        }
        return helper;
    }

    /**
     * Close the opened helper.
     */
	public final void releaseHelper() {
		synchronized(this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException e) {}
				// The reference is cleared even if close throws NullPointerException, so the next
				// getHelper builds a new helper.
				helper = null;
			}
		}
	}

}
