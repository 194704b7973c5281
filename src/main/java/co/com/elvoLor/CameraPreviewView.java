/*
 * A drawing overlay on a SurfaceView: touches build figures (lines, circles, rectangles, text and
 * freehand strokes), and onDraw replays all of them. Each figure goes into vectorFiguras, and its
 * color and width go into vectorColores and strokesWidth at the same index, so the three vectors
 * must always grow together. The mode string opcionSeleccionada steers onTouch. Freehand mode
 * appends a point on every event. The other modes take two presses: the first creates figura and
 * sets adicionarPunto so the next redraw marks it with "*", and the second completes and appends
 * the figure. The counter contadorPuntos goes back to 0 inside onDraw once the figure has been
 * added.
 */
package co.com.elvoLor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Date;
import java.util.Vector;

public class CameraPreviewView extends SurfaceView implements View.OnTouchListener {
	int cont = 0;
	/**
	 * Single Paint shared by every figure; style, color and width are set again before each draw
	 * because the previous figure leaves them changed.
	 */
	protected final Paint rectanglePaint = new Paint();
	/**
	 * Time in milliseconds of the last accepted press; onTouch ignores presses less than 200 ms
	 * after it.
	 */
	public long tiempoClick1 = 0;

	// Color de Imagen
	int colorBlue = Color.BLUE;
	int colorRed = Color.RED;
	int colorBlack = Color.BLACK;
	int colorYellow = Color.rgb(255, 165, 0);
	int colorGreen = Color.GREEN;
	/**
	 * Color stored with each new figure when it is appended.
	 */
	int colorActual = Color.BLACK;
	int colorBlanco = Color.WHITE;
	int colorCian = Color.CYAN;
	int colorBrown = Color.rgb(165, 42, 42);

	boolean isPencil = true;
	/**
	 * Width for new lines, shapes and strokes; the constructor loads it from preferences.
	 */
	int lineGrosor = 1;
	/**
	 * Current drawing mode, compared against "linea", "circulo", "cuadrado", "texto" and "trazo";
	 * while empty, presses only update tiempoClick1.
	 */
	String opcionSeleccionada = "";

	/**
	 * 0 while waiting for a figure's first point and 1 while waiting for its second; onDraw resets
	 * it to 0.
	 */
	int contadorPuntos = 0;
	Context context;
	Figura figura;
	/**
	 * Set after a first point so the next onDraw draws the "*" marker at it; onDraw clears it
	 * again.
	 */
	public boolean adicionarPunto = false;
	public int timeSleep1 = 200;
	public int timeSleep2 = 1;
	DisplayMetrics metrics;

	/**
	 * Figures in drawing order; index i lines up with vectorColores and strokesWidth.
	 */
	Vector<Figura> vectorFiguras;

	public Vector<Integer> vectorColores;
	public Vector<Integer> strokesWidth;

	public CameraPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.metrics = context.getResources().getDisplayMetrics();

		// SurfaceView skips onDraw by default, so without this call nothing here would ever be
		// painted.
		setWillNotDraw(false);

		boldTypeface = Typeface.createFromAsset(context.getAssets(),
				"DS-DIGIT.TTF");

		SharedPreferences sharedPrefs = context.getSharedPreferences("volumen",
				Context.MODE_PRIVATE);
		// Stored width is a string that defaults to "5"; a non-numeric value makes parseInt throw
		// during construction.
		String valor = sharedPrefs.getString("valor", "5");
		lineGrosor = Integer.parseInt(valor);

		vectorFiguras = new Vector<>();
		vectorColores = new Vector<>();
		strokesWidth = new Vector<>();

		// Gives onDraw's first-point marker a figure to read before any touch has happened.
		figura = new Figura();

		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// A fully transparent color, so with the default transfer mode the full-view rectangle
		// below leaves the pixels unchanged.
		rectanglePaint.setColor(Color.TRANSPARENT);

