package com.cyvotia.app354688.login;

import android.content.Intent;

import com.cyvotia.app354688.StatusListener;
import com.cyvotia.app354688.activity.MainActivity;

/**
 * Routes LoginTask's outcome back into the owning activity. onFailure is called only for failures
 * and receives the error code.
 */
final class LoginResultHandler implements StatusListener {

	/** Replaced by the recreated activity's listener when the device rotates during the task. */
	LoginClickListener owner;

	LoginResultHandler(LoginClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onDone() {
		// flip to next page
		Intent intent = new Intent(owner.activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		owner.activity.startActivity(intent);
		owner.activity.finish();

		// disable the transition to the next page
		owner.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onFailure(int errorCode) {
		// Only invalid credentials clear the password so the user retypes it; other errors keep
		// both fields.
		if (errorCode == LoginTask.ERROR_CODE_INVALID_CREDENTIALS) {
			owner.activity.passwordField.setText("");
		}
		owner.activity.errorCode = errorCode;
		// Removed rather than dismissed, so the next showDialog builds a fresh progress dialog.
		owner.activity.removeDialog(LoginActivity.DIALOG_PROGRESS);
		// drop the cached outcome dialog so that the current message is shown
		owner.activity.removeDialog(LoginActivity.DIALOG_OUTCOME);
		owner.activity.showDialog(LoginActivity.DIALOG_OUTCOME);
	}

}
