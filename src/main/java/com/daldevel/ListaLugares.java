/*
 * Shows a list of places read from the app's database and lets the user refine it with a text box
 * and four mode buttons. onResume builds the first list from the center type in Global.busqueda.
 * For type 0 it waits for a location fix and builds the list in onLocationChanged. buscar, the
 * mode buttons and the place-type dialog each replace lugares and attach a new Adaptador over it.
 * When Global allows selection, tapping a place writes it back into Global.busqueda as center type
 * 2 and closes the activity. btnBuscar opens BusquedaMapa and marks the list to be rebuilt when
 * this activity resumes.
 */
package com.daldevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.daldevel.clases.Adaptador;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Lugar;
import com.daldevel.clases.OpMap;
import com.daldevel.clases.TIPO_LISTA;
import com.daldevel.clases.Utility;

import java.util.ArrayList;

public class ListaLugares extends Activity implements LocationListener
{
    ListView list;
    Adaptador adaptador;
    /**
     * Current results; every search replaces it together with a new adapter, so the click
     * listeners' lugares.get(position) always indexes the same list the ListView shows.
     */
    ArrayList<Lugar> lugares = new ArrayList<Lugar>();
    /**
     * Starts true so the first onResume builds the list; btnBuscar sets it again so returning from
     * BusquedaMapa rebuilds it, while other resumes keep the current list.
     */
    boolean volviendoDeBuscarOinicio = true;
    LocationManager locationManager;
    Activity estaActividad;
    LocationProvider providerGPS, providerRed;
    /**
     * solicitanteLocation picks the branch taken in onLocationChanged; onResume sets it to 0
     * before requesting updates.
     */
    int solicitanteLocation, radioProximidad;
    Button botones[];
    String[] nombresTiposLugares;
    String[] texto;
    AlertDialog alert;
    AdapterView.OnItemClickListener listaListener;
    /**
     * flagBoton is the search mode used by buscar: 0 matches the place name, 2 the name of the
     * containing place, 3 lists everything. selectedItem is the index picked in the place-type
     * dialog, -1 before a pick.
     */
    int flagBoton, selectedItem;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_lugares);
        // Keeps the soft keyboard closed when the screen opens; the name mode button opens it on
        // demand.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // botonera looks buttons up with findViewById, so it must run after setContentView.
        botonera();
        
	    Global.contexto = this;
        estaActividad = this;
        list=(ListView)findViewById(R.id.list);

	    Button botonBuscar = (Button)findViewById(R.id.listas_mod1_Button1);
	    	botonBuscar.setText(R.string.Distancia);
	    	// The Distancia button is only usable when the global flag allows the advanced search
	    	// that btnBuscar starts.
	    	botonBuscar.setEnabled(Global.sePermiteBusquedaAvanzada);

	    EditText t = (EditText) findViewById(R.id.listas_mod1_textView2);
    	t.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enterPulsado = false;
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the query runs so the refreshed list is not
                    // covered.
                    imm.hideSoftInputFromWindow(t.getWindowToken(), 0);
                    buscar(t);
                    enterPulsado = true;
                }
                return enterPulsado;
            }
        });

    }
	
	
    @Override
    public void onResume()
    {
        super.onResume();

        Global.contexto = this;
        estaActividad = this;
       

        if(volviendoDeBuscarOinicio)
        {
	        volviendoDeBuscarOinicio = false;
	        
		    // Center types 1 and 2 search around a fixed point, 3 searches with no center, and 0
		    // needs the device position first.
		    switch(Global.busqueda.getTipoCentro())
		    {
		        // With center type 0 the list is not built here. It is built in onLocationChanged
		        // once the first fix arrives, so it stays empty until then.
		        case 0:
		        	solicitanteLocation = 0;
		            
		            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		            Utility.comprobarServiciosLocalizacion(locationManager, Global.contexto);
		            providerGPS = locationManager.getProvider(LocationManager.GPS_PROVIDER);
		            providerRed = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
		            
		            // Both the GPS and network providers report to this activity, with at least
		            // 100 ms and 10 m between updates. Whichever delivers first wins, because
		            // onLocationChanged removes all updates on its first call.
		            locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 100L, 10.0f, this );
		            locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 100L, 10.0f, this );
		            
		            Toast toast1 = Toast.makeText( getApplicationContext(), getResources().getString(R.string.Localizando_posicion_actual), Toast.LENGTH_LONG); 
			            toast1.setGravity( Gravity.CENTER, 0, 0 );
			            toast1.show();
		            break;
		        case 1:
		            // GeoPoint takes integer microdegrees. For example, a latitude of 40.4168
		            // becomes 40416800, and the int cast truncates any further digits.
		            GeoPoint alojamiento = new GeoPoint((int)(Global.miAlojamientoLatitud*1E6),(int)(Global.miAlojamientoLongitud*1E6));
		            lugares = DBlugares.ejecutarBusqueda(Global.dirBD, Global.busqueda, alojamiento);
		            break;
		        case 2:
		            // Type 2 uses the coordinates stored in Global.busqueda, which is where a
		            // tapped place is saved by the click listeners.
		            GeoPoint otroLugar = new GeoPoint((int)(Global.busqueda.getLatitud()*1E6),(int)(Global.busqueda.getLongitud()*1E6));
		            lugares = DBlugares.ejecutarBusqueda(Global.dirBD, Global.busqueda, otroLugar);
		            break;
		        case 3:
		            lugares = DBlugares.ejecutarBusqueda(Global.dirBD, Global.busqueda, null);
		            break;
		    }
		    // Type 0 is skipped because lugares is still empty at this point; onLocationChanged
		    // attaches its own adapter and listener.
		    if(Global.busqueda.getTipoCentro()!=0)
		    {
	            adaptador = new Adaptador(this, TIPO_LISTA.LUGARES, lugares);
				list=(ListView)findViewById(R.id.list);
		        // Single choice mode only applies when another screen has opened this list to pick
		        // a place.
		        if(Global.sePermiteSeleccionar)
		        {
	      			  list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		        }
				list.setAdapter(adaptador);
	       
				list.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
		                if(Global.sePermiteSeleccionar)
		                {
		                    // A place whose latitude and longitude are both exactly 0 counts as
		                    // having no location. It is refused unless the global flag allows
		                    // places without coordinates.
		                    if(!Global.sePermiteSeleccionarSinCoordenadas&&lugares.get(position).getLatitud()==0&&lugares.get(position).getLongitud()==0)
		                    {
		                        Toast toast2 = Toast.makeText( getApplicationContext(), getResources().getString(R.string.Lugar_sin_ubicacion), Toast.LENGTH_LONG); 
		                        toast2.setGravity( Gravity.CENTER, 0, 0 );
		                        toast2.show();
		                    }
		                    else
		                    {
			                	// The tapped place becomes the new search center, stored as type
			                	// 2, so the next onResume (case 2) searches around it.
			                	Global.busqueda.setNombreCentro(lugares.get(position).getNombre());
			                	Global.busqueda.setLatitud(lugares.get(position).getLatitud());
			                	Global.busqueda.setLongitud(lugares.get(position).getLongitud());
			                	Global.busqueda.setTipoCentro(2);
		                        // The three flags go back to the same values onDestroy sets,
		                        // ending selection mode for the next screen.
		                        Global.sePermiteBusquedaAvanzada = true;
		                        Global.sePermiteSeleccionar = false;
		                        Global.sePermiteSeleccionarSinCoordenadas = true;
		                        Global.lugarSeleccionado = lugares.get(position);
		                        finish();
		                    }
		                }
		  			}  
				});
		    }
        }
    }

    // Si cambiamos de actividad
    @Override
    public void onDestroy()
    {  
      super.onDestroy();
      // Only center type 0 asks for updates; leaving before the first fix must stop them.
      if(locationManager!=null) locationManager.removeUpdates(this);
      // The selection flags are reset on every exit, so a selection request never carries over to
      // the next time the list opens.
      Global.sePermiteBusquedaAvanzada = true;
      Global.sePermiteSeleccionar = false;
      Global.sePermiteSeleccionarSinCoordenadas = true;
    }


    // Si pulsamos botón Buscar
    public void btnBuscar(View view)
    {
      // Marking the return makes onResume rebuild the list with whatever BusquedaMapa leaves in
      // Global.busqueda.
      volviendoDeBuscarOinicio = true;
      if(Global.busqueda.getNumeroMaximoLugares()>100)
      {
          // Caps the result count at 100 before the map search; for example, 250 becomes 100.
          Global.busqueda.setNumeroMaximoLugares(100);
      }
      // Only a radius exactly equal to 9.9999E07 is replaced by 9.99999999E08; any other value
      // passes unchanged.
      if(Global.busqueda.getRadio()==9.9999E07)
      {
          Global.busqueda.setRadio(9.99999999E08);
      }
      // Center types above 2 (for example 3, no center) are turned into type 1, the lodging point.
      if(Global.busqueda.getTipoCentro()>2)
      {
          Global.busqueda.setTipoCentro(1);
      }
      if(Global.busqueda.getTipo()==null)
      {
          // A null place type is replaced by an empty string before BusquedaMapa starts.
          Global.busqueda.setTipo("");
      }
      Intent intent = new Intent();
      intent.setClass(Global.contexto, BusquedaMapa.class);
      Global.contexto.startActivity(intent);
    }

    // Si pulsamos buscar
    public void buscar(View view)
    {
        EditText t = (EditText) findViewById(R.id.listas_mod1_textView2);
        // Lugares

        String lista = null;
        // The typed text is wrapped in % wildcards, so it matches anywhere in the name. Empty text
        // gives "%%", which matches every name.
        String[] b = { Global.idioma, 
        			   "%" + t.getText().toString() + "%" 
        			 };
        switch(flagBoton)
        {
            case 0:
                // Name search. Each place is joined to its own localized text and, through
                // claveEstaEn and the lug2 alias, to the text of the place that contains it. Both
                // texts are in the same language and use the rows with claveTipoObjeto and
                // claveTipoInformacion equal to 1.
                lista = "SELECT " +
                		"lugares.clave, " +
                		"lugares.claveEstaEn, " +
                		"lugares.claveTipo, " +
                		"lugares.latitud, " +
                		"lugares.longitud, " +
                		"infoLocalizada.texto, " +
                		"infoLoc2.texto AS estaEnNombre, " +
                		"tipo " +

                		"FROM " +
                		"lugares, " +
                		"lugares lug2, " +
                		"infoLocalizada, " +
                		"infoLocalizada infoLoc2, " +
                		"tiposObjeto " +

		 				"WHERE " +
		 				"lugares.clave=infoLocalizada.claveObjeto " +
		 				"AND infoLocalizada.claveTipoObjeto=1 " +
		 				"AND infoLocalizada.claveIdioma=? " +
		 				"AND infoLocalizada.claveTipoInformacion=1 " +
		 				"AND lugares.claveEstaEn=lug2.clave " +
		 				"AND lug2.clave=infoLoc2.claveObjeto " +
		 				"AND infoLoc2.claveTipoObjeto=1 " +
                        "AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma " +
		 				"AND infoLoc2.claveTipoInformacion=1 " +
                		"AND tiposObjeto.clave=lugares.claveTipo " +
                		"AND REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(" +
                		"LOWER(infoLocalizada.texto)," +
                		"'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a')," +
                		" 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U')  " +
                		"LIKE " +
                		"REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(" +
                		"LOWER(?)," +
                		"'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a')," +
                		" 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U')  " +
		 				"ORDER BY lugares.claveTipo,infoLocalizada.texto";

        	// Both values of b are bound in order: the language first, then the wildcard pattern.
        	lugares = DBlugares.obtenerLugares(Global.dirBD, lista, b);
            break;
        case 1:
        	// No hay control de la busqueda
            break;            
            
        // Same join as the name search, but the pattern is matched against estaEnNombre, the
        // containing place's name. For example, typing "sevilla" lists the places whose
        // container's name contains it.
        case 2:
            lista = "SELECT " +
              		  "lugares.clave, " +
	              	  "lugares.claveEstaEn, " +
	             	  "lugares.claveTipo, " +
	            	  "lugares.latitud, " +
	            	  "lugares.longitud, " +
	            	  "infoLocalizada.texto, " +
	            	  "infoLoc2.texto AS estaEnNombre, " +
	            	  "tipo " +
	
            		  "FROM " +
            		  "lugares, " +
            		  "lugares lug2, " + 
            		  "infoLocalizada, " +
            		  "infoLocalizada infoLoc2, " +
            		  "tiposObjeto " +
	        
		 				"WHERE " +
		 		  		"lugares.clave=infoLocalizada.claveObjeto " +
		 				"AND infoLocalizada.claveTipoObjeto=1 " +
		 				"AND infoLocalizada.claveIdioma=? " +
		 				"AND infoLocalizada.claveTipoInformacion=1 " +
		 				"AND lugares.claveEstaEn=lug2.clave " +
		 				"AND lug2.clave=infoLoc2.claveObjeto " +
		 				"AND infoLoc2.claveTipoObjeto=1 " +
                        "AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma " +
		 				"AND infoLoc2.claveTipoInformacion=1 " +
                		"AND tiposObjeto.clave=lugares.claveTipo " +
                		"AND REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(" +
                		"LOWER(estaEnNombre)," +
                		"'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a')," +
                		" 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') " +
                		"LIKE " +
                		"REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(" +
                		"LOWER(?)," +
                		"'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a')," +
                		" 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') " +
                		"ORDER BY lugares.claveTipo,infoLocalizada.texto";

            lugares = DBlugares.obtenerLugares(Global.dirBD, lista, b);
            break;
        // Lists every place in the current language with no text filter. GROUP BY keeps one row
        // per place key, and only the language is bound.
        case 3:
            lista = "SELECT " +
              		  "lugares.clave, " +
	              	  "lugares.claveEstaEn, " +
	             	  "lugares.claveTipo, " +
	            	  "lugares.latitud, " +
	            	  "lugares.longitud, " +
	            	  "infoLocalizada.texto, " +
	            	  "infoLoc2.texto AS estaEnNombre, " +
	            	  "tipo " +
	
            		  "FROM " +
            		  "lugares, " +
            		  "lugares lug2, " + 
            		  "infoLocalizada, " +
            		  "infoLocalizada infoLoc2, " +
            		  "tiposObjeto " +
	        
		 				"WHERE " +
                		"lugares.claveTipo=tiposObjeto.clave " +
		 				"AND lugares.clave=infoLocalizada.claveObjeto " +
		 				"AND infoLocalizada.claveTipoObjeto=1 " +
		 				"AND infoLocalizada.claveIdioma=? " +
		 				"AND infoLocalizada.claveTipoInformacion=1 " +
		 				"AND lugares.claveEstaEn=lug2.clave " +
		 				"AND lug2.clave=infoLoc2.claveObjeto " +
		 				"AND infoLoc2.claveTipoObjeto=1 " +
                        "AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma " +
		 				"AND infoLoc2.claveTipoInformacion=1 " +
                		"GROUP BY lugares.clave " +
		 				"ORDER BY lugares.claveTipo,infoLocalizada.texto";

        	// This query has a single placeholder, so only the language is passed; b would not
        	// match it.
        	String[] c = { Global.idioma };
            lugares = DBlugares.obtenerLugares(Global.dirBD, lista, c);
            break;
        }
      // list is found in onCreate, so a search shows its results even before the first fix.
      adaptador = new Adaptador(this, TIPO_LISTA.LUGARES, lugares);
      adaptador.notifyDataSetChanged();
      list.setAdapter(adaptador);
    }    

    /**
     * Resolves the button ids by name, so i = 0 finds "Button2" and i = 3 finds "Button5". The
     * four buttons map in order to modes 0 to 3. The screen starts in name mode.
     */
    public void botonera()
    {
        String botonId;
        int numId;
        botones = new Button[4];
        for(int i=0;i<4;i++)
        {
            botonId = "Button" + (i+2);
            numId = getResources().getIdentifier(botonId, "id", getPackageName());
            botones[i] = (Button) findViewById(numId);
            // All four buttons share botonListener, which tells them apart by view id.
            botones[i].setOnClickListener(botonListener);
        }
        
        botones[0].setSelected(true);
        EditText t = (EditText) findViewById(R.id.listas_mod1_textView2);
        t.setHint(R.string.Teclee_parte_nombre);
        flagBoton = 0;
    }

    View.OnClickListener botonListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            int i;
            int botonPulsado = 0;
            // If the clicked view is not a button, botonPulsado stays 0 and the name search is
            // used.
            for(i=0;i<botones.length;i++)
            {
                if(botones[i].getId()==v.getId())
                {
                    botonPulsado = i;
                    break;
                }    
            }
            flagBoton = botonPulsado;
            
            EditText t = (EditText) findViewById(R.id.listas_mod1_textView2);
            // Switching mode clears the old text so it is not reused under a different meaning.
            t.setText("");
            switch(flagBoton)
            {
                case 0:
                    t.setHint(R.string.Teclee_parte_nombre);
                    // Clearing and then requesting focus lets the editor take focus again before
                    // the keyboard is asked to show.
                    t.clearFocus();
                    t.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(t, InputMethodManager.SHOW_IMPLICIT);
                    break;
                case 1:
                    t.setHint("");
                    // Type names are loaded in the current language each time the button is
                    // tapped, so the dialog lists the types as they are stored at that moment.
                    nombresTiposLugares = DBlugares.obtenerTiposLugares(Global.dirBD, Global.idioma);
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(Global.contexto);
                    alt_bld.setIcon(R.drawable.ic_launcher);
                    alt_bld.setTitle(R.string.Elija_tipo_lugar);
                    selectedItem = -1;
                    // Passing -1 as the checked item opens the dialog with nothing selected.
                    alt_bld.setSingleChoiceItems(nombresTiposLugares, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                            	
                            	selectedItem=item;

                        	    // Lists places whose type name (tiposObjeto.tipo) contains the
                        	    // chosen type, using the same name and container joins as the text
                        	    // searches.
                        	    String lista = "SELECT " +
                          		  "lugares.clave, " +
              	              	  "lugares.claveEstaEn, " +
             	              	  "lugares.claveTipo, " +
            	            	  "lugares.latitud, " +
            	            	  "lugares.longitud, " +
            	            	  "infoLocalizada.texto, " +
            	            	  "infoLoc2.texto AS estaEnNombre, " +
            	            	  "tipo " +
            	
            	        		  "FROM " +
            	        		  "lugares, " +
            	        		  "lugares lug2, " + 
            	        		  "infoLocalizada, " +
            	        		  "infoLocalizada infoLoc2, " +
            	        		  "tiposObjeto " +
            		        
            			 				"WHERE " +
            			 		  		"lugares.clave=infoLocalizada.claveObjeto " +
            			 				"AND infoLocalizada.claveTipoObjeto=1 " +
            			 				"AND infoLocalizada.claveIdioma=? " +
            			 				"AND infoLocalizada.claveTipoInformacion=1 " +
            			 				"AND lugares.claveEstaEn=lug2.clave " +
            			 				"AND lug2.clave=infoLoc2.claveObjeto " +
            			 				"AND infoLoc2.claveTipoObjeto=1 " +
                                        "AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma " +
            			 				"AND infoLoc2.claveTipoInformacion=1 " +
                            			"AND lugares.claveTipo=tiposObjeto.clave " +
                            			"AND tiposObjeto.tipo LIKE ? " +
            						 	"ORDER BY lugares.claveTipo,infoLocalizada.texto";
                    	        
                    	        // The localized name shown in the dialog is converted with
                    	        // tipoLugarEnSpanish before matching, because the LIKE compares it
                    	        // against tiposObjeto.tipo.
                    	        String[] b =  { Global.idioma, 
                    						  "%" + DBlugares.tipoLugarEnSpanish(
                    								  				Global.dirBD, 
                    								  				Global.idioma, 
                    								  				nombresTiposLugares[selectedItem]) + "%" 
                    		 			 };                    	        
                    	        lugares = DBlugares.obtenerLugares(Global.dirBD, lista, b);
                        	    adaptador = new Adaptador(estaActividad, TIPO_LISTA.LUGARES, lugares);
                              	adaptador.notifyDataSetChanged();
                                list.setAdapter(adaptador);
                                // alert is assigned by create() below, before show(), so it is
                                // already set when a choice triggers this listener.
                                alert.dismiss();
                        	    
                            }                  		
                        });
                		alert = alt_bld.create();
                		alert.show();
                		
                		// flagBoton returns to 0 right after the dialog opens, so typing
                		// afterwards searches by name. The loop below still marks the clicked
                		// button (botonPulsado) as selected.
                		botones[0].setSelected(true);
                        t = (EditText) findViewById(R.id.listas_mod1_textView2);
                        t.setHint(R.string.Teclee_parte_nombre);
                        flagBoton = 0;
                		
                    break;
                case 2:
                    t.setHint(R.string.Teclee_parte_ubicacion);
                    t.clearFocus();
                    t.requestFocus();
                    InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.showSoftInput(t, InputMethodManager.SHOW_IMPLICIT);
                    break;
                case 3:
                	// Mode 3 falls back to name mode and searches right away. The text was just
                	// cleared, so the pattern is "%%" and every name matches.
                	botones[0].setSelected(true);
                    t = (EditText) findViewById(R.id.listas_mod1_textView2);
                    t.setHint(R.string.Teclee_parte_nombre);
                    flagBoton = 0;
                	buscar(t);
                	break;
            }
            // The selection follows botonPulsado, not flagBoton, which cases 1 and 3
            // reset to 0.
            for(i=0;i<botones.length;i++)
            {
                if(i==botonPulsado)
                {
                    botones[i].setSelected(true);
                }
                else
                {
                    botones[i].setSelected(false);
                }
            }
        }  
    };


	@Override
	public void onLocationChanged(Location location) 
	{
		try
		{
		    // The fix is stored in both Global positions, so later searches and other screens can
		    // read the latest location.
		    Global.posicionActual = OpMap.LatLonPoint(location.getLatitude(), location.getLongitude());
		    // Removing updates at once means only the first fix from either provider drives the
		    // list.
		    locationManager.removeUpdates( this );
		    
	        Global.ultimaPosicion = Global.posicionActual;

	        // si nuevaBusqueda
	        if(solicitanteLocation==0)
	        {
	            // The list is built around the fix just stored, using the criteria already held in
	            // Global.busqueda.
	            lugares = DBlugares.ejecutarBusqueda(Global.dirBD, Global.busqueda, Global.ultimaPosicion);
	            adaptador = new Adaptador(this, TIPO_LISTA.LUGARES, lugares);
	            
		        list=(ListView)findViewById(R.id.list);
		        if(Global.sePermiteSeleccionar)
		        {
		              list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		        }
		        list.setAdapter(adaptador);

		        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		        {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		            {
		                if(Global.sePermiteSeleccionar)
		                {
		                    // Same rule as in onResume: a place at exactly 0,0 is refused unless
		                    // selection without coordinates is allowed.
		                    if(!Global.sePermiteSeleccionarSinCoordenadas&&lugares.get(position).getLatitud()==0&&lugares.get(position).getLongitud()==0)
		                    {
		                        Toast toast2 = Toast.makeText( getApplicationContext(), getResources().getString(R.string.Lugar_sin_ubicacion), Toast.LENGTH_LONG); 
		                        toast2.setGravity( Gravity.CENTER, 0, 0 );
		                        toast2.show();
		                    }
		                    else
		                    {
			                	Global.busqueda.setNombreCentro(lugares.get(position).getNombre());
			                	Global.busqueda.setLatitud(lugares.get(position).getLatitud());
			                	Global.busqueda.setLongitud(lugares.get(position).getLongitud());
			                	Global.busqueda.setTipoCentro(2);
		                        Global.sePermiteBusquedaAvanzada = true;
		                        Global.sePermiteSeleccionar = false;
		                        Global.sePermiteSeleccionarSinCoordenadas = true;
		                        finish();
		                    }
		                }
		            }  
		        });
	        }
	        else
	        { // cercanos
	        	// Any other solicitanteLocation value loads every place in the current language,
	        	// one row per key, and then narrows the list around the fix with OpMap.
	        	String lista = "SELECT " +
	        			       "lugares.clave, " +
	        		  		   "lugares.claveEstaEn, " +
	        		  		   "lugares.claveTipo, " +
	        		  		   "lugares.latitud, " +
	        		  		   "lugares.longitud, " +
	        		  		   "infoLocalizada.texto, " +
	        		  		   "infoLoc2.texto AS estaEnNombre, " +
	        		  		   "tipo " +

	        		  		   "FROM " +
	        		  		   "lugares, " +
	        		  		   "lugares lug2, " + 
	        		  		   "infoLocalizada, " +
	        		  		   "infoLocalizada infoLoc2, " +
	        		  		   "tiposObjeto " +

	        		  		   "WHERE " +
	 		 						"lugares.claveTipo=tiposObjeto.clave " +
	 		 						"AND lugares.clave=infoLocalizada.claveObjeto " +
	 		 						"AND infoLocalizada.claveTipoObjeto=1 " +
	 		 						"AND infoLocalizada.claveIdioma=? " +
	 		 						"AND infoLocalizada.claveTipoInformacion=1 " +
	 		 						"AND lugares.claveEstaEn=lug2.clave " +
	 		 						"AND lug2.clave=infoLoc2.claveObjeto " +
	 		 						"AND infoLoc2.claveTipoObjeto=1 " +
                                	"AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma " +
	 		 						"AND infoLoc2.claveTipoInformacion=1 " +
                                	"GROUP BY lugares.clave " +
	 		 						"ORDER BY lugares.claveTipo,infoLocalizada.texto";

	        	String[] c = { Global.idioma };
		        lugares = DBlugares.obtenerLugares(Global.dirBD, lista, c);

		        lugares = OpMap.lugaresDentroDeRadioLimite(Global.ultimaPosicion, lugares, radioProximidad, 999999999);
	
	    	    adaptador = new Adaptador(this, TIPO_LISTA.LUGARES, lugares);
	            adaptador.notifyDataSetChanged();
		        
	    	    list.setAdapter(adaptador);
	        }
	    }
	    catch(Exception ex)
	    {
	    	
	    }
	}

	/**
	 * LocationListener requires these callbacks; provider and status changes do not alter the
	 * list.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

}
