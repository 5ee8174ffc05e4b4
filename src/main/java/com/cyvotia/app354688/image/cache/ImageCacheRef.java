/*
 * Holds one cached image by URL. The full-size image lives only on disk at getFile, while a
 * thumbnail scaled to thumbWidth by thumbHeight lives in memory in bitmap and on disk beside it
 * with a _thumb suffix. checkLocal fills the thumbnail from that file, or scales the full file and
 * writes the thumbnail. loadRemote asks the owning ImageCache's provider to fetch, writes both
 * files and recycles the fetched bitmap. refresh drops the in-memory thumbnail and, when forced,
 * its file before the superclass refresh.
 */
package com.cyvotia.app354688.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.cache.remote.RemoteCachePersistable;
import com.cyvotia.app354688.image.loader.BitmapLoadResult;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.ui.SafeBitmapDrawable;
import com.cyvotia.app354688.util.BitmapUtils;
import com.cyvotia.app354688.util.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

	/**
	 * Must be set, by ImageCache.put or ImageCacheFactory.find, before loadRemote, which
	 * dereferences it without a check.
	 */
	private ImageCache cache;
	private int thumbWidth = 100;
	private int thumbHeight = 100;
	/**
	 * Built lazily by getDrawable and cleared by refresh at the same time bitmap is recycled.
	 */
	private SafeBitmapDrawable drawable;
	/**
	 * In-memory thumbnail; null until checkLocal or loadRemote fills it, and recycled and nulled
	 * by refresh.
	 */
	private Bitmap bitmap;
	/**
	 * Dimensions of the full-size image, not the thumbnail.
	 */
	private ImageSize size;
	
	/**
	 * Decodes the full-size file on every call instead of using the thumbnail; returns null when
	 * the file is missing or decoding fails.
	 */
	public final SafeBitmapDrawable loadDrawable(Context context) {
		Bitmap loaded = loadFromDisk(context);
		if (loaded != null) {
			return new SafeBitmapDrawable(ModuleRegistry.getInstance().getDisplay().getResources(), loaded);
		} else {
			return null;
		}
	}
	
	/**
	 * Wraps the in-memory thumbnail once and reuses that wrapper until refresh clears it; returns
	 * null while no thumbnail is loaded.
	 */
	public final SafeBitmapDrawable getDrawable() {
		if (drawable == null && bitmap != null) {
			drawable = new SafeBitmapDrawable(ModuleRegistry.getInstance().getDisplay().getResources(), bitmap);
		}
		
		return drawable;
	}
	
	/**
	 * IO and out-of-memory failures are reported and yield null, the same result as a missing
	 * file; a successful decode also records the full dimensions in size.
	 */
	private final Bitmap loadFromDisk(Context context) {
		Bitmap bitmap = null;
		File f = getFile(context);
		
		if (f.exists()) {
			try {
				LoggerComponent.getLogger().info("Loading image from disk");
				bitmap = BitmapUtils.decodeFile(f);
				updateSize(bitmap);
			} catch (IOException ioe) {
				ErrorReporter.report(ioe);
			} catch (OutOfMemoryError oom) {
				ErrorReporter.report(oom);
			}
		}
		
		return bitmap;
	}

	@Override
	public final synchronized boolean writeFile(Context context) throws IOException {
		return writeThumbnail(context);
	}

	private File getThumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}
	
	/**
	 * Returns false when no thumbnail is in memory; an existing thumbnail file is left unchanged
	 * and still counts as success.
	 */
	private boolean writeThumbnail(Context context) throws IOException {
		boolean success = false;
		if (bitmap != null) {
			File thumbFile = getThumbnailFile(context);
			
			if (!thumbFile.exists()) {
				OutputStream os = null;
				
				try {
					if (bitmap == null) {
						LoggerComponent.getLogger().error("Thumbnail is null, but CANNOT BE!");
						return false;
					}
					
					os = new FileOutputStream(thumbFile);
					
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
				} finally {
					if (os != null) {
						os.close();
					}
				}
				
				success = true;
			} else {
				success = true;
			}
		}
		return success;
	}
	
	/**
	 * An existing full-size file is left untouched and counts as success; with no file and a null
	 * bitmap the result is false.
	 */
	private boolean writeBitmap(Context context, Bitmap b) throws IOException {
		boolean success = false;
		File f = getFile(context);
		
		if (!f.exists()) {
			if (b != null) {
				OutputStream os = null;
				
				try {
					os = new FileOutputStream(f);
					b.compress(Bitmap.CompressFormat.PNG, 90, os);
				} finally {
					if (os != null) {
						os.close();
					}
				}
				success = true;
			}
		} else {
			success = true;
		}
		
		return success;
	}

	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}

	public final void setThumbWidth(int thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	public final void setThumbHeight(int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}
	
	public final ImageSize getSize() {
		if (size == null) {
			size = new ImageSize();
		}
		
		return size;
	}
	
	@Override
	public final boolean isFresh() {
		// if it's not null and not recycled, we assume it's fresh
		return (bitmap != null && !bitmap.isRecycled());
	}
	
	@Override
	public final synchronized boolean refresh(Context context, boolean force) {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		drawable = null;
		
		if (force) {
			File thumbFile = getThumbnailFile(context);
			if (thumbFile.exists()) {
				thumbFile.delete();
			}
		}
		
		return super.refresh(context, force);
	}
	
	@Override
	protected final int checkLocal(Context c) {
		// Stays 16777233 on success. It becomes 268435457 when neither the thumbnail nor the full
		// file exists, 268435473 on an IOException and 268435472 on out of memory.
		int status = 16777233;
		
		Bitmap b = null;
		File thumbFile = getThumbnailFile(c);
		
		try {
			// The full image is decoded even when a thumbnail file exists, which keeps size
			// current; it is recycled in the finally block.
			b = loadFromDisk(c);
			
			try {
				if (thumbFile.exists()) {
					bitmap = BitmapUtils.decodeFile(thumbFile);
				} else if (b != null) {
					bitmap = BitmapUtils.scaleBitmap(b, thumbWidth, thumbHeight);
					// An IOException from this write reaches the outer catch, so the status
					// reports an IO error even though bitmap was already set.
					writeThumbnail(c);
				} else {
					status = 268435457;
				}
			} finally {
				if (b != null) {
					b.recycle();
				}
			}
		} catch (IOException ioe) {
			ErrorReporter.report(ioe);
			status = 268435473;
		} catch (OutOfMemoryError oom) {
			ErrorReporter.report(oom);
			status = 268435472;
		}
		
		return status;
	}
	
	@Override
	protected final int loadRemote(Context c, ResultCallback callback) {
		int status;
		
		if (cache.getProvider() != null) {
			LoggerComponent.getLogger().info("Loading image from provider");
			BitmapLoadResult result = (BitmapLoadResult)cache.getProvider().fetch(this, callback);
			status = result.getStatus();
			
			if (result.getBitmap() != null) {
				Bitmap b = null;
				
				try {
					b = result.getBitmap();
					
					if (b != null) {
						// Dimensions come from the full fetched image before it is scaled and
						// recycled.
						updateSize(b);
						try {
							// The full image is saved before the thumbnail, so checkLocal can
							// later rebuild the thumbnail from it.
							writeBitmap(c, b);
							bitmap = BitmapUtils.scaleBitmap(b, thumbWidth, thumbHeight);
							writeThumbnail(c);
						} catch (IOException ioe) {
							ErrorReporter.report(ioe);
							status = 268435473;
						}
					}
				} finally {
					// The fetched bitmap is recycled here even when a write failed.
					if (b != null) {
						b.recycle();
					}
				}
			}
		} else {
			status = 268435713;
		}
		
		return status;
	}

	/**
	 * Ignores null, so a failed decode keeps the previous dimensions.
	 */
	private final void updateSize(Bitmap b) {
		if (b != null) {
			if (size == null) {
				size = new ImageSize();
			}
			size.width = b.getWidth();
			size.height = b.getHeight();
		}
	}
}
