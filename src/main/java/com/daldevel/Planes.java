/*
 * Lists the saved plans from DBlugares and lets the user add, delete or open them. Tapping a plan
 * stores it in Global.plan and starts ListaPuntosPlan. The add button opens a naming dialog, and
 * the list is reloaded after an insert succeeds. The delete button switches between normal mode
 * and a delete mode that hides the add button, turns off item clicks and builds the adapter with
 * PLANESBORRAR. The fields planes, list and adapter are shared by the click handlers, and all
 * three are set by the end of onCreate, before any handler can run.
 */
package com.daldevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevel.clases.Adaptador;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Plan;
import com.daldevel.clases.TIPO_LISTA;

import java.util.ArrayList;

public class Planes extends Activity {
	/**
	 * The list behind the adapter; click positions index straight into it, so it must be the same
	 * list the adapter was built from.
	 */
	ArrayList<Plan> planes;
	Adaptador adapter;
	Activity estaActividad;
	Button botonAddPlan, botonEliminar;
	EditText nombreNuevoPlan;
	ListView list;

	/**
	 * True while the delete mode is active; only botonEliminar flips it.
	 */
	boolean borrando = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listas);	
		
		// Drops any place, event or route selection left in Global by another screen.
		Global.lugarSeleccionado = null;
		Global.eventoSeleccionado = null;
		Global.rutaSeleccionada = null;
		// The add dialog is built on Global.contexto, so this is set again in onResume to point at
		// this activity whenever it comes back to the front.
		Global.contexto = this;
		estaActividad = this;
		TextView titulo = (TextView) findViewById(R.id.listas_textView1);
		// Only these package names change the title colour; any other package keeps the colour
		// from the layout.
		if (getPackageName().equals("com.norlanor"))
			titulo.setTextColor(Color.parseColor("#9A0B0B")); // Tetuan
		if (getPackageName().equals("com.motrilplus")|| getPackageName().equals("com.motrilsa"))
			titulo.setTextColor(Color.parseColor("#720B78")); // motril
		
		botonAddPlan = (Button)findViewById(R.id.Button1);
        botonAddPlan.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {    
        		final Dialog dialog = new Dialog(Global.contexto);
        		dialog.setContentView(R.layout.add_plan);
        		dialog.setTitle(R.string.Nombre_nuevo_plan);
        		// The field is reassigned for each new dialog, so the dismiss and editor listeners
        		// below read the text box of the dialog that is open.
        		nombreNuevoPlan = (EditText)dialog.findViewById(R.id.nombreNuevoPlan);
        		
        		// The plan is saved on any dismissal with a name typed, not only the Done key.
        		// After a successful insert the list is reloaded from the database and given a
        		// new adapter, because the old adapter still holds the old list.
        		dialog.setOnDismissListener(new DialogInterface.OnDismissListener () {        			 
					public void onDismiss(DialogInterface diaInter) {
						if (nombreNuevoPlan.getText().length()>0) {
							Plan nuevoPlan = new Plan();
							nuevoPlan.nombre = nombreNuevoPlan.getText().toString();
							// The list is reloaded only when insertaPlan returns true; on false
							// the dialog simply closes and the list is left as it was.
							if (DBlugares.insertaPlan(Global.dirBD,nuevoPlan)) {
								planes = DBlugares.obtenerPlanes(Global.dirBD, Global.idioma);
								list = (ListView)findViewById(R.id.list);
								adapter = new Adaptador(estaActividad, TIPO_LISTA.PLANES,planes);		
						        list.setAdapter(adapter);
							}
						}
							
					}
        		});
        		
        		nombreNuevoPlan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Done dismisses the dialog, which triggers the save in the dismiss
                        // listener; returning true consumes the key so nothing else handles it.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
        		// Opens the soft keyboard together with the dialog so the name can be typed at
        		// once.
        		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        		dialog.show();
        		}
        });
        botonEliminar = (Button)findViewById(R.id.Button2);
        botonEliminar.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {    
            	// Entering delete mode: the same planes list gets a PLANESBORRAR adapter, and item
            	// clicks are removed so a tap cannot open a plan.
            	if (!borrando) {
            		borrando = true;
            		botonAddPlan.setVisibility(View.GONE);
            		botonEliminar.setText("  OK  ");
            		list.setOnItemClickListener(null);
					adapter = new Adaptador(estaActividad, TIPO_LISTA.PLANESBORRAR,planes);
            	}
            	else {
            		// Leaving delete mode restores the add button, the label and the same
            		// open-plan click behaviour that onCreate installs.
            		borrando = false;
            		botonAddPlan.setVisibility(View.VISIBLE);
        			botonEliminar.setText(R.string.Eliminar);
        	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		        public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        		        	Global.plan = planes.get(position);
        		        	Intent intent = new Intent();
        		        	intent.setClass(Planes.this, ListaPuntosPlan.class);      		        	
        		        	startActivity(intent);
        		        }        
        	        });
					adapter = new Adaptador(estaActividad, TIPO_LISTA.PLANES,planes);
            	}
            	// A new Adaptador has no effect until it is set, so both branches end here.
            	list.setAdapter(adapter);
            	
            }
        });
		
		planes = DBlugares.obtenerPlanes(Global.dirBD, Global.idioma);
        list = (ListView)findViewById(R.id.list);
		adapter = new Adaptador(this, TIPO_LISTA.PLANES,planes);		
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
	        	// The tapped plan is handed over through Global.plan, not through an intent extra.
	        	Global.plan = planes.get(position);
	        	Intent intent = new Intent();
	        	intent.setClass(Planes.this, ListaPuntosPlan.class);      		        	
	        	startActivity(intent);
	        }        
        });
        
	}

	  @Override
	  public void onResume() {
	    super.onResume();
		// Refreshes the shared context after returning from ListaPuntosPlan, so a later add dialog
		// attaches to this activity.
		Global.contexto = this;
		estaActividad = this;
	  }

}
