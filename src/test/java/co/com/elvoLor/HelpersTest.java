/*
 * Runs DatabaseBO and Util helpers under Robolectric with native graphics, so bitmaps really
 * encode to and decode from PNG bytes. The tests check that image rows cannot be stored before
 * CrearDB and are then listed in insert order, that an unreadable current note reads as no note,
 * and that ResizedImage scales to the exact size asked or gives null. They also check that the
 * sound helpers share one player between some sounds but not others, and that the date strings
 * follow their patterns.
 */
package co.com.elvoLor;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

	/**
	 * Encodes a blank ARGB_8888 bitmap of the given size as PNG, giving real image bytes for the
	 * storage and resize tests.
	 */
	private static byte[] png(int ancho, int alto) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}

	@Test
	public void projectsTableStoresAndListsImages() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Returns false before CrearDB, which shows guardarFirma does not create its table.
		assertFalse(DatabaseBO.guardarFirma(png(4, 4), "Antes"));
		assertTrue(DatabaseBO.CrearDB());
		assertTrue(DatabaseBO.guardarFirma(png(4, 4), "Casa"));
		assertTrue(DatabaseBO.guardarFirma(png(4, 4), "Finca"));

		Vector<ItemListView> items = new Vector<ItemListView>();
		Vector<Proyecto> proyectos = DatabaseBO.obtenerListadoProyectos(items);
		assertEquals(2, proyectos.size());
		// Titles carry a 1-based position, the name and a number in parentheses, here 1 for the
		// first insert and 2 for the second.
		assertEquals("1). Casa (1)", items.get(0).titulo);
		assertEquals("2). Finca (2)", items.get(1).titulo);
		assertTrue(items.get(1).subTitulo.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// Rows stored with guardarFirma do not become the current project, so
		// obtenerProyectoActual stays null.
		assertNull(DatabaseBO.obtenerProyectoActual());
	}

	@Test
	public void unreadableCurrentNoteIsNoNote() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// CrearInfoTemp makes the javaobject table; the row is then inserted directly, bypassing
		// saveObject, so it holds three bytes that are no serialized object.
		assertTrue(DatabaseBO.CrearInfoTemp());
		SQLiteDatabase database = SQLiteDatabase.openDatabase(new File(Util.DirApp(), "DataBase.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues fila = new ContentValues();
		fila.put("javaObject", new byte[] { 1, 2, 3 });
		fila.put("actual", 1);
		database.insert("javaobject", null, fila);
		database.close();
		// The row is marked actual = 1, so it is found as current, yet it cannot be read back, and
		// obtenerObjeto gives null instead of throwing.
		assertNull(DatabaseBO.obtenerObjeto());
	}

	@Test
	public void resizedImageScalesBytesAndDrawablesAndRejectsNonImages() {
		// A 200×100 source asked for 100×100 comes out exactly 100×100 by both paths, so the
		// aspect ratio is not kept.
		byte[] imagen = png(200, 100);
		Drawable desdeBytes = Util.ResizedImage(imagen, 100, 100);
		assertEquals(100, ((BitmapDrawable) desdeBytes).getBitmap().getWidth());
		assertEquals(100, ((BitmapDrawable) desdeBytes).getBitmap().getHeight());
		Drawable original = new BitmapDrawable(BitmapFactory.decodeByteArray(imagen, 0, imagen.length));
		Drawable desdeDrawable = Util.ResizedImage(original, 100, 100);
		assertEquals(100, ((BitmapDrawable) desdeDrawable).getBitmap().getWidth());
		assertEquals(100, ((BitmapDrawable) desdeDrawable).getBitmap().getHeight());
		// Bytes that do not decode as an image give null rather than an exception.
		assertNull(Util.ResizedImage(new byte[] { 1, 2, 3 }, 100, 100));
	}

	@Test
	public void soundsPlayTheirToneAndStopSoundStopsTheShared() {
		Context context = RuntimeEnvironment.getApplication();
		final List<ShadowMediaPlayer> sonidos = new ArrayList<ShadowMediaPlayer>();
		// Each fake player reports a 400 ms length, and the create listener records players in
		// creation order, so index i is the i-th sound made.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(400, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sonidos.add(shadow));

		Util.playAlarm(context);
		Util.playAlarm2(context);
		Util.stopSound();
		Util.playScreenshotSound(context);

		assertEquals(R.raw.alarm, sonidos.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, sonidos.get(0).getState());
		assertEquals(R.raw.alarm2, sonidos.get(1).getSourceResId());
		// stopSound ended the playAlarm2 player but left the playAlarm one started, so only the
		// shared player is stopped.
		assertEquals(ShadowMediaPlayer.State.END, sonidos.get(1).getState());
		assertEquals(R.raw.screenshotsoundd, sonidos.get(2).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, sonidos.get(2).getState());
		Util.playAlarm2(context);
		// A new playAlarm2 ends the screenshot sound's player, showing that each shared sound
		// replaces the one before it.
		assertEquals(ShadowMediaPlayer.State.END, sonidos.get(2).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, sonidos.get(3).getState());
	}

	@Test
	public void dateTextsFollowTheirPatterns() {
		String id = Util.ObtenerFechaId();
		// The id is 14 digits beginning with today's ddMMyyyy, while FechaActual formats today
		// with whatever pattern it is given.
		assertTrue(id.matches("\\d{14}"));
		assertEquals(new SimpleDateFormat("ddMMyyyy").format(new Date()), id.substring(0, 8));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Util.FechaActual("yyyy-MM-dd"));
	}
}
