/*
 * Holds an int result status code, which starts at a fixed default until setStatus replaces it.
 */
package com.cyvotia.app354688.fetch;

public abstract class BaseResult implements ResultStatus {

	private int status = 268435456;
	
	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}
}
