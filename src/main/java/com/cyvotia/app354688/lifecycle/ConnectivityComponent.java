package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.util.ConnectivityChecker;

/**
 * State tracker for the phone's connection state.
 */
public final class ConnectivityComponent extends ComponentBase {

	/**
	 * Defaults to CONNECTED so callers get a value before start.
	 */
	private ConnectionState state = ConnectionState.CONNECTED;

	@Override
	protected final boolean initialize(Context context) {
		// Only airplane mode is checked here; setState lets other code update the state later.
		if (ConnectivityChecker.isAirplaneMode(context)) {
			state = ConnectionState.AIRPLANE_MODE;
		} else {
			state = ConnectionState.CONNECTED;
		}

		return true;
	}

	/**
	 * Get the current overall connection state.
	 * 
	 * @return The current connection state
	 */
	public final ConnectionState getState() {
		return state;
	}

	/**
	 * Set state of this component.
	 * 
	 * @param state
	 *            The new connection state
	 */
	public final void setState(ConnectionState state) {
		this.state = state;
	}

}
