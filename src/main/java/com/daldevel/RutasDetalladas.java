/*
 * Shows the route held in Global.rutaGlobal: its title and icon, a satellite map with a red marker
 * for each place and a blue line joining them in list order, its first photo and its text blocks.
 * onCreate hides the unused sections and wires two buttons to ListaPuntosRuta and MapaRuta.
 * onResume calls rellenar, which rebuilds the map, photo and texts from DBlugares every time the
 * screen returns. The fields mapa, imagen, viewMapa, lugares and bounds are filled in rellenar and
 * read by layout listeners. Those listeners only run on a layout pass after onResume has finished.
 */
package com.daldevel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.daldevel.clases.Adaptador;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Lugar;
import com.daldevel.clases.Texto;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class RutasDetalladas extends FragmentActivity {
	LinearLayout layout_2;
	GoogleMap mapa;
	ImageView imagen;
	ArrayList<Texto> textos = new ArrayList<Texto>();
	Adaptador adaptador;
	ListView list; 
    ArrayList<Lugar> lugares;
    View viewMapa;
    LatLngBounds bounds;
    /**
     * Kept so the next rellenar can unregister the previous camera-fit listener before it adds a
     * new one.
     */
    ViewTreeObserver.OnGlobalLayoutListener ajusteCamara;

	protected void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lugares_detallados);
		}catch(Exception e){e.printStackTrace();}
			
		// Clears the place, event and route selections in Global; this screen reads only
		// rutaGlobal.
		Global.lugarSeleccionado = null;
		Global.eventoSeleccionado = null;
		Global.rutaSeleccionada = null;
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.contenedor);
		if (getPackageName().equals("com.norlanor"))
			rl.setBackgroundColor(Color.parseColor("#9A0B0B")); // Tetuan
		if (getPackageName().equals("com.motrilplus")|| getPackageName().equals("com.motrilsa"))
			rl.setBackgroundColor(Color.parseColor("#720B78")); // motril
		
		// The shared layout has four button wrappers; only the first two are used here.
		LinearLayout b = (LinearLayout) findViewById(R.id.WrapperButton3);
		b.setVisibility(View.GONE);
		b = (LinearLayout) findViewById(R.id.WrapperButton4);
		b.setVisibility(View.GONE);
        Button boton = (Button)findViewById(R.id.Button1);
        boton.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {   	
            	Intent intent = new Intent();
            	intent.setClass(RutasDetalladas.this, ListaPuntosRuta.class);
            	startActivity(intent);                
            }
        });
        boton = (Button)findViewById(R.id.Button2);
        boton.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {   	
            	Intent intent = new Intent();
            	intent.setClass(RutasDetalladas.this, MapaRuta.class);
            	startActivity(intent);                
            }
        });
        layout_2 = (LinearLayout) findViewById(R.id.ly_tercero);
        ViewTreeObserver vto = layout_2.getViewTreeObserver();
        // This listener is one-shot: it removes itself on its first call, so the map type and the
        // square sizing are applied once per activity.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
            	mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                layout_2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Image and map are made square using their measured width
                imagen.setLayoutParams(new LinearLayout.LayoutParams(imagen.getMeasuredWidth(), imagen.getMeasuredWidth()));
                // For example, a measured width of 480 gives a 480 by 480 map.
                viewMapa.setLayoutParams(new LinearLayout.LayoutParams(viewMapa.getMeasuredWidth(), viewMapa.getMeasuredWidth()));
            }
        });
	}
	@Override
	public void onResume() {
		super.onResume();
		rellenar();
	}

	/**
	 * Runs on every onResume. The map and ly_cuarto are emptied before the markers, line and texts
	 * are added so they don't pile up.
	 */
	public void rellenar() {
		ImageView icono = (ImageView) findViewById(R.id.icono_lugar);
		TextView titulo = (TextView) findViewById(R.id.titulo);
		imagen = (ImageView) findViewById(R.id.imagen);
		viewMapa = findViewById(R.id.map);
		TextView subtit = (TextView) findViewById(R.id.subtitulo);
		// The subtitle and the second section are not used for a route.
		subtit.setVisibility(View.GONE);
		LinearLayout ly_2 = (LinearLayout) findViewById(R.id.ly_segundo);
		ly_2.setVisibility(View.GONE);

		// Opaque ARGB colour set behind the route icon.
		icono.setBackgroundColor(0xFF0BB481);
		icono.setImageResource(R.drawable.routeicon60x60);
		titulo.setText(Global.rutaGlobal.nombre);

		   // Clearing removes the markers and line added by the previous resume.
		   mapa = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		   mapa.clear();
	 
	        View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
            // A LatLngBounds camera update with no map size needs the map view laid out, so the
            // move waits for the layout callback. bounds is only built when the route has places,
            // hence the size check. The listener stays registered, so the camera refits on each
            // layout pass; the one an earlier resume added is removed first.
            if (mapView.getViewTreeObserver().isAlive()) {
            	mapView.getViewTreeObserver().removeGlobalOnLayoutListener(ajusteCamara);
            	mapView.getViewTreeObserver().addOnGlobalLayoutListener(ajusteCamara=new ViewTreeObserver.OnGlobalLayoutListener() {
            		
                @Override
                public void onGlobalLayout() {
                	if (lugares.size()>0){
                    	    // Fits all places in view with 50 pixels of padding on each side.
                    	    mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
	               	  }
               	  
            	}
            });   
        }


		ArrayList<LatLng> listaCoordenadas = new ArrayList<LatLng>();
		// Loaded after the listener is registered but before it can run, because the listener
		// waits for a later layout pass.
		lugares = DBlugares.lugaresDeRuta(Global.dirBD, Global.rutaGlobal);
		
		// With an empty route no markers are added, bounds keeps any earlier value, and an empty
		// polyline is drawn.
		if (lugares.size()>0){
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
		    for(Lugar l:lugares){
		    	   listaCoordenadas.add(new LatLng (l.getLatitud(),l.getLongitud()));
		    	   builder.include(new LatLng (l.getLatitud(),l.getLongitud()));
		    	   // Each place is added both to the line's points and to the bounds, so the
		    	   // camera fit always covers every marker.
		    	   mapa.addMarker((new MarkerOptions().position(new LatLng (l.getLatitud(),l.getLongitud())).title(l.getNombre())
		    	  		.snippet(l.getTipoNombre()+getResources().getString(R.string._en_)+l.getEstaEnNombre())
		     		    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));                		    	
		    }
		    bounds=builder.build();
			// Requests a fresh layout so the camera listener runs again with the new bounds.
			findViewById(android.R.id.content).requestLayout();
	   }
	    // Points are joined in the order lugaresDeRuta returned them, with a 2-pixel blue line.
	    PolylineOptions polylineOptions= new PolylineOptions().addAll(listaCoordenadas).width(2).color(Color.BLUE);
	     
	    mapa.addPolyline(polylineOptions);
	   
		// Called before fotos is read below.
		DBlugares.obtenerImagenesDeRuta(Global.dirBD, Global.rutaGlobal);
		// A null list, an empty list or a null first photo all hide the image; INVISIBLE keeps its
		// space, so the map beside it does not move.
		if ((Global.rutaGlobal.fotos!=null) && (Global.rutaGlobal.fotos.size() > 0) && (Global.rutaGlobal.fotos.get(0)!=null))
			DBlugares.convierteFotoEnImagen(Global.rutaGlobal.fotos.get(0), imagen, 150.0f, 150.0f);
		else
			imagen.setVisibility(View.INVISIBLE);
		
		// Returns the text blocks that are rebuilt below.
		textos = DBlugares.obtenerTextos(Global.dirBD, Global.idioma,  Global.rutaGlobal.clave,3);

		ViewGroup layout = (ViewGroup) findViewById(R.id.ly_cuarto);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8-pixel bottom margin separates consecutive text blocks.
        layoutParams.setMargins(0, 0, 0, 8);
        // Views from the previous resume are removed first, so the blocks are not doubled.
        layout.removeAllViews();
        for (int i = 0; i < textos.size(); i++) {
			TextView textView = new TextView(this); 
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)); // para alto
			textView.setTextColor(Color.WHITE);
        	// setBackground exists only from API 16, so older devices use the deprecated setter.
        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        	  textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordes));
        	} else {
        	   textView.setBackground(getResources().getDrawable(R.drawable.bordes));
        	}
			textView.setTextSize(15.0f);
			// Each block reads as its type in upper case, a colon and the text; a type "info"
			// gives "INFO: ...".
			textView.setText(textos.get(i).getTipo().toUpperCase() + ": " +  textos.get(i).getTexto());
			// Lets a long text scroll inside its own view.
			textView.setMovementMethod(new ScrollingMovementMethod());
			textView.setPadding(2, 2, 2, 2);
			layout.addView(textView, layoutParams);
		}
	}
	/**
	 * Downloads and decodes an image over a blocking HTTP request, so it must run off the main
	 * thread. The stream and the connection are closed in finally even if decoding throws. It
	 * returns null on an IOException, and decodeStream also returns null when the data is not an
	 * image.
	 */
	public Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap;
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        try {
	        	bitmap = BitmapFactory.decodeStream(input);
	        } finally {
	        	input.close();
	        	connection.disconnect();
	        }
	        return bitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	/**
	 * doInBackground returns true without doing any work. onProgressUpdate joins the progress
	 * strings from the second one onward, each followed by a space.
	 */
	public class CargarMapa extends AsyncTask<Void, String, Boolean> {
        protected Boolean doInBackground(Void... params) {                                        
        	return true;
        }
        protected void onProgressUpdate(String... progress) {                               
            StringBuilder str = new StringBuilder();
            for ( int i=1; i < progress.length; i++ ) {
            	str.append(progress[i]+" ");
            }
        }
	}
}
