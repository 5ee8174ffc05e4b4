/*
 * A linear layout that draws its background with an alpha taken from the first attribute in
 * Styleables.ids. The alpha defaults to 255, fully opaque, and is reapplied before children are
 * drawn.
 */
package com.cyvotia.app354688.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app354688.Styleables;

public class TransparentLinearLayout extends LinearLayout {
	private int alpha = 255;

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.ids);

		// Index 0 matches the first id in Styleables.ids, and Drawable.setAlpha expects 0 to 255.
		this.alpha = attributes.getInteger(0, 255);
		// Returns the TypedArray for reuse, so it must not be read after this.
		attributes.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		this.getBackground().setAlpha(this.alpha);
		super.dispatchDraw(canvas);
	}
}
