package com.cyvotia.app354688.ads.millennial;

import java.util.Hashtable;

/**
 * Holds the arguments passed to the MMAdView constructor.
 */
public final class MillennialAdConfig {
	private String apid;
	private String type;

	/**
	 * width has no setter, so it stays -1; ready only changes from false to true.
	 */
	private int width = -1;
	private boolean ready = false;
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

	
	public final int getWidth() {
		return width;
	}

	
	public final Hashtable getParams() {
		return params;
	}

	public final void setParams(Hashtable params) {
		this.params = params;
	}

	
	public final boolean isReady() {
		return ready;
	}

	public final void markReady() {
		this.ready = true;
	}
	

}
