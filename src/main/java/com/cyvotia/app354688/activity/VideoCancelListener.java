/*
 * Finishes the video screen when the dialog this listener is attached to is cancelled.
 */
package com.cyvotia.app354688.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener
{
	private VideoViewActivityNew activity;

	VideoCancelListener(VideoViewActivityNew activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}

}
