/*
 * A checked exception for the app; it can be created empty or around a cause.
 */
package com.cyvotia.app354688.error;

public class AppException extends Exception {

	public AppException(){
		super();
	}
	
	public AppException(Throwable t){
		super(t);
	}
}
