/*
 * Single-method contract for objects that can report whether they are valid.
 */
package com.cyvotia.app354688.cache;

public abstract interface Validatable
{
  public abstract boolean isValid();
}
