package co.com.elvoLor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.Window;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public class Util{
 
	  static  MediaPlayer mp; 
 
		//metodo para listar las imagenes de una carpeta
		public static Vector<FileObject> listarArchivos(String mPath,Vector<Item> mItem_List,ListActivity contexto) {
			//vector donde almaceno los objetos que contienen informacion sobre cada archivo
			Vector<FileObject> mFile_List = new Vector<FileObject>(); 
			
			// vector<Item> mItem_List; representa los items
			// vector<FileObject> mFile_List; representa el contenido de cada archivo  
			
			File f = new File(mPath);
			// en un array de tipo string debo almacenar los archivos
			String[] str = f.list();
			// list() returns null when mPath is not a readable directory. In that case both lists
			// are left untouched and an empty vector is returned.
			if (str != null) {
				// ordenar str en orden inverso
				Arrays.sort(str, Collections.reverseOrder());
				// Names are sorted descending. Ids from ObtenerFechaId start with the day, so they
				// order by day of month, not by year.
				for (String file : str) {
					 

					// solo se tienen en cuenta imagenes png o jpg que no empiecen por "."
					if (file.startsWith(".") == false && (file.endsWith(".png") || file.endsWith(".PNG") || file.endsWith(".jpg") || file.endsWith(".JPG") ))
					{
						//creo un objeto que contendra el nombre del archivo
						FileObject fileObject = new FileObject();
						// asigno el nombre a mi objeto fileObject
						fileObject.name = file;
						// ruta completa del archivo
						String truePath;
						// condicion si mPath finaliza con "/" agrego el archivo
						if (mPath.endsWith(File.separator))
							truePath = mPath + fileObject.name;
						// de lo contrario concateno con "/"
						else
							truePath = mPath + File.separator + fileObject.name;
						
						// instancia de Item
						Item item = new Item();
						
						 item.titulo=file;

						 // condicion si es un directorio
						 if (new File(truePath).isDirectory())
						  {
								// A directory whose name ends in .png or .jpg also passes the
								// filter. It is the only kind of entry that gets the paste icon.
								fileObject.isDirectory = true;
							item.showIconCopy = true;
							item.showIconPaste = true;
							item.showIconDelete = true;
						}
						else {
							// sino es directorio
							fileObject.isDirectory = false;
						item.showIconCopy = true;
						item.showIconPaste = false;
						item.showIconDelete = true; 
						}
						// path holds the parent folder, while fileName holds the full path.
						fileObject.path = mPath;
						item.path = mPath;
						item.fileName = truePath;
						 
						// Each accepted entry adds exactly one element to both lists, in the same
						// order.
						mFile_List.add(fileObject);
						
						item.isDirectory = fileObject.isDirectory;
						 
						
					 if (truePath.endsWith(".apk") || truePath.endsWith(".APK")) {
							item.imagen = R.drawable.apk;
						}

						  if (truePath.endsWith(".wav") || truePath.endsWith(".WAV")) {
							item.imagen = R.drawable.music;
						}

						if (truePath.endsWith(".wma") || truePath.endsWith(".WMA")) {
							item.imagen = R.drawable.music;
						}

						if (truePath.endsWith(".mp3") || truePath.endsWith(".MP3")) {
							item.imagen = R.drawable.music;
						}
						  if (truePath.endsWith(".amr") || truePath.endsWith(".AMR")) {
							item.imagen = R.drawable.music;
						}
						  if (truePath.endsWith(".mp4") || truePath.endsWith(".MP4")) {
							item.imagen = R.drawable.music;
						}
						  if (truePath.endsWith(".ogg") || truePath.endsWith(".OGG")) {
							item.imagen = R.drawable.music;
						}

						  if (truePath.endsWith(".png") || truePath.endsWith(".PNG")) {
							item.esImagen = true;
						} 

						 if (truePath.endsWith(".jpg") || truePath.endsWith(".JPG")) {
							item.esImagen = true;
						}

						if (truePath.endsWith(".html") || truePath.endsWith(".HTML")) {
							item.imagen = R.drawable.html;
						}

						if (truePath.endsWith(".htm") || truePath.endsWith(".HTM")) {
							item.imagen = R.drawable.html;
						}

						 if (truePath.endsWith(".txt") || truePath.endsWith(".TXT")) {
							item.imagen = R.drawable.txt;
							} 
						
						mItem_List.add(item);
						
					}

				}

			}
			return mFile_List;
		}

		//reproducir sonido
		public static void playAlarm(Context context) {
			try {
				
				 // This player is local, not the shared mp, so stopSound cannot stop it. It is
				 // released when it completes.
				 MediaPlayer mp = MediaPlayer.create(context,R.raw.alarm);
			
				mp.setOnCompletionListener(MediaPlayer::release);
				mp.start();
				 

			} catch (Exception e) {
				// create returns null when the resource cannot be prepared. start then throws, and
				// the error is swallowed here, so nothing is heard or shown.
				e.getMessage(); 
			}

		}
		
		public static void playAlarm2(Context context) { 
			
			try {       
			       // Releases and replaces the shared mp. stopSound only reaches the player started
			       // most recently by playAlarm2 or playScreenshotSound.
			       if (mp != null) mp.release();
			       mp =MediaPlayer.create(context, R.raw.alarm2);
			       mp.start();
			       
			}
			catch (Exception e) {
				e.getMessage(); 
			}

		}
		
		public static void stopSound() {
			
			try {
	              if(mp != null) {
	                  mp.stop();
	                  mp.release();
	              }
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
			
		}
		
		public static void playScreenshotSound(Context context) { 
			
			try {
				   if (mp != null) mp.release();
				   mp =MediaPlayer.create(context, R.raw.screenshotsoundd);
			       mp.start();
			     
			       
			}
			catch (Exception e) {
				e.getMessage(); 
			}

		}
		
		public static void  MostrarAlertDialog(Context context, String mensaje){

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Not cancelable, so only the Ok button closes the dialog.
			builder.setCancelable(false).setPositiveButton("Ok",

			new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
			    // cancel the dialog box
			    dialog.cancel(); 
			}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.setMessage(mensaje);
			alertDialog.show();
			}
		
		
		public static boolean checkSDCard()
		{
		// True only for MEDIA_MOUNTED. A read-only mount or an error gives false.
		boolean check = false;
		try{
		  String estado = Environment.getExternalStorageState();
		  if (estado.equals(Environment.MEDIA_MOUNTED))
		      check = true;
		  else
		      check = false;
		  }catch(Exception e)
		  {
		    return false;
		  }
		  return check;
		 }
		
		

		public static Drawable ResizedImage(byte[] imgOriginal, int nuevoAnchoPx, int nuevoAltoPx)
		{	
			
			try
			{
				// carga el archivo al nivel java
				Bitmap bitmapOriginal=BitmapFactory.decodeByteArray(imgOriginal, 0, imgOriginal.length);
				
				int anchoPx= bitmapOriginal.getWidth();
				int altoPx= bitmapOriginal.getHeight();
			  
				// When the size already matches, the same bitmap is wrapped without copying.
				if(anchoPx== nuevoAnchoPx && altoPx== nuevoAltoPx)
					return new BitmapDrawable(bitmapOriginal);
			  
				//Obtenemos la nueva densidad de pixeles en ancho y en alto.
				float densidadAncho= (float) nuevoAnchoPx / anchoPx;
				float densidadAlto= (float) nuevoAltoPx / altoPx;
			  
				//Calculamos la escala de la matriz
				Matrix matrix = new Matrix();
				// X and Y scale independently, so the aspect ratio can change. For example,
				// 200x100 to 100x100 gives 0.5 and 1.0.
				matrix.postScale(densidadAncho, densidadAlto);
			  
				//Obtenemos la imagen con nuevas densidades en ancho y alto
				Bitmap resizedBitmap = Bitmap.createBitmap
				(bitmapOriginal, 0, 0, anchoPx, altoPx, matrix, true);
			  
				return new BitmapDrawable(resizedBitmap);
			}
			catch(Exception ex)
			{
				
				// Any failure returns null, including bytes that do not decode, since
				// decodeByteArray then returns null. Callers must handle null.
				return null;
			}
			finally
			{
				// Runs on every call, whether it succeeded or failed.
				System.gc();
			}
		}
		
		public static Drawable ResizedImage(Drawable imgOriginal, int nuevoAnchoPx, int nuevoAltoPx)
		{	
			
			try
			{
				// A Drawable that is not a BitmapDrawable fails this cast, and the method returns
				// null.
				BitmapDrawable d = (BitmapDrawable)imgOriginal; 
				Bitmap bitmapOriginal=d.getBitmap();
				
				int anchoPx= bitmapOriginal.getWidth();
				int altoPx= bitmapOriginal.getHeight();
			  
				if(anchoPx== nuevoAnchoPx && altoPx== nuevoAltoPx)
					return new BitmapDrawable(bitmapOriginal);
			  
				//Obtenemos la nueva densidad de pixeles en ancho y en alto.
				float densidadAncho= (float) nuevoAnchoPx / anchoPx;
				float densidadAlto= (float) nuevoAltoPx / altoPx;
			  
				//Calculamos la escala de la matriz
				Matrix matrix = new Matrix();
				matrix.postScale(densidadAncho, densidadAlto);
			  
				//Obtenemos la imagen con nuevas densidades en ancho y alto
				Bitmap resizedBitmap = Bitmap.createBitmap
				(bitmapOriginal, 0, 0, anchoPx, altoPx, matrix, true);
			  
				return new BitmapDrawable(resizedBitmap);
			}
			catch(Exception ex)
			{
				
				return null;
			}
			finally
			{
				System.gc();
			}
		}
		
		public static void  MostrarAlertDialogOk(Context context, String mensaje){

			   
			AlertDialog.Builder builder = new AlertDialog.Builder(context); 
			builder.setCancelable(false).setPositiveButton("Ok",

			new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
			    // cancel the dialog box
			    dialog.cancel();

			}

			});

			AlertDialog alertDialog = builder.create(); 
			alertDialog.setMessage(mensaje);
			alertDialog.setIcon(R.drawable.ok);
			 
			// Must come before show(), because window features cannot be requested once the
			// content is added.
			alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			alertDialog.setTitle("Message");  
			alertDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ok);
			alertDialog.show();
			}
		
		
         public static void  MostrarAlertDialogAlert(Context context, String mensaje){

			   
			AlertDialog.Builder builder = new AlertDialog.Builder(context); 
			builder.setCancelable(false).setPositiveButton("Ok",

			new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
			    // cancel the dialog box
			    dialog.cancel();

			}

			});

			AlertDialog alertDialog = builder.create(); 
			alertDialog.setMessage(mensaje);
			alertDialog.setIcon(R.drawable.alert);
			 
			alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			alertDialog.setTitle("Message");  
			alertDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.alert);
			alertDialog.show();
			}
		
		
		
					
		/**
		 * Uses the device's default time zone and locale.
		 */
		public static String ObtenerFechaActual() {
			String FORMATO_FECHA = "dd/MM/yyyy HH:mm:ss";
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA);
			return sdf.format(date);
		}
		
		/**
		 * An invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
		 */
		public static String FechaActual(String FORMATO_FECHA) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA);
			return sdf.format(date);
		}
		
		public static File DirApp() {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			File directorio = new File(SDCardRoot.getPath() + "/"
					+ Const.nameDirApp);
			// The mkdirs result is not checked, so the returned File may not exist.
			if (!directorio.isDirectory()) {
				directorio.mkdirs();
			}
			return directorio;
		}

		/**
		 * Resolution is one second, so two calls within the same second return the same id.
		 */
		public static String ObtenerFechaId() {
			String FORMATO_FECHA = "ddMMyyyyHHmmss";
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA);
			return sdf.format(date);
		}
		
}
