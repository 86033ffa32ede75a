/*
 * Holds the data for one entry: a title, text and image for display, plus a query string, an
 * integer key and a Lugar. Each of these is read and written only through its own getter and
 * setter.
 */
package com.daldevel.clases;

import android.graphics.drawable.Drawable;

public class Nodo {


	
	private String titulo;
	private String texto;
	private Drawable imagen;
	private String sentencia;
	private int clave;
	private Lugar lugar;

	public Nodo (){ }
	
	/**
	 * Sets only the query string; every other field stays null or 0.
	 */
	public Nodo (String s){ sentencia = s; }
	
	/**
	 * Fills only the display fields; sentencia, lugar and clave keep their defaults of null, null
	 * and 0.
	 */
	public Nodo (String tit, String tex, Drawable ima){
		
		titulo = tit;
        texto = tex;
        setImagen(ima);
	}
	
	public String getTitulo ()      {  return titulo;  }	
	public void setTitulo (String s){  titulo = s;  }
	
	public String getTexto (){  return texto;	}	
	public void setTexto (String s){  texto = s;  }
	
	public Drawable getImagen ()         {  return imagen;	}	
	public void setImagen (Drawable ima) {  imagen = ima;	}
	
	public String getSentencia ()          {  return sentencia;	}	
	public void setSentencia (String sent) {  sentencia = sent;	}
	
	public int getClave ()         {  return clave;	}	
	public void setClave (int cla) {  clave = cla;	}
	
	public Lugar getLugar ()           {  return lugar;	}	
	public void setLugar (Lugar lug) {  this.lugar = lug;	}
}
