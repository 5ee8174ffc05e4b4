/*
 * Runs a map of SQL statements in the map's iteration order. Statements marked dependent are
 * skipped, and each remaining one can be gated on the statement its depends attribute names. For a
 * gated statement, evaluateDependency validates that dependency's type, condition and mode, runs
 * it through query, and compares the first value with the expected result. Subclasses supply the
 * database work through query, executeUpdate and executeInsert.
 */
package com.cyvotia.app354688.database;

import com.cyvotia.app354688.lifecycle.LoggerComponent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Executes a list of sql statements
 * 
 */
public abstract class ScriptExecutor {

  /**
   * Returns the count of non-dependent statements that ran without throwing; statements marked
   * dependent are never run here, only evaluated as conditions for others.
   */
  public final int executeScripts(final Map statements) {
    // filter out dependent scripts. We'll deal with those later.
    final Map filteredStatements = new LinkedHashMap();
    for (Iterator it = statements.values().iterator(); it.hasNext();){
      final ScriptStatement statement = (ScriptStatement) it.next();
      if (!statement.isDependent()){
        filteredStatements.put(statement.getId(), statement);
      }
    }
    
    // An empty or all-dependent input returns 0 without logging anything.
    if (!(filteredStatements.size() <= 0)){
      boolean executeStatement = true;
      int numberExecuted = 0;
      final Iterator it = filteredStatements.values().iterator();
      while (it.hasNext()) {
        final ScriptStatement statement = (ScriptStatement) it.next();
        // Reset for each statement so that one failed dependency does not carry over to the next.
        executeStatement = true;
        if (statement.getDepends() != null){
          //we have a dependency. must resolve before we continue.
          final ScriptStatement dependentStatement = (ScriptStatement) statements.get(statement.getDepends());
          if (dependentStatement != null) {
            executeStatement = evaluateDependency(dependentStatement);
          }
          else {
            // A missing dependency leaves executeStatement true, so the statement still runs.
            LoggerComponent.getLogger().warn("Statement [" + statement.getContent() + "] with ID [" + statement.getId()
                + "] is said to depend on statement with ID [" + statement.getDepends()
                + "] but the latter could not be found.  The dependency will be ignored.");
          }
        }
        
        if (executeStatement) {
          LoggerComponent.getLogger().info("Executing script: [" + statement.getContent() + "].");
          try {
            // A null mode or a name outside StatementMode throws here; the catch logs it and the
            // statement is not counted. A select mode matches neither branch below, yet it is
            // still logged as OK and counted.
            final StatementMode mode = StatementMode.valueOf(statement.getMode());
            
            if (mode.equals(StatementMode.update)){
              executeUpdate(statement.getContent());
            }
            else if (mode.equals(StatementMode.insert)){
              executeInsert(statement.getContent());
            }
            LoggerComponent.getLogger().info("Script: [" + statement.getContent() + "] executed OK.");
            numberExecuted++;
          } catch (final Exception e) {
            // Failures from executeUpdate or executeInsert end here too, so one bad statement does
            // not stop the rest.
            LoggerComponent.getLogger().error("Script error occurred on: " + statement.getContent() + ": " + e.getMessage());
          }
        }
        else{
          LoggerComponent.getLogger().info("Script: [" + statement.getContent() + "] will not be executed due to a failed dependency.");
        }
        
      }
      return numberExecuted;
    }
    else {
      return 0;
    }
  }
  
