// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps.model), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps.model;

/**
 * An opaque camera position. The builder accepts the values and the map does nothing with them.
 */
public final class CameraPosition {

	CameraPosition() {
	}

	public static final class Builder {

		/**
		 * These setters drop their values and build returns an empty position, whereas the real
		 * builder keeps target, zoom, bearing and tilt.
		 */
		public Builder target(LatLng location) {
			return this;
		}

		public Builder zoom(float zoom) {
			return this;
		}

		public Builder bearing(float bearing) {
			return this;
		}

		public Builder tilt(float tilt) {
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition();
		}
	}
}
