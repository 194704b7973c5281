/*
 * Sets up the main screen. onCreate adds a banner ad and shows the package version, and it
 * finishes the activity through an alert when Util.checkSDCard fails. While resumed, the activity
 * listens to the proximity sensor and vibrates on non-zero readings. A toggle starts or stops
 * MyService, and a config dialog stores a spinner choice in SharedPreferences. Photo capture
 * (request 20) and file listing (request 21) return a path, which open shows through ACTION_VIEW
 * using a MIME type derived from the file extension. Back asks for confirmation before exiting.
 */
package co.com.elvoLor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class MainActivity extends Activity implements SensorEventListener {
	 ImageView iv;
	 Button boton;
	 AdView adView;
	 Dialog dialogoConfig;
	 Dialog dialogMsg2;
	 String fileLocation;
	 private SensorManager mSensorManager;
	 private Sensor mSensor;
	 boolean elServicioSeEstaEjecutando;
 	 protected ServiceConnection mServerConn = new ServiceConnection(){

         public void onServiceConnected(ComponentName name, IBinder binder) {         
         }          
         public void onServiceDisconnected(ComponentName name) {        	 
         }
   	 };

   	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// addView and About look up views, so they must run after setContentView.
		addView();
		
		boton = ((Button) findViewById(R.id.togglebutton));	
		About();
		// The rest of onCreate has already run by now. The non-cancelable alert's only button
		// finishes the activity.
		if(!Util.checkSDCard()){
	        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
	        builder.setCancelable(false)
	        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	                finish();
	           }
		});
	 
	        AlertDialog alertDialog = builder.create();	 
	        alertDialog.setMessage("Please Insert Memory Card");
	        alertDialog.show();			
		}	
	}
    
    @Override
    protected void onResume(){
        super.onResume();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Registered on each resume at game rate and unregistered in onPause, so the sensor is
        // read only while the screen is visible.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause(){
        super.onPause();
        mSensorManager.unregisterListener(this);
    }	
    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Proximity events carry a distance in values[0]. A reading of 0 does nothing, and every
		// non-zero reading starts a new 2000 ms vibration.
		if(event.values[0] != 0)
        {
            vibrar();
        }
	}
	
	public void addView(){
	    // Add ADs
	    adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    adView.setAdSize(AdSize.BANNER);
	    LinearLayout layout = (LinearLayout)findViewById(R.id.lypropaganda);            
	    layout.addView(adView);
	    AdRequest request = new AdRequest.Builder().build();        
	    adView.loadAd(request);	
	}
	
    /**
     * Needs the VIBRATE permission. Each call starts a new 2-second vibration.
     */
    public void vibrar(){
        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        long milliseconds = 2000;
        vibrator.vibrate(milliseconds);       
    }		
    
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, which is then matched by MyService's
        // fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }    
    
	/**
	 * Whether to start or stop is decided only by isMyServiceRunning, checked at click time.
	 */
	public void onToggleClicked(View view) {
		if (isMyServiceRunning())
			stopService(new Intent(this, MyService.class));
		else
			startService(new Intent(this, MyService.class));
	}
	
	public void onClick(View view) {

	mostrarDialogoConfig();		
		
	}		
	
	/**
	 * The dialog is created once, but its listeners and spinner adapter are set again on every
	 * call, replacing the previous ones.
	 */
	public void mostrarDialogoConfig(){		
		if(dialogoConfig==null){
			dialogoConfig = new Dialog(this);
			dialogoConfig.requestWindowFeature(Window.FEATURE_LEFT_ICON);			
			dialogoConfig.setContentView(R.layout.dialog_config);
			dialogoConfig.setTitle("Time Capture in Seconds");
		}
		Button btnAceptar = (Button) dialogoConfig.findViewById(R.id.btnAceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Spinner spiner = (Spinner) dialogoConfig.findViewById(R.id.spVendedores);				
				SharedPreferences settings;
		        settings = getSharedPreferences("volumen", MODE_PRIVATE);
		        SharedPreferences.Editor editor = settings.edit();
		        // The selected text is stored as is. It is later parsed with Integer.parseInt, so
		        // spinner entries must be integer text, or the next opening throws
		        // NumberFormatException.
		        editor.putString("valor", spiner.getSelectedItem().toString());
		        editor.commit();
				dialogoConfig.cancel();				
			}
		});
		Button btnCancelar = (Button) dialogoConfig.findViewById(R.id.btnCancelara);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialogoConfig.cancel();
					}
				});
		
		Spinner spiner = (Spinner) dialogoConfig.findViewById(R.id.spVendedores);
		SharedPreferences settings;
        settings = getSharedPreferences("volumen", MODE_PRIVATE);
        // "10" is used when nothing has been saved yet.
        String valor=settings.getString("valor", "10");
        int pos=1;
        // A stored value maps to a 1-based position (10→1, 15→2, 20→3, 25→4, 30→5), and any other
        // number keeps 1. The selection index is pos-1, so 25 selects index 3.
        int valorVolumen=Integer.parseInt(valor);
        if(valorVolumen==10)
        	pos=1;
        if(valorVolumen==15)
        	pos=2;
        if(valorVolumen==20)
        	pos=3;	
        if(valorVolumen==25)
        	pos=4;		
        if(valorVolumen==30)
        	pos=5;        
		ArrayAdapter<String> adapterMinutos = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.minutes));
		spiner.setAdapter(adapterMinutos);
		adapterMinutos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiner.setSelection(pos - 1);

		// Not cancelable, so only the two buttons close it.
		dialogoConfig.setCancelable(false);		
		dialogoConfig.show();		
		// The left-icon feature was requested before setContentView, as the platform requires. Its
		// drawable is set here, after show.
		dialogoConfig.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,	R.drawable.control_panel);	
	}	

	public void About() {
	    String aboutMsj = "Automatic Photo Capture" + "\n";
	    aboutMsj += "Developed by Systems and Programs" + "\n";	    
	    String version = "1.0";
	    try {
	      // If the version lookup throws, the text keeps the default "1.0".
	      version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	    } catch (Exception e) {
	    }
	    aboutMsj += "Version: " + version;
	    ((TextView)findViewById(R.id.txtAbout)).setText(aboutMsj);
	}
	
	public void onClickPhoto(View view) {
		Intent intent = new Intent(this, TestCameraOverlay.class);
		startActivityForResult(intent, 20);
	}		
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        	// Request code 20 matches onClickPhoto.
        	if(requestCode==20 && resultCode == RESULT_OK) {
        		// A RESULT_OK result is expected to carry extras with "file". The path is kept in
        		// fileLocation so the dialog's accept button can open it later.
        		String ingreso =data.getExtras().getString("file");
        		fileLocation=ingreso;
        		mostrarDialogoMsg2Camera("\nThe Photograph has been Taken Successfully and has been Stored in the Following Location\n\n"+ ingreso + "\n", "Photograph Taken Successfully");
        	}
        	// Request code 21 matches onClickListado: ListActivity's Open hands back "archivo".
        	if(requestCode==21 && resultCode == RESULT_OK)
        		open(data.getExtras().getString("archivo"));
    }	
    
	/**
	 * A new dialog is built on each call and replaces dialogMsg2. Its accept button opens
	 * fileLocation, not a path taken from msg.
	 */
	public void mostrarDialogoMsg2Camera(String msg, String titulo){
		dialogMsg2 = new Dialog(MainActivity.this);
		dialogMsg2.requestWindowFeature(Window.FEATURE_LEFT_ICON);	
		dialogMsg2.setContentView(R.layout.dialog_msg2);
		dialogMsg2.setTitle(titulo);
		Button btnAceptar = (Button) dialogMsg2.findViewById(R.id.btnAceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogMsg2.cancel();
				open(fileLocation);
			}
		});
		Button btnCancelar = (Button) dialogMsg2.findViewById(R.id.btnCancelara);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogMsg2.cancel();
			}
		});
		TextView txtMsg = (TextView) dialogMsg2.findViewById(R.id.lblMsg);
		txtMsg.setText(msg);
		dialogMsg2.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.camera);	
		dialogMsg2.show();
	}
	
    public void open(String filename){
		// When no MIME type is found for the extension, the method returns without any message.
		String type = getMimeType(new File(filename).getAbsolutePath());
		if(type==null){
			
		}else{    	
		 try{    	
		    Intent intent = new Intent();   
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filename)), type);
			startActivity(intent);
		} catch (Exception e) {
			Util.MostrarAlertDialog(MainActivity.this, "Can not Open this Type of File");
		}
	   }		
    }
    
	/**
	 * The type comes only from the name's extension. For example, "photo.jpg" gives "jpg", which
	 * maps to "image/jpeg". A name with no extension finds no type, so null is returned.
	 */
	public static String getMimeType(String url){
		String type = null;
		  String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		  if (extension != null) {
			  MimeTypeMap mime = MimeTypeMap.getSingleton();
			  type = mime.getMimeTypeFromExtension(extension);
		  }
		  return type;  	
	}	    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed; other keys, such as volume, keep their default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			msgSalir();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	    		
	
	
	  /**
	   * The dialog cannot be dismissed with Back. Yes finishes the activity and No just closes the
	   * dialog.
	   */
	  public void msgSalir(){
	        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
	        builder.setCancelable(false)
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	                finish();
	           }
	        })
	        .setNegativeButton("No", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	        });
	        AlertDialog alertDialog = builder.create();
	        alertDialog.setMessage("Exit?");
	        alertDialog.show();     
	     }	
	  
	public void onClickListado(View view) {
		Intent intent = new Intent(this, ListActivity.class);
		// Its result is handled under request code 21 in onActivityResult.
		startActivityForResult(intent, 21);
	}		  
}
