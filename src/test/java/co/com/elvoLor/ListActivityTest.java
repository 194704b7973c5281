package co.com.elvoLor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

	private static File foto(String nombre) throws Exception {
		File carpeta = new File(Environment.getExternalStorageDirectory(), "notes_images");
		carpeta.mkdirs();
		File f = new File(carpeta, nombre);
		new FileOutputStream(f).close();
		return f;
	}

	private static ListActivity abrirListado(MainActivity main) throws Exception {
		App.pulsar(main.findViewById(android.R.id.content), "Photo List");
		ListActivity listado = App.siguiente(main, ListActivity.class);
		App.esperarLista((ListView) listado.findViewById(R.id.listFiles), null);
		return listado;
	}

	private static String fila(ListView lista, int posicion) {
		return ((TextView) lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.lblFilename))
				.getText().toString();
	}

	@Test
	public void listsPhotosNewestFirstAndOpensOne() throws Exception {
		MainActivity main = App.abrirConTarjeta();
		foto("01012026100000.jpg");
		File nueva = foto("02012026100000.jpg");
		foto("notas.txt");
		ListActivity listado = abrirListado(main);
		ListView lista = (ListView) listado.findViewById(R.id.listFiles);
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("02012026100000.jpg", fila(lista, 0));
		assertEquals("01012026100000.jpg", fila(lista, 1));

		lista.performItemClick(null, 0, 0);
		App.pulsar(App.ultimoDialogo(), R.id.radioOpen);
		assertTrue(listado.isFinishing());
		App.devolver(listado, main);
		Intent visor = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visor.getAction());
		assertEquals("image/jpeg", visor.getType());
		assertEquals(nueva, new File(visor.getData().getPath()));
	}

	@Test
	public void deleteAsksThenRemovesTheFileAndItsRow() throws Exception {
		MainActivity main = App.abrirConTarjeta();
		File vieja = foto("01012026100000.jpg");
		foto("02012026100000.jpg");
		ListActivity listado = abrirListado(main);
		ListView lista = (ListView) listado.findViewById(R.id.listFiles);

		lista.performItemClick(null, 1, 1);
		App.pulsar(App.ultimoDialogo(), R.id.radioDelete);
		App.pulsar(App.alerta("Delete this Image?"), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(vieja.exists());

		lista.performItemClick(null, 1, 1);
		App.pulsar(App.ultimoDialogo(), R.id.radioDelete);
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
		Main.origen = Main.destino = Main.current = new Item();

		adaptador.RespSync(true, "", "", 2);
		assertNull(Main.origen);
		assertNull(Main.destino);
		assertNull(Main.current);
		ShadowLooper.idleMainLooper();
		assertNotNull(App.alerta("File was Delete Correctly"));
		App.esperarLista(lista, adaptador);
		assertEquals(1, lista.getAdapter().getCount());

		adaptador.RespSync(false, "", "x", 1);
		ShadowLooper.idleMainLooper();
		assertNotNull(App.alerta("Error: x"));
	}
}
