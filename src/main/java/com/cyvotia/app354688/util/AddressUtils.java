/*
 * Joins an Address into one space-separated line in this order: feature name, each address line,
 * locality, admin area and country. Parts that are blank or read null are skipped, and trim
 * removes the trailing space, so an address with nothing usable gives an empty string.
 */
package com.cyvotia.app354688.util;

import android.location.Address;

public final class AddressUtils {
	public final static String formatAddress(Address address) {
		StringBuilder builder = new StringBuilder();

		if (!StringUtils.isNullString(address.getFeatureName())) {
			builder.append(address.getFeatureName()).append(" ");
		}

		// The index bound is inclusive; getMaxAddressLineIndex is -1 when there are no lines, so
		// the loop then runs zero times.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (!StringUtils.isNullString(address.getAddressLine(i))) {
				builder.append(address.getAddressLine(i)).append(" ");
			}
		}

		if (!StringUtils.isNullString(address.getLocality())) {
			builder.append(address.getLocality()).append(" ");
		}

		if (!StringUtils.isNullString(address.getAdminArea())) {
			builder.append(address.getAdminArea()).append(" ");
		}
		if (!StringUtils.isNullString(address.getCountryName())) {
			builder.append(address.getCountryName()).append(" ");
		}
		return builder.toString().trim();
	}

}
