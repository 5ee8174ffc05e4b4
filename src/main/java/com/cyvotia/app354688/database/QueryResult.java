/*
 * Forward-only view of a query's rows, which ScriptExecutor reads dependency results from.
 */
package com.cyvotia.app354688.database;

public abstract class QueryResult {
  
  public abstract boolean hasRows();
  
  public abstract boolean hasColumn(final String column);
  
  public abstract boolean readBoolean();
  
  public abstract long readLong();
  
  public abstract void close();
}
