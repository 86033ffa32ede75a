package com.daldevel.clases;

import android.graphics.Bitmap;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class Ruta {
	
	public int clave;
	public Bitmap miniatura;
	public String nombre;
	public ArrayList<byte[]> fotos; 
	public Array audios;
	public Array nombreTextos;
	public Array contenidoTextos;
	
	public Ruta (){
		
		// Only fotos is created here. The Array fields start null.
		fotos = new ArrayList<byte[]>();
	}
}
