/*
 * Exercises MainActivity and MyService under Robolectric: the start screen with its about text and
 * ad, the memory-card check, the Settings spinner kept in preferences "volumen", and the toggle
 * that starts or stops the service. It also covers the service's alarm on proximity readings, the
 * activity's vibration on them, the exit prompt, and a picture taken through TestCameraOverlay and
 * then opened in a viewer. Most tests start through App.abrirConTarjeta, which mounts external
 * storage and clears Main's static fields; two build MainActivity directly without mounting it.
 */
package co.com.elvoLor;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsAboutAdAndButtons() {
		MainActivity main = App.abrirConTarjeta();
		String about = ((TextView) main.findViewById(R.id.txtAbout)).getText().toString();
		assertTrue(about, about.startsWith("Automatic Photo Capture") && about.endsWith("Version: 1.0"));
		LinearLayout propaganda = (LinearLayout) main.findViewById(R.id.lypropaganda);
		assertTrue(propaganda.getChildAt(0) instanceof AdView);
		// With the card mounted, the memory-card alert is never shown.
		assertNull(App.alerta("Please Insert Memory Card"));
	}

	@Test
	public void withoutCardAsksForItAndOkCloses() {
		// Built without mounting storage, so the card alert shows and the activity finishes only
		// when OK is pressed.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog alerta = App.alerta("Please Insert Memory Card");
		assertNotNull(alerta);
		assertFalse(main.isFinishing());
		App.pulsar(alerta, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void settingsStoreTheChosenTimeAndCancelKeepsIt() {
		MainActivity main = App.abrirConTarjeta();
		App.pulsar(main.findViewById(android.R.id.content), "Settings");
		Dialog dialogo = App.ultimoDialogo();
		Spinner spinner = (Spinner) dialogo.findViewById(R.id.spVendedores);
		assertEquals("10", spinner.getSelectedItem());
		spinner.setSelection(2);
		App.pulsar(dialogo, R.id.btnAceptar);
		// Index 2 is stored as "20" under key "valor".
		assertEquals("20", main.getSharedPreferences("volumen", 0).getString("valor", null));

		App.pulsar(main.findViewById(android.R.id.content), "Settings");
		// The second press shows the same dialog again, so the spinner read earlier still applies
		// and now shows the stored "20".
		assertEquals("20", spinner.getSelectedItem());
		spinner.setSelection(4);
		App.pulsar(dialogo, R.id.btnCancelara);
		// Cancel after moving to index 4 leaves the stored value at "20".
		assertEquals("20", main.getSharedPreferences("volumen", 0).getString("valor", null));
	}

	@Test
	public void toggleStartsTheServiceAndStopsItWhileItRuns() {
		MainActivity main = App.abrirConTarjeta();
		Application app = RuntimeEnvironment.getApplication();
		// With no running services reported, the toggle starts MyService.
		main.findViewById(R.id.togglebutton).performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStoppedService());

		ActivityManager.RunningServiceInfo corriendo = new ActivityManager.RunningServiceInfo();
		corriendo.service = new ComponentName(main, MyService.class);
		// Once ActivityManager lists MyService as running, the same toggle stops it and starts
		// nothing.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(corriendo));
		main.findViewById(R.id.togglebutton).performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void serviceSoundsTheAlarmOnEachProximityReading() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Stored "20" should become a player volume of 0.2, the value divided by 100, as checked
		// below.
		app.getSharedPreferences("volumen", 0).edit().putString("valor", "20").commit();
		SensorManager sensores = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor proximidad = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sensores).addSensor(proximidad);
		final List<ShadowMediaPlayer> sonidos = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(400, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sonidos.add(shadow));

		// Starting the command makes the service register for the proximity sensor.
		ServiceController<MyService> servicio = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		assertTrue(shadowOf(sensores).hasListener(servicio.get(), proximidad));
		// Both readings, 0 and 5, sound the alarm, unlike the activity, which reacts only to
		// non-zero ones.
		shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximidad, new float[] { 0f }).build());
		shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximidad, new float[] { 5f }).build());
		// Players may be created off the test thread, hence the CopyOnWriteArrayList and polling
		// up to 500 × 10 ms for two started players.
		for (int i = 0; i < 500 && sonando(sonidos) < 2; i++)
			Thread.sleep(10);

		assertEquals(2, sonidos.size());
		for (ShadowMediaPlayer sonido : sonidos) {
			assertEquals(R.raw.alarm, sonido.getSourceResId());
			assertEquals(0.2f, sonido.getLeftVolume(), 0.0001f);
			assertEquals(ShadowMediaPlayer.State.STARTED, sonido.getState());
		}
		// Advancing the main looper 1 s, past the 400 ms length, brings both players to END.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		for (ShadowMediaPlayer sonido : sonidos)
			assertEquals(ShadowMediaPlayer.State.END, sonido.getState());
		servicio.destroy();
		// Destroying the service removes its sensor listener.
		assertFalse(shadowOf(sensores).hasListener(servicio.get()));
	}

	/**
	 * Counts the recorded players that are currently started.
	 */
	private static int sonando(List<ShadowMediaPlayer> sonidos) {
		int n = 0;
		for (ShadowMediaPlayer sonido : sonidos)
			if (sonido.getState() == ShadowMediaPlayer.State.STARTED)
				n++;
		return n;
	}

	@Test
	public void proximityVibratesOnlyOnNonzeroReadingsWhileShown() {
		SensorManager sensores = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor proximidad = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sensores).addSensor(proximidad);
		ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class).setup();
		Vibrator vibrador = (Vibrator) controlador.get().getSystemService(Context.VIBRATOR_SERVICE);

		// A reading of 0 does not vibrate; 3 vibrates for 2000 ms.
		shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximidad, new float[] { 0f }).build());
		assertFalse(shadowOf(vibrador).isVibrating());
		shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximidad, new float[] { 3f }).build());
		assertTrue(shadowOf(vibrador).isVibrating());
		assertEquals(2000, shadowOf(vibrador).getMilliseconds());

		controlador.pause();
		// Pausing the activity unregisters its sensor listener.
		assertFalse(shadowOf(sensores).hasListener(controlador.get()));
	}

	@Test
	public void backAsksBeforeExiting() {
		MainActivity main = App.abrirConTarjeta();
		// A key other than Back is not consumed and raises no prompt.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertNull(App.alerta("Exit?"));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// No keeps the activity running; a second Back answered Yes finishes it.
		App.pulsar(App.alerta("Exit?"), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.pulsar(App.alerta("Exit?"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void photoIsTakenStoredAndOpened() {
		MainActivity main = App.abrirConTarjeta();
		App.pulsar(main.findViewById(android.R.id.content), "Take Photo");
		// MainActivity starts the overlay for a result with request code 20.
		assertEquals(20, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		TestCameraOverlay overlay = App.siguiente(main, TestCameraOverlay.class);
		SurfaceHolder superficie = ((SurfaceView) overlay.findViewById(R.id.surfaceView1)).getHolder();
		// Robolectric does not create the surface by itself, so the callbacks are called by hand
		// to open the camera.
		for (SurfaceHolder.Callback c : shadowOf((SurfaceView) overlay.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(superficie);
		assertTrue(shadowOf(overlay.camara).isPreviewing());

		// The camera shadow delivers the picture at once, so the overlay has finished with its
		// result by the next line.
		overlay.findViewById(R.id.chCamera).performClick();
		assertTrue(overlay.isFinishing());
		String ruta = shadowOf(overlay).getResultIntent().getStringExtra("file");
		File foto = new File(ruta);
		assertTrue(foto.exists());
		assertEquals("notes_images", foto.getParentFile().getName());
		assertTrue(ruta.endsWith(".jpg"));

		App.devolver(overlay, main);
		Dialog dialogo = App.ultimoDialogo();
		// The dialog's message contains the path, and accepting it starts ACTION_VIEW on that file
		// as image/jpeg.
		assertTrue(((TextView) dialogo.findViewById(R.id.lblMsg)).getText().toString().contains(ruta));
		App.pulsar(dialogo, R.id.btnAceptar);
		Intent visor = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visor.getAction());
		assertEquals("image/jpeg", visor.getType());
		assertEquals(foto.getAbsolutePath(), visor.getData().getPath());
	}

	@Test
	public void openWithoutViewerSaysSo() {
		MainActivity main = App.abrirConTarjeta();
		// checkActivities(true) makes startActivity fail when nothing resolves the intent, so open
		// shows its alert.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.open("/sdcard/notes_images/foto.jpg");
		ShadowLooper.idleMainLooper();
		assertNotNull(App.alerta("Can not Open this Type of File"));
	}
}
