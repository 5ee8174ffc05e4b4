/*
 * An image view that calls a registered listener after every layout pass. When the layout actually
 * changed, it first records the new edges in bounds.
 */
package com.cyvotia.app354688.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	/**
	 * Updated only while a listener is set and only on passes where changed is true.
	 */
	private final Rect bounds = new Rect();
	private OnLayoutListener listener;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The normal layout finishes first, so the listener sees the view already laid out.
		super.onLayout(changed, left, top, right, bottom);
		if (this.listener != null) {
			if (changed) {
				this.bounds.left = left;
				this.bounds.top = top;
				this.bounds.right = right;
				this.bounds.bottom = bottom;
			}

			// Called even when changed is false, so the listener runs on every layout pass.
			this.listener.onLayoutChanged();
		}
	}

	public final void setOnLayoutListener(OnLayoutListener listener) {
		this.listener = listener;
	}

	public interface OnLayoutListener {
		void onLayoutChanged();
	}
}
