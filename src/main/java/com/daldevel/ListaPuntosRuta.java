/*
 * Lets the user view and edit the ordered points of the route held in Global.rutaGlobal, stored as
 * rows of the puntosRutas table. A point is added by opening the place list or the route list with
 * selection turned on through shared Global flags. When this screen resumes, onResume turns
 * whatever Global.lugarSeleccionado or Global.rutaSeleccionada holds into a new row at the end.
 * Reorder and delete are exclusive modes toggled by their buttons, each swapping the adapter type
 * and hiding the other controls. Every move rewrites secuencia values in the database and reloads
 * the list ordered by secuencia.
 */
package com.daldevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevel.clases.Adaptador;
import com.daldevel.clases.Busqueda;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.PuntoRuta;
import com.daldevel.clases.Ruta;
import com.daldevel.clases.TIPO_LISTA;

import java.util.ArrayList;

public class ListaPuntosRuta extends Activity
{
	/**
	 * Reorder-mode tap handler, kept in a field so onResume can attach it again after giving the
	 * list its default handler; null outside reorder mode.
	 */
	AdapterView.OnItemClickListener listaListener;
	
	Adaptador adaptador;
	ListView list;
	
	String[] texto;
	
	Button botonAddPuntoRuta, botonEliminar, botonReordenar;
	
	/**
	 * Points of the route in secuencia order. It is replaced by a fresh query after every write
	 * rather than edited in place, so list positions match the stored order.
	 */
	ArrayList<PuntoRuta> puntosRuta=new ArrayList<PuntoRuta>();
	/**
	 * Route this screen was opened for, copied from Global.rutaGlobal in onCreate and written back
	 * in onResume, so the rest of this activity keeps editing the same route after other screens
	 * change the shared value.
	 */
	Ruta rutaPersistente=new Ruta();
	
	Activity estaActividad;
	
