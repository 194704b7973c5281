/*
 * Serializable pair of integer X and Y coordinates, with public fields and no behaviour.
 */
package co.com.elvoLor;

import java.io.Serializable;

public class Punto implements Serializable{

	private static final long serialVersionUID = 1L;

	public int coordenadaX;
	public int coordenadaY;
}
