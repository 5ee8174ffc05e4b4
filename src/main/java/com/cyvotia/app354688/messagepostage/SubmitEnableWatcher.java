/*
 * Enables the submit button only while the editor holds non-whitespace text, so a click never
 * passes blank text to MessageSubmitTask.
 */
package com.cyvotia.app354688.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitEnableWatcher implements TextWatcher {

	private MessagePostageActivity activity;

	SubmitEnableWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editedText) {
		String text = editedText.toString();
		// Three spaces trim to length 0 and disable the button, while " a " enables it.
		if (text != null && text.trim().length() != 0) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
