/*
 * Opens the full-size image screen for a tapped thumbnail. It reads the tapped entry from the
 * grid's adapter and passes that entry's image URL and title to AlbumImageActivity as the extras
 * "url" and "caption".
 */
package com.cyvotia.app354688.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app354688.activity.AlbumImageActivity;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.album.ThumbnailAdapter;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumItemClickListener( Context context ) {
        this.context = context;
    }

    @Override
    public void onItemClick( AdapterView parent, View view, int position, long id ) {
        // The listener only works on grids backed by ThumbnailAdapter; any other adapter makes
        // this cast throw.
        ThumbnailAdapter adapter = (ThumbnailAdapter) parent.getAdapter();
        // The position is used directly as an index into the adapter's entry list, so the list
        // must not change between display and click.
        Entity entity = (Entity) adapter.getEntries().get( position );
        Intent intent = new Intent( context, AlbumImageActivity.class );
        intent.putExtra( "url", entity.getImageUrl() );
        intent.putExtra( "caption", entity.getTitle() );
        context.startActivity( intent );
    }
}
