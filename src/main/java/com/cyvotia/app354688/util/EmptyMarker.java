/*
 * Interface that declares no methods.
 */
package com.cyvotia.app354688.util;

public interface EmptyMarker {
}
