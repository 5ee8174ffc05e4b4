// Stand-in for com.google.android.maps.MapController of the Google Maps add-on (API v1): moves
// its map's centre at once, without animation; with no map drawn, a zoom changes nothing.
package com.google.android.maps;

public final class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
	}

	/**
	 * Empty here, unlike the library, which zooms.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
