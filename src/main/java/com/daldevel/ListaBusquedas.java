/*
 * Lists the saved searches read from the database and, when one is tapped, stores it in
 * Global.busqueda and opens the place list. The list, title colour and adapter are rebuilt in
 * onResume rather than onCreate, so the data is reloaded each time the screen returns to the
 * front.
 */
package com.daldevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevel.clases.Adaptador;
import com.daldevel.clases.Busqueda;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.TIPO_LISTA;

import java.util.ArrayList;

public class ListaBusquedas extends Activity {

	ListView list;
	Adaptador adapter;
	ArrayList<Busqueda> busquedas;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listas);
		Global.contexto = this;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
		this.busquedas = DBlugares.obtenerBusquedas(Global.dirBD,Global.idioma);
   		
		TextView titulo = (TextView) this.findViewById(R.id.listas_textView1);
				
		if(this.getPackageName().equals("com.norlanor"))
	  		 titulo.setTextColor(Color.parseColor("#9A0B0B"));
		
		if(this.getPackageName().equals("com.motrilplus")||this.getPackageName().equals("com.motrilsa"))
	  		 titulo.setTextColor(Color.parseColor("#720B78"));
		
		LinearLayout botonera_inferior = (LinearLayout)this.findViewById(R.id.botonera_inferior);
		
		// The bottom button bar of this layout is not used on this screen.
		botonera_inferior.setVisibility(View.GONE);
		
		this.list=(ListView)this.findViewById(R.id.list);
		this.adapter = new Adaptador(this, TIPO_LISTA.BUSQUEDAS, busquedas);
		
		this.list.setAdapter(this.adapter);
		this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The tapped position indexes the same list given to the adapter, so the chosen
				// Busqueda becomes the global search that ListaLugares opens with.
				Global.busqueda = ListaBusquedas.this.busquedas.get(position);
				
				Intent intent =new Intent();
				
				intent.setClass(ListaBusquedas.this, ListaLugares.class);
				ListaBusquedas.this.startActivity(intent);				
			}

		});
	}
}
