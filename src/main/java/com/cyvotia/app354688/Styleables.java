/*
 * Exposes one shared int array that holds a single resource id constant.
 */
package com.cyvotia.app354688;

public final class Styleables {
	public static final int[] ids = new int[] {
			0x7f010000, 
	};
}