  /**
   * Extract the stuff from a db result and check against the expected result.
   */
  private boolean evaluateDependency(final ScriptStatement statement) {
    
    //first do some validation.
    if (!statement.isDependent()){
      // Only a warning: a statement not flagged dependent is both run by executeScripts and
      // evaluated here.
      LoggerComponent.getLogger().warn("Dependent script [" + statement.getContent() + "] with id [" + statement.getId() + "] should designate dependent=\"true\" in configuration");
    }
    
    // The method returns true only when every check below passes and, in select mode, the query
    // result meets the condition; any rejected check returns false, which skips the gated
    // statement.
    final String expectedResult = statement.getResult();
    boolean expressionResult = false;
    ValueType returnType = null;
    
    //ensure statement has a valid return type.
    if (statement.getType() != null && lookup(ValueType.class, statement.getType()) != null){
      // lookup is checked first because valueOf throws for an unknown name; names must match the
      // enum constants exactly, case included.
      returnType = ValueType.valueOf(statement.getType());
    }
    else {
      LoggerComponent.getLogger().error("Dependent script [" + statement.getContent() + "] with id [" + statement.getId() + "] does not designate a valid return type [" 
          + joinEnumNames(ValueType.values()) + "]. Statement will be ignored.");
      return false;
    }
    
    Condition condition = null;
    //ensure the statement has a valid condition. 
    if (statement.getCondition() != null && lookup(Condition.class, statement.getCondition()) != null){
      condition = Condition.valueOf(statement.getCondition());
    }
    else {
      LoggerComponent.getLogger().error("Dependent script [" + statement.getContent() + "] with id [" + statement.getId() + "] does not designate a valid condition [" 
          + joinEnumNames(Condition.values()) + "]. Statement will be ignored.");
      return false;
    }
    
    //ensure expected result is a valid value for the statement.
    try {
      // A missing or non-numeric expected value is rejected for integer. parseBoolean never
      // throws, so any bool expected value passes, with anything but "true" (ignoring case)
      // meaning false. The string type has no case and always passes.
      switch (returnType) {
      case integer:
        Long.parseLong(expectedResult);
        break;
      case bool:
        Boolean.parseBoolean(expectedResult);
        break;
      }
    } catch (final Exception e) {
      LoggerComponent.getLogger().error("Dependent script [" + statement.getContent() + "] with id [" + statement.getId() + "] does not describe a valid return value ["
          + expectedResult + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
      return false;
    }
    
    //ensure statement has a valid condition according to the returnType
    switch (returnType) {
    // Integer results allow the six equality and ordering conditions, and bool results allow only
    // exists, equal and column_exists; a string type matches neither case and passes with any
    // condition.
    case integer:
      switch (condition) {
      case equal:
      case greaterthan:
      case lessthan:
      case greaterthanequal:
      case lessthanequal:
      case notequal:
        //do nothing
        break;
      default:
        LoggerComponent.getLogger().error("Dependent script [" + statement.getContent() + "] with id [" + statement.getId() + "] does not describe a valid condition [" 
            + condition.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
        return false;
      }
      break;
    case bool:
      switch (condition) {
      case exists:
      case equal:
      case column_exists:
        //do nothing
        break;
      default:
        LoggerComponent.getLogger().error("Dependent script [" + statement.getContent() + "] with id [" + statement.getId() + "] does not describe a valid condition [" 
            + condition.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
        return false;
      }
      break;
    }


    //ensure the statement has a valid mode.
    StatementMode statementMode = null;
    // A missing or unknown mode falls back to select with a warning instead of rejecting the
    // dependency.
    if (statement.getMode() == null){
      statementMode = StatementMode.select;
      LoggerComponent.getLogger().warn("Dependent script [" + statement.getContent() + "] with id [" + statement.getId() + "] does not designate a valid mode [" 
          + joinEnumNames(StatementMode.values()) + "].  Default mode [" + statementMode.name() + "] will be used.");
    }
    else {
      statementMode = (StatementMode) lookup(StatementMode.class, statement.getMode());
      if (statementMode != null){
        //statement mode is valid.
      }
      else{
        statementMode = StatementMode.select;
        LoggerComponent.getLogger().warn("Invalid statement mode [" + statement.getMode() + "] for dependent statement [" + statement.getContent() + "] with id [" + statement.getId() + "]."
            + "   Default mode [" + statementMode.name() + "] will be used.");
      }
    }
    
    
    // ensure the statement has a valid return type for mode
    switch (statementMode) {
    // Only update mode is checked here, and it rejects the string type.
    case update:
      // valid return types for update statements are bool and integer.
      switch (returnType) {
      case bool:
      case integer:
        // do nothing
        break;
      default:
        LoggerComponent.getLogger().error("Dependent script [" + statement.getContent() + "] with id [" + statement.getId() + "] does not designate a valid return type for mode [" 
            + statementMode.name() + "]. Statement will be ignored.");
        return false;
      }
      break;
    }
    
    
    //now execute the statement and evaluate result; only select statements are evaluated.
    QueryResult queryResult = null;
    try{
      
      
      // Only select mode runs a query; update and insert dependencies leave expressionResult
      // false, so their gated statements are skipped.
      switch (statementMode) {
      case select:
        LoggerComponent.getLogger().info("Executing dependency script [" + statement.getContent() + "]");
        queryResult = query(statement.getContent());
        // A string type matches no case below, so the result stays false.
        switch (returnType) {
          case bool:
            switch (condition) {
            // With no rows, equal holds only when false was expected; for example, an expected
            // value of "false" on an empty result gives true.
            case equal:
              if (queryResult.hasRows()){
                final boolean actualValue = queryResult.readBoolean();
                final boolean expectedValue = Boolean.parseBoolean(expectedResult);
                expressionResult = actualValue == expectedValue;
              }
              else{
                expressionResult = !Boolean.parseBoolean(expectedResult);
              }
              break;
            case exists:
              // This compares whether any row exists with the expected flag; for example, expected
              // "true" with one or more rows gives true.
              final boolean actualValue = queryResult.hasRows();
              final boolean expectedValue = Boolean.parseBoolean(expectedResult);
              expressionResult = actualValue == expectedValue;
              break;
            case column_exists:
              // This looks up the column named by the statement's column_name attribute among the
              // result's columns and ignores row values.
              final boolean actualColumnValue = queryResult.hasColumn(statement.getColumnName());
              final boolean expectedColumnValue = Boolean.parseBoolean(expectedResult);
              expressionResult = actualColumnValue == expectedColumnValue;
              break;
            }
            break;
          case integer:
            // With no rows the actual value stays 0, so, for example, greaterthan with an expected
            // value of 0 fails on an empty result, while equal 0 passes.
            long actualResultValue = 0;
            final long expectedResultValue = Long.parseLong(expectedResult);
            if (queryResult.hasRows()){
              actualResultValue = queryResult.readLong();
            }
            
              switch (condition) {
              case lessthan:
                expressionResult = actualResultValue < expectedResultValue;
                break;              
              case notequal:
                expressionResult = actualResultValue != expectedResultValue;
                break;
              case lessthanequal:
                expressionResult = actualResultValue <= expectedResultValue;
                break;
              case equal:
                expressionResult = actualResultValue == expectedResultValue;
                break;
              case greaterthan:
                expressionResult = actualResultValue > expectedResultValue;
                break;
              case greaterthanequal:
                expressionResult = actualResultValue >= expectedResultValue;
                break;
            
              }
            break;
        
        }
        break;
      }
      
    }
    finally{
      // Closing in finally releases the result even if reading throws, but an exception from query
      // itself still propagates out of executeScripts.
      if (queryResult != null){
        queryResult.close();
      }
    }
  
    return expressionResult;
  }
  
  /**
   * The constant of that name, or null when the enum has none.
   */
  private static Enum lookup(final Class type, final String name) {
    try {
      // Enum.valueOf throws NullPointerException for a null name, which is not caught here; every
      // caller checks for null first.
      return Enum.valueOf(type, name);
    } catch (final IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * Builds the comma-separated constant list shown in error messages, for example
   * "select,update,insert" for StatementMode.
   */
  private static String joinEnumNames(final Enum[] values) {
    final StringBuffer sb = new StringBuffer();
    for (int i = 0; i < values.length; i++){
      if (i > 0){
        sb.append(",");
      }
      sb.append(values[i].name());
    }
    return sb.toString();
  }


  /**
   * Runs a read query whose result evaluateDependency closes.
   */
  public abstract QueryResult query(final String sql);
  
  /**
   * This and executeInsert run a statement and return nothing; any exception they throw is caught
   * per statement in executeScripts.
   */
  public abstract void executeUpdate(final String sql);
  
  public abstract void executeInsert(final String sql);

  
  
}
