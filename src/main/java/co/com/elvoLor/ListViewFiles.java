/*
 * Renders Item entries as rows of a file list and handles the result callbacks of copy and delete
 * operations. For each row, getView picks an icon: a fixed drawable, a 64x64 thumbnail decoded
 * from the file, or a folder or file fallback. RespSync may be called from any thread. It clears
 * the shared selection fields in Main, then on the UI thread closes progressDialog, shows a
 * success or error alert, and asks the owning ListActivity to relist its files. buttonEffect and
 * onClick add visual press feedback to views.
 */
package co.com.elvoLor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ListViewFiles extends ArrayAdapter<Item> implements Sincronizador {
	ListActivity context;
	Item[] listItems;
	long tiempoClick1=0;	
	ProgressDialog progressDialog;	
	Dialog dialogPassWord;	
	/**
	 * Started by onClick, this fades the clicked view from full opacity to 0.8.
	 */
	private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);		
	
	ListViewFiles(ListActivity context, Item[] listItems) {
		super(context, R.layout.list_item_file, listItems);
		this.listItems = listItems;
		this.context = context;
	}	
	
	ListViewFiles(ListActivity context, Item[] listItems, int idlayout) {
		super(context, R.layout.list_item_file, listItems);
		this.listItems = listItems;
		this.context = context;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater(); // extraemos el inflater de la actividad creadora
		View item = inflater.inflate(R.layout.list_item_file, null); // y le asignamo el layout necesitado
		item.setBackgroundResource(R.drawable.font_dos);
		
		TextView lblNombre = (TextView) item.findViewById(R.id.lblFilename); // le ponemos el nombre al item
		lblNombre.setText("" + listItems[position].titulo);
		ImageView imagen = (ImageView) item.findViewById(R.id.imgFile); // le ponemos la imagen
		// The checks run in order. An item whose imagen matches one of the fixed drawables shows
		// that icon even when esImagen is true. Only after those come the decoded thumbnail, then
		// html and txt, then the folder or file fallback.
		if (listItems[position].imagen == R.drawable.sdcard) {
			imagen.setImageResource(R.drawable.sdcard);
		} else if (listItems[position].imagen == R.drawable.internalmemory) {
			imagen.setImageResource(R.drawable.internalmemory);
		} else if (listItems[position].imagen == R.drawable.folderimagenes) {
			imagen.setImageResource(R.drawable.folderimagenes);
		} else if (listItems[position].imagen == R.drawable.folderbluettoth) {
			imagen.setImageResource(R.drawable.folderbluettoth);
		} else if (listItems[position].imagen == R.drawable.foldermusic) {
			imagen.setImageResource(R.drawable.foldermusic);
		} else if (listItems[position].imagen == R.drawable.apk) {
			imagen.setImageResource(R.drawable.apk);
		} else if (listItems[position].imagen == R.drawable.music) {
			imagen.setImageResource(R.drawable.music);
		} else if (listItems[position].esImagen){
			try {
				// decodeFile returns null for a missing or undecodable file. A successful decode
				// is full size and is then scaled and centre-cropped to a 64x64 thumbnail.
				Bitmap bmp = BitmapFactory.decodeFile(listItems[position].fileName);				
				if(bmp!=null){
					imagen.setImageBitmap(ThumbnailUtils.extractThumbnail(bmp, 64, 64));
				}else{
					imagen.setImageResource(R.drawable.file);
				}  
			} catch (Exception e) {
				// Any exception during decoding or thumbnailing leaves the row with the generic
				// file icon instead of failing the whole list.
				imagen.setImageResource(R.drawable.file);
			}			  
		}else if (listItems[position].imagen == R.drawable.html){
			imagen.setImageResource(R.drawable.html);
		}else if (listItems[position].imagen == R.drawable.txt){
			imagen.setImageResource(R.drawable.txt);
		}else{
			// Si no es imagen entntes categoriza directory o file segun corresponda							
			if (listItems[position].isDirectory){
				imagen.setImageResource(R.drawable.folder);
			}else{
				imagen.setImageResource(R.drawable.file);
			}			
		}	
		
		return (item);		
	}
	
	@Override
	public Item getItem(int position) {
		return listItems[position];
	}	
	
	/**
	 * While pressed, the view's background gets a translucent colour filter, which is removed on
	 * release. The view must have a background drawable. Returning false leaves the touch
	 * unconsumed, so normal click handling still runs.
	 */
	public void buttonEffect(View button){  
	    button.setOnTouchListener(new View.OnTouchListener() {  
	        public boolean onTouch(View v, MotionEvent event) {  
	            switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN: {  
	                    v.getBackground().setColorFilter(0x55883322,PorterDuff.Mode.SRC_ATOP);  
	                    v.invalidate();  
	                    break;  
	                }  
	                case MotionEvent.ACTION_UP: {  
	                    v.getBackground().clearColorFilter();  
	                    v.invalidate();  
	                    break;  
	                }  
	            }  
	            return false;  
	        }  
	    });  
	}	
	public void onClick(View v) {
		v.startAnimation(buttonClick);
	}

	@Override
	public void RespSync(final boolean ok,final String respuestaServer,final String msg ,final int codeRequest) {
		Main.origen=null;
		Main.destino=null;
		Main.current=null;
		context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(codeRequest==1){
            		if(progressDialog!=null){
        				progressDialog.cancel();
        			}
        			
            		if (ok) {           			
            			Util.MostrarAlertDialogOk(context, "File was Copied Correctly");
            			// The list is reloaded on success and on failure, so the rows reflect
            			// whatever the operation actually left on disk.
            			context.listFiles();
            		}else{
            			Util.MostrarAlertDialogAlert(context, "Error: "+ msg);
            			context.listFiles();
            		}
            	}
            	else if (codeRequest==2) {
            		if(progressDialog!=null){
        				progressDialog.cancel();
        			}
        			
            		if (ok) {           			
            			Util.MostrarAlertDialogOk(context, "File was Delete Correctly");
            			context.listFiles();
            		}else{
            			Util.MostrarAlertDialogAlert(context, "Error: "+ msg);
            			context.listFiles();
            		}	            		            		
            	}
            }
        });
	}



	
}
