/*
 * Serializable holder of an id, date string, int actual and a Proyecto, with package-private
 * fields.
 */
package co.com.elvoLor;

import java.io.Serializable;

public class objeto implements Serializable{

	private static final long serialVersionUID = 1L; 
	int id;
	String fecha;
	int actual;
	Proyecto proyecto;
}
