/*
 * Builds the fixed-size thumbnail cells for an album grid. The cell width and height come from
 * configuration, default 64 each, and the constructor multiplies them by the screen density, so
 * they end up in pixels. For example, at density 1.5 the default becomes 96 by 96. newView returns
 * a bare ImageView as the whole cell, which is why getIconView can cast the row view itself.
 */
package com.cyvotia.app354688.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.feed.BaseFeedAdapter;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.album.callback.ContextCallback;
import com.cyvotia.app354688.ui.ViewHolder;

public final class ThumbnailAdapter extends BaseFeedAdapter {
	/**
	 * Read once per adapter from configuration, then overwritten in pixels by the constructor.
	 */
	private int thumbWidth = ModuleRegistry.getInstance().getConfig().getConfigManager().getInt( "image.thumbnail.width", 64 );
    private int thumbHeight = ModuleRegistry.getInstance().getConfig().getConfigManager().getInt( "image.thumbnail.height", 64 );
    public ThumbnailAdapter( Context context, ContextCallback callback ) {
        super( context, callback );

        float scale = ModuleRegistry.getInstance().getDisplay().getMetrics().density;    // scale density
        // The int cast truncates, so 64 at density 1.33 gives 85, not 85.12.
        thumbWidth = ( int ) ( thumbWidth * scale );
        thumbHeight = ( int ) ( thumbHeight * scale );
    }

    @Override
    public final View newView( LayoutInflater inflater ) {
        // The cell has no inner layout: the ImageView is the row view that getIconView receives.
        ImageView image = new ImageView( context );
        image.setLayoutParams( new AbsListView.LayoutParams( thumbWidth, thumbHeight ) );
        image.setScaleType( ImageView.ScaleType.CENTER_CROP );
        // The padding is in raw pixels and is not scaled by density, unlike the cell size.
        image.setPadding( 5, 5, 5, 5 );
        return image;
    }

    @Override
    public final void initHolder( View v, ViewHolder holder ) {

    }

    @Override
    public final ImageView getIconView( View v ) {
        return ( ImageView ) v;
    }

    @Override
    public final void bindEntry( ViewHolder holder, Entity e ) {

    }
}
