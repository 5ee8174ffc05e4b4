/*
 * Shows one image full screen with its caption. The image address and caption come from the url
 * and caption extras of the launching intent. onCreate builds an ImageLoadHandler over the
 * flipper, image and caption views, then asks the image component's cache to load the address,
 * passing an ActivityCallback bound to this activity. Messages with what 10002 go to that handler
 * and all other codes are ignored. onDestroy releases the image through the static recycleImage.
 */
package com.cyvotia.app354688.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.album.callback.ActivityCallback;
import com.cyvotia.app354688.album.image.ImageLoadHandler;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

public class AlbumImageActivity extends BaseActivity
{
	private ActivityCallback imageHandler;
	private ImageLoadHandler imagePresenter;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.album_image_view);

		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView image = (ImageView) findViewById(R.id.album_image);
		TextView caption = (TextView) findViewById(R.id.album_caption);
		// Shows the flipper's first child until the load result arrives.
		flipper.setDisplayedChild(0);

		// Both values are read from the intent's extras; if the intent has no extras at all,
		// getExtras returns null and this line throws.
		String photoUri = getIntent().getExtras().getString("url");
		String cap = getIntent().getExtras().getString("caption");

		// onCreate runs once per activity object, so the field is still null here and this branch
		// is skipped.
		if (imagePresenter != null)
		{
			LoggerComponent.getLogger().info(
					"Disposing image");

			ImageLoadHandler.recycleImage();

		}

		imagePresenter = new ImageLoadHandler(flipper, image, caption,
				photoUri, cap);
		imageHandler = new ActivityCallback(this);

		ModuleRegistry.getInstance().getImage().getImageCache().load(photoUri,
				imageHandler);
	}

	@Override
	protected final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 10002:
			imagePresenter.handleMessage(this, message);
			break;
		default:
			break;
		}
	}

	protected void onDestroy()
	{
		if (imagePresenter != null)
		{
			LoggerComponent.getLogger().info(
					"Disposing image");

			ImageLoadHandler.recycleImage();

		}

		super.onDestroy();
	}
}
