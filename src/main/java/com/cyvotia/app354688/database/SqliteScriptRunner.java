/*
 * Runs script statements from an asset against an SQLiteDatabase, wrapping query cursors in
 * CursorQueryResult.
 */
package com.cyvotia.app354688.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends AssetScriptRunner {

  private SQLiteDatabase db;
  
  /**
   * assetPath is the script XML's path inside the app's assets.
   */
  public SqliteScriptRunner(final SQLiteDatabase db, final String assetPath){
    super(assetPath);
    this.db = db;
  }

  @Override
  public final QueryResult query(final String sql) {
    final Cursor cursor = db.rawQuery(sql, null);
    return new CursorQueryResult(cursor);
  }

  @Override
  public final void executeUpdate(final String sql) {
    // compileStatement followed by execute suits statements that return no rows; closing in
    // finally frees the compiled statement even when execution throws.
    final SQLiteStatement statement = db.compileStatement(sql);
    try {
      statement.execute();
    } finally {
      statement.close();
    }
  }

  @Override
  public final void executeInsert(final String sql) {
    // Follows the same path as executeUpdate; no row id is read, so the two behave identically.
    final SQLiteStatement statement = db.compileStatement(sql);
    try {
      statement.execute();
    } finally {
      statement.close();
    }
  }
}
