/*
 * Persists a whole BaseCache to one gzip-compressed file in a directory the subclass chooses. Each
 * line holds one item: the ByteCodec-encoded class name, '|', then comma-separated encoded
 * key:value pairs from its toMap. load clears the cache and rebuilds each item by reflection and
 * fromMap, deleting the file on any failure. save moves the old file aside first so a failed write
 * can put it back.
 */
package com.cyvotia.app354688.cache.store;

import android.content.Context;

import com.cyvotia.app354688.cache.BaseCache;
import com.cyvotia.app354688.cache.CacheItem;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.util.ByteCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class FileStore {

    private String fileName;
    private boolean gzipped;

    public FileStore(String fileName) {
        // These values are used only when reading; save writes the literal characters '|', ':' and
        // ',', so the two must stay in step.
        this.gzipped = true;
        this.fieldSeparator = "|";
        this.pairSeparator = ":";
        this.itemSeparator = ",";

        this.fileName = fileName;
    }

    public final void load(Context context, BaseCache baseCache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Cleared before the file is checked, so a missing or empty file leaves the cache empty.
        baseCache.clear();
        File dir = getDirectory(context);
        String fullPath = dir.getAbsolutePath() + System.getProperty("file.separator")
                + this.fileName;
        File file = new File(fullPath);
        String line;
        InputStream is = null;
        boolean bad = false;
        try {
            if (file.exists() && file.length() > 0) {
                is = new FileInputStream(file);
                if (gzipped) {
                    is = new GZIPInputStream(is);
                }

                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                Map itemFields = null;
                Object cacheableLoadable = null;
                // Reading stops at the first blank or whitespace-only line, so items after it are
                // not loaded.
                for (line = reader.readLine(); line != null && line.trim().length() > 0; line = reader.readLine()) {
                    if (itemFields == null) {
                        itemFields = new HashMap();
                    } else {
                        itemFields.clear();
                    }
                    String key, value;

                    // Escaped because String.split takes a regular expression and '|' is a
                    // metacharacter there.
                    String[] parts = line.split("\\" + fieldSeparator);
                    String classValue = new String(ByteCodec.decode(parts[0]));
                    // The stored class needs an accessible no-argument constructor. Any failure
                    // here reaches the catch below, so the file is deleted and the exception
                    // rethrown.
                    cacheableLoadable = Class.forName(classValue).newInstance();
                    String[] fieldPairs = parts[1].split("\\" + itemSeparator);
                    if (fieldPairs.length > 0) {
                        for (int i = 0; i < fieldPairs.length; i++) {
                            String[] kv = fieldPairs[i].split("\\" + pairSeparator);
                            key = new String(ByteCodec.decode(kv[0]));
                            value = new String(ByteCodec.decode(kv[1]));
                            itemFields.put(key, value);
                        }
                        ((Persistable) cacheableLoadable).fromMap(itemFields);
                    }
                    baseCache.put(((CacheItem) cacheableLoadable).getKey(), (CacheItem) cacheableLoadable);
                }
            }
        } catch (Exception e) {
            bad = true;
            throw e;
        } finally {
            if (is != null) {
                is.close();
                is = null;
            }
            // a file that failed to load is treated as corrupted and deleted, so the cache is rebuilt next time
            if (bad) {
                LoggerComponent.getLogger().error("Possible cache file corruption, purging cache");
                file.delete();
            }
        }
    }

    /**
     * Synchronized on the store so two saves on one instance cannot interleave their renames; load
     * takes no lock.
     */
    public synchronized final void save(Context context, BaseCache baseCache) throws IOException {
        Set keys = baseCache.keySet();
        File dir = getDirectory(context);
        String fullPath = dir.getAbsolutePath() + System.getProperty("file.separator")
                + this.fileName;
        String tempPath = fullPath + "_tmp";
        OutputStream os = null;
        File tempFile = null;
        File destFile = null;
        try {
            destFile = new File(fullPath);
            // An existing store file is moved to its name plus _tmp, after removing any leftover
            // temp file. A failed delete or rename throws IOException before anything is written.
            if (destFile.exists()) {
                tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    if (!tempFile.delete()) {
                        throw new IOException("Could not delete temp file [" + tempPath + "]");
                    }
                }
                if (!destFile.renameTo(tempFile)) {
                    throw new IOException("Could not rename store file [" + fullPath + "] to temp file [" + tempPath + "]");
                }
            }

            os = new FileOutputStream(destFile);
            if (gzipped) {
                os = new GZIPOutputStream(os);
            }

            Comparable key = null;
            Persistable persistable = null;
            StringBuilder buf = new StringBuilder();
            for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                key = (Comparable) iterator.next();
                persistable = (Persistable) (baseCache.get(key));
                // A key whose get returns null is skipped and writes no line.
                if (persistable != null && persistable instanceof Persistable) {
                    Map fields = persistable.toMap();
                    Set set = fields.keySet();
                    buf.append(ByteCodec.encode(persistable.getClass().getName().getBytes()));
                    buf.append("|");
                    String k, v = null;
                    int index = 0;
                    for (Iterator iter = set.iterator(); iter.hasNext(); ) {
                        k = (String) iter.next();
                        if (index > 0) {
                            buf.append(",");
                        }
                        v = (String)fields.get(k);

                        buf.append(ByteCodec.encode(k.getBytes()));
                        buf.append(":");
                        // A null value is written as the key with nothing after ':'.
                        if (v != null) {
                            buf.append(ByteCodec.encode(v.getBytes()));
                        }
                        index++;
                    }
                    os.write(buf.toString().getBytes());
                    // Lines end with the platform line separator, which readLine in load accepts.
                    os.write(System.getProperty("line.separator").getBytes());
                }
                // The buffer is reused across items and emptied after every key, including skipped
                // ones.
                buf.delete(0, buf.length());
            }
            os.flush();
        } catch (IOException e) {
            // If writing fails after the old file was moved aside, the temp copy is restored as the
            // store file, in place of any part of the new one.
            if (tempFile != null && destFile != null) {
                if (tempFile.exists()) {
                    tempFile.renameTo(destFile);
                }
            }
            throw e;
        } finally {
            if (os != null) {
                os.close();
                os = null;
            }

            // Runs after every save. After a successful write the temp file is the superseded copy
            // and is removed. After the catch above has renamed it back, it no longer exists.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Resolved afresh on each load and save.
     */
    public abstract File getDirectory(Context context);

    private final String fieldSeparator;
    private final String pairSeparator;
    private final String itemSeparator;
}
