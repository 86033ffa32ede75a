/*
 * Exercises the place-finding screens in the JVM: saved searches, the place list and its filters,
 * the criteria screen, the map and its location listening, and the DBlugares and OpMap helpers
 * called directly. Each test starts the app with Arranque.lanzar. It moves from screen to screen
 * by taking the intent the current activity started and building that activity with a controller.
 * Pausing, stopping and resuming those controllers stands in for leaving a screen and coming back.
 * Screens and assertions meet in Global: the current search, the chosen place, the database path
 * and the lodging coordinates. The helpers at the end turn rows, markers and places into plain
 * lists, so each check compares against one expected list.
 */
package com.daldevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldevel.clases.Busqueda;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Lugar;
import com.daldevel.clases.Marcadores;
import com.daldevel.clases.OpMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner supplies the Android framework inside the JVM, so activities, dialogs,
 * toasts, SQLite and the location manager all run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class LugaresTest {

	@Test
	public void busquedaGuardadaListaLosMasCercanosConIconoTipoYDistancia() {
		Main main = Arranque.lanzar();
		// Menu button 1 opens the saved searches; their phrases are read from each row's sentencia
		// view in adapter order.
		ListaBusquedas busquedas = Arranque.menu(main, 1, ListaBusquedas.class);
		ListView lista = busquedas.findViewById(R.id.list);
		assertEquals(Arrays.asList("Lugares a menos de 1 km del hotel", "Museos a menos de 5 km del centro de Tetuán",
				"Todos los monumentos"), textos(lista, R.id.sentencia));

		// Tapping row 0, the search within 1 km of the hotel, starts ListaLugares, which
		// Arranque.abrir then builds from that started intent.
		lista.performItemClick(null, 0, 0);
		ListView lugares = Arranque.abrir(busquedas, ListaLugares.class).findViewById(R.id.list);
		// Only the five places inside that kilometre are listed, out of the eleven in the
		// database.
		assertEquals(Arrays.asList("Museo Etnográfico", "Barrio de la Medina", "Puerta de la Reina", "Baños Árabes",
				"Alcazaba"), textos(lugares, R.id.titulo));
		View fila = fila(lugares, 1);
		// The row text joins the type, the town and the distance, which at this range is given in
		// metres.
		assertEquals("barrio en Tetuán, a 200 metros", ((TextView) fila.findViewById(R.id.texto)).getText().toString());
		// getCreatedFromResId tells which drawable resource the row image came from, so this
		// checks the icon chosen for the barrio type.
		assertEquals(R.drawable.maps,
				shadowOf(((ImageView) fila.findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void buscaLugaresPorNombreTipoUbicacionYTodos() {
		ListaLugares pantalla = listaDeLaBusqueda(0).get();
		ListView lista = pantalla.findViewById(R.id.list);
		// One text field serves both the name search and the location search; the mode button
		// pressed last decides which one runs.
		EditText texto = pantalla.findViewById(R.id.listas_mod1_textView2);

		pantalla.findViewById(R.id.Button2).performClick();
		// Upper case and missing accents still match, so the name search ignores both.
		texto.setText("BANOS arabes");
		texto.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Arrays.asList("Baños Árabes"), textos(lista, R.id.titulo));
		texto.setText("");
		// An empty search text brings back all eleven places rather than none.
		texto.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(11, lista.getAdapter().getCount());

		pantalla.findViewById(R.id.Button3).performClick();
		// Button3 opens a dialog that lists the six types sorted by name.
		AlertDialog tipos = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("Barrios", "Localidades", "Monumentos", "Museos", "Termas y baños", "Veredas"),
				textos(tipos.getListView(), android.R.id.text1));
		// Item 3 is Museos; choosing it closes the dialog and narrows the list to the two museums.
		shadowOf(tipos).clickOnItem(3);
		assertFalse(tipos.isShowing());
		assertEquals(Arrays.asList("Museo Arqueológico", "Museo Etnográfico"), textos(lista, R.id.titulo));

		pantalla.findViewById(R.id.Button4).performClick();
		// In location mode the text is matched against the town, so "martil" finds the places in
		// Martil.
		texto.setText("martil");
		texto.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Arrays.asList("Termas de Cabo Negro", "Vereda del Río Martil"), textos(lista, R.id.titulo));

		pantalla.findViewById(R.id.Button5).performClick();
		assertEquals(11, lista.getAdapter().getCount());

		// The arrow on row 0 of the full list stores that place in Global.lugarGlobal and starts
		// the detail screen.
		fila(lista, 0).findViewById(R.id.flecha).performClick();
		assertEquals(LugaresDetallados.class.getName(),
				shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Barrio de la Medina", Global.lugarGlobal.getNombre());
	}

	@Test
	public void conCentroEnLaPosicionActualSeBuscaAntesDelFijoYSeDejaDeLocalizarAlSalir() {
		Arranque.lanzar();
		// The edit goes to the copy the app actually uses, in its external files folder, and is
		// closed before the list opens its own connection.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Global.contexto.getExternalFilesDir(null), Global.dirBD).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		// tipoCentro 0 makes saved search 1 centre on the current position; the test expects that
		// search to be row 0 of the list.
		db.execSQL("UPDATE busquedas SET tipoCentro=0 WHERE clave=1");
		db.close();
		ActivityController<ListaLugares> c = listaDeLaBusqueda(0);
		ListaLugares pantalla = c.get();

		// No location update has arrived yet, and the full list is still offered.
		pantalla.findViewById(R.id.Button5).performClick();
		assertEquals(11, ((ListView) pantalla.findViewById(R.id.list)).getAdapter().getCount());

		LocationManager localizacion = (LocationManager) pantalla.getSystemService(Context.LOCATION_SERVICE);
		// While it waits for a position, the list stays registered for location updates.
		assertFalse(shadowOf(localizacion).getLocationUpdateListeners().isEmpty());
		// Destroying the screen must remove its listener, so nothing keeps listening once the
		// screen is gone.
		c.pause().stop().destroy();
		assertTrue(shadowOf(localizacion).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void criteriosConOtroLugarComoCentroRehacenLaBusqueda() {
		ActivityController<ListaLugares> cLista = listaDeLaBusqueda(0);
		ListaLugares pantalla = cLista.get();
		// listas_mod1_Button1 starts BusquedaMapa; the list is paused first, as the platform does
		// when another screen covers it.
		pantalla.findViewById(R.id.listas_mod1_Button1).performClick();
		cLista.pause();
		ActivityController<BusquedaMapa> cCriterios = abrir(pantalla, BusquedaMapa.class);
		BusquedaMapa criterios = cCriterios.get();
		Spinner numero = criterios.findViewById(R.id.spinnerNumeroLugares);
		Spinner tipo = criterios.findViewById(R.id.spinnerTipo);
		Spinner distancia = criterios.findViewById(R.id.spinnerDistancia);
		Spinner centro = criterios.findViewById(R.id.spinnerTipoCentro);
		// The spinners open on the saved search's values: ten places, any type, one kilometre,
		// centred on the lodging.
		assertEquals(Arrays.asList(criterios.getString(R.string.diez_lugares), criterios.getString(R.string.cualquier_tipo),
				criterios.getString(R.string.un_kilometro), criterios.getString(R.string.alojamiento)),
				Arrays.asList(numero.getSelectedItem(), tipo.getSelectedItem(), distancia.getSelectedItem(),
						centro.getSelectedItem()));
		Button otroLugar = criterios.findViewById(R.id.botonOtroLugar);
		// The other-place button stays hidden while the centre is not another place.
		assertEquals(View.INVISIBLE, otroLugar.getVisibility());

		// As the asserts below show, number position 0 means five places, type position 5 is
		// termas and distance position 4 is 20000 metres; centre position 2 is another place.
		numero.setSelection(0);
		tipo.setSelection(5);
		distancia.setSelection(4);
		centro.setSelection(2);
		// Spinner listeners fire only when the main looper runs, and that is when Global.busqueda
		// receives the new values.
		Arranque.idle();
		assertEquals(5, Global.busqueda.getNumeroMaximoLugares());
		assertEquals("termas", Global.busqueda.getTipo());
		assertEquals(20000, Global.busqueda.getRadio(), 0);
		assertEquals(View.VISIBLE, otroLugar.getVisibility());

		// The button starts a second ListaLugares that acts as a picker: tapping a row chooses a
		// centre instead of opening details.
		otroLugar.performClick();
		cCriterios.pause();
		ActivityController<ListaLugares> cElegir = abrir(criterios, ListaLugares.class);
		ListaLugares elegir = cElegir.get();
		elegir.findViewById(R.id.Button5).performClick();
		ListView todos = elegir.findViewById(R.id.list);
		List<String> nombres = textos(todos, R.id.titulo);
		int vereda = nombres.indexOf("Vereda del Río Martil");
		todos.performItemClick(null, vereda, vereda);
		// A place with no coordinates cannot serve as a centre, so a toast says so and the picker
		// stays open.
		assertEquals(elegir.getString(R.string.Lugar_sin_ubicacion), ShadowToast.getTextOfLatestToast());
		assertFalse(elegir.isFinishing());
		int tetuan = nombres.indexOf("Tetuán");
		todos.performItemClick(null, tetuan, tetuan);
		assertTrue(elegir.isFinishing());
		cElegir.pause().stop().destroy();

		// On return, the criteria screen shows the chosen place on the button and keeps centre
		// type 2.
		cCriterios.resume();
		assertEquals("Tetuán", otroLugar.getText().toString());
		assertEquals(2, Global.busqueda.getTipoCentro());
		// With the criteria screen finished, the resumed list reruns the search using the new
		// type, radius, maximum and centre.
		criterios.finish();
		cCriterios.pause().stop().destroy();

		cLista.resume();
		ListView lista = pantalla.findViewById(R.id.list);
		// Only two termas lie within 20 km of Tetuán, fewer than the maximum of five.
		assertEquals(Arrays.asList("Baños Árabes", "Termas de Cabo Negro"), textos(lista, R.id.titulo));
		// Beyond a kilometre the distance is written in kilometres, here 11.
		assertEquals("termas en Martil, a 11 kilómetros",
				((TextView) fila(lista, 1).findViewById(R.id.texto)).getText().toString());
	}

	@Test
	public void mapaMarcaLosMonumentosCercanosYRedibujaTrasBuscar() {
		Main main = Arranque.lanzar();
		main.findViewById(R.id.principal_Boton2).performClick();
		ActivityController<Mapa> cMapa = abrir(main, Mapa.class);
		Mapa mapa = cMapa.get();
		GoogleMap google = ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.mapa)).getMap();
		// The first marker has an empty title; the two monuments follow it, each with its type and
		// town as the snippet.
		assertEquals(Arrays.asList("", "Puerta de la Reina", "Alcazaba"), titulos(google));
		assertEquals("monumento en Tetuán", google.getMarkers().get(2).getSnippet());

		// Tapping a marker's info window stores that place, clave 14, in Global.lugarGlobal and
		// starts its detail screen.
		google.clickInfoWindow(google.getMarkers().get(2));
		assertEquals(LugaresDetallados.class.getName(),
				shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());
		assertEquals(14, Global.lugarGlobal.getClave());
		// Back from the place's detail, the map keeps its markers.
		Marker alcazaba = google.getMarkers().get(2);
		// The same Marker object must still be on the map after pause and resume, so resuming does
		// not rebuild the markers.
		cMapa.pause().resume();
		assertTrue(google.getMarkers().contains(alcazaba));

		// With distance position 0 no monument qualifies: only the untitled marker remains, and a
		// toast reports that there are no places.
		buscar(cMapa, R.id.spinnerDistancia, 0);
		assertEquals(Arrays.asList(""), titulos(google));
		assertEquals(mapa.getString(R.string.No_hay_lugares), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapaEnLaPosicionActualLocalizaSoloMientrasSeVe() {
		Main main = Arranque.lanzar();
		main.findViewById(R.id.principal_Boton2).performClick();
		ActivityController<Mapa> cMapa = abrir(main, Mapa.class);
		// Centre position 0 is the current position, so the map now waits for a location.
		buscar(cMapa, R.id.spinnerTipoCentro, 0);
		ShadowLocationManager gps = shadowOf((LocationManager) cMapa.get().getSystemService(Context.LOCATION_SERVICE));
		assertTrue(gps.getLocationUpdateListeners().contains(cMapa.get()));

		// Left before any fix, the map stops listening, and listens again on its return.
		cMapa.pause();
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
		cMapa.resume();
		assertTrue(gps.getLocationUpdateListeners().contains(cMapa.get()));

		// The simulated position is the lodging point, so the markers can be compared with the
		// lodging-centred map of the previous test.
		Location fijo = new Location(LocationManager.GPS_PROVIDER);
		fijo.setLatitude(Global.miAlojamientoLatitud);
		fijo.setLongitude(Global.miAlojamientoLongitud);
		fijo.setTime(System.currentTimeMillis());
		// Both the wall-clock time and the elapsed-realtime stamp are set, as the platform expects
		// of a complete Location.
		fijo.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps.simulateLocation(fijo);
		Arranque.idle();
		// A single position is enough: after it, the map stops listening.
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
		GoogleMap google = ((SupportMapFragment) cMapa.get().getSupportFragmentManager().findFragmentById(R.id.mapa)).getMap();
		assertEquals(Arrays.asList("", "Puerta de la Reina", "Alcazaba"), titulos(google));
	}

	/** OpMap puts the points, or the places with coordinates, of a list on one v1 map overlay. */
	@Test
	public void marcarPuntosYLugaresAnadenUnaSolaCapa() {
		Arranque.lanzar();
		Busqueda busqueda = new Busqueda();
		busqueda.setTipo("");
		// A huge radius and a maximum of 100 make the search return every place.
		busqueda.setRadio(999999999);
		busqueda.setNumeroMaximoLugares(100);
		ArrayList<Lugar> todos = DBlugares.ejecutarBusqueda(Global.dirBD, busqueda,
				new GeoPoint((int) (Global.miAlojamientoLatitud * 1E6), (int) (Global.miAlojamientoLongitud * 1E6)));
		MapView puntos = new MapView(Global.contexto), lugares = new MapView(Global.contexto);
		// obtenerPuntos yields one point per place, eleven here; each marking call puts everything
		// on a single Marcadores overlay.
		OpMap.marcarPuntos(puntos, Global.contexto, OpMap.obtenerPuntos(todos), new ColorDrawable(), new ColorDrawable());
		OpMap.marcarLugares(lugares, Global.contexto, todos, new ColorDrawable(), null);
		assertEquals(1, puntos.getOverlays().size());
		assertEquals(11, ((Marcadores) puntos.getOverlays().get(0)).size());
		// 17 has no coordinates.
		assertEquals(1, lugares.getOverlays().size());
		// marcarLugares skips the place without coordinates, which leaves ten markers.
		assertEquals(10, ((Marcadores) lugares.getOverlays().get(0)).size());
	}

	/** From the map, changes one criterion of BusquedaMapa and comes back. */
	private static void buscar(ActivityController<Mapa> cMapa, int spinner, int posicion) {
		// The map is paused before the criteria screen is built, as it would be when covered.
		cMapa.get().findViewById(R.id.botonBuscarMapa).performClick();
		cMapa.pause();
		ActivityController<BusquedaMapa> cCriterios = abrir(cMapa.get(), BusquedaMapa.class);
		((Spinner) cCriterios.get().findViewById(spinner)).setSelection(posicion);
		// The looper must run before finishing, so the spinner listener has already written the
		// new value into Global.busqueda.
		Arranque.idle();
		cCriterios.get().finish();
		cCriterios.pause().stop().destroy();
		// Resuming the map after the criteria screen is gone is what makes the map search again
		// and redraw.
		cMapa.resume();
	}

	/** OpMap's radius and nearest filters, fed as ListaLugares feeds them: DB places in type order, hotel point. */
	@Test
	public void busquedaTomaLosMasCercanosHastaElMaximoYDentroDelRadioEstricto() {
		Arranque.lanzar();
		GeoPoint hotel = new GeoPoint((int) (Global.miAlojamientoLatitud * 1E6), (int) (Global.miAlojamientoLongitud * 1E6));
		Busqueda busqueda = new Busqueda();
		busqueda.setTipo("");
		busqueda.setRadio(999999999);
		// A maximum of 3 keeps the three nearest, so the places are sorted by distance before the
		// list is cut.
		busqueda.setNumeroMaximoLugares(3);
		assertEquals(Arrays.asList(10, 11, 12), claves(DBlugares.ejecutarBusqueda(Global.dirBD, busqueda, hotel)));

		busqueda.setNumeroMaximoLugares(100);
		ArrayList<Lugar> todos = DBlugares.ejecutarBusqueda(Global.dirBD, busqueda, hotel);
		// 17 has no coordinates: it is measured to 0,0, so it comes last, and then shows no distance.
		assertEquals(Arrays.asList(10, 11, 12, 13, 14, 2, 15, 16, 3, 18, 17), claves(todos));
		// The place without coordinates reports a distance of 0.
		assertEquals(0, todos.get(10).getDistancia(), 0);

		double alcazaba = todos.get(4).getDistancia();
		// Alcazaba, clave 14, is fifth by distance. With the radius equal to its distance it is
		// left out, so the radius test is strictly less than.
		busqueda.setRadio(alcazaba);
		assertEquals(Arrays.asList(10, 11, 12, 13), claves(DBlugares.ejecutarBusqueda(Global.dirBD, busqueda, hotel)));
		// Math.nextUp gives the next double above that distance, which is enough to take Alcazaba
		// in.
		busqueda.setRadio(Math.nextUp(alcazaba));
		assertEquals(Arrays.asList(10, 11, 12, 13, 14), claves(DBlugares.ejecutarBusqueda(Global.dirBD, busqueda, hotel)));
	}

	/** Photos for several places at once: 10 has two, 11 none and 12 one. */
	@Test
	public void cadaLugarDeUnaListaTieneSusFotos() {
		Arranque.lanzar();
		ArrayList<Lugar> lugares = new ArrayList<Lugar>();
		// Each Lugar carries only its clave, and that is all obtenerImagenes needs to fill the
		// photos of the whole list in one call.
		for (int clave = 10; clave <= 12; clave++) {
			Lugar lugar = new Lugar();
			lugar.setClave(clave);
			lugares.add(lugar);
		}
		DBlugares.obtenerImagenes(Global.dirBD, lugares);
		assertEquals(2, lugares.get(0).getFotos().size());
		assertEquals(0, lugares.get(1).getFotos().size());
		assertEquals(1, lugares.get(2).getFotos().size());
	}

	/** Opens the saved search at position n from Main's first menu button. */
	private static ActivityController<ListaLugares> listaDeLaBusqueda(int n) {
		Main main = Arranque.lanzar();
		ListaBusquedas busquedas = Arranque.menu(main, 1, ListaBusquedas.class);
		((ListView) busquedas.findViewById(R.id.list)).performItemClick(null, n, n);
		return abrir(busquedas, ListaLugares.class);
	}

	/** Like Arranque.abrir, but keeps the controller so the test can leave the screen and come back. */
	private static <T extends Activity> ActivityController<T> abrir(Activity desde, Class<T> clase) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen is taken only once; the class check catches a wrong screen early.
		android.content.Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume until it is visible;
		// Arranque.idle then runs before the caller reads any view.
		ActivityController<T> c = Robolectric.buildActivity(clase, intent).setup();
		Arranque.idle();
		return c;
	}

	private static View fila(ListView lista, int i) {
		// Passing no recycled view makes the adapter build a fresh row on every call, so rows can
		// be read whether or not the ListView has laid them out.
		return lista.getAdapter().getView(i, null, lista);
	}

	private static List<String> textos(ListView lista, int id) {
		List<String> textos = new ArrayList<String>();
		// The loop runs over the adapter's count rather than the visible children, so every row is
		// read.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			textos.add(((TextView) fila(lista, i).findViewById(id)).getText().toString());
		}
		return textos;
	}

	private static List<Integer> claves(List<Lugar> lugares) {
		List<Integer> claves = new ArrayList<Integer>();
		for (Lugar l : lugares) {
			claves.add(l.getClave());
		}
		return claves;
	}

	private static List<String> titulos(GoogleMap mapa) {
		List<String> titulos = new ArrayList<String>();
		for (Marker m : mapa.getMarkers()) {
			titulos.add(m.getTitle());
		}
		return titulos;
	}
}
