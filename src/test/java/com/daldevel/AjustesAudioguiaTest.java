/*
 * Runs the app under Robolectric to check two screens. Ajustes sets the hotel from a typed address
 * or from a location fix. Audioguia marks the places near each fix on the map and plays their
 * clips one after another. Geocodificador answers both kinds of geocoder lookup from a fixed
 * address list, which the @Before method refills for every test. Helpers build fixes, reach the
 * shadow location manager, compare the hotel held in Global and in SharedPreferences, and list
 * marker titles. Time moves forward only through the main looper, which drives both fix intervals
 * and clip endings.
 */
package com.daldevel;

import static com.daldevel.Arranque.mapa;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AjustesAudioguiaTest.Geocodificador.class)
public class AjustesAudioguiaTest {

	/** Sample data: the hotel, and Torre de Vigía (place 16), 4 km away. */
	private static final double[] HOTEL = { 35.57175, -5.380656 }, TORRE = { 35.559439, -5.422208 };

	/**
	 * Stand-in for the device's geocoder, both ways, from a fixed list of addresses. Robolectric's
	 * ShadowGeocoder (4.18.1) can't serve the app: it keeps its answers per Geocoder, while the app
	 * makes a new one for each lookup, and leaves the blocking getFromLocationName to the missing
	 * geocoding service (a 15 s wait, then an IOException).
	 */
	@Implements(Geocoder.class)
	public static class Geocodificador {
		static final List<Address> direcciones = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
			List<Address> encontradas = new ArrayList<Address>();
			for (Address a : direcciones) {
				// Matches within 1e-5 degrees, about a metre, so coordinates read back from a fix
				// still match. Every match is returned, because maximo is not applied.
				if (Math.abs(a.getLatitude() - latitud) < 1e-5 && Math.abs(a.getLongitude() - longitud) < 1e-5) encontradas.add(a);
			}
			return encontradas;
		}

