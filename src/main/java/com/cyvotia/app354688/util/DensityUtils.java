/*
 * Converts dp to pixels by multiplying by display density and truncating; for example, 10 dp at
 * density 1.5 gives 15, and 0 returns 0 without reading the display.
 */
package com.cyvotia.app354688.util;

import com.cyvotia.app354688.ModuleRegistry;

public final class DensityUtils {

	public static int dpToPx(int dp) {
		int pixels = dp;

		if (dp != 0) {
			float density = ModuleRegistry.getInstance().getDisplay().getMetrics().density;
			pixels = (int) (dp * density);
		}

		return pixels;
	}
	
}
