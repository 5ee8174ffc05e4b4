/*
 * Tests FileStore in the app cache directory under Robolectric. A file that does not hold a valid
 * cache must fail to load, be deleted and leave the cache empty, and a Session file write must
 * report success.
 */
package com.cyvotia.app354688.cache.store;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cyvotia.app354688.cache.BaseCache;
import com.cyvotia.app354688.session.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * getDirectory is overridden so that the store reads and writes in the context's cache
	 * directory, where the test puts its file.
	 */
	private final FileStore store = new FileStore("test.cache") {
		public File getDirectory(Context c) {
			return c.getCacheDir();
		}
	};

	@Test
	public void corruptFileIsPurged() throws Exception {
		File file = new File(context.getCacheDir(), "test.cache");
		FileOutputStream out = new FileOutputStream(file);
		out.write("not a cache".getBytes());
		out.close();
		BaseCache cache = new BaseCache(context, 1, 10);
		try {
			store.load(context, cache);
			// Reached only if load returns normally; an IOException is the expected outcome.
			fail();
		} catch (IOException expected) {
		}
		assertFalse(file.exists());
		assertTrue(cache.keySet().isEmpty());
	}

	@Test
	public void successfulWriteIsReported() throws Exception {
		assertTrue(new Session("session_1").writeFile(context));
	}
}
