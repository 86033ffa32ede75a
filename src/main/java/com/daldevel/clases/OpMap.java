package com.daldevel.clases;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.daldevel.ComparadorLugaresPorDistancia;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Converts between degrees and GeoPoint microdegrees, places markers, and picks places by
 * distance.
 */
public class OpMap {
	
	/**
	 * Convierte latitud, longitud a GeoPoint
	 * */ 
	 
	public static GeoPoint LatLonPoint(double lat, double lon) {        
		
		// GeoPoint keeps microdegrees as int, and the cast truncates toward zero. For example,
		// 40.4167758 becomes 40416775.
		GeoPoint p = new GeoPoint((int) (lat*1000000),(int) (lon*1000000));
        
        return p;
    }
	
	/**
	 * Convierte objeto LatLng a GeoPoint
	 * */ 
	 
	public static GeoPoint LatLonPoint(LatLng punto) {        
		
		GeoPoint p = new GeoPoint((int) (punto.latitude*1000000),(int) (punto.longitude*1000000));
        
        return p;
    }
	
	/**
	 * Convierte arrayList de LatLng a GeoPoint
	 * */ 
	 
	public static ArrayList<GeoPoint> LatLonPoint(ArrayList<LatLng> punto) {        
		
		ArrayList<GeoPoint> coordenadas=new ArrayList<GeoPoint>();
		
		for(LatLng p : punto){
			coordenadas.add(new GeoPoint((int) (p.latitude*1000000),(int) (p.longitude*1000000)));
		}
        
        return coordenadas;
    }
	
	/**
	 * Convierte GeoPoint a LatLng
	 * */ 
	 
	public static LatLng LatLon(GeoPoint p) {        
		
        // Divides by 1E6. Digits beyond six decimals dropped by the forward cast are not
        // recovered.
        return new LatLng(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6);
    }
	
	/**
	 * Convierte latitud, longitud de un lugar a GeoPoint
	 * */ 
	 
	public static GeoPoint LatLonPoint(Lugar lugar) {
        
        GeoPoint p = new GeoPoint((int) (lugar.getLatitud()*1000000),(int) (lugar.getLongitud()*1000000));
        
        return p;
    }
	/**
	 * Obtener puntos de un arraylist de lugares. 
	 * */ 
	
	public static ArrayList<GeoPoint> obtenerPuntos (ArrayList<Lugar> lugares){
		
		ArrayList<GeoPoint> puntos = new ArrayList<GeoPoint>();
		
		// One entry per place, in the same order, including null points.
		for (int i=0; i < lugares.size(); i++){
			
			puntos.add(obtenerPunto(lugares.get(i)));
					
		}
		
		return puntos;
	}
	
	/**
	 * Obtener el punto de un lugar. 
	 * */ 
	
	public static GeoPoint obtenerPunto (Lugar lugar){
		
		// Stays null if building the point throws. The exception is printed, not rethrown.
		GeoPoint punto = null;
		
		try {
		
			punto = LatLonPoint(lugar.getLatitud(), lugar.getLongitud());
		} 
		catch (Exception e1) {e1.printStackTrace();}
		
		return punto;
	}
	
	/**
	 * Marcar un único punto. 
	 * */ 
	
	public static void marcarPunto (MapView mapView, Context contexto, GeoPoint punto, Drawable marcador){
		
		// Definimos el layer donde meter las marcas
        Marcadores itemizedoverlay = new Marcadores(marcador, contexto);
        
        //Definir el punto de la marca
        marcador.setBounds(0 - marcador.getIntrinsicWidth() / 2, 0 - marcador.getIntrinsicHeight(), marcador.getIntrinsicWidth() / 2, 0);
        
      	// Null title and snippet, so tapping this marker opens no bubble.
      	OverlayItem overlayitem = new OverlayItem(punto,null, null);
    	overlayitem.setMarker(marcador);
	
    	itemizedoverlay.addOverlay(overlayitem);
		mapView.getOverlays().add(itemizedoverlay);
    	
        
	 }	
	
