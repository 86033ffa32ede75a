package com.daldevel;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.daldevel.clases.Adaptador;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Texto;
import com.daldevel.clases.Waypoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Detail screen for Global.lugarGlobal: contact rows, a map with the place or its route, the first
 * photo, and expandable texts with optional audio.
 */
public class LugaresDetallados extends FragmentActivity implements MediaPlayer.OnCompletionListener  {

	
	Adaptador adaptador;
	
	ArrayList<Texto> textos=new ArrayList<Texto>();
	ArrayList<TextView> listaTitulos = new ArrayList<TextView>();
	ArrayList<ImageView> listaFlechas = new ArrayList<ImageView>();
	ArrayList<TextView> listaTextos = new ArrayList<TextView>();
	
	//Player de audio
	MediaPlayer mp;
	//Botón de mapa :-)
	Button botonMapa;
	//Bounds para el mapa
	LatLngBounds bounds;
	//Imagen
	ImageView imagen;
	//Diálogo del reproductor de audio
	Dialog dialog;
	//Mapa
	GoogleMap mapa;
	//Layout 2 del scroll
	LinearLayout layout_2;
	//Vista del viewMapa
	View viewMapa;
	//View del contenedor del mapa
	View mapView;
	//Audio track
	private AudioTrack mTrack;
	//Lista de waipoints (si es que tiene)
	ArrayList<Waypoint> waypoints;
	ListView list;
	
	@Override
	public void onCompletion(MediaPlayer arg0) {
		//Al terminar la reproducción cerramos el diálogo
		dialog.dismiss();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views built in rellenar are created with Global.contexto, so it must point to this
		// activity first.
		Global.contexto=this;
		mp = new MediaPlayer();
		//Diálogo del reproductor de audio
		dialog=new Dialog(this);
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_lugares_detallados);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RelativeLayout rl=(RelativeLayout) findViewById(R.id.contenedor);
        // The background colour depends on the package name, so one layout serves several app
        // builds.
        if(getPackageName().equals("com.norlanor")) {
        	rl.setBackgroundColor(Color.parseColor("#9A0B0B"));
        }
        if (getPackageName().equals("com.motrilplus") || getPackageName().equals("com.motrilsa")) {
        	rl.setBackgroundColor(Color.parseColor("#720B78"));
        }
        // Button wrappers 1 to 3 are always hidden on this screen.
        LinearLayout b=(LinearLayout)findViewById(R.id.WrapperButton3);
        b.setVisibility(View.GONE);
        b=(LinearLayout)findViewById(R.id.WrapperButton1);
        b.setVisibility(View.GONE);
        b=(LinearLayout)findViewById(R.id.WrapperButton2);
        b.setVisibility(View.GONE);
        
