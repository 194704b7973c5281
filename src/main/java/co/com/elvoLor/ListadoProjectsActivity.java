/*
 * Shows projects loaded through DatabaseBO in a ListView, rebuilt in onCreate and on every
 * onResume, and optionally filtered by a date chosen in a DatePickerDialog. Each listing replaces
 * listadoObjetos, which is indexed by row position. A tap stores that position and opens a reused
 * options dialog. From that dialog, "view" updates the project through DatabaseBO and finishes
 * with RESULT_OK, while "delete" asks for confirmation, removes the project and relists. Helpers
 * also list mp4 files in a DemoVideo folder and create that folder.
 */
package co.com.elvoLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ListadoProjectsActivity extends Activity {
	private static final int VIDEO_CAPTURE = 101;
	/**
	 * Last tapped row index. The dialog listeners read it at click time, so it must refer to the
	 * listing currently held in listadoObjetos.
	 */
	int posicion=0;
	Dialog dialogEditar;	
	/**
	 * Looked up with the ListView position, so it is expected to line up one-to-one with the rows
	 * built in the same listing call.
	 */
	Vector <objeto> listadoObjetos;
	Vector <Proyecto> listadoProyectos;
	/**
	 * Absolute paths filled by readFilesDirectory, in the same order as the items it adds.
	 */
	Vector<String>listado;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listado_proyectos);
		// The lifecycle calls onResume right after onCreate, so on first start the list is built
		// twice.
		listarProjects();		
		SetListenerListView();		
	}
	
	/**
	 * obtenerObjetos fills lstItem with rows and returns the matching objects. The Vector is
	 * copied into an array because the adapter takes one. An empty result still yields a
	 * zero-length array, so the adapter is never given null. Each call installs a fresh adapter.
	 */
	public void listarProjects() {	
		Vector<ItemListView> lstItem = new Vector<ItemListView>();
		listadoObjetos = DatabaseBO.obtenerObjetos(lstItem);
		ItemListView[] items = null;
		if (lstItem.size() > 0) {
			items = new ItemListView[lstItem.size()];
			lstItem.copyInto(items);
		} else {
			items = new ItemListView[0];
		}
		ListViewAdapter adapter = new ListViewAdapter(this, items, R.drawable.ic_launcher2, 0x002E65AD, R.layout.list_item_style);
		ListView listaProyectos = (ListView) findViewById(R.id.listaProyectos);
		listaProyectos.setAdapter(adapter);
	}
	
	/**
	 * Files ending in "mp4" are matched case-sensitively and without requiring a dot. If the
	 * folder is missing or unreadable, listFiles returns null, and the loop's exception is caught.
	 * Both vectors then stay empty, or hold only what was added before the failure.
	 */
	public void readFilesDirectory(Vector<ItemListView> lstItem) {
		listado=new Vector<String>();		
		File directory = new File(Environment.getExternalStorageDirectory()+"/DemoVideo");
		File archivos[];
		try {
			archivos = directory.listFiles();
		
			for (File f : archivos) {
				if (f.isFile() && f.getName().endsWith("mp4")) {
					ItemListView item = new ItemListView();
					item.titulo = f.getName();					
					
					lstItem.add(item);
					listado.add(f.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Formats the current time as day, month, year, hour (24-hour), minute and second digits,
	 * giving a 14-character string in the default time zone.
	 */
	public String ObtenerFechaId() {
		 Date date = new Date();
		 SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
		 return sdf.format(date);
	}
	
	 /**
	  * The dialog cannot be dismissed with Back; only the Aceptar button closes it.
	  */
	 public void MostrarAlertDialog(Context contexto,String mensaje){
	        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
	        builder.setCancelable(false)
	        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	        });
	 
	        AlertDialog alertDialog = builder.create();	 
	        alertDialog.setMessage(mensaje);
	        alertDialog.show();		 
	 }	
	 
	/**
	 * mkdir creates only the last path level under the external storage root. This is a different
	 * folder from DirApp's, which sits under the public Movies directory.
	 */
	public void crearDirectorio() {
		File videoDir = new File(Environment.getExternalStorageDirectory() + "/DemoVideo");
		if (!videoDir.exists()) {
			videoDir.mkdir();
		}
	}	 
	 
	/**
	 * mkdirs also creates missing parent folders. The File is returned whether or not creation
	 * succeeded.
	 */
	public static File DirApp() {
		File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "DemoVideo");
		if (!video.isDirectory()) {// verificamos si no esta la carpeta
			video.mkdirs();// entonces creamos la carpeta
		}
		return video;
	}	 
	
	 @Override
	  protected void onResume() {
	    super.onResume();
	    listarProjects();
	  }
	 
	public void SetListenerListView() {
		ListView listaOpciones = (ListView) findViewById(R.id.listaProyectos);
		listaOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						posicion = position;
						mostrarDialogoDeEditar();
					}					
				});
	}
	
	/**
	 * The dialog and its listeners are built only once. The listeners read posicion and
	 * listadoObjetos when clicked, not when built, so reuse always acts on the latest tap.
	 */
	public void mostrarDialogoDeEditar(){		
		if(dialogEditar==null){
			dialogEditar = new Dialog(this);
			dialogEditar.setContentView(R.layout.dialog_editar);
			dialogEditar.setTitle("options");
			
			RadioButton btnVer = (RadioButton) dialogEditar.findViewById(R.id.radioVer);
			btnVer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					// The object is taken from the current listing at click time. Both DatabaseBO
					// calls run before finish, and RESULT_OK tells the caller that this option was
					// chosen.
					objeto obj=listadoObjetos.elementAt(posicion);
					DatabaseBO.actualizarProyectos();					
					DatabaseBO.actualizarProyectos(obj.id);
					setResult(Activity.RESULT_OK);
	            	finish();
	            	dialogEditar.cancel();
				}
			});
			
			RadioButton btnCancelar = (RadioButton) dialogEditar.findViewById(R.id.radioCancelar);
			btnCancelar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogEditar.cancel();
				}
			});
			
			RadioButton btnEliminar = (RadioButton) dialogEditar.findViewById(R.id.radioEliminar);
			btnEliminar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {		
					Proyecto proyecto = listadoObjetos.elementAt(posicion).proyecto;
					AlertDialog.Builder builder = new AlertDialog.Builder(ListadoProjectsActivity.this);
					builder.setMessage("Want to delete this Note? " + proyecto.nombre)
									.setCancelable(false)
									.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													// Once the project is deleted, listarProjects
													// rebuilds both the rows and listadoObjetos, so
													// later positions match the shortened list.
													objeto obj=listadoObjetos.elementAt(posicion);
													DatabaseBO.eliminarProyecto(obj.id);
													dialogEditar.cancel();		
													listarProjects();
													dialog.cancel();
												}
											})
									.setNegativeButton("Cancel",	new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,	int id) {
													// Cancel closes both the confirmation and the
													// options dialog.
													dialogEditar.cancel();
													dialog.cancel();
												}
											});

					AlertDialog alert = builder.create();
					alert.show();
				}
			});			
		}
		((RadioButton)dialogEditar.findViewById(R.id.radioCancelar)).requestFocus();
		((RadioButton)dialogEditar.findViewById(R.id.radioCancelar)).setChecked(true);
		dialogEditar.show();		
	}

	/**
	 * The picker opens on today's date. DatePicker months are 0-based, hence the +1 before
	 * formatting.
	 */
	public void onClickMostrarFecha(View view) {
		DatePickerDialog.OnDateSetListener datePickerDialogListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				MostrarFecha(year, monthOfYear + 1, dayOfMonth);
			}
		};
		 Calendar calendar = Calendar.getInstance();
		 int year = calendar.get(Calendar.YEAR);
		 int month = calendar.get(Calendar.MONTH);
		 int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerDialogListener, year, month, day);
		datePickerDialog.show();
	}

	public void MostrarFecha(int anio, int mes, int dia) {
		// Months and days below 10 get a leading zero, so month 3 becomes "03" and day 12 stays
		// "12", joined as year-MM-dd.
		StringBuilder fechaString=new StringBuilder().append(anio).append("-").append((mes < 10) ? "0" + mes : mes).append("-").append((dia < 10) ? "0" + dia : dia);
		((TextView)findViewById(R.id.txtFecha)).setText(fechaString);
		listarProjects(fechaString.toString());
	}

	 /**
	  * Same steps as listarProjects() but filtered by fecha, and it uses the ic_launcher icon
	  * instead of ic_launcher2.
	  */
	 public void listarProjects(String fecha){	
			Vector<ItemListView> lstItem = new Vector<ItemListView>();
			listadoObjetos = DatabaseBO.obtenerObjetos(lstItem, fecha);
			ItemListView[] items = null;
			if (lstItem.size() > 0) {
				items = new ItemListView[lstItem.size()];
				lstItem.copyInto(items);
			} else {
				items = new ItemListView[0];
			}
			ListViewAdapter adapter = new ListViewAdapter(this, items, R.drawable.ic_launcher, 0x002E65AD, R.layout.list_item_style);
			ListView listaProyectos = (ListView) findViewById(R.id.listaProyectos);
			listaProyectos.setAdapter(adapter);	 
	 }	 

}
