package com.cyvotia.app354688.ui;

public interface CustomImageView$OnLayoutListener {
	/**
	 * Called from CustomImageView.onLayout after each layout pass.
	 */
	void onLayoutChanged();
}
