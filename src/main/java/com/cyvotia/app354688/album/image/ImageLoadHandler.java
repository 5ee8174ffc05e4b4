/*
 * Runs on the activity's handler once an image download finishes. It looks the image up in the
 * shared image cache by URL and shows it, with its caption, in the flipper's child 1. When there
 * is no usable drawable, it switches the flipper to child 2 instead. The last loaded drawable is
 * held in a static field shared by all handlers, so recycleImage frees whichever image was loaded
 * most recently.
 */
package com.cyvotia.app354688.album.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.image.cache.ImageCacheRef;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.handler.MessageHandler;
import com.cyvotia.app354688.ui.SafeBitmapDrawable;

public final class ImageLoadHandler implements MessageHandler {
    /**
     * Static, so each handleMessage call replaces the drawable that recycleImage will free, across
     * all instances.
     */
    private static SafeBitmapDrawable cachedDrawable;

    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String imageUrl;
    private String caption;

    public ImageLoadHandler( ViewFlipper flipper, ImageView imageView, TextView captionView,
                             String imageUrl, String caption ) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    @Override
    public void handleMessage( BaseActivity activity, Message message ) {
        LoggerComponent.getLogger().info( "Image [" + imageUrl + "] loaded" );

        // The cache is keyed by image URL; a miss leaves no drawable, so an earlier image is not
        // shown for this one.
        ImageCacheRef entry = ( ImageCacheRef ) ModuleRegistry.getInstance().getImage().getImageCache().get( imageUrl );
        cachedDrawable = entry != null ? entry.loadDrawable( activity ) : null;

        int index;

        // A drawable whose bitmap was already recycled cannot be drawn, so it takes the same path
        // as a cache miss.
        if ( cachedDrawable != null && !cachedDrawable.isBitmapRecycled() ) {
            imageView.setImageDrawable(cachedDrawable);

            // The caption view is optional; when it is null, only the image is shown.
            if ( captionView != null ) {
                captionView.setText(caption);
            }

            index = 1;
        }
        else {
            LoggerComponent.getLogger().warn("No valid reference for image [" + imageUrl + "]");
            index = 2;
        }

        flipper.setDisplayedChild(index);
    }

    /**
     * This does nothing until some handleMessage has loaded a drawable. After it runs, the static
     * field still points at the recycled drawable, which is why the recycled check above matters.
     */
    public static void recycleImage() {
        if ( cachedDrawable != null ) {
            cachedDrawable.getBitmap().recycle();
            System.gc();
        }
    }
}
