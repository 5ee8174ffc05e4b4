package com.cyvotia.app354688.download;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.lifecycle.WireBase;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class FallbackDownloaderTest extends WireBase {

	private FallbackDownloader downloader(long maxSize) {
		HttpDownloader http = new HttpDownloader(app);
		http.setMaxSize(maxSize);
		FallbackDownloader fallback = new FallbackDownloader(http, new UrlDownloader(app));
		fallback.init(app);
		return fallback;
	}

	@Test
	public void failureFallsBackButContentTooLargeDoesNot() throws Exception {
		ModuleRegistry.getInstance().getConfig().start(app);
		backend.setFile("big", new byte[3000]);
		backend.setStatus("down", 500);

		// too large for the primary: no second request
		assertEquals(0x10001010, downloader(1000).fetch(backend.url("big"), null).status);
		assertEquals(1, backend.getRequests().size());

		// a server error on the primary (0x10000100): the fallback asks again and its status is returned
		assertEquals(0x10000011, downloader(5000).download(backend.url("down"), new ByteArrayOutputStream(), null));
		assertEquals(3, backend.getRequests().size());
	}
}
