/*
 * Runs an audio guide over a map that follows the device. Each location fix moves the search
 * center, sets a search radius from the current speed, queries nearby places, brings the red
 * markers in line with the results and fits the camera to them. When nothing is playing it takes
 * the first place in the results not yet played, turns its marker green and plays that place's
 * texts one clip after another, chaining through onCompletion until the texts run out and the next
 * place is picked. Tapping a marker's info window stops audio and location updates and opens the
 * detail screen for the matching place.
 */
package com.daldevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.daldevel.clases.Busqueda;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Lugar;
import com.daldevel.clases.OpMap;
import com.daldevel.clases.Texto;
import com.daldevel.clases.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Audioguia extends FragmentActivity implements LocationListener,MediaPlayer.OnCompletionListener { 
	ArrayList<Lugar> lugares;
	Lugar lugarEnReproduccion;
	Activity estaActividad;
	LocationManager locationManager;
	float velocidad;
	Toast toast1;
	GoogleMap mapa;
	Circle circle;
	boolean flag;
	MapController controlador;
	MapView mapView;
	TextView titulo;
	Polyline poliLinea;
	float orientacionMapa;
	LatLngBounds bounds;
	MediaPlayer mp;
	int textoEnReproduccion;
	/**
	 * Keys of places already chosen for playback; entries are only ever added, so a place plays at
	 * most once per activity instance.
	 */
	ArrayList<Integer> lugaresReproducidos=new ArrayList<Integer>();
	ArrayList<Marker> marcadores = new ArrayList<Marker>();
	Intent locatorService = null;
	/**
	 * Starts true, and onResume requests location updates only while it is true.
	 */
	boolean volviendoDeBuscarOinicio=true;
	/**
	 * Set once the map view has been laid out; until then dibujaMapa uses the fixed zoom 14 camera
	 * instead of fitting the markers by screen width.
	 */
	boolean globalLayoutHecho=false;
	ArrayList<Texto> textos=new ArrayList<Texto>();
	Marker marcadorAnterior=null;
	/**
	 * True while a place's texts are being worked through; with mp.isPlaying it keeps dibujaMapa
	 * from starting another place mid-sequence.
	 */
	boolean reproduciendo=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audioguia);

		titulo=(TextView)findViewById(R.id.listas_textView1);
		titulo.setText(R.string.Audioguia);

		Global.contexto=this;
		estaActividad=this;

		orientacionMapa=0;
		
		mp=new MediaPlayer();

		// Initial search: up to 20 places of type monumento within 2500 m; onLocationChanged
		// replaces the center and radius on every fix.
		Global.busqueda=new Busqueda();
		Global.busqueda.setNumeroMaximoLugares(20);
		Global.busqueda.setRadio(2500);
		Global.busqueda.setTipoCentro(0);
		Global.busqueda.setTipo("monumento");
		Global.busqueda.setNombreCentro("");
		Global.lugarGlobal=null;
		
		mapa = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa)).getMap();

		mapa.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener(){		
			public void onInfoWindowClick(Marker marker) {
					Global.lugarGlobal=null;
					// A marker is matched to a place by title equal to the name and snippet equal
					// to type name + the _en_ string + location name, the same format used when
					// markers are created.
					for(Lugar l: lugares){
						if ( (l.getNombre().equals(marker.getTitle())) && (marker.getSnippet().equals(l.getTipoNombre()+getResources().getString(R.string._en_)+l.getEstaEnNombre())) ) {
								DBlugares.obtenerImagenes(Global.dirBD,l);
								Global.lugarGlobal=l;
								break;
						}
					}
					if (Global.lugarGlobal!=null) {
						if (mp!=null) {
							// The completion listener is cleared before stopping so that no next
							// clip is started, and location updates are removed so the map is not
							// redrawn while the detail screen is open.
							mp.setOnCompletionListener(null);
							if (mp.isPlaying()) mp.stop();
							reproduciendo=false;
						}
						locationManager.removeUpdates(Audioguia.this);
						
						Intent intent = new Intent();
						intent.setClass(Global.contexto, LugaresDetallados.class);
						Global.contexto.startActivity(intent);
					}
			}
		});
		
		View mapView = getSupportFragmentManager().findFragmentById(R.id.mapa).getView();
		mapa.setMyLocationEnabled(true);
		mapa.getUiSettings().setMyLocationButtonEnabled(false);
		mapa.getUiSettings().setZoomControlsEnabled(false);
		
		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		            @SuppressWarnings("deprecation")
					@Override
		            public void onGlobalLayout() {
		            	globalLayoutHecho=true;
		            }
		        });
		}
		
	}

	public void onResume(){
		super.onResume();
	
		if(volviendoDeBuscarOinicio) {
			
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Utility.comprobarServiciosLocalizacion(locationManager,Global.contexto);
			// Both providers report to this activity at 500 ms and 2 m minimums, so every fix from
			// either one redraws the map.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 2, this);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 2, this);
	
			toast1 = Toast.makeText(getApplicationContext(), R.string.Localizando_posicion_actual,Toast.LENGTH_LONG);
			toast1.setGravity(Gravity.CENTER, 0, 0);
			toast1.show();
			
		} else {
			volviendoDeBuscarOinicio=false;
		}

	}

	
	public void onDestroy(){
		super.onDestroy();
		// toast1 holds whichever toast was created last, either the locating message or the
		// no-places message.
		toast1.cancel();
		locationManager.removeUpdates(this);
		// The listener is detached before stop so that stopping does not advance the text chain;
		// release then frees the player for good.
		if (mp.isPlaying()) {
			mp.setOnCompletionListener(null); 
			mp.stop();
		}
		mp.release();
	}

	
