/*
 * Adapts an Android Cursor to QueryResult, reading one value per row and advancing to the next row
 * after each read.
 */
package com.cyvotia.app354688.database;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {

  private Cursor cursor;
  private boolean hasCurrentRow = false;

  public CursorQueryResult(final Cursor cursor){
    this.cursor = cursor;
    // Moving to the first row up front makes hasRows false for an empty cursor.
    this.hasCurrentRow = cursor.moveToFirst();
  }
  
  @Override
  public final boolean hasRows() {
    return hasCurrentRow;
  }
  
  @Override
  public final boolean readBoolean() {
    // Reads column index 1, the second column; a stored 1 is true and any other number false.
    final boolean result = cursor.getInt(1) == 1;
    this.hasCurrentRow = this.cursor.moveToNext();
    return result;
  }
  
  @Override
  public final long readLong() {
    final long result = cursor.getLong(1);
    this.hasCurrentRow = this.cursor.moveToNext();
    return result;
  }
  
  @Override
  public final boolean hasColumn(final String column){
    return cursor.getColumnIndex(column) >= 0;
  }
  
  @Override
  public final void close() {
    cursor.close();
  }

}
