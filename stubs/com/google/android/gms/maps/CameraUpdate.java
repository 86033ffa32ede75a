// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps;

/**
 * An opaque camera move, made by CameraUpdateFactory.
 */
public final class CameraUpdate {

	CameraUpdate() {
	}
}
