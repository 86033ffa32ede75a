/*
 * Shows the places of the route in Global.rutaGlobal, with the route's name in the header. Each
 * onResume reloads them and draws markers joined in order by a line. Tapping a marker's info
 * window opens that place's detail screen. dibujaMapa fills lugares and bounds and then requests a
 * layout, and the layout listener fits the camera to those bounds.
 */
package com.daldevel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Lugar;

import java.util.ArrayList;

public class MapaRuta extends FragmentActivity
{
	MapView mapView;
	MapController controlador;
	Intent locatorService = null;
	boolean flag;
	GoogleMap mapa;
	LatLngBounds bounds;
	ArrayList<Lugar> lugares;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa_ruta);
		((TextView)this.findViewById(R.id.listas_textView1)).setText(Global.rutaGlobal.nombre);
		if (this.getPackageName().equals("com.norlanor")) ((TextView)this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#9a0b0b"));
		if (this.getPackageName().equals("com.motrilplus") || this.getPackageName().equals("com.motrilsa")) ((TextView)this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#720B78"));
		Global.contexto=this;
		mapa=((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa)).getMap();

        mapa.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                Global.lugarGlobal=null;
                // Places are matched on marker title, so with duplicate names the first in lugares
                // is opened. With no match, Global.lugarGlobal stays null and nothing starts.
                for(Lugar l:lugares)
                {
                    if(l.getNombre().equals(marker.getTitle()))
                    {
                        // Images are loaded into the matched place before it is stored globally
                        // and the detail screen starts.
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
            // This listener stays registered and runs on every layout. It sets satellite view and
            // fits bounds with 50 px of padding only when the route has places.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    if(lugares.size()>0) mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,50));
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
        ArrayList<LatLng> listaCoordenadas=new ArrayList<LatLng>();
		// The route's places are reloaded on every draw. Their order sets both marker colours and
		// the path of the line.
		lugares=DBlugares.lugaresDeRuta(Global.dirBD, Global.rutaGlobal);
		if (lugares.size()>0)
		{
            LatLngBounds.Builder builder=new LatLngBounds.Builder();
			for (int i=0;i<lugares.size();i++)
			{
                Lugar l=lugares.get(i);
                listaCoordenadas.add(new LatLng(l.getLatitud(), l.getLongitud()));
                builder.include(new LatLng(l.getLatitud(), l.getLongitud()));

				// The first place gets a green marker and every later one a red marker. All
				// markers share the title and snippet format that info-window taps rely on.
				if (i>0) mapa.addMarker(new MarkerOptions().position(new LatLng(l.getLatitud(), l.getLongitud())).title(l.getNombre()).snippet(l.getTipoNombre()+getResources().getString(R.string._en_)+l.getEstaEnNombre()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
				else mapa.addMarker(new MarkerOptions().position(new LatLng(l.getLatitud(), l.getLongitud())).title(l.getNombre()).snippet(l.getTipoNombre()+getResources().getString(R.string._en_)+l.getEstaEnNombre()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
			}
            // Joins the places in list order with a 2 px blue line.
            PolylineOptions polylineOptions = new PolylineOptions().addAll(listaCoordenadas).width(2).color(Color.BLUE);
            mapa.addPolyline(polylineOptions);

            bounds=builder.build();
			
			// A layout is requested only when places exist, which triggers the listener that fits
			// the camera to the new bounds.
			findViewById(android.R.id.content).requestLayout();
		}
	}
}
