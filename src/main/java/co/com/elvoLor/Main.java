/*
 * Static fields shared app-wide; ListViewFiles clears origen, destino and current after callbacks.
 */
package co.com.elvoLor;

import android.content.Context;

public final class Main{
	static int finalHeight = 0;
	static int finalWidth = 0;
	static Context contexto ;
	static Item origen;
	static Item destino;
	static boolean primerVez;
	static Item current;
}
