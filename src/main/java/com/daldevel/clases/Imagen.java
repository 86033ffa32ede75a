package com.daldevel.clases;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Imagen {
	/**Redimensionar una imagen
	 * 
	 * @param imagen imagen en bitmap.
	 * @param nAncho nuevo ancho.
	 * @param nAlto nuevo alto.
	 * @return imagen redimensionada.
	 */
	public static Bitmap redimensionarImagen(Bitmap imagen,float nAncho ,float nAlto){
		
		// A null bitmap gives null.
		if(imagen!=null){
						
			int ancho=imagen.getWidth();
			int alto=imagen.getHeight();
			
			// Each axis is scaled separately, so the aspect ratio is not kept. For example,
			// 200x100 to 50x50 gives 0.25 and 0.5.
			float escalaX=nAncho/ancho;
			float escalaY=nAlto/alto;
			
			Matrix matrix=new Matrix();
			
			matrix.postScale(escalaX, escalaY);
			
			return Bitmap.createBitmap(imagen, 0, 0, ancho, alto, matrix, false);
			
		}else{
			return null;
		}
			
	}
}
