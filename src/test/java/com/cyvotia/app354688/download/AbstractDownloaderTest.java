/*
 * Checks UrlDownloader against the stub backend that WireBase starts, and against a loopback
 * socket that never answers. The first test downloads a 20000-byte body with a cap of 10000 bytes
 * and then with a cap of 0. The second runs fetch on its own thread so that a hung read cannot
 * hold the test past the 40-second wait.
 */
package com.cyvotia.app354688.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app354688.lifecycle.WireBase;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AbstractDownloaderTest extends WireBase {

	@Test
	public void downloadStopsPastTheSizeCap() throws Exception {
		backend.setFile("body", new byte[20000]);
		UrlDownloader downloader = new UrlDownloader(app);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The cap is half the body's 20000 bytes, so the download has to stop early, with a
		// different status than the uncapped run.
		downloader.setMaxSize(10000);
		assertEquals(0x10001010, downloader.download(backend.url("body"), out, null));
		assertTrue(out.size() <= 10000);

		// no cap: the whole body
		out.reset();
		downloader.setMaxSize(0);
		assertEquals(0x1000001, downloader.download(backend.url("body"), out, null));
		assertEquals(20000, out.size());
	}

	@Test
	public void stalledServerTimesOut() throws Exception {
		// the connection is taken into the backlog and never answered
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/feed";
			// fetch runs on a separate FutureTask thread, so get bounds the wait at 40 s, twice
			// the read timeout.
			FutureTask<DownloadResult> fetch = new FutureTask<DownloadResult>(() -> new UrlDownloader(app).fetch(url, null));
			new Thread(fetch).start();
			// the 20 s read timeout, then a connection failure
			assertEquals(0x10000011, fetch.get(40, TimeUnit.SECONDS).status);
		}
	}
}
