/*
 * Handles a choice in the attach dialog by launching an image picker or the camera for a result,
 * which the activity's onActivityResult tells apart by request code.
 */
package com.cyvotia.app354688.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class ItemClickListener implements DialogInterface.OnClickListener {

	private MessagePostageActivity activity;
	private CharSequence[] items;
	private String galleryLabel;

	ItemClickListener(MessagePostageActivity activity, CharSequence[] items, String galleryLabel) {
		this.activity = activity;
		this.items = items;
		this.galleryLabel = galleryLabel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The choice is matched by label rather than index: the gallery label selects request code
		// 1, and anything else starts the camera with request code 0.
		if (items[which].equals(galleryLabel)) {
			Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(galleryIntent, 1);
		} else {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			activity.startActivityForResult(cameraIntent, 0);
		}
	}

}
