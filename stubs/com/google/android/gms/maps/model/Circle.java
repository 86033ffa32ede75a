// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps.model), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A circle on a GoogleMap, holding the centre and radius of its CircleOptions.
 */
public final class Circle {

	private final List<Circle> mapCircles;
	private final LatLng center;
	private final double radius;

	/**
	 * Made by GoogleMap.addCircle; mapCircles is the map's list of circles, which remove() leaves.
	 */
	public Circle(CircleOptions options, List<Circle> mapCircles) {
		this.mapCircles = mapCircles;
		this.center = options.center;
		this.radius = options.radius;
	}

	public void remove() {
		mapCircles.remove(this);
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
