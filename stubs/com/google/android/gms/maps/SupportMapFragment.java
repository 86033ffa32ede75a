// Stand-in for the Google Maps API of Play Services (v2, com.google.android.gms.maps), which
// can't be had here: the current library no longer has getMap(). Written from the app's callers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A support-v4 Fragment whose view is an empty FrameLayout, so getView() is not null once the
 * fragment is attached. getMap() returns the fragment's one GoogleMap.
 */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	public final GoogleMap getMap() {
		// getMap here never returns null and builds the map on the first call; the real one
		// returns null while the map is not ready or Play services is missing.
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
