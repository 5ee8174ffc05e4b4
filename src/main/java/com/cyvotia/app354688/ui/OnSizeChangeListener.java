/*
 * An empty abstract base with no members, usable only as a type for subclasses.
 */
package com.cyvotia.app354688.ui;

public abstract class OnSizeChangeListener {
	public OnSizeChangeListener() {
	}
}
