// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps;

/**
 * The map's UI settings. The setters are accepted and do nothing.
 */
public final class UiSettings {

	UiSettings() {
	}

	/**
	 * Both setters ignore their argument; on the real map they show or hide the my-location button
	 * and the zoom controls.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
