/*
 * Renders the rows of every list screen with one BaseAdapter: the TIPO_LISTA value given to the
 * constructor decides the screen title, the row layout, which class each element of datos is cast
 * to and what the row's arrow button does. getView hands every row to adaptar, which inflates
 * row_lugares or row_busquedas only when no recycled view is supplied, fills title, text and
 * thumbnail, then wires the arrow either to open a detail activity or to delete the item. Data
 * moves between screens through static Global fields: dirBD and idioma feed the DBlugares queries,
 * and lugarGlobal, eventoGlobal and rutaGlobal are set just before startActivity on
 * Global.contexto. The delete variants remove the row from the database first, and drop it from
 * datos and refresh the list only if that succeeds.
 */
package com.daldevel.clases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.EventosDetallados;
import com.daldevel.Global;
import com.daldevel.LugaresDetallados;
import com.daldevel.R;
import com.daldevel.RutasDetalladas;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows are built by hand in adaptar, one switch branch per list type, so adding a TIPO_LISTA value
 * needs a branch there and possibly in the constructor's title switch.
 */
public class Adaptador extends BaseAdapter {

	private Activity actividad;
	/**
	 * The element class must match tipo: Lugar for LUGARES, Busqueda for BUSQUEDAS, Ruta for
	 * RUTAS, Evento for EVENTOS, Plan for the plan types, PuntoPlan and PuntoRuta for the point
	 * types; any other class fails with a ClassCastException in adaptar. The delete listeners
	 * remove from this same list object, so the caller's list shrinks with it.
	 */
	private ArrayList<?> datos;
	private TIPO_LISTA tipo;
	/**
	 * Inside the anonymous click listeners this names the listener, so they reach the adapter
	 * through this field to call notifyDataSetChanged.
	 */
	Adaptador esteAdaptador=this;

	private LayoutInflater inflater;

	/**
	 * Must be built after the activity's layout is set, because the title cases look up
	 * listas_textView1 at once; PUNTOSPLAN* reads Global.plan and PUNTOSRUTA* reads
	 * Global.rutaGlobal, so those must already hold the current plan or route.
	 */
	public Adaptador(Activity actividad, TIPO_LISTA tipo, ArrayList<?> datos) {
		this.tipo=tipo;
		this.datos = datos;

		this.actividad = actividad;
		inflater = (LayoutInflater) actividad
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Sets the title.
		switch (tipo) {
			// LUGARES, RUTAS and EVENTOS have no case here and leave the title as the layout set
			// it; only the plan-point case tolerates a layout without the title view.
			case BUSQUEDAS:
				TextView mit = (TextView) actividad.findViewById(R.id.listas_textView1);
				mit.setText(R.string.Busquedas);
				break;
			case PLANES:
			case PLANESBORRAR:
				mit = (TextView) actividad.findViewById(R.id.listas_textView1);
				mit.setText(R.string.Planes);
				break;
			case PUNTOSPLAN:
			case PUNTOSPLANBORRAR:
				mit = (TextView) actividad.findViewById(R.id.listas_textView1);
				if (mit != null) {
					mit.setText(Global.plan.nombre);
				}
				break;
			case PUNTOSRUTA:case PUNTOSRUTABORRAR:case PUNTOSRUTAREORDENAR:
				mit = (TextView) actividad.findViewById(R.id.listas_textView1);
				mit.setText(Global.rutaGlobal.nombre);
				break;
		}
	}

	public int getCount() {
		return datos.size();
	}