// LOCATION
	@Override
	public void onLocationChanged(Location location) {
		// The fix's bearing later rotates the fitted camera; without a bearing the map is kept
		// north-up.
		if (location.hasBearing()) {	
			orientacionMapa=location.getBearing();
		} else {
			orientacionMapa=0;
		}
		velocidad=location.getSpeed();
		Global.posicionActual=OpMap.LatLonPoint(location.getLatitude(), location.getLongitude());
		Global.ultimaPosicion=Global.posicionActual;	
		Global.busqueda.setLatitud(location.getLatitude());
		Global.busqueda.setLongitud(location.getLongitude());
		// The radius is the distance covered in 1800 s at the current speed in m/s, with 540 m as
		// the floor, which equals 0.3 m/s × 1800. Example: 1.5 m/s gives 2700 m.
		if (location.getSpeed()<=0.3f) {
			Global.busqueda.setRadio(540);
		} else {
			Global.busqueda.setRadio(location.getSpeed()*1800);
		}
		dibujaMapa();
	}
	
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}


	public void dibujaMapa() {
	
		CameraUpdate camUpd3 = null;

		// Fallback camera, centered on the search point at zoom 14 and north-up, used when there
		// are no results or layout is not done yet.
		CameraPosition camPos = new CameraPosition.Builder()
		            .target(new LatLng(Global.busqueda.getLatitud(),Global.busqueda.getLongitud()))   // Sets the center of the map to the search position
		            .zoom(14.0f)         // Sets the zoom
		            .bearing(0)      // Sets the orientation of the camera to north
		            .tilt(0.0f)          // Sets the tilt of the camera to 0 degrees
		            .build();            // Creates a CameraPosition from the builder
		camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);

		// The old circle is removed so only the current search radius is drawn.
		if (circle!=null) circle.remove();

		circle = mapa.addCircle(new CircleOptions()
				.center(new LatLng(Global.busqueda.getLatitud(),Global.busqueda.getLongitud()))
				.radius(Global.busqueda.getRadio())
				.strokeWidth(3.0f).strokeColor(0xff0000ff).fillColor(0x00000000));

		// The GeoPoint takes microdegrees truncated to int; for example, latitude 36.7 becomes
		// 36700000.
		lugares = DBlugares.ejecutarBusqueda3M(Global.dirBD, Global.busqueda, new GeoPoint((int) (Global.busqueda.getLatitud() * 1E6),  (int) (Global.busqueda.getLongitud() * 1E6)));
		
		if (lugares.size()>0) {
		
			
			// Primero tratamos la colección marcadores para borrar los que no corresponden y no añadir los que ya están
			
			LatLngBounds.Builder constructor = new LatLngBounds.Builder();

			// Adds a marker only for places that have none yet, so existing markers, including a
			// green one, are not duplicated.
			for (final Lugar l : lugares) {
				boolean marcadorYaExiste=false;
				for(Marker m: marcadores) {
					if ( (m.getTitle().equals(l.getNombre())) && (m.getSnippet().equals(l.getTipoNombre()+getResources().getString(R.string._en_)+l.getEstaEnNombre())) ) {
						marcadorYaExiste=true;
						break;
					}
				}
				if (!marcadorYaExiste) {
					Marker marcador = mapa.addMarker(new MarkerOptions().position(new LatLng(l.getLatitud(),l.getLongitud()))
							.title(l.getNombre())
							.snippet(l.getTipoNombre()+getResources().getString(R.string._en_)+l.getEstaEnNombre())
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)) );
					marcadores.add(marcador);
				}
			}
						
			// Removes markers whose place left the results, except the marker of the place
			// currently playing. Each kept marker extends the bounds, and i is decremented after a
			// removal because later entries shift down.
			for(int i=0;i<marcadores.size();i++) {
				Marker m=marcadores.get(i);
				
				boolean marcadorCorrecto=false;
				for (final Lugar l : lugares) {
					if ( (m.getTitle().equals(l.getNombre())) && (m.getSnippet().equals(l.getTipoNombre()+getResources().getString(R.string._en_)+l.getEstaEnNombre())) ) {
						marcadorCorrecto=true;
						break;
					}
				}
				if (marcadorCorrecto) {
					constructor.include(new LatLng(m.getPosition().latitude,m.getPosition().longitude));
				} else {
					if (lugarEnReproduccion!=null) {
						if ( (m.getTitle().equals(lugarEnReproduccion.getNombre())) && (m.getSnippet().equals(lugarEnReproduccion.getTipoNombre()+getResources().getString(R.string._en_)+lugarEnReproduccion.getEstaEnNombre())) ) {
						} else {
							m.remove();
							marcadores.remove(i);
							i--;
						}
					} else {
						m.remove();
						marcadores.remove(i);
						i--;
					}
				}
			}
			
			

			
			// The search center is always included, so the bounds are never empty and the user
			// stays on screen.
			constructor.include(new LatLng(Global.busqueda.getLatitud(),Global.busqueda.getLongitud()));
			bounds = constructor.build();
			
						
			// A new place is picked only when no clip is playing and no place's text sequence is
			// in progress.
			if (!mp.isPlaying() && !reproduciendo) reproduceLugar();
			
			
			
			
			
			
		} else {

			// Me cargo todos los marcadores;
			for (Marker m : marcadores) {
				// With no results every marker goes, and marcadorAnterior is cleared so
				// reproduceLugar will not recolor a removed marker.
				m.remove();
			}	
			marcadores.clear();
			marcadorAnterior=null;
			
			toast1 = Toast.makeText(getApplicationContext(), R.string.No_hay_lugares_a_media_hora, Toast.LENGTH_LONG);
			toast1.show();
		}

		
		
		
		
		if (lugares!=null) {
			if ( (lugares.size()>0) && (globalLayoutHecho)  ) {
			    int GLOBE_WIDTH = 256;
			    double west = bounds.southwest.longitude;
			    double east = bounds.northeast.longitude;
			    // Longitude span of the bounds; 360 is added when the span crosses the
			    // antimeridian and comes out negative.
			    double angle = east - west;
			    if (angle < 0) {
			      angle += 360;
			    }
			    // Zoom is log2(screen width × 360 / (256 × span)) rounded, minus 3. Example: width
			    // 1080 and span 0.05° give 388800 / 12.8 = 30375, log2 ≈ 14.89, rounded to 15, so
			    // zoom 12.
			    long zoom = (Math.round(Math.log(getWindowManager().getDefaultDisplay().getWidth() * 360 / (GLOBE_WIDTH * angle)) / Math.log(2)))-3;

				// The camera stays centered on the search point, not on the bounds center, and
				// turns to the fix's bearing.
				CameraPosition posicionCamara = new CameraPosition.Builder().target(new LatLng(Global.busqueda.getLatitud(), Global.busqueda.getLongitud())).bearing(orientacionMapa).tilt(0).zoom(zoom).build();
				mapa.animateCamera(CameraUpdateFactory.newCameraPosition(posicionCamara));
			} else {
				mapa.animateCamera(camUpd3);
			}
		}

		
		findViewById(android.R.id.content).requestLayout();
		
	}


	
	
	
	/**
	 * Returns the point reached from origen going distancia meters on bearing demora degrees over
	 * a sphere of radius 6378800 m. Example: from (0, 0), bearing 90 and 111000 m give about (0,
	 * 0.997).
	 */
	public LatLng coordenadasDesdecoordenadas(LatLng origen, double demora, double distancia) {
	
		double d = distancia/6378800.0; // radio de la Tierra en metros
		double lat1 = (Math.PI/180)*origen.latitude;
		double lng1 = (Math.PI/180)*origen.longitude;
		double tc = (Math.PI/180)*demora;
		double y = Math.asin(Math.sin(lat1)*Math.cos(d) +
                    Math.cos(lat1)*Math.sin(d)*Math.cos(tc));
		double dlng = Math.atan2(Math.sin(tc)*Math.sin(d)*Math.cos(lat1),Math.cos(d)-Math.sin(lat1)*Math.sin(y));
		// Adding π before the modulo and subtracting it after wraps longitudes that run past 180°
		// east back to the west side.
		double x = ((lng1+dlng+Math.PI) % (2*Math.PI)) - Math.PI; 

		double lat=y*(180/Math.PI);
		double lon=x*(180/Math.PI);

		LatLng destino= new LatLng(lat, lon);
		return destino;
	}


	/**
	 * Resets playback state, turns the previous green marker red again, then walks lugares in
	 * result order for the first place not yet played. If no place qualifies, reproduciendo stays
	 * false, so the next fix can try again.
	 */
	public void reproduceLugar() {
		lugarEnReproduccion=null;
		reproduciendo=false;
		
		if (marcadorAnterior!=null) {
			cambiaMarcadorDeColor(marcadorAnterior,BitmapDescriptorFactory.HUE_RED);
			marcadorAnterior.hideInfoWindow();
			marcadorAnterior=null;
		}

		for (Lugar l : lugares) {
			if (!lugaresReproducidos.contains(l.getClave())) {
				// The key is recorded before the texts are checked, so a place with no texts is
				// skipped permanently.
				lugaresReproducidos.add(l.getClave());

				// Loads the texts for this place in Global.idioma with argument 1; a null result
				// moves the search on to the next place.
				textos= DBlugares.obtenerTextosIncluyendoNombre(Global.dirBD, Global.idioma, l.getClave(), 1); 
				if (textos!=null) {
					reproduciendo=true;
					lugarEnReproduccion=l;
					textoEnReproduccion=-1;
					
					for(int i=0;i<marcadores.size();i++) {
						Marker m=marcadores.get(i);
						if ( (m.getTitle().equals(lugarEnReproduccion.getNombre())) && (m.getSnippet().equals(lugarEnReproduccion.getTipoNombre()+getResources().getString(R.string._en_)+lugarEnReproduccion.getEstaEnNombre())) ) {

							// The loop breaks right after the swap because cambiaMarcadorDeColor
							// changes marcadores while it is being iterated.
							marcadorAnterior=cambiaMarcadorDeColor(m,BitmapDescriptorFactory.HUE_GREEN);
							
							marcadorAnterior.showInfoWindow();
							break;
						}
					}

					reproduceSiguienteTexto();
					return;
				}
			}
		}

	}
	

	
	/**
	 * Recolors a marker by adding a copy with the new hue, appending it to marcadores and removing
	 * the old one from the map and the list. Callers must keep the returned marker.
	 */
	public Marker cambiaMarcadorDeColor(Marker marcador, float color) {
		Marker nuevoMarcador = mapa.addMarker(new MarkerOptions()
				.position(marcador.getPosition())
				.title(marcador.getTitle())
				.snippet(marcador.getSnippet())
				.icon(BitmapDescriptorFactory.defaultMarker(color)) );
		marcadores.add(nuevoMarcador);

		marcador.remove();
		marcadores.remove(marcador);
		return nuevoMarcador;
	}
	
	
	/**
	 * Advances to the next text, skipping texts whose audio is null or at most one byte. Example:
	 * three texts with the second silent play 0, skip 1, play 2, then index 3 moves on to the next
	 * place.
	 */
	public void reproduceSiguienteTexto() {
		textoEnReproduccion++;
		if (textoEnReproduccion>=textos.size()) {
			reproduceLugar();
			
		} else {
			if ((textos.get(textoEnReproduccion).getAudio()!=null) && (textos.get(textoEnReproduccion).getAudio().length>1)) {
				reproduceSonido(textos.get(textoEnReproduccion).getAudio());
			} else {
				reproduceSiguienteTexto();
			}
		}
	}

	 
	
	    public void reproduceSonido(byte[] audio) {
	    	 try {
	    		 // Every clip overwrites the same file, sonido, in the app's external files
	    		 // directory before the player reads it.
	    		 FileOutputStream out = new FileOutputStream(getExternalFilesDir(null).getPath()+"/"+"sonido");

	    		 File file = new File(getExternalFilesDir(null).getPath()+"/"+"sonido");
	    		 
	    		 if (!file.exists()) file.createNewFile();
	    		 
	    		 try {
	    			 out.write(audio);
	    		 } finally {
	    			 out.close();
	    		 }

	    		 // reset lets the one player take a new data source each time; prepare is
	    		 // synchronous, and the completion listener is attached only once playback has
	    		 // started.
	    		 mp.reset();

	    		 mp.setDataSource(getApplicationContext(), Uri.fromFile(file));
	    		 mp.prepare();
	    		 mp.start();

	    		 mp.setOnCompletionListener(this); 
	    	 } catch (IOException e) {
	    		 // A clip that can't be written or prepared is skipped, as one without audio is.
	    		 reproduceSiguienteTexto();
	    	 }
	    }
	 


		/**
		 * Each finished clip moves the chain to the next text, or to the next place when the texts
		 * run out.
		 */
		public void onCompletion(MediaPlayer mediaPlayer) {
			reproduceSiguienteTexto();
		}









}
