/*
 * Plain holder for one text section with its title, body and optional audio, each stored and
 * returned as given.
 */
package com.daldevel.clases;

/**
 * One text section: tipo is its title, texto its body and audio an optional clip, playable only
 * when longer than 1 byte.
 */
public class Texto {
	
	private String tipo;
	private String texto;
	private byte[] audio;
	
	public String getTipo() {
		return tipo;
	}
	
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	
	public String getTexto() {
		return texto;
	}
	
	public void setTexto(String texto) {
		this.texto = texto;
	}
	
	/**
	 * The array is returned as stored, not copied.
	 */
	public byte[] getAudio() {
		return audio;
	}
	
	public void setAudio(byte[] audio) {
		this.audio = audio;
	}
}
