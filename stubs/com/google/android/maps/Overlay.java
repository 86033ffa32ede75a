// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had here.
// Written from the app's callers: the app uses Overlay only as a type.
package com.google.android.maps;

/**
 * Something drawn over a MapView. Nothing is drawn here.
 */
public abstract class Overlay {
}
