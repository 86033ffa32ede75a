package com.daldevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.norlanor");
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
		main.findViewById(main.getResources().getIdentifier("principal_Boton" + boton, "id",
				main.getPackageName())).performClick();
		return abrir(main, clase);
	}
}
