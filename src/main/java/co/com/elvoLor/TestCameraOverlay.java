/*
 * Runs a camera preview under a CameraPreviewView that draws figures on top, and ties the camera's
 * lifetime to that view's surface: surfaceCreated opens it into camara and surfaceDestroyed
 * releases it and sets the field back to null. Five mode buttons set the view's
 * opcionSeleccionada. Saving copies the view's vectorFiguras, vectorColores and strokesWidth into
 * a Proyecto stored through DatabaseBO. Returning from the notes list with RESULT_OK copies the
 * same three fields back from the current stored object and redraws. A successful capture ends the
 * activity with the picture's path as its result.
 */
package co.com.elvoLor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera preview with CameraPreviewView drawing on top of it. The capture button stores the
 * picture in notes_images and finishes with RESULT_OK and its full path in extra "file". The menu
 * saves the drawing as a note or lists the notes.
 */
public class TestCameraOverlay extends Activity implements SurfaceHolder.Callback {
	/**
	 * Request code for the notes list; onActivityResult checks it so only that list's result
	 * reloads the drawing.
	 */
	private static final int LISTADO_NOTAS = 1;
	CameraPreviewView vista;
	/**
	 * Null before the surface exists and after it is destroyed; the capture button and
	 * surfaceDestroyed both check for that.
	 */
	Camera camara;
	/**
	 * Holds the five mode buttons in the same order as modos in onCreate; seleccionarModo walks it
	 * to move the highlight.
	 */
	Button botones[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_firma);

		vista = (CameraPreviewView) findViewById(R.id.surfaceView1);
		// Registering this activity as the surface callback makes the view's surface decide when
		// the camera is opened and released.
		vista.getHolder().addCallback(this);
		// Hands the view its hint label and mode buttons, which the view's own code reads through
		// these fields.
		vista.txtmensaje2 = (TextView) findViewById(R.id.txtmensaje2);
		vista.bTrazo = (Button) findViewById(R.id.chTrazo);
		vista.bLinea = (Button) findViewById(R.id.chLinea);
		vista.bCirculo = (Button) findViewById(R.id.chCirculo);
		vista.bCuadrado = (Button) findViewById(R.id.chCuadrado);
		vista.bTexto = (Button) findViewById(R.id.chTexto);

