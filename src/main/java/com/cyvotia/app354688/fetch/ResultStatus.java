/*
 * Declares a readable and writable int status code carried by fetch results.
 */
package com.cyvotia.app354688.fetch;

public interface ResultStatus {

	public int getStatus();

	public void setStatus(int status);

}
