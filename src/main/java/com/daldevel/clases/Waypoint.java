/*
 * A named, ordered point with coordinates and the key of a place.
 */
package com.daldevel.clases;

public class Waypoint {
	public String nombre;
	public int secuencia;
	public double latitud;
	public double longitud;
	public int claveLugar;
}
