/*
 * Cache directory provider that returns the internal cache directory of the context it is given.
 */
package com.cyvotia.app354688.cache.dir;

import android.content.Context;

import java.io.File;

/**
 * Last fallback of the cache directory providers: the context's own cache directory.
 */
public class CacheDirBase implements CacheDirProvider {

  public File getCacheDir(final Context context) {
    return context.getCacheDir();
  }

}
