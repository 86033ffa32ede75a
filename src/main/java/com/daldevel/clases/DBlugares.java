/*
 * Static helpers read and write a local SQLite database of places, routes, plans, events, searches
 * and their localized texts and images, and turn cursor rows into Lugar, Ruta, PuntoRuta,
 * PuntoPlan, Evento, Busqueda and Texto objects. Each method that touches the database loads the
 * file at the given path into the shared static db, runs its queries, closes its cursors and the
 * database, and returns plain objects. Localized names come from infoLocalizada, which is keyed by
 * object type, object key, language and information type; the language comes from Global.idioma or
 * from a caller argument. Some readers map columns by position, so their queries must keep a fixed
 * column order. Others go through private helpers that find columns by name with isColumn, so
 * those queries may return columns in any order and may omit the ones they don't need.
 */
package com.daldevel.clases;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.daldevel.Global;
import com.daldevel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Holds no instance state and every member is static. The methods are independent entry points
 * that can build on each other; for example, lugaresDeRuta builds on rellenarRuta, obtenerRuta and
 * obtenerLugares.
 */
public class DBlugares {
	
	/**
	 * The connection used by whichever method is running. Each method assigns a new DB here, loads
	 * the database file and closes it before returning, so the field carries nothing from one call
	 * to the next.
	 */
	private static DB db;
	
	/**
	 * Fills in the contact details of a place that already holds its key, type and parent key. It
	 * then derives the municipio name by climbing the claveEstaEn chain until it reaches a place
	 * of type 3. A place that is itself of type 3 takes its own name. The same Lugar it was given
	 * is returned, updated.
	 */
	public static Lugar completaDetallesDeLugar(String dirDB, Lugar lugar) {
		String[] parametrosSQL;
		Cursor cursor;
		
		// The same open connection serves the contact query and every step of the climb below.
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		// Se completa el lugar con sus datos de contacto
		String consulta_sql = "SELECT " +
		  					   "direccion, " +
		  					   "codigoPostal," +
		  					   "telefono," +
		  					   "fax," +
		  					   "email," +
		  					   "web " +
		  					   "FROM lugares " +
		  					   "WHERE clave=?";
		 parametrosSQL = new String[] {
			  		 String.valueOf(lugar.getClave())
			  		};
	  	 cursor = db.consulta(consulta_sql,parametrosSQL);
	  		 
		 // Only the first row is used; with no matching row the contact fields stay as they were.
		 if(cursor.moveToFirst()){
			 lugar = completaLugar(cursor, lugar);
		 }

		// Obtenemos el municipio del lugar
		if (lugar.getClaveTipo()!=3) {
			// tmp starts out holding only the parent key, so the first pass of the loop loads the
			// direct parent; each later pass loads the parent of the place read last.
			Lugar tmp = new Lugar();
			tmp.setClaveEstaEn(lugar.getClaveEstaEn());
			// Example: place 50 lies inside 20 (type 7), which lies inside 8 (type 3). Pass one
			// queries clave 20 and gets type 7, so the loop goes on. Pass two queries clave 8,
			// gets type 3 and stops, and the municipio name becomes the name of place 8.
			do {
				 // The join also requires the queried place's own parent to have a name in the
				 // same language; if it has none, no row comes back and the loop stops early.
				 consulta_sql = "SELECT " +
	  					   "lugares.clave, " +
	  					   "lugares.claveEstaEn, " +
	  					   "lugares.claveTipo, " +
						   "lugares.latitud, " +
						   "lugares.longitud, " +
						   "infoLocalizada.texto, " +
						   "infoLoc2.texto AS estaEnNombre, " +
						   
						   "tipo " +
						   
	  					   "FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto " +
	  					   
	  					   "WHERE " +
	  					   "lugares.claveTipo=tiposObjeto.clave AND " +
	  					   "lugares.clave=infoLocalizada.claveObjeto AND " +
	  					   "infoLocalizada.claveTipoObjeto=1 AND " +
	  					   "infoLocalizada.claveIdioma=? AND " +
	  					   "infoLocalizada.claveTipoInformacion=1 AND " +
	  					   
	  					   "lugares.claveEstaEn=lug2.clave AND " +
	  					   "lug2.clave=infoLoc2.claveObjeto AND " +
	  					   "infoLoc2.claveTipoObjeto=1 AND " +
	  					   "infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND " +
	  					   "infoLoc2.claveTipoInformacion=1 AND " +
	  					   
	  					   "lugares.clave=? " +
	  					   
	  					   "GROUP BY lugares.clave " +
	  					   "ORDER BY lugares.claveTipo,infoLocalizada.texto";
					  
				 parametrosSQL = new String[] {
				  		 Global.idioma,
				  		 String.valueOf(tmp.getClaveEstaEn())
				  		};
			  	 // Closes the cursor from the previous step before the variable is reused; on the
			  	 // first pass that is the contact query. The final cursor is closed after the
			  	 // loop.
			  	 cursor.close();
			  	 cursor = db.consulta(consulta_sql,parametrosSQL);
			  		 
			  	 // The key is unique in the WHERE clause, so the inner loop normally reads one row
			  	 // and keeps the last one it sees.
			  	 if(cursor.moveToFirst()){
			  		 do {
			  			// Leemos una fila
			  			tmp = obtenerLugar(cursor);
	 	  		  		 
	 	  		  	  } while(cursor.moveToNext());
			  	 } else {
			  		 // With no row, tmp keeps the place read on the previous pass, or a Lugar
			  		 // holding only the parent key on the first pass. Its name is then used as the
			  		 // municipio name even if its type is not 3.
			  		 break;
			  	 }
				} while (tmp!=null && tmp.getClaveTipo()!=3);
			
			if (tmp!=null) lugar.setMunicipioNombre(tmp.getNombre());
			else lugar.setMunicipioNombre("");
		}else{
			lugar.setMunicipioNombre(lugar.getNombre());
		}

		cursor.close();
		db.close();
		
		return lugar;
	}
	
