/*
 * Starts a login when the submit button is pressed. It first installs a fresh LoginResultHandler
 * on the activity, so a rotation during the request retains the right handler. It then shows the
 * progress dialog and runs a LoginTask with the typed credentials.
 */
package com.cyvotia.app354688.login;

import android.view.View;

import com.cyvotia.app354688.util.ConnectivityChecker;

final class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		LoginResultHandler callback = new LoginResultHandler(this);
		this.activity.loginResult = callback;

		// display the progress indicator
		this.activity.showDialog(LoginActivity.DIALOG_PROGRESS);

		// get the credentials
		String username = activity.usernameField.getText().toString();
		String password = activity.passwordField.getText().toString();

		// create the task
		LoginTask task = new LoginTask(activity.url, username, password, callback);

		// if session-aware login necessary
		if (activity.sessionRequired) {
			// Session-aware configs replace the task's own DefaultHttpClient before execute is
			// called.
			task.setHttpClient(ConnectivityChecker.getSessionHttpClient());
		}

		// run task
		task.execute();
	}
}
