/*
 * Saves and restores an item as text lines of the form key:value, with each side encoded by
 * ByteCodec, through streams the subclass opens. writeFile writes the toMap entries; readFile
 * rebuilds a map and hands it to fromMap. Both close the stream in finally and let IOExceptions
 * propagate to the caller.
 */
package com.cyvotia.app354688.cache.store;

import android.content.Context;

import com.cyvotia.app354688.util.ByteCodec;
import com.cyvotia.app354688.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

    protected abstract OutputStream openOutputStream(Context context) throws FileNotFoundException;

    protected abstract InputStream openInputStream(Context context) throws FileNotFoundException;

    public boolean readFile(Context context) throws IOException {
        InputStream is = null;
        try {
            is = openInputStream(context);
            // A null stream means nothing to read: the result is false and fromMap is not called.
            if (is == null) {
                return false;
            } else {
                Map map = new HashMap();
                String[] lines = StreamUtils.readLines(is);
                int i = 0;
                for (int l = lines.length; i < l; i++) {
                    String line = lines[i];
                    // Each line must hold a ':'; a line without one leaves pair[1] out of range
                    // and the exception leaves readFile.
                    String[] pair = line.split(":");
                    map.put(ByteCodec.decodeString(pair[0]), ByteCodec.decodeString(pair[1]));
                }
                fromMap(map);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return true;
    }

    public boolean writeFile(Context context) throws IOException {
        OutputStream outputStream = null;
        boolean written = false;
        try {
            outputStream = openOutputStream(context);
            Map map = toMap();
            Set keys = map.keySet();
            for (Iterator i = keys.iterator(); i.hasNext();) {
                String key = (String) i.next();

                String value = (String) map.get(key);
                // Entries with a null value are not written, so after readFile they are absent
                // rather than null.
                if (value != null) {
                    outputStream.write(ByteCodec.encodeBytes(key.getBytes()));
                    outputStream.write(":".getBytes());
                    outputStream.write(ByteCodec.encodeBytes(value.getBytes()));
                    outputStream.write("\n".getBytes());
                }
            }

            outputStream.flush();
            written = true;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        return written;
    }

}
