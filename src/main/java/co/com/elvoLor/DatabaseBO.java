/*
 * Stores the app's data in one SQLite file, DataBase.db under Util.DirApp(), which has two tables.
 * The projects table holds a name, an image blob, a text date and an actual flag. The javaobject
 * table holds a Java-serialized objeto with a date and an actual flag. Every method opens its own
 * connection, runs one statement or query, and closes the connection in finally, so no handle is
 * shared between calls. Failures never propagate: they come back as false, null or a partly filled
 * list. CrearDB and CrearInfoTemp must run before the insert and read methods can find their
 * tables, and several of those methods open the file without creating it.
 */
package co.com.elvoLor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class DatabaseBO {


	/**
	 * Creates the file and the projects table if either is absent; IF NOT EXISTS makes repeated
	 * calls harmless. Returns false if opening or the statement throws, true otherwise.
	 */
	public static boolean CrearDB () 
	{
		SQLiteDatabase database = null;
		
		try 
		{


			// openOrCreateDatabase creates the file when it is missing, unlike the openDatabase
			// calls further down, which fail on a missing file.
			database = SQLiteDatabase.openOrCreateDatabase (new File (Util.DirApp(),"DataBase.db"),null);
		
			String sql1 = "CREATE TABLE IF NOT EXISTS projects(projectid INTEGER PRIMARY KEY AUTOINCREMENT,projectname varchar(40),actual int,fecha varchar(20), imagen blob " +
						 ")";
			database.execSQL(sql1);
		
		}
		catch (Exception e) {
			return false;
		}
		finally 
		{
			if (database != null) {
				database.close();
			}
		}
			
		return true;
	}
	
	/**
	 * Inserts one projects row from the given image bytes and name, stamped with the current time.
	 * insertOrThrow turns a failed insert, such as one into a missing table when CrearDB has not
	 * run, into an exception, so the method returns false rather than reporting success.
	 */
	public static boolean guardarFirma(byte[] imagen,String nombre)
	{
		boolean insertado = false;
		SQLiteDatabase database = null;
		
		try 
		{
			File archivo = new File (Util.DirApp(),"DataBase.db");
			database = SQLiteDatabase.openDatabase(archivo.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			
			ContentValues nuevoRegistro = new ContentValues();
			nuevoRegistro.put("projectname",nombre);
			nuevoRegistro.put("imagen",imagen);
			// The format is fixed-width and zero-padded, so comparing these strings as text also
			// orders them by time.
			nuevoRegistro.put("fecha",Util.FechaActual("yyyy-MM-dd HH:mm:ss"));
			// New rows start as not current, and obtenerProyectoActual reads only rows with actual
			// = 1.
			nuevoRegistro.put("actual", 0);
					
			database.insertOrThrow("projects", null, nuevoRegistro);
			insertado = true;    
			
		}
		catch (Exception e) {
			insertado = false;
		}

		finally {
			if (database != null) {
				database.close();				
			}
		}
	
		return insertado;
	}
	
	
	/**
	 * Reads every project in ascending id order. For each row it appends a Proyecto to the result
	 * and a matching display item to listaItems, so both grow in step. A missing file gives an
	 * empty result, and an error stops the loop but keeps the rows read so far.
	 */
	public static  Vector<Proyecto> obtenerListadoProyectos(Vector<ItemListView> listaItems)
	{
		SQLiteDatabase database = null;
		Vector<Proyecto> listado = new Vector<Proyecto>();
		
		try
		{
			int cont =0;
			File archivo = new File(Util.DirApp(),"DataBase.db");
			if (archivo.exists())
			{	
				database = SQLiteDatabase.openDatabase(archivo.getPath(), null, SQLiteDatabase.OPEN_READWRITE);				
				String query = "SELECT projectid, projectname,fecha FROM projects order by projectid ";
				
	            Cursor cursor = database.rawQuery(query,null);
	            if (cursor.moveToFirst()) 
	            {
	                do 
	                {    
	                	// cont counts rows read starting at 1, so the number reflects position,
	                	// not id: the third row, named A with id 7, gets the title "3). A (7)".
	                	cont++;
	                	Proyecto proyecto = new Proyecto();
	                	proyecto.id = cursor.getInt(cursor.getColumnIndex("projectid"));
	                	proyecto.nombre = cursor.getString(cursor.getColumnIndex("projectname"));
	                	proyecto.fecha = cursor.getString(cursor.getColumnIndex("fecha"));
	                	listado.add(proyecto);
	                	
	                	ItemListView it = new ItemListView();
	                	it.titulo = cont + "). " + proyecto.nombre + " (" + proyecto.id + ")";
	                	it.subTitulo= proyecto.fecha;
	                	listaItems.add(it);
	                }
	                while (cursor.moveToNext());
	            } 
	                     
	           if (cursor != null) {
	        	   cursor.close();
	           }
			}
		} catch (Exception e) {
			// the projects read so far are returned
		} 
		finally {
			if (database != null) {
				database.close();
			}
		}
		
		return listado;
	}
	
	/**
	 * Clears the actual flag on every javaobject row. Returns false if opening or the update
	 * throws.
	 */
	public static boolean actualizarProyectos ()
	{
		SQLiteDatabase database = null;

		try {

			database = SQLiteDatabase.openOrCreateDatabase(new File(Util.DirApp(),"DataBase.db"), null);
			String sql1 = "update javaobject set actual = 0";
			database.execSQL(sql1);
			
		} catch (Exception e) {
			return false;
		} 
		finally 
		{
			if (database != null) {
				database.close();
			}
		}

		return true;
	}
	
	/**
	 * Marks the javaobject row with this objectid as current without clearing the others. Calling
	 * the no-argument overload first keeps at most one current row for obtenerObjeto.
	 */
	public static boolean actualizarProyectos (int id)
	{
		SQLiteDatabase database = null;

		try {

			database = SQLiteDatabase.openOrCreateDatabase(new File(Util.DirApp(),"DataBase.db"), null);
			// The quoted id still matches the integer key, because SQLite applies the column's
			// numeric affinity to the text literal in the comparison.
			String sql1 = "update javaobject set actual = 1 where objectid='"+id+"'";
			database.execSQL(sql1);
			
		} catch (Exception e) {
			return false;
		} 
		finally 
		{
			if (database != null) {
				database.close();
			}
		}

		return true;
	}
	
	/**
	 * Deletes the javaobject row with this objectid, then compacts the file. An id with no row
	 * deletes nothing and still returns true.
	 */
	public static boolean eliminarProyecto(int id)
	{
		SQLiteDatabase database = null;

		try {

			database = SQLiteDatabase.openOrCreateDatabase(new File(Util.DirApp(),"DataBase.db"), null);
			String sql1 = "delete from javaobject where objectid='"+id+"'";
			database.execSQL(sql1);
			
			// VACUUM rewrites the whole database to release freed pages, so its cost grows with
			// the file size.
			database.execSQL("vacuum");
			
		} catch (Exception e) {
			return false;
		} 
		finally 
		{
			if (database != null) {
				database.close();
			}
		}

		return true;
	}
	
	
	
	/**
	 * Returns the first projects row with actual = 1, image included. Returns null when no row
	 * matches, the file is missing or the query throws.
	 */
	public static Proyecto obtenerProyectoActual ()
	{
		Proyecto proyecto = null;
		SQLiteDatabase database = null;
		
		try
		{
			
			File archivo = new File(Util.DirApp(),"DataBase.db");
			if (archivo.exists())
			{	
				database = SQLiteDatabase.openDatabase(archivo.getPath(), null, SQLiteDatabase.OPEN_READWRITE);				
				String query = "SELECT projectid, projectname,fecha,imagen FROM projects where actual=1";
				
	            Cursor cursor = database.rawQuery(query,null);
	            if (cursor.moveToFirst()) 
	            {
                	proyecto = new Proyecto();
                	proyecto.id = cursor.getInt(cursor.getColumnIndex("projectid"));
                	proyecto.nombre = cursor.getString(cursor.getColumnIndex("projectname"));
                	proyecto.fecha = cursor.getString(cursor.getColumnIndex("fecha"));
                	proyecto.imagen = cursor.getBlob(cursor.getColumnIndex("imagen"));
	            } 
	                     
	           if (cursor != null) {
	        	   cursor.close();
	           }
			}
		} catch (Exception e) {
			// whatever was read so far is returned
		} 
		finally {
			if (database != null) {
				database.close();
			}
		}
		
		return proyecto;
	}
	
	
	/**
	 * Creates the javaobject table if it is absent. SQLite accepts the longblob type name and
	 * stores the serialized bytes as a blob. saveObject and the object readers need this table.
	 */
	public static boolean CrearInfoTemp () 
	{
		SQLiteDatabase database = null;

		try 
		{
		
			database = SQLiteDatabase.openOrCreateDatabase(new File(Util.DirApp(), "DataBase.db"),null);
		
			String config = "CREATE TABLE IF NOT EXISTS javaobject (objectid INTEGER PRIMARY KEY AUTOINCREMENT," +					 
					 "javaObject longblob,actual int,fecha varchar(40)) ";
					 
			database.execSQL(config);
		
		} 
		catch (Exception e) {
			return false;
		} 
		finally {
			if (database != null) {
				database.close();
			}
		}

		return true;
	}
	
	
	/**
	 * Serializes obj with Java serialization and inserts the bytes, together with obj.fecha, into
	 * javaobject. obj and everything it references must be Serializable, otherwise writeObject
	 * throws and false is returned. Returns true only when the insert yields a positive rowid.
	 */
	public static boolean saveObject(objeto obj)
	{
		boolean guardado = false;
		SQLiteDatabase databaseTemp = null;
		
		try 
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.flush();
			oos.close();
			bos.close();
			
			// The bytes are taken after flush and close so every buffered block of the object
			// stream is in the array. Closing a ByteArrayOutputStream does not discard its
			// contents.
			byte [] bytesObjeto = bos.toByteArray();

			File fileTemp = new File (Util.DirApp(), "DataBase.db");

			// An empty file created here opens as an empty SQLite database, but without the
			// javaobject table the insert throws and the method returns false.
			if (!fileTemp.exists()) {
				fileTemp.createNewFile();
			}
	
			if (fileTemp.exists()) {
	
				databaseTemp = SQLiteDatabase.openDatabase(fileTemp.getPath(),null,SQLiteDatabase.OPEN_READWRITE);
	
				ContentValues regNuevo = new ContentValues();
				// actual is not set, so it stays null and the row is not current until
				// actualizarProyectos(id) marks it.
				regNuevo.put("javaObject", bytesObjeto);
				regNuevo.put("fecha", obj.fecha);				

				long numero = databaseTemp.insertOrThrow("javaobject", null,regNuevo);
	
				// insertOrThrow returns the new rowid, which starts at 1 for this AUTOINCREMENT
				// key, so any successful insert passes this test.
				if(numero > 0)//registro guardado
				{
					guardado = true;
				}
			} 
			else 
			{

				Log.e("DataBaseBO -->", "guardarCoordenada -> No Existe Base de Datos");
			}
			
		}
		catch (Exception e) {
			// reported as not saved
		}
		finally 
		{
			if (databaseTemp != null) {
				databaseTemp.close();	
			}
		}
		
		return guardado;
	}
	
	
	/**
	 * Deserializes the javaObject of the first row with actual = 1. Returns null when no row is
	 * current, when the file is missing, or when the bytes no longer read back as an objeto, for
	 * example after an incompatible change to that class.
	 */
	public static objeto obtenerObjeto()
	{
		objeto objeto = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		
		try
		{
			
			File archivo = new File(Util.DirApp(),"DataBase.db");
			if (archivo.exists())
			{	
				database = SQLiteDatabase.openDatabase(archivo.getPath(), null, SQLiteDatabase.OPEN_READWRITE);				
				String query = "select javaObject from javaobject where actual = 1 limit 1 ";
	
	            cursor = database.rawQuery(query,null);
	            if (cursor.moveToFirst()) 
	            {
	                ByteArrayInputStream bais = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("javaObject")));
	                ObjectInputStream ins = new ObjectInputStream(bais);
	                objeto = (objeto) ins.readObject();                      
	                 
	            } 
	                     
			}
			else
			{
				Log.e("Usuario Actual", "obtenerUsuario -> No Existe DataBase");

			}
		} catch (Exception e) {
			// an unreadable current row is no current object: objeto is still null
		} 
		finally {
	           if (cursor != null) {
	        	   cursor.close();
	           }
			if (database != null) 
			{
				database.close();
			}
		}
		
	
		return objeto;
		
	}
	
	
	/**
	 * Deletes every javaobject row but keeps the table; AUTOINCREMENT keeps counting, so later
	 * rows do not reuse old ids. Returns false when the file is missing, since openDatabase does
	 * not create it.
	 */
	public static boolean borrarObjeto()
	{
		SQLiteDatabase database = null;
		boolean borrado=false;
		
		try
		{
			File archivo = new File(Util.DirApp(),"DataBase.db");
			database = SQLiteDatabase.openDatabase(archivo.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			database.execSQL("DELETE FROM javaobject");
			borrado = true;
			
		}
		catch (Exception e) {
			borrado = false;
		} 
		finally {
			if (database != null) {
				database.close();
			}
		}
		
		return borrado;
	}

	
	/**
	 * Deserializes every javaobject row in the order SQLite returns them, since there is no ORDER
	 * BY. Each objeto goes into the result, and a display item goes into listaItems, so the two
	 * vectors grow in step. The item's title is "n). " plus the proyecto's name, with the
	 * proyecto's date as subtitle. A row that fails to deserialize, or whose proyecto is null,
	 * ends the loop, and only earlier rows are returned.
	 */
	public static Vector<objeto> obtenerObjetos(Vector<ItemListView> listaItems)
	{
		Vector<objeto> listado = new Vector<objeto>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try
		{
			int cont=0;
			File archivo = new File(Util.DirApp(),"DataBase.db");
			if (archivo.exists())
			{	
				database = SQLiteDatabase.openDatabase(archivo.getPath(), null, SQLiteDatabase.OPEN_READWRITE);				
				// The blob is aliased jo, and the getColumnIndex call below has to use that alias.
				String query = "select objectid,javaObject as jo from javaobject ";
				
	            cursor = database.rawQuery(query,null);
	            if (cursor.moveToFirst()) 
	            {
	                do 
	                {
	                	cont++;
		                ByteArrayInputStream bais = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("jo")));
		                ObjectInputStream ins = new ObjectInputStream(bais);
		                objeto objeto = (objeto) ins.readObject();
		                // id is overwritten with the row key, so callers can pass it to
		                // actualizarProyectos(id) or eliminarProyecto.
		                objeto.id = cursor.getInt(cursor.getColumnIndex("objectid"));
		                
		                ItemListView it = new ItemListView();
	                	it.titulo = cont + "). " + objeto.proyecto.nombre;
	                	it.subTitulo= objeto.proyecto.fecha;
	                	listaItems.add(it);
		                listado.add(objeto);
		                
	                }
	                while (cursor.moveToNext());
	            } 
	                     
			}
			else
			{
				Log.e("Usuario Actual", "obtenerUsuario -> No Existe DataBase");
			}
			
		} catch (Exception e) {
			// the objects read so far are returned
		} 
		finally {
	           if (cursor != null) {
	        	   cursor.close();
	           }
			if (database != null) {
				database.close();
			}
		}
		
		return listado;
	}
	
	
	/**
	 * Works like the one-argument overload but keeps only rows whose stored fecha equals FechaA
	 * exactly, passed as a bound parameter. The stored value comes from obj.fecha at save time, so
	 * FechaA must use the same format.
	 */
	public static Vector<objeto> obtenerObjetos(Vector<ItemListView> listaItems,String FechaA)
	{
		Vector<objeto> listado = new Vector<objeto>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try
		{
			int cont=0;
			File archivo = new File(Util.DirApp(),"DataBase.db");
			if (archivo.exists())
			{	
				database = SQLiteDatabase.openDatabase(archivo.getPath(), null, SQLiteDatabase.OPEN_READWRITE);				
				String query = "select objectid,javaObject from javaobject where fecha=?";
				
	            cursor = database.rawQuery(query,new String[] { FechaA });
	            if (cursor.moveToFirst()) 
	            {
	                do 
	                { 
	                	cont++;
		                ByteArrayInputStream bais = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("javaObject")));
		                ObjectInputStream ins = new ObjectInputStream(bais);
		                objeto objeto = (objeto) ins.readObject();
		                objeto.id = cursor.getInt(cursor.getColumnIndex("objectid"));
		                
		                ItemListView it = new ItemListView();
	                	it.titulo = cont + "). " + objeto.proyecto.nombre;
	                	it.subTitulo= objeto.proyecto.fecha;
	                	listaItems.add(it);
		                listado.add(objeto);
	                }
	                while (cursor.moveToNext());
	            } 
	                     
			}
			else
			{
				Log.e("Usuario Actual", "obtenerUsuario -> No Existe DataBase");

			}
		} catch (Exception e) {
			// the objects read so far are returned
		} 
		finally {
	           if (cursor != null) {
	        	   cursor.close();
	           }
			if (database != null) {
				database.close();
			}
		}
		
		return listado;
	}
	
	
	
}
