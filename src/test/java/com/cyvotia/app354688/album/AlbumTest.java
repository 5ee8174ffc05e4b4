/*
 * Walks the album module as a user would. It opens the album section in MainActivity, waits for
 * the thumbnails, taps images to open AlbumImageActivity, then starts MainActivity again to check
 * that the thumbnails come from the cache and not the backend. Every helper waits on views that
 * are filled asynchronously, and the test relies on the album having three images.
 */
package com.cyvotia.app354688.album;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.AlbumImageActivity;
import com.cyvotia.app354688.activity.MainActivity;
import com.cyvotia.app354688.config.ModuleConfig;
import com.cyvotia.app354688.lifecycle.WireBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AlbumTest extends WireBase {

	/**
	 * Counts the visible grid cells; returns true only once exactly three are shown.
	 */
	private static boolean thumbnailsShown(GridView grid) {
		int shown = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			shown += grid.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown == 3;
	}

	private static GridView openAlbum(MainActivity main) throws Exception {
		ListView sections = main.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			// Section rows are ModuleConfig items; every row of type album is clicked, with a null
			// view.
			if ("album".equals(((ModuleConfig) sections.getAdapter().getItem(i)).getType())) {
				sections.performItemClick(null, i, i);
			}
		}
		GridView grid = main.findViewById(R.id.albumview);
		// Thumbnails load in the background, so the grid is polled until all three are shown.
		await(() -> thumbnailsShown(grid));
		return grid;
	}

	private static ViewFlipper showImage(MainActivity main, GridView grid, int position) throws Exception {
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
		ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
		// The flipper leaves child 0 once the image load settles. Child 1 shows the image and
		// caption; child 2 is reached when the image fails, as the 404 case below shows.
		await(() -> flipper.getDisplayedChild() != 0);
		return flipper;
	}

	@Test
	public void albumShowsThumbnailsAndImagesAndKeepsThemAcrossRestart() throws Exception {
		set("image.thumbnail.height", "50");
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		GridView grid = openAlbum(first.get());
		// a 64 x 48 thumbnail in a 100 x 50 bound keeps its shape
		Bitmap thumb = ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap();
		// Scaling 48 up to 50 multiplies by 50/48, and 64 × 50 / 48 = 66.7, which is truncated to
		// 66.
		assertEquals(66, thumb.getWidth());
		assertEquals(50, thumb.getHeight());

		ViewFlipper flipper = showImage(first.get(), grid, 0);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Boats at Sunrise", ((TextView) flipper.findViewById(R.id.album_caption)).getText().toString());
		assertNotNull(((ImageView) flipper.findViewById(R.id.album_image)).getDrawable());

		// Only the second full image fails; its thumbnail is at a different path and has already
		// loaded.
		backend.setStatus("images/photo2.png", 404);
		assertEquals(2, showImage(first.get(), grid, 1).getDisplayedChild());

		first.pause().stop().destroy();
		// Requests counted from here on belong only to the second activity.
		int requests = backend.getRequests().size();
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the saved index is back before the album asks for anything
		assertNotNull(ModuleRegistry.getInstance().getImage().getImageCache().get(backend.url("images/photo1_thumb.png")));
		openAlbum(second);
		// No request under /images/photo may be made again after the restart.
		for (String path : backend.getRequests().subList(requests, backend.getRequests().size())) {
			assertFalse(path, path.startsWith("/images/photo"));
		}
	}
}
