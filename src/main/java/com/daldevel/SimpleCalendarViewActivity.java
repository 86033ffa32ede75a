/*
 * Shows one month as a grid with a count of items for each day, lets the user step between months,
 * and lets the user tap a day to see its date and count. mes holds the month shown. The arrows
 * move it, and mostrarMes builds a fresh GridCellAdapter, whose constructor asks contarDia for
 * every day's count. contarDia reads Global.tipoCalendario, Global.plan and the query strings in
 * Global, so the caller sets these before opening this screen. Tapping a day only updates the
 * label at the top.
 */
package com.daldevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.clases.DBlugares;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month calendar, weeks starting on Monday. Each day shows how many items fall on it: the points
 * of Global.plan when Global.tipoCalendario is "PuntosPlan", otherwise the running events.
 * Nothing is handed back to the caller.
 */
public class SimpleCalendarViewActivity extends Activity
{
	TextView selectedDayMonthYear, currentMonth;
	ImageView prevMonth, nextMonth;
	GridView calendarView;
	GridCellAdapter adapter;
	/**
	 * First day of the month shown.
	 */
	Calendar mes;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_calendar_view);

		Global.contexto=this;

		mes=Calendar.getInstance();
		// The adapter takes mes as the first of the month to work out blank cells and to count
		// days. Adding whole months to day 1 always lands on day 1 again.
		mes.set(Calendar.DAY_OF_MONTH, 1);

		selectedDayMonthYear=(TextView)findViewById(R.id.selectedDayMonthYear);
		currentMonth=(TextView)findViewById(R.id.currentMonth);
		calendarView=(GridView)findViewById(R.id.calendar);

		prevMonth=(ImageView)findViewById(R.id.prevMonth);
		prevMonth.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					mes.add(Calendar.MONTH, -1);
					mostrarMes();
				}
			});

		nextMonth=(ImageView)findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					mes.add(Calendar.MONTH, 1);
					mostrarMes();
				}
			});

		mostrarMes();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		Global.contexto=this;
	}

	void mostrarMes()
	{
		currentMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mes.getTime()));
		// Building a new adapter is what reruns the per-day counts for the month now shown.
		adapter=new GridCellAdapter(this, mes);
		calendarView.setAdapter(adapter);
	}

	/**
	 * Counts the items of one day, given as "yyyy-MM-dd".
	 */
	int contarDia(String dia)
	{
		// Any other value, "Eventos" included, counts events.
		if(Global.tipoCalendario.equals("PuntosPlan"))
		{
			// Placeholders: plan key, then the day's first and last minute in the
			// "yyyy-MM-dd HH:mm" form plan points are stored in.
			String[] b={String.valueOf(Global.plan.clave), dia+" 00:00", dia+" 23:59"};
			// Only the number of returned rows is used.
			return DBlugares.obtenerPuntosPlan(Global.dirBD, Global.sqlPuntosPlanDelDia, b).size();
		}
		else
		{
			// The day is both range end and range start, so every event running that day counts.
			String[] b={Global.idioma, "%", "%", "%", dia, dia};
			return DBlugares.obtenerEventos(Global.dirBD, Global.sqlEventos, b).size();
		}
	}

	/**
	 * Cells: the seven weekday names, blank cells up to the month's first weekday, then one
	 * cell per day. Day counts are read once, when the month is built.
	 */
	class GridCellAdapter extends BaseAdapter
	{
		/**
		 * Monday-first order, matching the blank-cell count worked out below.
		 */
		final int[] diasSemana={R.string.Lunes, R.string.Martes, R.string.Miercoles, R.string.Jueves, R.string.Viernes, R.string.Sabado, R.string.Domingo};

		private LayoutInflater inflater;
		private Calendar primerDia;
		private int blancos, numeroDias;
		private int[] cuentas;

		GridCellAdapter(Activity actividad, Calendar mes)
		{
			inflater=(LayoutInflater)actividad.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Cloned, so later arrow steps on the activity's mes don't shift this adapter's month
			// or the day taps that clone it.
			primerDia=(Calendar)mes.clone();
			// DAY_OF_WEEK runs from Sunday (1) to Saturday (7); Monday gives no blank cell.
			blancos=(primerDia.get(Calendar.DAY_OF_WEEK)+5)%7;
			// The actual maximum, so February gives 28 or 29.
			numeroDias=primerDia.getActualMaximum(Calendar.DAY_OF_MONTH);

			SimpleDateFormat formatoBD=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar dia=(Calendar)primerDia.clone();
			cuentas=new int[numeroDias];
			// One query per day; cuentas[i] holds day i+1.
			for(int i=0;i<numeroDias;i++)
			{
				cuentas[i]=contarDia(formatoBD.format(dia.getTime()));
				dia.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		public int getCount()
		{
			// For example 7 headers + 2 blanks + 31 days = 40 cells.
			return 7+blancos+numeroDias;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		/**
		 * 0 for the weekday header, 1 for a day or blank cell.
		 */
		@Override
		public int getItemViewType(int position)
		{
			// Two view types keep a header cell from reaching getView as the convertView of a day
			// cell, and the reverse.
			return position<7 ? 0 : 1;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vi=convertView;
			if(position<7)
			{
				// The root of the header layout is itself the TextView.
				if(vi==null) vi=inflater.inflate(R.layout.calendar_header_gridcell, null);
				((TextView)vi).setText(diasSemana[position]);
				return vi;
			}
			if(vi==null) vi=inflater.inflate(R.layout.calendar_day_gridcell, null);
			Button botonDia=(Button)vi.findViewById(R.id.calendar_day_gridcell);
			TextView numero=(TextView)vi.findViewById(R.id.num_events_per_day);
			// With 2 blanks, position 9 is day 1, and positions 7 and 8 give 0 and -1, which are
			// the blank cells.
			final int diaDelMes=position-7-blancos+1;
			if(diaDelMes<1)
			{
				// INVISIBLE keeps the grid slot filled. The listener is cleared because a recycled
				// cell may still carry one from a day.
				vi.setVisibility(View.INVISIBLE);
				botonDia.setOnClickListener(null);
				return vi;
			}
			// Reset because a recycled day cell may have been hidden as a blank.
			vi.setVisibility(View.VISIBLE);
			botonDia.setText(String.valueOf(diaDelMes));
			final int cuenta=cuentas[diaDelMes-1];
			// Days without items show no number.
			numero.setText(cuenta>0 ? String.valueOf(cuenta) : "");
			botonDia.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Cloned from primerDia so that a tap never moves the adapter's own month.
						Calendar dia=(Calendar)primerDia.clone();
						dia.set(Calendar.DAY_OF_MONTH, diaDelMes);
						SimpleDateFormat fdf=new SimpleDateFormat(getResources().getString(R.string.formatoPresentacionFecha), Locale.getDefault());
						selectedDayMonthYear.setText(fdf.format(dia.getTime())+" ("+cuenta+")");
					}
				});
			return vi;
		}
	}
}
