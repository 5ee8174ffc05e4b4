package com.cyvotia.app354688.cache.dir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.util.StorageUtils;

import java.io.File;

/**
 * Places the cache under the app's data directory on external storage.
 */
public class SdCardCacheDir extends CacheDirBase{

  private static final String SDCARD_CACHE_DIR = "/Android/data/";
  private static final String SDCARD_CACHE_DIR_SUFFIX = "/cache/";

  protected File cacheDir = null;
  
  @Override
  public File getCacheDir(final Context context) {
    // The path is computed once and kept in cacheDir; subclasses read and reset this shared field.
    if (cacheDir == null){
      if (StorageUtils.isExternalStorageMounted()) {
        // For package com.example this gives <external root>/Android/data/com.example/cache/.
        cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            + SDCARD_CACHE_DIR + context.getPackageName() + SDCARD_CACHE_DIR_SUFFIX);
        
        //ensure all the parents exist
        if (!cacheDir.exists() && !cacheDir.mkdirs()){
          // The base class result is used when the directory cannot be created.
          LoggerComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
          //here, use super
          cacheDir = super.getCacheDir(context);
          //fall back to default   
      }
      }
      else {
        cacheDir = super.getCacheDir(context);
        //fall back to default       
      }
    }

    
    return cacheDir;
  }

}
