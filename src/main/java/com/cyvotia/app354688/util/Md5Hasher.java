/*
 * Hashes a string to a 32-character lowercase hex MD5 digest. It uses one static MessageDigest
 * created at class load and retries creating it on first use if that failed.
 */
package com.cyvotia.app354688.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app354688.error.ErrorReporter;

/**
 * This class is not thread safe: all callers share one static digest.
 */
public final class Md5Hasher {
	private static MessageDigest digest = null;
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsae) {
			ErrorReporter.report(nsae);
		}
	}
	
	
	public static String md5(String s) {
        String signature = null;
		try {
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
	        
	        digest.update(s.getBytes());
	        // digest() also resets the digest, so the next call starts from a clean state.
	        byte messageDigest[] = digest.digest();
	        // Create Hex String
	
	        signature = new BigInteger(1,messageDigest).toString(16);
	        // BigInteger drops leading zero digits, so zeros are added back up to 32 characters; a
	        // digest whose first byte is 0x0a prints 31 characters and gains one 0.
	        while (signature.length() < 32) {
	        	signature = "0" + signature;
	        }
		} catch (NoSuchAlgorithmException nsae) {
			ErrorReporter.report(nsae);
			// If MD5 is unavailable, the input is returned unhashed.
			signature = s;
		}
        return signature;
	}
}
