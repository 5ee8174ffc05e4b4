/*
 * Status object from BitmapStreamLoader.createStatus that carries the decoded bitmap; the bitmap
 * stays null when decoding fails.
 */
package com.cyvotia.app354688.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app354688.fetch.BaseResult;

public final class BitmapLoadResult extends BaseResult {

	private Bitmap bitmap;

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
