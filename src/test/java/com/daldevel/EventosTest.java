/*
 * Exercises the events screens against the sample database that lanzar copies on first run. It
 * covers the event list with its name, type and municipality searches, the detail screen with its
 * web and map intents, the monthly calendar, and picking an event for a plan. Each test starts the
 * app anew through Arranque and walks the menus to the screen it needs. Expected lists and day
 * counts are computed from EVENTOS and today's date, so the tests keep working as events end.
 * Several tests set or read static Global fields, which carry the chosen event and the list's
 * selection mode between activities.
 */
package com.daldevel;

import static com.daldevel.Arranque.mapa;
import static com.daldevel.Arranque.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventosTest {

	private static final String CERAMICA = "Exposición de cerámica tradicional";
	private static final String TEATRO = "Festival de teatro de calle";
	private static final String CONCIERTO = "Concierto de música andalusí";
	/** The sample events' names, first and last days (turgranada.sql), by last day; event 4 ended in 2021. */
	private static final String[][] EVENTOS = { { CERAMICA, "2025-06-01", "2098-12-31" },
			{ TEATRO, "2026-01-01", "2099-06-30" }, { CONCIERTO, "2020-01-01", "2099-12-31" } };

	@Test
	public void listaBuscaPorNombreTipoYMunicipioYAbreElEvento() {
		Main main = Arranque.lanzar();
		ListaEventos lista = Arranque.menu(main, 3, ListaEventos.class);
		// Running and coming events, by end date; the one that ended in 2021 is left out.
		assertEquals(vigentes(), nombres(lista));

		// The same field serves every search mode; the buttons only change what it searches and
		// its hint.
		EditText texto = (EditText) lista.findViewById(R.id.listas_mod1_textView2);
		// Upper case with no accent still finds "música", so the name search ignores case and
		// accents.
		buscar(texto, "MUSICA");
		assertEquals(Arrays.asList(CONCIERTO), nombres(lista));

		lista.findViewById(R.id.Button3).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter tipos = dialogo.getListView().getAdapter();
		assertEquals(3, tipos.getCount());
		// The type is picked by its label, not by its position, so the order of the three types
		// does not matter.
		for (int i = 0; i < tipos.getCount(); i++)
			if (tipos.getItem(i).equals("Exposiciones"))
				shadowOf(dialogo).clickOnItem(i);
		assertEquals(Arrays.asList(CERAMICA), nombres(lista));

		// Button4 switches the field to municipality search, which the changed hint shows.
		lista.findViewById(R.id.Button4).performClick();
		assertEquals(lista.getString(R.string.Teclee_parte_municipio), texto.getHint().toString());
		buscar(texto, "martil");
		assertEquals(Arrays.asList(), nombres(lista));
		// Every running sample event is in Tetuán, and the full result shows that a municipality
		// search no longer applies the Exposiciones type filter.
		buscar(texto, "tetuan");
		assertEquals(vigentes(), nombres(lista));

		// While all three events are running, row 2 is the concert, the last by end date; its
		// arrow opens the detail and sets Global.eventoGlobal.
		fila(lista, 2).findViewById(R.id.flecha).performClick();
		Arranque.abrir(lista, EventosDetallados.class);
		assertEquals(CONCIERTO, Global.eventoGlobal.nombre);
	}

	@Test
	public void detalleMuestraElEventoAbreSuMapaYSuWeb() {
		EventosDetallados detalle = abrirDetalle(2);

		assertEquals(CONCIERTO, texto(detalle, R.id.tituloEventos));
		assertEquals("Conciertos en Tetuán", texto(detalle, R.id.subtituloEventos));
		assertEquals("Teatro Español", texto(detalle, R.id.lugarEventos));
		assertEquals("21:00", texto(detalle, R.id.horaEventos));
		assertEquals("10 €", texto(detalle, R.id.precioEventos));
		assertEquals("01/01/2020 a 31/12/2099", texto(detalle, R.id.fechasEventos));
		assertEquals("www.tetuancultura.example", texto(detalle, R.id.webEventos));
		ImageView foto = (ImageView) detalle.findViewById(R.id.imagenEventos);
		assertEquals(View.VISIBLE, foto.getVisibility());
		assertNotNull(foto.getDrawable());
		LinearLayout textos = (LinearLayout) detalle.findViewById(R.id.ly_cuartoEventos);
		assertEquals("DESCRIPCIÓN: Orquesta de laúdes y violines con cantores de la ciudad.",
				((TextView) textos.getChildAt(0)).getText().toString());

		detalle.findViewById(R.id.boton_webEventos).performClick();
		Intent web = shadowOf(detalle).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.tetuancultura.example", web.getDataString());

		detalle.findViewById(R.id.Button4).performClick();
		// Button4 opens the event's own map with a single marker at its stored coordinates.
		MapaEvento mapaEvento = Arranque.abrir(detalle, MapaEvento.class);
		GoogleMap mapa = mapa(mapaEvento, R.id.mapa);
		assertEquals(1, mapa.getMarkers().size());
		Marker marcador = mapa.getMarkers().get(0);
		assertEquals(35.57389, marcador.getPosition().latitude, 1e-9);
		assertEquals(-5.37846, marcador.getPosition().longitude, 1e-9);
		// Tapping the marker starts a Google Maps route with daddr set to latitude,longitude.
		mapa.clickMarker(marcador);
		Intent ruta = shadowOf(mapaEvento).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ruta.getAction());
		assertEquals("http://maps.google.com/maps?f=d&daddr=35.57389,-5.37846", ruta.getDataString());
	}

	@Test
	public void detalleOcultaLosCamposVaciosYElMapaSinCoordenadas() {
		// Row 1 is the street theatre, whose hour, price, web and third block are empty in the
		// sample data and which has no coordinates.
		EventosDetallados detalle = abrirDetalle(1);

		assertEquals(TEATRO, texto(detalle, R.id.tituloEventos));
		assertEquals("Plazas de la medina", texto(detalle, R.id.lugarEventos));
		assertEquals(View.VISIBLE, detalle.findViewById(R.id.ly_lugarEventos).getVisibility());
		assertEquals(View.VISIBLE, detalle.findViewById(R.id.ly_fechasEventos).getVisibility());
		for (int oculto : new int[] { R.id.ly_horaEventos, R.id.ly_precioEventos, R.id.ly_webEventos,
				R.id.ly_terceroEventos })
			assertEquals(View.GONE, detalle.findViewById(oculto).getVisibility());
		// Without coordinates the map button is INVISIBLE rather than GONE, so it still takes its
		// space in the layout.
		assertEquals(View.INVISIBLE, detalle.findViewById(R.id.Button4).getVisibility());
	}

	@Test
	public void calendarioCuentaLosEventosDeCadaDiaYCambiaDeMes() {
		Main main = Arranque.lanzar();
		ListaEventos lista = Arranque.menu(main, 3, ListaEventos.class);
		// As the plan screen leaves it: the list's calendar button must switch to events.
		Global.tipoCalendario = "PuntosPlan";
		Global.plan = null;
		lista.findViewById(R.id.Button5).performClick();
		SimpleCalendarViewActivity calendario = Arranque.abrir(lista, SimpleCalendarViewActivity.class);

		// The calendar opens on today's month; one step forward and two back end on the month
		// before it.
		LocalDate mes = LocalDate.now().withDayOfMonth(1);
		comprobarMes(calendario, mes);
		calendario.findViewById(R.id.nextMonth).performClick();
		comprobarMes(calendario, mes.plusMonths(1));
		calendario.findViewById(R.id.prevMonth).performClick();
		calendario.findViewById(R.id.prevMonth).performClick();
		comprobarMes(calendario, mes.minusMonths(1));

		// Tapping a day shows its date and count.
		GridView rejilla = (GridView) calendario.findViewById(R.id.calendar);
		LocalDate dia = mes.minusMonths(1).withDayOfMonth(15);
		// The index is seven weekday headers, then one blank per weekday before the 1st, then 14
		// for day 15; for a month starting on a Wednesday (value 3) that gives 7 + 2 + 14 = 23.
		int posicion = 7 + dia.withDayOfMonth(1).getDayOfWeek().getValue() - 1 + 14;
		rejilla.getAdapter().getView(posicion, null, rejilla).findViewById(R.id.calendar_day_gridcell).performClick();
		// The label is the date as dd/MM/yyyy followed by that day's event count in brackets.
		assertEquals(dia.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " (" + eventosDelDia(dia) + ")",
				texto(calendario, R.id.selectedDayMonthYear));

		// Weeks start on Monday: a month that starts on a Sunday has six blank cells, on a Monday none.
		for (LocalDate m : new LocalDate[] { LocalDate.of(2029, 4, 1), LocalDate.of(2029, 10, 1) }) {
			// The month is passed zero-based, hence getMonthValue() - 1, and mostrarMes redraws
			// the grid from it.
			calendario.mes.set(m.getYear(), m.getMonthValue() - 1, 1);
			calendario.mostrarMes();
			assertEquals(m.getDayOfWeek() == DayOfWeek.SUNDAY ? 6 : 0, comprobarMes(calendario, m));
		}
	}

	@Test
	public void elegirEventoParaUnPlanLoDevuelveYCierra() {
		// Cleared first so the assertion below can only see this test's choice.
		Global.eventoSeleccionado = null;
		Main main = Arranque.lanzar();
		Planes planes = Arranque.menu(main, 4, Planes.class);
		ListView lista = (ListView) planes.findViewById(R.id.list);
		// The first plan opens its point list; Button3 there opens a dialog whose Button2 starts
		// the event list to choose from.
		shadowOf(lista).performItemClick(0);
		ListaPuntosPlan plan = Arranque.abrir(planes, ListaPuntosPlan.class);
		plan.findViewById(R.id.Button3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Button2).performClick();
		ListaEventos eventos = Arranque.abrir(plan, ListaEventos.class);

		// In this mode, tapping the theatre row hands it back through Global.eventoSeleccionado
		// and closes the list instead of opening the detail.
		pulsarFila(eventos, 1);
		assertTrue(eventos.isFinishing());
		assertEquals(TEATRO, Global.eventoSeleccionado.nombre);
		// The selection flags are back at their browse values once the choice is made.
		assertTrue(Global.sePermiteBusquedaAvanzada);
		assertFalse(Global.sePermiteSeleccionar);
		assertTrue(Global.sePermiteSeleccionarSinCoordenadas);
	}

	@Test
	public void eventoSinUbicacionNoSeEligeSiSeExigenCoordenadas() {
		Global.eventoSeleccionado = null;
		Main main = Arranque.lanzar();
		// The flags are set by hand to a selection mode that requires coordinates, which the
		// theatre event lacks.
		Global.sePermiteBusquedaAvanzada = false;
		Global.sePermiteSeleccionar = true;
		Global.sePermiteSeleccionarSinCoordenadas = false;
		main.findViewById(R.id.principal_Boton3).performClick();
		// The controller is kept so the activity can be taken through pause, stop and destroy
		// afterwards.
		ActivityController<ListaEventos> controlador = Robolectric
				.buildActivity(ListaEventos.class, shadowOf(main).getNextStartedActivity()).setup();
		ListaEventos eventos = controlador.get();

		pulsarFila(eventos, 1);
		// The refusal comes as a toast; the list stays open and nothing is chosen.
		assertEquals(eventos.getString(R.string.Evento_sin_ubicacion), ShadowToast.getTextOfLatestToast());
		assertFalse(eventos.isFinishing());
		assertNull(Global.eventoSeleccionado);

		// Leaving without a choice restores the browse flags.
		controlador.pause().stop().destroy();
		// Destroying the list without a choice leaves the same browse values as a completed choice
		// does.
		assertTrue(Global.sePermiteBusquedaAvanzada);
		assertFalse(Global.sePermiteSeleccionar);
		assertTrue(Global.sePermiteSeleccionarSinCoordenadas);
	}

	private static EventosDetallados abrirDetalle(int fila) {
		Main main = Arranque.lanzar();
		ListaEventos lista = Arranque.menu(main, 3, ListaEventos.class);
		// Tapping the row's arrow, not the row itself, opens the detail screen.
		fila(lista, fila).findViewById(R.id.flecha).performClick();
		return Arranque.abrir(lista, EventosDetallados.class);
	}

	/**
	 * Checks the month shown against the sample data: title, weekday header, blank cells before
	 * the 1st (weeks start on Monday) and each day's number of events. Returns the blank cells.
	 */
	private static int comprobarMes(SimpleCalendarViewActivity calendario, LocalDate mes) {
		// Midnight in the default zone, so that SimpleDateFormat with the default locale gives the
		// month and year the calendar title should show.
		Date primero = Date.from(mes.atStartOfDay(ZoneId.systemDefault()).toInstant());
		assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(primero),
				texto(calendario, R.id.currentMonth));
		GridView rejilla = (GridView) calendario.findViewById(R.id.calendar);
		ListAdapter celdas = rejilla.getAdapter();
		// ISO weekday numbers run from Monday 1 to Sunday 7, so a month starting on a Sunday has 6
		// blanks and one starting on a Monday has none.
		int blancos = mes.getDayOfWeek().getValue() - 1;
		// Headers, blanks and days make up every cell; for a 30-day month starting on a Sunday
		// that is 7 + 6 + 30 = 43.
		assertEquals(7 + blancos + mes.lengthOfMonth(), celdas.getCount());
		assertEquals("Lunes", ((TextView) celdas.getView(0, null, rejilla)).getText().toString());
		assertEquals("Domingo", ((TextView) celdas.getView(6, null, rejilla)).getText().toString());
		// Blank cells stay in the grid as INVISIBLE views.
		for (int i = 0; i < blancos; i++)
			assertEquals(View.INVISIBLE, celdas.getView(7 + i, null, rejilla).getVisibility());
		for (int d = 1; d <= mes.lengthOfMonth(); d++) {
			View celda = celdas.getView(7 + blancos + d - 1, null, rejilla);
			assertEquals(View.VISIBLE, celda.getVisibility());
			assertEquals(String.valueOf(d), texto(celda, R.id.calendar_day_gridcell));
			int n = eventosDelDia(mes.withDayOfMonth(d));
			// A day without events shows an empty count, not 0; the message names the day that
			// failed.
			assertEquals(mes + " " + d, n > 0 ? String.valueOf(n) : "", texto(celda, R.id.num_events_per_day));
		}
		return blancos;
	}

	/** The sample events that have not ended today, in the list's order (by end date). */
	private static List<String> vigentes() {
		// An event counts while today is on or before its last day; EVENTOS is already in the
		// list's order, so nothing is sorted here.
		List<String> nombres = new ArrayList<String>();
		for (String[] e : EVENTOS)
			if (!LocalDate.now().isAfter(LocalDate.parse(e[2])))
				nombres.add(e[0]);
		return nombres;
	}

	/** How many of those are running on that day. */
	private static int eventosDelDia(LocalDate dia) {
		int n = 0;
		for (String[] e : EVENTOS)
			if (vigentes().contains(e[0]) && !dia.isBefore(LocalDate.parse(e[1])) && !dia.isAfter(LocalDate.parse(e[2])))
				n++;
		return n;
	}

	private static void buscar(EditText texto, String buscado) {
		texto.setText(buscado);
		// Sends the keyboard's search action, the way a user submits the field.
		texto.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static View fila(ListaEventos lista, int fila) {
		return Arranque.fila((ListView) lista.findViewById(R.id.list), fila);
	}

	private static void pulsarFila(ListaEventos lista, int fila) {
		ListView list = (ListView) lista.findViewById(R.id.list);
		// Passes the laid-out row, its position, and the position again as the id.
		list.performItemClick(fila(lista, fila), fila, fila);
	}

	private static List<String> nombres(ListaEventos lista) {
		ListView list = (ListView) lista.findViewById(R.id.list);
		// Rows exist only after populateItems, so the titles are read from what the list shows
		// rather than from its adapter.
		shadowOf(list).populateItems();
		List<String> nombres = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			nombres.add(texto(list.getChildAt(i), R.id.titulo));
		return nombres;
	}
}