		// Both branches replay the same figures; only this one resets contadorPuntos and the hint
		// text, and only the other draws the first-point marker.
		if (adicionarPunto == false) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), rectanglePaint);

			for (int i = 0; i < vectorFiguras.size(); i++) {
				Figura figuraAux = vectorFiguras.elementAt(i);
				Figura figuraAux2 = null;
				// Only strokes use the next element: a stroke point is joined to the point after
				// it.
				if (i != vectorFiguras.size() - 1)
					figuraAux2 = vectorFiguras.elementAt(i + 1);

				if (figuraAux.tipoFigura.equals("linea")) {
					rectanglePaint.setStyle(Paint.Style.STROKE);
					rectanglePaint.setColor(vectorColores.elementAt(i));
					rectanglePaint.setStrokeWidth(strokesWidth.elementAt(i));
					canvas.drawLine(figuraAux.coordenadaX1,
							figuraAux.coordenadaY1, figuraAux.coordenadaX2,
							figuraAux.coordenadaY2, rectanglePaint);
				} else if (figuraAux.tipoFigura.equals("circulo")) {
					rectanglePaint.setStyle(Paint.Style.STROKE);
					rectanglePaint.setColor(vectorColores.elementAt(i));
					rectanglePaint.setStrokeWidth(strokesWidth.elementAt(i));
					// Circle centered on the first point with radius equal to the distance to the
					// second point, e.g. (10,10) and (13,14) give radius 5.
					canvas.drawCircle(
							figuraAux.coordenadaX1,
							figuraAux.coordenadaY1,
							(float) distanciaEntreDosPuntos(
									figuraAux.coordenadaX1,
									figuraAux.coordenadaY1,
									figuraAux.coordenadaX2,
									figuraAux.coordenadaY2), rectanglePaint);
				} else if (figuraAux.tipoFigura.equals("cuadrado")) {
					rectanglePaint.setStyle(Paint.Style.STROKE);
					rectanglePaint.setColor(vectorColores.elementAt(i));
					rectanglePaint.setStrokeWidth(strokesWidth.elementAt(i));
					// Rectangle whose opposite corners are the two selected points.
					canvas.drawRect(figuraAux.coordenadaX1,
							figuraAux.coordenadaY1, figuraAux.coordenadaX2,
							figuraAux.coordenadaY2, rectanglePaint);
				} else if (figuraAux.tipoFigura.equals("texto")) {
					rectanglePaint.setStyle(Paint.Style.FILL);
					rectanglePaint.setColor(vectorColores.elementAt(i));
					// For text, the stored width value is used as the text size.
					rectanglePaint.setTextSize(strokesWidth.elementAt(i));
					rectanglePaint.setTextScaleX(1.0f);
					canvas.drawText(figuraAux.texto, figuraAux.coordenadaX1,
							figuraAux.coordenadaY1, rectanglePaint);
				} else if (figuraAux.tipoFigura.equals("trazo")) {
					// Draws a segment from point i+1 back to point i in point i's color, and only
					// when both points have dibujar set; the break points that trazo adds on
					// release stop strokes from joining.
					if (figuraAux2 != null && figuraAux.dibujar
							&& figuraAux2.dibujar) {
						rectanglePaint.setStyle(Paint.Style.FILL);
						rectanglePaint.setColor(vectorColores.elementAt(i));
						rectanglePaint.setStrokeWidth(strokesWidth.elementAt(i));
						canvas.drawLine(figuraAux2.coordenadaX1,
								figuraAux2.coordenadaY1, figuraAux.coordenadaX1,
								figuraAux.coordenadaY1, rectanglePaint);
					}
				}
			}
			// A completed figure has already been appended by now, so the next press starts a new
			// figure.
			contadorPuntos = 0;
			if (opcionSeleccionada.equals("linea"))
				txtmensaje2.setText("---Draw Line.--> Select 2 Points Screen.");
			else if (opcionSeleccionada.equals("circulo"))
				txtmensaje2
						.setText("--Draw Circle --> Select 2 Points Center,Radio");
			else if (opcionSeleccionada.equals("cuadrado"))
				txtmensaje2.setText("---Draw Rect. --> Select 2 Points Screen.");
			else if (opcionSeleccionada.equals("texto"))
				txtmensaje2.setText("Draw Text. --> Select Position Text");
		} else {
			canvas.drawRect(0, 0, getWidth(), getHeight(), rectanglePaint);

			for (int i = 0; i < vectorFiguras.size(); i++) {
				Figura figuraAux = vectorFiguras.elementAt(i);
				Figura figuraAux2 = null;

				if (i != vectorFiguras.size() - 1)
					figuraAux2 = vectorFiguras.elementAt(i + 1);

				if (figuraAux.tipoFigura.equals("linea")) {
					rectanglePaint.setStyle(Paint.Style.STROKE);
					rectanglePaint.setColor(vectorColores.elementAt(i));
					rectanglePaint.setStrokeWidth(strokesWidth.elementAt(i));
					canvas.drawLine(figuraAux.coordenadaX1,
							figuraAux.coordenadaY1, figuraAux.coordenadaX2,
							figuraAux.coordenadaY2, rectanglePaint);
				} else if (figuraAux.tipoFigura.equals("circulo")) {
					rectanglePaint.setStyle(Paint.Style.STROKE);
					rectanglePaint.setColor(vectorColores.elementAt(i));
					rectanglePaint.setStrokeWidth(strokesWidth.elementAt(i));
					canvas.drawCircle(
							figuraAux.coordenadaX1,
							figuraAux.coordenadaY1,
							(float) distanciaEntreDosPuntos(
									figuraAux.coordenadaX1,
									figuraAux.coordenadaY1,
									figuraAux.coordenadaX2,
									figuraAux.coordenadaY2), rectanglePaint);
				} else if (figuraAux.tipoFigura.equals("cuadrado")) {
					rectanglePaint.setStyle(Paint.Style.STROKE);
					rectanglePaint.setColor(vectorColores.elementAt(i));
					rectanglePaint.setStrokeWidth(strokesWidth.elementAt(i));
					canvas.drawRect(figuraAux.coordenadaX1,
							figuraAux.coordenadaY1, figuraAux.coordenadaX2,
							figuraAux.coordenadaY2, rectanglePaint);
				} else if (figuraAux.tipoFigura.equals("texto")) {
					rectanglePaint.setStyle(Paint.Style.FILL);
					rectanglePaint.setColor(vectorColores.elementAt(i));
					rectanglePaint.setTextSize(strokesWidth.elementAt(i));
					rectanglePaint.setTextScaleX(1.0f);
					canvas.drawText(figuraAux.texto, figuraAux.coordenadaX1,
							figuraAux.coordenadaY1, rectanglePaint);
				} else if (figuraAux.tipoFigura.equals("trazo")) {
					if (figuraAux2 != null && figuraAux.dibujar
							&& figuraAux2.dibujar) {
						rectanglePaint.setStyle(Paint.Style.FILL);
						rectanglePaint.setColor(vectorColores.elementAt(i));
						rectanglePaint.setStrokeWidth(strokesWidth.elementAt(i));
						canvas.drawLine(figuraAux2.coordenadaX1,
								figuraAux2.coordenadaY1, figuraAux.coordenadaX1,
								figuraAux.coordenadaY1, rectanglePaint);
					}
				}
			}
			// Marca del primer punto seleccionado
			rectanglePaint.setStyle(Paint.Style.FILL);
			rectanglePaint.setColor(colorBlack);
			rectanglePaint.setTextSize(15.0f);
			rectanglePaint.setTextScaleX(1.0f);
			canvas.drawText("*", figura.coordenadaX1, figura.coordenadaY1,
					rectanglePaint);

			// Cleared so later redraws don't show the marker again unless a new first point is
			// picked.
			adicionarPunto = false;
		}
	}

	private int corx;
	private int cory;

	private float corx2, cory2;
	private float corx1, cory1;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Freehand mode takes every event type without the press-timing check.
		if (opcionSeleccionada.equals("trazo")) {
			trazo(event);
		} else {
			Date d1 = new Date();
			long tiempoClick2 = d1.getTime();
			// Absolute gap since the last accepted press, so a clock that moved backwards still
			// gives a positive value.
			long dif = tiempoClick2 - tiempoClick1;
			if (dif < 0)
				dif *= -1;
			// Only a press picks a point; its move and release events are not a second point.
			if (dif > 200 && event.getAction() == MotionEvent.ACTION_DOWN) {

				tiempoClick1 = tiempoClick2;
				if (opcionSeleccionada.equals("")) {
				} else {
					if (contadorPuntos == 0) {
						figura = new Figura();
						// Coordinates are cut to whole pixels before they are stored as floats.
						corx1 = (int) (event.getX());
						cory1 = (int) (event.getY());

						figura.coordenadaX1 = corx1;
						figura.coordenadaY1 = cory1;

						if (opcionSeleccionada.equals("circulo"))
							txtmensaje2.setText("---- Select Point 2");
						else if (opcionSeleccionada.equals("linea"))
							txtmensaje2.setText("---- Select Point 2");
						else if (opcionSeleccionada.equals("cuadrado"))
							txtmensaje2.setText("---- Select Point 2");
						else if (opcionSeleccionada.equals("texto")) {
							txtmensaje2
									.setText("Drawing Text. Position is Selected.");
							// Text needs only one point; the dialog's OK button finishes and
							// appends the figure.
							mostrarDialogoInsertText();
						}

						// Triggers a redraw that marks the chosen point and clears the flag.
						adicionarPunto = true;
						invalidate();
					} else {
						corx2 = (int) (event.getX());
						cory2 = (int) (event.getY());

						figura.coordenadaX2 = corx2;
						figura.coordenadaY2 = cory2;
						// The figure type is fixed only when the second point arrives.
						figura.tipoFigura = opcionSeleccionada;
					}

					// On the second press contadorPuntos is 1, so the figure is appended with the
					// current color and width. The redraw then resets the counter to 0 in onDraw.
					if (contadorPuntos == 0) {
						contadorPuntos++;
					} else {
						if (contadorPuntos == 1) {
							vectorFiguras.add(figura);
							vectorColores.add(colorActual);
							strokesWidth.add(lineGrosor);
							invalidate();
						}
					}

				}
			}
		}
		return true;
	}

	/**
	 * Adds one stroke point per touch event. Down and move events add the touch position, and
	 * release or cancel adds a break point with dibujar false that ends the stroke.
	 */
	public void trazo(MotionEvent event) {
		int action = event.getAction();
		boolean soltar = false;
		if ((action == MotionEvent.ACTION_UP)
				|| (action == MotionEvent.ACTION_CANCEL))
			soltar = true;

		if (soltar) {
			// Al soltar se agrega un punto de corte que separa los trazos
			figura = new Figura();
			// The -1 coordinates are never drawn, because dibujar is false for this point.
			corx1 = -1;
			cory1 = -1;
			figura.coordenadaX1 = corx1;
			figura.coordenadaY1 = cory1;

			adicionarPunto = false;
			figura.tipoFigura = "trazo";
			figura.dibujar = false;
			vectorFiguras.add(figura);
			vectorColores.add(colorActual);
			strokesWidth.add(lineGrosor);

		} else {
			figura = new Figura();
			corx1 = (int) (event.getX());
			cory1 = (int) (event.getY());
			figura.coordenadaX1 = corx1;
			figura.coordenadaY1 = cory1;

			adicionarPunto = false;
			figura.tipoFigura = "trazo";
			vectorFiguras.add(figura);
			vectorColores.add(colorActual);
			strokesWidth.add(lineGrosor);
		}
		invalidate();
	}

	/**
	 * Euclidean distance between the two points, used as the circle radius.
	 */
	public double distanciaEntreDosPuntos(double x1, double y1, double x2,
			double y2) {
		// Example: (0,0) and (3,4) give sqrt(9+16) = 5.
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	AlertDialog alertDialog;
	Dialog dialogColor;

	Button bTrazo;
	Button bLinea;
	Button bCirculo;
	Button bCuadrado;
	Button bTexto;
	CheckBox chPencil;
	CheckBox chErase;
	Dialog dialogInsertText;

	Typeface boldTypeface;
	TextView txtmensaje2;
	AdView adView;
	Dialog dialogNewProject;
	Dialog dialogoConfig;

	public Vector<Punto> vectorPuntos;

	/**
	 * Builds and shows the text-entry dialog for a text figure whose position is already in
	 * figura.coordenadaX1/Y1. OK appends the text, and Cancel keeps text mode and waits for a new
	 * position.
	 */
	public void mostrarDialogoInsertText() {
		dialogInsertText = new Dialog(context);
		dialogInsertText.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialogInsertText.setContentView(R.layout.dialog_insert_text);

		dialogInsertText.setTitle("Insert Text");

		Button btnOk = (Button) dialogInsertText
				.findViewById(R.id.btnAceptarInsertText);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText txt = (EditText) dialogInsertText
						.findViewById(R.id.txtText);
				Spinner spiner = (Spinner) dialogInsertText
						.findViewById(R.id.spTextSize);
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
				dialogInsertText.cancel();

				// Setting 1 matches the state after a completed second point; the invalidate below
				// lets onDraw reset it to 0.
				contadorPuntos = 1;

				// Text has one anchor point, so the second point copies the first.
				figura.coordenadaX2 = figura.coordenadaX1;
				figura.coordenadaY2 = figura.coordenadaY1;
				figura.tipoFigura = opcionSeleccionada;
				figura.texto = txt.getText().toString();

				vectorFiguras.add(figura);
				vectorColores.add(colorActual);
				// The chosen spinner entry is parsed as the text size and stored in place of a
				// stroke width; a non-numeric entry would throw.
				strokesWidth.add(Integer.parseInt(spiner.getSelectedItem()
						.toString()));
				invalidate();
			}
		});

		Button btnCancelar = (Button) dialogInsertText
				.findViewById(R.id.btnCancelarInsertText);
		btnCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInsertText.cancel();
				// Cancelling drops the chosen position, and the next press picks a new one in text
				// mode.
				contadorPuntos = 0;
				opcionSeleccionada = "texto";

				bTexto.setBackgroundResource(R.drawable.roundedbutton2);
				bLinea.setBackgroundResource(R.drawable.roundedbutton);
				bCuadrado.setBackgroundResource(R.drawable.roundedbutton);
				bCirculo.setBackgroundResource(R.drawable.roundedbutton);

				txtmensaje2.setText("Draw Text. --> Select Position Text");

				invalidate();
			}
		});

		Spinner spiner = (Spinner) dialogInsertText
				.findViewById(R.id.spTextSize);

		ArrayAdapter<String> adapterTamanoTexto = new ArrayAdapter<>(
				context, android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.txtsize));
		adapterTamanoTexto
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiner.setAdapter(adapterTamanoTexto);
		// Preselects the entry at index 12 of the txtsize array.
		spiner.setSelection(12);

		// Not cancelable, so only the OK and Cancel buttons close it.
		dialogInsertText.setCancelable(false);
		dialogInsertText.show();
		// Set after show, once the dialog window exists.
		dialogInsertText.setFeatureDrawableResource(
				Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);
	}

}
