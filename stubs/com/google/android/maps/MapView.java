// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had here.
// Written from the app's callers: only the members the app uses.
package com.google.android.maps;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view that keeps its overlays. It draws no map.
 */
public class MapView extends ViewGroup {

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public final List<Overlay> getOverlays() {
		return overlays;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// No map, so children are not placed at geographic points.
	}

	/**
	 * Layout parameters for a child view placed at a map point.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		// The child follows the map point when the map pans.
		public static final int MODE_MAP = 0;
		// Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL: the point is under the child's bottom centre.
		public static final int BOTTOM_CENTER = 81;

		public int mode;
		/**
		 * Private in this stub, unlike the Maps add-on, where point and alignment are public
		 * fields that callers can read.
		 */
		private final GeoPoint point;
		private final int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.mode = MODE_MAP;
			this.point = point;
			this.alignment = alignment;
		}
	}
}
