/*
 * Scales a bitmap to fit a density-adjusted box while keeping its aspect ratio, and decodes a
 * bitmap from a file.
 */
package com.cyvotia.app354688.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app354688.ModuleRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

	/**
	 * The box is width by height times display density, rounded up, and the side that would
	 * overflow is shrunk. Example: density 2 and a 100x100 box give 200x200; a 400x200 source has
	 * ratio 2, so h becomes 200/2 = 100 and the result is 200x100.
	 */
	public static final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		int oW = bitmap.getWidth();
		int oH = bitmap.getHeight();

		float density = 1;
		if (ModuleRegistry.getInstance().getDisplay().getMetrics() != null) {
			density = ModuleRegistry.getInstance().getDisplay().getMetrics().density;
			oW = bitmap.getScaledWidth(ModuleRegistry.getInstance().getDisplay().getMetrics());
			oH = bitmap.getScaledHeight(ModuleRegistry.getInstance().getDisplay().getMetrics());
		}

		int w = (int) Math.ceil(width * density);
		int h = (int) Math.ceil(height * density);

		float oAR = (float) oW / (float) oH;

		if (oAR > (float) w / h) {
			// need to reduce height
			h = (int) (w / oAR);
		} else if (oAR < (float) w / h) {
			// need to reduce width
			w = (int) (h * oAR);
		}

		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * Returns null when the file is missing or BitmapFactory cannot decode it; any opened stream
	 * is closed either way.
	 */
	public static final Bitmap decodeFile(File f) throws IOException {
		InputStream is = null;
		Bitmap b;

		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				b = BitmapFactory.decodeStream(is);
			} else {
				b = null;
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}

		return b;
	}

}
