/*
 * Shows the event held in Global.eventoGlobal: icon, title, optional text rows, a date range, a
 * map, a photo, a web link and a description block. onCreate hides the unused button wrappers,
 * wires the map button to MapaEvento and registers a one-shot layout listener. It then calls
 * rellenar, which fills every view and sets the imagen, viewMapa and mapa fields. The listener
 * runs after that first fill, once sizes are measured, and uses those fields to make the map and
 * image square. An optional row is hidden when its value is null, empty or the literal text
 * "(null)".
 */
package com.daldevel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.daldevel.clases.Adaptador;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Texto;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EventosDetallados extends FragmentActivity {
	
	Button botonMapa;
	GoogleMap mapa;
	LinearLayout layout_2; 
	ImageView imagen;
	View viewMapa;
	/**
	 * Blocks listed in the description area; rellenar adds one entry and builds one TextView per
	 * entry.
	 */
	ArrayList<Texto> textos = new ArrayList<Texto>();
	ListView list;
	Adaptador adaptador;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_eventos_detallados);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		RelativeLayout rl =(RelativeLayout)this.findViewById(R.id.contenedorEventos);
				
		if(this.getPackageName().equals("com.motrilplus")||this.getPackageName().equals("com.motrilsa"))
	  		 rl.setBackgroundColor(Color.parseColor("#720B78"));
				    
		LinearLayout wrapperButton3 = (LinearLayout)this.findViewById(R.id.WrapperButton3);
	    wrapperButton3.setVisibility(View.GONE);
	    
	    LinearLayout wrapperButton1 = (LinearLayout)this.findViewById(R.id.WrapperButton1);
	    wrapperButton1.setVisibility(View.GONE);
					
		LinearLayout wrapperButton2 = (LinearLayout)this.findViewById(R.id.WrapperButton2);
	    wrapperButton2.setVisibility(View.GONE);
	    
	    // The click handler is always attached, but rellenar hides this button when the event has
	    // no latitude.
	    this.botonMapa = (Button)this.findViewById(R.id.Button4);
	    
	    this.botonMapa.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				Intent i=new Intent();
 				i.setClass(EventosDetallados.this, MapaEvento.class);
 				EventosDetallados.this.startActivity(i);			
 			}
 		});
	    
	    this.layout_2 = (LinearLayout)this.findViewById(R.id.ly_terceroEventos);
	    // Once laid out, make the map and the image square
	    ViewTreeObserver vto = this.layout_2.getViewTreeObserver(); 
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	        @SuppressWarnings("deprecation")
			@Override 
	        public void onGlobalLayout() { 
	            // Removing itself first makes this run only once, on the first layout pass,
	            // instead of on every later layout change.
	            EventosDetallados.this.layout_2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	            
		        // This is the same latitude check rellenar uses to create mapa, so mapa is
		        // non-null here. Using the measured width for both sides squares the view: a
		        // measured width of 480 gives 480 by 480.
		        if(Global.eventoGlobal.latitud!=0){
		  		    EventosDetallados.this.mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					EventosDetallados.this.viewMapa.setLayoutParams(new LinearLayout.LayoutParams(EventosDetallados.this.viewMapa.getMeasuredWidth(), EventosDetallados.this.viewMapa.getMeasuredWidth()));
		  		}
		  		
		  		EventosDetallados.this.imagen.setLayoutParams(new LinearLayout.LayoutParams(EventosDetallados.this.imagen.getMeasuredWidth(), EventosDetallados.this.imagen.getMeasuredWidth()));	        
	        } 
	    });	    	    
	    // Called after the listener is registered but before any layout pass, so the fields the
	    // listener reads are set before it runs.
	    this.rellenar();				
	}
	
	/**
	 * Each optional text field follows the same rule: it is shown when non-null, non-empty and not
	 * the text "(null)"; otherwise its whole row is set to GONE.
	 */
	public void rellenar(){
        
		ImageView icono = (ImageView)this.findViewById(R.id.icono_lugarEventos);
		TextView titulo = (TextView)this.findViewById(R.id.tituloEventos);
		TextView subtitulo = (TextView)this.findViewById(R.id.subtituloEventos);
		TextView lugar = (TextView)this.findViewById(R.id.lugarEventos);
		TextView hora = (TextView)this.findViewById(R.id.horaEventos);
		TextView precio = (TextView)this.findViewById(R.id.precioEventos);
		TextView fechas = (TextView)this.findViewById(R.id.fechasEventos);
		TextView web = (TextView)this.findViewById(R.id.webEventos);

		this.imagen = (ImageView)this.findViewById(R.id.imagenEventos);
		this.viewMapa = this.findViewById(R.id.mapEventos);
		
		// ORing in 0xFF000000 sets the alpha byte, so the background colour is fully opaque.
		icono.setBackgroundColor(0xFF000000|767105);
		
		// The icon is chosen by imagenParaTipoEvento, which matches exact Spanish type names.
		icono.setImageResource(this.imagenParaTipoEvento(Global.eventoGlobal.getTipoActividadEnSpanish()));
		
		titulo.setText(Global.eventoGlobal.nombre);
		// Joins the activity type, the _en_ resource string and the municipality name.
		subtitulo.setText(Global.eventoGlobal.getTipoActividad() + this.getResources().getString(R.string._en_) + Global.eventoGlobal.nombreMunicipio);
		
		if (Global.eventoGlobal.lugar!=null){
			if(Global.eventoGlobal.lugar.length()>0 && !Global.eventoGlobal.lugar.equals("(null)")){
				lugar.setText(Global.eventoGlobal.lugar);
			}
			else{
				this.findViewById(R.id.ly_lugarEventos).setVisibility(View.GONE);
			}
		}
		else{
			this.findViewById(R.id.ly_lugarEventos).setVisibility(View.GONE);
		}
			
		if (Global.eventoGlobal.hora!=null){
			if(Global.eventoGlobal.hora.length()>0 && !Global.eventoGlobal.hora.equals("(null)")){
				hora.setText(Global.eventoGlobal.hora);
			}
			else{
				this.findViewById(R.id.ly_horaEventos).setVisibility(View.GONE);
			}
		}
		else{
			this.findViewById(R.id.ly_horaEventos).setVisibility(View.GONE);
		}
					
			
		if (Global.eventoGlobal.precio!=null){
			if(Global.eventoGlobal.precio.length()>0 && !Global.eventoGlobal.precio.equals("(null)")){
				precio.setText(Global.eventoGlobal.precio);
			}
			else{
				this.findViewById(R.id.ly_precioEventos).setVisibility(View.GONE);
			}
		}
		else{
			this.findViewById(R.id.ly_precioEventos).setVisibility(View.GONE);
		}
			
		// Both dates are required; if either is missing, the whole date row is hidden. They are
		// formatted with the formatoPresentacionFecha pattern in the device locale and joined by
		// the _a_ resource string.
		if (Global.eventoGlobal.desde!=null && Global.eventoGlobal.hasta!=null){
			SimpleDateFormat sdf = new SimpleDateFormat(this.getResources().getString(R.string.formatoPresentacionFecha),Locale.getDefault());
			fechas.setText(sdf.format(Global.eventoGlobal.desde) + this.getResources().getString(R.string._a_) + sdf.format(Global.eventoGlobal.hasta));
		}
		else{
			this.findViewById(R.id.ly_fechasEventos).setVisibility(View.GONE);
		}
			
		
		if (Global.eventoGlobal.web!=null){
			if(Global.eventoGlobal.web.length()>0 && !Global.eventoGlobal.web.equals("(null)")){
				web.setText(Global.eventoGlobal.web);
			}
			else{
				this.findViewById(R.id.ly_webEventos).setVisibility(View.GONE);
			}
		}
		else{
			this.findViewById(R.id.ly_webEventos).setVisibility(View.GONE);
		}
		
		// A latitude of exactly 0 counts as no location: mapa stays null, and the map button and
		// map view become INVISIBLE.
		if(Global.eventoGlobal.latitud!=0){
		    this.mapa = ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.mapEventos)).getMap();
  		    	
		    LatLng coordenadasLugar = new LatLng(Global.eventoGlobal.latitud,Global.eventoGlobal.longitud);
  		    // Centres the camera on the event at zoom 16 with no rotation or tilt, after a marker
  		    // has been placed there.
  		    CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(coordenadasLugar).zoom(16.0f).bearing(0).tilt(0).build ());	  	    
  		    this.mapa.addMarker(new MarkerOptions().position(coordenadasLugar).title(""));            
  		    this.mapa.moveCamera(camUpd3);
  		    	
		    // Tapping the marker opens directions to the event
		    this.mapa.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Builds a maps directions URL with the event's coordinates as the
					// destination. Returning false lets the map also run its default marker-click
					// behaviour.
					String cadenaUri = "http://maps.google.com/maps?f=d&daddr=" + Global.eventoGlobal.latitud + "," + Global.eventoGlobal.longitud;
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(cadenaUri));
					EventosDetallados.this.startActivity(intent);
					return false;
				}
			});
		}
		else{
				this.botonMapa.setVisibility(View.INVISIBLE);
				this.viewMapa.setVisibility(View.INVISIBLE);
		}
		
		// Without a photo the image is hidden; if there is no map either, mapa is still null and
		// the whole row holding both is removed with GONE rather than left as empty space.
		if (Global.eventoGlobal.foto!=null){
			// Passes the stored photo, the target view and 150 for both dimensions to the database
			// helper.
			DBlugares.convierteFotoEnImagen(Global.eventoGlobal.foto, this.imagen, 150.0f,150.0f);
		}
		else{
			this.imagen.setVisibility(View.INVISIBLE);
	  	    if(this.mapa == null){
	  	    	this.layout_2.setVisibility(View.GONE);
	  	    }
		}
		
		ImageButton boton_web = (ImageButton)this.findViewById(R.id.boton_webEventos);
		boton_web.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String cadenaWeb = Global.eventoGlobal.web;
				
				if (!cadenaWeb.startsWith("http://") && !cadenaWeb.startsWith("https://")){
					cadenaWeb = "http://" + cadenaWeb;
				}
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cadenaWeb));
				 
				// If no app can handle the view intent, the exception is caught and the tap does
				// nothing.
				try {
					startActivity(browserIntent);					
				}
				catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}			
			}});
		
		// The description is the only block added here; its heading comes from the Descripcion
		// resource.
		Texto texto = new Texto();
		texto.setTipo(this.getResources().getString(R.string.Descripcion));
		texto.setTexto(Global.eventoGlobal.descripcion);

		this.textos.add(texto);	
		
	 	ViewGroup layout4= (ViewGroup)this.findViewById(R.id.ly_cuartoEventos);
        
	 	// These params, with an 8-pixel bottom margin, are the ones passed to addView below, so
	 	// each block gets that gap beneath it.
	 	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	
		layoutParams.setMargins(0,0,0, 8);
		
		TextView textoView;
		
		for (int i = 0; i<this.textos.size(); i++){
    		textoView = new TextView(this);
    		textoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
    		textoView.setTextColor(Color.WHITE);
    		
    		// setBackground only exists from API 16 (Jelly Bean), so older devices use the older
    		// setBackgroundDrawable call.
    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
    			textoView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bordes));
    		}
    		else{
    			textoView.setBackground(this.getResources().getDrawable(R.drawable.bordes));
    		}
    		
    		textoView.setTextSize(15.0f);
    		// Each block reads as the upper-cased type, a colon and the text, and the
    		// ScrollingMovementMethod set below lets that text scroll inside its view.
    		textoView.setText(textos.get(i).getTipo().toUpperCase() + ": " + textos.get(i).getTexto());
    		textoView.setMovementMethod(new ScrollingMovementMethod());
    		textoView.setPadding(2,2,2,2);
    		layout4.addView(textoView,layoutParams);
    	}
	}
		
	/**
	 * Downloads and decodes an image from the given URL, closing the stream and disconnecting in
	 * finally even if decoding throws. Returns null on any IOException. The call does blocking
	 * network I/O, which Android rejects on the main thread.
	 */
	public Bitmap getBitmapFromURL(String src) {
	    try {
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
	 * Maps an exact, case-sensitive Spanish activity type to an icon, defaulting to the month icon
	 * when nothing matches. The first matching branch wins, and 'Exposición' and 'Galería de arte'
	 * give the same image. The argument must not be null, since equals is called on it.
	 */
	public int imagenParaTipoEvento(String tipoActividad){
		int retorno=R.drawable.month;
		
		if (tipoActividad.equals("Cine")){
			retorno=R.drawable.movie;
		}
		else
			if (tipoActividad.equals("Conciertos")){
				retorno=R.drawable.musicnotation;
			}
			else
				if (tipoActividad.equals("Danza")){
					retorno=R.drawable.fitness;
				}
				else
					if (tipoActividad.equals("Eventos")){
						retorno=R.drawable.collapse;
					}
					else
						if (tipoActividad.equals("Exposición")){
							retorno=R.drawable.image;
						}
						else
							if (tipoActividad.equals("Feria")){
								retorno=R.drawable.feriassilver40x40;
							}
							else
								if (tipoActividad.equals("Festival")){
									retorno=R.drawable.festivalsilver40x40;
								}
								else
									if (tipoActividad.equals("Flamenco")){
										retorno=R.drawable.violin;
									}
									else
										if (tipoActividad.equals("Música")){
											retorno=R.drawable.musicnotes;
										}
										else
											if (tipoActividad.equals("Teatro")){
												retorno=R.drawable.theatresymbol;
											}
											else
												if (tipoActividad.equals("Acto literario")){
													retorno=R.drawable.booklibrary;
												}
												else
													if (tipoActividad.equals("Galería de arte")){
														retorno=R.drawable.image;
													}
													else
														if (tipoActividad.equals("Evento deportivo")){
															retorno=R.drawable.soccer;
														}
														else
															if (tipoActividad.equals("Concurso")){
																retorno=R.drawable.winner;
															}
															else
																if (tipoActividad.equals("Toros")){
																retorno=R.drawable.bull;
															}
		
		return retorno;
	}
	
	public class CargarMapa extends AsyncTask<Void,String,Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
									
			return true;
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
			
			StringBuilder aux = new StringBuilder();
			
			for (int i = 1;i<progress.length;i++){
				aux.append(progress[i] + " ");
			}			
		}
	}
}