	/**
	 * Returns the position itself, boxed, not the element in datos.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is passed through so adaptar can reuse it; since one adapter has a single tipo,
	 * a recycled view always comes from the same layout.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		return adaptar(tipo, position, vi);
	}

	private View adaptar(TIPO_LISTA tipo, final int position, View vi) {
		ImageButton boton;
		TextView titulo, texto;
		ImageView thumb_image;
		switch (tipo) {
			case LUGARES:
				if (vi == null) vi = inflater.inflate(R.layout.row_lugares, null);
				titulo = (TextView) vi.findViewById(R.id.titulo);
				texto = (TextView) vi.findViewById(R.id.texto);
				thumb_image = (ImageView) vi.findViewById(R.id.list_image);
				// Every field of a reused row is overwritten below, so a recycled view never shows
				// the previous place's data.
				final Lugar lugar = (Lugar) datos.get(position);
				// Photos are loaded from the database each time the row is bound; the first photo,
				// if present and not null, becomes a 50x50 thumbnail, otherwise an icon is chosen
				// from the place's type key.
				DBlugares.obtenerImagenes(Global.dirBD, lugar);
				if (lugar.getFotos() != null && lugar.getFotos().size() > 0 && lugar.getFotos().get(0) != null) {
					DBlugares.convierteFotoEnImagen(lugar.getFotos().get(0), thumb_image, 50, 50);
				} else {
					thumb_image.setImageResource(imagenParaTipo(lugar.getClaveTipo()));
				}
				titulo.setText(lugar.getNombre());
				// Zero fraction digits round the distance to a whole number, e.g. 1234.6 shows as
				// 1,235 metres in a locale that groups thousands.
				NumberFormat nf = NumberFormat.getInstance();
				nf.setMaximumFractionDigits(0);
				String contenidoTexto = lugar.getTipoNombre();
				if (lugar.getEstaEnNombre() != null) {
					contenidoTexto += actividad.getResources().getString(R.string._en_) + lugar.getEstaEnNombre();
				}
				// A distance of zero or less means none is known, so only the type and enclosing
				// place are shown. Up to 9999 it is shown in metres; from 10000 on it is divided
				// by 1000, so 12345 becomes 12.345 and is shown as 12 kilometres.
				if (lugar.getDistancia() <= 0) {
					texto.setText(contenidoTexto);
				} else {
					if (lugar.getDistancia() <= 9999) {
						texto.setText(contenidoTexto + ","
								+ actividad.getResources().getString(R.string._adistancia_)
								+ nf.format(lugar.getDistancia())
								+ " " + actividad.getResources().getString(R.string.metros));
					} else {
						texto.setText(contenidoTexto + ","
								+ actividad.getResources().getString(R.string._adistancia_)
								+ nf.format(lugar.getDistancia() / (double) 1000)
								+ " " + actividad.getResources().getString(R.string.kilometros));
					}
				}
				// A focusable child inside a ListView row stops the row itself from receiving
				// clicks, so the arrow is made non-focusable in every branch.
				boton = (ImageButton) vi.findViewById(R.id.flecha);
				boton.setFocusable(false);
				boton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The detail screen gets the place through Global.lugarGlobal; the intent
						// carries no extras.
						Global.lugarGlobal = lugar;
						Intent i = new Intent();
						i.setClass(Global.contexto, LugaresDetallados.class);
						Global.contexto.startActivity(i);
					}
				});
				break;
			// Searches show only their sentence text; the arrow is hidden, so no listener is
			// needed.
			case BUSQUEDAS:
				if (vi == null) vi = inflater.inflate(R.layout.row_busquedas, null);
				boton = (ImageButton) vi.findViewById(R.id.flecha);
				boton.setFocusable(false);
				boton.setVisibility(View.GONE);
				final Busqueda op = (Busqueda) datos.get(position);
				TextView sentencia = (TextView) vi.findViewById(R.id.sentencia);
				sentencia.setText(op.getTexto());
				break;
			// Route rows reuse the search layout and show only the name; the arrow keeps its
			// layout defaults and gets no listener here.
			case RUTAS:
				if (vi == null) vi = inflater.inflate(R.layout.row_busquedas, null);
				final Ruta ruta = (Ruta) datos.get(position);
				TextView sentenciaRuta = (TextView) vi.findViewById(R.id.sentencia);
				sentenciaRuta.setText(ruta.nombre);
				break;
			case EVENTOS:
				if (vi == null) vi = inflater.inflate(R.layout.row_lugares, null);
				titulo = (TextView) vi.findViewById(R.id.titulo);
				texto = (TextView) vi.findViewById(R.id.texto);
				thumb_image = (ImageView) vi.findViewById(R.id.list_image);
				final Evento evento = (Evento) datos.get(position);
				// The icon is chosen from the Spanish activity name because imagenParaTipoEvento
				// matches Spanish literals, while the visible text uses getTipoActividad.
				if (evento.foto != null) {
					DBlugares.convierteFotoEnImagen(evento.foto, thumb_image, 50, 50);
				} else {
					thumb_image.setImageResource(imagenParaTipoEvento(evento.getTipoActividadEnSpanish()));
				}
				titulo.setText(evento.nombre);
				contenidoTexto = evento.getTipoActividad();
				if (evento.nombreMunicipio != null) {
					contenidoTexto += actividad.getResources().getString(R.string._en_) + evento.nombreMunicipio;
				}
				// The date pattern comes from a string resource so each language can format it;
				// the row text reads as type, optional municipality, then the range from desde to
				// hasta.
				SimpleDateFormat fdf = new SimpleDateFormat(
						actividad.getResources().getString(R.string.formatoPresentacionFecha),
						Locale.getDefault());
				contenidoTexto += ","
						+ actividad.getResources().getString(R.string._de_) + fdf.format(evento.desde)
						+ actividad.getResources().getString(R.string._a_) + fdf.format(evento.hasta);
				texto.setText(contenidoTexto);
				boton = (ImageButton) vi.findViewById(R.id.flecha);
				boton.setFocusable(false);
				boton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Global.eventoGlobal = evento;
						Intent i = new Intent();
						i.setClass(Global.contexto, EventosDetallados.class);
						Global.contexto.startActivity(i);
					}
				});
				break;
			case PLANES:
			case PLANESBORRAR:
				if (vi == null) vi = inflater.inflate(R.layout.row_busquedas, null);
				// The delete listener is attached for both plan types, but for PLANES the button
				// is hidden below, so only PLANESBORRAR can trigger it.
				final Plan plan = (Plan) datos.get(position);
				sentencia = (TextView) vi.findViewById(R.id.sentencia);
				sentencia.setText(plan.nombre);
				boton = (ImageButton) vi.findViewById(R.id.flecha);
				boton.setFocusable(false);
				boton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// position is the value captured when this row was bound; after a removal
						// notifyDataSetChanged rebinds the rows, so the following rows get
						// listeners with their new positions.
						if(DBlugares.borraPlan(Global.dirBD, (Plan)datos.get(position))) {
							datos.remove(position);
							esteAdaptador.notifyDataSetChanged();
						}
					}
				});
				if (tipo==TIPO_LISTA.PLANES) {
					boton.setVisibility(View.GONE);
				}
				break;
			case PUNTOSPLAN:
			case PUNTOSPLANBORRAR:
				if (vi == null) vi = inflater.inflate(R.layout.row_lugares, null);
				titulo = (TextView) vi.findViewById(R.id.titulo);
				texto = (TextView) vi.findViewById(R.id.texto);
				thumb_image = (ImageView) vi.findViewById(R.id.list_image);
				final PuntoPlan puntoPlan = (PuntoPlan) datos.get(position);
				// A stored thumbnail wins; otherwise the icon depends on the point kind, and a
				// tipoPunto other than 1, 3 or 4 leaves the image view untouched.
				if (puntoPlan.miniatura != null) {
					DBlugares.convierteFotoEnImagen(puntoPlan.miniatura, thumb_image, 50, 50);
				} else {
					// tipoPunto: 1 = lugar, 3 = ruta, 4 = evento
					switch (puntoPlan.tipoPunto) {
						case 1:
							thumb_image.setImageResource(imagenParaTipo(puntoPlan.claveTipo));
							break;
						case 4:
							thumb_image.setImageResource(imagenParaTipoEvento(puntoPlan.tipoLugar));
							break;
						case 3:
							thumb_image.setImageResource(R.drawable.routeicon60x60);
							break;
					}
				}
				titulo.setText(puntoPlan.nombre);
				fdf=new SimpleDateFormat(
						actividad.getResources().getString(R.string.formatoPresentacionFechaHora),
						Locale.getDefault());
				// Only a point with both start and end times shows a range; if either is null the
				// row shows the pulseParaProgramar prompt instead.
				if (puntoPlan.desde!=null && puntoPlan.hasta!=null) {
					contenidoTexto = fdf.format(puntoPlan.desde)
							+ actividad.getResources().getString(R.string._a_)
							+ fdf.format(puntoPlan.hasta);
				} else {
					contenidoTexto = actividad.getResources().getString(R.string.pulseParaProgramar);
				}
				texto.setText(contenidoTexto);
				boton = (ImageButton) vi.findViewById(R.id.flecha);
				// The delete variant swaps the arrow icon for a delete icon but keeps the same
				// button.
				if (tipo==TIPO_LISTA.PUNTOSPLANBORRAR) {
					boton.setImageResource(R.drawable.delete);
				}
				boton.setFocusable(false);
				// In PUNTOSPLAN the arrow reloads the full object from the database by clavePunto
				// and opens its detail screen; the list item itself is not passed on.
				if (tipo==TIPO_LISTA.PUNTOSPLAN) {
					boton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							switch (puntoPlan.tipoPunto) {
								case 1:
									// The two values fill the query's placeholders in order: the
									// language for infoLocalizada.claveIdioma, then the place key
									// for lugares.clave. get(0) needs the query to return at least
									// one place.
									String[] whereArgs = { Global.idioma, String.valueOf(puntoPlan.clavePunto) };
									Global.lugarGlobal = DBlugares.obtenerLugares(
											Global.dirBD,
											"SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.claveTipo=tiposObjeto.clave AND lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.clave=? GROUP BY lugares.clave ORDER BY lugares.claveTipo,infoLocalizada.texto",
											whereArgs).get(0);
									// Images and the remaining details are loaded before the
									// detail activity starts, so it receives a complete Lugar.
									DBlugares.obtenerImagenes(Global.dirBD, Global.lugarGlobal);
									Global.lugarGlobal = DBlugares.completaDetallesDeLugar(Global.dirBD, Global.lugarGlobal);
									Intent i = new Intent();
									i.setClass(Global.contexto, LugaresDetallados.class);
									Global.contexto.startActivity(i);
									break;
								case 4:
									String[] b = { Global.idioma, String.valueOf(puntoPlan.clavePunto) };
									// The event is looked up by its key in the current language;
									// as above, the first result is taken.
									Global.eventoGlobal = DBlugares.obtenerEventos(Global.dirBD, "select eventos.*,texto from eventos, infoLocalizada where municipio=claveObjeto and claveTipoObjeto=1 and claveIdioma=? and claveTipoInformacion=1 AND clave=?", b).get(0);
									i = new Intent();
									i.setClass(Global.contexto, EventosDetallados.class);
									Global.contexto.startActivity(i);
									break;
								case 3:
									Global.rutaGlobal = DBlugares.obtenerRuta(Global.dirBD, Global.idioma, puntoPlan.clavePunto);
									i = new Intent();
									i.setClass(Global.contexto, RutasDetalladas.class);
									Global.contexto.startActivity(i);
									break;
							}
						}
					});
				} else {
					// Reached only for PUNTOSPLANBORRAR: the point is deleted from the database,
					// and only on success removed from the list and the list redrawn.
					boton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if(DBlugares.borraPuntoPlan(Global.dirBD, (PuntoPlan)datos.get(position))) {
								datos.remove(position);
								esteAdaptador.notifyDataSetChanged();
							}
						}
					});
				}
				break;
			case PUNTOSRUTA:
			case PUNTOSRUTABORRAR:
			case PUNTOSRUTAREORDENAR:
				if (vi == null) vi = inflater.inflate(R.layout.row_lugares, null);
				titulo = (TextView) vi.findViewById(R.id.titulo);
				texto = (TextView) vi.findViewById(R.id.texto);
				thumb_image = (ImageView) vi.findViewById(R.id.list_image);
				final PuntoRuta puntoRuta = (PuntoRuta) datos.get(position);
				if (puntoRuta.miniatura != null) {
					DBlugares.convierteFotoEnImagen(puntoRuta.miniatura, thumb_image, 50, 50);
				} else {
					// Route points have only two kinds: 1 for a place, 3 for a route; other values
					// leave the image untouched.
					switch (puntoRuta.tipoPunto) {
						case 1:
							thumb_image.setImageResource(imagenParaTipo(puntoRuta.claveTipo));
							break;
						case 3:
							thumb_image.setImageResource(R.drawable.routeicon60x60);
							break;
					}
				}
				titulo.setText(puntoRuta.nombre);
				// For place points the subtitle needs the place's type name and enclosing place,
				// so the place query and completaDetallesDeLugar run on every bind of such a row.
				if (puntoRuta.tipoPunto==1){
					String[] whereArgs={Global.idioma,String.valueOf(puntoRuta.clavePunto)};
					Lugar l = new Lugar();
					l=DBlugares.obtenerLugares(Global.dirBD,
							"SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.claveTipo=tiposObjeto.clave AND lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.clave=? GROUP BY lugares.clave ORDER BY lugares.claveTipo,infoLocalizada.texto",
							whereArgs).get(0);
					l=DBlugares.completaDetallesDeLugar(Global.dirBD, l);
					contenidoTexto=l.getTipoNombre();
					if (l.getEstaEnNombre()!=null) {
						contenidoTexto+=actividad.getResources().getString(R.string._en_)+l.getEstaEnNombre();
					}
				} else {
					// Nested routes show a fixed route label as subtitle.
					contenidoTexto=actividad.getResources().getString(R.string.ruta);
				}
				texto.setText(contenidoTexto);
				boton = (ImageButton) vi.findViewById(R.id.flecha);
				// Arrow per variant: delete icon for PUNTOSRUTABORRAR, hidden for
				// PUNTOSRUTAREORDENAR, default arrow for PUNTOSRUTA.
				if (tipo==TIPO_LISTA.PUNTOSRUTABORRAR) {
					boton.setImageResource(R.drawable.delete);
				} else {
					if (tipo==TIPO_LISTA.PUNTOSRUTAREORDENAR) {
						boton.setVisibility(View.GONE);
					}
				}
				boton.setFocusable(false);
				// Same navigation as the plan points, limited to places and routes.
				if (tipo==TIPO_LISTA.PUNTOSRUTA) {
					boton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							switch (puntoRuta.tipoPunto) {
								case 1:
									String[] whereArgs = { Global.idioma, String.valueOf(puntoRuta.clavePunto) };
									Global.lugarGlobal = DBlugares.obtenerLugares(
											Global.dirBD,
											"SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.claveTipo=tiposObjeto.clave AND lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.clave=? GROUP BY lugares.clave ORDER BY lugares.claveTipo,infoLocalizada.texto",
											whereArgs).get(0);
									DBlugares.obtenerImagenes(Global.dirBD, Global.lugarGlobal);
									Global.lugarGlobal = DBlugares.completaDetallesDeLugar(Global.dirBD, Global.lugarGlobal);
									Intent i = new Intent();
									i.setClass(Global.contexto, LugaresDetallados.class);
									Global.contexto.startActivity(i);
									break;
								case 3:
									Global.rutaGlobal = DBlugares.obtenerRuta(Global.dirBD, Global.idioma, puntoRuta.clavePunto);
									i = new Intent();
									i.setClass(Global.contexto, RutasDetalladas.class);
									Global.contexto.startActivity(i);
									break;
							}
						}
					});
				} else {
					// PUNTOSRUTAREORDENAR gets no listener, since its button is hidden.
					if (tipo==TIPO_LISTA.PUNTOSRUTABORRAR) {
						boton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (DBlugares.borraPuntoRuta(Global.dirBD, (PuntoRuta) datos.get(position))) {
									datos.remove(position);
									esteAdaptador.notifyDataSetChanged();
								}
							}
						});
					}
				}
				break;
		}
		// Returns the inflated or recycled view after the branch for tipo has filled it.
		return vi;
	}
	
	/**
	 * Maps a place-type key to its list icon; keys not listed, such as 1 or 9, return 0.
	 */
	public int imagenParaTipo(int claveTipo){
		int retorno = 0;
		switch (claveTipo){
			case 2:retorno=R.drawable.maps;
				break;
			case 3:retorno=R.drawable.city;
				break;
			case 4:retorno=R.drawable.castle;
				break;
			case 5:retorno=R.drawable.museum;
				break;
			case 6:retorno=R.drawable.balnearios40x40;
				break;
			case 7:retorno=R.drawable.ignore;
				break;
			case 8:retorno=R.drawable.mylocation;
				break;
			case 10:retorno=R.drawable.bed;
				break;
			case 11:retorno=R.drawable.food;
				break;
			case 12:retorno=R.drawable.travel;
				break;
			case 13:retorno=R.drawable.tools;
				break;
			case 14:retorno=R.drawable.demography;
				break;
			case 15:retorno=R.drawable.tenniscourt;
				break;
			case 16:retorno=R.drawable.newspaper;
				break;
			case 17:retorno=R.drawable.transport;
				break;
			case 18:retorno=R.drawable.info;
				break;
			case 19:retorno=R.drawable.movietrailer;
				break;
			case 20:retorno=R.drawable.painter;
				break;
			case 21:retorno=R.drawable.hiker;
				break;
			case 22:retorno=R.drawable.spas40x40;
				break;
			case 23:retorno=R.drawable.relaxation;
				break;
			case 24:retorno=R.drawable.banios40x40;
				break;
			case 25:retorno=R.drawable.grid2x2;
				break;
			case 26:retorno=R.drawable.espacionatural;
				break;
			case 27:retorno=R.drawable.comercio;
				break;
		}
		return retorno;
	}

