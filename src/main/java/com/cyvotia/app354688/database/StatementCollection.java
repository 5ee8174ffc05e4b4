/*
 * Holds the id-keyed statement map that runScripts passes from parsing to execution.
 */
package com.cyvotia.app354688.database;

import java.util.Map;

public final class StatementCollection{
  
  private Map statements;

  public final Map getStatements() {
    return statements;
  }

  public final void setStatements(final Map statements) {
    this.statements = statements;
  }
  
}
