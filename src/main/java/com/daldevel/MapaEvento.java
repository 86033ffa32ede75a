/*
 * Shows the position of the event held in Global.eventoGlobal, with the event's name in the
 * header. Each onResume redraws: one marker at zoom 16, whose tap opens a directions URL through
 * ACTION_VIEW. An event with latitude 0 gets an empty map.
 */
package com.daldevel;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.daldevel.clases.Waypoint;

import java.util.ArrayList;

public class MapaEvento extends FragmentActivity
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
		setContentView(R.layout.activity_mapa_evento);
		((TextView)this.findViewById(R.id.listas_textView1)).setText(Global.eventoGlobal.nombre);
		if (this.getPackageName().equals("com.norlanor")) ((TextView)this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#9a0b0b"));
		if (this.getPackageName().equals("com.motrilplus") || this.getPackageName().equals("com.motrilsa")) ((TextView)this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#720B78"));
		Global.contexto=this;
		mapa=((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa)).getMap();

        // Info-window taps are given a listener that does nothing.
        mapa.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
            }
        });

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
        // A latitude of exactly 0 counts as "no position", so no marker, camera move or tap
        // listener is set.
        if(Global.eventoGlobal.latitud!=0)
        {
            LatLng coordenadasLugar=new LatLng(Global.eventoGlobal.latitud,Global.eventoGlobal.longitud);
            CameraPosition camPos = new CameraPosition.Builder().target(coordenadasLugar).zoom(16).bearing(0).tilt(0).build();
            CameraUpdate camUpd3 =CameraUpdateFactory.newCameraPosition(camPos);
            mapa.addMarker(new MarkerOptions().position(coordenadasLugar).title(""));
            mapa.moveCamera(camUpd3);
            // The tap listener is set again on every draw, replacing the previous one.
            mapa.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker arg0) {
                    // The destination is the event's coordinates as text: latitude 36.7 and
                    // longitude -3.5 give "...daddr=36.7,-3.5".
                    String cadenaUri="http://maps.google.com/maps?f=d&daddr="+Global.eventoGlobal.latitud+","+Global.eventoGlobal.longitud;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(cadenaUri));
                    startActivity(intent);
                    // Returning false lets the map's default marker handling run as well after the
                    // intent is started.
                    return false;
                }
            });
        }
	}
}
