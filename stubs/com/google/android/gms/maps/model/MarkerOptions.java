// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps.model), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps.model;

/**
 * The values of a marker to add. Each setter stores its value and returns this.
 */
public final class MarkerOptions {

	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