		// Index i here matches index i of modos, so chLinea selects "linea"; reordering one array
		// without the other would swap modes.
		botones = new Button[] { vista.bTrazo, vista.bLinea, vista.bCirculo, vista.bCuadrado, vista.bTexto };
		final String modos[] = { "trazo", "linea", "circulo", "cuadrado", "texto" };
		for (int i = 0; i < botones.length; i++) {
			// A final copy is taken on each pass because the anonymous listener captures it, so
			// each button keeps its own mode.
			final String modo = modos[i];
			botones[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					seleccionarModo(modo, (Button) v);
				}
			});
		}

		findViewById(R.id.chCamera).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Does nothing while camara is null, as before the surface exists, after it is
				// destroyed, or after Camera.open threw.
				if (camara != null)
					camara.takePicture(null, null, guardarFoto);
			}
		});
	}

	/**
	 * Highlights only the chosen button, as the view's text-cancel code does. The view writes the
	 * hint of the other modes when it redraws.
	 */
	public void seleccionarModo(String modo, Button boton) {
		vista.opcionSeleccionada = modo;
		for (Button b : botones)
			b.setBackgroundResource(b == boton ? R.drawable.roundedbutton2 : R.drawable.roundedbutton);
		if (modo.equals("trazo"))
			vista.txtmensaje2.setText("Free Stroke. --> Draw on the Screen");
		// Invalidating makes the view redraw, which is where it writes the hint for the other
		// modes.
		vista.invalidate();
	}

	/**
	 * Runs once the camera delivers the JPEG bytes and writes them as
	 * notes_images/<ObtenerFechaId()>.jpg under external storage.
	 */
	Camera.PictureCallback guardarFoto = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			File carpeta = new File(Environment.getExternalStorageDirectory() + "/notes_images");
			// mkdirs returns false when the folder already exists, so its result is ignored and a
			// real failure surfaces as the write's exception.
			carpeta.mkdirs();
			File foto = new File(carpeta, Util.ObtenerFechaId() + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(foto);
				fos.write(data);
				fos.close();
			} catch (Exception e) {
				// On a failed write the activity stays open with the alert and sets no result.
				Util.MostrarAlertDialog(TestCameraOverlay.this, "The Photograph could not be Stored");
				return;
			}
			// The caller reads the path from extra "file"; MainActivityTest shows MainActivity
			// then offers to open it.
			setResult(RESULT_OK, new Intent().putExtra("file", foto.getAbsolutePath()));
			finish();
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// With no back-facing camera, open() returns null, and the next line then throws into
			// the same alert.
			camara = Camera.open();
			camara.setPreviewDisplay(holder);
			camara.startPreview();
		} catch (Exception e) {
			Util.MostrarAlertDialog(this, "Can not Open the Camera");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camara != null) {
			// Preview is stopped before release, and the field is cleared so a later tap or
			// callback skips the released camera.
			camara.stopPreview();
			camara.release();
			camara = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_op_cliente, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.btnSave) {
			mostrarDialogoGuardar();
			return true;
		}
		if (item.getItemId() == R.id.btnList) {
			// The list's answer comes back to onActivityResult under LISTADO_NOTAS.
			startActivityForResult(new Intent(this, ListadoProjectsActivity.class), LISTADO_NOTAS);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void mostrarDialogoGuardar() {
		final Dialog dialogo = new Dialog(this);
		dialogo.setContentView(R.layout.dialog_configuracion);
		dialogo.setTitle("Note Name");
		((Button) dialogo.findViewById(R.id.btnAccept)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is read before the dialog is cancelled and passed on unchecked, so an
				// empty name is saved as it is.
				String nombre = ((EditText) dialogo.findViewById(R.id.txtProjectName)).getText().toString();
				dialogo.cancel();
				guardarNota(nombre);
			}
		});
		((Button) dialogo.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogo.cancel();
			}
		});
		dialogo.show();
	}

	/**
	 * fecha is yyyy-MM-dd, the form ListadoProjectsActivity filters by. The javaobject table is
	 * made first, since saveObject does not create it.
	 */
	public void guardarNota(String nombre) {
		DatabaseBO.CrearInfoTemp();
		objeto obj = new objeto();
		obj.fecha = Util.FechaActual("yyyy-MM-dd");
		obj.proyecto = new Proyecto();
		obj.proyecto.nombre = nombre;
		// proyecto.fecha comes from ObtenerFechaActual and is separate from the day key in
		// obj.fecha.
		obj.proyecto.fecha = Util.ObtenerFechaActual();
		obj.proyecto.vectorFiguras = vista.vectorFiguras;
		obj.proyecto.vectorColores = vista.vectorColores;
		obj.proyecto.strokesWidth = vista.strokesWidth;
		// The boolean from saveObject picks which alert the user sees.
		if (DatabaseBO.saveObject(obj))
			Util.MostrarAlertDialog(this, "The Note was Saved");
		else
			Util.MostrarAlertDialog(this, "The Note could not be Saved");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list's View option marks the chosen note as the current one.
		if (requestCode == LISTADO_NOTAS && resultCode == RESULT_OK) {
			// HelpersTest shows obtenerObjeto gives null for a current row that cannot be read;
			// the drawing is then left unchanged.
			objeto obj = DatabaseBO.obtenerObjeto();
			if (obj != null) {
				vista.vectorFiguras = obj.proyecto.vectorFiguras;
				vista.vectorColores = obj.proyecto.vectorColores;
				vista.strokesWidth = obj.proyecto.strokesWidth;
				vista.invalidate();
			}
		}
	}
}