	/**
	 * Matches exact, case-sensitive Spanish activity names; any other text falls back to the month
	 * icon, and a null argument throws because equals is called on it. Exposición and Galería de
	 * arte share the same image.
	 */
	public int imagenParaTipoEvento(String tipoActividad){
			int retorno;
			if (tipoActividad.equals("Cine")) retorno=R.drawable.movie;
			else if (tipoActividad.equals("Conciertos")) retorno=R.drawable.musicnotation;
			else if (tipoActividad.equals("Danza")) retorno=R.drawable.fitness;
			else if (tipoActividad.equals("Eventos")) retorno=R.drawable.collapse;
			else if (tipoActividad.equals("Exposición")) retorno=R.drawable.image;
			else if (tipoActividad.equals("Feria")) retorno=R.drawable.feriassilver40x40;
			else if (tipoActividad.equals("Festival")) retorno=R.drawable.festivalsilver40x40;
			else if (tipoActividad.equals("Flamenco")) retorno=R.drawable.violin;
			else if (tipoActividad.equals("Música")) retorno=R.drawable.musicnotes;
			else if (tipoActividad.equals("Teatro")) retorno=R.drawable.theatresymbol;
			else if (tipoActividad.equals("Acto literario")) retorno=R.drawable.booklibrary;
			else if (tipoActividad.equals("Galería de arte")) retorno=R.drawable.image;
			else if (tipoActividad.equals("Evento deportivo")) retorno=R.drawable.soccer;
			else if (tipoActividad.equals("Concurso")) retorno=R.drawable.winner;
			else if (tipoActividad.equals("Toros")) retorno=R.drawable.bull;
			else retorno=R.drawable.month;
			return retorno;
	}
	
}
