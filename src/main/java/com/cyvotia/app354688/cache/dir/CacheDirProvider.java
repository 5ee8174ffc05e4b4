/*
 * Supplies the directory a cache should use for a given Android context.
 */
package com.cyvotia.app354688.cache.dir;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {

  File getCacheDir(final Context context);
  
}
