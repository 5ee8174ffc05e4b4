package com.cyvotia.app354688.cache.store;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cyvotia.app354688.cache.BaseCache;
import com.cyvotia.app354688.image.cache.ImageCacheRef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final FileStore store = new FileStore("test.cache") {
		public File getDirectory(Context c) {
			return c.getCacheDir();
		}
	};

	@Test
	public void saveThenLoadRestoresItems() throws Exception {
		BaseCache saved = new BaseCache(context, 1, 10);
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl("http://127.0.0.1/images/a b,c|d:e.png");
		ref.setStatus(16777217);
		saved.put(ref.getKey(), ref);
		store.save(context, saved);

		BaseCache loaded = new BaseCache(context, 1, 10);
		store.load(context, loaded);
		ImageCacheRef back = (ImageCacheRef) loaded.get("http://127.0.0.1/images/a b,c|d:e.png");
		assertEquals(16777217, back.getStatus());
		assertEquals(1, loaded.keySet().size());
	}

	@Test
	public void corruptFileIsPurged() throws Exception {
		File file = new File(context.getCacheDir(), "test.cache");
		FileOutputStream out = new FileOutputStream(file);
		out.write("not a cache".getBytes());
		out.close();
		BaseCache cache = new BaseCache(context, 1, 10);
		try {
			store.load(context, cache);
			fail();
		} catch (IOException expected) {
		}
		assertFalse(file.exists());
		assertTrue(cache.keySet().isEmpty());
	}
}
