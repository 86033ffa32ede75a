/*
 * Lets the user set the hotel location, which is kept in Global and in a preference file. The user
 * either types an address and presses the keyboard's search key, which geocodes it, or presses a
 * button that takes the device's next location fix. Both paths store latitude and longitude as
 * floats under the same two keys and update Global.miAlojamientoLatitud and
 * Global.miAlojamientoLongitud. On start the screen reverse-geocodes the coordinates already in
 * Global and shows that address in the text field; a location fix refreshes the field the same
 * way.
 */
package com.daldevel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.clases.OpMap;
import com.daldevel.clases.Utility;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The fields are shared between onCreate and the two listeners: prefs is the store both save paths
 * write to, and locationManager is needed later to remove the location listener.
 */
public class Ajustes extends Activity {
	SharedPreferences prefs;
	EditText textoDireccionHotel;
	LocationManager locationManager;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before anything else because the preference lookup and the address Geocoder below
		// both go through Global.contexto.
		Global.contexto=this;
		setContentView(R.layout.activity_ajustes);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		TextView titulo=(TextView)findViewById(R.id.etiquetaDireccionHotel);
		
		// For a few package names the title label gets a fixed color; two of them share the same
		// purple, and any other package keeps the layout's color.
		if (getPackageName().equals("com.norlanor")) {
			titulo.setTextColor(Color.parseColor("#9A0B0B"));
		}
		if (getPackageName().equals("com.motrilplus")) {
			titulo.setTextColor(Color.parseColor("#720B78"));
		}
		if ((getPackageName().equals("com.motrilsa")) ) {
			titulo.setTextColor(Color.parseColor("#720B78"));
		}
		
		// The package name picks the preference file, the one Main uses: the package name plus
		// ".app". Both hotel coordinates are written to it.
		if (getPackageName().equals("com.tourapp")) {
			prefs = Global.contexto.getSharedPreferences("com.tourapp.app", Context.MODE_PRIVATE);
		} else {
			prefs = Global.contexto.getSharedPreferences(getPackageName()+".app", Context.MODE_PRIVATE);
		}
		
		
		textoDireccionHotel=(EditText)findViewById(R.id.editDireccionHotel);
		// Only IME_ACTION_SEARCH triggers geocoding; any other editor action just hides the
		// keyboard and returns false, so default handling still runs.
		textoDireccionHotel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Geocoder geocodificador = new Geocoder(Global.contexto);
					String laDireccion = textoDireccionHotel.getText().toString();
					try {
						// Asks for at most one match, and only that first address is used.
						List<Address> direcciones = geocodificador.getFromLocationName(laDireccion, 1);
						if (direcciones.size() > 0) {
							Global.miAlojamientoLatitud = direcciones.get(0).getLatitude();
							Global.miAlojamientoLongitud = direcciones.get(0).getLongitude();
							
			    			SharedPreferences.Editor editor = prefs.edit();
			    		    // The coordinates are narrowed to float because they are stored with
			    		    // putFloat, so readers must use getFloat with these exact keys.
			    		    editor.putFloat("miAlojamientoLatitud", (float)Global.miAlojamientoLatitud);
			    		    editor.putFloat("miAlojamientoLongitud", (float)Global.miAlojamientoLongitud);
			                // commit writes synchronously, so the values are on disk before the
			                // keyboard is hidden.
			                editor.commit();
							
						} else {
							Toast toast1 = Toast.makeText(getApplicationContext(), R.string.no_geolocalizo,Toast.LENGTH_SHORT);
							toast1.setGravity(Gravity.CENTER, 0, 0);
							toast1.show();
						}
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(textoDireccionHotel.getWindowToken(), 0);
	
						// Returning true consumes the search action; the keyboard is hidden
						// whether or not an address was found.
						return true;
					} catch (Exception e) {
						// Any exception from geocoding shows the same message as no match; control
						// then falls through to hide the keyboard and return false.
						Toast toast1 = Toast.makeText(getApplicationContext(), R.string.no_geolocalizo,Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER, 0, 0);
						toast1.show();
					}
		         }
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(textoDireccionHotel.getWindowToken(), 0);

		         return false;
		    }
		});

		
		Button botonAjustes = (Button) findViewById(R.id.botonAjustes);
		botonAjustes.setOnClickListener(botonListener);

		
