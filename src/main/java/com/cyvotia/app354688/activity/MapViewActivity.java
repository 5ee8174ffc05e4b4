/*
 * Shows a single marker on a map at the coordinates given in the lat and long string extras,
 * labelled with the caption extra. The decimal degrees become microdegrees for a GeoPoint, and the
 * map animates to that point and zooms to a fixed span. The menu's find-address item
 * reverse-geocodes the stored coordinates and opens the first address found through a geo: URI. A
 * result with request code 9000 closes the activity.
 */
package com.cyvotia.app354688.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.maps.ItemListOverlay;
import com.cyvotia.app354688.util.AddressUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity
{
	private double latitude;
	private double longitude;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView, as the platform requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feed_map_view);

		MapView mapView = (MapView) findViewById(R.id.feed_map_view);

		mapView.setBuiltInZoomControls(true);

		String longStr = getIntent().getExtras().getString("long");
		String latStr = getIntent().getExtras().getString("lat");
		String text = getIntent().getExtras().getString("caption");

		// parseDouble throws NullPointerException for a missing extra and NumberFormatException
		// for non-numeric text; neither is caught in this method.
		this.longitude = Double.parseDouble(longStr);
		this.latitude = Double.parseDouble(latStr);

		// Example: latitude 51.5074 becomes about 51507400.0, and intValue truncates it to
		// 51507400, so anything below one microdegree is dropped toward zero.
		Double microLong = this.longitude * 1E6;
		Double microLat = this.latitude * 1E6;

		GeoPoint point = new GeoPoint(microLat.intValue(), microLong.intValue());

		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.maps_icon);
		
		ItemListOverlay itemizedoverlay = new ItemListOverlay(drawable);
		
		
		// The caption serves as both the item's title and its snippet.
		OverlayItem overlayitem = new OverlayItem(point, text, text);

		mapView.getController().animateTo(point);
		// The spans are in microdegrees, so 10000 means 0.01 degrees of latitude and of longitude.
		mapView.getController().zoomToSpan(10000, 10000);

		itemizedoverlay.addItem(overlayitem);
		mapOverlays.add(itemizedoverlay);
	}

	protected boolean isRouteDisplayed()
	{
		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		// Inflate from XML
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.mnu_find_address:
			Geocoder gc = new Geocoder(this, Locale.getDefault());

			try
			{
				// Asks for at most one address; when none comes back, nothing opens, but the item
				// still counts as handled.
				List<Address> addrList = gc.getFromLocation(latitude, longitude,
						1);

				if (addrList.size() > 0)
				{
					// Example: an address formatted as "1 Main St" gives geo:0,0?q=1 Main St,
					// which asks a map viewer to search for that text instead of showing the point
					// 0,0.
					String addrStr = "0,0?q="
							+ AddressUtils.formatAddress(addrList.get(0));

					Uri uri = Uri.parse("geo:" + addrStr);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}

			} catch (IOException e)
			{
				// A lookup failure is only reported, and the method still returns true.
				ErrorReporter.report(e);
			}

			return true;

		default:
			return false;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		// Request code 9000 closes this activity; all other codes fall into the empty default.
		case 9000:
			finish();
		default:
		}
	}
}