	/**
	 * Each mode hides the other's button while on, so at most one of these flags is true.
	 */
	boolean borrando=false, reordenando=false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_puntosplan);
        Global.contexto=this;
        estaActividad=this;
        rutaPersistente=Global.rutaGlobal;
        
        TextView titulo=(TextView)findViewById(R.id.listas_textView1);
        // Certain package names get their own title colour; any other package keeps the colour
        // from the layout.
        if(getPackageName().equals("com.norlanor")) titulo.setTextColor(Color.parseColor("#9A0B0B"));
        if(getPackageName().equals("com.motrilplus")||getPackageName().equals("com.motrilsa")) titulo.setTextColor(Color.parseColor("#720B78"));
		
        LinearLayout wrapperButton1=(LinearLayout)findViewById(R.id.WrapperButton1);
        // The first button slot of this layout is not used here.
        wrapperButton1.setVisibility(View.GONE);
        
        botonReordenar=(Button)findViewById(R.id.Button2);
        botonReordenar.setText(R.string.Reordenar);
        botonReordenar.setOnClickListener(new View.OnClickListener()
        	{
				@Override
				public void onClick(View v)
				{
					// Entering reorder mode hides add and delete so that only OK can leave it.
					if(!reordenando)
					{
						reordenando=true;
						
						botonAddPuntoRuta.setVisibility(View.GONE);
						botonEliminar.setVisibility(View.GONE);
						
						botonReordenar.setText("  OK  ");
						
						listaListener=new AdapterView.OnItemClickListener()
				        	{
								@Override
								public void onItemClick(AdapterView<?> parent, View v, int position, long id)
								{
									// Position and point are captured at tap time. The move
									// buttons then read the list field, which still holds the same
									// order until they reload it.
									final int thePosition=position;
									final PuntoRuta puntoSeleccionado = puntosRuta.get(position);
									
									final Dialog dialog=new Dialog(Global.contexto);
									dialog.setContentView(R.layout.reordenar_puntos_ruta);
									dialog.setTitle(R.string.Mover);
									
									Button botonAlPrincipio=(Button)dialog.findViewById(R.id.Button1);
									botonAlPrincipio.setOnClickListener(new View.OnClickListener()
								        {
											@Override
											public void onClick(View arg0)
											{
												dialog.dismiss();
												
												// Move to front: the point takes secuencia 1 and
												// each point above it shifts down by one. With
												// secuencias 1,2,3,4 and position 2 tapped, it gets
												// 1 and positions 0 and 1 get 2 and 3, giving 1 to 4
												// again; this keeps the order gap-free only if the
												// stored values run consecutively from 1.
												DBlugares.actualizaPuntoRuta(Global.dirBD, puntoSeleccionado, 1);
												
												PuntoRuta p=new PuntoRuta();
												for(int i=0;i<thePosition;i++)
												{
													p=puntosRuta.get(i); 
													DBlugares.actualizaPuntoRuta(Global.dirBD, p, p.secuencia+1);
												}
												
												String[] b={String.valueOf(Global.rutaGlobal.clave)};
												// Reload in stored order and rebuild the adapter so
												// the next tap's position indexes the new order.
												puntosRuta=DBlugares.obtenerPuntosRuta(Global.dirBD, "SELECT * FROM puntosRutas WHERE claveRuta=? ORDER BY secuencia", b);
												
												adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSRUTAREORDENAR, puntosRuta);
												list.setAdapter(adaptador);
												
											}
								        });
									
									Button botonSubir=(Button)dialog.findViewById(R.id.Button2);
									botonSubir.setOnClickListener(new View.OnClickListener()
								        {
											@Override
											public void onClick(View arg0)
											{
												dialog.dismiss();
												
												// Move up: the point and the one just above it swap
												// secuencia values, so 3 and 2 become 2 and 3.
												// Position 0 never gets here because this button is
												// disabled for it below.
												DBlugares.actualizaPuntoRuta(Global.dirBD, puntoSeleccionado, puntosRuta.get(thePosition-1).secuencia);
												DBlugares.actualizaPuntoRuta(Global.dirBD, puntosRuta.get(thePosition-1), puntoSeleccionado.secuencia);
												
												String[] b={String.valueOf(Global.rutaGlobal.clave)};
												puntosRuta=DBlugares.obtenerPuntosRuta(Global.dirBD, "SELECT * FROM puntosRutas WHERE claveRuta=? ORDER BY secuencia", b);
												
												adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSRUTAREORDENAR, puntosRuta);
												list.setAdapter(adaptador);
											}
								        });
									
									Button botonBajar=(Button)dialog.findViewById(R.id.Button3);
									botonBajar.setOnClickListener(new View.OnClickListener()
								        {
											@Override
											public void onClick(View arg0)
											{
												dialog.dismiss();
												
												// Move down mirrors move up with the point just
												// below. The last position has this button disabled,
												// so get(thePosition+1) stays in range.
												DBlugares.actualizaPuntoRuta(Global.dirBD, puntoSeleccionado, puntosRuta.get(thePosition+1).secuencia);
												DBlugares.actualizaPuntoRuta(Global.dirBD, puntosRuta.get(thePosition+1), puntoSeleccionado.secuencia);
												
												String[] b={String.valueOf(Global.rutaGlobal.clave)};
												puntosRuta=DBlugares.obtenerPuntosRuta(Global.dirBD, "SELECT * FROM puntosRutas WHERE claveRuta=? ORDER BY secuencia", b);
												
												adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSRUTAREORDENAR, puntosRuta);
												list.setAdapter(adaptador);
											}
								        });
									
									Button botonAlFinal=(Button)dialog.findViewById(R.id.Button4);
									botonAlFinal.setOnClickListener(new View.OnClickListener()
								        {
											@Override
											public void onClick(View arg0)
											{
												dialog.dismiss();
												
												// Move to end: the point takes the last point's
												// secuencia and every point after it drops by one.
												// With 1,2,3,4 and position 1 tapped, it gets 4
												// while positions 2 and 3 become 2 and 3.
												DBlugares.actualizaPuntoRuta(Global.dirBD, puntoSeleccionado, puntosRuta.get(puntosRuta.size()-1).secuencia);
												
												PuntoRuta p=new PuntoRuta();
												for(int i=thePosition+1;i<puntosRuta.size();i++)
												{
													p=puntosRuta.get(i);
													DBlugares.actualizaPuntoRuta(Global.dirBD, p, p.secuencia-1);
												}
												
												String[] b={String.valueOf(Global.rutaGlobal.clave)};
												puntosRuta=DBlugares.obtenerPuntosRuta(Global.dirBD, "SELECT * FROM puntosRutas WHERE claveRuta=? ORDER BY secuencia", b);
												
												adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSRUTAREORDENAR, puntosRuta);
												list.setAdapter(adaptador);
											}
								        });
									
									// Disabling the end buttons keeps the index lookups above in
									// range; a route with one point gets all four disabled.
									if(position==0)
									{
										botonAlPrincipio.setEnabled(false);
										botonSubir.setEnabled(false);
									}
									if(position==puntosRuta.size()-1)
									{
										botonAlFinal.setEnabled(false);
										botonBajar.setEnabled(false);
									}
									
									dialog.show();
									
								}
							};
						list.setOnItemClickListener(listaListener);
				
						adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSRUTAREORDENAR, puntosRuta);
					}
					else
					{
						reordenando=false;
						
						botonAddPuntoRuta.setVisibility(View.VISIBLE);
						botonEliminar.setVisibility(View.VISIBLE);
						
						botonReordenar.setText(R.string.Reordenar);
						
						// Leaving reorder mode drops the handler so onResume does not attach it
						// again.
						listaListener=null;
						list.setOnItemClickListener(listaListener);
						
						adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSRUTA, puntosRuta);
					}
					
					// Both branches only build the adapter; it is set here for whichever mode was
					// chosen.
					list.setAdapter(adaptador);
				}
        	});
        
        botonAddPuntoRuta=(Button)findViewById(R.id.Button3);
        botonAddPuntoRuta.setOnClickListener(new View.OnClickListener()
        	{
				@Override
				public void onClick(View v)
				{
			        // The dialog is built on Global.contexto, which onCreate and onResume point at
			        // this activity.
			        final Dialog dialog=new Dialog(Global.contexto);
			        dialog.setContentView(R.layout.add_punto_plan);
			        dialog.setTitle(R.string.Que_aniade_a_ruta);
			     
			        Button botonAddLugar=(Button)dialog.findViewById(R.id.Button1);
			        botonAddLugar.setOnClickListener(new View.OnClickListener()
				        {
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
								
								// These shared flags tell the next screen to let the user pick a
								// single item without advanced search; only the route picker below
								// also accepts items without coordinates.
								Global.sePermiteBusquedaAvanzada=false;
								Global.sePermiteSeleccionar=true;
								Global.sePermiteSeleccionarSinCoordenadas=false;
								
								Global.busqueda=new Busqueda();
								Global.busqueda.setTipoCentro(4);
								
								Intent intent=new Intent();
			            		intent.setClass(ListaPuntosRuta.this, ListaLugares.class);
						        startActivity(intent);
								
							}
						});
			        
			        Button botonAddEvento=(Button)dialog.findViewById(R.id.Button2);
			        // Events cannot be added to a route from this dialog.
			        botonAddEvento.setVisibility(View.GONE);
			        
			        Button botonAddRuta=(Button)dialog.findViewById(R.id.Button3);
			        botonAddRuta.setOnClickListener(new View.OnClickListener()
				        {
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
								
								Global.sePermiteBusquedaAvanzada=false;
								Global.sePermiteSeleccionar=true;
								Global.sePermiteSeleccionarSinCoordenadas=true;
								
								Intent intent=new Intent();
			            		// Opened with selection on, the route list stores the tapped route
			            		// in Global.rutaSeleccionada and finishes, which brings control
			            		// back to onResume here.
			            		intent.setClass(ListaPuntosRuta.this, ListaRutas.class);
						        startActivity(intent);
								
							}
						});
			        
			        dialog.show();
				}
        	});

        botonEliminar=(Button)findViewById(R.id.Button4);
		botonEliminar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Delete mode only changes the adapter type and hides the add and reorder
					// buttons until OK is pressed.
					if(!borrando)
					{
						borrando=true;
						
						botonAddPuntoRuta.setVisibility(View.GONE);
						
						botonReordenar.setVisibility(View.GONE);
						
						botonEliminar.setText("  OK  ");
						
						adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSRUTABORRAR, puntosRuta);
					}
					else
					{
						borrando=false;
						
						botonAddPuntoRuta.setVisibility(View.VISIBLE);
						
						botonReordenar.setVisibility(View.VISIBLE);
						
						botonEliminar.setText(R.string.Eliminar);
						
						adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSRUTA, puntosRuta);
					}
					
					list.setAdapter(adaptador);
				}
			});
	}

	/**
	 * Runs after onCreate and on every return from the pickers, so new points are inserted and the
	 * list is loaded here.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		Global.contexto=this;
		
		estaActividad=this;
		
		Global.rutaGlobal=rutaPersistente;
		
		PuntoRuta nuevoPuntoRuta;
		
		// A place picked in the place list becomes a point with tipoPunto 1, appended after the
		// last loaded point: a last secuencia of 5 gives 6, and an empty route starts at 1.
		// Clearing the global afterwards stops the same place being added again on the next
		// resume.
		if(Global.lugarSeleccionado!=null)
		{
			nuevoPuntoRuta=new PuntoRuta();
			nuevoPuntoRuta.claveRuta=Global.rutaGlobal.clave;
			nuevoPuntoRuta.tipoPunto=1;
			nuevoPuntoRuta.clavePunto=Global.lugarSeleccionado.getClave();
			if(puntosRuta.size()>0)
			{
				nuevoPuntoRuta.secuencia=puntosRuta.get(puntosRuta.size()-1).secuencia+1;
			}
			else
			{
				nuevoPuntoRuta.secuencia=1;
			}
			DBlugares.insertaPuntoRuta(Global.dirBD, nuevoPuntoRuta);
			Global.lugarSeleccionado=null;
		}
		
		// A picked route is added the same way, with tipoPunto 3 and the route's clave as
		// clavePunto.
		if(Global.rutaSeleccionada!=null)
		{
			nuevoPuntoRuta=new PuntoRuta();
			nuevoPuntoRuta.claveRuta=Global.rutaGlobal.clave;
			nuevoPuntoRuta.tipoPunto=3;
			nuevoPuntoRuta.clavePunto=Global.rutaSeleccionada.clave;
			if(puntosRuta.size()>0)
			{
				nuevoPuntoRuta.secuencia=puntosRuta.get(puntosRuta.size()-1).secuencia+1;
			}
			else
			{
				nuevoPuntoRuta.secuencia=1;
			}
			DBlugares.insertaPuntoRuta(Global.dirBD, nuevoPuntoRuta);
			Global.rutaSeleccionada=null;
		}
		
		
		// The query runs after the inserts so the list includes the new points.
		String[] b={String.valueOf(Global.rutaGlobal.clave)};
		puntosRuta=DBlugares.obtenerPuntosRuta(Global.dirBD, "SELECT * FROM puntosRutas WHERE claveRuta=? ORDER BY secuencia", b);
		
		// The adapter follows the mode, which a pause and resume leave on.
		adaptador=new Adaptador(this, reordenando ? TIPO_LISTA.PUNTOSRUTAREORDENAR : (borrando ? TIPO_LISTA.PUNTOSRUTABORRAR : TIPO_LISTA.PUNTOSRUTA), puntosRuta);
		
		// The list view is looked up here, and the button handlers that use it only run after
		// onResume has set it.
		list=(ListView)findViewById(R.id.list);
		list.setAdapter(adaptador);
		// No-op handler: in normal and delete mode tapping a point does nothing. Reorder mode keeps
		// its own handler, set again below.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		        {
		        	
		        }
			});
		if(reordenando) list.setOnItemClickListener(listaListener);
	}

}
