package com.cyvotia.app354688.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app354688.error.ErrorReporter;

public final class Md5Utils {
	
	/**
	 * This is the hex string version
	 * @param s The string to hash
	 * @return A string.
	 */
	public static final String md5Hex(String s) {
		try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest
	                        .getInstance("MD5");
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	
	        // Create Hex String
	        StringBuilder hexString = new StringBuilder();
	        for (int i = 0; i < messageDigest.length; i++) { 
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            if (h.length() == 1) {
	            	hexString.append("0");
	            }
	            
	            hexString.append(h);
	        }
	        return hexString.toString();

	    } catch (NoSuchAlgorithmException nsae) {
	    	ErrorReporter.report(nsae);
	    }
	
	    return "";
	}
}
