package com.cyvotia.app354688.error;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.log.Logger;

public final class ErrorReporter {

	/**
	 * Forwards to the Flurry component when it is registered, then logs through the logger. It
	 * prints the stack trace only if no logger exists.
	 */
	public static final void report(Throwable e){
		
		if(ModuleRegistry.getInstance().getFlurry() != null)
			ModuleRegistry.getInstance().getFlurry().reportError(e);
		
		Logger logger = LoggerComponent.getLogger();
		
		if(logger != null)
			logger.error(e.getMessage(), e);
		else
			e.printStackTrace();
	}
	
	/**
	 * Unlike report, these two assume a logger is present.
	 */
	public static final void log(String label, Throwable t){
		
		LoggerComponent.getLogger().warn(label, t);
	}
	
	public static final void logWarning(String label, Throwable t){
		
		LoggerComponent.getLogger().warn(label + ":" + t.getMessage());
	}
}
