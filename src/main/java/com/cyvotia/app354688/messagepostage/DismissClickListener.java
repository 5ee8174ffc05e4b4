/*
 * Closes an outcome dialog when its single button is tapped; the stored activity is never read.
 */
package com.cyvotia.app354688.messagepostage;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private MessagePostageActivity activity;

	DismissClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
