/*
 * True only when the external storage state equals MEDIA_MOUNTED, so a read-only mount counts as
 * not mounted.
 */
package com.cyvotia.app354688.util;

import android.os.Environment;

public final class StorageUtils {
	public static final boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
