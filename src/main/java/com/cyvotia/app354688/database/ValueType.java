/*
 * Types that a dependency's expected result can be compared as.
 */
package com.cyvotia.app354688.database;

public enum ValueType { string, integer, bool }
