// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps.model), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps.model;

/**
 * A point in degrees.
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Values are stored as given; the real LatLng clamps latitude to -90..90 and wraps
		// longitude into -180..180.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
