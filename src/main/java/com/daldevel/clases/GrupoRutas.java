/*
 * A named group of routes, keyed by an Integer that may be null.
 */
package com.daldevel.clases;

import java.util.ArrayList;

public class GrupoRutas {
	
	public Integer clave;
	public String nombre;
	public ArrayList<Ruta> rutas; 
	
	public GrupoRutas(){
		// Starts rutas empty rather than null, so callers can add to it at once.
		rutas = new ArrayList<Ruta>();
	}
	
}
