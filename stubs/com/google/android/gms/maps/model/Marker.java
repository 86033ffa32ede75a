// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps.model), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a GoogleMap, holding the title, snippet and position of its MarkerOptions.
 */
public final class Marker {

	private final List<Marker> mapMarkers;
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private boolean infoWindowShown;

	/**
	 * Made by GoogleMap.addMarker; mapMarkers is the map's list of markers, which remove() leaves.
	 */
	public Marker(MarkerOptions options, List<Marker> mapMarkers) {
		this.mapMarkers = mapMarkers;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void remove() {
		infoWindowShown = false;
		mapMarkers.remove(this);
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	/** Stand-in test hook: the icon of its MarkerOptions, or null for the default one. */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
