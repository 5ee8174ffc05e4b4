/*
 * Abstract logging contract with debug, info, warn and error entry points. The two-argument forms
 * also carry a Throwable, and isDebugEnabled reports whether debug output is on.
 */
package com.cyvotia.app354688.log;

public abstract class Logger {

	public abstract boolean isDebugEnabled();
	
	public abstract void debug(String msg);
	
	public abstract void error(String msg);
	
	public abstract void error(String msg, Throwable t);
	
	public abstract void info(String msg);
	
	public abstract void warn(String msg);
	
	public abstract void warn(String msg, Throwable t);
	
}
