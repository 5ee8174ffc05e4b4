/*
 * Lifecycle component that owns a single AndroidLogger and resets its level on initialize; the
 * static getLogger reaches that logger through ModuleRegistry.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.log.AndroidLogger;
import com.cyvotia.app354688.log.Logger;

/**
 * Holds the application's logger.
 */
public final class LoggerComponent extends ComponentBase {

	private AndroidLogger logger = new AndroidLogger();

	@Override
	protected final boolean initialize(Context context) {
		if (logger != null) {
			logger.resetLevel();
		}

		// Always reports success.
		return true;
	}

	/**
	 * Looks the component up through the registry on each call. It assumes the logger module is
	 * registered under loggerKey.
	 */
	public static final Logger getLogger() {
		LoggerComponent comp = (LoggerComponent) ModuleRegistry
				.getInstance().getModule(ModuleRegistry.loggerKey);
		return comp.logger;
	}

}
