package com.cyvotia.app354688.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app354688.lifecycle.WireBase;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class AbstractDownloaderTest extends WireBase {

	@Test
	public void downloadStopsPastTheSizeCap() throws Exception {
		backend.setFile("body", new byte[20000]);
		UrlDownloader downloader = new UrlDownloader(app);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		downloader.setMaxSize(10000);
		assertEquals(0x10001010, downloader.download(backend.url("body"), out, null));
		assertTrue(out.size() <= 10000);

		// no cap: the whole body
		out.reset();
		downloader.setMaxSize(0);
		assertEquals(0x1000001, downloader.download(backend.url("body"), out, null));
		assertEquals(20000, out.size());
	}
}
