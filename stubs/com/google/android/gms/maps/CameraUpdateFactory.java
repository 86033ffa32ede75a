// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera updates. The map does nothing with them.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		// Both factories ignore their arguments and give an empty update; the real ones build a
		// move to that position, or a move that fits those bounds with that padding.
		return new CameraUpdate();
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate();
	}
}
