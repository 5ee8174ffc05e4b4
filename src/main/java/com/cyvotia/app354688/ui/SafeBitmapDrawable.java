/*
 * A bitmap drawable that skips drawing once its bitmap is null or recycled, and lets callers check
 * that state.
 */
package com.cyvotia.app354688.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
	private Bitmap bitmap;

	public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		// Keeps its own reference so the recycle state can be checked before each draw.
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			super.draw(canvas);
		}
	}

	public final boolean isBitmapRecycled() {
		return this.bitmap == null || this.bitmap.isRecycled();
	}
}
