/*
 * Robolectric tests that drive the drawing overlay reached from the main screen's Take Photo
 * button. The helpers turn tool-button presses and timed touch events into shapes, then check both
 * the view's parallel lists (figures, colours, stroke widths) and pixels of the rendered screen.
 * The notes tests also save drawings under a project name, list them with a date filter, load one
 * back into the overlay and delete one. Each test opens its own overlay, and later assertions
 * depend on the exact order of the earlier taps.
 */
package co.com.elvoLor;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric draw for real, so the pixel reads from App.pantalla
 * reflect what the view painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestCameraOverlayTest {

	/**
	 * The overlay is found by pressing the button labelled Take Photo on the main activity and
	 * taking the TestCameraOverlay activity it starts next.
	 */
	private static TestCameraOverlay abrirOverlay() {
		MainActivity main = App.abrirConTarjeta();
		App.pulsar(main.findViewById(android.R.id.content), "Take Photo");
		return App.siguiente(main, TestCameraOverlay.class);
	}

	/** A touch of the overlay's view; pauses first, as the view drops touches closer than 200 ms. */
	private static void tocar(TestCameraOverlay overlay, int accion, float x, float y) throws InterruptedException {
		// Only presses wait; a move or release follows at once, so a stroke's down, move and up
		// stay within one gesture.
		if (accion == MotionEvent.ACTION_DOWN)
			Thread.sleep(210);
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the coordinates are local to the view because
		// the event goes to it directly rather than through the window.
		overlay.vista.dispatchTouchEvent(MotionEvent.obtain(t, t, accion, x, y, 0));
		// The returned screen bitmap is ignored here; the call only forces a render after every
		// touch.
		App.pantalla(overlay);
	}

	/**
	 * A line, circle or rectangle is defined by two separate presses with no release between them;
	 * the first fixes the start or centre, the second the end or radius point.
	 */
	private static void figura(TestCameraOverlay overlay, String boton, float x1, float y1, float x2, float y2)
			throws InterruptedException {
		App.pulsar(overlay.findViewById(android.R.id.content), boton);
		tocar(overlay, MotionEvent.ACTION_DOWN, x1, y1);
		tocar(overlay, MotionEvent.ACTION_DOWN, x2, y2);
	}

	/**
	 * Reads the top-left pixel of the button's background, which must be a BitmapDrawable or the
	 * cast fails; the selected tool shows 0xFFFFB74D and the others 0xFFE0E0E0.
	 */
	private static int fondo(TestCameraOverlay overlay, int id) {
		return ((BitmapDrawable) overlay.findViewById(id).getBackground()).getBitmap().getPixel(0, 0);
	}

	private static String pista(TestCameraOverlay overlay) {
		return ((TextView) overlay.findViewById(R.id.txtmensaje2)).getText().toString();
	}

	@Test
	public void drawsLineCircleStrokeAndText() throws Exception {
		TestCameraOverlay overlay = abrirOverlay();
		CameraPreviewView vista = overlay.vista;

		App.pulsar(overlay.findViewById(android.R.id.content), "Line");
		App.pantalla(overlay);
		assertEquals("---Draw Line.--> Select 2 Points Screen.", pista(overlay));
		assertEquals(0xFFFFB74D, fondo(overlay, R.id.chLinea));
		assertEquals(0xFFE0E0E0, fondo(overlay, R.id.chTrazo));
		// After one point the hint asks for the second, and nothing is stored yet.
		tocar(overlay, MotionEvent.ACTION_DOWN, 20, 40);
		assertEquals("---- Select Point 2", pista(overlay));
		Thread.sleep(210);
		long t = SystemClock.uptimeMillis();
		// A release at the first point must not complete the line, so the list stays empty until
		// the next press.
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 40, 0));
		assertEquals(0, vista.vectorFiguras.size());
		// This press completes the line from (20,40) to (200,40); the circle that follows has
		// centre (150,200) and radius 40, reaching (150,240).
		tocar(overlay, MotionEvent.ACTION_DOWN, 200, 40);
		figura(overlay, "Circle", 150, 200, 150, 240);
		assertEquals("--Draw Circle --> Select 2 Points Center,Radio", pista(overlay));

		assertEquals(2, vista.vectorFiguras.size());
		Figura linea = vista.vectorFiguras.get(0);
		assertEquals("linea", linea.tipoFigura);
		assertEquals(20f, linea.coordenadaX1, 0f);
		assertEquals(200f, linea.coordenadaX2, 0f);
		assertEquals("circulo", vista.vectorFiguras.get(1).tipoFigura);
		// The colour and width lists run parallel to the figure list, so index 1 holds the
		// circle's black colour and width of 5.
		assertEquals(2, vista.vectorColores.size());
		assertEquals(Color.BLACK, (int) vista.vectorColores.get(1));
		assertEquals(5, (int) vista.strokesWidth.get(1));

		Bitmap pantalla = App.pantalla(overlay);
		int[] en = new int[2];
		vista.getLocationInWindow(en);
		// (100,40) lies on the line's midpoint, and (150,240) on the circle's rim; the centre
		// (150,200) must stay unpainted.
		assertEquals(Color.BLACK, pantalla.getPixel(en[0] + 100, en[1] + 40));
		assertEquals(Color.BLACK, pantalla.getPixel(en[0] + 150, en[1] + 240));
		assertFalse(Color.BLACK == pantalla.getPixel(en[0] + 150, en[1] + 200));

		App.pulsar(overlay.findViewById(android.R.id.content), "Stroke");
		assertEquals("Free Stroke. --> Draw on the Screen", pista(overlay));
		tocar(overlay, MotionEvent.ACTION_DOWN, 30, 300);
		tocar(overlay, MotionEvent.ACTION_MOVE, 60, 320);
		tocar(overlay, MotionEvent.ACTION_UP, 60, 320);
		// Down, move and up add three entries, taking the count from 2 to 5; the last of them is
		// stored with dibujar false.
		assertEquals(5, vista.vectorFiguras.size());
		assertEquals("trazo", vista.vectorFiguras.get(3).tipoFigura);
		assertFalse(vista.vectorFiguras.get(4).dibujar);

		App.pulsar(overlay.findViewById(android.R.id.content), "Text");
		tocar(overlay, MotionEvent.ACTION_DOWN, 40, 100);
		Dialog texto = App.ultimoDialogo();
		((EditText) texto.findViewById(R.id.txtText)).setText("Hola");
		App.pulsar(texto, R.id.btnAceptarInsertText);
		App.pantalla(overlay);
		assertEquals("Hola", vista.vectorFiguras.get(5).texto);
		assertEquals("texto", vista.vectorFiguras.get(5).tipoFigura);
		// Text keeps 32 in the width list where shapes keep 5.
		assertEquals(32, (int) vista.strokesWidth.get(5));

		// Cancelling the second text dialog adds nothing and leaves the text tool selected and
		// highlighted.
		tocar(overlay, MotionEvent.ACTION_DOWN, 40, 150);
		App.pulsar(App.ultimoDialogo(), R.id.btnCancelarInsertText);
		assertEquals(6, vista.vectorFiguras.size());
		assertEquals("texto", vista.opcionSeleccionada);
		assertEquals("Draw Text. --> Select Position Text", pista(overlay));
		assertEquals(0xFFFFB74D, fondo(overlay, R.id.chTexto));
		for (int id : new int[] { R.id.chTrazo, R.id.chLinea, R.id.chCirculo, R.id.chCuadrado })
			assertEquals(0xFFE0E0E0, fondo(overlay, id));
	}

	/**
	 * Saves through the overlay's menu, typing the project name into the dialog before accepting.
	 */
	private static void guardar(TestCameraOverlay overlay, String nombre) {
		shadowOf(overlay).clickMenuItem(R.id.btnSave);
		Dialog dialogo = App.ultimoDialogo();
		((EditText) dialogo.findViewById(R.id.txtProjectName)).setText(nombre);
		App.pulsar(dialogo, R.id.btnAccept);
	}

	/**
	 * Formats today's date in the default locale, matching both date formats the saved note uses.
	 */
	private static String hoy(String formato) {
		return new SimpleDateFormat(formato).format(new Date());
	}

	@Test
	public void saveStoresTheDrawingAsANoteOfToday() throws Exception {
		TestCameraOverlay overlay = abrirOverlay();
		figura(overlay, "Line", 20, 40, 200, 40);
		guardar(overlay, "Casa");
		assertNotNull(App.alerta("The Note was Saved"));

		Vector<objeto> notas = DatabaseBO.obtenerObjetos(new Vector<ItemListView>());
		assertEquals(1, notas.size());
		objeto nota = notas.get(0);
		// The note's own date is yyyy-MM-dd, while the project's date begins with dd/MM/yyyy.
		assertEquals(hoy("yyyy-MM-dd"), nota.fecha);
		assertEquals("Casa", nota.proyecto.nombre);
		assertTrue(nota.proyecto.fecha.startsWith(hoy("dd/MM/yyyy")));
		assertEquals(1, nota.proyecto.vectorFiguras.size());
		assertEquals("linea", nota.proyecto.vectorFiguras.get(0).tipoFigura);
		assertEquals(200f, nota.proyecto.vectorFiguras.get(0).coordenadaX2, 0f);
		assertEquals(Color.BLACK, (int) nota.proyecto.vectorColores.get(0));
		assertEquals(5, (int) nota.proyecto.strokesWidth.get(0));
	}

	private static ListadoProjectsActivity abrirNotas(TestCameraOverlay overlay) {
		shadowOf(overlay).clickMenuItem(R.id.btnList);
		return App.siguiente(overlay, ListadoProjectsActivity.class);
	}

	private static TextView titulo(ListView lista, int posicion) {
		return (TextView) lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.lblTitulo);
	}

	private static void elegirFecha(ListadoProjectsActivity listado, int anio, int mes, int dia) {
		App.pulsar(listado.findViewById(android.R.id.content), "Date");
		DatePickerDialog dialogo = (DatePickerDialog) App.ultimoDialogo();
		dialogo.updateDate(anio, mes, dia);
		App.pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void notesAreListedFilteredByDateViewedAndDeleted() throws Exception {
		TestCameraOverlay overlay = abrirOverlay();
		figura(overlay, "Line", 20, 40, 200, 40);
		guardar(overlay, "Uno");
		figura(overlay, "Circle", 150, 200, 150, 240);
		guardar(overlay, "Dos");
		// The rectangle spans (50,300) to (250,350), so (150,300) lies on its top edge; it is
		// drawn but never saved.
		figura(overlay, "Rect", 50, 300, 250, 350);
		int[] en = new int[2];
		overlay.vista.getLocationInWindow(en);
		assertEquals(Color.BLACK, App.pantalla(overlay).getPixel(en[0] + 150, en[1] + 300));

		ListadoProjectsActivity listado = abrirNotas(overlay);
		ListView lista = (ListView) listado.findViewById(R.id.listaProyectos);
		// Only the two saved notes are listed, numbered from 1 in saving order.
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("1). Uno", titulo(lista, 0).getText().toString());
		assertEquals("2). Dos", titulo(lista, 1).getText().toString());
		assertEquals(0xFF2E65AD, titulo(lista, 1).getCurrentTextColor());
		TextView fecha = (TextView) lista.getAdapter().getView(1, null, lista).findViewById(R.id.lblSubTitulo);
		assertTrue(fecha.getText().toString().startsWith(hoy("dd/MM/yyyy")));

		Calendar c = Calendar.getInstance();
		elegirFecha(listado, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		assertEquals(hoy("yyyy-MM-dd"), ((TextView) listado.findViewById(R.id.txtFecha)).getText().toString());
		assertEquals(2, lista.getAdapter().getCount());
		// DatePickerDialog months start at 0, so this is 1 January 2001, a date with no notes,
		// which empties the list.
		elegirFecha(listado, 2001, 0, 1);
		assertEquals("2001-01-01", ((TextView) listado.findViewById(R.id.txtFecha)).getText().toString());
		assertEquals(0, lista.getAdapter().getCount());
		// Restores today's filter so that positions 0 and 1 again refer to Uno and Dos.
		elegirFecha(listado, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		// Picking position 1 (Dos) and View finishes the list and returns its drawing, which
		// replaces the overlay's figures: line and circle are back, and the unsaved rectangle's
		// edge is gone.
		lista.performItemClick(null, 1, 1);
		App.pulsar(App.ultimoDialogo(), R.id.radioVer);
		assertTrue(listado.isFinishing());
		App.devolver(listado, overlay);
		assertEquals(2, overlay.vista.vectorFiguras.size());
		assertEquals("circulo", overlay.vista.vectorFiguras.get(1).tipoFigura);
		Bitmap pantalla = App.pantalla(overlay);
		assertEquals(Color.BLACK, pantalla.getPixel(en[0] + 150, en[1] + 240));
		assertFalse(Color.BLACK == pantalla.getPixel(en[0] + 150, en[1] + 300));

		listado = abrirNotas(overlay);
		lista = (ListView) listado.findViewById(R.id.listaProyectos);
		lista.performItemClick(null, 0, 0);
		App.pulsar(App.ultimoDialogo(), R.id.radioEliminar);
		// Declining the confirmation keeps both notes; accepting it removes Uno, and the remaining
		// note is numbered 1 again.
		App.pulsar(App.alerta("Want to delete this Note? Uno"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, lista.getAdapter().getCount());
		lista.performItemClick(null, 0, 0);
		App.pulsar(App.ultimoDialogo(), R.id.radioEliminar);
		App.pulsar(App.alerta("Want to delete this Note? Uno"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("1). Dos", titulo(lista, 0).getText().toString());
		// The delete reaches the stored notes as well as the on-screen list.
		assertEquals(1, DatabaseBO.obtenerObjetos(new Vector<ItemListView>()).size());
	}
}
