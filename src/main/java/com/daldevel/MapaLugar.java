/*
 * Shows the place held in Global.lugarGlobal, with its name in the header. A place with a latitude
 * other than 0 gets one marker at zoom 16, whose tap opens a directions URL. A place with latitude
 * 0 and type key 7 gets its waypoints, loaded from the database, drawn as markers joined by a
 * line. In that case bounds is built from them and the camera is fitted after layout. onResume
 * redraws each time, and the shared fields waypoints and bounds link dibujaMapa to the layout
 * listeners.
 */
package com.daldevel;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Waypoint;

import java.util.ArrayList;

public class MapaLugar extends FragmentActivity
{
	MapView mapView;
	MapController controlador;
	Intent locatorService = null;
	boolean flag;
	ArrayList<Waypoint> waypoints;
	GoogleMap mapa;
	LatLngBounds bounds;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa_lugar);
		((TextView)this.findViewById(R.id.listas_textView1)).setText(Global.lugarGlobal.getNombre());
		if (this.getPackageName().equals("com.norlanor")) ((TextView)this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#9a0b0b"));
		if (this.getPackageName().equals("com.motrilplus") || this.getPackageName().equals("com.motrilsa")) ((TextView)this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#720B78"));
		Global.contexto=this;
		mapa=((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa)).getMap();

        mapa.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
            }
        });

        View mapView = getSupportFragmentManager().findFragmentById(R.id.mapa).getView();
        if (mapView.getViewTreeObserver().isAlive())
        {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // This onCreate listener is never removed, so satellite view is set again on
                    // every layout.
                    mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    // waypoints is loaded only for a route place without a point of its own
                    // (latitude 0). For other places it stays null, so it is not read.
                    if(Global.lugarGlobal.getLatitud()==0 && Global.lugarGlobal.getClaveTipo()==7 && waypoints.size()>0) mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,50));
                }
            });
        }

	}

	
	@Override
	public void onResume()
	{
		super.onResume();
		
		dibujaMapa();
	}
	
	public void dibujaMapa() 
	{
        // Every resume draws again, so what an earlier one drew is cleared first.
        mapa.clear();
        // A latitude other than 0 means the place has its own point, so it gets a single marker.
        if(Global.lugarGlobal.getLatitud()!=0)
        {
            LatLng coordenadasLugar=new LatLng(Global.lugarGlobal.getLatitud(),Global.lugarGlobal.getLongitud());
            CameraPosition camPos = new CameraPosition.Builder().target(coordenadasLugar).zoom(16).bearing(0).tilt(0).build();
            CameraUpdate camUpd3 =CameraUpdateFactory.newCameraPosition(camPos);
            mapa.addMarker(new MarkerOptions().position(coordenadasLugar).title(""));
            mapa.moveCamera(camUpd3);
            // The tap listener is replaced on each draw. Returning false keeps the default marker
            // behaviour after the directions intent starts.
            mapa.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker arg0) {
                    // Directions go to the place's own coordinates: latitude 36.7 and longitude
                    // -3.5 give "...daddr=36.7,-3.5".
                    String cadenaUri="http://maps.google.com/maps?f=d&daddr="+Global.lugarGlobal.getLatitud()+","+Global.lugarGlobal.getLongitud();
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(cadenaUri));
                    startActivity(intent);
                    return false;
                }
            });
        }
		else
		{
			// Lugar de tipo ruta: se dibujan sus waypoints unidos por una linea
			if(Global.lugarGlobal.getClaveTipo()==7)
			{
		        ArrayList<LatLng> listaCoordenadas=new ArrayList<LatLng>();
				// Waypoints are reloaded from the database on every draw using the place's key.
				// The layout listeners read the result.
				waypoints=DBlugares.obtenerWaypointsDeLugar(Global.dirBD, Global.lugarGlobal.getClave());
		        // A new listener is added each time this branch runs. It fits the camera to the
		        // current waypoint bounds on the next layout, then removes itself.
		        View mapView = getSupportFragmentManager().findFragmentById(R.id.mapa).getView();
		        if (mapView.getViewTreeObserver().isAlive())
		        {
		            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		            {
		                @Override
		                public void onGlobalLayout()
		                {
		                    // bounds is assigned further down in this same call, before any layout
		                    // can run. The size check skips the fit when there are no waypoints,
		                    // because bounds is then never built.
		                    if(waypoints.size()>0) mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,50));
		                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                }
		            });
		        }

		        if(waypoints.size()>0)
		        {
		            LatLngBounds.Builder builder=new LatLngBounds.Builder();
		            // Waypoints are taken in list order. The first gets a green marker and every
		            // later one a red marker.
		            for(int i=0;i<waypoints.size();i++)
		            {
		            	Waypoint w=waypoints.get(i);
		                listaCoordenadas.add(new LatLng(w.latitud,w.longitud));
		                builder.include(new LatLng(w.latitud,w.longitud));
		            	if (i>0) mapa.addMarker(new MarkerOptions().position(new LatLng(w.latitud, w.longitud)).title(w.nombre).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		            	else mapa.addMarker(new MarkerOptions().position(new LatLng(w.latitud, w.longitud)).title(w.nombre).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		            }
		            // The line joins the waypoints in the same order, 2 px wide and blue. With a
		            // single waypoint it has only one point.
		            PolylineOptions polylineOptions = new PolylineOptions().addAll(listaCoordenadas).width(2).color(Color.BLUE);
		            mapa.addPolyline(polylineOptions);
		            // bounds covers every waypoint. The listener added above fits the camera to it
		            // with 50 px of padding.
		            bounds=builder.build();
		        }
			}
		}
	}
}
