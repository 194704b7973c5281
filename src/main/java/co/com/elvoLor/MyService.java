package co.com.elvoLor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

/**
 * Registers for proximity readings while started and plays the alarm on each reading. Readings
 * arrive at the rate set by SENSOR_DELAY_GAME.
 */
public class MyService extends Service implements SensorEventListener {

	String tag = "TestService";

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private SoundPool soundPool;
	private int soundID;
	boolean loaded = false;

	public MyService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(tag, "Service created...");

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(tag, "Service started...");
		
		// Obtener la instancia del SensorManager
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Obtener instancia del sensor de proximidad
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// Registrar el Listener del sensor
		mSensorManager.registerListener(this, mSensor,SensorManager.SENSOR_DELAY_GAME);
 
		
		
	    inicializarSonido();
	}
	 

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Se desregistra el Listener en el ciclo de vida del servicio
		mSensorManager.unregisterListener(this);
		soundPool.release();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	/**
	 * Event values are not inspected, so both near and far readings trigger a sound. Each event
	 * starts its own thread, so several alarms can overlap.
	 */
	public void onSensorChanged(SensorEvent event) {
		 
		Thread t = new Thread() {
			public void run() {
				setPriority(Thread.MAX_PRIORITY);
				sonido();
			}
		};
		t.start();
		 
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

  
	public void vibrar()
	{
		  Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
          //Vibrar durante 2 segundos
          v.vibrate(2000);
	}
	
	public void inicializarSonido()
	{
		 // a start again replaces the pool of the start before
		 if (soundPool != null)
			 soundPool.release();
		 soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
		      public void onLoadComplete(SoundPool soundPool, int sampleId,
		          int status) {
		        // Set for any load result, since status is not checked.
		        loaded = true;
		      }
		    });
		    soundID = soundPool.load(this, R.raw.alarm, 1);		
	}

	public void play() {
		    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		    float actualVolume = audioManager
		    .getStreamVolume(AudioManager.STREAM_MUSIC);
		    float maxVolume = audioManager
		        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    // Gain is the current music volume over the maximum. For example, 7 of 15 gives about
		    // 0.47.
		    float volume = actualVolume / maxVolume;
		    
		    // Calls made before the load completes play nothing and are dropped.
		    if (loaded) {
		      soundPool.play(soundID, volume, volume, 1, 0, 1f);
		      Log.e("Test", "Played sound");
		    }
		  }

	
	public void sonido()
	{
		   SharedPreferences prefs = getSharedPreferences("volumen",MODE_PRIVATE);

		    //Obtenemos los valores
		    String volumen = prefs.getString("valor","70");
			//tomamos el valor de la seekbar
			int valorVolumen = Integer.parseInt(volumen); 
			//creamos nuestra media player
			MediaPlayer mp=MediaPlayer.create(this, R.raw.alarm);
			//que no se repita
			mp.setLooping(false); 
			  
			// The stored percentage 0–100 (default 70) becomes MediaPlayer gain 0.0–1.0. For
			// example, 70 gives 0.7.
			double valorVol=valorVolumen/100.0;
			 
			//establecer el volumen
			mp.setVolume((float) valorVol, (float) valorVol);
			// released when it completes, so players do not pile up
			mp.setOnCompletionListener(MediaPlayer::release);
			//iniciar el sonido
			mp.start();
	}
}
