/*
 * Button handler that closes the dialog it is attached to; DialogUtils uses it for its OK button.
 */
package com.cyvotia.app354688.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private EmptyMarker marker = null;
		
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
