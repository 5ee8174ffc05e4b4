/*
 * Comparisons a dependent statement's result can be checked with.
 */
package com.cyvotia.app354688.database;

public enum Condition { equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists  }
