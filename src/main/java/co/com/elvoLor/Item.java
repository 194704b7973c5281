/*
 * Serializable model of one row in a file list: location, display texts, icon, selection state,
 * and flags for which action icons to show.
 */
package co.com.elvoLor;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Item implements Serializable{
	
	
	 private static final long serialVersionUID = 6L;
	 public String codigo;
	 public String path;
	 public String fileName;
	 public String titulo;
	 public String subTitulo;
	 /**
	  * Drawable is not Serializable, so serializing an Item throws while icon is set.
	  */
	 public Drawable icon;	 
	 public boolean isDirectory;
	 public int imagen;
	 public boolean seleccionado;
	 public boolean showIconPaste;
	 public boolean showIconCopy;
	 public boolean showIconDelete;
	 public boolean showIconRenameFolder;
	 public boolean esImagen = false;

}
