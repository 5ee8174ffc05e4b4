/*
 * Wraps the Flurry analytics agent. onCreate opens a session and onDestroy closes it when
 * flurry.enabled is true. reportError forwards throwables only while such a session is open. The
 * enabled flag is read from ConfigStore through ModuleRegistry on every call, while the API key is
 * read once from flurry.id and then kept.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.config.ConfigStore;
import com.cyvotia.app354688.util.ExceptionUtils;

import com.flurry.android.FlurryAgent;

public final class FlurryComponent extends ComponentBase {

	private static final FlurryComponent instance = new FlurryComponent();

	private String apiKey = null;
	private boolean sessionStarted = false;

	@Override
	protected final boolean initialize(Context context) {
		getApiKey();
		return true;
	}

	/**
	 * Report a Java error, exception or {@link Throwable} to Flurry.
	 * 
	 * @param e
	 *            The error to report
	 */
	public final void reportError(Throwable e) {
		// Errors raised before onCreate or after onDestroy are dropped without reporting.
		if (isFlurryEnabled() && sessionStarted) {
			String message = e.getMessage();
			// Example: a NullPointerException with no message is reported with the message
			// "NullPointerException".
			if (message == null) {
				message = e.getClass().getSimpleName();
			}

			String stackTrace = ExceptionUtils.getStackTrace(e);

			// Truncate stack trace to 255 chars
			if (stackTrace != null && stackTrace.length() > 255) {
				// Example: a 300-character trace keeps characters 0 through 254.
				stackTrace = stackTrace.substring(0, 255);
			}

			FlurryAgent.onError(message, stackTrace, e.getClass().getSimpleName());
		}
	}

	@Override
	public final void onCreate(Context context) {
		super.onCreate(context);
		if (isFlurryEnabled()) {
			LoggerComponent.getLogger().info("Flurry start session");
			FlurryAgent.onStartSession(context, getApiKey());
			sessionStarted = true;
		}
	}

	@Override
	public final void onDestroy(Context context) {
		super.onDestroy(context);
		if (isFlurryEnabled() && sessionStarted) {
			LoggerComponent.getLogger().info("Flurry end session");
			FlurryAgent.onEndSession(context);
			sessionStarted = false;
		}
	}

	private final String getApiKey() {
		if (apiKey == null) {
			apiKey = ModuleRegistry
					.getInstance()
					.getConfig()
					.getConfigManager()
					.getString("flurry.id");
		}

		return apiKey;
	}

	/**
	 * Check if Flurry is enabled.
	 */
	private static final boolean isFlurryEnabled() {
		ConfigStore config = ModuleRegistry
				.getInstance()
				.getConfig()
				.getConfigManager();

		// A null ConfigStore reads as disabled instead of failing.
		return (config != null) ? config.getBoolean("flurry.enabled")
				: false;
	}

	
}
