/*
 * Mutable holder for the arguments given to the Millennial ad view constructor: ad id, ad type,
 * refresh interval, accelerate flag and extra parameters.
 */
package com.cyvotia.app354688.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdConfig {
	private String apid;
	private String type;

	/**
	 * refreshInterval has no setter, so it stays -1; accelerate only changes from false to true.
	 */
	private int refreshInterval = -1;
	private boolean accelerate = false;
	/**
	 * Raw Hashtable of extra request parameters, stored and returned as the same reference, so
	 * later changes to the table are seen through getParams().
	 */
	private Hashtable params;

	public final String getApid() {
		return apid;
	}
	
	public final void setApid(String apid) {
		this.apid = apid;
	}

	
	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	
	public final int getRefreshInterval() {
		return refreshInterval;
	}

	
	public final Hashtable getParams() {
		return params;
	}

	public final void setParams(Hashtable params) {
		this.params = params;
	}

	
	public final boolean isAccelerate() {
		return accelerate;
	}

	public final void enableAccelerate() {
		this.accelerate = true;
	}
	

}
