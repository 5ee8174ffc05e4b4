/*
 * FilePersistable whose single file, named in the constructor, lives in the app's private internal
 * storage. Streams come from Context.openFileInput and openFileOutput with MODE_PRIVATE, so each
 * write replaces the old contents. getFile builds the same path under getFilesDir.
 */
package com.cyvotia.app354688.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        return context.openFileInput(fileName);
    }

    public final File getFile(Context context) {
        File dir = context.getFilesDir();
        return new File(dir.getAbsolutePath() + System.getProperty("file.separator") + fileName);
    }

}