	/**
	 * Runs a caller-supplied query and maps each row with obtenerLugar, so the column names of the
	 * query decide which Lugar fields get filled. An empty result gives an empty list.
	 */
	public static ArrayList<Lugar> obtenerLugares(String dirDB, String consulta, String[] parametrosSQL) {
		ArrayList<Lugar> lugares = new ArrayList<Lugar>();
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
	    cursor = db.consulta(consulta,parametrosSQL);
	    if(cursor.moveToFirst()){
	    	do {
				lugares.add(obtenerLugar(cursor));
	    	} while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return lugares;
	}
	
	/**
	 * Runs a caller-supplied query whose first five columns must be, in order, plan key, point
	 * type, point key, start time and end time. Each point is then given a name and a thumbnail
	 * through extra queries chosen by its type. Those queries run on the same open db while the
	 * main cursor is still being walked.
	 */
	public static ArrayList<PuntoPlan> obtenerPuntosPlan(String dirDB, String consulta, String[] parametrosSQL) {
		ArrayList<PuntoPlan> puntosPlanes = new ArrayList<PuntoPlan>();
	    Cursor cursor;
	    Cursor cursor6;
	    Cursor cursor1;
	    Cursor cursor2;
	    Cursor cursor3;
	    Cursor cursor4;
	    Cursor cursor5;
	    Cursor cursor7;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		cursor = db.consulta(consulta,parametrosSQL);
	    if(cursor.moveToFirst()){
	    	do {
	    		PuntoPlan punto = new PuntoPlan();
				punto.clavePlan = cursor.getInt(0);
				punto.tipoPunto = cursor.getInt(1);
				punto.clavePunto = cursor.getInt(2);
				if ( cursor.getString(3) != null ) {
					try {
						// Dates are stored as text in "yyyy-MM-dd HH:mm". A NULL column leaves
						// desde unset, and text that fails to parse is dropped silently, which
						// also leaves it unset.
						SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
						punto.desde = formatoBD.parse(cursor.getString(3));
					} catch (ParseException e) {
					}
				}
				if ( cursor.getString(4) != null ) {
					try {
						SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
						punto.hasta = formatoBD.parse(cursor.getString(4));
					} catch (ParseException e) {
					}
				}
	    		// Type 1 points are looked up in lugares and in infoLocalizada object type 1, type
	    		// 3 in infoLocalizada object type 3 and its photos, and type 4 in eventos. Any
	    		// other type keeps only the five base fields.
	    		switch (punto.tipoPunto) {
	    		
		    		case 1:
		    			
		    			// Averiguamos el nombre del lugar
		    			consulta = "SELECT texto FROM infoLocalizada WHERE claveTipoObjeto=1 AND claveObjeto=? and claveIdioma=? and claveTipoInformacion=1";
		    			// consulta and parametrosSQL are reused for the lookups. The main cursor
		    			// was already opened with the caller's values, so overwriting them does
		    			// not affect it.
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto),
		    					Global.idioma
		    				};
				    	cursor6 = db.consulta(consulta,parametrosSQL);
				    	if( cursor6.moveToFirst() ){
				    		punto.nombre = cursor6.getString(0);
				    	}
				    	cursor6.close();
				    	
				    	// Buscamos el tipo de lugar
		    			consulta = "SELECT claveTipo FROM lugares WHERE clave=?";
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto)
		    				};
				    	cursor1 = db.consulta(consulta,parametrosSQL);
				    	if( cursor1.moveToFirst() ){
				    		punto.claveTipo = cursor1.getInt(0);
				    	}
				    	cursor1.close();
				    	
				    	// Buscamos la miniatura
		    			consulta = "SELECT imagen " +
				    					   "FROM " +
				    					   "imagenes,fotos " +
				    					   "WHERE " +
				    					   "claveTipoObjeto=1 AND " +
				    					   "claveObjeto=? AND " +
				    					   "orden=1 AND " +
				    					   "claveImagen=clave";
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto)
		    				};
				    	// The thumbnail is the image whose fotos row has orden 1; with none,
				    	// miniatura is set to null explicitly.
				    	cursor2 = db.consulta(consulta,parametrosSQL);
				    	if( cursor2.moveToFirst() ){
				    		punto.miniatura = cursor2.getBlob(0);
				    	}else{
				    		punto.miniatura = null;
				    	}
				    	cursor2.close();
		    			
		    			break;
		    		
		    		case 3:
		    			
		    			// Averiguamos el nombre de la ruta
		    			consulta = "SELECT texto FROM infoLocalizada WHERE claveTipoObjeto=3 AND claveObjeto=? and claveIdioma=? and claveTipoInformacion=1";
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto),
		    					Global.idioma
		    				};
				    	cursor7 = db.consulta(consulta,parametrosSQL);
				    	if( cursor7.moveToFirst() ){
				    		punto.nombre = cursor7.getString(0);
				    	}
				    	cursor7.close();
				    	
		    			// Buscamos la miniatura
		    			consulta = "SELECT imagen " +
				    					   "FROM " +
				    					   "imagenes,fotos " +
				    					   "WHERE " +
				    					   "claveTipoObjeto=3 AND " +
				    					   "claveObjeto=? AND " +
				    					   "orden=1 AND " +
				    					   "claveImagen=clave";
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto)
		    				};
				    	cursor3 = db.consulta(consulta,parametrosSQL);
				    	if( cursor3.moveToFirst() ){
				    		punto.miniatura = cursor3.getBlob(0);
				    	}else{
				    		punto.miniatura = null;
				    	}
				    	cursor3.close();
		    			
		    			break;
		    		
		    		case 4:
		    			
		    			// Buscamos el tipo de evento y el nombre
		    			consulta = "SELECT tipoActividad,nombre FROM eventos WHERE clave=?";
		    			// Events keep their own name and activity type in eventos rather than in
		    			// infoLocalizada, so the name read here does not depend on Global.idioma.
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto)
		    				};
				    	cursor4 = db.consulta(consulta,parametrosSQL);
				    	if( cursor4.moveToFirst() ){
				    		// tipoLugar receives the event's activity type text, the same value
				    		// that tipoEventoTraducido can turn into a localized name.
				    		punto.tipoLugar = cursor4.getString(0);
				    		punto.nombre = cursor4.getString(1);
				    	}
				    	cursor4.close();
				    	
				    	// Buscamos la miniatura
				    	consulta = "SELECT foto FROM eventos WHERE clave=?";
		    			// The event's thumbnail is its foto column, read by a second query on the
		    			// same key.
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto)
		    				};
				    	cursor5 = db.consulta(consulta,parametrosSQL);
				    	if( cursor5.moveToFirst() ){
				    		punto.miniatura = cursor5.getBlob(0);
				    	}else{
				    		punto.miniatura = null;
				    	}
				    	cursor5.close();
				    	
		    			break;
	    		}
	    	    // Añadimos el punto
	    		puntosPlanes.add(punto);
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return puntosPlanes;
	}
	
	/**
	 * Follows the same scheme as obtenerPuntosPlan, for route points. The caller's query must
	 * return route key, point type, point key and sequence in columns 0 to 3. Only types 1 and 3
	 * get a name and a thumbnail; every other type, including 4, keeps just those four fields.
	 */
	public static ArrayList<PuntoRuta> obtenerPuntosRuta(String dirDB, String consulta, String[] parametrosSQL) {
		ArrayList<PuntoRuta> puntosRutas = new ArrayList<PuntoRuta>();
	    Cursor cursor;
	    Cursor cursor6;
	    Cursor cursor1;
	    Cursor cursor2;
	    Cursor cursor3;
	    Cursor cursor7;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		cursor = db.consulta(consulta,parametrosSQL);
	    if(cursor.moveToFirst()){
	    	do {
	    		PuntoRuta punto = new PuntoRuta();
				punto.claveRuta = cursor.getInt(0);
				punto.tipoPunto = cursor.getInt(1);
				punto.clavePunto = cursor.getInt(2);
				punto.secuencia = cursor.getInt(3);
				
	    		switch (punto.tipoPunto) {
	    		
		    		case 1:
		    			
		    			// Averiguamos el nombre del lugar
		    			consulta = "SELECT texto FROM infoLocalizada WHERE claveTipoObjeto=1 AND claveObjeto=? and claveIdioma=? and claveTipoInformacion=1";
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto),
		    					Global.idioma
		    				};
				    	cursor6 = db.consulta(consulta,parametrosSQL);
				    	if( cursor6.moveToFirst() ){
				    		punto.nombre = cursor6.getString(0);
				    	}
				    	cursor6.close();
				    	
				    	// Buscamos el tipo de lugar
		    			consulta = "SELECT claveTipo FROM lugares WHERE clave=?";
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto)
		    				};
				    	cursor1 = db.consulta(consulta,parametrosSQL);
				    	if( cursor1.moveToFirst() ){
				    		punto.claveTipo = cursor1.getInt(0);
				    	}
				    	cursor1.close();
				    	
				    	// Buscamos la miniatura
		    			consulta = "SELECT imagen " +
				    					   "FROM " +
				    					   "imagenes,fotos " +
				    					   "WHERE " +
				    					   "claveTipoObjeto=1 AND " +
				    					   "claveObjeto=? AND " +
				    					   "orden=1 AND " +
				    					   "claveImagen=clave";
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto)
		    				};
				    	cursor2 = db.consulta(consulta,parametrosSQL);
				    	if( cursor2.moveToFirst() ){
				    		punto.miniatura = cursor2.getBlob(0);
				    	}else{
				    		punto.miniatura = null;
				    	}
				    	cursor2.close();
		    			
		    			break;
		    		
		    		// Type 3 takes the name and thumbnail of a route, since insertaRuta stores
		    		// route names under object type 3.
		    		case 3:
		    			
		    			// Averiguamos el nombre de la ruta
		    			consulta = "SELECT texto FROM infoLocalizada WHERE claveTipoObjeto=3 AND claveObjeto=? and claveIdioma=? and claveTipoInformacion=1";
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto),
		    					Global.idioma
		    				};
				    	cursor7 = db.consulta(consulta,parametrosSQL);
				    	if( cursor7.moveToFirst() ){
				    		punto.nombre = cursor7.getString(0);
				    	}
				    	cursor7.close();
				    	
		    			// Buscamos la miniatura
		    			consulta = "SELECT imagen " +
				    					   "FROM " +
				    					   "imagenes,fotos " +
				    					   "WHERE " +
				    					   "claveTipoObjeto=3 AND " +
				    					   "claveObjeto=? AND " +
				    					   "orden=1 AND " +
				    					   "claveImagen=clave";
		    			parametrosSQL = new String[] {
		    					String.valueOf(punto.clavePunto)
		    				};
				    	cursor3 = db.consulta(consulta,parametrosSQL);
				    	if( cursor3.moveToFirst() ){
				    		punto.miniatura = cursor3.getBlob(0);
				    	}else{
				    		punto.miniatura = null;
				    	}
				    	cursor3.close();
		    			
		    			break;
	    		}
	    	    // Añadimos el punto
	    		puntosRutas.add(punto);
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return puntosRutas;
	}

	/**
	 * Returns the localized names, in idioma, of the event types that at least one event uses. The
	 * innermost query yields each distinct tipoActividad, because grouping by it makes min()
	 * return the group's own value. tiposEvento maps those values to keys, and infoLocalizada
	 * object type 12 maps the keys to names. The outer query has no ORDER BY.
	 */
	public static String[] obtenerTiposEventos(String dirDB, String idioma) {
		ArrayList<String> tipos = new ArrayList<String>();
		String[] parametrosSQL;
		String[] arrayTipos;
		Cursor cursor;
		
		parametrosSQL = new String[] {
		  		 idioma
		  		};
		
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
				
		String consultaSQL = "select texto from infoLocalizada where claveTipoObjeto=12 and claveTipoInformacion=1 and claveIdioma=? and claveObjeto in (select clave from tiposEvento where tipo in (SELECT min(tipoActividad) FROM eventos GROUP BY tipoActividad ORDER BY MIN(tipoActividad)))";
		cursor = db.consulta(consultaSQL, parametrosSQL);
		
		if(cursor.moveToFirst()){
	    	do {
	    	    // Leemos una fila
	    		tipos.add(cursor.getString(0));
	    	}while(cursor.moveToNext());
	    }
		
		// toArray with a zero-length array allocates a String[] of the right size; with no rows
		// the result is an empty array, never null.
		arrayTipos = tipos.toArray(new String[] {});
		
		cursor.close();
		db.close();
		
		return arrayTipos;
	}
	
	/**
	 * Reverse lookup: given a place type name as shown in language idioma, returns the
	 * tiposObjeto.tipo it translates, or an empty string when no localized text matches. If
	 * several types share the same text, only the first row is read.
	 */
	public static String tipoLugarEnSpanish(String dirDB, String idioma, String tipo) {
		String[] parametrosSQL;
		String nombre = "";
		Cursor cursor;
	    
	    parametrosSQL = new String[] {
	  			idioma,
			    tipo
	  			};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
				
		String consultaSQL = "select tipo from tiposObjeto,infoLocalizada where clave=claveObjeto and claveTipoInformacion=1 and claveIdioma=? and claveTipoObjeto=11 and texto=?";
		cursor = db.consulta(consultaSQL, parametrosSQL);
		if (cursor.moveToFirst()) {
			nombre = cursor.getString(0);
		}
	    
	    cursor.close();
		db.close();
	    
	    return nombre;
	}
	
	/**
	 * Looks up by key in the opposite direction to tipoLugarEnSpanish: returns the name of
	 * tiposObjeto key tipo in language idioma, or "" if there is none. SQLite accepts == as
	 * equality, so claveObjeto==? behaves like =.
	 */
	public static String tipoLugarTraducido(String dirDB, String idioma, int tipo) {
		String consultaSQL = "";
		String[] parametrosSQL;
		String nombre = "";
		Cursor cursor;
	    
	    parametrosSQL = new String[] {
	  			idioma,
			    String.valueOf(tipo)
	  			};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
				
		consultaSQL = "select texto FROM infoLocalizada WHERE claveTipoObjeto=11 AND claveIdioma=? AND claveTipoInformacion=1 AND claveObjeto==?";
		cursor = db.consulta(consultaSQL, parametrosSQL);
		if (cursor.moveToFirst()) {
			nombre = cursor.getString(0);
		}
	    
	    cursor.close();
		db.close();
	    
	    return nombre;
	}
	
	/**
	 * Returns the localized place type names in key order, leaving out key 9.
	 * obtenerTiposLugaresBasicos applies the same exclusion and order to tiposObjeto, so the two
	 * arrays line up index by index only when every remaining type has exactly one name in idioma.
	 */
	public static String[] obtenerTiposLugares(String dirDB, String idioma) {
		ArrayList<String> tipos = new ArrayList<String>();
		String[] parametrosSQL;
		String[] arrayTipos;
		Cursor cursor;
		
		parametrosSQL = new String[] {
		  		 idioma
		  		};
		
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
				
		String consultaSQL = "SELECT texto FROM infoLocalizada WHERE claveTipoObjeto=11 AND claveIdioma=? AND claveTipoInformacion=1 AND claveObjeto<>9 ORDER BY claveObjeto";
		cursor = db.consulta(consultaSQL, parametrosSQL);
		
		if(cursor.moveToFirst()){
	    	do {
	    	    // Leemos una fila
	    		tipos.add(cursor.getString(0));
	    	}while(cursor.moveToNext());
	    }
		
		arrayTipos = tipos.toArray(new String[] {});
		
		cursor.close();
		db.close();
		
		return arrayTipos;
	}

	/**
	 * Returns the internal type names from tiposObjeto, in the same order and with the same
	 * exclusion as obtenerTiposLugares.
	 */
	public static String[] obtenerTiposLugaresBasicos(String dirDB) {
		ArrayList<String> tipos = new ArrayList<String>();
		String[] parametrosSQL;
		String[] arrayTipos;
		Cursor cursor;
		
		// An empty argument array binds nothing, which matches a query with no placeholders.
		parametrosSQL = new String[] {
		  		};
		
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
				
		String consultaSQL = "SELECT tipo FROM tiposObjeto WHERE clave<>9 ORDER BY clave";
		cursor = db.consulta(consultaSQL, parametrosSQL);
		
		if(cursor.moveToFirst()){
	    	do {
	    	    // Leemos una fila
	    		tipos.add(cursor.getString(0));
	    	}while(cursor.moveToNext());
	    }
		
		arrayTipos = tipos.toArray(new String[] {});
		
		cursor.close();
		db.close();
		
		return arrayTipos;
	}
	
	/**
	 * Maps an internal event type, as stored in tiposEvento.tipo and eventos.tipoActividad, to its
	 * name in idioma through object type 12. Returns "" when there is no such name.
	 */
	public static String tipoEventoTraducido(String dirDB, String idioma, String tipo) {
		String consultaSQL = "";
		String[] parametrosSQL;
		String nombre = "";
		Cursor cursor;
	    
	    parametrosSQL = new String[] {
	  			idioma,
			    tipo
	  			};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
				
		consultaSQL = "select texto FROM infoLocalizada,tiposEvento WHERE claveTipoObjeto=12 AND claveIdioma=? AND claveTipoInformacion=1 AND claveObjeto==clave AND tipo=?";
		cursor = db.consulta(consultaSQL, parametrosSQL);
		if (cursor.moveToFirst()) {
			nombre = cursor.getString(0);
		}
	    
	    cursor.close();
		db.close();
	    
	    return nombre;
	}
	
	/**
	 * Reverses tipoEventoTraducido: takes a localized event type name back to tiposEvento.tipo, or
	 * returns "" when no text matches.
	 */
	public static String tipoEventoEnSpanish(String dirDB, String idioma, String tipo) {
		String[] parametrosSQL;
		String nombre = "";
		Cursor cursor;
	    
	    parametrosSQL = new String[] {
	  			idioma,
			    tipo
	  			};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
				
		String consultaSQL = "select tipo from tiposEvento,infoLocalizada where clave=claveObjeto and claveTipoInformacion=1 and claveIdioma=? and claveTipoObjeto=12 and texto=?";
		cursor = db.consulta(consultaSQL, parametrosSQL);
		if (cursor.moveToFirst()) {
			nombre = cursor.getString(0);
		}
	    
	    cursor.close();
		db.close();
	    
	    return nombre;
	}
	
	// Planes
	
	public static ArrayList<Plan> obtenerPlanes(String dirDB, String idioma) {
		// Plans are named through infoLocalizada object type 5, the same type insertaPlan writes,
		// and a plan with no name in idioma is left out by the join. The highest key comes first;
		// since insertaPlan hands out MAX+1 keys, that is the most recently created plan.
		ArrayList<Plan> planes = new ArrayList<Plan>();
	    String[] parametrosSQL;
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consultaSQL = "SELECT planes.clave, infoLocalizada.texto " +
				   "FROM planes,infoLocalizada " +
				   "WHERE " +
				   "claveTipoObjeto=5 AND " +
				   "clave=claveObjeto AND " +
				   "claveIdioma=? AND " +
				   "claveTipoInformacion=1 ORDER BY clave DESC";
		parametrosSQL = new String[] { idioma };
	    cursor = db.consulta(consultaSQL, parametrosSQL);

	    if(cursor.moveToFirst()){
	    	do {
				Plan plan = new Plan();
			    plan.clave = cursor.getInt(0);
			    plan.nombre = cursor.getString(1);
			    planes.add(plan);
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return planes;
	}
	
	/**
	 * Reads a place's waypoints in sequence order. SELECT * is read by position, so the waypoints
	 * table must keep claveLugar, secuencia, latitud, longitud and nombre as its first five
	 * columns.
	 */
	public static ArrayList<Waypoint> obtenerWaypointsDeLugar(String dirDB, int clave) {
		ArrayList<Waypoint> waypoints = new ArrayList<Waypoint>();
	    String[] parametrosSQL;
	    Cursor cursor;
	    
	    parametrosSQL = new String[] {
  			 String.valueOf(clave)
  			};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consultaSQL = "SELECT * " +
				   "FROM waypoints " +
				   "WHERE claveLugar=? " +
				   "ORDER BY secuencia";
		cursor = db.consulta(consultaSQL, parametrosSQL);

	    if(cursor.moveToFirst()){
	    	do {
	    		Waypoint waypoint = new Waypoint();
	    		
	    		waypoint.claveLugar = cursor.getInt(0);
	    		waypoint.secuencia = cursor.getInt(1);
	    		waypoint.latitud = cursor.getDouble(2);
	    		waypoint.longitud = cursor.getDouble(3);
	    		waypoint.nombre = cursor.getString(4);
		
			    waypoints.add(waypoint);
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return waypoints;
	}
	
	/**
	 * Groups routes whose visible column is NULL by their zona. Each distinct zona becomes a
	 * GrupoRutas, named after the place with that zona key in Global.idioma and holding the routes
	 * of that zona. Key 0 is handled as the group of routes with no zona and is named from the
	 * Varias_Zonas string resource; routes made by insertaRuta fall there.
	 */
	public static ArrayList<GrupoRutas> obtenerGruposRutas(String dirDB) {
		ArrayList<GrupoRutas> grupos = new ArrayList<GrupoRutas>();
	    String[] parametrosSQL;
	    Cursor cursor;
	    Cursor cursor2;
	    
	    parametrosSQL = new String[] {};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		// Primero obtenemos los grupos
		String consultaSQL = "select distinct zona from rutas where visible is NULL order by zona";
		
		// In SQLite's ascending order NULL sorts first, so the group for routes without a zona
		// leads the list.
		cursor = db.consulta(consultaSQL, parametrosSQL);
	    if(cursor.moveToFirst()){
	    	do {
	    		GrupoRutas grupo = new GrupoRutas();
	    		grupo.clave = cursor.getInt(0);
	    		
	    		if (grupo.clave==0) {
	    			// The name comes from the app's string resources through Global.contexto, so
	    			// it follows the device configuration rather than Global.idioma.
	    			grupo.nombre = Global.contexto.getResources().getString(R.string.Varias_Zonas);
	    		} else {
	    			// Recuperamos el nombre del grupo en el idioma actual
	    			parametrosSQL = new String[] {
				  			Global.idioma,
				  			grupo.clave.toString()
				  			};
				    
			    	consultaSQL = "select texto from infoLocalizada where claveTipoObjeto=1 and claveTipoInformacion=1 and claveIdioma=? and claveObjeto=?";
					cursor2 = db.consulta(consultaSQL, parametrosSQL);
					// A zona with no name in the current language is skipped. continue inside this
					// do-while jumps to the moveToNext test, so the next zona is still read.
					if (cursor2.moveToFirst()) {
						grupo.nombre = cursor2.getString(0);
						cursor2.close();
					}
					else { cursor2.close(); continue; }	// Este grupo no es visible
	    		}
	    		
	    		// Obtenemos las rutas del grupo
	    			
	    		if (grupo.clave!=0) {
		    		parametrosSQL = new String[] {
				  			Global.idioma,
				  			grupo.clave.toString()
				  			};
				    
			    	consultaSQL = "select clave,texto from rutas,infoLocalizada where claveTipoObjeto=3 and claveTipoInformacion=1 and claveIdioma=? and claveObjeto=clave and zona=? and visible is null";
					cursor2 = db.consulta(consultaSQL, parametrosSQL);
	    		} else {
		    		parametrosSQL = new String[] {
				  			Global.idioma
				  			};
				    
			    	consultaSQL = "select clave,texto from rutas,infoLocalizada where claveTipoObjeto=3 and claveTipoInformacion=1 and claveIdioma=? and claveObjeto=clave and zona is null and visible is null";
					cursor2 = db.consulta(consultaSQL, parametrosSQL);
	    		}
				// A group is added even when none of its routes has a name in idioma; its rutas
				// then gets nothing from this loop.
				if (cursor2.moveToFirst()) {
					do {
						Ruta ruta = new Ruta();
						ruta.clave = cursor2.getInt(0);
						ruta.nombre = cursor2.getString(1);
						grupo.rutas.add(ruta);
					} while (cursor2.moveToNext());
				}
				cursor2.close();
			    
			    grupos.add(grupo);
	    	} while (cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return grupos;
	}
	
	/**
	 * consulta must return, in columns 0 to 14: clave, nombre, tipoActividad, municipio, lugar,
	 * hora, web, precio, desde, hasta, descripcion, latitud, longitud, foto and the municipio
	 * name. Dates use "yyyy-MM-dd"; NULL or unparseable text leaves the field as the new Evento
	 * holds it.
	 */
	public static ArrayList<Evento> obtenerEventos(String dirDB, String consulta, String[] parametrosSQL) {
		ArrayList<Evento> eventos = new ArrayList<Evento>();
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		cursor = db.consulta(consulta,parametrosSQL);
	    if(cursor.moveToFirst()){
	    	do {
	    		Evento evento = new Evento();
				evento.clave = cursor.getInt(0);
				evento.nombre = cursor.getString(1);
				evento.setTipoActividad(cursor.getString(2));
				evento.municipio = cursor.getInt(3);
				evento.lugar = cursor.getString(4);
				evento.hora = cursor.getString(5);
				evento.web = cursor.getString(6);
				evento.precio = cursor.getString(7);
				try {
					SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					// isNull is checked first because getString gives null for a NULL column, and
					// parse would reject null. A parse error is swallowed, so a malformed date
					// just leaves the field unset.
					if (!cursor.isNull(8)) evento.desde = formatoBD.parse(cursor.getString(8));
				} catch (ParseException e) {
				}
				try {
					SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					if (!cursor.isNull(9)) evento.hasta = formatoBD.parse(cursor.getString(9));
				} catch (ParseException e) {
				}
				evento.descripcion = cursor.getString(10);
				evento.latitud = cursor.getDouble(11);
				evento.longitud = cursor.getDouble(12);
				evento.foto = cursor.getBlob(13);
				evento.nombreMunicipio = cursor.getString(14);
			    
			    eventos.add(evento);
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return eventos;
	}
	
	/**
	 * Uses the same positional mapping and fifteen-column contract as obtenerEventos, row for row.
	 * It returns a list even when the query is meant to match a single event.
	 */
	public static ArrayList<Evento> obtenerEvento(String dirDB, String consulta, String[] parametrosSQL) {
		ArrayList<Evento> eventos = new ArrayList<Evento>();
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		cursor = db.consulta(consulta,parametrosSQL);
	    if(cursor.moveToFirst()){
	    	do {
	    		Evento evento = new Evento();
				evento.clave = cursor.getInt(0);
				evento.nombre = cursor.getString(1);
				evento.setTipoActividad(cursor.getString(2));
				evento.municipio = cursor.getInt(3);
				evento.lugar = cursor.getString(4);
				evento.hora = cursor.getString(5);
				evento.web = cursor.getString(6);
				evento.precio = cursor.getString(7);
				try {
					SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					if (!cursor.isNull(8)) evento.desde = formatoBD.parse(cursor.getString(8));
				} catch (ParseException e) {
				}
				try {
					SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					if (!cursor.isNull(9)) evento.hasta = formatoBD.parse(cursor.getString(9));
				} catch (ParseException e) {
				}
				evento.descripcion = cursor.getString(10);
				evento.latitud = cursor.getDouble(11);
				evento.longitud = cursor.getDouble(12);
				evento.foto = cursor.getBlob(13);
				evento.nombreMunicipio = cursor.getString(14);
			    
			    eventos.add(evento);
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return eventos;
	}
	
	/**
	 * Decodes image bytes, passes the bitmap to Imagen.redimensionarImagen with mWidth and
	 * mHeight, and shows the result in iv. Decoding falls back to coarser sampling when memory
	 * runs out. Null or empty bytes skip decoding and leave bMap null.
	 */
	public static void convierteFotoEnImagen(byte[] foto, ImageView iv, float mWidth, float mHeight){
		Bitmap bMapRedimensionado = null;
        Bitmap bMap = null;
        if(foto != null && foto.length > 0){
        	try{
    			// Primero lo convertimos en un BMP
        		bMap = BitmapFactory.decodeByteArray(foto,0,foto.length);
	       	} catch( OutOfMemoryError e) {
	       		try{
	       			BitmapFactory.Options opcionesBitmap = new BitmapFactory.Options();
	       		    // inSampleSize 2 keeps every second pixel in each direction. For example, a
	       		    // 2000 by 1500 photo decodes as 1000 by 750, a quarter of the memory.
	       		    opcionesBitmap.inSampleSize = 2;
	    			// Primero lo convertimos en un BMP
	       			bMap = BitmapFactory.decodeByteArray(foto,0,foto.length,opcionesBitmap);
	       		} catch( OutOfMemoryError er ) {
		       		try{
		       			BitmapFactory.Options opcionesBitmap = new BitmapFactory.Options();
		       		    // With 4, that photo decodes as 500 by 375, a sixteenth of full size. If
		       		    // this also fails, bMap stays null and is passed on as null.
		       		    opcionesBitmap.inSampleSize = 4;
		    			// Primero lo convertimos en un BMP
		       			bMap = BitmapFactory.decodeByteArray(foto,0,foto.length,opcionesBitmap);
		       		} catch( OutOfMemoryError err ) {
		       		}
	       		}
	       	}
        }
		
		bMapRedimensionado = Imagen.redimensionarImagen(bMap, mWidth, mHeight);
		
		// Ponemos la imagen redimensionada en el control indicado
		iv.setImageBitmap(bMapRedimensionado);
		
		// Recycling releases the decoded pixels at once instead of waiting for garbage collection;
		// it runs after the view has been given the result of redimensionarImagen.
		if (bMap != null) bMap.recycle();	// Para ayudar al sistema a liberar memoria
    }
	
	/**
	 * Loads all photos of a route (object type 3 in fotos), ordered by orden, into ruta.fotos,
	 * replacing any earlier list. A route with no photos gets an empty list.
	 */
	public static void obtenerImagenesDeRuta(String dirDB, Ruta ruta) {
		ArrayList<byte[]> fotos = new ArrayList<byte[]>();
	    String[] arg;
	    Cursor cursor;
	    
	    arg = new String[] {
  			 String.valueOf(ruta.clave)
  			};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consultaSQL = "SELECT imagen " +
				   "FROM imagenes, fotos " +
				   "WHERE " +
				   "imagenes.clave=fotos.claveImagen AND " +
				   "fotos.claveTipoObjeto=3 AND " +
				   "fotos.claveObjeto=? " +
				   "ORDER by fotos.orden";
		cursor = db.consulta(consultaSQL,arg);

	    if(cursor.moveToFirst()){
	    	do {
	    		fotos.add(cursor.getBlob(0));
	    	}while(cursor.moveToNext());
	    }
	    
	    ruta.fotos = fotos;
	    cursor.close();
	    db.close();
	}
	
	/**
	 * Does the same as obtenerImagenesDeRuta for a single place (object type 1) and stores the
	 * result through setFotos.
	 */
	public static void obtenerImagenes(String dirDB, Lugar lugar) {
		ArrayList<byte[]> fotos = new ArrayList<byte[]>();
	    String[] arg;
	    Cursor cursor;
	    
	    arg = new String[] {
  			 String.valueOf(lugar.getClave())
  			};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consultaSQL = "SELECT imagen " +
				   "FROM imagenes, fotos " +
				   "WHERE " +
				   "imagenes.clave=fotos.claveImagen AND " +
				   "fotos.claveTipoObjeto=1 AND " +
				   "fotos.claveObjeto=? " +
				   "ORDER by fotos.orden";
		cursor = db.consulta(consultaSQL,arg);

	    if(cursor.moveToFirst()){
	    	do {
	    		fotos.add(cursor.getBlob(0));
	    	}while(cursor.moveToNext());
	    }
	    
	    lugar.setFotos(fotos);
	    cursor.close();
	    db.close();
	}
	
	/**
	 * Opens the DB once for all places and runs one query per place. Each place gets its own
	 * fotos list.
	 */
	public static void obtenerImagenes(String dirDB, ArrayList<Lugar> lugares) {
		ArrayList<byte[]> fotos;
	    String[] arg;
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consultaSQL = "SELECT imagen " +
				   "FROM imagenes, fotos " +
				   "WHERE " +
				   "imagenes.clave=fotos.claveImagen AND " +
				   "fotos.claveTipoObjeto=1 AND " +
				   "fotos.claveObjeto=? " +
				   "ORDER by fotos.orden";
		
		int i;
		for (i = 0; i < lugares.size(); i++) {
			
			arg = new String[] {
	  			 String.valueOf(lugares.get(i).getClave())
	  			};

			cursor = db.consulta(consultaSQL,arg);
			
			fotos = new ArrayList<byte[]>();

		    if(cursor.moveToFirst()){
		    	do {
		    		fotos.add(cursor.getBlob(0));
		    	}while(cursor.moveToNext());
		    }
		    
		    lugares.get(i).setFotos(fotos);
		    // Each cursor is closed inside the loop, so at most one is open at a time however many
		    // places are passed. An empty lugares list opens and closes the db without running any
		    // query.
		    cursor.close();
		}
	    
	    db.close();
	}
	
	/**
	 * Lists every value of idiomas.idioma in the order the table returns them. null selection
	 * arguments are passed because the query has no placeholders.
	 */
	public static ArrayList<String> obtenerIdiomas(String dirDB) {
		ArrayList<String> idiomas = new ArrayList<String>();
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consulta = "SELECT idioma FROM idiomas";
		cursor = db.consulta(consulta,null);

	    if(cursor.moveToFirst()){
	    	do {
	    		idiomas.add(cursor.getString(0));
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return idiomas;
	}
	
	/**
	 * Returns the localized information blocks of one object, each paired with the title of its
	 * information type. i1 holds the text and audio. i2 supplies the title, stored as the name of
	 * the tiposInformacion key under object type 13 in the same language. A block whose type has
	 * no title in that language drops out of the join. Results are sorted by information type key.
	 */
	public static ArrayList<Texto> obtenerTextos(String dirDB, String idioma, int claveObjeto, int claveTipoObjeto) {
		ArrayList<Texto> textos = new ArrayList<Texto>();
	    Cursor cursor;
	    
	    String[] parametrosSQL;
	    
	    parametrosSQL = new String[] {
	    		idioma, 
	    		String.valueOf(claveTipoObjeto),
	    		String.valueOf(claveObjeto)
	    		};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		// No recuperamos el nombre del objeto (claveTipoInformacion 1)
		String consultaSQL =  "SELECT " +
							  "i2.texto as titulo, i1.texto, i1.audio " +
							  "FROM " +
					          "tiposInformacion,infoLocalizada i1,infoLocalizada i2 " +
					          "WHERE " +
					          "tiposInformacion.clave=i1.claveTipoInformacion AND " +
					          "i1.claveIdioma=? AND " +
					          "i1.claveTipoObjeto=? AND " +
					          "i1.claveObjeto=? AND " +
					          "i1.claveTipoInformacion!=1 AND " +
					          "i2.claveTipoObjeto=13 and " +
					          "i2.claveObjeto=tiposInformacion.clave and " +
					          "i2.claveIdioma=i1.claveIdioma and " +
					          "i2.claveTipoInformacion=1 " +
					          "ORDER BY i1.claveTipoInformacion";

					
		cursor = db.consulta(consultaSQL,parametrosSQL);

	    if(cursor.moveToFirst()){
	    	do {
	    		textos.add(obtenerTexto(cursor));
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return textos;
	}
	
	/**
	 * Works like obtenerTextos but keeps information type 1. With the sort on information type
	 * key, the object's name comes before any block of a higher type whenever its type has a
	 * title.
	 */
	public static ArrayList<Texto> obtenerTextosIncluyendoNombre(String dirDB, String idioma, int claveObjeto, int claveTipoObjeto) {
		ArrayList<Texto> textos = new ArrayList<Texto>();
	    Cursor cursor;
	    
	    String[] parametrosSQL;
	    
	    parametrosSQL = new String[] {
	    		idioma, 
	    		String.valueOf(claveTipoObjeto),
	    		String.valueOf(claveObjeto)
	    		};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		// Recuperamos también el nombre del objeto
		String consultaSQL =  "SELECT " +
							  "i2.texto as titulo, i1.texto, i1.audio " +
							  "FROM " +
					          "tiposInformacion,infoLocalizada i1,infoLocalizada i2 " +
					          "WHERE " +
					          "tiposInformacion.clave=i1.claveTipoInformacion AND " +
					          "i1.claveIdioma=? AND " +
					          "i1.claveTipoObjeto=? AND " +
					          "i1.claveObjeto=? AND " +
					          "i2.claveTipoObjeto=13 and " +
					          "i2.claveObjeto=tiposInformacion.clave and " +
					          "i2.claveIdioma=i1.claveIdioma and " +
					          "i2.claveTipoInformacion=1 " +
					          "ORDER BY i1.claveTipoInformacion";

					
		cursor = db.consulta(consultaSQL,parametrosSQL);

	    if(cursor.moveToFirst()){
	    	do {
	    		textos.add(obtenerTexto(cursor));
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return textos;
	}

	// Búsqueda
	
	public static ArrayList<Busqueda> obtenerBusquedas(String dirDB, String idioma) {
		// Loads the predefined searches in idioma, ordered by their orden column.
		// Global.buscarComercios picks the set: especial=1 rows when it is true, especial=0 rows
		// otherwise. Columns keep their bare names, which obtenerBusqueda matches by name.
		ArrayList<Busqueda> busquedas = new ArrayList<Busqueda>();
	    String[] parametrosSQL;
	    Cursor cursor;
	    
	    parametrosSQL = new String[] {
	    		idioma
	    		};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consultaSQL = "";
		
		if (Global.buscarComercios) {
			consultaSQL = "SELECT infoLocalizada.texto, busquedas.clave, busquedas.radio, busquedas.latitud, busquedas.longitud, busquedas.tipos, busquedas.tipoCentro, busquedas.numeroMaximoLugares, busquedas.claveEstaEn, busquedas.especial " +
						   "FROM infoLocalizada, busquedas " +
						   "WHERE " +
						   "infoLocalizada.claveObjeto=busquedas.clave AND " +
						   "infoLocalizada.claveIdioma=? AND " +
						   "infoLocalizada.claveTipoObjeto='2' " +
						   "AND " +
				           "especial=1 " +
						   "ORDER BY orden";
		} else {
			consultaSQL = "SELECT infoLocalizada.texto, busquedas.clave, busquedas.radio, busquedas.latitud, busquedas.longitud, busquedas.tipos, busquedas.tipoCentro, busquedas.numeroMaximoLugares, busquedas.claveEstaEn, busquedas.especial " +
						   "FROM infoLocalizada, busquedas " +
						   "WHERE " +
						   "infoLocalizada.claveObjeto=busquedas.clave AND " +
						   "infoLocalizada.claveIdioma=? AND " +
						   "infoLocalizada.claveTipoObjeto='2' " +
						   "AND " +
				           "especial=0 " +
						   "ORDER BY orden";
		}
		cursor = db.consulta(consultaSQL,parametrosSQL);

	    if(cursor.moveToFirst()){
	    	do {
	    		busquedas.add(obtenerBusqueda(cursor));
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return busquedas;
	}
	
	/**
	 * Finds a search by its localized text. parametrosSQL must hold the language and the exact
	 * text, in that order. Returns null when nothing matches, and the last row when several do.
	 * This query reads busquedas.municipio instead of claveEstaEn and especial, so especial keeps
	 * the Busqueda default.
	 */
	public static Busqueda obtenerBusqueda_texto(String dirDB, String[] parametrosSQL) {
		Busqueda busqueda = null;
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consultaSQL = "SELECT infoLocalizada.texto, busquedas.clave, busquedas.radio, busquedas.latitud, busquedas.longitud, busquedas.tipos, busquedas.tipoCentro, busquedas.numeroMaximoLugares, busquedas.municipio " +
								   "FROM infoLocalizada, busquedas " +
								   "WHERE " +
								   "infoLocalizada.claveObjeto=busquedas.clave AND " +
								   "infoLocalizada.claveIdioma=? AND " +
								   "infoLocalizada.claveTipoObjeto='2' " +
								   "AND " +
						           "infoLocalizada.texto=?";
				
		cursor = db.consulta(consultaSQL,parametrosSQL);

		if(cursor.moveToFirst()){
		do {
		  busqueda = obtenerBusqueda(cursor);
	    } while(cursor.moveToNext());
		}
	    
	    cursor.close();
	    db.close();
	    
	    return busqueda;
	}
	
	/**
	 * Lists every place of types 3, 4, 5 or 6 that has a name and a named parent in Global.idioma,
	 * sorted by type and then by name. busqueda only supplies the radius and the maximum count for
	 * OpMap.lugaresDentroDeRadioLimite, which is applied only when localizacion is not null;
	 * otherwise the full list comes back.
	 */
	public static ArrayList<Lugar> ejecutarBusqueda3M(String dirDB, Busqueda busqueda, GeoPoint localizacion) {
		ArrayList<Lugar> lugares = new ArrayList<Lugar>();
	    String consultaSQL;
	    String[] parametrosSQL;
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		

		consultaSQL = "SELECT " +
				   "lugares.clave, " +
				   "lugares.claveEstaEn, " +
				   "lugares.claveTipo, " +
				   "lugares.latitud, " +
				   "lugares.longitud, " +
				   "infoLocalizada.texto, " +
				   "infoLoc2.texto AS estaEnNombre, " +
				   
				   "tipo " +
				   
				   "FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto " +
				   
				   "WHERE " +
				   "lugares.claveTipo=tiposObjeto.clave AND " +
				   "lugares.clave=infoLocalizada.claveObjeto AND " +
				   "infoLocalizada.claveTipoObjeto=1 AND " +
				   "infoLocalizada.claveIdioma=? AND " +
				   "infoLocalizada.claveTipoInformacion=1 AND " +
				   
				   "lugares.claveEstaEn=lug2.clave AND " +
				   "lug2.clave=infoLoc2.claveObjeto AND " +
				   "infoLoc2.claveTipoObjeto=1 AND " +
				   "infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND " +
				   "infoLoc2.claveTipoInformacion=1 AND " +
				   				   
				   "lugares.claveTipo in (3,4,5,6) " +
				   
				   "ORDER BY lugares.claveTipo,infoLocalizada.texto";
		parametrosSQL = new String[] { Global.idioma };
		
		cursor = db.consulta(consultaSQL,parametrosSQL);
	    if(cursor.moveToFirst()){
	    	do {
	    	    // Leemos una fila
	    		Lugar lugar = obtenerLugar(cursor);
	    		lugares.add(lugar);
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    // The radius filter runs after the database is closed and takes only the list of places.
	    db.close();
	    
	    // Filtramos los lugares por radio y número máximo de lugares
	    if (localizacion != null) {
	    	lugares = OpMap.lugaresDentroDeRadioLimite(localizacion, lugares, busqueda.getRadio(), busqueda.getNumeroMaximoLugares());
	    }
	    
	    return lugares;
	}
	
	/**
	 * Runs a place search in Global.idioma. A search whose tipo is null or empty has no type
	 * filter. Otherwise results are limited to that tiposObjeto.tipo, or, for special searches
	 * (especial 1), to places of type 'comercio' whose clase text equals tipo. Results are sorted
	 * by type key and name, then narrowed by radius and count when localizacion is given.
	 */
	public static ArrayList<Lugar> ejecutarBusqueda(String dirDB, Busqueda busqueda, GeoPoint localizacion) {
		ArrayList<Lugar> lugares = new ArrayList<Lugar>();
	    String consultaSQL;
	    String[] parametrosSQL;
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		// With several comma-separated types, the same branch as for no type is taken, so places
		// of every type are returned.
		if (busqueda.getTipo()==null || busqueda.getTipo().contains(",")==true || busqueda.getTipo().length()==0) {
			// The IN subquery names no table. It reads the outer row's infoLoc2.texto, which is
			// the parent's name, and returns the outer infoLocalizada.claveObjeto, equal to
			// lugares.clave, when that name matches the pattern. Both sides are lowercased and
			// stripped of Spanish accents, ñ and ü before LIKE compares them.
			consultaSQL = "SELECT " +
						   "lugares.clave, " +
						   "lugares.claveEstaEn, " +
						   "lugares.claveTipo, " +
						   "lugares.latitud, " +
						   "lugares.longitud, " +
						   "infoLocalizada.texto, " +
						   "infoLoc2.texto AS estaEnNombre, " +
						   
						   "tipo " +
						   
						   "FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto " +
						   
						   "WHERE " +
						   "lugares.clave=infoLocalizada.claveObjeto AND " +
						   "infoLocalizada.claveTipoObjeto=1 AND " +
						   "infoLocalizada.claveIdioma=? AND " +
						   "infoLocalizada.claveTipoInformacion=1 AND " +
						   
						   "lugares.claveEstaEn=lug2.clave AND " +
						   "lug2.clave=infoLoc2.claveObjeto AND " +
						   "infoLoc2.claveTipoObjeto=1 AND " +
						   "infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND " +
						   "infoLoc2.claveTipoInformacion=1 AND " +
						   "lugares.claveTipo=tiposObjeto.clave AND " +
						   "lugares.clave IN (" +
						   "SELECT infoLocalizada.claveObjeto " +
						   " WHERE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(infoLoc2.texto),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') LIKE " +
						   "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U')" +
						   ") " +
						   
						   "ORDER BY lugares.claveTipo,infoLocalizada.texto";
			// The pattern bound here is "%", which LIKE matches against any non-NULL text, so the
			// name filter keeps every row whose parent name is present. Folding example: SQLite's
			// built-in LOWER only folds ASCII, so "Ávila" passes LOWER with its first letter
			// unchanged. The 'Á' replacement turns it into "Avila", and LIKE then compares ASCII
			// letters without regard to case.
			parametrosSQL = new String[] { Global.idioma, "%" };
		} else {
			// Consulta con condicionales para buscar por tipo de lugar
			consultaSQL = "SELECT " +
						   "lugares.clave, " +
						   "lugares.claveEstaEn, " +
						   "lugares.claveTipo, " +
						   "lugares.latitud, " +
						   "lugares.longitud, " +
						   "infoLocalizada.texto, " +
						   "infoLoc2.texto AS estaEnNombre, " +
						   
						   "tipo";
						   
			// Special searches get an extra clase column, taken from information type 18 of the
			// place in language key 1. The LEFT OUTER JOIN keeps places without that entry, with
			// clase NULL, although clase = ? later drops those rows.
			if	(busqueda.getEspecial()==1) {
					consultaSQL +=  ", infoLoc3.texto AS clase";
			}
			   
			       consultaSQL +=  " FROM lugares";
			       
			if	(busqueda.getEspecial()==1) {
				// The join text ends with a comma so that the remaining tables follow as a list.
				// The plain branch adds the same comma, so the FROM clause has the same shape
				// either way.
				consultaSQL +=  " LEFT OUTER JOIN infoLocalizada infoLoc3 on infoLoc3.claveTipoInformacion=18 AND lugares.clave=infoLoc3.claveObjeto AND infoLoc3.claveTipoObjeto=1 AND infoLoc3.claveIdioma=1,";
			} else {
				consultaSQL +=  ", ";
			}
						   
			consultaSQL += 	"lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto " +
						   
						   "WHERE " +
						   "lugares.clave=infoLocalizada.claveObjeto AND " +
						   "infoLocalizada.claveTipoObjeto=1 AND " +
						   "infoLocalizada.claveIdioma=? AND " +
						   "infoLocalizada.claveTipoInformacion=1 AND " +
						   
						   "lugares.claveEstaEn=lug2.clave AND " +
						   "lug2.clave=infoLoc2.claveObjeto AND " +
						   "infoLoc2.claveTipoObjeto=1 AND " +
						   "infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND " +
						   "infoLoc2.claveTipoInformacion=1 AND " +
						   "lugares.claveTipo=tiposObjeto.clave AND ";
			
			// Las búsquedas especiales son de comercios y filtran por su clase
			if	(busqueda.getEspecial()==1) {
				// In special searches tipo holds a clase value, which is compared with the clase
				// alias of infoLoc3.texto.
				consultaSQL += "tiposObjeto.tipo = 'comercio'  AND clase = ?";
			} else {
				consultaSQL += "tiposObjeto.tipo = ? ";
			}
			
			consultaSQL += " AND lugares.clave IN (" +
						   "SELECT infoLocalizada.claveObjeto " +
						   " WHERE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(infoLoc2.texto),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') LIKE " +
						   "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U')" +
						   ") " +
						   
						   "ORDER BY lugares.claveTipo,infoLocalizada.texto";
			
			// Both branches bind the same three values in placeholder order: the language, the
			// type or clase, and the "%" name pattern.
			if	(busqueda.getEspecial()==1) {
				parametrosSQL = new String[] {
					Global.idioma,
					busqueda.getTipo(),
					"%"
				};
			} else {
				parametrosSQL = new String[] {
					Global.idioma,
					busqueda.getTipo(),
					"%"
				};
			}
		}
		
		cursor = db.consulta(consultaSQL,parametrosSQL);
	    if(cursor.moveToFirst()){
	    	do {
	    	    // Leemos una fila
	    		Lugar lugar = obtenerLugar(cursor);
	    		lugares.add(lugar);
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    // Filtramos los lugares por radio y número máximo de lugares
	    if (localizacion != null)
	    	lugares = OpMap.lugaresDentroDeRadioLimite(localizacion, lugares, busqueda.getRadio(), busqueda.getNumeroMaximoLugares());
	    
	    return lugares;
	}
	
	// Rutas turísticas
	
	public static ArrayList<Ruta> obtenerRutas(String dirDB, String idioma) {
		// Lists every route named in idioma, newest key first; a route without a name in that
		// language is left out by the join. Each row is mapped by column name in the private
		// obtenerRuta.
		ArrayList<Ruta> rutas = new ArrayList<Ruta>();
	    String[] parametrosSQL;
	    Cursor cursor;
	    
	    parametrosSQL = new String[] {
	    		idioma
	    		};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consultaSQL = "SELECT rutas.clave, infoLocalizada.texto " +
				   "FROM rutas, infoLocalizada " +
				   "WHERE " +
				   "claveTipoObjeto=3 AND " +
				   "clave=claveObjeto AND " +
				   "claveIdioma=? AND " +
				   "claveTipoInformacion=1 " +	// toma el nombre de rutas
				   "ORDER BY clave DESC";
		cursor = db.consulta(consultaSQL,parametrosSQL);

	    if(cursor.moveToFirst()){
	    	do {
	    		rutas.add(obtenerRuta(cursor));
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return rutas;
	}
	
	/**
	 * Loads one route's key and name in idioma. With no match, the fresh Ruta created here is
	 * returned with its defaults, so the result is never null; if several rows come back, the last
	 * one is kept.
	 */
	public static Ruta obtenerRuta(String dirDB, String idioma, int clave) {
		Ruta ruta = new Ruta();
	    String[] parametrosSQL;
	    Cursor cursor;
	    
	    parametrosSQL = new String[] {
	    		idioma,
	    		String.valueOf(clave)
	    		};
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String consultaSQL = "SELECT rutas.clave, infoLocalizada.texto " +
				   "FROM rutas, infoLocalizada " +
				   "WHERE " +
				   "claveTipoObjeto=3 AND " +
				   "clave=claveObjeto AND " +
				   "claveIdioma=? AND " +
				   "clave=? AND " +
				   "claveTipoInformacion=1" +
				   " ORDER BY clave DESC";
		cursor = db.consulta(consultaSQL,parametrosSQL);

	    if(cursor.moveToFirst()){
	    	do {
	    		ruta = obtenerRuta(cursor);
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return ruta;
	}
	
	/**
	 * Flattens a route into its places in sequence order. Points of type 1 are looked up as
	 * places. Every other point type is treated as a sub-route and expanded recursively, with its
	 * places spliced in where the point sits. Each type-1 point needs a place row with a name and
	 * a named parent in Global.idioma, because get(0) on an empty result throws.
	 */
	public static ArrayList<Lugar> lugaresDeRuta(String dirDB, Ruta ruta) {
		ArrayList<Lugar> lugares = new ArrayList<Lugar>();
		ArrayList<PuntoRuta> puntos = new ArrayList<PuntoRuta>();
		
		// rellenarRuta opens and closes the shared db before the loop starts, so the nested calls
		// below can each reassign it.
		puntos = DBlugares.rellenarRuta(dirDB, ruta);
		Iterator<PuntoRuta> iterador = puntos.iterator();
		while (iterador.hasNext()) {
			PuntoRuta punto = iterador.next();
			if (punto.tipoPunto == 1) {
				// Se trata de un lugar
				String consultaSQL = "SELECT " +
					   "lugares.clave, " +
					   "lugares.claveEstaEn, " +
					   "lugares.claveTipo, " +
					   "lugares.latitud, " +
					   "lugares.longitud, " +
					   "infoLocalizada.texto, " +
					   "infoLoc2.texto AS estaEnNombre, " +
					   
					   "tipo " +
					   
					   "FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto " +
					   
					   "WHERE " +
					   "lugares.claveTipo=tiposObjeto.clave AND " +
					   "lugares.clave=infoLocalizada.claveObjeto AND " +
					   "infoLocalizada.claveTipoObjeto=1 AND " +
					   "infoLocalizada.claveIdioma=? AND " +
					   "infoLocalizada.claveTipoInformacion=1 AND " +
					   
					   "lugares.claveEstaEn=lug2.clave AND " +
					   "lug2.clave=infoLoc2.claveObjeto AND " +
					   "infoLoc2.claveTipoObjeto=1 AND " +
					   "infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND " +
					   "infoLoc2.claveTipoInformacion=1 AND " +
					   
					   "lugares.clave=? " +
					   
					   "GROUP BY lugares.clave " +
					   "ORDER BY lugares.claveTipo,infoLocalizada.texto";
				String[] parametrosSQL = new String[] {
						Global.idioma,
						String.valueOf(punto.clavePunto)
				};
				// obtenerLugares opens its own connection for each point. A route with n places
				// therefore opens a database n+1 times, counting rellenarRuta, plus further opens
				// for each sub-route.
				lugares.add(DBlugares.obtenerLugares(Global.dirBD, consultaSQL, parametrosSQL).get(0));
			} else {
				// Se trata de una ruta
				Ruta subruta = DBlugares.obtenerRuta(dirDB, Global.idioma, punto.clavePunto);
				Iterator<Lugar> iterador2 = DBlugares.lugaresDeRuta(dirDB, subruta).iterator();
				while (iterador2.hasNext()) {
					Lugar lugar = iterador2.next();
					lugares.add(lugar);
				}
			}
		}
		
		return lugares;
	}
	
	/**
	 * Reads a route's points ordered by secuencia. Column order does not matter for SELECT * here,
	 * because obtenerPuntoRuta finds columns by name and ignores the ones it doesn't know.
	 */
	public static ArrayList<PuntoRuta> rellenarRuta(String dirDB, Ruta ruta) {
		ArrayList<PuntoRuta> puntos = new ArrayList<PuntoRuta>();
	    String[] arg;
	    Cursor cursor;
	    
	    db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		arg = new String[] {
  			 String.valueOf(ruta.clave)
  			};

		String consultaSQL = "SELECT * " +
				   "FROM puntosRutas " +
				   "WHERE claveRuta=? " +
				   "ORDER BY secuencia";
		cursor = db.consulta(consultaSQL,arg);

	    if(cursor.moveToFirst()){
	    	do {
	    		puntos.add(obtenerPuntoRuta(cursor));
	    	}while(cursor.moveToNext());
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return puntos;
	}
	
	/**
	 * Rewrites the start and end times of one plan point, found by plan key, point type and point
	 * key. Both dates must be set, since unlike insertaPuntoPlan there is no null check before
	 * format. The result is whatever actualizarFila reports.
	 */
	public static boolean actualizaPuntoPlan(String dirDB, PuntoPlan punto) {
		boolean retorno;
		ContentValues valores = new ContentValues();
		String[] parametrosClausulaWhere ;
		
		SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		valores.put("desde", formatoBD.format(punto.desde));
		valores.put("hasta", formatoBD.format(punto.hasta));
		
		parametrosClausulaWhere = new String[] {
	  			String.valueOf(punto.clavePlan),
	  			String.valueOf(punto.tipoPunto),
	  			String.valueOf(punto.clavePunto)
	  			};
		
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		retorno = db.actualizarFila("puntosPlanes", valores, "clavePlan=? AND tipoPunto=? AND clavePunto=?", parametrosClausulaWhere);
		
		db.close();
		
		return retorno;
	}
	
	/**
	 * Deletes by the same three-part key. Two entries in one plan with the same type and point key
	 * cannot be told apart by this key and would be removed together.
	 */
	public static boolean borraPuntoPlan(String dirDB, PuntoPlan punto) {
		boolean retorno;
		String[] parametrosClausulaWhere ;
		
		parametrosClausulaWhere = new String[] {
	  			String.valueOf(punto.clavePlan),
	  			String.valueOf(punto.tipoPunto),
	  			String.valueOf(punto.clavePunto)
	  			};
		
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		retorno = db.borrarFila("puntosPlanes", "clavePlan=? AND tipoPunto=? AND clavePunto=?", parametrosClausulaWhere);
		
		db.close();
		
		return retorno;
	}
	
	/**
	 * Inserts one plan point. Missing dates are stored as SQL NULL, which obtenerPuntosPlan reads
	 * back as unset. Returns false only when insertarFila gives -1.
	 */
	public static boolean insertaPuntoPlan(String dirDB, PuntoPlan punto) {
		boolean retorno = true;
		long t;
		ContentValues valores = new ContentValues();
		
		valores.put("clavePlan", punto.clavePlan);
		valores.put("tipoPunto", punto.tipoPunto);
		valores.put("clavePunto", punto.clavePunto);
		
		SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		
		// The (String) cast selects the ContentValues.put overload for strings; a bare null would
		// be ambiguous between overloads.
		if (punto.desde!=null) valores.put("desde", formatoBD.format(punto.desde)); else valores.put("desde", (String)null);
		if (punto.hasta!=null) valores.put("hasta", formatoBD.format(punto.hasta)); else valores.put("hasta", (String)null);
		
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		t = db.insertarFila("puntosPlanes", valores);
		
		if (t  == -1) {
			retorno = false;
		}
		
		db.close();
		
		return retorno;
	}
	
	/**
	 * Creates a plan with key MAX(clave)+1 and stores its name in Global.idioma under object type
	 * 5. plan.clave is set before inserting, so on failure the object still holds the key that was
	 * tried. Returns false if either insert fails; if only the name insert fails, the planes row
	 * stays.
	 */
	public static boolean insertaPlan(String dirDB, Plan plan) {
		boolean retorno = true;
		int maximaClavePlanes;
		ContentValues valores;
		String consulta;
		Cursor c;
		
		// La nueva clave es la máxima clave de los planes más uno
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		String[] arg = {};
		consulta = "SELECT MAX(clave) AS maxclave FROM planes";
		c = db.consulta(consulta,arg);
		
		if(c.moveToFirst()){
			maximaClavePlanes = c.getInt(0);
		} else {
			maximaClavePlanes = 1;
		}
		c.close();
		
		// Example: with plans 3, 7 and 8 present, MAX is 8 and the new plan gets 9. A gap left by
		// deleting plan 7 is not reused while 8 exists.
		plan.clave = maximaClavePlanes+1;
		
		// Insertamos el plan
		valores = new ContentValues();
		valores.put("clave", plan.clave);
		
		if (db.insertarFila("planes", valores) != -1) {
		
			// Actualizamos su nombre
			valores.clear();
			
			// Object type 5 is the one obtenerPlanes joins on to read plan names.
			valores.put("claveTipoObjeto", 5);	// planes
			valores.put("claveObjeto", plan.clave);
			valores.put("claveIdioma", Global.idioma);
			valores.put("claveTipoInformacion", 1);
			valores.put("texto", plan.nombre);
			if (db.insertarFila("infoLocalizada", valores) == -1) retorno = false;
		} else {
			retorno = false;
		}
		
		db.close();
		
		return retorno;
	}
	
	/**
	 * Deletes the plan row, then its name in Global.idioma, then all its points, each step only
	 * when the previous one reported success. The first false stops the chain and makes the method
	 * return false. Names stored in other languages are not touched.
	 */
	public static boolean borraPlan(String dirDB, Plan plan) {
		boolean retorno = true;
		String[] parametrosClausulaWhere;

		// BORRAMOS el plan
		parametrosClausulaWhere = new String[] {
	  			String.valueOf(plan.clave) };
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		if (db.borrarFila("planes", "clave=?", parametrosClausulaWhere)) {
			
			parametrosClausulaWhere = new String[] {
				  			String.valueOf(plan.clave),
				  			String.valueOf(Global.idioma)
							};
			if (db.borrarFila("infoLocalizada", "claveObjeto=? and claveTipoInformacion=1 and claveTipoObjeto=5 and claveIdioma=?", parametrosClausulaWhere)) {
				parametrosClausulaWhere = new String[] {
					  			String.valueOf(plan.clave)
									};
				if (!db.borrarFila("puntosPlanes", "clavePlan=?", parametrosClausulaWhere)) {
					retorno = false;
				}
			} else {
				retorno = false;
			}
		} else {
			retorno = false;
		}
		
		db.close();
		
		return retorno;
	}
	
	// Crea un nuevo registro en puntosRutas
	public static boolean insertaPuntoRuta(String dirDB, PuntoRuta puntoRuta) {
		// secuencia is stored as given; nothing here renumbers the other points of the route.
		boolean retorno = true;
		long t;
		ContentValues valores = new ContentValues();
		
		valores.put("claveRuta", puntoRuta.claveRuta);
		valores.put("tipoPunto", puntoRuta.tipoPunto);
		valores.put("clavePunto", puntoRuta.clavePunto);
		valores.put("secuencia", puntoRuta.secuencia);
		
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		t = db.insertarFila("puntosRutas", valores);
		
		if (t  == -1) {
			retorno = false;
		}
		
		db.close();
		
		return retorno;
	}
	
	/**
	 * Deletes by the full four-part key, so the same place or sub-route appearing twice in a route
	 * is told apart by secuencia. The other points keep their secuencia values, which leaves a
	 * gap.
	 */
	public static boolean borraPuntoRuta(String dirDB, PuntoRuta puntoRuta) {
		boolean retorno = true;
		String[] parametrosClausulaWhere;

		// BORRAMOS el punto de la ruta
		parametrosClausulaWhere = new String[] {
	  			String.valueOf(puntoRuta.claveRuta),
	  			String.valueOf(puntoRuta.tipoPunto),
	  			String.valueOf(puntoRuta.clavePunto),
	  			String.valueOf(puntoRuta.secuencia) };
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		if (!db.borrarFila("puntosRutas", "claveRuta=? AND tipoPunto=? AND clavePunto=? AND secuencia=?", parametrosClausulaWhere)) {
			retorno = false;
		}
		
		db.close();
		
		return retorno;
	}
	
	/**
	 * Moves a route point to a new secuencia. The row is found by the current four fields of
	 * puntoRuta, including its old secuencia. puntoRuta itself is not changed, so it still holds
	 * the old value afterwards. Example: a point at 2 moved with secuencia 5 is found with 2 and
	 * stored as 5.
	 */
	public static boolean actualizaPuntoRuta(String dirDB, PuntoRuta puntoRuta, int secuencia) {
		boolean retorno;
		ContentValues valores = new ContentValues();
		String[] parametrosClausulaWhere;

		// Actualizamos el punto de la ruta (en realidad actualizamos la secuencia)
		valores.put("secuencia", secuencia);
		parametrosClausulaWhere = new String[] {
	  			String.valueOf(puntoRuta.claveRuta),
	  			String.valueOf(puntoRuta.tipoPunto),
	  			String.valueOf(puntoRuta.clavePunto),
	  			String.valueOf(puntoRuta.secuencia) };
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		
		retorno = db.actualizarFila("puntosRutas", valores, "claveRuta=? AND tipoPunto=? AND clavePunto=? AND secuencia=?", parametrosClausulaWhere);
		
		db.close();
		
		return retorno;
	}
	
	/**
	 * Creates a route with NULL visible and zona, so obtenerGruposRutas lists it in the key-0
	 * group, and stores its name in Global.idioma under object type 3. The key is the row id
	 * returned by insertarFila, narrowed to int.
	 */
	public static boolean insertaRuta(String dirDB, Ruta ruta) {
		boolean retorno = true;
		ContentValues valores;
		
		db = new DB();

		db.CargarBaseDeDatos(dirDB);
		
		valores = new ContentValues();
		valores.putNull("visible");
		valores.putNull("zona");
		ruta.clave = (int) db.insertarFila("rutas", valores);
		// -1 is the failure value from insertarFila, so it is also what ruta.clave holds after a
		// failed insert.
		if (ruta.clave!=-1) {
			valores.clear();
			valores.put("claveTipoObjeto", 3); // rutas
			valores.put("claveObjeto", ruta.clave);
			valores.put("claveIdioma", Global.idioma);
			valores.put("claveTipoInformacion", 1);
			valores.put("texto", ruta.nombre);
			if (db.insertarFila("infoLocalizada", valores) == -1) retorno = false;
		} else {
			retorno = false;
		}
		
		db.close();
		
		return retorno;
	}
	
	/**
	 * Runs the same three-step chain as borraPlan, for routes: the route row, its name in
	 * Global.idioma, then all its points, stopping at the first step that reports failure. Rows in
	 * other routes that refer to this one as a point are left in place.
	 */
	public static boolean borraRuta(String dirDB, Ruta ruta) {
		boolean retorno = true;
		String[] parametrosClausulaWhere;

		parametrosClausulaWhere = new String[] {
	  			String.valueOf(ruta.clave) };
		db = new DB();
		db.CargarBaseDeDatos(dirDB);
		if (db.borrarFila("rutas", "clave=?", parametrosClausulaWhere)) {
			
			parametrosClausulaWhere = new String[] {
				  			String.valueOf(ruta.clave),
				  			String.valueOf(Global.idioma)
							};
			if (db.borrarFila("infoLocalizada", "claveObjeto=? and claveTipoInformacion=1 and claveTipoObjeto=3 and claveIdioma=?", parametrosClausulaWhere)) {
				parametrosClausulaWhere = new String[] {
					  			String.valueOf(ruta.clave)
									};
				if (!db.borrarFila("puntosRutas", "claveRuta=?", parametrosClausulaWhere)) {
					retorno = false;
				}
			} else {
				retorno = false;
			}
		} else {
			retorno = false;
		}
		
		db.close();
		
		return retorno;
	}
	
	/**
	 * Maps one cursor row to a new Lugar by column name, setting only the fields whose column is
	 * present. Order matters where two columns feed one field: "nombre" overrides "texto", and
	 * "tipoNombre" overrides "tipo". The joined queries alias the parent's name as estaEnNombre so
	 * it does not clash with the place's own texto column.
	 */
	private static Lugar obtenerLugar(Cursor cursor) {
		Lugar lugar = new Lugar();
		int index;

		index = isColumn(cursor, "clave");
		if (index!=-1) lugar.setClave(cursor.getInt(index));
		
		index = isColumn(cursor, "claveEstaEn");
		if (index!=-1) lugar.setClaveEstaEn(cursor.getInt(index));
		
		index = isColumn(cursor, "claveTipo");
		if (index!=-1) lugar.setClaveTipo(cursor.getInt(index));
		
		index = isColumn(cursor, "latitud");
		if (index!=-1) lugar.setLatitud(cursor.getDouble(index));
		
		index = isColumn(cursor, "longitud");
		if (index!=-1) lugar.setLongitud(cursor.getDouble(index));
		
		index = isColumn(cursor, "texto");
		if (index!=-1) lugar.setNombre(cursor.getString(index));
		
		index = isColumn(cursor, "municipio");
		if (index!=-1) lugar.setMunicipioNombre(cursor.getString(index));
		
		index = isColumn(cursor, "tipo");
		if (index!=-1) lugar.setTipoNombre(cursor.getString(index));
		
		index = isColumn(cursor, "direccion");
		if (index!=-1) lugar.setDireccion(cursor.getString(index));
		
		index = isColumn(cursor, "codigoPostal");
		if (index!=-1) lugar.setCodigoPostal(cursor.getString(index));
		
		index = isColumn(cursor, "telefono");
		if (index!=-1) lugar.setTelefono(cursor.getString(index));
		
		index = isColumn(cursor, "fax");
		if (index!=-1) lugar.setFax(cursor.getString(index));
		
		index = isColumn(cursor, "email");
		if (index!=-1) lugar.setEmail(cursor.getString(index));
		
		index = isColumn(cursor, "web");
		if (index!=-1) lugar.setWeb(cursor.getString(index));
		
		index = isColumn(cursor, "nombre");
		if (index!=-1) lugar.setNombre(cursor.getString(index));
		
		index = isColumn(cursor, "estaEnNombre");
		if (index!=-1) lugar.setEstaEnNombre(cursor.getString(index));
		
		index = isColumn(cursor, "tipoNombre");
		if (index!=-1) lugar.setTipoNombre(cursor.getString(index));
		
		return lugar;
	}
	
	/**
	 * Copies only the six contact columns into an existing Lugar and leaves its key, name, type
	 * and coordinates as they were; the same object is returned.
	 */
	private static Lugar completaLugar(Cursor cursor, Lugar lugar) {
		int index;

		index = isColumn(cursor, "direccion");
		if (index!=-1) lugar.setDireccion(cursor.getString(index));
		
		index = isColumn(cursor, "codigoPostal");
		if (index!=-1) lugar.setCodigoPostal(cursor.getString(index));
		
		index = isColumn(cursor, "telefono");
		if (index!=-1) lugar.setTelefono(cursor.getString(index));
		
		index = isColumn(cursor, "fax");
		if (index!=-1) lugar.setFax(cursor.getString(index));
		
		index = isColumn(cursor, "email");
		if (index!=-1) lugar.setEmail(cursor.getString(index));
		
		index = isColumn(cursor, "web");
		if (index!=-1) lugar.setWeb(cursor.getString(index));
		
		return lugar;
	}
	
	/**
	 * The titulo alias carries the title of the information type and is stored through setTipo;
	 * absent columns leave their fields unset.
	 */
	private static Texto obtenerTexto(Cursor cursor) {
		Texto texto = new Texto();
		int index;

		index = isColumn(cursor, "texto");
		if (index!=-1) texto.setTexto(cursor.getString(index));
		
		index = isColumn(cursor, "titulo");
		if (index!=-1) texto.setTipo(cursor.getString(index));
		
		index = isColumn(cursor, "audio");
		if (index!=-1) texto.setAudio(cursor.getBlob(index));
		
		return texto;
	}
	
	/**
	 * Maps a search row by column name. The queries differ in which of municipio, especial and
	 * claveEstaEn they return, and only the columns that are present are set.
	 */
	private static Busqueda obtenerBusqueda(Cursor cursor) {
		Busqueda busqueda = new Busqueda();
		int index;
		
		index = isColumn(cursor, "texto");
		if (index!=-1) busqueda.setTexto(cursor.getString(index));
		
		index = isColumn(cursor, "clave");
		if (index!=-1) busqueda.setClave(cursor.getInt(index));

		index = isColumn(cursor, "radio");
		if (index!=-1) busqueda.setRadio(cursor.getDouble(index));

		index = isColumn(cursor, "latitud");
		if (index!=-1) busqueda.setLatitud(cursor.getDouble(index));

		index = isColumn(cursor, "longitud");
		if (index!=-1) busqueda.setLongitud(cursor.getDouble(index));

		index = isColumn(cursor, "tipos");
		if (index!=-1) busqueda.setTipo(cursor.getString(index));

		index = isColumn(cursor, "tipoCentro");
		if (index!=-1) busqueda.setTipoCentro(cursor.getInt(index));

		index = isColumn(cursor, "numeroMaximoLugares");
		if (index!=-1) busqueda.setNumeroMaximoLugares(cursor.getInt(index));
		
		index = isColumn(cursor, "municipio");
		if (index!=-1) busqueda.setMunicipio(cursor.getString(index));
		
		index = isColumn(cursor, "especial");
		if (index!=-1) busqueda.setEspecial(cursor.getInt(index));
			
		// Coordinates 0,0 are taken as having no fixed centre, so the centre name is cleared; any
		// other pair leaves nombreCentro as Busqueda set it.
		if (busqueda.getLatitud()==0 && busqueda.getLongitud()==0) busqueda.setNombreCentro("");
		
		return busqueda;
	}
	
	/**
	 * Reads only clave and texto; the other Ruta fields keep their defaults.
	 */
	private static Ruta obtenerRuta(Cursor cursor) {
		Ruta ruta = new Ruta();
		int index;
		
		index = isColumn(cursor, "clave");
		if (index!=-1) ruta.clave = cursor.getInt(index);
		
		index = isColumn(cursor, "texto");
		if (index!=-1) ruta.nombre = cursor.getString(index);
		
		return ruta;
	}
	
	/**
	 * Reads the four route-point columns by name, as returned by the SELECT * rows from
	 * puntosRutas.
	 */
	private static PuntoRuta obtenerPuntoRuta(Cursor cursor) {
		PuntoRuta punto = new PuntoRuta();
		int index;
		
		index = isColumn(cursor, "claveRuta");
		if (index!=-1) punto.claveRuta = cursor.getInt(index);
		
		index = isColumn(cursor, "tipoPunto");
		if (index!=-1) punto.tipoPunto = cursor.getInt(index);
		
		index = isColumn(cursor, "clavePunto");
		if (index!=-1) punto.clavePunto = cursor.getInt(index);
		
		index = isColumn(cursor, "secuencia");
		if (index!=-1) punto.secuencia = cursor.getInt(index);
		
		return punto;
	}
	
	/**
	 * Returns the index of the column whose name equals nombre exactly, case included, or -1. The
	 * scan does not stop at a match, so with duplicate names the last one wins. The queries that
	 * join infoLocalizada twice alias one side, as titulo, estaEnNombre or clase, which keeps the
	 * names distinct.
	 */
	private static int isColumn(Cursor cursor, String nombre) {
		int columnIndex = -1;
		String[] nombresColumnas = cursor.getColumnNames();
		for (int i=0;i<nombresColumnas.length;i++) {
			if(nombresColumnas[i].contentEquals(nombre)) {
				columnIndex = i;
			}
		}
		return columnIndex;
	}
	
}
