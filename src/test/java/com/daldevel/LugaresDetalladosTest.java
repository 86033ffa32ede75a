/*
 * Checks the place detail screen against the sample database. For the museum it covers the contact
 * rows, the photo, the collapsible texts, the audio dialog, and the call, mail, web and route
 * intents; for the route place it covers the map of joined points. Every test reaches the screen
 * as a user would, through the first saved search of the menu and the arrow of a list row. The
 * screen keeps its MediaPlayer in the field mp, which the audio tests drive and which must be
 * released when the activity is destroyed.
 */
package com.daldevel;

import static com.daldevel.Arranque.mapa;
import static com.daldevel.Arranque.texto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LugaresDetalladosTest {

	@Test
	public void fichaDelMuseoConContactoFotoTextosAudioYMapa() {
		ListaLugares lista = listaDeLaBusqueda();
		// Row 0 of the search result is the museum.
		LugaresDetallados ficha = abrirFicha(lista, 0);

		assertEquals("Museo Etnográfico", texto(ficha, R.id.titulo));
		assertEquals("museo en Tetuán", texto(ficha, R.id.subtitulo));
		assertEquals("Calle de la Luneta, 12", texto(ficha, R.id.direccion));
		assertEquals("93000 Tetuán", texto(ficha, R.id.cpostalylocalidad));
		assertEquals("956 123 456", texto(ficha, R.id.telefono));
		assertEquals("956 123 457", texto(ficha, R.id.fax));
		assertEquals("info@museoetnografico.example", texto(ficha, R.id.email));
		assertEquals("www.museoetnografico.example", texto(ficha, R.id.web));
		Bitmap foto = ((BitmapDrawable) ((ImageView) ficha.findViewById(R.id.imagen)).getDrawable()).getBitmap();
		// The shown bitmap is the first photo (red, fotos.orden 1) scaled.
		assertArrayEquals((byte[]) Global.lugarGlobal.getFotos().get(0),
				shadowOf(shadowOf(foto).getCreatedFromBitmap()).getCreatedFromBytes());

		// Historia (with audio), Horario and Descripción. A title that fits on one line shows the whole
		// text; Descripción has two paragraphs, so its title is cut to the label and gets the arrow.
		LinearLayout textos = (LinearLayout) ficha.findViewById(R.id.ly_cuarto);
		// One child per text that has content; the museum has three.
		assertEquals(3, textos.getChildCount());
		ViewGroup historia = fila(textos, 0);
		// Historia has audio, so its title row holds three views.
		assertEquals(3, historia.getChildCount());
		assertTrue(((TextView) historia.getChildAt(0)).getText().toString().startsWith("HISTORIA: El museo ocupa"));
		assertEquals(View.GONE, historia.getChildAt(2).getVisibility());
		// Horario has no audio, so its title row holds only the title and the arrow.
		assertEquals(2, fila(textos, 1).getChildCount());
		ViewGroup descripcion = fila(textos, 2);
		// The body of Descripción, hidden until its arrow is tapped.
		View cuerpo = ((ViewGroup) textos.getChildAt(2)).getChildAt(1);
		assertEquals("DESCRIPCIÓN: ", ((TextView) descripcion.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, cuerpo.getVisibility());
		descripcion.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, cuerpo.getVisibility());

		// The audio is written to a file named sonido in the external files dir. The shadow player
		// only plays sources registered with addMediaInfo, here as 2000 ms long with no
		// preparation delay.
		File sonido = new File(ficha.getExternalFilesDir(null).getPath() + "/sonido");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ficha, Uri.fromFile(sonido)),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		// Tapping the audio button writes the file, starts playback and opens the player dialog.
		historia.getChildAt(1).performClick();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		assertTrue(dialogo.isShowing());
		assertTrue(sonido.length() > 1);
		assertTrue(ficha.mp.isPlaying());
		View play = dialogo.findViewById(R.id.btnPlay);
		// btnPlay toggles between pause and play.
		play.performClick();
		assertFalse(ficha.mp.isPlaying());
		play.performClick();
		assertTrue(ficha.mp.isPlaying());
		// btnStop both stops the player and closes the dialog.
		dialogo.findViewById(R.id.btnStop).performClick();
		assertFalse(dialogo.isShowing());
		assertFalse(ficha.mp.isPlaying());

		ficha.findViewById(R.id.boton_telefono).performClick();
		Intent llamada = shadowOf(ficha).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		// The phone number is dialled as its digits only, without the spaces shown.
		assertEquals("tel:956123456", llamada.getDataString());
		ficha.findViewById(R.id.boton_email).performClick();
		Intent selector = shadowOf(ficha).getNextStartedActivity();
		// Mail goes through a chooser that wraps the mail intent as EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@museoetnografico.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		ficha.findViewById(R.id.boton_web).performClick();
		assertEquals("http://www.museoetnografico.example", shadowOf(ficha).getNextStartedActivity().getDataString());

		GoogleMap mapa = mapa(ficha, R.id.map);
		// Tapping the marker of the detail's own map starts a route to the place's coordinates.
		mapa.clickMarker(mapa.getMarkers().get(0));
		assertEquals("http://maps.google.com/maps?f=d&daddr=35.572217,-5.380324",
				shadowOf(ficha).getNextStartedActivity().getDataString());

		ficha.findViewById(R.id.Button4).performClick();
		// Button4 opens the full map screen with only this place's marker.
		MapaLugar mapaLugar = Arranque.abrir(ficha, MapaLugar.class);
		List<Marker> marcas = mapa(mapaLugar, R.id.mapa).getMarkers();
		assertEquals(1, marcas.size());
		assertEquals(35.572217, marcas.get(0).getPosition().latitude, 1e-9);
		assertEquals(-5.380324, marcas.get(0).getPosition().longitude, 1e-9);
	}

	@Test
	public void veredaSinContactoMuestraSusPuntosUnidos() {
		// The route place has no contact data, so all six contact rows are GONE.
		LugaresDetallados ficha = vereda(listaDeLaBusqueda());
		for (int fila : new int[] { R.id.ly_direccion, R.id.ly_cpostalylocalidad, R.id.ly_telefono, R.id.ly_fax,
				R.id.ly_email, R.id.ly_web }) {
			assertEquals(View.GONE, ficha.findViewById(fila).getVisibility());
		}

		ficha.findViewById(R.id.Button4).performClick();
		GoogleMap mapa = mapa(Arranque.abrir(ficha, MapaLugar.class), R.id.mapa);
		List<String> nombres = new ArrayList<String>();
		for (Marker m : mapa.getMarkers()) {
			nombres.add(m.getTitle());
		}
		// Markers follow the route's point order; the first is green and the next one red.
		assertEquals(List.of("Puente viejo", "Molino", "Playa"), nombres);
		assertEquals(BitmapDescriptorFactory.HUE_GREEN, mapa.getMarkers().get(0).getIcon().getHue(), 0);
		assertEquals(BitmapDescriptorFactory.HUE_RED, mapa.getMarkers().get(1).getIcon().getHue(), 0);
		// One polyline joins all three points in that same order.
		assertEquals(1, mapa.getPolylines().size());
		assertEquals(3, mapa.getPolylines().get(0).getPoints().size());
		assertEquals(35.589, mapa.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
	}

	@Test
	public void webSeguraYReproductorLiberadoAlCerrar() {
		ListaLugares lugares = listaDeLaBusqueda();
		ListView lista = (ListView) lugares.findViewById(R.id.list);
		shadowOf(lista).populateItems();
		lista.getChildAt(0).findViewById(R.id.flecha).performClick();
		ActivityController<LugaresDetallados> c = Robolectric.buildActivity(LugaresDetallados.class,
				shadowOf(lugares).getNextStartedActivity()).setup();
		LugaresDetallados ficha = c.get();

		// The button reads Global.lugarGlobal when tapped, so changing it after the screen is
		// built is enough; an address that already has a scheme is passed on unchanged.
		Global.lugarGlobal.setWeb("https://www.museoetnografico.example");
		ficha.findViewById(R.id.boton_web).performClick();
		assertEquals("https://www.museoetnografico.example", shadowOf(ficha).getNextStartedActivity().getDataString());

		MediaPlayer mp = ficha.mp;
		// Destroying the screen releases the player, which the shadow reports as END.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void veredaConCoordenadasMuestraSuPunto() {
		ListaLugares lista = listaDeLaBusqueda();
		// Opens the copy of the database that lanzar made in the external files dir.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(lista.getExternalFilesDir(null), Global.dirBD).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		// Gives place 17 coordinates of its own; the map then shows that single point instead of
		// its route points.
		db.execSQL("UPDATE lugares SET latitud=35.589, longitud=-5.31 WHERE clave=17");
		db.close();
		LugaresDetallados ficha = vereda(lista);

		ficha.findViewById(R.id.Button4).performClick();
		List<Marker> marcas = mapa(Arranque.abrir(ficha, MapaLugar.class), R.id.mapa).getMarkers();
		assertEquals(1, marcas.size());
		assertEquals(35.589, marcas.get(0).getPosition().latitude, 1e-9);
	}

	@Test
	public void extraeTelefonoDeTomaNueveDigitosONada() {
		// extraeTelefonoDe needs no activity lifecycle, so a bare instance is enough.
		LugaresDetallados ficha = new LugaresDetallados();
		// Separators are dropped and the first nine digits are taken, so in the second case only
		// the first number is kept.
		assertEquals("958123456", ficha.extraeTelefonoDe("Tel. 958 12 34 56"));
		assertEquals("958123456", ficha.extraeTelefonoDe("958-123-456 / 958 999 999"));
		// Eight digits, no digits or an empty string all give null.
		assertNull(ficha.extraeTelefonoDe("958 12 34 5"));
		assertNull(ficha.extraeTelefonoDe("sin teléfono"));
		assertNull(ficha.extraeTelefonoDe(""));
	}

	/** Main → Búsquedas → the first saved search (places within 1 km of the hotel) → ListaLugares. */
	private static ListaLugares listaDeLaBusqueda() {
		// Button 1 of the menu opens the saved searches.
		ListaBusquedas busquedas = Arranque.menu(Arranque.lanzar(), 1, ListaBusquedas.class);
		ListView lista = (ListView) busquedas.findViewById(R.id.list);
		shadowOf(lista).populateItems();
		// Row 0 is the first saved search; tapping the row itself, not an arrow, opens its result
		// list.
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		return Arranque.abrir(busquedas, ListaLugares.class);
	}

	/** Taps the arrow of row fila in ListaLugares and opens LugaresDetallados. */
	private static LugaresDetallados abrirFicha(ListaLugares lugares, int fila) {
		ListView lista = (ListView) lugares.findViewById(R.id.list);
		shadowOf(lista).populateItems();
		lista.getChildAt(fila).findViewById(R.id.flecha).performClick();
		return Arranque.abrir(lugares, LugaresDetallados.class);
	}

	/** Searches the list by name for "martil" and opens the route place 17, Vereda del Río Martil. */
	private static LugaresDetallados vereda(ListaLugares lista) {
		lista.findViewById(R.id.Button4).performClick();
		EditText texto = (EditText) lista.findViewById(R.id.listas_mod1_textView2);
		texto.setText("martil");
		texto.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Row 1 of the filtered result is the route place, which the title check confirms.
		LugaresDetallados ficha = abrirFicha(lista, 1);
		assertEquals("Vereda del Río Martil", texto(ficha, R.id.titulo));
		return ficha;
	}

	/** The title row (title, audio button if any, arrow) of text i. */
	private static ViewGroup fila(LinearLayout textos, int i) {
		// Each text block holds its title row at index 0 and its body at index 1.
		return (ViewGroup) ((ViewGroup) textos.getChildAt(i)).getChildAt(0);
	}
}
