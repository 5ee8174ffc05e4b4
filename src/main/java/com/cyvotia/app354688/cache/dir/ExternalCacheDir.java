package com.cyvotia.app354688.cache.dir;

import android.content.Context;

import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.util.StorageUtils;

import java.io.File;

/**
 * Uses the cache directory the platform provides on external storage.
 */
public final class ExternalCacheDir extends SdCardCacheDir{

  @Override
  public final File getCacheDir(final Context context) {
    // The first result is kept, so later calls return the same File even if storage is unmounted
    // afterwards.
    if (cacheDir == null){
      if (StorageUtils.isExternalStorageMounted()) {
        // This can return null, and the branch below then falls back to the parent's path.
        cacheDir = context.getExternalCacheDir();
        
        //ensure all the parents exist
        if (cacheDir != null && !cacheDir.exists()){
          if (!cacheDir.mkdirs()){
            LoggerComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
            //here, use super
            cacheDir = null;
            // cacheDir must be null first, because the parent only computes a path when cacheDir
            // is null and would otherwise hand back the path that just failed.
            cacheDir = super.getCacheDir(context);
            //fall back to default   
          }
        }
        else if (cacheDir == null) {
          cacheDir = super.getCacheDir(context);
        }
      }
      else {
        // The parent repeats the mount check and defers to its own base class when storage is
        // still missing.
        cacheDir = super.getCacheDir(context);
        //fall back to default       
      }
    }

    return cacheDir;
  }
  
}
