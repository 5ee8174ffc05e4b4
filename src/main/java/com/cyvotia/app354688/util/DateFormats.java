/*
 * Shared date format instances. Only the HTTP pattern pins English, so its day and month names
 * stay fixed whatever the device locale, while the others follow the default locale.
 */
package com.cyvotia.app354688.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
	public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
}