//		 Leemos la dirección del alojamiento guardado
		Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
		List<Address> addresses;
		try {
			// Fills the field from whatever coordinates Global holds at start; on IOException the
			// field keeps its layout text.
			addresses = gcd.getFromLocation(Global.miAlojamientoLatitud,Global.miAlojamientoLongitud, 1);
			if (addresses != null && addresses.size() > 0 ) {
				// Shows the first two address lines joined with ", ", or line 0 alone when there is
				// no line 1.
				String direccion=addresses.get(0).getAddressLine(0)+(addresses.get(0).getAddressLine(1)!=null ? ", "+addresses.get(0).getAddressLine(1) : "");
				textoDireccionHotel.setText(direccion);
			}
		} catch (IOException e) {
		e.printStackTrace();
		}
	}
	
	
	
	// Localizar con botón
	View.OnClickListener botonListener = new View.OnClickListener() {
		// The same listener is registered with both GPS and network providers at 100 ms and 10 m,
		// so whichever provider delivers a fix first decides the position.
		public void onClick(View arg0) {
			Utility.comprobarServiciosLocalizacion(locationManager,Global.contexto);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 10, locationListener);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 10, locationListener);
			
			Toast toast1 = Toast.makeText(getApplicationContext(), R.string.Localizando_posicion_actual,Toast.LENGTH_LONG);
			toast1.setGravity(Gravity.CENTER, 0, 0);
			toast1.show();
		}
	};


	// --------------------------------------------------------------- Location-START
	private LocationListener locationListener = new LocationListener() {
		// On a fix, the position becomes the current position and the hotel location, is saved,
		// and its address is shown; any exception in the outer block is swallowed silently.
		public void onLocationChanged(Location loc) {
		    try {
		          Global.posicionActual = OpMap.LatLonPoint(loc.getLatitude(),loc.getLongitude());
	        	  Global.ultimaPosicion = Global.posicionActual;
	        	  // Removing the single listener unregisters it from both providers, so only one
	        	  // fix is ever taken per button press.
	        	  locationManager.removeUpdates(locationListener);

	        	  

	        	  
	  			SharedPreferences.Editor editor = prefs.edit();
	  		    editor.putFloat("miAlojamientoLatitud", (float) loc.getLatitude());
	  		    editor.putFloat("miAlojamientoLongitud", (float) loc.getLongitude());
	  	        editor.commit();
	  	        Global.miAlojamientoLatitud = loc.getLatitude();
	  	        Global.miAlojamientoLongitud = loc.getLongitude();

	  	        
	  	        
	  	 		Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
	  			List<Address> addresses;
	  			try {
	  				addresses = gcd.getFromLocation(loc.getLatitude(),loc.getLongitude(), 1);
	  				if (addresses != null && addresses.size() > 0 ){
	  					String direccion=addresses.get(0).getAddressLine(0)+(addresses.get(0).getAddressLine(1)!=null ? ", "+addresses.get(0).getAddressLine(1) : "");
	  					textoDireccionHotel.setText(direccion);
	  				}
	  			} catch (IOException e) {
	  			e.printStackTrace();
	  			}

		    }catch(Exception e){
		    }
		}
		// Provider and status changes are ignored; only the first fix matters here.
		public void onProviderDisabled(String provider){
		}
		public void onProviderEnabled(String provider){
		}
		public void onStatusChanged(String provider, int status, Bundle extras){
		}
	};
	// --------------------------------------------------------------- Location-FIN

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before any fix arrives must not leave the providers running.
		locationManager.removeUpdates(locationListener);
	}
}
