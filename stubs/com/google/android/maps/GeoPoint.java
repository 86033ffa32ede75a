// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had here.
// Written from the app's callers: only the members the app uses.
package com.google.android.maps;

/**
 * A point in integer microdegrees (degrees * 1E6), as the app builds and reads it.
 */
public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
