/*
 * Shows a map centred on a search point with markers for the places the search finds. Tapping a
 * place's info window opens its detail screen. onCreate resets Global.busqueda to defaults and
 * wires the search button, the info-window taps and a layout listener. onResume redraws only while
 * volviendoDeBuscarOinicio is set. For centre type 0 it first waits for a location fix in
 * onLocationChanged; other centre types draw at once. dibujaMapa runs the search, fills lugares
 * and bounds, then requests a layout so the layout listener can fit the camera to bounds.
 */
package com.daldevel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.daldevel.clases.Busqueda;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Lugar;
import com.daldevel.clases.OpMap;
import com.daldevel.clases.Utility;

import java.util.ArrayList;

public class Mapa extends FragmentActivity implements LocationListener
{
	MapView mapView;
	MapController controlador;
	Intent locatorService = null;
	LocationManager locationManager;
	ArrayList<Lugar> lugares;
	Toast toast1;
	boolean flag;
	/**
	 * Starts true so the first onResume draws. The search button sets it again, and dibujaMapa
	 * clears it, so returning from other screens leaves the map as drawn.
	 */
	boolean volviendoDeBuscarOinicio=true;

    GoogleMap mapa;
    /**
     * Built in dibujaMapa from every found place. It is read by the layout listener only when
     * lugares is not empty.
     */
    LatLngBounds bounds;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa);
		((TextView)this.findViewById(R.id.listas_textView1)).setText(R.string.Mapa);
		if (this.getPackageName().equals("com.norlanor")) ((TextView)this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#9a0b0b"));
		if (this.getPackageName().equals("com.motrilplus") || this.getPackageName().equals("com.motrilsa")) ((TextView)this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#720B78"));
		Global.contexto=this;
		// A fresh search replaces any earlier one on each creation: at most 10 places, radius 1000
		// and centre type 1. onResume reads the centre type to choose where the centre comes from.
		Global.busqueda=new Busqueda();
		Global.busqueda.setNumeroMaximoLugares(10);
		Global.busqueda.setRadio(1000);
		Global.busqueda.setTipoCentro(1);
		Global.busqueda.setTipo("monumento");
		Global.busqueda.setNombreCentro("");
		Global.lugarGlobal=null;

		Button botonBuscar=(Button)this.findViewById(R.id.botonBuscarMapa);
		botonBuscar.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Setting the flag makes the next onResume redraw from whatever Global.busqueda
				// then holds.
				volviendoDeBuscarOinicio=true;
				Intent intent=new Intent();
				intent.setClass(Global.contexto,BusquedaMapa.class);
				Global.contexto.startActivity(intent);
			}
		});

        mapa=((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa)).getMap();

        mapa.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                // Cleared first so a tap with no matching place opens nothing. Places are matched
                // on marker title, so with duplicate names the first in lugares wins. The centre
                // marker's empty title matches only a place whose name is empty.
                Global.lugarGlobal=null;
                for(Lugar l:lugares)
                {
                    if(l.getNombre().equals(marker.getTitle()))
                    {
                        DBlugares.obtenerImagenes(Global.dirBD,l);
                        Global.lugarGlobal=l;
                        break;
                    }
                }
                if(Global.lugarGlobal!=null)
                {
                    Intent intent = new Intent();
                    intent.setClass(Global.contexto, LugaresDetallados.class);
                    Global.contexto.startActivity(intent);
                }
            }
        });

        View mapView = getSupportFragmentManager().findFragmentById(R.id.mapa).getView();
        if (mapView.getViewTreeObserver().isAlive())
        {
            // This listener is never removed, so it runs on every layout. It sets satellite view
            // and, if places were found, moves the camera to bounds with 50 px of padding.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    if(lugares.size()>0) mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));

                }
            });
        }
	}
	

	
	public void onResume()
	{
		super.onResume();

		if (volviendoDeBuscarOinicio)
		{
			if (Global.busqueda.getTipoCentro()==0)
			{
				//Pedimos la posicion del gps
				locationManager=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
				//Si no está activado el gps, hacemos que el usuario lo active
				Utility.comprobarServiciosLocalizacion(locationManager,Global.contexto);
				// Both providers are asked for updates at 100 ms and 10 m. The first fix from
				// either one ends both in onLocationChanged.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 10, this);
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 10, this);

				toast1=Toast.makeText(getApplicationContext(),getResources().getString(R.string.Localizando_posicion_actual),Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}
			else if (Global.busqueda.getTipoCentro()==1)
			{
				// For centre type 1 the stored Global.miAlojamiento coordinates become the search
				// centre before drawing.
				Global.busqueda.setLatitud(Global.miAlojamientoLatitud);
				Global.busqueda.setLongitud(Global.miAlojamientoLongitud);
				dibujaMapa();
			}
			else
			{
				// Any other centre type uses the latitude and longitude already stored in
				// Global.busqueda.
				dibujaMapa();
			}
		}
		else
		{
			volviendoDeBuscarOinicio=false;
		}
	}
	
	public void onPause()
	{
		super.onPause();
		// A fix still awaited is asked for again by onResume, as the flag stays set until drawing.
		if (locationManager!=null) locationManager.removeUpdates(this);
	}

	public void onDestroy()
	{
		super.onDestroy();
		// Cancels a toast still on screen, so it does not outlive the activity.
		if (toast1!=null) toast1.cancel();
	}

	@Override
	public void onLocationChanged(Location location) 
	{
		try 
		{
			Global.posicionActual=OpMap.LatLonPoint(location.getLatitude(), location.getLongitude());
			// Updates stop after the first fix, so each request draws the map once.
			locationManager.removeUpdates(this);
			Global.ultimaPosicion=Global.posicionActual;
			Global.busqueda.setLatitud(location.getLatitude());
			Global.busqueda.setLongitud(location.getLongitude());
			dibujaMapa();
		} catch (Exception ex){};
		
	}

	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String arg0) {
		
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}

	public void dibujaMapa() 
	{
        // Once drawn, the map is kept on later resumes until a new search.
        volviendoDeBuscarOinicio=false;
        //Eliminamos todos los marker anteriores
        mapa.clear();

        CameraPosition camPos = new CameraPosition.Builder().target(new LatLng(Global.busqueda.getLatitud(),Global.busqueda.getLongitud())).zoom(16).bearing(0).tilt(0).build();
        CameraUpdate camUpd3 =CameraUpdateFactory.newCameraPosition(camPos);
        // The search centre gets an azure marker with an empty title. This keeps it apart from the
        // red place markers.
        mapa.addMarker(new MarkerOptions().position(new LatLng(Global.busqueda.getLatitud(),Global.busqueda.getLongitud())).title("").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));


        mapa.animateCamera(camUpd3);

//Hacer busqueda
		lugares=DBlugares.ejecutarBusqueda(Global.dirBD, Global.busqueda,new GeoPoint((int)(Global.busqueda.getLatitud()*1e6),(int)(Global.busqueda.getLongitud()*1e6)));
		if (lugares.size()>0)
		{
            LatLngBounds.Builder builder=new LatLngBounds.Builder();
			for(Lugar l:lugares)
			{
                builder.include(new LatLng(l.getLatitud(), l.getLongitud()));
                // The snippet is the type name, then the _en_ string, then the getEstaEnNombre
                // value. The title is the name that info-window taps match on.
                mapa.addMarker(new MarkerOptions().position(new LatLng(l.getLatitud(), l.getLongitud())).title(l.getNombre()).snippet(l.getTipoNombre()+getResources().getString(R.string._en_)+l.getEstaEnNombre()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			}
            bounds=builder.build();
		}
		else
		{
			toast1=Toast.makeText(getApplicationContext(),getResources().getString(R.string.No_hay_lugares),Toast.LENGTH_LONG);
			toast1.show();
		}
        // Forces a layout pass so the global layout listener sees the new lugares and bounds.
        findViewById(android.R.id.content).requestLayout();
	}
}
