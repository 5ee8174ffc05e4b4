/*
 * Shows the login form for a URL supplied by the launching intent and starts the background login
 * through the click listener. The URL and the last error code survive recreation through the
 * saved-instance bundle. The in-flight result handler is passed to the new instance as the
 * non-configuration object and repointed at that instance's click listener, so the outcome reaches
 * live views. Failures come back through errorCode, which onCreateDialog reads to choose the alert
 * text for the managed outcome dialog.
 */
package com.cyvotia.app354688.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
	/**
	 * Managed dialog ids passed to showDialog and removeDialog and switched on in onCreateDialog.
	 */
	static final int DIALOG_PROGRESS = 0;
	static final int DIALOG_OUTCOME = 1;

	String url;
	/**
	 * Last failure code from LoginTask, set by LoginResultHandler. It is read when the outcome
	 * alert is built and saved across recreation.
	 */
	int errorCode;
	/**
	 * When true, the click listener gives each task the shared session HTTP client.
	 */
	boolean sessionRequired;
	/** The outcome handler of the last submission, handed to the next instance across a rotation. */
	LoginResultHandler loginResult;

	EditText usernameField;
	EditText passwordField;
	Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start must carry the URL extra; without it the activity throws
		// InvalidParameterException.
		if (savedInstanceState == null) {
			Intent intent = this.getIntent();
			if (intent.hasExtra("com.cyvotia.app354688.UiExtra.URL")) {
				this.url = intent.getStringExtra("com.cyvotia.app354688.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
		} else {
			// On recreation the URL comes from the bundle written by onSaveInstanceState, not from
			// the intent.
			this.url = savedInstanceState.getString("com.cyvotia.app354688.UiExtra.URL");
			this.errorCode = savedInstanceState.getInt("error_code");
		}

		// Blank URLs are rejected on both paths; for example "  " trims to length 0 and throws.
		if (this.url == null || this.url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		this.sessionRequired = ModuleRegistry.getInstance().getConfig().getConfig().isLoginSessionAware();

		setContentView(R.layout.login_activity);

		// wire up the views
		this.usernameField = (EditText) this.findViewById(R.id.login_activity_username_field);
		this.passwordField = (EditText) this.findViewById(R.id.login_activity_password_field);
		this.submitButton = (Button) this.findViewById(R.id.login_activity_submission_button);

		LoginTextWatcher textWatcher = new LoginTextWatcher(this);
		this.usernameField.addTextChangedListener(textWatcher);
		this.passwordField.addTextChangedListener(textWatcher);

		LoginClickListener clickListener = new LoginClickListener(this);
		this.submitButton.setOnClickListener(clickListener);

		// A task still running from before a rotation reports to this instance.
		this.loginResult = (LoginResultHandler) this.getLastNonConfigurationInstance();
		// This is null on a fresh start. Otherwise the retained handler still points at the old
		// instance's listener, whose views are gone.
		if (this.loginResult != null) {
			this.loginResult.owner = clickListener;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the current handler to the next instance, which reads it back in onCreate.
		return this.loginResult;
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("com.cyvotia.app354688.UiExtra.URL", this.url);
		savedInstanceState.putInt("error_code", this.errorCode);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_PROGRESS:
			dialog = new ProgressDialog(this);

			ProgressDialog progressDialog = (ProgressDialog) dialog;
			progressDialog.setMessage(this.getString(R.string.login_activity_progress_dialog_notification));
			// Not cancelable, so it stays up until LoginResultHandler removes it on failure or the
			// activity finishes on success.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			break;
		case DIALOG_OUTCOME:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCancelable(false);

			// based on the error, present the appropriate message
			String message = null;
			// Any code other than the four known ones, including the initial 0, gets the general
			// message.
			switch (this.errorCode) {
			case LoginTask.ERROR_CODE_INVALID_CREDENTIALS:
				message = this.getString(R.string.login_activity_invalid_credentials_error_notification);
				break;
			case LoginTask.ERROR_CODE_SERVER_ERROR:
				message = this.getString(R.string.login_activity_server_error_notification);
				break;
			case LoginTask.ERROR_CODE_SSL_ERROR:
				message = this.getString(R.string.login_activity_secure_connection_error_notification);
				break;
			case LoginTask.ERROR_CODE_BASIC_NETWORK_ERROR:
				message = this.getString(R.string.login_activity_network_error_notification);
				break;
			default:
				message = this.getString(R.string.login_activity_general_error_notification);
				break;
			}
			builder.setMessage(message);

			// enable the close button for the error alert
			builder.setNeutralButton(this.getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));

			dialog = builder.create();
			break;
		}

		// An unknown id returns null.
		return dialog;
	}

}
