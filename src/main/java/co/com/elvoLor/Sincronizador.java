package co.com.elvoLor;

public interface Sincronizador {
	 /**
	  * Callback receiving a sync result; ok marks whether it succeeded.
	  */
	 public void RespSync(boolean ok, String respuestaServer, String msg,  int codeRequest);	
	
	  
}
