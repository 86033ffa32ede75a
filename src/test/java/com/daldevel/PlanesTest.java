/*
 * Exercises plans: the plan list with its create and delete modes, and the plan screen. On the
 * plan screen, places, events and routes are added, points get a start and a duration, dated
 * points shift together, the calendar counts them per day and delete mode removes them. Most
 * checks read puntosPlanes straight from the app's database copy through filas(PUNTOS), so they
 * see what was stored rather than what is drawn. Controllers are kept so that pause, stop, restart
 * and resume stand for going to a picker and coming back, which is when the plan screen reloads.
 * The sample plan, clave 1, holds place 10, event 1 and the undated route 4.
 */
package com.daldevel;

import static com.daldevel.Arranque.fila;
import static com.daldevel.Arranque.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlanesTest {

	/**
	 * Ordering by type and then key keeps the string the same whatever the insert order. As the
	 * added names show, tipoPunto 1 is a place, 3 a route and 4 an event.
	 */
	private static final String PUNTOS = "SELECT tipoPunto, clavePunto, desde, hasta FROM puntosPlanes WHERE clavePlan=1 ORDER BY tipoPunto, clavePunto";

	@Test
	public void planesSeCreanAbrenYBorran() {
		// Menu button 4 opens Planes, which starts with the single sample plan.
		Planes planes = Arranque.menu(Arranque.lanzar(), 4, Planes.class);
		ListView lista = planes.findViewById(R.id.list);
		assertEquals("Planes", ((TextView) planes.findViewById(R.id.listas_textView1)).getText().toString());
		assertEquals(1, lista.getAdapter().getCount());

		// Closed without a name, the dialog adds nothing.
		planes.findViewById(R.id.Button1).performClick();
		// Cancelling the new-plan dialog without a name must leave the list as it was.
		ShadowDialog.getLatestDialog().cancel();
		Arranque.idle();
		assertEquals(1, lista.getAdapter().getCount());

		planes.findViewById(R.id.Button1).performClick();
		EditText nombre = ShadowDialog.getLatestDialog().findViewById(R.id.nombreNuevoPlan);
		nombre.setText("Viaje");
		// The IME done action on the name field creates the plan, and the new plan is listed
		// first.
		nombre.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Arranque.idle();
		assertEquals("Viaje", texto(fila(lista, 0), R.id.sentencia));
		assertEquals("Fin de semana en Tetuán", texto(fila(lista, 1), R.id.sentencia));

		lista.performItemClick(fila(lista, 0), 0, 0);
		// The new plan gets clave 2, after the sample's 1.
		assertEquals(2, Global.plan.clave);
		assertEquals("Viaje", texto(Arranque.abrir(planes, ListaPuntosPlan.class), R.id.listas_textView1));

		Button eliminar = planes.findViewById(R.id.Button2);
		// Eliminar toggles delete mode: its label turns to OK and the add button is hidden.
		eliminar.performClick();
		assertEquals("OK", eliminar.getText().toString().trim());
		assertEquals(View.GONE, planes.findViewById(R.id.Button1).getVisibility());
		// In delete mode a row's arrow deletes that plan, and its localized text rows,
		// claveTipoObjeto 5, go with it.
		fila(lista, 0).findViewById(R.id.flecha).performClick();
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("1", filas("SELECT clave FROM planes"));
		assertEquals("1", filas("SELECT claveObjeto FROM infoLocalizada WHERE claveTipoObjeto=5"));

		eliminar.performClick();
		assertEquals("Eliminar", eliminar.getText().toString());
		assertEquals(View.VISIBLE, planes.findViewById(R.id.Button1).getVisibility());
		// Out of delete mode, a tap opens the plan again.
		lista.performItemClick(fila(lista, 0), 0, 0);
		assertEquals(1, Global.plan.clave);
		assertEquals(ListaPuntosPlan.class.getName(),
				shadowOf(planes).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void seAnadenLugarEventoYRutaDesdeSusListas() {
		ActivityController<ListaPuntosPlan> plan = abrirPlan1();
		ListaPuntosPlan a = plan.get();

		anadir(plan, R.id.Button1);
		// The place picker is prepared with centre type 4 in Global.busqueda.
		assertEquals(4, Global.busqueda.getTipoCentro());
		ListaLugares lugares = Arranque.abrir(a, ListaLugares.class);
		EditText buscar = lugares.findViewById(R.id.listas_mod1_textView2);
		buscar.setText("puerta");
		buscar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView listaLugares = lugares.findViewById(R.id.list);
		// Tapping the first match adds that place, clave 12, to the plan.
		listaLugares.performItemClick(fila(listaLugares, 0), 0, 0);
		volver(plan);

		anadir(plan, R.id.Button2);
		ListaEventos eventos = Arranque.abrir(a, ListaEventos.class);
		ListView listaEventos = eventos.findViewById(R.id.list);
		listaEventos.performItemClick(fila(listaEventos, 0), 0, 0);
		volver(plan);

		anadir(plan, R.id.Button3);
		ListaRutas rutas = Arranque.abrir(a, ListaRutas.class);
		// Groups: no zone (route 4), then Tetuán (route 1 first).
		((ExpandableListView) rutas.findViewById(R.id.ExpList)).performItemClick(null, 3, 0);
		volver(plan);

		// New points are stored with a null start and end, which filas prints as null.
		assertEquals("1,10,2027-03-06 10:00,2027-03-06 12:00;1,12,null,null;3,1,null,null;3,4,null,null;"
				+ "4,1,2027-03-06 21:00,2027-03-06 23:00;4,3,null,null", filas(PUNTOS));
		ListView lista = a.findViewById(R.id.list);
		assertEquals(6, lista.getAdapter().getCount());
		int nuevos = 0;
		for (int i = 0; i < 6; i++) {
			View v = fila(lista, i);
			String nombre = texto(v, R.id.titulo);
			if (nombre.equals("Puerta de la Reina") || nombre.equals("Exposición de cerámica tradicional")
					|| nombre.equals("Ruta de los monumentos")) {
				nuevos++;
				// Unscheduled rows invite the user to schedule them and still get an icon.
				assertEquals("Pulse para programar", texto(v, R.id.texto));
				assertNotNull(nombre, ((ImageView) v.findViewById(R.id.list_image)).getDrawable());
			}
		}
		assertEquals(3, nuevos);
	}

	@Test
	public void programarUnPuntoGuardaDesdeHastaYReordena() {
		ActivityController<ListaPuntosPlan> plan = abrirPlan1();
		ListaPuntosPlan a = plan.get();
		ListView lista = a.findViewById(R.id.list);
		// Undated points come first in the list, and the rest follow by start.
		assertEquals("Paseo por la medina", texto(fila(lista, 0), R.id.titulo));

		lista.performItemClick(fila(lista, 0), 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		DatePicker fecha = d.findViewById(R.id.datePicker1);
		TimePicker hora = d.findViewById(R.id.timePicker1);
		Spinner duracion = d.findViewById(R.id.spinnerDuracion);
		// An undated point starts where the last point ends, for one hour.
		assertEquals("2027-2-6 23:0 3", fecha.getYear() + "-" + fecha.getMonth() + "-" + fecha.getDayOfMonth()
				+ " " + hora.getHour() + ":" + hora.getMinute() + " " + duracion.getSelectedItemPosition());
		fecha.updateDate(2027, 2, 7);
		hora.setHour(9);
		hora.setMinute(30);
		duracion.setSelection(5);
		// Dismissing the dialog is what saves: 09:30 plus position 5, two hours, is stored as an
		// end of 11:30.
		d.dismiss();
		Arranque.idle();

		assertEquals("1,10,2027-03-06 10:00,2027-03-06 12:00;3,4,2027-03-07 09:30,2027-03-07 11:30;"
				+ "4,1,2027-03-06 21:00,2027-03-06 23:00", filas(PUNTOS));
		String[] nombres = { "Museo Etnográfico", "Concierto de música andalusí", "Paseo por la medina" };
		Class<?>[] detalles = { LugaresDetallados.class, EventosDetallados.class, RutasDetalladas.class };
		// Each row's arrow opens the detail screen for its own kind of point.
		for (int i = 0; i < 3; i++) {
			View v = fila(lista, i);
			assertEquals(nombres[i], texto(v, R.id.titulo));
			v.findViewById(R.id.flecha).performClick();
			assertEquals(detalles[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// Now dated later than the others, the route has moved to the last row.
		assertEquals("07/03/2027 09:30 a 07/03/2027 11:30", texto(fila(lista, 2), R.id.texto));
	}

	@Test
	public void laDuracionElegidaEsLaGuardadaOLaSiguienteMayor() {
		ActivityController<ListaPuntosPlan> plan = abrirPlan1();
		ListView lista = plan.get().findViewById(R.id.list);
		// Row 1 is place 10, 10:00 to 12:00: exactly two hours.
		lista.performItemClick(fila(lista, 1), 1, 1);
		// Two hours is position 5.
		assertEquals(5, ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinnerDuracion))
				.getSelectedItemPosition());
		ShadowDialog.getLatestDialog().dismiss();
		Arranque.idle();

		// 2 h 50 min is not offered: three hours is.
		SQLiteDatabase bd = bd();
		// With the end at 12:50 the point lasts 2 h 50 min, so the spinner takes the next longer
		// entry at position 6.
		bd.execSQL("UPDATE puntosPlanes SET hasta='2027-03-06 12:50' WHERE clavePlan=1 AND clavePunto=10 AND tipoPunto=1");
		bd.close();
		// Pausing and resuming makes the plan screen read the changed end from the database.
		plan.pause().resume();
		Arranque.idle();
		lista.performItemClick(fila(lista, 1), 1, 1);
		assertEquals(6, ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinnerDuracion))
				.getSelectedItemPosition());
	}

	@Test
	public void cambiarFechasDesplazaLosPuntosFechadosYDejaLosDemas() {
		ListaPuntosPlan a = abrirPlan1().get();
		a.findViewById(R.id.Button1).performClick();
		// Button1 opens a date dialog set to the day of the first dated point.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker fecha = d.getDatePicker();
		assertEquals("2027-2-6", fecha.getYear() + "-" + fecha.getMonth() + "-" + fecha.getDayOfMonth());
		fecha.updateDate(2027, 2, 8);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Arranque.idle();

		// Moving that day from 6 to 8 moves every dated point two days later and keeps its times;
		// route 4, undated, stays null.
		assertEquals("1,10,2027-03-08 10:00,2027-03-08 12:00;3,4,null,null;4,1,2027-03-08 21:00,2027-03-08 23:00",
				filas(PUNTOS));
		assertEquals("08/03/2027 21:00 a 08/03/2027 23:00", texto(fila(a.findViewById(R.id.list), 2), R.id.texto));

		// Place 10 moves to the 9th, so the event is the first dated point: it goes to the day picked next.
		ListView lista = a.findViewById(R.id.list);
		lista.performItemClick(fila(lista, 1), 1, 1);
		Dialog p = ShadowDialog.getLatestDialog();
		((DatePicker) p.findViewById(R.id.datePicker1)).updateDate(2027, 2, 9);
		p.dismiss();
		Arranque.idle();
		a.findViewById(R.id.Button1).performClick();
		d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.getDatePicker().updateDate(2027, 2, 10);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Arranque.idle();
		// The shift is the picked day minus the first dated point's day. The event, first on day
		// 8, goes to 10, so the shift is 2 and place 10 goes from day 9 to 11.
		assertEquals("1,10,2027-03-11 10:00,2027-03-11 12:00;3,4,null,null;4,1,2027-03-10 21:00,2027-03-10 23:00",
				filas(PUNTOS));
	}

	@Test
	public void elCalendarioCuentaLosPuntosDelPlanPorDia() {
		// Clearing tipoCalendario first shows that Button2 is what sets it.
		Global.tipoCalendario = "";
		ListaPuntosPlan a = abrirPlan1().get();
		a.findViewById(R.id.Button2).performClick();
		assertEquals("PuntosPlan", Global.tipoCalendario);
		SimpleCalendarViewActivity cal = Arranque.abrir(a, SimpleCalendarViewActivity.class);
		Calendar hoy = Calendar.getInstance();
		// This counts the months between today and the plan's month; the calendar is then paged
		// that many times forward or back.
		int meses = (2027 - hoy.get(Calendar.YEAR)) * 12 + Calendar.MARCH - hoy.get(Calendar.MONTH);
		for (int i = Math.abs(meses); i > 0; i--)
			cal.findViewById(meses > 0 ? R.id.nextMonth : R.id.prevMonth).performClick();

		GridView rejilla = cal.findViewById(R.id.calendar);
		StringBuilder cuentas = new StringBuilder();
		// The first seven cells are skipped. Of the rest, only visible cells showing a count are
		// collected, as day:count.
		for (int i = 7; i < rejilla.getAdapter().getCount(); i++) {
			View v = rejilla.getAdapter().getView(i, null, rejilla);
			String n = texto(v, R.id.num_events_per_day);
			if (v.getVisibility() == View.VISIBLE && !n.isEmpty())
				cuentas.append(texto(v, R.id.calendar_day_gridcell)).append(':').append(n).append(' ');
		}
		// Place 10 and event 1 on 6 March; route 4 has no date.
		assertEquals("6:2", cuentas.toString().trim());
	}

	@Test
	public void losPuntosSeBorranEnModoBorrar() {
		ListaPuntosPlan a = abrirPlan1().get();
		ListView lista = a.findViewById(R.id.list);
		Button eliminar = a.findViewById(R.id.Button4);
		// Button4 switches to delete mode: its label becomes OK, the add button is hidden and row
		// arrows show the delete icon.
		eliminar.performClick();
		assertEquals("OK", eliminar.getText().toString().trim());
		assertEquals(View.GONE, a.findViewById(R.id.Button3).getVisibility());
		ImageView boton = fila(lista, 0).findViewById(R.id.flecha);
		assertEquals(R.drawable.delete, shadowOf(boton.getDrawable()).getCreatedFromResId());
		// Row 0 is the undated route 4; deleting it leaves the place and the event.
		boton.performClick();

		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("1,10,2027-03-06 10:00,2027-03-06 12:00;4,1,2027-03-06 21:00,2027-03-06 23:00", filas(PUNTOS));
		eliminar.performClick();
		assertEquals("Eliminar", eliminar.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Button3).getVisibility());
	}

	@Test
	public void unEventoSinFechasSeAbreDesdeElPlan() {
		ListaPuntosPlan a = abrirPlan1().get();
		SQLiteDatabase bd = bd();
		// Event 1 loses both of its dates in the database before its detail screen opens.
		bd.execSQL("UPDATE eventos SET desde=NULL, hasta=NULL WHERE clave=1");
		bd.close();
		View fila = fila(a.findViewById(R.id.list), 2);
		assertEquals("Concierto de música andalusí", texto(fila, R.id.titulo));
		fila.findViewById(R.id.flecha).performClick();
		EventosDetallados detalles = Arranque.abrir(a, EventosDetallados.class);
		// With no dates, the detail screen hides the dates block.
		assertEquals(View.GONE, detalles.findViewById(R.id.ly_fechasEventos).getVisibility());
	}

	/** Main → Planes → tap the sample plan; returns the plan screen's controller. */
	private static ActivityController<ListaPuntosPlan> abrirPlan1() {
		Planes planes = Arranque.menu(Arranque.lanzar(), 4, Planes.class);
		ListView lista = planes.findViewById(R.id.list);
		// At this point the sample plan is the only row.
		lista.performItemClick(fila(lista, 0), 0, 0);
		Intent intent = shadowOf(planes).getNextStartedActivity();
		assertEquals(ListaPuntosPlan.class.getName(), intent.getComponent().getClassName());
		ActivityController<ListaPuntosPlan> plan = Robolectric.buildActivity(ListaPuntosPlan.class, intent).setup();
		Arranque.idle();
		assertEquals(1, Global.plan.clave);
		return plan;
	}

	/** Add button, then the dialog's button for a place, an event or a route; the plan screen goes to the back. */
	private static void anadir(ActivityController<ListaPuntosPlan> plan, int boton) {
		plan.get().findViewById(R.id.Button3).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(boton).performClick();
		// Stopping the plan screen stands for the picker covering it.
		plan.pause().stop();
	}

	/** The picker has finished: the plan screen comes back to the front. */
	private static void volver(ActivityController<ListaPuntosPlan> plan) {
		// Restarting runs the plan screen's return path, where it reloads its points.
		plan.restart().start().resume();
		Arranque.idle();
	}

	private static SQLiteDatabase bd() {
		// Opens the app's own copy read-write; every caller must close it.
		return SQLiteDatabase.openDatabase(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
				"turgranada.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** Rows of a query, columns joined by "," and rows by ";". */
	private static String filas(String sql) {
		SQLiteDatabase bd = bd();
		Cursor c = bd.rawQuery(sql, null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			if (s.length() > 0)
				s.append(';');
			for (int i = 0; i < c.getColumnCount(); i++)
				s.append(i > 0 ? "," : "").append(c.getString(i));
		}
		c.close();
		bd.close();
		return s.toString();
	}
}
