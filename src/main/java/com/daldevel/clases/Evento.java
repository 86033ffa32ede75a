/*
 * Holds one event's data in public fields, except the activity type, which is private. The
 * activity type can be read two ways: as stored, or translated through DBlugares using
 * Global.dirBD and Global.idioma.
 */
package com.daldevel.clases;

import com.daldevel.Global;

import java.util.Date;

public class Evento{
	
	public int clave;
	public String nombre;
	private String tipoActividad;
	public String descripcion;
	public int municipio;
	public String nombreMunicipio;
	public Date desde;
	public Date hasta;
	public String hora;
	public String precio;
	public byte[] foto;
	public String web;
	public double latitud;
	public double longitud;
	public String lugar;
	
	public String getTipoActividadEnSpanish(){
		return tipoActividad;
	}
	
	public String getTipoActividad(){
		// The translation is requested on every call with the current Global values, so a change
		// of Global.idioma shows up on the next call.
		return DBlugares.tipoEventoTraducido(Global.dirBD, Global.idioma, tipoActividad);
	}
	
	public void setTipoActividad(String tipoActividad){
		this.tipoActividad=tipoActividad;
	}

}
