package com.cyvotia.app354688;

/**
 * Receives the outcome of a task: onDone when it succeeds, onFailure with its error code otherwise.
 */
public interface StatusListener {
	
	public void onFailure(int errorCode);
	
	public void onDone();

}
