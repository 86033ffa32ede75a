/*
 * Robolectric tests that walk the app's route screens with its sample data: the zone-grouped route
 * list with adding and deleting routes, a route's detail and its maps, and the editor for a
 * route's ordered points, including picking places or sub-routes and moving rows. Each test starts
 * from Arranque.lanzar and reaches screens by clicking views, then takes the started activity
 * through Arranque.abrir or the next started intent. Helpers read back both what a list shows
 * (filas, nombres) and what the database holds (grupos, clavesPuntos), so each step checks the
 * screen against the stored rows. Values handed between screens are checked in Global's static
 * fields, and the maps are read through the GoogleMap test hooks.
 */
package com.daldevel;

import static com.daldevel.Arranque.mapa;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevel.clases.DBlugares;
import com.daldevel.clases.GrupoRutas;
import com.daldevel.clases.PuntoRuta;
import com.daldevel.clases.Ruta;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RutasTest {

	// Flat rows of ListaRutas with the sample data, every group expanded.
	private static final List<String> FILAS = asList("Varias zonas", "Paseo por la medina", "Tetuán",
			"Ruta de los monumentos", "Ruta de los museos", "Martil", "Ruta de la costa");

	@Test
	public void listaDeRutasPorZonasAltaBajaYDetalle() {
		// With every group expanded, the flat positions are 0 Varias zonas, 1 route 4, 2 Tetuán, 3
		// route 1, 4 route 2, 5 Martil and 6 route 3, matching grupos(); the other tests tap
		// routes by these positions.
		ListaRutas lista = listaRutas();
		ExpandableListView el = (ExpandableListView) lista.findViewById(R.id.ExpList);
		assertEquals(FILAS, filas(el));

		// Closed without a name, the dialog adds nothing.
		lista.findViewById(R.id.Button1).performClick();
		ShadowDialog.getLatestDialog().cancel();
		Arranque.idle();
		assertEquals(FILAS, filas(el));

		// A new route joins the no-zone group.
		lista.findViewById(R.id.Button1).performClick();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		EditText nombre = (EditText) dialogo.findViewById(R.id.nombreNuevoPlan);
		nombre.setText("Mi ruta");
		// The name is submitted through the keyboard's done action on the field itself, and the
		// dialog must close on that action.
		nombre.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Arranque.idle();
		assertFalse(dialogo.isShowing());
		List<String> conNueva = new ArrayList<String>(FILAS);
		// The route has no zone, so it lands in the first group after route 4, at flat position 2,
		// and Tetuán and every row after it shift down by one.
		conNueva.add(2, "Mi ruta");
		assertEquals(conNueva, filas(el));
		// In normal mode the arrow view on a route row is hidden; delete mode below reuses the
		// same view as the delete control.
		assertEquals(View.GONE, el.getAdapter().getView(2, null, el).findViewById(R.id.flecha).getVisibility());

		// Delete mode.
		lista.findViewById(R.id.Button2).performClick();
		// Delete mode hides the add button, and the second Button2 click, which leaves the mode,
		// brings it back.
		assertEquals(View.GONE, lista.findViewById(R.id.Button1).getVisibility());
		View borrar = el.getAdapter().getView(2, null, el).findViewById(R.id.flecha);
		assertEquals(View.VISIBLE, borrar.getVisibility());
		borrar.performClick();
		assertEquals(FILAS, filas(el));
		// The database check shows the new route is gone from storage, not only from the list, and
		// the sample groups are as they were before.
		assertEquals("Varias zonas[4] Tetuán[1, 2] Martil[3]", grupos());

		lista.findViewById(R.id.Button2).performClick();
		assertEquals(View.VISIBLE, lista.findViewById(R.id.Button1).getVisibility());
		// Position 4 is Ruta de los museos, route 2, because the deleted route no longer shifts
		// the rows.
		el.performItemClick(null, 4, 4);
		RutasDetalladas detalle = Arranque.abrir(lista, RutasDetalladas.class);
		assertEquals("Ruta de los museos", ((TextView) detalle.findViewById(R.id.titulo)).getText().toString());
	}

	@Test
	public void detalleDeRutaYSuMapaConUnMarcadorPorLugar() {
		ListaRutas lista = listaRutas();
		((ExpandableListView) lista.findViewById(R.id.ExpList)).performItemClick(null, 3, 3);
		RutasDetalladas detalle = Arranque.abrir(lista, RutasDetalladas.class);

		assertEquals("Ruta de los monumentos", ((TextView) detalle.findViewById(R.id.titulo)).getText().toString());
		ImageView foto = (ImageView) detalle.findViewById(R.id.imagen);
		assertEquals(View.VISIBLE, foto.getVisibility());
		assertTrue(foto.getDrawable() != null);
		// The detail places its texts as children of ly_cuarto, history first and description
		// second, and it shows a photo for this route.
		ViewGroup textos = (ViewGroup) detalle.findViewById(R.id.ly_cuarto);
		assertEquals(2, textos.getChildCount());
		assertTrue(((TextView) textos.getChildAt(0)).getText().toString().startsWith("HISTORIA: Las defensas"));
		assertTrue(((TextView) textos.getChildAt(1)).getText().toString().startsWith("DESCRIPCIÓN: Recorrido"));
		List<String> lugares = asList("Puerta de la Reina", "Alcazaba", "Torre de Vigía");
		// The detail's own map must hold one marker per place of the route, in route order, and
		// one line through them.
		compruebaMapa(lugares, mapa(detalle, R.id.map));

		detalle.findViewById(R.id.Button1).performClick();
		assertEquals(ListaPuntosRuta.class.getName(),
				shadowOf(detalle).getNextStartedActivity().getComponent().getClassName());
		detalle.findViewById(R.id.Button2).performClick();
		// MapaRuta, opened by Button2, draws the same markers and line on its own map.
		MapaRuta mapaRuta = Arranque.abrir(detalle, MapaRuta.class);
		GoogleMap mapa = mapa(mapaRuta, R.id.mapa);
		compruebaMapa(lugares, mapa);
		// Only the first marker is green and the next is red, so the start stands apart from the
		// later places.
		assertEquals(BitmapDescriptorFactory.HUE_GREEN, mapa.getMarkers().get(0).getIcon().getHue(), 0);
		assertEquals(BitmapDescriptorFactory.HUE_RED, mapa.getMarkers().get(1).getIcon().getHue(), 0);

		// Tapping the info window of the second marker, Alcazaba, must open LugaresDetallados and
		// leave that place, key 14, in Global.lugarGlobal.
		mapa.clickInfoWindow(mapa.getMarkers().get(1));
		assertEquals(LugaresDetallados.class.getName(),
				shadowOf(mapaRuta).getNextStartedActivity().getComponent().getClassName());
		assertEquals(14, Global.lugarGlobal.getClave());
	}

	@Test
	public void puntosDeRutaAnadirBorrarYAbrir() {
		ListaRutas lista = listaRutas();
		// Flat position 1 is Paseo por la medina, route 4, whose three points are listed below.
		ActivityController<ListaPuntosRuta> control = puntosDeRuta(lista, 1);
		ListaPuntosRuta puntos = control.get();
		ListView lv = (ListView) puntos.findViewById(R.id.list);
		assertEquals(asList("Barrio de la Medina", "Museo Etnográfico", "Puerta de la Reina"), nombres(lv));

		// A place picked in ListaLugares becomes the last point.
		puntos.findViewById(R.id.Button3).performClick();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialogo.findViewById(R.id.Button2).getVisibility());
		// Button1 of the add dialog opens ListaLugares as a picker; the dialog's Button2 is hidden
		// in this flow.
		dialogo.findViewById(R.id.Button1).performClick();
		ListaLugares lugares = Arranque.abrir(puntos, ListaLugares.class);
		EditText texto = (EditText) lugares.findViewById(R.id.listas_mod1_textView2);
		texto.setText("alcazaba");
		// The search action on the text field filters the places, so position 0 is Alcazaba; the
		// tap picks it and finishes the picker.
		texto.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		((ListView) lugares.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertTrue(lugares.isFinishing());
		// The added point is checked only after this pause and resume, so the test relies on
		// ListaPuntosRuta reloading its points on resume.
		control.pause().resume();

		// So does a route picked in ListaRutas.
		puntos.findViewById(R.id.Button3).performClick();
		// Button3 of the same dialog opens ListaRutas as a picker instead; position 3 there is
		// route 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.Button3).performClick();
		ListaRutas selector = Arranque.abrir(puntos, ListaRutas.class);
		((ExpandableListView) selector.findViewById(R.id.ExpList)).performItemClick(null, 3, 3);
		assertTrue(selector.isFinishing());
		// After the pick the flag is false again, which is the value listaRutas sets for plain
		// browsing.
		assertFalse(Global.sePermiteSeleccionar);
		control.pause().resume();
		assertEquals(asList("Barrio de la Medina", "Museo Etnográfico", "Puerta de la Reina", "Alcazaba",
				"Ruta de los monumentos"), nombres(lv));

		// Delete mode removes a point.
		puntos.findViewById(R.id.Button4).performClick();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.flecha).performClick();
		puntos.findViewById(R.id.Button4).performClick();
		assertEquals(asList("Museo Etnográfico", "Puerta de la Reina", "Alcazaba", "Ruta de los monumentos"),
				nombres(lv));
		// The stored keys for route 4 follow the list: places 10, 12 and 14, then 1, which is a
		// route, since its row opens RutasDetalladas below.
		assertEquals(asList(10, 12, 14, 1), clavesPuntos(4));

		// Row arrows open the point's place or sub-route.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.flecha).performClick();
		assertEquals(LugaresDetallados.class.getName(),
				shadowOf(puntos).getNextStartedActivity().getComponent().getClassName());
		assertEquals(10, Global.lugarGlobal.getClave());
		lv.getAdapter().getView(3, null, lv).findViewById(R.id.flecha).performClick();
		assertEquals(RutasDetalladas.class.getName(),
				shadowOf(puntos).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, (int) Global.rutaGlobal.clave);
	}

	@Test
	public void reordenarYBorrarSiguenTrasUnaPausa() {
		ActivityController<ListaPuntosRuta> control = puntosDeRuta(listaRutas(), 1);
		ListaPuntosRuta puntos = control.get();
		ListView lv = (ListView) puntos.findViewById(R.id.list);
		puntos.findViewById(R.id.Button2).performClick(); // Reordenar
		// The pause and resume between switching reorder mode on and making the first move check
		// that the mode is kept across them.
		control.pause().resume();
		// Button1 of the move dialog sends row 2, Puerta de la Reina, to the top.
		mover(puntos, 2, R.id.Button1);
		assertEquals(asList("Puerta de la Reina", "Barrio de la Medina", "Museo Etnográfico"), nombres(lv));
		puntos.findViewById(R.id.Button2).performClick(); // OK

		puntos.findViewById(R.id.Button4).performClick(); // Eliminar
		// Delete mode must also survive the pause, so the arrow of row 0 removes the point that is
		// now first, Puerta de la Reina.
		control.pause().resume();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.flecha).performClick();
		assertEquals(asList("Barrio de la Medina", "Museo Etnográfico"), nombres(lv));
	}

	@Test
	public void cadaMovimientoDejaLaSecuenciaDeUnoAN() {
		ListaRutas lista = listaRutas();
		// Route 2 is 10, 13, 15; a fourth point gives the moves a real middle.
		PuntoRuta cuarto = new PuntoRuta();
		cuarto.claveRuta = 2;
		cuarto.tipoPunto = 1;
		cuarto.clavePunto = 16;
		cuarto.secuencia = 4;
		// The point is inserted straight into the database before the editor opens, so the screen
		// loads four points: 10, 13, 15 and 16.
		DBlugares.insertaPuntoRuta(Global.dirBD, cuarto);
		// Flat position 4 is route 2, Ruta de los museos.
		ListaPuntosRuta puntos = puntosDeRuta(lista, 4).get();
		ListView lv = (ListView) puntos.findViewById(R.id.list);
		puntos.findViewById(R.id.Button2).performClick(); // Reordenar

		// { row, button, expected place keys afterwards }
		int[][] pasos = {
				{ 3, R.id.Button1, 16, 10, 13, 15 }, { 2, R.id.Button1, 13, 16, 10, 15 },
				{ 3, R.id.Button2, 13, 16, 15, 10 }, { 1, R.id.Button2, 16, 13, 15, 10 },
				{ 0, R.id.Button3, 13, 16, 15, 10 }, { 2, R.id.Button3, 13, 16, 10, 15 },
				{ 0, R.id.Button4, 16, 10, 15, 13 }, { 1, R.id.Button4, 16, 15, 13, 10 } };
		// The dialog buttons are Button1 to the top, Button2 up one, Button3 down one and Button4
		// to the bottom. The first step sends row 3, place 16, from 10, 13, 15, 16 to the top,
		// which gives 16, 10, 13, 15. Each later step starts from the order the step before it
		// left.
		for (int[] paso : pasos) {
			mover(puntos, paso[0], paso[1]);
			// After every move the rows stored for route 2 must be numbered 1 to 4 in the new
			// order and must match the names on screen, so no move may leave a gap or a duplicate
			// sequence value.
			ArrayList<PuntoRuta> guardados = DBlugares.obtenerPuntosRuta(Global.dirBD, Global.sqlPuntosRuta_clave,
					new String[] { "2" });
			assertEquals(4, guardados.size());
			List<String> enBase = new ArrayList<String>();
			for (int i = 0; i < 4; i++) {
				assertEquals(i + 1, guardados.get(i).secuencia);
				assertEquals(paso[i + 2], guardados.get(i).clavePunto);
				enBase.add(guardados.get(i).nombre);
			}
			assertEquals(enBase, nombres(lv));
		}

		// The first row can't move up, the last can't move down.
		lv.performItemClick(null, 0, 0);
		Dialog dialogo = ShadowDialog.getLatestDialog();
		// After the last step row 0 is place 16 and row 3 is place 10; the dialog disables the
		// moves that would take a row past either end.
		assertEquals(asList(false, false, true, true), activos(dialogo));
		dialogo.dismiss();
		lv.performItemClick(null, 3, 3);
		assertEquals(asList(true, true, false, false), activos(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void gruposPorZonaConElGrupoSinZonaPrimero() {
		// Only the database is read here, so no screen is opened after the launch.
		Arranque.lanzar();
		assertEquals("Varias zonas[4] Tetuán[1, 2] Martil[3]", grupos());

		// A hidden route is left out, and so is a zone whose place has no name.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				new File(Global.contexto.getExternalFilesDir(null), Global.dirBD).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The sample database file sits under the app's external files directory, and these edits
		// go through a separate connection that is closed before grupos reads again. Setting
		// visible=1 takes route 3 out, which empties Martil, so that group is not listed at all.
		db.execSQL("UPDATE rutas SET visible=1 WHERE clave=3");
		db.execSQL("UPDATE rutas SET zona=99 WHERE clave=1");
		db.execSQL("UPDATE rutas SET zona=NULL WHERE clave=2");
		db.close();
		// Routes 1 and 2 both fall into the no-zone group with route 4, and Tetuán is left empty
		// and dropped; the keys appear as 2, 4.
		assertEquals("Varias zonas[2, 4]", grupos());
	}

	private static ListaRutas listaRutas() {
		Main main = Arranque.lanzar();
		// The flag is cleared so that a tap on a route in this list opens its detail, rather than
		// picking it as the selector in puntosDeRutaAnadirBorrarYAbrir does.
		Global.sePermiteSeleccionar = false;
		return Arranque.menu(main, 5, ListaRutas.class);
	}

	/** Taps route row {@code fila} of ListaRutas, then Button1 of its detail screen. */
	private static ActivityController<ListaPuntosRuta> puntosDeRuta(ListaRutas lista, int fila) {
		((ExpandableListView) lista.findViewById(R.id.ExpList)).performItemClick(null, fila, fila);
		RutasDetalladas detalle = Arranque.abrir(lista, RutasDetalladas.class);
		detalle.findViewById(R.id.Button1).performClick();
		Intent intent = shadowOf(detalle).getNextStartedActivity();
		assertEquals(ListaPuntosRuta.class.getName(), intent.getComponent().getClassName());
		// The activity is built from the captured intent instead of through Arranque.abrir so that
		// the caller gets the controller and can pause and resume it; setup runs create, start and
		// resume.
		ActivityController<ListaPuntosRuta> control = Robolectric.buildActivity(ListaPuntosRuta.class, intent).setup();
		Arranque.idle();
		return control;
	}

	/**
	 * A row tap opens the move dialog, and the chosen button in the newest dialog makes the move.
	 */
	private static void mover(ListaPuntosRuta puntos, int fila, int boton) {
		((ListView) puntos.findViewById(R.id.list)).performItemClick(null, fila, fila);
		ShadowDialog.getLatestDialog().findViewById(boton).performClick();
	}

	private static List<Boolean> activos(Dialog dialogo) {
		List<Boolean> activos = new ArrayList<Boolean>();
		// The order is to the top, up, down and to the bottom, as in the steps of
		// cadaMovimientoDejaLaSecuenciaDeUnoAN.
		for (int id : new int[] { R.id.Button1, R.id.Button2, R.id.Button3, R.id.Button4 }) {
			activos.add(dialogo.findViewById(id).isEnabled());
		}
		return activos;
	}

	/** The text of every row the expandable list shows, groups and routes in order. */
	private static List<String> filas(ExpandableListView el) {
		List<String> filas = new ArrayList<String>();
		ListAdapter adaptador = el.getAdapter();
		for (int i = 0; i < adaptador.getCount(); i++) {
			// Views are made fresh with no convert view, so the text does not depend on what is on
			// screen; a group row has tvGroup and a route row has tvChild.
			View fila = adaptador.getView(i, null, el);
			TextView tv = (TextView) fila.findViewById(R.id.tvGroup);
			filas.add((tv != null ? tv : (TextView) fila.findViewById(R.id.tvChild)).getText().toString());
		}
		return filas;
	}

	private static List<String> nombres(ListView lv) {
		List<String> nombres = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row's title is the point's name, which cadaMovimientoDejaLaSecuenciaDeUnoAN
			// compares with nombre from the database.
			nombres.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.titulo)).getText().toString());
		}
		return nombres;
	}

	private static List<Integer> clavesPuntos(int ruta) {
		List<Integer> claves = new ArrayList<Integer>();
		// Keys come in the order obtenerPuntosRuta returns them, which
		// cadaMovimientoDejaLaSecuenciaDeUnoAN checks is by secuencia.
		for (PuntoRuta p : DBlugares.obtenerPuntosRuta(Global.dirBD, Global.sqlPuntosRuta_clave,
				new String[] { String.valueOf(ruta) })) {
			claves.add(p.clavePunto);
		}
		return claves;
	}

	/** Groups as "name[route keys]", in the order obtenerGruposRutas gives them. */
	private static String grupos() {
		StringBuilder sb = new StringBuilder();
		for (GrupoRutas g : DBlugares.obtenerGruposRutas(Global.dirBD)) {
			List<Integer> claves = new ArrayList<Integer>();
			for (Ruta r : g.rutas) {
				claves.add(r.clave);
			}
			// List.toString gives the key part, so Tetuán with routes 1 and 2 becomes Tetuán[1,
			// 2]; groups are separated by single spaces.
			sb.append(sb.length() > 0 ? " " : "").append(g.nombre).append(claves);
		}
		return sb.toString();
	}

	private static void compruebaMapa(List<String> lugares, GoogleMap mapa) {
		List<String> titulos = new ArrayList<String>();
		for (Marker m : mapa.getMarkers()) {
			titulos.add(m.getTitle());
		}
		assertEquals(lugares, titulos);
		assertEquals(1, mapa.getPolylines().size());
		// Point i of the single line must sit exactly on marker i, so the line runs through the
		// places in route order.
		for (int i = 0; i < lugares.size(); i++) {
			LatLng marcador = mapa.getMarkers().get(i).getPosition();
			LatLng punto = mapa.getPolylines().get(0).getPoints().get(i);
			assertEquals(marcador.latitude, punto.latitude, 0);
			assertEquals(marcador.longitude, punto.longitude, 0);
		}
	}
}
