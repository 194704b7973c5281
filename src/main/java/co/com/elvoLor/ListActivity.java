/*
 * Shows the images found in the notes_images folder on external storage and lets the user return
 * one to the calling activity or delete it. onCreate makes sure the folder exists, and each
 * onResume rebuilds the list through Util.listarArchivos and sets the row click listener again. A
 * tap stores the row in posicion and opens an options dialog whose handlers read items2[posicion].
 * Open sets RESULT_OK with the file path and finishes, Delete asks for confirmation and relists
 * after a successful delete, and Close only dismisses. An empty folder shows an alert whose Ok
 * finishes the activity.
 */
package co.com.elvoLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;
import java.util.Vector;

public class ListActivity extends Activity{


	
	ProgressDialog progressDialog;
	Vector<FileObject> listFiles;
	Dialog dialogEditar;
	/**
	 * Rows behind the current adapter, replaced on every listing and read by the dialog handlers.
	 */
	Item items2[];
	int posicion;
	

	public ListActivity() {		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		

		final File file = new File(Environment.getExternalStorageDirectory() +"/notes_images" );
		
		
		try
		{
			
			// Errors from creating the folder are ignored and the activity carries on; the listing
			// itself happens in onResume.
			if (!file.exists())
				file.mkdirs();
			
		}
		catch(Exception e){}
		
        
	}
	
	@Override
	public void onStart() {
		super.onStart();	
	}
	
	@Override
	public void onResume() {
		super.onResume();	

		listFiles();
		SetListenerListView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	public void listFiles()
	{

		progressDialog = ProgressDialog.show(this, "", "Listing Images. Please Wait a Moment..", true);
		progressDialog.show();
		// The thread only posts listFiles_ back to the UI thread, so the listing runs there, as
		// its view work requires. It also runs after onResume has returned.
		Thread h = new Thread()
		{
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						listFiles_();
					}
				});
			}
		};
		h.start();

	}
	
	
	/**
	 * Fills items2 from the folder listing and binds it to the list through ListViewFiles. It
	 * touches views, so it must run on the UI thread.
	 */
	public void listFiles_()
	{

		
	
		Vector<Item> items = new Vector<Item>(); 		
		listFiles = Util.listarArchivos(Environment.getExternalStorageDirectory() +"/notes_images/",items,this);
		
		
		if (items.size() > 0 ) 
		{
			 items2 = new Item[items.size()];
			 items.copyInto(items2);	
												 
		}
		else
		{
			 // A zero-length array keeps the adapter and the dialog handlers from seeing rows of
			 // an earlier listing.
			 items2 = new Item[0];	
			
			 if(listFiles!=null)
				 listFiles.removeAllElements();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			// The alert is not cancelable, so Ok is the only way out, and it always finishes the
			// activity.
			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					 dialog.cancel();
					 ListActivity.this.finish();
				}
	       });
						
			AlertDialog alertDialog = builder.create();
			alertDialog.setMessage("No Photos Automatically Captured");						
			alertDialog.show();		
					
		}

		// The adapter is set even when the folder is empty, leaving an empty list behind the
		// alert.
		ListViewFiles adapter = new ListViewFiles(  this, items2 ,R.layout.list_item_file );
        ListView listaArchivos = (ListView) findViewById(R.id.listFiles);       
        listaArchivos.setLongClickable(true);
        listaArchivos.setClickable(true);
        listaArchivos.setAdapter(adapter);       

		if (progressDialog != null)	{
			 progressDialog.cancel();
		}
		
	}
	
	/**
	 * Sets a new click listener, replacing any earlier one, so calling this again after each
	 * relisting is harmless.
	 */
	public void SetListenerListView() 
	{				
		
		ListView listaOpciones = (ListView) findViewById(R.id.listFiles);
		
		listaOpciones.setOnItemClickListener( new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	        {
	        	
	        	// The dialog handlers read items2[posicion] later, so posicion has to stay valid until
	        	// the next relisting.
	        	posicion = position;
	        	
	        	mostrarDialogoDeEditar();
	            

	        }
		});					
		
	}
	
	/**
	 * Before each show the Close option is focused and checked, so every time the dialog opens,
	 * Close is the preselected choice.
	 */
	public void mostrarDialogoDeEditar()
	{

		// The dialog and its listeners are built once and reused. They read posicion when clicked,
		// so they always act on the latest row.
		if (dialogEditar == null) {
			dialogEditar = new Dialog(this);
			dialogEditar.setContentView(R.layout.dialog_editar4);
			dialogEditar.setTitle("Image Options");
			
			
			((RadioButton)dialogEditar.findViewById(R.id.radioOpen)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{					
					
					dialogEditar.cancel();	
					
					// The result is the directory plus "/" plus the file name held in titulo: a
					// row with path /x/notes_images and titulo a.png returns
					// /x/notes_images/a.png.
					setResult(Activity.RESULT_OK, new Intent().putExtra("archivo", items2[posicion].path + "/"+ items2[posicion].titulo));
	                finish();//finaliza la activity 
				
				}
			});
			
			
			((RadioButton)dialogEditar.findViewById(R.id.radioDelete)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialogEditar.cancel();	
					confirmar();
				}
			});
			
			
			
			((RadioButton)dialogEditar.findViewById(R.id.radioClose)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					dialogEditar.cancel();				
				
					
				}
			});
			
			
			
		}	
		
		((RadioButton)dialogEditar.findViewById(R.id.radioClose)).requestFocus();
		((RadioButton)dialogEditar.findViewById(R.id.radioClose)).setChecked(true);
		
		
		dialogEditar.show();
		
	}
	
	
	/**
	 * Opens a file in another app with ACTION_VIEW. Nothing happens when no MIME type is found for
	 * its extension. An exception, such as no app handling the type, shows an alert instead.
	 */
	public void open(String archivo)
	{
		String mime = getMimeType(new File(archivo).getAbsolutePath());
		
		if(mime != null)
		{
		
			try
			{
				
				Intent myIntent = new Intent();
				myIntent.setAction(android.content.Intent.ACTION_VIEW);
				myIntent.setDataAndType(Uri.fromFile(new File(archivo)),mime);
				startActivity(myIntent);

			}
			catch (Exception e) {
				
				Util.MostrarAlertDialog(this, "Can not Open this Type of File");
				
			}
		
		}
	}
	
	/**
	 * Maps a name's extension to a MIME type: photo.jpg gives the extension jpg and then
	 * image/jpeg. A name with no extension gives an empty extension and a null type.
	 */
	public static String getMimeType(String url)
    {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
        	 MimeTypeMap mime = MimeTypeMap.getSingleton();
             type = mime.getMimeTypeFromExtension(extension);
        }
       
        return type;
    }
	
	
	/**
	 * Asks before deleting the chosen image. The alert cannot be dismissed by back or outside
	 * taps, only by Yes or No.
	 */
	public void confirmar()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				
				File f = new File (items2[posicion].path + "/"+ items2[posicion].titulo);
				
				// When the delete fails, nothing is shown and the list stays as it is.
				boolean deleted = f.delete();
				
				if (deleted)
				{
					
					// Relisting rebuilds items2 so the deleted file's row disappears, and the
					// click listener is set again with it.
					listFiles();
		        	SetListenerListView();
				}
				
				
			}
        });
		
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
		
		AlertDialog alertDialog = builder.create();
		alertDialog.setMessage("Delete this Image?");			
		alertDialog.show();		
			
			
		
	}
		
}
