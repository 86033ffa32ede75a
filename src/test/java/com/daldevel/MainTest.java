/*
 * Checks Main's start-up. On first launch the bundled database is copied to external files as
 * turgranada.sqlite, the lodging point is stored both in preferences and in Global, and the six
 * menu buttons start their screens. A second case covers preferences that mark an earlier start
 * while no database file exists. A third covers leaving Main while the copy is still queued.
 */
package com.daldevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Entry i is the screen that button principal_Boton(i+1) is expected to start.
	 */
	private static final Class<?>[] PANTALLAS = { ListaBusquedas.class, Mapa.class, ListaEventos.class,
			Planes.class, ListaRutas.class, Ajustes.class };

	@Test
	public void primerArranqueCopiaLaBaseYAbreCadaPantalla() {
		Main main = Arranque.lanzar();

		File copia = new File(main.getExternalFilesDir(null), "turgranada.sqlite");
		assertTrue(copia.exists());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(copia.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT count(*) FROM busquedas", null);
		c.moveToFirst();
		assertTrue(c.getInt(0) > 0);
		c.close();
		db.close();

		SharedPreferences prefs = main.getSharedPreferences("com.norlanor.app", 0);
		assertEquals(35.57175f, prefs.getFloat("miAlojamientoLatitud", 0), 0);
		assertEquals(-5.380656f, prefs.getFloat("miAlojamientoLongitud", 0), 0);
		// Preferences hold floats, so the double in Global differs from the decimal in its low
		// digits; that is why the tolerance is 1e-5.
		assertEquals(35.57175, Global.miAlojamientoLatitud, 1e-5);
		assertEquals(-5.380656, Global.miAlojamientoLongitud, 1e-5);

		for (int i = 0; i < 8; i++) {
			View boton = main.findViewById(main.getResources().getIdentifier("principal_Boton" + (i + 1), "id",
					main.getPackageName()));
			// Buttons 7 and 8 exist in the layout but are hidden.
			assertEquals(i < 6 ? View.VISIBLE : View.GONE, boton.getVisibility());
			if (i < 6) {
				boton.performClick();
				assertEquals(PANTALLAS[i].getName(),
						shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void sinBaseTrasElPrimerArranqueAvisaDelError() {
		Global.contexto = org.robolectric.RuntimeEnvironment.getApplication();
		// A stored latitude marks an earlier start before Main runs; with no database file
		// present, Main ends up showing the copy error.
		Global.contexto.getSharedPreferences("com.norlanor.app", 0).edit()
				.putFloat("miAlojamientoLatitud", 1f).commit();

		Main main = Arranque.lanzar();

		assertTrue(!new File(main.getExternalFilesDir(null), "turgranada.sqlite").exists());
		String mensaje = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The message is the copy-error text followed by the code in parentheses.
		assertTrue(mensaje, mensaje.startsWith(main.getString(R.string.No_se_pudo_copiar_BD) + "(-2)"));
	}

	@Test
	public void dejarLaPantallaMientrasSeCopiaLaBase() {
		List<Runnable> copia = new ArrayList<Runnable>();
		// AsyncTask work is collected here instead of run, so the copy happens only when the test
		// chooses to run it.
		ShadowPausedAsyncTask.overrideExecutor(copia::add);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norlanor");
		ActivityController<Main> c = Robolectric.buildActivity(Main.class, intent).setup();
		c.pause().stop();
		// The copy runs while Main is stopped, and its result must still be in place once the
		// screen comes back.
		copia.get(0).run();
		Arranque.idle();
		c.restart().start().resume();

		Main main = c.get();
		assertTrue(new File(main.getExternalFilesDir(null), "turgranada.sqlite").exists());
		main.findViewById(R.id.principal_Boton1).performClick();
		assertEquals(ListaBusquedas.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
