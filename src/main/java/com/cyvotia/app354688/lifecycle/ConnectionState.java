package com.cyvotia.app354688.lifecycle;

/**
 * Overall state of the phone's connection.
 */
public enum ConnectionState {
	/**
	 * CONNECTED only means "not in airplane mode", not that a network is reachable.
	 */
	CONNECTED, AIRPLANE_MODE;

}
