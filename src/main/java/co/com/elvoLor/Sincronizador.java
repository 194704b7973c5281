package co.com.elvoLor;

public interface Sincronizador {
	 /**
	  * Callback receiving a sync result; blnerror marks whether it failed.
	  */
	 public void RespSync(boolean blnerror, String errorId, String strCampoLlave,  int intTabla);	
	
	  
}
