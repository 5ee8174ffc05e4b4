package com.cyvotia.app354688;

/**
 * Receives a call per progressed item, then a completion call.
 */
public interface StatusListener {
	
	public void onFailure(int errorCode);
	
	public void onDone();

}