	/**
	 * Marcar varios puntos. 
	 * */ 
	public static void marcarPuntos (MapView mapView, Context contexto, ArrayList<GeoPoint> puntos, Drawable marcador, Drawable pMarcador){
		
		// Definimos el layer donde meter las marcas
        Marcadores itemizedoverlay = new Marcadores(marcador, contexto);
        
        //Definir el punto de la marca
        marcador.setBounds(0 - marcador.getIntrinsicWidth() / 2, 0 - marcador.getIntrinsicHeight(), marcador.getIntrinsicWidth() / 2, 0);
        
        // pMarcador is anchored like marcador, with its bottom centre on the point.
        if(pMarcador!=null){
	        //Definir el punto de la marca
	        pMarcador.setBounds(0 - pMarcador.getIntrinsicWidth() / 2, 0 - pMarcador.getIntrinsicHeight(), pMarcador.getIntrinsicWidth() / 2, 0);
        }
    	
        for(int i=0; i < puntos.size(); i++){
	        
        	OverlayItem overlayitem = new OverlayItem(puntos.get(i),null, null);
    	
        	// When given, pMarcador marks only the point at index 0. All other points use
        	// marcador.
        	if(pMarcador!=null){           		
        		// si es el primer punto
        		if(i==0)
        			// colocamos la primera marca.
        			overlayitem.setMarker(pMarcador);
    			else 
    				overlayitem.setMarker(marcador);
        	}else{
        		overlayitem.setMarker(marcador);
        	}
    	
        	itemizedoverlay.addOverlay(overlayitem);
	
        }
        // One overlay holds every marker, so it goes on the map once, if it has any.
        if (itemizedoverlay.size()>0) mapView.getOverlays().add(itemizedoverlay);
	 }	
	
	/**
	 * Marcar varios lugares. 
	 * */ 
	public static void marcarLugares (MapView mapView, Context contexto, ArrayList<Lugar> puntos, Drawable marcador, Drawable pMarcador){
		
		// Definimos el layer donde meter las marcas
        Marcadores itemizedoverlay = new Marcadores(marcador, contexto, mapView, puntos);
        
        //Definir el punto de la marca
        marcador.setBounds(0 - marcador.getIntrinsicWidth() / 2, 0 - marcador.getIntrinsicHeight(), marcador.getIntrinsicWidth() / 2, 0);
        
        if(pMarcador!=null){
	        //Definir el punto de la marca
	        pMarcador.setBounds(0 - pMarcador.getIntrinsicWidth() / 2, 0 - pMarcador.getIntrinsicHeight(), pMarcador.getIntrinsicWidth() / 2, 0);
        }
    	
        // Skipped places still advance i. If the first place is skipped, no marker gets pMarcador.
        for(int i=0; i < puntos.size(); i++){
        	
        	// se omiten los lugares sin coordenadas
        	if(puntos.get(i).getLatitud()==0 && puntos.get(i).getLongitud()==0) continue;
	        
        	// The title carries the place key as text, and crearBubble uses it to query the place.
        	OverlayItem overlayitem = new OverlayItem(obtenerPunto(puntos.get(i)),String.valueOf(puntos.get(i).getClave()), puntos.get(i).getAnotacion());
    	
        	if(pMarcador!=null){          		
        		// si es el primer punto
        		if(i==0)
        			// colocamos la primera marca.
        			overlayitem.setMarker(pMarcador);
    			else 
    				overlayitem.setMarker(marcador);
        	}else{
        		overlayitem.setMarker(marcador);
        	}
    	
        	itemizedoverlay.addOverlay(overlayitem);
	
        }
        // One overlay holds every marker, so it goes on the map once, if it has any.
        if (itemizedoverlay.size()>0) mapView.getOverlays().add(itemizedoverlay);
	 }	
	
	 /**
	 * Busca los X lugares más cercanos a la ubicación del usuario.
	 * @param ubicacion punto de la ubicación del usuario (origen).
	 * @param lugares ArrayList de lugares obtenidos de la base de datos.
	 * @param limite número de lugares máximo devuelto.
	 * @return ArrayList lugares más cercanos.
	 * 
	 * */

