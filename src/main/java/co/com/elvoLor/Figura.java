/*
 * Serializable shape record: a type string, optional text, two coordinate points and a flag saying
 * whether to draw it.
 */
package co.com.elvoLor;

import java.io.Serializable;

public class Figura implements Serializable{
	
	 private static final long serialVersionUID = 1L;	 
	 public String tipoFigura ="";
	 public String texto ="";
	 public float coordenadaX1;
	 public float coordenadaY1;
	 public float coordenadaX2;
	 public float coordenadaY2;
	 public boolean dibujar=true;

}
