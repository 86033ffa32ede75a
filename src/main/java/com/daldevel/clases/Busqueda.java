/*
 * Plain holder for the settings of one place search. Every setter stores its argument as given,
 * without checks, so the meaning of each value rests on the code that reads it.
 */
package com.daldevel.clases;

/**
 * A place search. tipoCentro: 0 = current position, 1 = accommodation, 2 = another place
 * (latitud, longitud, nombreCentro), 3 = no centre, 4 = set by a picker. radio is in metres.
 * tipo null, "" or a comma list means any type; with especial 1 it is a shop class.
 */
public class Busqueda {
	
	private String texto;
	/**
	 * clave and municipio have setters but no getters here.
	 */
	private int clave;
	private double radio;
	private double latitud;
	private double longitud;
	/**
	 * Null until set, which counts as any type.
	 */
	private String tipo;
	/**
	 * Defaults to 0, the current position, until it is set.
	 */
	private int tipoCentro;
	/**
	 * 0 until set; no limit is enforced here.
	 */
	private int numeroMaximoLugares;
	private String municipio;
	private int especial;
	/**
	 * Starts empty, not null, because BusquedaMapa calls equals on it.
	 */
	private String nombreCentro = "";
	
	public String getTexto() {
		return texto;
	}
	
	public void setTexto(String texto) {
		this.texto = texto;
	}
	
	public void setClave(int clave) {
		this.clave = clave;
	}
	
	public double getRadio() {
		return radio;
	}
	
	public void setRadio(double radio) {
		this.radio = radio;
	}
	
	public double getLatitud() {
		return latitud;
	}
	
	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}
	
	public double getLongitud() {
		return longitud;
	}
	
	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}
	
	public String getTipo() {
		return tipo;
	}
	
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	
	public int getTipoCentro() {
		return tipoCentro;
	}
	
	public void setTipoCentro(int tipoCentro) {
		this.tipoCentro = tipoCentro;
	}
	
	public int getNumeroMaximoLugares() {
		return numeroMaximoLugares;
	}
	
	public void setNumeroMaximoLugares(int numeroMaximoLugares) {
		this.numeroMaximoLugares = numeroMaximoLugares;
	}
	
	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}
	
	public int getEspecial() {
		return especial;
	}
	
	public void setEspecial(int especial) {
		this.especial = especial;
	}
	
	public String getNombreCentro() {
		return nombreCentro;
	}
	
	public void setNombreCentro(String nombreCentro) {
		this.nombreCentro = nombreCentro;
	}
}
