/*
 * Decodes a downloaded stream into a bitmap. createStatus supplies the BitmapLoadResult that
 * parseContent fills, and ImageCacheRef.loadRemote reads the bitmap and status back from it.
 */
package com.cyvotia.app354688.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.fetch.ContentFetcher;
import com.cyvotia.app354688.fetch.ResultStatus;
import com.cyvotia.app354688.fetch.UrlProvider;
import com.cyvotia.app354688.download.Downloader;
import com.cyvotia.app354688.image.cache.ImageCacheRef;
import com.cyvotia.app354688.io.SkippingInputStream;

import java.io.InputStream;

public final class BitmapStreamLoader extends ContentFetcher {

	public BitmapStreamLoader(Downloader d) {
		super(d);
	}

	@Override
	public final ResultStatus createStatus() {
		return new BitmapLoadResult();
	}

	@Override
	public final void parseContent(ResultStatus result, UrlProvider urlProvider, InputStream in) {
		BitmapLoadResult blr = (BitmapLoadResult)result;
		// urlProvider must be an ImageCacheRef. The URL is lowercased, so a name ending in JPG
		// also takes the SkippingInputStream branch.
		String url = ((ImageCacheRef)urlProvider).getUrl().toLowerCase();
		
		try {
			Bitmap b = null;
			
			if (url.endsWith("jpg")) {
				b = BitmapFactory.decodeStream(new SkippingInputStream(in));
			} else {
				b = BitmapFactory.decodeStream(in);
			}
			
			// Sets 16777217 when a bitmap is decoded, 268435457 when decodeStream returns null and
			// 268435472 on out of memory.
			if (b != null) {
				blr.setBitmap(b);
				blr.setStatus(16777217);
			} else {
				blr.setStatus(268435457);
			}
			
			
		} catch (OutOfMemoryError oom) {
			ErrorReporter.report(oom);
			blr.setStatus(268435472);
		}
	}
}
