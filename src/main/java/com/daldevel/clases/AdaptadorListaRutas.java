/*
 * Feeds an expandable list of route groups. Each group row shows the group's name and each child
 * row shows a route name with an optional delete button. Counts and rows are read from grupos
 * every time they are asked for, so a redraw after a removal shows the shorter list. A delete
 * first asks DBlugares.borraRuta and changes the in-memory list only when that returns true.
 */
package com.daldevel.clases;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldevel.Global;
import com.daldevel.R;

import java.util.ArrayList;

/**
 * Backs ListaRutas: one group per zone and, under it, its routes in list order. With borrando
 * each route shows a delete button. The list is kept by reference, so deleted routes also leave
 * the caller's grupos.
 */
public class AdaptadorListaRutas extends BaseExpandableListAdapter {

	/**
	 * This adapter removes routes from the groups' rutas lists but never adds any.
	 */
	private ArrayList<GrupoRutas> grupos;
	/**
	 * Set only in the constructor, so every row of one adapter gets the same button visibility.
	 */
	private boolean borrando;
	/**
	 * Lets the anonymous click listeners reach the adapter, because inside them "this" is the
	 * listener.
	 */
	AdaptadorListaRutas esteAdaptador=this;

	private LayoutInflater inflater;

	public AdaptadorListaRutas(Activity actividad, ArrayList<GrupoRutas> grupos, boolean borrando) {
		this.grupos = grupos;
		this.borrando = borrando;
		inflater = (LayoutInflater) actividad
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getGroupCount() {
		return grupos.size();
	}

	public int getChildrenCount(int groupPosition) {
		return grupos.get(groupPosition).rutas.size();
	}

	public Object getGroup(int groupPosition) {
		return grupos.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return grupos.get(groupPosition).rutas.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		// Ids are just positions and hasStableIds is false, so the list does not count on an id
		// surviving a removal.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Recycled group rows only need their text replaced.
		if (vi == null) vi = inflater.inflate(R.layout.expandlist_group_item, null);
		TextView tvGroup = (TextView) vi.findViewById(R.id.tvGroup);
		tvGroup.setText(grupos.get(groupPosition).nombre);
		return vi;
	}

	/**
	 * Every listener is set again on each bind, so the route a listener captures always matches
	 * the row as last bound.
	 */
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) vi = inflater.inflate(R.layout.expandlist_child_item, null);
		final GrupoRutas grupo = grupos.get(groupPosition);
		final Ruta ruta = grupo.rutas.get(childPosition);
		TextView tvChild = (TextView) vi.findViewById(R.id.tvChild);
		tvChild.setText(ruta.nombre);
		ImageButton boton = (ImageButton) vi.findViewById(R.id.flecha);
		// The icon and focus are set on every bind, so recycled rows look the same as newly
		// inflated ones.
		boton.setImageResource(R.drawable.delete);
		// A focusable button in a row keeps the row itself from receiving child clicks.
		boton.setFocusable(false);
		boton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// On success the route is removed from its group, and the adapter is notified so
				// the list redraws and listeners are rebound to the new positions.
				if (DBlugares.borraRuta(Global.dirBD, ruta)) {
					// The index is the childPosition captured at this row's last bind.
					// notifyDataSetChanged then rebinds the rows with their new positions.
					grupo.rutas.remove(childPosition);
					esteAdaptador.notifyDataSetChanged();
				}
			}
		});
		// Only delete mode shows the button.
		if (!borrando) {
			boton.setVisibility(View.GONE);
		}
		return vi;
	}

	/**
	 * Must be true, or ListaRutas' OnChildClickListener never fires.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
