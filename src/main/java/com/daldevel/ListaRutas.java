/*
 * Shows all stored routes grouped in an expandable list, and lets the user create a route through
 * a name dialog and switch into a delete mode. The shared Global flags decide what a tap on a
 * route does: with sePermiteSeleccionar on, as ListaPuntosRuta sets it, the route is handed back
 * in Global.rutaSeleccionada and the screen closes; otherwise it is stored in Global.rutaGlobal
 * and RutasDetalladas opens. Every change of data or mode builds a new AdaptadorListaRutas, then
 * reapplies the choice mode and expands each group. onDestroy puts the flags back to their browse
 * defaults.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldevel.clases.AdaptadorListaRutas;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.GrupoRutas;
import com.daldevel.clases.Ruta;

import java.util.ArrayList;

public class ListaRutas extends Activity 
{
	EditText nombreNuevaRuta;
	Button botonAddRuta, botonEliminar;
	
	/**
	 * Groups loaded from the database; child taps index into them by group and child position, so
	 * they must match the adapter currently shown.
	 */
	private ArrayList<GrupoRutas> grupos;
	private ExpandableListView listaExtensible;
	private AdaptadorListaRutas adaptadorListaRutas;
	
	Activity estaActividad;
	
	/**
	 * True while the adapter built with its third argument true is shown.
	 */
	boolean borrando=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_lista_rutas);
		
		Global.contexto=this;
		
		estaActividad=this;
		
		botonAddRuta=(Button)findViewById(R.id.Button1);
		botonAddRuta.setOnClickListener(new View.OnClickListener()
		    {
				@Override
				public void onClick(View v)
				{
			        final Dialog dialog=new Dialog(Global.contexto);
			        dialog.setContentView(R.layout.add_plan);
			        dialog.setTitle(R.string.Nombre_nueva_ruta);
			        
			        nombreNuevaRuta=(EditText)dialog.findViewById(R.id.nombreNuevoPlan);
			        
			        // The route is created when the dialog closes with a name typed, not by a
			        // button. The Done action below only dismisses the dialog.
			        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				        {
							@Override
							public void onDismiss(DialogInterface arg0)
							{
								// An empty name creates nothing. Any close with text typed,
								// including the back key, creates the route.
								if(nombreNuevaRuta.getText().length()>0)
								{
									Ruta nuevaRuta=new Ruta();
									nuevaRuta.nombre=nombreNuevaRuta.getText().toString();
									// The list is reloaded only when the insert reports success.
									// The add button is hidden in delete mode, so the false
									// argument matches the mode in force.
									if(DBlugares.insertaRuta(Global.dirBD, nuevaRuta))
									{
										grupos=DBlugares.obtenerGruposRutas(Global.dirBD);
										adaptadorListaRutas=new AdaptadorListaRutas(estaActividad, grupos, false);
										listaExtensible.setAdapter(adaptadorListaRutas);
										
										// Choice mode and group expansion are reapplied each time
										// a new adapter is set, so every group shows its routes.
										if(Global.sePermiteSeleccionar)
										{
											listaExtensible.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
										}
										for(int i=0;i<grupos.size();i++)
										{
								            listaExtensible.expandGroup(i);
								        }
									}
								}
							}
				        });
			        
			        nombreNuevaRuta.setOnEditorActionListener(new TextView.OnEditorActionListener() 
				        {
				            @Override
				            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				            {
					               boolean handled=false;
					               if(actionId==EditorInfo.IME_ACTION_DONE)
					               {
					            	   dialog.dismiss();
					            	   handled=true;
					               }
					               return handled;
				            }
				        });
			        
			        // Opens the keyboard together with the dialog so the name can be typed at
			        // once.
			        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			        dialog.show();
				}
		    });
		
		botonEliminar=(Button)findViewById(R.id.Button2);
		botonEliminar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(!borrando)
					{
						borrando=true;
						
						botonAddRuta.setVisibility(View.GONE);
						
						botonEliminar.setText("  OK  ");
						
						// With no child handler, taps on routes in delete mode neither pick nor
						// open them.
						listaExtensible.setOnChildClickListener(null);
						
						adaptadorListaRutas=new AdaptadorListaRutas(estaActividad, grupos, true);
						listaExtensible.setAdapter(adaptadorListaRutas);
						
						if(Global.sePermiteSeleccionar)
						{
							listaExtensible.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
						}
						for(int i=0;i<grupos.size();i++)
						{
							listaExtensible.expandGroup(i);
				        }
					}
					else
					{
						borrando=false;
						
						botonAddRuta.setVisibility(View.VISIBLE);
						
						botonEliminar.setText(R.string.Eliminar);
						
						// Leaving delete mode restores the same tap handler that onCreate
						// installs.
						listaExtensible.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
							{
								public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
								{
									if(Global.sePermiteSeleccionar)
									{
										Global.sePermiteBusquedaAvanzada=true;
										Global.sePermiteSeleccionar=false;
										Global.sePermiteSeleccionarSinCoordenadas=true;
										
										Global.rutaSeleccionada=grupos.get(groupPosition).rutas.get(childPosition);
										
										finish();
									}
									else
									{
										Global.rutaGlobal=grupos.get(groupPosition).rutas.get(childPosition);
										
										Intent intent=new Intent();
					            		intent.setClass(ListaRutas.this, RutasDetalladas.class);
					            		startActivity(intent);
									}
									return true;
								}
							});
						
						adaptadorListaRutas=new AdaptadorListaRutas(estaActividad, grupos, false);
						listaExtensible.setAdapter(adaptadorListaRutas);
						
						if(Global.sePermiteSeleccionar)
						{
							listaExtensible.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
						}
						for(int i=0;i<grupos.size();i++)
						{
							listaExtensible.expandGroup(i);
				        }
					}
				}
			});
		
		TextView tituloTV=(TextView)findViewById(R.id.rutasTitulo);
		tituloTV.setText(R.string.Rutas);
		if(getPackageName().equals("com.norlanor")) tituloTV.setTextColor(Color.parseColor("#9A0B0B"));
		if(getPackageName().equals("com.motrilplus")||getPackageName().equals("com.motrilsa")) tituloTV.setTextColor(Color.parseColor("#720B78"));
		
		listaExtensible=(ExpandableListView)findViewById(R.id.ExpList);
		
		// Routes are loaded once here; onResume does not reload them.
		grupos=DBlugares.obtenerGruposRutas(Global.dirBD);
		
		adaptadorListaRutas=new AdaptadorListaRutas(this, grupos, false);
		listaExtensible.setAdapter(adaptadorListaRutas);
		
		if(Global.sePermiteSeleccionar)
		{
			listaExtensible.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
		}
		for(int i=0;i<grupos.size();i++)
		{
            listaExtensible.expandGroup(i);
        }
		
		listaExtensible.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
			{
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
				{
					// Selection mode resets the flags to their browse defaults before finishing,
					// so screens opened later do not start in selection mode;
					// ListaPuntosRuta.onResume then reads rutaSeleccionada.
					if(Global.sePermiteSeleccionar)
					{
						Global.sePermiteBusquedaAvanzada=true;
						Global.sePermiteSeleccionar=false;
						Global.sePermiteSeleccionarSinCoordenadas=true;
						
						Global.rutaSeleccionada=grupos.get(groupPosition).rutas.get(childPosition);
						
						finish();
					}
					else
					{
						// Browse mode makes the tapped route the shared current route that
						// RutasDetalladas shows.
						Global.rutaGlobal=grupos.get(groupPosition).rutas.get(childPosition);
						
						Intent intent=new Intent();
	            		intent.setClass(ListaRutas.this, RutasDetalladas.class);
	            		startActivity(intent);
					}
					// Returning true marks the click as handled.
					return true;
				}
			});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Dialogs here are built on Global.contexto, so it is pointed back at this activity after
		// another screen has run.
		Global.contexto=this;
		
		estaActividad=this;
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Resets the flags even when the user leaves without picking, so the next screen does not
		// start in selection mode.
		Global.sePermiteBusquedaAvanzada=true;
		Global.sePermiteSeleccionar=false;
		Global.sePermiteSeleccionarSinCoordenadas=true;
	}

}
