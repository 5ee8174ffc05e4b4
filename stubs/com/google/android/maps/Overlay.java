// Stand-in for com.google.android.maps.Overlay of the Google Maps add-on (API v1): something
// laid over a map. Nothing is drawn here.
package com.google.android.maps;

public abstract class Overlay {
}
