/*
 * Drives the photo list screen from MainActivity's "Photo List" button, with files written into
 * notes_images on the mounted external storage. ListActivity fills listFiles from a thread of its
 * own, so each test waits for a new adapter through App.esperarLista before reading rows. The
 * tests cover ordering and thumbnails, opening a photo through the result handed back to
 * MainActivity, deleting after a confirmation, the empty-folder alert, and the adapter's RespSync
 * callback.
 */
package co.com.elvoLor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

	/**
	 * Creates an empty file, enough for tests that only look at names.
	 */
	private static File foto(String nombre) throws Exception {
		File carpeta = new File(Environment.getExternalStorageDirectory(), "notes_images");
		carpeta.mkdirs();
		File f = new File(carpeta, nombre);
		new FileOutputStream(f).close();
		return f;
	}

	/**
	 * Fills the image with one color and compresses it as PNG or JPEG by extension at quality 100.
	 */
	private static File foto(String nombre, int ancho, int alto, int color) throws Exception {
		File f = foto(nombre);
		Bitmap imagen = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
		imagen.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		imagen.compress(nombre.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return f;
	}

	private static ListActivity abrirListado(MainActivity main) throws Exception {
		App.pulsar(main.findViewById(android.R.id.content), "Photo List");
		ListActivity listado = App.siguiente(main, ListActivity.class);
		// Waits from null, that is until the first adapter is set.
		App.esperarLista((ListView) listado.findViewById(R.id.listFiles), null);
		return listado;
	}

	/**
	 * Builds a fresh row view from the adapter and reads its file-name label.
	 */
	private static String fila(ListView lista, int posicion) {
		return ((TextView) lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.lblFilename))
				.getText().toString();
	}

	/**
	 * Thumbnails are 64×64; the centre pixel only has to be within 16 per channel because JPEG
	 * compression shifts colors slightly.
	 */
	private static void miniatura(ListView lista, int posicion, int color) {
		ImageView icono = (ImageView) lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.imgFile);
		Bitmap imagen = ((BitmapDrawable) icono.getDrawable()).getBitmap();
		assertEquals(64, imagen.getWidth());
		assertEquals(64, imagen.getHeight());
		int pixel = imagen.getPixel(32, 32);
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(color)) < 16
				&& Math.abs(Color.green(pixel) - Color.green(color)) < 16
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 16);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listsPhotosNewestFirstWithThumbnailsAndOpensOne() throws Exception {
		MainActivity main = App.abrirConTarjeta();
		File vieja = foto("15122026101010.jpg", 40, 30, Color.RED);
		foto("16122026090000.png", 80, 80, Color.BLUE);
		// The .txt file is left out, so only the two images are counted.
		foto("notas.txt");
		ListActivity listado = abrirListado(main);
		ListView lista = (ListView) listado.findViewById(R.id.listFiles);
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("16122026090000.png", fila(lista, 0));
		assertEquals("15122026101010.jpg", fila(lista, 1));
		miniatura(lista, 0, Color.BLUE);
		miniatura(lista, 1, Color.RED);

		// Clicking position 1 (the older photo) shows the options dialog; Open finishes the list,
		// and the result handed back makes MainActivity start ACTION_VIEW with image/jpeg and that
		// file.
		lista.performItemClick(null, 1, 1);
		App.pulsar(App.ultimoDialogo(), R.id.radioOpen);
		assertTrue(listado.isFinishing());
		App.devolver(listado, main);
		Intent visor = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visor.getAction());
		assertEquals("image/jpeg", visor.getType());
		assertEquals(vieja, new File(visor.getData().getPath()));
	}

	@Test
	public void deleteAsksThenRemovesTheFileAndItsRow() throws Exception {
		MainActivity main = App.abrirConTarjeta();
		File vieja = foto("01012026100000.jpg");
		foto("02012026100000.jpg");
		ListActivity listado = abrirListado(main);
		ListView lista = (ListView) listado.findViewById(R.id.listFiles);

		// The first delete is answered No and must leave the file; the second, answered Yes,
		// deletes it and relists.
		lista.performItemClick(null, 1, 1);
		App.pulsar(App.ultimoDialogo(), R.id.radioDelete);
		App.pulsar(App.alerta("Delete this Image?"), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(vieja.exists());

		lista.performItemClick(null, 1, 1);
		App.pulsar(App.ultimoDialogo(), R.id.radioDelete);
		// Keeps the current adapter so the wait stops once relisting replaces it.
		Object anterior = lista.getAdapter();
		App.pulsar(App.alerta("Delete this Image?"), DialogInterface.BUTTON_POSITIVE);
		App.esperarLista(lista, anterior);
		assertFalse(vieja.exists());
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("02012026100000.jpg", fila(lista, 0));
	}

	@Test
	public void emptyFolderSaysSoAndOkClosesTheList() throws Exception {
		ListActivity listado = abrirListado(App.abrirConTarjeta());
		// An empty folder shows the alert at once, and its OK finishes the list.
		App.pulsar(App.alerta("No Photos Automatically Captured"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(listado.isFinishing());
	}

	@Test
	public void fileResultClearsTheSelectionShowsTheMessageAndRelists() throws Exception {
		MainActivity main = App.abrirConTarjeta();
		foto("01012026100000.jpg");
		ListActivity listado = abrirListado(main);
		ListView lista = (ListView) listado.findViewById(R.id.listFiles);
		ListViewFiles adaptador = (ListViewFiles) lista.getAdapter();
		// Sets Main's three static fields so the test can see RespSync clear them.
		Main.origen = Main.destino = Main.current = new Item();

		// With true, RespSync clears the fields at once, while the alert only shows after the main
		// looper runs, followed by a relist.
		adaptador.RespSync(true, "", "", 2);
		assertNull(Main.origen);
		assertNull(Main.destino);
		assertNull(Main.current);
		ShadowLooper.idleMainLooper();
		assertNotNull(App.alerta("File was Delete Correctly"));
		App.esperarLista(lista, adaptador);
		assertEquals(1, lista.getAdapter().getCount());

		// With false, the alert reads "Error: " followed by the third argument.
		adaptador.RespSync(false, "", "x", 1);
		ShadowLooper.idleMainLooper();
		assertNotNull(App.alerta("Error: x"));
	}
}
