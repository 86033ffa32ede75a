/*
 * Drives the app the way a user would, for the Robolectric tests. lanzar starts the manifest's
 * launcher activity with AsyncTask work run inline, and abrir and menu build each next screen from
 * the intent the current one started, so a test chains lanzar, then menu, then abrir. Every step
 * ends with idle(), so work posted to the main looper has run before the test reads views through
 * texto, fila and mapa.
 */
package com.daldevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: starts the app as Android does, from the manifest's launcher intent, and follows the
 * intents that its screens start, so that every test runs through the app's own code.
 */
final class Arranque {

	private Arranque() {
	}

	/** Launches the launcher activity and lets its first-run task (database copy) finish. */
	static Main lanzar() {
		// Runs AsyncTask background work on the calling thread, so the first-run database copy is
		// done before lanzar returns; idle() then runs the posted results.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.norlanor");
		// When the package has no launcher entry the intent is null, and this line fails with a
		// NullPointerException.
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		idle();
		return main;
	}

	/** Runs what is queued on the main thread. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds and shows the activity that {@code desde} started last, checking its class. */
	static <T extends Activity> T abrir(Activity desde, Class<T> clase) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(clase, intent).setup().get();
		idle();
		return activity;
	}

	/** Clicks button i+1 of Main's menu and opens the screen it starts. */
	static <T extends Activity> T menu(Main main, int boton, Class<T> clase) {
		// The button's id is looked up by its resource name, so boton 3 clicks principal_Boton3.
		main.findViewById(main.getResources().getIdentifier("principal_Boton" + boton, "id",
				main.getPackageName())).performClick();
		return abrir(main, clase);
	}

	/** The text of a TextView of a screen. */
	static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of a TextView inside a view. */
	static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Row i of a list, as the list shows it. */
	static View fila(ListView lista, int i) {
		// Lays out the adapter's rows so that getChildAt can return the row the list would show.
		shadowOf(lista).populateItems();
		return lista.getChildAt(i);
	}

	/** The GoogleMap of a screen's map fragment. */
	static GoogleMap mapa(FragmentActivity a, int id) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(id)).getMap();
	}
}
