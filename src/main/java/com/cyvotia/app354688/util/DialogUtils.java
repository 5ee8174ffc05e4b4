/*
 * Shows a non-cancelable alert titled Error with an OK button that dismisses it. Any exception
 * while building or showing the alert is reported, not thrown.
 */
package com.cyvotia.app354688.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.error.ErrorReporter;

public final class DialogUtils {

	public static final void showError(Context context, CharSequence string) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(string).setTitle("Error").setIcon(R.drawable.error).setCancelable(false)
					.setPositiveButton("OK", new DismissClickListener());
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

}
