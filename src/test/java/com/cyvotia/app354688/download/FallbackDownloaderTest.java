/*
 * Tests FallbackDownloader, with an HttpDownloader as primary and a UrlDownloader as fallback. It
 * uses the stub backend and a socket server written in the test. The tests check which primary
 * outcomes lead to a second request, using the backend's request count. They also check that
 * failed HttpDownloader fetches still return a status, and that a body the primary cut off does
 * not end up in front of the fallback's output.
 */
package com.cyvotia.app354688.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.lifecycle.WireBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

public class FallbackDownloaderTest extends WireBase {

	/**
	 * Only the primary HttpDownloader gets maxSize; the fallback UrlDownloader is built without
	 * one, and init(app) runs before the downloader is returned.
	 */
	private FallbackDownloader downloader(long maxSize) {
		HttpDownloader http = new HttpDownloader(app);
		http.setMaxSize(maxSize);
		FallbackDownloader fallback = new FallbackDownloader(http, new UrlDownloader(app));
		fallback.init(app);
		return fallback;
	}

	@Test
	public void failureFallsBackButContentTooLargeDoesNot() throws Exception {
		// WireBase stops the module registry around every test, so each test starts the config
		// module itself.
		ModuleRegistry.getInstance().getConfig().start(app);
		backend.setFile("big", new byte[3000]);
		backend.setStatus("down", 500);

		// too large for the primary: no second request
		assertEquals(0x10001010, downloader(1000).fetch(backend.url("big"), null).status);
		// Exactly one request reached the backend, so the fallback was never tried.
		assertEquals(1, backend.getRequests().size());

		// a server error on the primary (0x10000100): the fallback asks again and its status is returned
		assertEquals(0x10000011, downloader(5000).download(backend.url("down"), new ByteArrayOutputStream(), null));
		// The count goes from 1 to 3: one request by the primary and one by the fallback for the
		// down path.
		assertEquals(3, backend.getRequests().size());
	}

	@Test
	public void failedHttpFetchesFreeTheirConnectionAndGiveAStatus() throws Exception {
		ModuleRegistry.getInstance().getConfig().start(app);
		HttpDownloader http = new HttpDownloader(app);
		http.init(app);
		// more 404s than the pool keeps connections for one host
		for (int i = 0; i < 3; i++) {
			// Three failing fetches in a row to one host must each return the status, rather than
			// wait on a connection that an earlier failed fetch still holds.
			assertEquals(0x10000001, http.fetch(backend.url("missing"), null).status);
		}
		// a space is not allowed in a URI: the invalid URL code
		assertEquals(0x10001001, http.fetch(backend.url("missing page"), null).status);
	}

	@Test
	public void primaryBreakingOffPartWayLeavesOnlyTheFallbacksBody() throws Exception {
		ModuleRegistry.getInstance().getConfig().start(app);
		byte[] body = new byte[8192];
		Arrays.fill(body, (byte) 'x');
		try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"))) {
			// accept waits at most 10 s, so the serving thread ends with an IOException if no
			// further connection comes.
			server.setSoTimeout(10000);
			// the first answer breaks off after half its body, the second is whole
			Thread serving = new Thread(() -> {
				// Two connections are served in turn: the first writes 4096 of the 8192 bytes its
				// Content-Length promises, the second writes all 8192, and each socket is then
				// closed.
				for (int length : new int[] {4096, 8192}) {
					try (Socket socket = server.accept()) {
						InputStream in = socket.getInputStream();
						// Skips the request up to the blank line after its headers: n counts
						// consecutive CR or LF bytes and resets on any other byte, so four in a
						// row means CRLFCRLF.
						for (int n = 0, c; n < 4 && (c = in.read()) >= 0; ) {
							n = (c == '\r' || c == '\n') ? n + 1 : 0;
						}
						OutputStream out = socket.getOutputStream();
						out.write("HTTP/1.1 200 OK\r\nContent-Length: 8192\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
						out.write(body, 0, length);
						out.flush();
					} catch (IOException e) {
						// An accept timeout or socket error ends the thread quietly; the
						// assertions on the downloaded bytes still decide the test.
						return;
					}
				}
			});
			serving.start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The cap of 10000 is above 8192, so the short first answer fails for a reason other
			// than size, and the fallback's request gets the whole body.
			assertEquals(0x1000001, downloader(10000).download("http://127.0.0.1:" + server.getLocalPort() + "/feed", out, null));
			// The output must hold exactly the 8192 bytes, so the 4096 bytes the primary wrote
			// before breaking off must not remain in front of them.
			assertArrayEquals(body, out.toByteArray());
			serving.join(10000);
		}
	}
}
