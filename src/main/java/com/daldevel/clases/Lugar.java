/*
 * Plain record of one place: key and name fields, contact details, images and a distance, each
 * with a getter and setter. The one derived value is getAnotacion, which builds a marker label
 * from the type name and the name of the place it is in.
 */
package com.daldevel.clases;

import java.util.ArrayList;

/**
 * A place as DBlugares fills it, column by column. Latitude and longitude 0 mean the place has
 * no location. distancia is in metres, and 0 means it is not known.
 */
public class Lugar {
	
	private int clave;
	private int claveEstaEn;
	/**
	 * The key fields and their matching name fields are set separately, so nothing here keeps a
	 * key and its name in step.
	 */
	private int claveTipo;
	private double latitud;
	private double longitud;
	private String nombre;
	private String tipoNombre;
	private String estaEnNombre;
	private String municipioNombre;
	private String direccion;
	private String codigoPostal;
	private String telefono;
	private String fax;
	private String email;
	private String web;
	/**
	 * One byte array per image, held as raw bytes with nothing decoded here.
	 */
	private ArrayList<byte[]> fotos;
	private double distancia;
	
	public int getClave() {
		return clave;
	}
	
	public void setClave(int clave) {
		this.clave = clave;
	}
	
	public int getClaveEstaEn() {
		return claveEstaEn;
	}
	
	public void setClaveEstaEn(int claveEstaEn) {
		this.claveEstaEn = claveEstaEn;
	}
	
	public int getClaveTipo() {
		return claveTipo;
	}
	
	public void setClaveTipo(int claveTipo) {
		this.claveTipo = claveTipo;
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
	
	public String getNombre() {
		return nombre;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	public String getTipoNombre() {
		return tipoNombre;
	}
	
	public void setTipoNombre(String tipoNombre) {
		this.tipoNombre = tipoNombre;
	}
	
	public String getEstaEnNombre() {
		return estaEnNombre;
	}
	
	public void setEstaEnNombre(String estaEnNombre) {
		this.estaEnNombre = estaEnNombre;
	}
	
	public String getMunicipioNombre() {
		return municipioNombre;
	}
	
	public void setMunicipioNombre(String municipioNombre) {
		this.municipioNombre = municipioNombre;
	}
	
	public String getDireccion() {
		return direccion;
	}
	
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}
	
	public String getCodigoPostal() {
		return codigoPostal;
	}
	
	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}
	
	public String getTelefono() {
		return telefono;
	}
	
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
	
	public String getFax() {
		return fax;
	}
	
	public void setFax(String fax) {
		this.fax = fax;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getWeb() {
		return web;
	}
	
	public void setWeb(String web) {
		this.web = web;
	}
	
	/**
	 * May be null when no images were loaded.
	 */
	public ArrayList<byte[]> getFotos() {
		// The list itself is returned, so a caller that changes it changes this place's images.
		return fotos;
	}
	
	public void setFotos(ArrayList<byte[]> fotos) {
		this.fotos = fotos;
	}
	
	public double getDistancia() {
		return distancia;
	}
	
	public void setDistancia(double distancia) {
		this.distancia = distancia;
	}
	
	/**
	 * Marker text: type and the place it is in, or null when there is no type.
	 */
	public String getAnotacion() {
		// For example, tipoNombre "Museo" with estaEnNombre "Alcazaba" gives "Museo en Alcazaba",
		// and without estaEnNombre just "Museo". With no tipoNombre the result is null even when
		// estaEnNombre is set.
		if (tipoNombre == null) return null;
		if (estaEnNombre == null) return tipoNombre;
		return tipoNombre + " en " + estaEnNombre;
	}
}
