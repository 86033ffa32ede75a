// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps.model), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps.model;

/**
 * The centre and radius (in metres) of a circle to add. Stroke and fill are accepted and not drawn.
 */
public final class CircleOptions {

	LatLng center;
	double radius;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	/**
	 * Stroke and fill values are dropped, so unlike the real options they cannot be read back.
	 */
	public CircleOptions strokeWidth(float width) {
		return this;
	}

	public CircleOptions strokeColor(int color) {
		return this;
	}

	public CircleOptions fillColor(int color) {
		return this;
	}
}
