/*
 * Opens MapViewActivity with the coordinates and caption that an entry passes as string extras,
 * then checks the map centre, its marker and the find address menu. One test installs
 * OneAddressGeocoder as a Robolectric shadow so that any reverse lookup returns a fixed address;
 * the other keeps the default geocoder.
 */
package com.cyvotia.app354688.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.maps.ItemListOverlay;
import com.google.android.maps.MapView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

	/** A geocoder that finds one address wherever it is asked. */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.UK);
			address.setFeatureName("Old Lighthouse");
			address.setAddressLine(0, "Coastal Path 1");
			address.setLocality("Harbour Town");
			return Collections.singletonList(address);
		}
	}

	private static MapViewActivity open() {
		// The coordinates travel as strings, in the same form the entry page sends them.
		Intent intent = new Intent().putExtra("lat", "54.3233").putExtra("long", "10.1228").putExtra("caption", "Lighthouse");
		return Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
	}

	@Test
	@Config(shadows = OneAddressGeocoder.class)
	public void showsMarkerAtEntryAndFindsItsAddress() {
		MapViewActivity map = open();
		MapView view = map.findViewById(R.id.feed_map_view);
		// Degrees are held as microdegrees: 54.3233 × 1,000,000 = 54,323,300, and 10.1228 likewise
		// gives 10,122,800.
		assertEquals(54323300, view.getMapCenter().getLatitudeE6());
		assertEquals(10122800, view.getMapCenter().getLongitudeE6());
		// The first overlay is the item overlay, and it holds the single entry marker.
		ItemListOverlay markers = (ItemListOverlay) view.getOverlays().get(0);
		assertEquals(1, markers.size());
		assertEquals("Lighthouse", markers.getItem(0).getTitle());
		assertEquals(10122800, markers.getItem(0).getPoint().getLongitudeE6());

		assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
		// The query joins the feature name, address line and locality with spaces after the
		// geo:0,0 prefix, without URL encoding.
		assertEquals("geo:0,0?q=Old Lighthouse Coastal Path 1 Harbour Town", shadowOf(map).getNextStartedActivity().getDataString());
	}

	@Test
	public void findAddressOpensNothingWhenNoneIsFound() {
		MapViewActivity map = open();
		// The menu item still counts as handled, but with no address found no activity is started.
		assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
		assertNull(shadowOf(map).getNextStartedActivity());
	}
}