	public static ArrayList<Lugar> lugaresMasCercanos (GeoPoint ubicacion, ArrayList<Lugar> lugares, int limite){
		
		// The provider names are only labels. distanceTo uses just the coordinates.
		Location ubicacionOrigen = new Location("A");
		ubicacionOrigen.setLatitude(ubicacion.getLatitudeE6() / 1E6);
		ubicacionOrigen.setLongitude(ubicacion.getLongitudeE6() / 1E6);

		Location ubicacionLugar = new Location("B");
		
		// creamos un ArrayList auxiliar
		ArrayList<Lugar> temp = new ArrayList<Lugar>();
				
		// limite must be at least 1. With 0 or less, temp.get(0) on an empty list throws.
		for (int i = 0; i < lugares.size(); i++) {
			
			// ponemos valor al lugar seleccionado.
			ubicacionLugar.setLatitude(lugares.get(i).getLatitud());
			// setDistancia writes to every input place, so the caller's objects change.
			ubicacionLugar.setLongitude(lugares.get(i).getLongitud());
			
			//calculamos distancia entre ambos puntos y obtenemos los lugares más cercanos.
			lugares.get(i).setDistancia(ubicacionOrigen.distanceTo(ubicacionLugar));

			// rellenamos el arraylist auxiliar
			if (temp.size() >= limite) {

				// Once temp is full, this finds its farthest place and swaps in the current one if
				// it is closer. For example, with limite 2 and distances 5, 9, 3, temp becomes
				// [5,9] and then [5,3].
				int y = 0;
				double n = temp.get(y).getDistancia();

				for (int x = 1; x < limite; x++) {

					double m = temp.get(x).getDistancia();

					if (n < m) {
						n = m;
						y = x;
					}
				}

				// The test is strict, so on a tie the place already kept stays.
				if (lugares.get(i).getDistancia() < n) {
					temp.set(y, lugares.get(i));
				}

			} else
				temp.add(lugares.get(i));
				

		} // end for
		
		//ordenamos el listado de menor a mayor.
		Collections.sort(temp, new ComparadorLugaresPorDistancia());
				
		return temp;
	}
	
	/**
	 * Comprueba los lugares que estan dentro de un radio determinado en función de la ubicación del usuario.
	 * @param ubicacion punto de la ubicación del usuario (origen).
	 * @param lugares ArrayList de lugares obtenidos de la base de datos.
	 * @param metros radio en el que se van a encontrar los lugares.
	 * @return ArrayList lugares que cumplen la condición.
	 * */

	public static ArrayList<Lugar> lugaresDentroDeRadio (GeoPoint ubicacion, ArrayList<Lugar> lugares, double metros){
		
		Location ubicacionOrigen = new Location("A");
		ubicacionOrigen.setLatitude(ubicacion.getLatitudeE6() / 1E6);
		ubicacionOrigen.setLongitude(ubicacion.getLongitudeE6() / 1E6);

		Location ubicacionLugar = new Location("B");
		
		// creamos un ArrayList auxiliar
		ArrayList<Lugar> temp = new ArrayList<Lugar>();
				
		for (int i = 0; i < lugares.size(); i++) {
			
			// ponemos valor al lugar seleccionado.
			ubicacionLugar.setLatitude(lugares.get(i).getLatitud());
			ubicacionLugar.setLongitude(lugares.get(i).getLongitud());
			
			//calculamos distancia entre ambos puntos.
			lugares.get(i).setDistancia(ubicacionOrigen.distanceTo(ubicacionLugar));

			// Strict, so a place exactly metros away is left out.
			if(lugares.get(i).getDistancia() < metros)
				temp.add(lugares.get(i));
				
			// los lugares sin coordenadas quedan con distancia 0
			if(lugares.get(i).getLatitud()==0 && lugares.get(i).getLongitud()==0){
				// This runs after the radius test. Such a place is kept or dropped by its distance
				// to 0,0, and only its stored distance becomes 0.
				lugares.get(i).setDistancia(0);
			}
		}
						
		return temp;
	}
	
	/**
	 * Comprueba los lugares que estan dentro de un radio determinado en función de la ubicación del usuario y limita los lugares en función del segundo parámetro.
	 * @param ubicacion punto de la ubicación del usuario (origen).
	 * @param lugares ArrayList de lugares obtenidos de la base de datos.
	 * @param limite número de lugares máximo devuelto.
	 * @param metros radio en el que se van a encontrar los lugares.
	 * @return ArrayList lugares que cumplen la condición.
	 * 
	 * */
	public static ArrayList<Lugar> lugaresDentroDeRadioLimite (GeoPoint ubicacion, ArrayList<Lugar> lugares, double metros, int limite){
		
		// The limite nearest places are taken first, then those outside metros are dropped. The
		// result holds at most limite places, in order of distance.
		ArrayList<Lugar> listado; 
		
		// ordenamos el listado por cercania
		listado = OpMap.lugaresMasCercanos(ubicacion, lugares, limite);
		
		// comprobamos cuales están en el radio establecido.
		listado = OpMap.lugaresDentroDeRadio(ubicacion, listado, metros);
		
		return listado;
	}
	
}
