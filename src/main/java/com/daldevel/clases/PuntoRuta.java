/*
 * One point of a route, with its position in secuencia and thumbnail bytes.
 */
package com.daldevel.clases;

public class PuntoRuta {
	
	public int claveRuta;
	public int claveTipo;
	public String nombre;
	public int clavePunto;
	public int tipoPunto;
	public int secuencia;
	public byte[] miniatura;
	public String tipoLugar;

}
