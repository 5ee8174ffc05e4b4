package com.cyvotia.app354688.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app354688.database.SqliteScriptRunner;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.error.FeedException;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Builds the schema from the "db_create.xml" script and runs "db_update.xml" on version upgrades.
 */
public final class FeedDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private Context context;
    private String name;
  
    public FeedDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
        this.name = name;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase, ConnectionSource connectionsource) {
        LoggerComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.name);

        // create the database tables
        SqliteScriptRunner sr = new SqliteScriptRunner(sqlitedatabase, "db_create.xml");
        // A script that cannot be read or parsed is reported and fails onCreate, so the database
        // is not marked as created without its tables and the next open tries again.
        try {
			sr.runScripts(this.context);
		} catch (FeedException e) {
			ErrorReporter.report(e);
			throw new SQLException("Could not create database " + this.name, e);
		}
        
        // call the upgrade hook; with these versions no update script runs
        onUpgrade(sqlitedatabase, connectionsource, 1, 0);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, ConnectionSource connectionsource, int oldversion, int newversion) {
        LoggerComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        
        // if new version is greater than the installed version then do the update
        if(newversion > oldversion) {
        	SqliteScriptRunner sr = new SqliteScriptRunner(sqlitedatabase, "db_update.xml");
            try {
				sr.runScripts(this.context);
			} catch (FeedException e) {
				ErrorReporter.report(e);
				throw new SQLException("Could not upgrade database " + this.name, e);
			}
        }
    }

}
