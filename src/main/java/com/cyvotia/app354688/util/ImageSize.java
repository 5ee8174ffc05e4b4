/*
 * Mutable width and height pair, set in pixels by ImageCacheRef from a decoded bitmap.
 */
package com.cyvotia.app354688.util;

public final class ImageSize {
	public int width;
	public int height;
}
