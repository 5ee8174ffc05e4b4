/*
 * Opens the attach dialog when the attachment button is tapped, and the activity's onCreateDialog
 * builds the gallery or camera choice.
 */
package com.cyvotia.app354688.messagepostage;

import android.view.View;

final class AttachClickListener implements View.OnClickListener {

	private MessagePostageActivity activity;

	AttachClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.showDialog(MessagePostageActivity.DIALOG_ATTACH);
	}

}
