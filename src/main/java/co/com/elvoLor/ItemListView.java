/*
 * Serializable row model for list views: title, subtitle, title color, icon and a reference
 * string.
 */
package co.com.elvoLor;

import java.io.Serializable;

public class ItemListView implements Serializable{
	
	 private static final long serialVersionUID = 6L;	 
	 public String titulo;
	 public String subTitulo;
	 public int colorTitulo;
	 public int icono;
	 public String referencia;

}
