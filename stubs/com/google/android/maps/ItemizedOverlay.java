// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had here.
// Written from the app's callers: only the members the app uses or overrides.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay of markers. A subclass supplies the items through size() and createItem(int) and
 * calls populate() after each change, which reads them again.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/**
	 * Kept but never drawn in this stub, unlike the Maps add-on, which draws it for each item that
	 * sets no marker of its own.
	 */
	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the drawable's bounds so that its bottom centre sits on the point, and returns it.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Called when the item at index is tapped. Returns true if the tap was handled.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Reads the items again from size() and createItem(int).
	 */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}
}