		@Implementation
		protected List<Address> getFromLocationName(String nombre, int maximo) {
			List<Address> encontradas = new ArrayList<Address>();
			for (Address a : direcciones) {
				if (a.getAddressLine(0).equals(nombre)) encontradas.add(a);
			}
			return encontradas;
		}
	}

	@Before
	public void direcciones() {
		// Cleared first, because the static list outlives each test.
		Geocodificador.direcciones.clear();
		Geocodificador.direcciones.add(direccion(HOTEL, "Calle de la Luneta, 10"));
		Geocodificador.direcciones.add(direccion(TORRE, "Camino de la Torre"));
	}

	@Test
	public void ajustesMuestraYBuscaLaDireccionDelHotel() {
		Main main = Arranque.lanzar();
		Ajustes ajustes = Arranque.menu(main, 6, Ajustes.class);
		EditText texto = (EditText) ajustes.findViewById(R.id.editDireccionHotel);
		assertEquals("Calle de la Luneta, 10, 93000 Tetuán", texto.getText().toString());

		texto.setText("Camino de la Torre");
		// Fires the keyboard's search action, as pressing search would.
		texto.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertHotel(ajustes, TORRE);

		texto.setText("Calle que no existe");
		texto.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An address with no match shows the failure toast and leaves the hotel where it was.
		assertEquals(ajustes.getString(R.string.no_geolocalizo), ShadowToast.getTextOfLatestToast());
		assertHotel(ajustes, TORRE);

		// A later start keeps the hotel set here.
		Arranque.lanzar();
		assertEquals(TORRE[0], Global.miAlojamientoLatitud, 1e-4);
	}

	@Test
	public void botonAjustesPoneElHotelEnLaPrimeraPosicion() {
		Main main = Arranque.lanzar();
		Ajustes ajustes = Arranque.menu(main, 6, Ajustes.class);
		ShadowLocationManager localizacion = localizacion(ajustes);
		// With GPS off, the app offers to open the location settings through a dialog.
		localizacion.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		ajustes.findViewById(R.id.botonAjustes).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Arranque.idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(ajustes).getNextStartedActivity().getAction());

		localizacion.simulateLocation(fijo(LocationManager.NETWORK_PROVIDER, TORRE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		localizacion.simulateLocation(fijo(LocationManager.NETWORK_PROVIDER, HOTEL));
		Arranque.idle();
		// The hotel stays at TORRE after the later HOTEL fix, so only the first fix sets it.
		assertHotel(ajustes, TORRE);
		// The reverse lookup of TORRE gives "Camino de la Torre" and "93000 Tetuán", joined with
		// ", ".
		assertEquals("Camino de la Torre, 93000 Tetuán",
				((EditText) ajustes.findViewById(R.id.editDireccionHotel)).getText().toString());

		Mapa mapa = Arranque.menu(main, 2, Mapa.class);
		// Titles are sorted, so the empty title comes first; Torre de Vigía, place 16, is the only
		// titled marker once the hotel sits there.
		assertEquals(Arrays.asList("", "Torre de Vigía"), titulos(mapa(mapa, R.id.mapa)));
	}

	@Test
	public void direccionDeUnaSolaLineaYSalirSinFijo() {
		// Current geocoders give the whole address in line 0.
		Geocodificador.direcciones.get(0).setAddressLine(0, "Calle de la Luneta, 10, 93000 Tetuán");
		Geocodificador.direcciones.get(0).setAddressLine(1, null);
		Main main = Arranque.lanzar();
		main.findViewById(R.id.principal_Boton6).performClick();
		// Built through its own controller so the test can drive pause, stop and destroy below.
		ActivityController<Ajustes> c = Robolectric.buildActivity(Ajustes.class, shadowOf(main).getNextStartedActivity()).setup();
		Ajustes ajustes = c.get();
		assertEquals("Calle de la Luneta, 10, 93000 Tetuán",
				((EditText) ajustes.findViewById(R.id.editDireccionHotel)).getText().toString());

		// Locating, then leaving before any fix.
		ajustes.findViewById(R.id.botonAjustes).performClick();
		assertFalse(localizacion(ajustes).getLocationUpdateListeners().isEmpty());
		c.pause().stop().destroy();
		// Leaving before any fix must unregister the location listener.
		assertTrue(localizacion(ajustes).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void audioguiaReproduceLosLugaresCercanosUnoTrasOtro() {
		Audioguia guia = abrirGuia();
		GoogleMap mapa = mapa(guia, R.id.mapa);

		// A fix far from every sample place, so a toast shows and no marker is added.
		localizacion(guia).simulateLocation(fijo(LocationManager.GPS_PROVIDER, new double[] { 40.4168, -3.7038 }));
		// A second later, past the app's 500 ms minimum interval, so the next fix gets through.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(guia.getString(R.string.No_hay_lugares_a_media_hora), ShadowToast.getTextOfLatestToast());
		assertTrue(mapa.getMarkers().isEmpty());

		localizacion(guia).simulateLocation(fijo(LocationManager.GPS_PROVIDER, HOTEL));
		Arranque.idle();
		// The three places near the hotel get markers. Titles are sorted, so their order says
		// nothing about distance.
		assertEquals(Arrays.asList("Baños Árabes", "Museo Etnográfico", "Puerta de la Reina"), titulos(mapa));
		// Museo Etnográfico plays first, which shows as its open info window and green icon.
		assertEquals("Museo Etnográfico", enReproduccion(mapa).getTitle());
		assertTrue(guia.mp.isPlaying());

		// The clip ends: the rest of 10's texts and all of 12's have no audio, so 13 comes next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals("Baños Árabes", enReproduccion(mapa).getTitle());
		assertTrue(guia.mp.isPlaying());

		for (Marker m : mapa.getMarkers()) {
			// Tapping a marker's info window stops playback and opens that place's details.
			if (m.getTitle().equals("Puerta de la Reina")) mapa.clickInfoWindow(m);
		}
		assertFalse(guia.mp.isPlaying());
		assertEquals(LugaresDetallados.class.getName(), shadowOf(guia).getNextStartedActivity().getComponent().getClassName());
		// Place 12 is Puerta de la Reina, the marker whose window was tapped.
		assertEquals(12, Global.lugarGlobal.getClave());
	}

	@Test
	public void audioguiaVuelveAMarcarLosLugaresSinRepetirMarcadores() {
		Audioguia guia = abrirGuia();
		GoogleMap mapa = mapa(guia, R.id.mapa);
		List<String> cerca = Arrays.asList("Baños Árabes", "Museo Etnográfico", "Puerta de la Reina");

		// Near the hotel, far from every place, then near the hotel again, while Museo's clip plays.
		for (double[] posicion : new double[][] { HOTEL, { 40.4168, -3.7038 }, HOTEL }) {
			localizacion(guia).simulateLocation(fijo(LocationManager.GPS_PROVIDER, posicion));
			// 600 ms between fixes puts each one past the 500 ms minimum interval.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		}
		// Coming back near the hotel adds no second marker for the same place.
		assertEquals(cerca, titulos(mapa));

		// Museo's clip ends and Baños's plays; once it ends too, a new fix finds nothing left to play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Baños Árabes", enReproduccion(mapa).getTitle());
		assertEquals(cerca, titulos(mapa));
		// 3 s more lets Baños's 3 s clip end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// 1e-4 degrees of latitude is about 11 m, so this fix is still near the same three places.
		localizacion(guia).simulateLocation(fijo(LocationManager.GPS_PROVIDER, new double[] { HOTEL[0] + 1e-4, HOTEL[1] }));
		Arranque.idle();
		assertEquals(cerca, titulos(mapa));
	}

	@Test
	public void audioguiaSigueSiNoPuedeEscribirElSonido() {
		Audioguia guia = abrirGuia();
		// A folder where the clip file goes: writing Museo's clip fails.
		File sonido = new File(guia.getExternalFilesDir(null), "sonido");
		assertTrue(sonido.mkdir());
		// Museo and Alcazaba are within 540 m of this point, Baños is not.
		localizacion(guia).simulateLocation(fijo(LocationManager.GPS_PROVIDER, new double[] { 35.5752, -5.3783 }));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The failed write leaves nothing playing.
		assertFalse(guia.mp.isPlaying());

		// Removing the folder lets the next clip file be written.
		assertTrue(sonido.delete());
		localizacion(guia).simulateLocation(fijo(LocationManager.GPS_PROVIDER, HOTEL));
		Arranque.idle();
		// At the hotel Baños Árabes plays, not Museo, although Museo played first there in the
		// other tests; the place whose clip failed is not tried again.
		assertEquals("Baños Árabes", enReproduccion(mapa(guia, R.id.mapa)).getTitle());
		assertTrue(guia.mp.isPlaying());
	}

	@Test
	public void coordenadasDesdecoordenadasVaHaciaLaDemora() {
		// 1 km at bearing 90 from the hotel: 1000 / 6378800 rad / cos(35.57°) = 0.011043° east.
		LatLng este = new Audioguia().coordenadasDesdecoordenadas(new LatLng(HOTEL[0], HOTEL[1]), 90, 1000);
		assertEquals(HOTEL[0], este.latitude, 1e-4);
		assertEquals(HOTEL[1] + 0.011043, este.longitude, 1e-5);
	}

	/** Main's first run, then the audio guide; every clip it plays lasts 3 s. */
	private static Audioguia abrirGuia() {
		Arranque.lanzar();
		// setup takes the activity through create, start and resume before any fix is sent.
		Audioguia guia = Robolectric.buildActivity(Audioguia.class).setup().get();
		// Gives the clip file path the app writes a length of 3000 ms and a preparation delay of 0
		// ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(guia, Uri.fromFile(new File(guia.getExternalFilesDir(null), "sonido"))),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		return guia;
	}

	private static Address direccion(double[] posicion, String calle) {
		Address a = new Address(Locale.getDefault());
		a.setLatitude(posicion[0]);
		a.setLongitude(posicion[1]);
		a.setAddressLine(0, calle);
		a.setAddressLine(1, "93000 Tetuán");
		return a;
	}

	private static Location fijo(String proveedor, double[] posicion) {
		Location l = new Location(proveedor);
		l.setLatitude(posicion[0]);
		l.setLongitude(posicion[1]);
		l.setTime(System.currentTimeMillis());
		// Wall time and elapsed time are both set to now, giving every fix a current timestamp.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	private static ShadowLocationManager localizacion(Activity a) {
		return shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
	}

	private static void assertHotel(Activity a, double[] posicion) {
		// Preferences keep the hotel as floats, which is why these checks allow 1e-5.
		SharedPreferences prefs = a.getSharedPreferences("com.norlanor.app", 0);
		assertEquals(posicion[0], Global.miAlojamientoLatitud, 1e-5);
		assertEquals(posicion[1], Global.miAlojamientoLongitud, 1e-5);
		assertEquals(posicion[0], prefs.getFloat("miAlojamientoLatitud", 0), 1e-5);
		assertEquals(posicion[1], prefs.getFloat("miAlojamientoLongitud", 0), 1e-5);
	}

	private static List<String> titulos(GoogleMap mapa) {
		List<String> titulos = new ArrayList<String>();
		for (Marker m : mapa.getMarkers()) titulos.add(m.getTitle());
		// Sorted so that comparisons don't depend on marker order.
		Collections.sort(titulos);
		return titulos;
	}

	private static Marker enReproduccion(GoogleMap mapa) {
		for (Marker m : mapa.getMarkers()) {
			if (m.isInfoWindowShown()) {
				// The marker being played turns green.
				assertEquals(BitmapDescriptorFactory.HUE_GREEN, m.getIcon().getHue(), 0);
				return m;
			}
		}
		// null when nothing is playing, so callers that read its title then throw.
		return null;
	}
}
