/*
 * Receives the task outcome on the UI thread and updates the activity through the listener's
 * reference: success clears the form, and failure shows an error chosen from the code.
 */
package com.cyvotia.app354688.messagepostage;

import android.view.View;

import com.cyvotia.app354688.StatusListener;

final class SubmitResultHandler implements StatusListener {

	private SubmitClickListener parent;

	SubmitResultHandler(SubmitClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onDone() {
		parent.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS);
		parent.activity.showDialog(MessagePostageActivity.DIALOG_OUTCOME_POSITIVE);
		// Clearing the text also disables the submit button through SubmitEnableWatcher.
		parent.activity.textEditor.setText("");
		parent.activity.attachmentFile = null;
		parent.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onFailure(int errorType) {
		// errorCode must be set before showDialog, because onCreateDialog reads it when it builds
		// the negative dialog.
		parent.activity.errorCode = errorType;
		parent.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS);
		// Drops the cached outcome dialog so that the current error's message is shown.
		parent.activity.removeDialog(MessagePostageActivity.DIALOG_OUTCOME_NEGATIVE);
		parent.activity.showDialog(MessagePostageActivity.DIALOG_OUTCOME_NEGATIVE);
	}

}
