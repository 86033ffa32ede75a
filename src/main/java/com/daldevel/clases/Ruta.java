package com.daldevel.clases;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Ruta {
	
	public int clave;
	public Bitmap miniatura;
	public String nombre;
	public ArrayList<byte[]> fotos; 
	public ArrayList<byte[]> audios;
	public ArrayList<String> nombreTextos;
	public ArrayList<String> contenidoTextos;
	
	public Ruta (){
		
		// Only fotos is created here. The other lists start null.
		fotos = new ArrayList<byte[]>();
	}
}
