/*
 * Static Base64 helpers built on Android's Base64 with NO_WRAP, converting between byte arrays and
 * strings.
 */
package com.cyvotia.app354688.util;

import android.util.Base64;

/**
 * Base64 without line breaks, used for the fields of the cache files.
 */
public final class ByteCodec {

	public static final String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static final byte[] encodeBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static final byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static final String decodeString(String text) {
		// new String decodes the bytes with the platform default charset.
		return new String(decode(text));
	}
}
