/*
 * Serializable holder of a project's figure, colour and stroke-width vectors, background, name,
 * date and two image byte arrays, all in public fields.
 */
package co.com.elvoLor;

import java.io.Serializable;
import java.util.Vector;

public class Proyecto implements Serializable{

	private static final long serialVersionUID = 1L;

	public int id;
	public Vector<Figura> vectorFiguras;
	public Vector<Integer> vectorColores;
	public Vector<Integer> strokesWidth;
	public int actual;
	public int background;
	public String nombre;
	public String fecha;
	
	public byte[] imagen;
	public byte[] imagen2;
	
	
}
