/*
 * Ways executeScripts runs a statement and evaluateDependency treats a dependency.
 */
package com.cyvotia.app354688.database;

public enum StatementMode { select, update, insert }
