// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map that draws nothing. It keeps the markers, polylines and circles added to it and the
 * marker and info-window listeners. The camera, map type and my-location calls are accepted and
 * do nothing.
 */
public final class GoogleMap {

	public static final int MAP_TYPE_SATELLITE = 2;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final UiSettings uiSettings = new UiSettings();
	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		// A marker is made even when no position was set; the real map rejects such options with
		// an IllegalArgumentException.
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options, circles);
		circles.add(circle);
		return circle;
	}

	/**
	 * Both camera calls have empty bodies, so the camera never moves; on the real map they move
	 * it, either at once or animated.
	 */
	public void moveCamera(CameraUpdate update) {
	}

	public void animateCamera(CameraUpdate update) {
	}

	/**
	 * Removes every marker, polyline and circle.
	 */
	public void clear() {
		markers.clear();
		polylines.clear();
		circles.clear();
	}

	public void setMapType(int type) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	// Test hooks of this stand-in (the real GoogleMap has none): what the map holds, and a tap.

	/** Stand-in test hook: the markers on the map, in the order added (read-only view). */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** Stand-in test hook: the polylines on the map, in the order added (read-only view). */
	public List<Polyline> getPolylines() {
		return Collections.unmodifiableList(polylines);
	}

	/** Stand-in test hook: the circles on the map, in the order added (read-only view). */
	public List<Circle> getCircles() {
		return Collections.unmodifiableList(circles);
	}

	/**
	 * Stand-in test hook: a tap on the marker. Calls the marker-click listener and returns its
	 * answer, or false if none is set.
	 */
	public boolean clickMarker(Marker marker) {
		// A false answer ends here, whereas the real map then centres on the marker and opens its
		// info window.
		if (onMarkerClickListener == null) {
			return false;
		}
		return onMarkerClickListener.onMarkerClick(marker);
	}

	/**
	 * Stand-in test hook: a tap on the marker's info window. Calls the info-window listener, if
	 * one is set.
	 */
	public void clickInfoWindow(Marker marker) {
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}
}
