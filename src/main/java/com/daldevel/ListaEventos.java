/*
 * Shows the events that run today or later, read through DBlugares, and lets the user narrow them
 * by name, municipality or type, or open a calendar of events. onCreate wires the search field and
 * four mode buttons. listarEventos runs each query and swaps in a new adapter together with the
 * eventos list that item taps read by position. botonListener sets flagBoton, which tells buscar
 * which column the typed text filters. Global flags set by the opener decide whether a tap picks
 * an event, and both a pick and onDestroy reset them.
 */
package com.daldevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import com.daldevel.clases.Adaptador;
import com.daldevel.clases.DBlugares;
import com.daldevel.clases.Evento;
import com.daldevel.clases.TIPO_LISTA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * List of current and coming events, with two roles. When Global.sePermiteSeleccionar is set it
 * is a picker that returns an event through Global.eventoSeleccionado. Otherwise the row arrow
 * opens EventosDetallados.
 */
public class ListaEventos extends Activity
{
    // Range end used when no date bounds the search: every coming event starts before it.
    static final String FECHA_SIN_LIMITE = "9999-12-31";

    ListView list;
    Adaptador adaptador;
    /**
     * Rows now listed. onItemClick indexes this by position, so it must always be replaced
     * together with the adapter, as listarEventos does.
     */
    ArrayList<Evento> eventos = new ArrayList<Evento>();
    Activity estaActividad;
    Button botones[];
    String[] nombresTiposEventos;
    /**
     * Kept in a field so the type dialog's item listener can dismiss it once its query has run.
     */
    AlertDialog alert;
    /**
     * selectedItem is the index tapped in the type dialog and is -1 before a tap. flagBoton holds
     * 1 or 3 only during botonListener's click, which puts it back to 0.
     */
    int flagBoton, selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_eventos);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	    // Set again in onResume so it points at this activity whenever it is on screen; the type
	    // dialog is built with it.
	    Global.contexto = this;
        estaActividad = this;

        TextView titulo = (TextView) findViewById(R.id.listas_textView1);
        titulo.setText(R.string.Eventos);
		// The title colour depends on the package this build runs as; other packages keep the
		// layout's colour.
		if(this.getPackageName().equals("com.norlanor"))
	  		 titulo.setTextColor(Color.parseColor("#9A0B0B"));
		if(this.getPackageName().equals("com.motrilplus")||this.getPackageName().equals("com.motrilsa"))
	  		 titulo.setTextColor(Color.parseColor("#720B78"));

        botonera();

	    final EditText t = (EditText) findViewById(R.id.listas_mod1_textView2);
    	t.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // buscar ignores the view it is given and reads the field by id, so passing t here
                // runs the same search as a button would.
                boolean enterPulsado = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(t.getWindowToken(), 0);
                    buscar(t);
                    enterPulsado = true;
                }
                // Returning true only for the search action marks just that action as handled;
                // other actions keep their default behaviour.
                return enterPulsado;
            }
        });

		list=(ListView)findViewById(R.id.list);
        // Single-choice mode is used only when this list is opened to pick an event.
        if(Global.sePermiteSeleccionar)
        {
  			  list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
                if(Global.sePermiteSeleccionar)
                {
                    // An event whose latitude and longitude are both exactly 0 has no location.
                    if(!Global.sePermiteSeleccionarSinCoordenadas&&eventos.get(position).latitud==0&&eventos.get(position).longitud==0)
                    {
                        // The list stays open, so the user can tap another event that has a
                        // location.
                        Toast toast2 = Toast.makeText( getApplicationContext(), getResources().getString(R.string.Evento_sin_ubicacion), Toast.LENGTH_LONG); 
                        toast2.setGravity( Gravity.CENTER, 0, 0 );
                        toast2.show();
                    }
                    else
                    {
                    	// The caller reads the picked event in its onResume. The flags are
                    	// restored to their defaults before the activity closes.
                        Global.eventoSeleccionado = eventos.get(position);
                        Global.sePermiteBusquedaAvanzada = true;
                        Global.sePermiteSeleccionar = false;
                        Global.sePermiteSeleccionarSinCoordenadas = true;
                        finish();
                    }
                }
  			}  
		});

        // On opening, every event running today or later, with no other filter.
        listarEventos("%", "%", "%");
    }
	
    @Override
    public void onResume()
    {
        super.onResume();

        // Restored on return, because the calendar and other screens overwrite Global.contexto
        // with themselves.
        Global.contexto = this;
        estaActividad = this;
    }

    @Override
    public void onDestroy()
    {  
      super.onDestroy();
      // Leaving by any path restores the same defaults as picking an event.
      Global.sePermiteBusquedaAvanzada = true;
      Global.sePermiteSeleccionar = false;
      Global.sePermiteSeleccionarSinCoordenadas = true;
    }

    /**
     * Lists the events that match the three patterns ("%" matches anything) and end today or
     * later. The arguments follow the placeholders of Global.sqlEventos: language, activity
     * type, municipality name, event name, range end, range start.
     */
    void listarEventos(String tipo, String municipio, String nombre)
    {
        // Today's date in the same yyyy-MM-dd form as FECHA_SIN_LIMITE. Locale.US keeps the digits
        // ASCII whatever the device language.
        String hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // With FECHA_SIN_LIMITE as range end and today as range start, an event that ends today
        // still counts. The calendar instead passes a single day as both bounds.
        String[] b = { Global.idioma, tipo, municipio, nombre, FECHA_SIN_LIMITE, hoy };
        // eventos is reassigned before the new adapter is set, so taps and rows always refer to
        // the same list.
        eventos = DBlugares.obtenerEventos(Global.dirBD, Global.sqlEventos, b);
        adaptador = new Adaptador(estaActividad, TIPO_LISTA.EVENTOS, eventos);
        list.setAdapter(adaptador);
    }

    // Si pulsamos buscar
    public void buscar(View view)
    {
        EditText t = (EditText) findViewById(R.id.listas_mod1_textView2);
        // The typed text is wrapped in % so it matches anywhere. Empty text gives "%%", which
        // matches every row.
        String patron = "%" + t.getText().toString() + "%";
        // flagBoton 0 searches by event name and 2 by municipality name. Types are chosen in a
        // dialog instead (1).
        switch(flagBoton)
        {
            case 0:
                listarEventos("%", "%", patron);
                break;
            case 2:
                listarEventos("%", patron, "%");
                break;
        }
    }

    public void botonera()
    {
        String botonId;
        int numId;
        // Four buttons: 0 name search, 1 type dialog, 2 municipality search and 3 calendar,
        // matching the cases in botonListener.
        botones = new Button[4];
        // The buttons are looked up by the names Button2 to Button5. Index i in botones is the
        // flagBoton value for that button.
        for(int i=0;i<4;i++)
        {
            botonId = "Button" + (i+2);
            // The layout must define ids Button2 to Button5; otherwise findViewById gets id 0 and
            // returns null.
            numId = getResources().getIdentifier(botonId, "id", getPackageName());
            botones[i] = (Button) findViewById(numId);
            botones[i].setOnClickListener(botonListener);
        }
        
        // Starts in the same state that case 0 of botonListener sets, but without opening the
        // keyboard.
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
            // If no button id matches, botonPulsado stays 0 and the click is handled as name
            // search.
            int botonPulsado = 0;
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
            // Switching mode always clears the typed text.
            t.setText("");
            switch(flagBoton)
            {
                case 0:
                    t.setHint(R.string.Teclee_parte_nombre);
                    // Clearing and then requesting focus puts the caret back in the field before
                    // asking for the keyboard. SHOW_IMPLICIT marks the request as not made
                    // directly by the user.
                    t.clearFocus();
                    t.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(t, InputMethodManager.SHOW_IMPLICIT);
                    break;
                case 1:
                    t.setHint("");
                    // The dialog lists these names in the same order, so selectedItem indexes this
                    // array.
                    nombresTiposEventos = DBlugares.obtenerTiposEventos(Global.dirBD, Global.idioma);
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(Global.contexto);
                    alt_bld.setIcon(R.drawable.ic_launcher);
                    alt_bld.setTitle(R.string.Elija_tipo_evento);
                    selectedItem = -1;
                    // No item is preselected (-1), so the query runs only when the user taps a
                    // type.
                    alt_bld.setSingleChoiceItems(nombresTiposEventos, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                            	selectedItem=item;
                    	        // The name shown in the dialog is passed through
                    	        // tipoEventoEnSpanish before it is matched against
                    	        // eventos.tipoActividad.
                            	listarEventos("%" + DBlugares.tipoEventoEnSpanish(
                            								Global.dirBD, 
                            								Global.idioma, 
                            								nombresTiposEventos[selectedItem]) + "%",
                            				  "%", "%");
                                // A single-choice list does not close the dialog when tapped, so
                                // it is dismissed here.
                                alert.dismiss();
                            }                  		
                        });
            		// alert must be assigned before show, because the item listener reads the
            		// field when the user taps.
            		alert = alt_bld.create();
            		alert.show();
            		
            		// flagBoton returns to 0 right after the dialog opens, so typing afterwards
            		// searches by name.
                    t.setHint(R.string.Teclee_parte_nombre);
                    flagBoton = 0;
                    break;
                case 2:
                    t.setHint(R.string.Teclee_parte_municipio);
                    t.clearFocus();
                    t.requestFocus();
                    InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.showSoftInput(t, InputMethodManager.SHOW_IMPLICIT);
                    break;
                case 3:
                	// The calendar counts events per day; typing afterwards searches by name.
                    t.setHint(R.string.Teclee_parte_nombre);
                    flagBoton = 0;
                	// Tells the calendar to count events rather than plan points.
                	Global.tipoCalendario = "Eventos";
                	Intent intent = new Intent();
                	intent.setClass(ListaEventos.this, SimpleCalendarViewActivity.class);
                	// The calendar only shows counts and hands nothing back to this list.
                	startActivity(intent);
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

}
