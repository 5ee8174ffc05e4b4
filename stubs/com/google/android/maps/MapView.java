// Stand-in for com.google.android.maps.MapView of the Google Maps add-on (API v1): keeps the
// overlays and centre it is given; it draws no map.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * Ignored here, unlike the library, which shows zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// no child views: the map itself is not drawn
	}
}
