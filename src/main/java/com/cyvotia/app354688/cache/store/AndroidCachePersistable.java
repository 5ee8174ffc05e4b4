/*
 * Binds a FilePersistable item to one file in the cache directory given by the registry's compat
 * adapter, named by the subclass's getFileName. It opens the streams that the parent's readFile
 * and writeFile use and reports the file's size. It deletes the file when the item is removed, and
 * turns exceptions in save and restore into a reported error and a false result.
 */
package com.cyvotia.app354688.cache.store;

import android.content.Context;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.cache.CacheItem;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheItem {

    /**
     * Resolved on the first getFile call and reused afterwards, so later changes to getFileName's
     * result do not move the file.
     */
    private File file;

    public abstract String getFileName();

    public final File getFile(Context context) {
        if (file == null) {
            File cacheDir = ModuleRegistry.getInstance().getCompat().getAdapter().getCacheDir(context);
            file = new File(cacheDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }
        return file;
    }

    @Override
    public final long getSizeInBytes(Context context) {
        File file = getFile(context);
        return file != null && file.exists() ? file.length() : 0;
    }

    @Override
    public boolean refresh(Context context, boolean isRemoving) {
        // Returns true unless isRemoving. When removing, it returns the result of delete, or true
        // when no file exists.
        if (isRemoving) {
            File file = getFile(context);
            if (file != null && file.exists()) {
                LoggerComponent.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
                return file.delete();
            }
        }
        return true;
    }

    @Override
    public boolean save(Context context) {
        boolean saved = false;
        try {
            // The result is whatever writeFile returns. An exception is reported and counts as
            // a failure.
            saved = writeFile(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return saved;
    }

    @Override
    public final boolean restore(Context context) {
        boolean restored = false;
        try {
            // Any exception from readFile is reported and restore returns false.
            restored = readFile(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return restored;
    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        return new FileInputStream(getFile(context));
    }

}
