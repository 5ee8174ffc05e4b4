/*
 * FileStore that keeps its single file, named in the constructor, in the cache directory given by
 * the registry's compat adapter.
 */
package com.cyvotia.app354688.cache.store;

import android.content.Context;

import com.cyvotia.app354688.ModuleRegistry;

import java.io.File;

public final class CacheDirStore extends FileStore {
    public CacheDirStore(String fileName) {
        super(fileName);
    }

    @Override
    public final File getDirectory(Context context) {
        return ModuleRegistry.getInstance().getCompat().getAdapter().getCacheDir(context);
    }
}
