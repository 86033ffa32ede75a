// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had here.
// Written from the app's callers: the app uses MapController only as a field type.
package com.google.android.maps;

/**
 * Moves and zooms a MapView. No member is used.
 */
public class MapController {
}
