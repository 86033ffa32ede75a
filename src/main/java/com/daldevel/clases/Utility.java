/*
 * Checks the GPS and network location providers. If either one is off, it shows a yes/no dialog,
 * and choosing yes opens the system location settings.
 */
package com.daldevel.clases;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.daldevel.R;

public class Utility {
	
	public static  void comprobarServiciosLocalizacion (LocationManager locationManager,final Context elContexto) {
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		// The dialog appears when either provider is off, not only when both are.
		if((!gpsEnabled || !networkEnabled)) {
	    	
			// The context must be able to host a dialog, since the builder shows it right away.
			new AlertDialog.Builder(elContexto)
            .setTitle(R.string.Localizacion_No_Activada)
            .setMessage(R.string.Desea_activar_localizacion)
            .setPositiveButton(R.string.Si, new DialogInterface.OnClickListener() {
                // The context is cast to Activity here, so passing any other Context throws
                // ClassCastException only once yes is pressed.
                public void onClick(DialogInterface dialog, int which) { 
                	
                    //Abrir los ajustes de localización.
                    Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Activity)elContexto).startActivity(settings);
                }
            })
            .setNegativeButton(R.string.No,null)
            .show();
		}else{
			// Both providers are on, so no dialog is shown.
			return;
		}
	}

}
