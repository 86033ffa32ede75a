package com.daldevel.clases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldevel.Global;

import java.io.File;

public class DB {

	private SQLiteDatabase db;
	
	/**
	 * Opens the file at dir, appended directly to the app's external files path. If the file is
	 * absent it returns false and leaves db unset.
	 */
	public boolean CargarBaseDeDatos(String dir){
		
		//Comprobar si la base de datos existe
		
		
		File f = new File(Global.contexto.getExternalFilesDir(null).getPath()+dir);
		if(f.exists()){			
			
			// This is reached only when the file exists, so it opens the file and never creates an
			// empty database.
			db = SQLiteDatabase.openOrCreateDatabase(f,null);
			return true;
		}
		return false;
	}
	
	public Cursor consulta(String sql, String[] campos){		
		Cursor c=db.rawQuery(sql,campos);
		return c;
	}
	
	//Metodo para insertar un registro en la tabla indicada.
	public long insertarFila(String tabla,ContentValues valores){
		
		return db.insert(tabla, null, valores);
	}
	
	//Metodo para borrar un registro en la tabla indicada.
	public boolean borrarFila(String tabla,String clausulaWhere,String[] clavesWhere){		
		db.delete(tabla, clausulaWhere, clavesWhere);
		return true;
	}
	
	//Cerrar la base de datos
	public void close(){
		db.close();
	}
	
	//Metodo para actualizar un registros en la tabla indicada.
	public boolean actualizarFila(String table, ContentValues valores, String whereClause, String[] claves){
		boolean retorno=false;
		// True only when exactly one row changed. Zero or several matching rows give false.
		if(db.update(table, valores, whereClause, claves)==1){
			retorno=true;
		}
		return retorno;
	}
}
