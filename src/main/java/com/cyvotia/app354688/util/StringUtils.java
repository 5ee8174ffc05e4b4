/*
 * Blank means null or whitespace only; isNullString also treats the word null, in any case and
 * with surrounding spaces, as empty.
 */
package com.cyvotia.app354688.util;

public final class StringUtils {

	public static final boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
	public final static boolean isNullString(String string) {
		return isBlank(string) ? true : string.trim().equalsIgnoreCase("null");
	}
}
