/*
 * Lets the user set the map search criteria held in the shared Global.busqueda object: how many
 * places, what type, how far, and what the search is centred on. Each spinner shows a label array.
 * When an item is picked, the listener writes the value at the same index of a matching value
 * array back into Global.busqueda. On creation, each spinner is pre-selected by looking up the
 * current criterion in its value array. The 'other place' button shows only while the centre
 * choice at position 2 is selected.
 */
package com.daldevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldevel.clases.DBlugares;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class BusquedaMapa extends Activity {

	Spinner spinnerNumeroLugares;
	Spinner spinnerTipo;
	Spinner spinnerDistancia;
	Spinner spinnerTipoCentro;
	Button botonOtroLugar;
	
	/**
	 * Label and value arrays come in pairs: the label at spinner position i maps to the value at
	 * index i of its partner array, so each pair must keep the same length and order.
	 */
	String[] datosNumeroLugares;
	int[] valoresNumeroLugares;
	String[] datosDistancia;
	int[] valoresDistancia;
	String[] datosTipoCentro;
	int[] valoresTipoCentro;
	String[] datosTipo;
	String[] valoresTipo;
	
	/**
	 * Builds datosTipo and valoresTipo from the database, each with one extra first entry: the
	 * 'any type' label paired with an empty-string value. The two queries must return the same
	 * number of types in the same order, or a picked label would store another type's value.
	 */
	public void cargaTipos(){
		
		ArrayList<String> datos = new ArrayList<String>();
		ArrayList<String> valores = new ArrayList<String>();
		
		datos.add(this.getResources().getString(R.string.cualquier_tipo));
		Collections.addAll(datos, DBlugares.obtenerTiposLugares(Global.dirBD,Global.idioma));
		
		valores.add("");
		Collections.addAll(valores,DBlugares.obtenerTiposLugaresBasicos(Global.dirBD));
		
		this.datosTipo = new String[datos.size()];
		this.datosTipo = datos.toArray( this.datosTipo );
		
		this.valoresTipo = new String[valores.size()];
		this.valoresTipo = valores.toArray( this.valoresTipo );
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busqueda_mapa);        
        ((TextView) this.findViewById(R.id.listas_textView1)).setText(R.string.Criterios_de_Busqueda);
    	
        // Certain package names get their own title colour; any other package keeps the colour
        // from the layout.
        if(this.getPackageName().equals("com.norlanor"))
    		 ((TextView) this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#9A0B0B"));
        
        if(this.getPackageName().equals("com.motrilplus")||this.getPackageName().equals("com.motrilsa"))
   		 ((TextView) this.findViewById(R.id.listas_textView1)).setTextColor(Color.parseColor("#720B78"));

        this.datosNumeroLugares = new String[] {
        	this.getResources().getString(R.string.cinco_lugares),
        	this.getResources().getString(R.string.diez_lugares),
        	this.getResources().getString(R.string.veinte_lugares),
        	this.getResources().getString(R.string.cincuenta_lugares),
        	this.getResources().getString(R.string.cien_lugares)
        };
        // Kept in ascending order because the pre-selection below finds the stored value with
        // Arrays.binarySearch, which needs sorted input; a value not in the array gives a negative
        // result instead of an index.
        this.valoresNumeroLugares = new int[] {
        	5,
        	10,
        	20,
        	50,
        	100
        };
        
        this.datosDistancia = new String[] {
        	this.getResources().getString(R.string.cien_metros),
        	this.getResources().getString(R.string.quinientos_metros),
        	this.getResources().getString(R.string.un_kilometro),
        	this.getResources().getString(R.string.cinco_kilometros),
        	this.getResources().getString(R.string.veinte_kilometros),
        	this.getResources().getString(R.string.cincuenta_kilometros),
        	this.getResources().getString(R.string.cien_kilometros),        	
        	this.getResources().getString(R.string.cualquier_distancia)
        };
        // Ascending too, for the same binarySearch; picking position 3, for example, stores 5000
        // as the radius.
        this.valoresDistancia = new int[] {
        	100,
        	500,
        	1000,
        	5000,
        	20000,
        	50000,
        	100000,
        	999999999
        };
        
        this.datosTipoCentro = new String[] {
        	this.getResources().getString(R.string.posicion_actual),
        	this.getResources().getString(R.string.alojamiento),        	
        	this.getResources().getString(R.string.otro_lugar),
        };
        // Each value equals its position, so position 2 in the listener below is the same case as
        // value 2 in onResume.
        this.valoresTipoCentro = new int[] {
        	0,
        	1,
        	2
        };
                
        // Must run before the type adapter is built, since that adapter reads datosTipo.
        this.cargaTipos();
        
        ArrayAdapter<String> adaptadorNumeroLugares = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, this.datosNumeroLugares);
        this.spinnerNumeroLugares = (Spinner)findViewById(R.id.spinnerNumeroLugares);
        adaptadorNumeroLugares.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        this.spinnerNumeroLugares.setAdapter(adaptadorNumeroLugares);
        
        // Worked case: a stored maximum of 20 is found at index 2 of {5, 10, 20, 50, 100}, so the
        // third label is selected.
        this.spinnerNumeroLugares.setSelection(java.util.Arrays.binarySearch(this.valoresNumeroLugares, Global.busqueda.getNumeroMaximoLugares()));
        
        this.spinnerNumeroLugares.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the value array, not the labels, so Global.busqueda
				// receives the number itself, e.g. 50 for the fourth entry.
				Global.busqueda.setNumeroMaximoLugares(valoresNumeroLugares[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}	
        });

        ArrayAdapter<String> adaptadorTipo = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, this.datosTipo);
        this.spinnerTipo = (Spinner)findViewById(R.id.spinnerTipo);
        adaptadorTipo.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        this.spinnerTipo.setAdapter(adaptadorTipo);

        this.spinnerTipo.setSelection(java.util.Arrays.binarySearch(this.valoresTipo, Global.busqueda.getTipo()));

        this.spinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
        	@Override
        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		Global.busqueda.setTipo(valoresTipo[position]);
        	}
        	@Override
        	public void onNothingSelected(AdapterView<?> parent) {}	
        });         
        
        ArrayAdapter<String> adaptadorDistancia = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, this.datosDistancia);
        this.spinnerDistancia = (Spinner)findViewById(R.id.spinnerDistancia);
        adaptadorDistancia.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        this.spinnerDistancia.setAdapter(adaptadorDistancia);

        // The cast lets the stored radius be looked up in the int array; a radius of 1000 selects
        // index 2.
        this.spinnerDistancia.setSelection(java.util.Arrays.binarySearch(this.valoresDistancia, (int)Global.busqueda.getRadio()));
        
        this.spinnerDistancia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Global.busqueda.setRadio(valoresDistancia[position]);		
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}	
        });
        
        // Looked up before the centre-type listener is attached, because that listener and
        // onResume both change its visibility and text.
        this.botonOtroLugar = (Button)this.findViewById(R.id.botonOtroLugar);        
        
        ArrayAdapter<String> adaptadorTipoCentro = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, this.datosTipoCentro);
        this.spinnerTipoCentro = (Spinner)findViewById(R.id.spinnerTipoCentro);
        adaptadorTipoCentro.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        this.spinnerTipoCentro.setAdapter(adaptadorTipoCentro);
        
        this.spinnerTipoCentro.setSelection(java.util.Arrays.binarySearch(this.valoresTipoCentro, Global.busqueda.getTipoCentro()));
        
        this.spinnerTipoCentro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		// Stores the choice first, then shows the button only for position 2; INVISIBLE
        		// keeps its space in the layout, unlike GONE. The stored centre name replaces the
        		// button text only when it is not empty; otherwise the button keeps its current
        		// text.
        		Global.busqueda.setTipoCentro(valoresTipoCentro[position]);
        		if (position==2){
        			BusquedaMapa.this.botonOtroLugar.setVisibility(View.VISIBLE);
        			if (!Global.busqueda.getNombreCentro().equals("")){
        				BusquedaMapa.this.botonOtroLugar.setText(Global.busqueda.getNombreCentro());
        			}
        		}
        		else{
        			BusquedaMapa.this.botonOtroLugar.setVisibility(View.INVISIBLE);
        		}
        	}
        	
        	@Override
        	public void onNothingSelected(AdapterView<?> parent) {}
        });
        
    }
    
    @Override
	public void onResume(){
    	// Repeats the listener's visibility logic from the stored criterion on each return to this
    	// screen, so a centre name saved in Global.busqueda while another activity was in front
    	// appears on the button.
    	super.onResume();

		if (Global.busqueda.getTipoCentro()==2){
			this.botonOtroLugar.setVisibility(View.VISIBLE);
			if (!Global.busqueda.getNombreCentro().equals("")){
				this.botonOtroLugar.setText(Global.busqueda.getNombreCentro());
			}
		}
		else{
			this.botonOtroLugar.setVisibility(View.INVISIBLE);
		}

    }
    
    /**
     * Sets the global flags and stores 4 as the centre type before launching ListaLugares, so
     * these values are in place when that activity starts.
     */
    public void btnOtroLugar(View v){
    	Global.sePermiteBusquedaAvanzada = false;
    	Global.sePermiteSeleccionar=true;
    	Global.sePermiteSeleccionarSinCoordenadas = false;
    	Global.busqueda.setTipoCentro(4);    	
    	Intent intent = new Intent();
		intent.setClass(this, ListaLugares.class);
		startActivity(intent);
    }    
}
