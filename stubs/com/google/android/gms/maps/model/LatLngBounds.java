// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps.model), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps.model;

/**
 * A rectangle in degrees, given by its south-west and north-east corners.
 */
public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		// Nothing is checked here; the real constructor throws IllegalArgumentException when the
		// south-west latitude is above the north-east one.
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/**
	 * Grows the smallest bounds that hold every included point. As in the real builder, a
	 * longitude outside the current span widens it on the side that adds less, so the bounds
	 * may cross the antimeridian (west greater than east).
	 */
	public static final class Builder {

		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.NaN;
		private double east = Double.NaN;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			double lng = point.longitude;
			if (Double.isNaN(west)) {
				west = lng;
				east = lng;
			} else if (!(west <= east ? west <= lng && lng <= east : west <= lng || lng <= east)) {
				if ((west - lng + 360.0) % 360.0 < (lng - east + 360.0) % 360.0) {
					west = lng;
				} else {
					east = lng;
				}
			}
			return this;
		}

		/**
		 * @throws IllegalStateException if no point was included
		 */
		public LatLngBounds build() {
			if (Double.isNaN(west)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
