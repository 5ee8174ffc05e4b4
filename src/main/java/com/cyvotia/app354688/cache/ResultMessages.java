/*
 * Turns integer result codes into readable text. One table gives a plain name for every known
 * code; a second gives string resource ids for failure codes, so a Context can return localized
 * text. Both tables are filled once in the static initializer, and a lookup that misses returns
 * null.
 */
package com.cyvotia.app354688.cache;

import android.content.Context;

import com.cyvotia.app354688.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultMessages {

	/**
	 * Holds only failure codes; success codes have no resource id and fall through to the plain
	 * names.
	 */
	private static final Map resourceIds = new TreeMap();
	private static Map messages;
	
	static {
		// Failure results
		resourceIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
		resourceIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resourceIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
		resourceIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
		resourceIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
		resourceIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);
		resourceIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);
		resourceIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resourceIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
		
		resourceIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);
		resourceIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);
		
		// Build message Map
		messages = new TreeMap();

		// Plain names cover both success and failure codes, including the generic FAIL and SUCCESS
		// entries.
		messages.put(268435456, "FAIL");
		messages.put(16777216, "SUCCESS");
		messages.put(17895697, "RESULT_NEW");
		messages.put(16777217, "RESULT_SUCCESS");
		messages.put(16777232, "RESULT_SUCCESS_CACHE");
		messages.put(16777233, "RESULT_SUCCESS_FILE");

		// Failures
		messages.put(268435457, "RESULT_FAIL_NOT_FOUND");
		messages.put(268435472,
				"RESULT_FAIL_OUT_OF_MEMORY");
		messages.put(268435473, "RESULT_FAIL_IO_ERROR");
		messages.put(268435712, "RESULT_FAIL_UNKNOWN");
		messages.put(268435713, "RESULT_FAIL_NO_PROVIDER");
		messages.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE");
		messages.put(268439552, "RESULT_FAIL_TIMEOUT");
		messages.put(268439553, "RESULT_FAIL_INVALID_URL");
		messages.put(268439569, "RESULT_FAIL_INTERNAL_ERROR");
		messages.put(268435729, "RESULT_FAIL_BAD_FEED");
		messages.put(268439824, "RESULT_FAIL_NO_CONNECTION");
	}
	
	/**
	 * Returns null for any code that is not in the table.
	 */
	public final static String getMessage(final int code) {
		return (String) messages.get(code);
	}
	
	//Load localized versions from the app's strings file.
	public final static String getMessage(final Context c, final int code) {
		String rv = null;
		
		// A code with a resource id gets localized text from the Context; any other code falls
		// back to its plain name, or to null if it is unknown.
		if (resourceIds.get(Integer.valueOf(code)) != null) {
			rv = c.getString(((Integer)resourceIds.get(Integer.valueOf(code))).intValue());
		} else {
			rv = getMessage(code);
		}
		
		return rv;
	}
	
}
