/*
 * A checked feed-specific subtype of AppException with the same two constructors.
 */
package com.cyvotia.app354688.error;

public final class FeedException extends AppException {

	public FeedException(){
		super();
	}
	
	public FeedException(Throwable t){
		super(t);
	}
}
