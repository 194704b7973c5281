package co.com.elvoLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: start the app from its launcher, follow what it starts, read what it shows. */
final class App {

	static MainActivity abrirConTarjeta() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Main.origen = Main.destino = Main.current = null;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Builds the activity that the given one started last, with the intent it used. */
	static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		if (!clase.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("started " + intent.getComponent());
		T activity = Robolectric.buildActivity(clase, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Hands the finished activity's result back to the one that started it for a result. */
	static void devolver(Activity hija, Activity padre) {
		shadowOf(padre).receiveResult(hija.getIntent(), shadowOf(hija).getResultCode(),
				shadowOf(hija).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	static void pulsar(View raiz, String texto) {
		ArrayList<View> encontrados = new ArrayList<View>();
		raiz.findViewsWithText(encontrados, texto, View.FIND_VIEWS_WITH_TEXT);
		for (View v : encontrados) {
			if (v instanceof Button && ((TextView) v).getText().toString().equals(texto)) {
				v.performClick();
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no button " + texto);
	}

	static void pulsar(Dialog dialogo, int id) {
		dialogo.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void pulsar(AlertDialog alerta, int boton) {
		alerta.getButton(boton).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The last shown dialog that is an alert with this message. */
	static AlertDialog alerta(String mensaje) {
		List<Dialog> dialogos = ShadowDialog.getShownDialogs();
		for (int i = dialogos.size() - 1; i >= 0; i--) {
			Dialog d = dialogos.get(i);
			if (d instanceof AlertDialog && d.isShowing()
					&& mensaje.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				return (AlertDialog) d;
		}
		return null;
	}

	static Dialog ultimoDialogo() {
		return ShadowDialog.getLatestDialog();
	}

	/** Draws the activity's window as a device would, and gives the picture. */
	static Bitmap pantalla(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Waits until a screen that lists from a thread of its own sets a new adapter. */
	static void esperarLista(android.widget.ListView lista, Object anterior) throws InterruptedException {
		for (int i = 0; i < 500 && lista.getAdapter() == anterior; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}
}
