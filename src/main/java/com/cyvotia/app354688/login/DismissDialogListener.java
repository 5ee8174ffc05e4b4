/*
 * Click handler for the outcome alert's single button. It only dismisses the dialog that raised
 * the event and never uses the stored activity.
 */
package com.cyvotia.app354688.login;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	private LoginActivity activity;

	DismissDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