        botonMapa=(Button)findViewById(R.id.Button4);
        //Rellena el botón paramostrar el mapa
        botonMapa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(LugaresDetallados.this, MapaLugar.class);
				startActivity(intent);	
			}
		});
        
        //Obtenemos la referencia al layout_2, no se pueden cargar los mapas hasta consegui las medidas del layout_2
        layout_2= (LinearLayout) findViewById(R.id.ly_tercero);
        ViewTreeObserver vto = layout_2.getViewTreeObserver(); 
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @Override 
            public void onGlobalLayout() { 
                // The listener removes itself first so the resizing below runs only once;
                // otherwise each new layout params would cause another layout pass and call it
                // again.
                layout_2.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
                if (mapa!=null)
                	mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                //Recorremos la lista de titulos
    			for (int i=0;i<textos.size();i++) {
    				// Line counts are only known after layout. Index i must match across textos,
    				// listaTitulos, listaFlechas and listaTextos, which rellenar fills together in
    				// one loop. A title that wraps is cut down to just its type label and gets its
    				// arrow. A title that fits on one line already shows the whole text, so the
    				// body view is removed.
    				if(listaTitulos.get(i).getLineCount()>1) {
    				listaTitulos.get(i).setText(textos.get(i).getTipo().toUpperCase()+": ");
    				listaFlechas.get(i).setVisibility(View.VISIBLE);
    				} else {
    					//El texto cabe en el título, ocultamos el texto desplegable
    					listaTextos.get(i).setVisibility(View.GONE);
    				}
    				listaTitulos.get(i).setVisibility(View.VISIBLE);
    			}
    			//Cambiamos el tamaño de la imagen
                imagen.setLayoutParams(new LinearLayout.LayoutParams(imagen.getMeasuredWidth(), imagen.getMeasuredWidth()));
                //Cambiamos el tamaño del mapa
                viewMapa.setLayoutParams(new LinearLayout.LayoutParams(viewMapa.getMeasuredWidth(), viewMapa.getMeasuredWidth()));
            } 
        }); 
		  	
		// rellenar runs after the listener is registered but before the first layout, so the lists
		// are filled when onGlobalLayout reads them.
		rellenar();
		

	}
		
	/**
	 * Rellena la lista con los datos del lugar
	 */
	public void rellenar() {

		
		ImageView icono = (ImageView)findViewById(R.id.icono_lugar);
		TextView titulo = (TextView) findViewById(R.id.titulo);
		TextView subtitulo = (TextView) findViewById(R.id.subtitulo);
		TextView direccion = (TextView) findViewById(R.id.direccion);
		TextView cpostalylocalidad = (TextView) findViewById(R.id.cpostalylocalidad);
		TextView telefono = (TextView) findViewById(R.id.telefono);
		TextView fax = (TextView) findViewById(R.id.fax);
		TextView email = (TextView) findViewById(R.id.email);
		TextView web = (TextView) findViewById(R.id.web);
		imagen = (ImageView) findViewById(R.id.imagen);
		viewMapa =findViewById(R.id.map);

		// Loads the place's full details into Global.lugarGlobal before any field is read below.
		Global.lugarGlobal=DBlugares.completaDetallesDeLugar(Global.dirBD,Global.lugarGlobal);
		//Asignamos imagen de icono y fondo de icono
		icono.setBackgroundColor(0xFF000000|767105);
		// imagenParaTipo returns 0 for types it does not map.
		icono.setImageResource(imagenParaTipo(Global.lugarGlobal.getClaveTipo()));
		titulo.setText(Global.lugarGlobal.getNombre());
		subtitulo.setText(Global.lugarGlobal.getTipoNombre()+getResources().getString(R.string._en_)+Global.lugarGlobal.getEstaEnNombre());
		
		//direccion
		if (Global.lugarGlobal.getDireccion()!=null && Global.lugarGlobal.getDireccion().length()>0)
			direccion.setText(Global.lugarGlobal.getDireccion());
		else
			findViewById(R.id.ly_direccion).setVisibility(View.GONE);
		
		//cpostalylocalidad
		if (Global.lugarGlobal.getCodigoPostal()!=null && Global.lugarGlobal.getCodigoPostal().length()>0) {
			cpostalylocalidad.setText(Global.lugarGlobal.getCodigoPostal());
			// The municipality is added only after a postal code; without a postal code the whole
			// row is hidden.
			if (Global.lugarGlobal.getMunicipioNombre()!=null && Global.lugarGlobal.getMunicipioNombre().length()>0)
				cpostalylocalidad.setText(cpostalylocalidad.getText()+" "+Global.lugarGlobal.getMunicipioNombre());
		} else
			findViewById(R.id.ly_cpostalylocalidad).setVisibility(View.GONE);

		//telefono
		if (Global.lugarGlobal.getTelefono()!=null && Global.lugarGlobal.getTelefono().length()>0)
			telefono.setText(Global.lugarGlobal.getTelefono());
		else
			findViewById(R.id.ly_telefono).setVisibility(View.GONE);
		
		//fax
		if (Global.lugarGlobal.getFax()!=null && Global.lugarGlobal.getFax().length()>0)
			fax.setText(Global.lugarGlobal.getFax());
		else
			findViewById(R.id.ly_fax).setVisibility(View.GONE);
		
		//email
		if (Global.lugarGlobal.getEmail()!=null && Global.lugarGlobal.getEmail().length()>0)
			email.setText(Global.lugarGlobal.getEmail());
		else
			findViewById(R.id.ly_email).setVisibility(View.GONE);
		
		//web
		if (Global.lugarGlobal.getWeb()!=null && Global.lugarGlobal.getWeb().length()>0)
			web.setText(Global.lugarGlobal.getWeb());
		else
			findViewById(R.id.ly_web).setVisibility(View.GONE);

		//Si tiene coordenadas.
		if (Global.lugarGlobal.getLatitud()!=0) {
			//Obtenemos un mapa para dibujarle el marcador y centrar la vista en él
			mapa = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			// A latitude of exactly 0 is taken as having no coordinates, so such a place falls
			// into the route/no-map branch.
			LatLng coordenadasLugar=new LatLng(Global.lugarGlobal.getLatitud(), Global.lugarGlobal.getLongitud());
			//Establecemos la camara en donde corresponde.
			
			//Definimos una posición de cámara (objetivo, zoom, inclinación y rotación).
			CameraPosition camPos = new CameraPosition.Builder()
			    .target(coordenadasLugar)   // pto.central del mapa
			    .zoom(16).bearing(0).tilt(0).build();
			        
			//Generamos un CameraUpdate para indicar un movimiento de la cámara usando como parámetro uno de clase CamaraPosition
			CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
			        
			//Añado un marcador
			mapa.addMarker(new MarkerOptions().position(coordenadasLugar).title(""));
			//Movemos la cámara
			mapa.moveCamera(camUpd3);
			//Establecemos el listener del clic para lanzar la navegación hasta el lugar
			mapa.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener(){
				@Override
				public boolean onMarkerClick(Marker arg0) {
					// Builds a directions URI to the place, for example daddr=36.7,-3.5.
					String cadenaUri="http://maps.google.com/maps?f=d&daddr="+Global.lugarGlobal.getLatitud()+","+Global.lugarGlobal.getLongitud();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cadenaUri));
					startActivity(intent);
					// Returning false keeps the map's default marker handling as well as starting
					// navigation.
					return false;
				}
			});
		} else { 
			//Puede ser una ruta
			if(Global.lugarGlobal.getClaveTipo()==7) {
				// Places of type 7 without coordinates are drawn as a route from their waypoints.
				mapa = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
				ArrayList<LatLng> listaCoordenadas=new ArrayList<LatLng>();
				waypoints=DBlugares.obtenerWaypointsDeLugar(Global.dirBD, Global.lugarGlobal.getClave());
				//Desplazamos la cámara para abarcar la ruta cuando el mapa tenga medidas
				mapView=((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getView();
		        if (mapView.getViewTreeObserver().isAlive()) {
		            // The camera fit needs the map view to have a size, so it waits for layout.
		            // This listener is not removed, so the camera is fit to the route again on
		            // every layout pass.
		            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		            	@Override
		            	public void onGlobalLayout() {
		            		// bounds is assigned further down in this same call, before any layout
		            		// pass runs. The size check covers the case where bounds stays null.
		            		if(waypoints.size()>0) {
		            			mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,-1));
		            		}
		            	}
		            });
		        }
				// The first waypoint gets a green marker and the rest get red ones. The polyline
				// joins the points in the order the database returns them.
				if(waypoints.size()>0) {
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (int i=0;i<waypoints.size();i++) {
						Waypoint w=waypoints.get(i);
						listaCoordenadas.add(new LatLng(w.latitud, w.longitud));
						//Añadimos el punto en la ruta.
						builder.include(new LatLng(w.latitud, w.longitud));	
						//Añadimos un marcador al mapa para señalar cada waypoint
						if (i>0)
							mapa.addMarker(new MarkerOptions().position(new LatLng(w.latitud, w.longitud)).title(w.nombre).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
						else
							mapa.addMarker(new MarkerOptions().position(new LatLng(w.latitud, w.longitud)).title(w.nombre).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
					}
					//Trazamos la ruta
					PolylineOptions polylineOptions = new PolylineOptions().addAll(listaCoordenadas).width(2).color(Color.BLUE);
					mapa.addPolyline(polylineOptions);
					//Límites de la ruta para la cámara
					bounds=builder.build();
				} else {
					//Ocultamos todos los elementos relacionados con el mapa.
					botonMapa.setVisibility(View.INVISIBLE);
					// The map area is made INVISIBLE, so it keeps its space, while the button
					// wrappers are GONE.
					viewMapa.setVisibility(View.INVISIBLE);
					LinearLayout wb=(LinearLayout)findViewById(R.id.WrapperButton4);
					wb.setVisibility(View.GONE);
					LinearLayout ri=(LinearLayout)findViewById(R.id.botonera_inferior);
					ri.setVisibility(View.GONE);
				}
			} else {
				//Ocultamos todos los elementos relacionados con el mapa.
				botonMapa.setVisibility(View.INVISIBLE);
				viewMapa.setVisibility(View.INVISIBLE);
				LinearLayout wb=(LinearLayout)findViewById(R.id.WrapperButton4);
				wb.setVisibility(View.GONE);
				LinearLayout ri=(LinearLayout)findViewById(R.id.botonera_inferior);
				ri.setVisibility(View.GONE);
			}
		}
		
		//IMAGEN
		if (Global.lugarGlobal.getFotos()!=null && Global.lugarGlobal.getFotos().size()>0 && Global.lugarGlobal.getFotos().get(0)!=null) 
			DBlugares.convierteFotoEnImagen(Global.lugarGlobal.getFotos().get(0), imagen, 150, 150);
		else
			{
			// The image slot keeps its space. The whole layout_2 section is removed only when
			// there is also no map, that is, no coordinates and not a route.
			imagen.setVisibility(View.INVISIBLE);
			if(mapa==null)
				layout_2.setVisibility(View.GONE);
		}

		ImageButton boton_web = (ImageButton) findViewById(R.id.boton_web);	
		boton_web.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String cadenaWeb=Global.lugarGlobal.getWeb();
				if (!cadenaWeb.startsWith("http://") && !cadenaWeb.startsWith("https://"))
					cadenaWeb="http://"+cadenaWeb;
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cadenaWeb));
				try {
				startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} 
			}
		});

		
		ImageButton boton_email = (ImageButton) findViewById(R.id.boton_email);
		boton_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				// EXTRA_EMAIL takes an array of addresses.
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { Global.lugarGlobal.getEmail() });
				startActivity(Intent.createChooser(intent, getResources().getString(R.string.Elija_app_email)));
				
			}
		});

		
		ImageButton boton_telefono = (ImageButton) findViewById(R.id.boton_telefono);
		boton_telefono.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A call is made only when nine digits can be extracted. ACTION_CALL dials
				// directly instead of opening the dialer.
				if (extraeTelefonoDe(Global.lugarGlobal.getTelefono())!=null) {
					final Intent callIntent = new Intent(Intent.ACTION_CALL, 
							Uri.parse("tel:"+extraeTelefonoDe(Global.lugarGlobal.getTelefono())));
					try {
						startActivity(callIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});

		textos=DBlugares.obtenerTextos(Global.dirBD, Global.idioma, Global.lugarGlobal.getClave(),1);
		//Eliminamos los textos con datos nulos (ceros, vacios y nulos)
		for (int i=0;i<textos.size();i++) {
			Texto t=textos.get(i);
			// Numeric zero strings such as "0", "0.0" and "0.00" count as empty text, the same as
			// null or "".
			if(t.getTexto()==null || t.getTexto().equals("") || t.getTexto().equals("0") || t.getTexto().equals("0.0") || t.getTexto().equals("0.00")) {
				// Stepping i back makes the next element, which shifts into the removed slot, get
				// checked too; removing index 2 moves old index 3 to index 2.
				textos.remove(i--);
			}
		}
		
		//Añadimos dinamicamente los textos al layout
		
		LinearLayout layout4=(LinearLayout)findViewById(R.id.ly_cuarto);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 8);
                
		for (int i=0;i<textos.size();i++) {
			final LinearLayout ly_info = new LinearLayout(Global.contexto);
			//Ponemos horientación vertical
			ly_info.setOrientation(LinearLayout.VERTICAL);
			ly_info.setLayoutParams(layoutParams);

			// setBackground exists only from API 16; older devices use setBackgroundDrawable.
			int sdk = android.os.Build.VERSION.SDK_INT;
			if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			    ly_info.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordes));
			} else {
			    ly_info.setBackground(getResources().getDrawable(R.drawable.bordes));
			}

			layout4.addView(ly_info);
			
			final LinearLayout ly_titulo = new LinearLayout(Global.contexto);
			ly_titulo.setOrientation(LinearLayout.HORIZONTAL);
			//Calculamos la altura del layout en píxeles
			int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
			ly_titulo.setLayoutParams(new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, pixels));
			((LinearLayout.LayoutParams)ly_titulo.getLayoutParams()).gravity=Gravity.CENTER_VERTICAL;
			ly_info.addView(ly_titulo);
			
			//Ponemos padding al contenido
			final TextView tituloView = new TextView(this);
			tituloView.setLayoutParams(new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 20));
			tituloView.setTextColor(Color.WHITE);
			tituloView.setTextSize(15);
			tituloView.setPadding(2, 2, 2, 2);
			tituloView.setText(textos.get(i).getTipo().toUpperCase()+": "+textos.get(i).getTexto());
			tituloView.setMovementMethod(new ScrollingMovementMethod());
			// Titles start INVISIBLE rather than GONE so they still get measured and getLineCount
			// works in the layout listener, which then makes them visible.
			tituloView.setVisibility(View.INVISIBLE);
			listaTitulos.add(tituloView);
			ly_titulo.addView(tituloView);
			
			final ImageView flechaDespliegue = new ImageView(Global.contexto);
			//Establecemos el tamaño máximo de la imagen de la flecha
			flechaDespliegue.setMaxHeight(40);
			flechaDespliegue.setMaxWidth(40);
			flechaDespliegue.setImageResource(R.drawable.despliega_abajo_selector);
			flechaDespliegue.setLayoutParams(new LinearLayout.LayoutParams(pixels, pixels));
			//Asignamos el listener al clic de la flecha
			flechaDespliegue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag is this row's body TextView, set below in the loop. A click toggles
					// the body and swaps the arrow icon.
					if(((TextView) v.getTag()).getVisibility()==View.VISIBLE) {
						((TextView) v.getTag()).setVisibility(View.GONE);
						((ImageView) v).setImageResource(R.drawable.despliega_abajo_selector);
					} else {
						((TextView) v.getTag()).setVisibility(View.VISIBLE);
						((ImageView) v).setImageResource(R.drawable.despliega_arriba_selector);
					}
					
				}
			});
			flechaDespliegue.setVisibility(View.GONE);
			listaFlechas.add(flechaDespliegue);
			
			//Ponemos padding al contenido
			TextView textoView = new TextView(this);
			textoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			textoView.setTextColor(Color.WHITE);
			textoView.setTextSize(15);
			textoView.setText(textos.get(i).getTexto());
			textoView.setMovementMethod(new ScrollingMovementMethod());
			textoView.setPadding(2, 2, 2, 2);
			listaTextos.add(textoView);
			ly_info.addView(textoView);
			
			//En principio ocultamos los textoviews, y si solo hay una no lo ocultamos nunca
			if(textos.size()>1) {
				// With several texts, each body starts collapsed. With just one, the body stays
				// open and the arrow points up, unless the layout listener finds that the title
				// fits on one line.
				textoView.setVisibility(View.GONE);
				} else 
					flechaDespliegue.setImageResource(R.drawable.despliega_arriba_selector);
			
			//Le asignamos el textView a la flecha como tag para luego cambiar la visibilidad del mismo
			flechaDespliegue.setTag(textoView);
			
			// An audio button is added only when there are more than one byte of audio; null,
			// empty and one-byte arrays get none.
			if(textos.get(i).getAudio()!=null && textos.get(i).getAudio().length>1) {
				ImageView botonAudio = new ImageView(Global.contexto);
				//Establecemos el tamaño máximo de las imagenes
				botonAudio.setMaxHeight(40);
				botonAudio.setMaxWidth(40);
				botonAudio.setImageResource(R.drawable.audio_selector);
				LinearLayout.LayoutParams lp;
				lp=new LinearLayout.LayoutParams(pixels, pixels);
				// An 8dp left margin separates the audio button from the title.
				int margen=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
				lp.setMargins(margen, 0, 0, 0);
				botonAudio.setLayoutParams(lp);
				
				//Añadimos el estado al tag del estado de reproducción
				botonAudio.setTag(R.id.estadoReproduccion, "Parado");
				//Añadimos el audio al tag del audio
				botonAudio.setTag(R.id.audio, textos.get(i).getAudio());
				
				//Asignamos el listener al clic del botón de audio
				botonAudio.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
						
						
						//En el on clic tenemos que abrir un dialog
						dialog.setContentView(R.layout.botones_audio);
						dialog.setTitle(Global.lugarGlobal.getNombre());
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface arg0) {
								
							}
						});
						ImageView botonPlay = (ImageView) dialog.findViewById(R.id.btnPlay);
						botonPlay.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
									if(mp.isPlaying()) {
										if(mp!=null) {
											mp.pause();
											((ImageView) v).setImageResource(R.drawable.play_selector);
										}
									} else {
										if (mp!=null) {
										mp.start();
										((ImageView) v).setImageResource(R.drawable.pause_selector);
										}
									}

							}
						});
						
						ImageView botonStop = (ImageView) dialog.findViewById(R.id.btnStop);
						botonStop.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mp.stop();
								dialog.dismiss();
							}
						});
						// Playback starts before the dialog is shown. If preparing fails, the
						// dialog still opens with nothing playing.
						reproduceSonido((byte[])v.getTag(R.id.audio));
						dialog.show();
					}
					
				});
				ly_titulo.addView(botonAudio);
			}
			ly_titulo.addView(flechaDespliegue);
		}
	}//Fin Función

	
	/**
	 * Reproduce un sonido que recibe en un array de bytes
	 * @param audio
	 */
	public void reproduceSonido(byte[] audio) {
		try {
			// Every clip is written to the same "sonido" file in the app's external files dir, so
			// each play overwrites the last one.
			FileOutputStream out= new FileOutputStream(getExternalFilesDir(null).getPath()+"/sonido");
			File file = new File(getExternalFilesDir(null).getPath()+"/sonido");
			
			if (!file.exists())
			file.createNewFile();
			
			out.write(audio);
			out.close();
			// reset returns the player to idle, which setDataSource needs after any earlier
			// playback.
			mp.reset();
			mp.setDataSource(getApplicationContext(), Uri.fromFile(file));		
			// prepare is synchronous and blocks until the file is ready.
			mp.prepare();
			mp.start();
			// When a clip ends, onCompletion closes the dialog.
			mp.setOnCompletionListener(this);
		} catch (IOException e) {
		}
}	
	/**
	 * Función que retorna un número de 9 dígitos a partir de una cadena de texto
	 * @param texto para buscar teléfono fijo.
	 * @return
	 */
	public String extraeTelefonoDe(String texto) {
		String numeroTelefono = new String();
		int numeroDigitos=0;
		// Keeps only the characters '0' to '9' and stops at nine. For example, "Tel. 958 12 34 56"
		// gives "958123456". Extra digits are dropped, and fewer than nine gives null.
		for (int i=0;numeroDigitos<9 && i<texto.length();i++) {
			char caracter = texto.charAt(i);
			if (caracter >= '0' && caracter <= '9') {
				numeroTelefono=numeroTelefono+caracter;
				numeroDigitos++;
			}
		}
		if (numeroTelefono.length()!=9)
			numeroTelefono=null;
		
		return numeroTelefono;
	}

	
	/**
	 * Recibe una URL de una imagen y devuelve un bitmap para ponerselo a una imageView
	 * 
	 * @param src
	 * @return
	 */
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        // Returns null on an I/O error; decodeStream also returns null when the data is not an
	        // image.
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap;
	        try {
	        	myBitmap = BitmapFactory.decodeStream(input);
	        } finally {
	        	input.close();
	        	connection.disconnect();
	        }
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	/**
	 * Tarea asíncrona asociada a la carga del mapa.
	 */
	public class CargarMapa extends AsyncTask<Void, String, Boolean> {


		@Override
		protected Boolean doInBackground(Void... params) {
			return true;
		}
		@Override
		protected void onProgressUpdate(String... progress) {
			StringBuilder str = new StringBuilder();  	
		    for( int i = 1; i < progress.length; i++ ) {
		        str.append( progress[i] + " " );
		    }
		}
	}
	
	/**
	 * Función que retorna el recurso corresppondiente a la imagen para el tipo 
	 * de lugar recibido como parámetro.
	 * @param claveTipo Clave del tipo de lugar
	 * @return Recurso del logo 
	 */
	public int imagenParaTipo(int claveTipo) {
		// Types 1, 9 and any unlisted key leave 0 instead of a drawable.
		int retorno=0;
		switch(claveTipo) {
			case 1:
				break;
			case 2:
				retorno=R.drawable.maps;
				break;
			case 3:
				retorno=R.drawable.city;
				break;
			case 4:
				retorno=R.drawable.castle;
				break;
			case 5:
				retorno=R.drawable.museum;
				break;
			case 6:
				retorno=R.drawable.balnearios40x40;
				break;
			case 7:
				retorno=R.drawable.ignore;
				break;
			case 8:
				retorno=R.drawable.mylocation;
				break;
			case 9:
				break;
			case 10:
				retorno=R.drawable.bed;
				break;
			case 11:
				retorno=R.drawable.food;
				break;
			case 12: 
				retorno=R.drawable.travel;
				break;
			case 13: 
				retorno=R.drawable.tools;
				break;
			case 14:
				retorno=R.drawable.demography;
				break;
			case 15:
				retorno=R.drawable.tenniscourt;
				break;
			case 16:
				retorno=R.drawable.newspaper;
				break;
			case 17: 
				retorno=R.drawable.transport;
				break;
			case 18:
				retorno=R.drawable.info;
				break;
			case 19: 
				retorno=R.drawable.movietrailer;
				break;
			case 20:
				retorno=R.drawable.painter;
				break;
			case 21: 
				retorno=R.drawable.hiker;
				break;
			case 22:
				retorno=R.drawable.spas40x40;
				break;
			case 23:
				retorno=R.drawable.relaxation;
				break;
			case 24:
				retorno=R.drawable.banios40x40;
				break;
			case 25:
				retorno=R.drawable.grid2x2;
				break;
		}
		return retorno;
	}
	
	@Override
	public void onDestroy () {
		// The player is stopped and released and the dialog dismissed so neither is left running
		// after the activity is destroyed.
		super.onDestroy();
		mp.stop();
		mp.release();
		dialog.dismiss();
	}
}
