/*
 * Shows and edits the dated points of the current plan in Global.plan, reading them from the
 * database at Global.dirBD sorted by end time. Points are added by starting the place, event or
 * route list screens; on return, onResume turns whatever selection was left in Global into a new
 * undated point, saves it and reloads the list. Tapping a point opens a date, time and duration
 * dialog, and dismissing it writes the start and end back. The change-date button shifts every
 * fully dated point by one interval, and the delete button toggles a mode with a different adapter
 * and no item clicks.
 */
package com.daldevel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.daldevel.clases.Adaptador;
import com.daldevel.clases.Busqueda;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.PuntoPlan;
import com.daldevel.clases.TIPO_LISTA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ListaPuntosPlan
extends Activity
{
	/**
	 * Rebuilt on every reload and on each delete-mode toggle; onDateSet only notifies it because
	 * it edits the same point objects in place.
	 */
	Adaptador adaptador; 
	/**
	 * Replaced, not refilled, on each reload, so list positions from the click listener index into
	 * the newest query result.
	 */
	ArrayList<PuntoPlan> puntosPlan = new ArrayList<PuntoPlan>();
	ListView list;
	AdapterView.OnItemClickListener listaListener;
	String[] texto;
    String[] etiquetasDuracion;
    /**
     * Durations in milliseconds, matched by index to etiquetasDuracion, so the spinner position
     * picks the value; kept ascending because binarySearch needs sorted input.
     */
    long[] valoresDuracion; 
    Spinner spinnerDuracion;
	/**
	 * True while delete mode is on; onResume reads it to choose the adapter type and the click
	 * listener.
	 */
	boolean borrando=false;
	Button botonCambiarFecha;
	Button botonCalendario;
	Button botonAddPuntoPlan;
	Button botonEliminar;
	/**
	 * Point being edited in the date dialog, shared by the click listener and the dismiss listener
	 * that saves it.
	 */
	PuntoPlan punto;
	/**
	 * Kept as fields so the dismiss listener can read the picker values as the dialog closes.
	 */
	DatePicker dP;
	TimePicker tP;
	Activity estaActividad;
	
	@Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        // cargamos el layout
        setContentView( R.layout.activity_lista_puntosplan );

        // Dialogs in this class are built on Global.contexto, so it must point at this activity
        // before any button is pressed.
        Global.contexto=this;
        this.estaActividad=this;
        
        TextView titulo=(TextView)findViewById( R.id.listas_textView1 );

        // Title colour depends on the application package name, so builds under those packages get
        // their own colour.
        if (getPackageName().equals("com.norlanor"))              
        	titulo.setTextColor(Color.parseColor("#9A0B0B"));
        if (getPackageName().equals("com.motrilplus")||getPackageName().equals("com.motrilsa"))              
        titulo.setTextColor(Color.parseColor("#720B78"));
        
        etiquetasDuracion=new String[]{getString(R.string.quince_minutos), getString(R.string.treinta_minutos), getString(R.string.cuarentaycinco_minutos), getString(R.string.una_hora), getString(R.string.noventa_minutos), getString(R.string.dos_horas), getString(R.string.tres_horas), getString(R.string.cuatro_horas), getString(R.string.seis_horas), getString(R.string.ocho_horas), getString(R.string.doce_horas), getString(R.string.dieciocho_horas), getString(R.string.veinticuatro_horas), getString(R.string.dos_dias), getString(R.string.tres_dias), getString(R.string.cuatro_dias), getString(R.string.cinco_dias)};
        // Each product stays within int range: the largest, five days, is 432,000,000 ms, so the
        // int arithmetic doesn't overflow before widening to long. Index 3 is one hour, the
        // default selection used below.
        valoresDuracion=new long[]{ 15*60*1000, 30*60*1000, 45*60*1000, 60*60*1000, 90*60*1000, 120*60*1000, 180*60*1000, 240*60*1000, 360*60*1000, 480*60*1000, 720*60*1000, 1080*60*1000, 24*60*60*1000, 2*24*60*60*1000, 3*24*60*60*1000, 4*24*60*60*1000, 5*24*60*60*1000};
        
        // boton cambiar fecha
        botonCambiarFecha=(Button)findViewById(R.id.Button1);
        botonCambiarFecha.setOnClickListener(new View.OnClickListener(){   
        	public void onClick(View v){
        		// Acts only when the list is non-empty and its last point, in end-time order, has
        		// an end date; otherwise the click does nothing.
        		if (puntosPlan.size()>0)
            		if (puntosPlan.get(puntosPlan.size()-1).hasta!=null) {
            			// Removed first so onCreateDialog takes the reference point from the current list.
            			removeDialog(DATE_DIALOG_ID);
            			showDialog(DATE_DIALOG_ID);
            		}
        		
        	}
        });

        // boton calendario
        botonCalendario=(Button)findViewById(R.id.Button2);
        botonCalendario.setOnClickListener(new View.OnClickListener(){   
        	public void onClick(View v){
        		// Tells the calendar screen, through shared state, which kind of data to show.
        		Global.tipoCalendario="PuntosPlan";
        		
        		Intent intent=new Intent();
                intent.setClass(ListaPuntosPlan.this, SimpleCalendarViewActivity.class);
                startActivity(intent);
        	}
        });
        
        // boton añadir
        botonAddPuntoPlan=(Button)findViewById(R.id.Button3);
        botonAddPuntoPlan.setOnClickListener(new View.OnClickListener(){   
        	public void onClick(View v){
        	    // Each of the chooser's three buttons closes it before starting a list screen, so
        	    // it isn't left open on return.
        	    final Dialog dialog = new Dialog(Global.contexto);         
        	    dialog.setContentView(R.layout.add_punto_plan);
        	    dialog.setTitle(R.string.Que_aniade_a_plan);

        	    // lugar
        	    Button botonAddLugar=(Button)dialog.findViewById(R.id.Button1); 
        	    botonAddLugar.setOnClickListener(new View.OnClickListener(){   
        	    	public void onClick(View v){
        	    		dialog.dismiss();
        	    		// The three flags are set the same way for places, events and routes; only
        	    		// the place path also replaces Global.busqueda with a new search.
        	    		Global.sePermiteBusquedaAvanzada=false;
        	    		Global.sePermiteSeleccionar=true;
        	    		Global.sePermiteSeleccionarSinCoordenadas=true;
        	    		Global.busqueda=new Busqueda();
        	    		Global.busqueda.setTipoCentro(4);
        	    		Intent intent=new Intent();
        	            intent.setClass(ListaPuntosPlan.this, ListaLugares.class);
        	            startActivity(intent);
        	    	}
        	    });

        	    // evento
        	    Button botonAddEvento=(Button)dialog.findViewById(R.id.Button2); 
        	    botonAddEvento.setOnClickListener(new View.OnClickListener(){   
        	    	public void onClick(View v){
        	    		dialog.dismiss();
        	    		Global.sePermiteBusquedaAvanzada=false;
        	    		Global.sePermiteSeleccionar=true;
        	    		Global.sePermiteSeleccionarSinCoordenadas=true;
        	    		Intent intent=new Intent();
        	            intent.setClass(ListaPuntosPlan.this, ListaEventos.class);
        	            startActivity(intent);
        	    	}
        	    });

        	    // rutas
        	    Button botonAddRuta=(Button)dialog.findViewById(R.id.Button3); 
        	    botonAddRuta.setOnClickListener(new View.OnClickListener(){   
        	    	public void onClick(View v){
        	    		dialog.dismiss();
        	    		Global.sePermiteBusquedaAvanzada=false;
        	    		Global.sePermiteSeleccionar=true;
        	    		Global.sePermiteSeleccionarSinCoordenadas=true;
        	    		Intent intent=new Intent();
        	            intent.setClass(ListaPuntosPlan.this, ListaRutas.class);
        	            startActivity(intent);
        	    	}
        	    });
        	    dialog.show();
        	}
        });
        

        // boton eliminar
        botonEliminar=(Button)findViewById(R.id.Button4);
        botonEliminar.setOnClickListener(new View.OnClickListener(){   
        	public void onClick(View v){
        		if (!borrando)
        		{
	        		// Entering delete mode hides the other actions and removes the item click
	        		// listener so taps can't open the date dialog; the list gets a delete-type
	        		// adapter over the same points.
	        		borrando=true;
	        		botonCambiarFecha.setVisibility(View.GONE);
	        	    botonCalendario.setVisibility(View.GONE);
	        	    botonAddPuntoPlan.setVisibility(View.GONE);
	        	    botonEliminar.setText("  OK  ");
	        		list.setOnItemClickListener(null);
	        		adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSPLANBORRAR, puntosPlan);
        		}
        		else
        		{
        			// Leaving delete mode restores the buttons and the date-editing click
        			// listener.
        			borrando=false;
        			botonCambiarFecha.setVisibility(View.VISIBLE);
            	    botonCalendario.setVisibility(View.VISIBLE);
            	    botonAddPuntoPlan.setVisibility(View.VISIBLE);
            	    botonEliminar.setText("Eliminar");
        			list.setOnItemClickListener(cambiaFechasPuntoPlan);
            		adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSPLAN, puntosPlan);
        		}
        		// Both branches create a new adapter, so it must be set on the list here for the
        		// change to show.
        		list.setAdapter(adaptador);
        	}
        });
        
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reset on every resume because dialogs built later use Global.contexto.
        Global.contexto=this;
        this.estaActividad=this;

    	// Each pending selection left in Global becomes a new point with no start or end, coded 1
    	// for a place, 4 for an event and 3 for a route. It is cleared after saving so a later
    	// resume doesn't insert it again.
    	if (Global.lugarSeleccionado!=null)
    	{
    		PuntoPlan puntoSeleccionado=new PuntoPlan();
    		puntoSeleccionado.clavePlan=Global.plan.clave;
    		puntoSeleccionado.tipoPunto=1;
    		puntoSeleccionado.clavePunto=Global.lugarSeleccionado.getClave();
    		puntoSeleccionado.desde=null;
    		puntoSeleccionado.hasta=null;
    		DBlugares.insertaPuntoPlan(Global.dirBD, puntoSeleccionado);
    		Global.lugarSeleccionado=null;
    	}
    	
    	if (Global.eventoSeleccionado!=null)
    	{
    		PuntoPlan puntoSeleccionado=new PuntoPlan();
    		puntoSeleccionado.clavePlan=Global.plan.clave;
    		puntoSeleccionado.tipoPunto=4;
    		puntoSeleccionado.clavePunto=Global.eventoSeleccionado.clave;
    		puntoSeleccionado.desde=null;
    		puntoSeleccionado.hasta=null;
    		DBlugares.insertaPuntoPlan(Global.dirBD, puntoSeleccionado);
    		Global.eventoSeleccionado=null;
    	}
    	
    	if (Global.rutaSeleccionada!=null)
    	{
    		PuntoPlan puntoSeleccionado=new PuntoPlan();
    		puntoSeleccionado.clavePlan=Global.plan.clave;
    		puntoSeleccionado.tipoPunto=3;
    		puntoSeleccionado.clavePunto=Global.rutaSeleccionada.clave;
    		puntoSeleccionado.desde=null;
    		puntoSeleccionado.hasta=null;
    		DBlugares.insertaPuntoPlan(Global.dirBD, puntoSeleccionado);
    		Global.rutaSeleccionada=null;
    	}
    	
    	// The query runs after the inserts, so any point just added appears in the reloaded list.
    	String[] b={String.valueOf(Global.plan.clave)};
    	puntosPlan=DBlugares.obtenerPuntosPlan(Global.dirBD, "SELECT * FROM puntosPlanes WHERE clavePlan=? ORDER BY hasta", b);
    	// Delete mode, which a pause and resume leave on, keeps its adapter and no item clicks.
    	adaptador=new Adaptador(this, borrando ? TIPO_LISTA.PUNTOSPLANBORRAR : TIPO_LISTA.PUNTOSPLAN, puntosPlan);
    	list=(ListView)findViewById(R.id.list);
        list.setAdapter(adaptador);
        list.setOnItemClickListener(borrando ? null : cambiaFechasPuntoPlan);
    }    

	// Valores para generar el dialogo de elegir fecha
    private int mYear;
    /**
     * Year as returned by Date.getYear, that is minus 1900; the month is zero-based, matching
     * DatePickerDialog.
     */
    private int mMonth;
    private int mDay;
	
    static final int DATE_DIALOG_ID = 0;
    
    @Override
    protected Dialog onCreateDialog( int id )
    {
        // Null is returned for any id other than DATE_DIALOG_ID.
        DatePickerDialog dialogoFecha=null;
        
        switch( id ) 
        {
        	case DATE_DIALOG_ID:          
            // Takes the first point with a start date, in end-time order; if none has one,
            // primerPunto keeps its previous value.
            for (PuntoPlan p:puntosPlan)
            	if (p.desde!=null)
            	{
            		primerPunto=p;
            		break;
            	}
            
            mYear=primerPunto.desde.getYear();
            mMonth=primerPunto.desde.getMonth();
            mDay=primerPunto.desde.getDate();

            // Date.getYear counts from 1900, so 1900 is added back; month and day pass through
            // unchanged since both APIs use a zero-based month.
            dialogoFecha = new DatePickerDialog
            (
                this, 
                mDateSetListener, 
                mYear+1900, 
                mMonth, 
                mDay
            );
            dialogoFecha.setMessage(this.getResources().getString( R.string.Elija_fecha_inicial_plan));
            break;

            default:
            dialogoFecha = null;
            break;

        }
		return dialogoFecha;
    }

	/**
	 * Set by onCreateDialog, on every use of the change-date button, to the first point with a
	 * start date, in hasta order. It is the reference for the whole-plan shift.
	 */
	PuntoPlan primerPunto=new PuntoPlan();
	  
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
        {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;

            // The new date starts at midnight; the next lines copy the reference point's time of
            // day, so only whole days separate the two.
            Date fecha=new Date(mYear-1900, mMonth, mDay);
            if (fecha!=null)
            {
            	// se desplazan todos los puntos el mismo intervalo que el primero
            	Date fechaAnterior=primerPunto.desde;
	            fecha.setHours(fechaAnterior.getHours());
	            fecha.setMinutes(fechaAnterior.getMinutes());
	            fecha.setSeconds(fechaAnterior.getSeconds());
	            // Example: the reference starts 10 May 09:30 and 12 May is picked, so intervalo is
	            // 172,800,000 ms; a point from 10 May 14:00 to 15:00 moves to 12 May 14:00 to
	            // 15:00.
	            long intervalo=fecha.getTime()-fechaAnterior.getTime();
	            for (PuntoPlan p:puntosPlan)
	            {
	            	// Points lacking either date are skipped and stay undated; each shifted point
	            	// is saved one by one.
	            	if (p.desde!=null && p.hasta!=null)
	            	{
		            	p.desde.setTime(p.desde.getTime()+intervalo);
		            	p.hasta.setTime(p.hasta.getTime()+intervalo);
		            	DBlugares.actualizaPuntoPlan(Global.dirBD, p);
	            	}
	            }
				// Every dated point moves by the same interval, so their relative order holds and
				// the list is refreshed without a new query.
				adaptador.notifyDataSetChanged();
	        }
        }
    };
        
    private android.widget.AdapterView.OnItemClickListener cambiaFechasPuntoPlan=new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView< ? > a, View v, int position, long id)
        {
        	// position indexes puntosPlan, which matches the adapter because both are replaced
        	// together on each reload.
        	punto=puntosPlan.get(position);
            Dialog dialog = new Dialog(Global.contexto);         
            dialog.setContentView(R.layout.fecha_hora);
            dialog.setTitle(R.string.Fecha_de_inicio);

            dP=(DatePicker)dialog.findViewById(R.id.datePicker1);
            tP=(TimePicker)dialog.findViewById(R.id.timePicker1);
            tP.setIs24HourView(true);
            
            ArrayAdapter<String> adaptadorDuracion=new ArrayAdapter<String>(estaActividad, android.R.layout.simple_spinner_item, etiquetasDuracion);

            spinnerDuracion = (Spinner) dialog.findViewById(R.id.spinnerDuracion);
            adaptadorDuracion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDuracion.setAdapter(adaptadorDuracion);
            spinnerDuracion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView< ? > parent, View v, int position, long id) {
                }

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
            });
            
            if (punto.desde!=null)
            {
            	dP.updateDate(punto.desde.getYear()+1900, punto.desde.getMonth(), punto.desde.getDate());
            	tP.setCurrentHour(punto.desde.getHours());
            	tP.setCurrentMinute(punto.desde.getMinutes());
            	
            	// se selecciona la duracion guardada o la siguiente mayor
            	long duracion=punto.hasta.getTime()-punto.desde.getTime();
            	// An exact duration gives its index. Otherwise binarySearch returns minus the
            	// insertion point minus one, and the insertion point is the next longer entry.
            	// Example: 50 minutes, 3,000,000 ms, falls between 45 minutes and one hour,
            	// returns -4 and becomes position 3, one hour.
            	int posicionDuracion=Arrays.binarySearch(valoresDuracion, duracion);
            	if (posicionDuracion<0)
            	{
            		posicionDuracion=-posicionDuracion-1;
                	if (posicionDuracion>valoresDuracion.length)
                		posicionDuracion=valoresDuracion.length;
            	}
            	spinnerDuracion.setSelection(posicionDuracion);
            }
            else
            {
            	// A point with no start is proposed to begin where the last point in the list
            	// ends, with a one-hour duration. If that point has no end, the date picker keeps
            	// its default and the time is the current hour and minute.
            	PuntoPlan ultimoPunto=puntosPlan.get(puntosPlan.size()-1);
            	if (ultimoPunto.hasta!=null)
            	{
                	dP.updateDate(ultimoPunto.hasta.getYear()+1900, ultimoPunto.hasta.getMonth(), ultimoPunto.hasta.getDate());
                	tP.setCurrentHour(ultimoPunto.hasta.getHours());
                	tP.setCurrentMinute(ultimoPunto.hasta.getMinutes());
                	spinnerDuracion.setSelection(3);
            	}
            	else
            	{
                	tP.setCurrentHour(Calendar.getInstance(Locale.getDefault()).get(Calendar.HOUR_OF_DAY));
                	tP.setCurrentMinute(Calendar.getInstance(Locale.getDefault()).get(Calendar.MINUTE));
            		spinnerDuracion.setSelection(3);
            	}	
            }
            
            // Runs on any kind of dismissal, so closing the dialog with back or an outside tap
            // also saves the picked values.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {    
                @Override
				public void onDismiss(DialogInterface diaInter) 
                {
					// A point being dated for the first time gets new Date objects here. Seconds
					// and milliseconds are not reset, so they carry over from the existing value
					// or from the moment of dismissal.
					if (punto.desde==null) punto.desde=new Date();
					if (punto.hasta==null) punto.hasta=new Date();
					// Day 1 until month and year are set, so a day such as 31 can't roll over
					// into the next month on Dates that normalize on every setter.
					punto.desde.setDate(1);
					punto.desde.setMonth(dP.getMonth());
					punto.desde.setYear(dP.getYear()-1900);
					punto.desde.setDate(dP.getDayOfMonth());
					
					punto.desde.setHours(tP.getCurrentHour());
					punto.desde.setMinutes(tP.getCurrentMinute());
					
					// The end is the start plus the selected duration; for example, 14:00 with
					// position 4, 90 minutes or 5,400,000 ms, ends at 15:30.
					punto.hasta.setTime(punto.desde.getTime()+valoresDuracion[spinnerDuracion.getSelectedItemPosition()]);
					
                	// On a successful save the list is queried again because the new end time can
                	// move the point in the end-time order.
                	if (DBlugares.actualizaPuntoPlan(Global.dirBD, punto))
                	{
                    	String[] b={String.valueOf(Global.plan.clave)};
                    	puntosPlan=DBlugares.obtenerPuntosPlan(Global.dirBD, "SELECT * FROM puntosPlanes WHERE clavePlan=? ORDER BY hasta", b);
                    	// Always the normal adapter, since this dialog only opens outside delete
                    	// mode.
                    	adaptador=new Adaptador(estaActividad, TIPO_LISTA.PUNTOSPLAN, puntosPlan);
                    	list.setAdapter(adaptador);
                    	// Finds the edited point again by key and type, as its position may have
                    	// changed. The first match wins, and position 0 is used if none matches.
                    	int posicionPuntoCambiado=0;
                    	for (int i=0;i<puntosPlan.size();i++)
                    	{
                    		PuntoPlan p=puntosPlan.get(i);
                    		if (p.clavePunto==punto.clavePunto && p.tipoPunto==punto.tipoPunto)
                    		{
                    			posicionPuntoCambiado=i;
                    			break;
                    		}
                    	}
                    	list.setSelection(posicionPuntoCambiado);
                	}
                }
            });
            dialog.show();
        }
    };
}
