/*
 * Keeps the submit button enabled only while both fields contain a non-whitespace character. One
 * instance is attached to both fields, so each edit to either field rechecks both.
 */
package com.cyvotia.app354688.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {

	private LoginActivity activity;
	
	LoginTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();
		
		// For example, username "ann" with password "  " trims to empty and disables the button.
		if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
			this.activity.submitButton.setEnabled(false);
		}
		else {
			this.activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		/* unused */
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		/* unused */
	}

}
