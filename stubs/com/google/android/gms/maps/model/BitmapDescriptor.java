// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps.model), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps.model;

/**
 * An opaque marker image, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	/** Stand-in test hook: the hue of a default marker. */
	public float getHue() {
		return hue;
	}
}
