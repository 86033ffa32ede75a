/*
 * Holds the app's SQL text and process-wide state as static members of one Application subclass.
 * Every field is static, so screens share the plan, search, selected items and positions through
 * the class itself, not through the object that getInstance returns. The query strings use ?
 * placeholders that callers must bind in the order each statement names them, and most take a
 * claveIdioma key as their first value. The place queries share one join shape: each lugares row
 * is paired through claveEstaEn with its containing place (alias lug2), and both get their names
 * from infoLocalizada in the same language.
 */
package com.daldevel;

import android.app.Application;
import android.content.Context;

import com.google.android.maps.GeoPoint;
import com.daldevel.clases.Busqueda;
import com.daldevel.clases.Evento;
import com.daldevel.clases.Lugar;
import com.daldevel.clases.Nodo;
import com.daldevel.clases.OpMap;
import com.daldevel.clases.Plan;
import com.daldevel.clases.Ruta;

public class Global extends Application {

	/**
	 * Cached object handed out by getInstance; it stays null until the first call.
	 */
	private static Global global = null; 
	
	/**
	 * Private, so within this class getInstance is the only path that constructs the object.
	 */
	private Global() {
	}
	
	/**
	 * On the first call global is null, so a new instance is created and stored. Every later call
	 * returns that same stored object. The object has no instance fields, so whichever copy a
	 * caller holds, it reaches the same static state.
	 */
	public static Global getInstance(){
        if (global == null) global = new Global();
        return global;
    }

	/**
	 * Binds only the language. The inner GROUP BY over eventos yields each distinct tipoActividad
	 * once, so the result lists localized texts just for event types that occur in at least one
	 * event. Types with no events are left out.
	 */
	public static final String sqlTiposEventos = "select texto from infoLocalizada where claveTipoObjeto=12 and claveTipoInformacion=1 and claveIdioma=? and claveObjeto in (select clave from tiposEvento where tipo in (SELECT min(tipoActividad) FROM eventos GROUP BY tipoActividad ORDER BY MIN(tipoActividad)))";

	/**
	 * Reverse lookup: bind the language and a localized text to get back the matching
	 * tiposEvento.tipo. A text that exists in another language only returns no row.
	 */
	public static final String sqlTipoEventoEnSpanish = "select tipo from tiposEvento,infoLocalizada where clave=claveObjeto and claveTipoInformacion=1 and claveIdioma=? and claveTipoObjeto=12 and texto=?";
	/**
	 * Forward lookup for the query above: bind the language, then a tiposEvento.tipo, to get its
	 * localized text.
	 */
	public static final String sqlTipoEventoTraducido = "select texto FROM infoLocalizada,tiposEvento WHERE claveTipoObjeto=12 AND claveIdioma=? AND claveTipoInformacion=1 AND claveObjeto==clave AND tipo=?";
	/**
	 * Same reverse lookup as for events, but over tiposObjeto and claveTipoObjeto 11. Bind the
	 * language, then the text.
	 */
	public static final String sqlTipoLugarEnSpanish = "select tipo from tiposObjeto,infoLocalizada where clave=claveObjeto and claveTipoInformacion=1 and claveIdioma=? and claveTipoObjeto=11 and texto=?";
	/**
	 * Binds the language, then a tiposObjeto key compared directly with claveObjeto. No join to
	 * tiposObjeto is needed.
	 */
	public static final String sqlTipoLugarTraducido = "select texto FROM infoLocalizada WHERE claveTipoObjeto=11 AND claveIdioma=? AND claveTipoInformacion=1 AND claveObjeto==?";

	/**
	 * Excludes claveObjeto 9 and orders by key, matching the filter and order of
	 * sqlTiposLugaresBasicos. Row n of each list refers to the same type only when every such type
	 * has exactly one name row in the chosen language.
	 */
	public static final String sqlTiposLugares = "SELECT texto FROM infoLocalizada WHERE claveTipoObjeto=11 AND claveIdioma=? AND claveTipoInformacion=1 AND claveObjeto<>9 ORDER BY claveObjeto";
	/**
	 * Language-independent counterpart of sqlTiposLugares, with the same exclusion and the same
	 * ordering.
	 */
	public static final String sqlTiposLugaresBasicos = "SELECT tipo FROM tiposObjeto WHERE clave<>9 ORDER BY clave";
	

	/**
	 * Always returns a single row. On an empty planes table its maxclave column is NULL rather
	 * than 0.
	 */
	public static final String maximaClavePlanes = "SELECT MAX(clave) AS maxclave FROM planes";
	/**
	 * Bind a plan key. Points come back in increasing hasta order.
	 */
	public static final String sqlPuntosPlan = "SELECT * FROM puntosPlanes WHERE clavePlan=? ORDER BY hasta";
	/**
	 * Bind a route key. Rows come back in stored sequence order.
	 */
	public static final String sqlPuntosRuta_clave = "SELECT * FROM puntosRutas WHERE claveRuta=? ORDER BY secuencia";
	/**
	 * Bind a place key. Waypoints come back ordered by secuencia.
	 */
	public static final String sqlWaypointsDeLugar = "SELECT * FROM waypoints WHERE claveLugar=? ORDER BY secuencia";
	/**
	 * Bind a place key. fotos.claveTipoObjeto 1 is the same value the place-name queries use for
	 * lugares, and fotos.orden sets the display order of the images.
	 */
	public static final String sqlImagenes_claveLugar = "SELECT imagen FROM imagenes, fotos WHERE imagenes.clave=fotos.claveImagen AND fotos.claveTipoObjeto=1 AND fotos.claveObjeto=? ORDER by fotos.orden";
	/**
	 * Same as the place version, but with claveTipoObjeto 3, the value the route queries use when
	 * they join rutas to infoLocalizada.
	 */
	public static final String sqlImagenes_claveRuta = "SELECT imagen FROM imagenes, fotos WHERE imagenes.clave=fotos.claveImagen AND fotos.claveTipoObjeto=3 AND fotos.claveObjeto=? ORDER by fotos.orden";
	/**
	 * Bind the language, then a key. The key is looked up with claveTipoObjeto 1, so a zone name
	 * comes from the same rows as place names.
	 */
	public static final String sqlNombreDeZona = "select texto from infoLocalizada where claveTipoObjeto=1 and claveTipoInformacion=1 and claveIdioma=? and claveObjeto=?"; 
	/**
	 * Bind a lugares key. Returns one row of contact columns, or none if the key is absent.
	 */
	public static final String sqlDetallesLugar_clave = "SELECT direccion, codigoPostal,telefono,fax,email,web FROM lugares WHERE clave=?";
	/**
	 * GROUP BY collapses duplicate rows for the same id_municipio, so at most one name comes back.
	 */
	public static final String sqlNomMunicipio_idMunicipio = "SELECT nom_municipio FROM muns WHERE  id_municipio=? GROUP BY id_municipio";
	
	/**
	 * Bind the plan key, then the window start, then the window end. Only points lying wholly
	 * inside the window are kept. For example, with a window from 10 to 12, a point from 11 to 13
	 * is dropped because its hasta is past the end. sqlEventos, by contrast, keeps anything that
	 * overlaps.
	 */
	public static final String sqlPuntosPlanDelDia = "SELECT * FROM puntosPlanes WHERE clavePlan=? AND desde>=? AND hasta<=? ORDER BY hasta";

	/**
	 * Bind the language only. The result lists saved searches whose especial is 0, in their stored
	 * orden. infoLocalizada.claveTipoObjeto is compared with the text '2'; SQLite type affinity
	 * lets this match a numeric column.
	 */
	public static final String sqlBusquedasPredefinidas_idioma = "SELECT infoLocalizada.texto, busquedas.clave, busquedas.radio, busquedas.latitud, busquedas.longitud, busquedas.tipos, busquedas.tipoCentro, busquedas.numeroMaximoLugares, busquedas.claveEstaEn, busquedas.especial FROM infoLocalizada, busquedas WHERE infoLocalizada.claveObjeto=busquedas.clave AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoObjeto='2' AND especial=0 ORDER BY orden";
	/**
	 * Bind the language, then the exact localized search title. This returns the single saved
	 * search with that title. It selects municipio where the list queries select claveEstaEn and
	 * especial, and it does not filter on especial.
	 */
	public static final String sqlBusquedasPredefinidas_idioma_texto = "SELECT infoLocalizada.texto, busquedas.clave, busquedas.radio, busquedas.latitud, busquedas.longitud, busquedas.tipos, busquedas.tipoCentro, busquedas.numeroMaximoLugares, busquedas.municipio FROM infoLocalizada, busquedas WHERE infoLocalizada.claveObjeto=busquedas.clave AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoObjeto='2' AND infoLocalizada.texto=?";
	/**
	 * Identical to sqlBusquedasPredefinidas_idioma except that it keeps rows with especial = 1.
	 */
	public static final String sqlBusquedasComercios_idioma = "SELECT infoLocalizada.texto, busquedas.clave, busquedas.radio, busquedas.latitud, busquedas.longitud, busquedas.tipos, busquedas.tipoCentro, busquedas.numeroMaximoLugares, busquedas.claveEstaEn, busquedas.especial FROM infoLocalizada, busquedas WHERE infoLocalizada.claveObjeto=busquedas.clave AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoObjeto='2' AND especial=1 ORDER BY orden";
	/**
	 * Bind the language, then a name pattern. Both sides are lowercased and then stripped of the
	 * listed accents, so a row "Árbol" matches the pattern "%arbol%". SQLite's LOWER folds only
	 * ASCII, so "Á" survives it and is replaced by "A", and LIKE's ASCII case-insensitivity
	 * handles the rest. The bound value must carry its own % wildcards.
	 */
	public static final String sqlLugares_idioma_nombre = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND tiposObjeto.clave=lugares.claveTipo AND REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(infoLocalizada.texto),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U')  LIKE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U')  ORDER BY lugares.claveTipo,infoLocalizada.texto"; 
	/**
	 * Bind the language, then a LIKE pattern matched against tiposObjeto.tipo, the unlocalized
	 * type text. No accent folding is applied here.
	 */
	public static final String sqlLugares_idioma_tipo = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.claveTipo=tiposObjeto.clave AND tiposObjeto.tipo LIKE ? ORDER BY lugares.claveTipo,infoLocalizada.texto"; 
	/**
	 * Bind the language, the type pattern, then the containing place key. Unlike its neighbours,
	 * this query has no ORDER BY, so the row order is whatever SQLite produces.
	 */
	public static final String sqlLugares_idioma_tipo_idMunicipio = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.claveTipo=tiposObjeto.clave AND tiposObjeto.tipo LIKE ?  AND lugares.claveEstaEn=?";
	/**
	 * Bind the language only. GROUP BY lugares.clave keeps one row per place even if the joins
	 * produce several. Places whose claveEstaEn has no named container are left out by the inner
	 * join.
	 */
	public static final String sqlLugares_idioma = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.claveTipo=tiposObjeto.clave AND lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 GROUP BY lugares.clave ORDER BY lugares.claveTipo,infoLocalizada.texto";
	/**
	 * Bind the language only. The fixed list (3,4,5,6) limits the results to those four claveTipo
	 * values.
	 */
	public static final String sqlLugares_idioma_3M = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.claveTipo=tiposObjeto.clave AND lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.claveTipo in (3,4,5,6) ORDER BY lugares.claveTipo,infoLocalizada.texto";
	/**
	 * Bind the language, then one claveTipo key.
	 */
	public static final String sqlLugares_idioma_claveTipo = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.claveTipo=tiposObjeto.clave AND lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.claveTipo=? ORDER BY lugares.claveTipo,infoLocalizada.texto";
	/**
	 * Bind the language, the claveTipo key, then the container key. The second string begins with
	 * ORDER and has no leading space, so the joined text reads "?ORDER BY".
	 */
	public static final String sqlLugares_idioma_claveTipo_idMunicipio = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.claveTipo=tiposObjeto.clave AND lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.claveTipo=? AND lugares.claveEstaEn=?" +
				"ORDER BY lugares.claveTipo,infoLocalizada.texto";
	/**
	 * Bind the language, then a claveOriginal value. It also returns lugares.claveOriginal, so the
	 * matched key can be read back.
	 */
	public static final String sqlLugares_idioma_claveOriginal = "SELECT lugares.clave, lugares.claveOriginal, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tiposObjeto.tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.claveTipo=tiposObjeto.clave AND lugares.claveOriginal=?";
	/**
	 * Bind the language, then the lugares key. It yields at most one row per key because of the
	 * GROUP BY.
	 */
	public static final String sqlLugares_idioma_clave = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.claveTipo=tiposObjeto.clave AND lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.clave=? GROUP BY lugares.clave ORDER BY lugares.claveTipo,infoLocalizada.texto";

	/**
	 * Bind the language, then a pattern matched against the container's name. estaEnNombre is the
	 * SELECT alias of infoLoc2.texto, and SQLite resolves it inside WHERE. It uses the same accent
	 * folding as sqlLugares_idioma_nombre.
	 */
	public static final String sqlLugares_idioma_ubicacion = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND tiposObjeto.clave=lugares.claveTipo AND REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(estaEnNombre),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') LIKE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') ORDER BY lugares.claveTipo,infoLocalizada.texto";
	/**
	 * Bind the language, then a municipality-name pattern. The subquery has no FROM, so for each
	 * joined row it yields that row's own infoLocalizada.claveObjeto only when the container name
	 * infoLoc2.texto matches. Since that key already equals lugares.clave, the IN acts as a filter
	 * on the container's name.
	 */
	public static final String sqlLugares_idioma_sintipo_municipio = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.claveTipo=tiposObjeto.clave AND lugares.clave IN (SELECT infoLocalizada.claveObjeto  WHERE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(infoLoc2.texto),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') LIKE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U')) ORDER BY lugares.claveTipo,infoLocalizada.texto";
	/**
	 * Bind the language, an exact tiposObjeto.tipo (compared with =, not LIKE), then the
	 * municipality-name pattern. Accent folding and the correlated IN filter work as in
	 * sqlLugares_idioma_sintipo_municipio.
	 */
	public static final String sqlLugares_idioma_tipo_municipio = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.claveTipo=tiposObjeto.clave AND tiposObjeto.tipo = ? " +
				" AND lugares.clave IN (SELECT infoLocalizada.claveObjeto  WHERE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(infoLoc2.texto),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') LIKE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U')) ORDER BY lugares.claveTipo,infoLocalizada.texto";
	/**
	 * Bind the language, a value for clase, then the municipality-name pattern. clase comes from a
	 * LEFT JOIN on infoLocalizada with claveTipoInformacion 18. That join fixes claveIdioma to 1
	 * whatever language is bound, so the clase text to match is always in that language. The type
	 * is fixed to the literal 'comercio'.
	 */
	public static final String sqlComercios_idioma_tipo_municipio = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo, infoLoc3.texto AS clase FROM lugares LEFT OUTER JOIN infoLocalizada infoLoc3 on infoLoc3.claveTipoInformacion=18 AND lugares.clave=infoLoc3.claveObjeto AND infoLoc3.claveTipoObjeto=1 AND infoLoc3.claveIdioma=1,lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.claveTipo=tiposObjeto.clave AND tiposObjeto.tipo = 'comercio' " +
				" AND clase = ? AND lugares.clave IN (SELECT infoLocalizada.claveObjeto  WHERE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(infoLoc2.texto),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') LIKE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U')) ORDER BY lugares.claveTipo,infoLocalizada.texto";
	/**
	 * Same text as sqlDetallesLugar_clave, so a route key bound here is looked up in the lugares
	 * table.
	 */
	public static final String sqlDetallesRuta_clave = "SELECT direccion, codigoPostal,telefono,fax,email,web FROM lugares WHERE clave=?";
	/**
	 * Bind the language, the object type, then the object key. i1 holds the object's texts and
	 * audio, with claveTipoInformacion 1 excluded; that is the value every name query here uses.
	 * i2 supplies each information type's localized title through claveTipoObjeto 13. Rows come
	 * back grouped by information type.
	 */
	public static final String sqlTextos = "SELECT i2.texto as titulo, i1.texto, i1.audio FROM tiposInformacion,infoLocalizada i1,infoLocalizada i2 WHERE tiposInformacion.clave=i1.claveTipoInformacion AND i1.claveIdioma=? AND i1.claveTipoObjeto=? AND i1.claveObjeto=? AND i1.claveTipoInformacion!=1 AND i2.claveTipoObjeto=13 and i2.claveObjeto=tiposInformacion.clave and i2.claveIdioma=i1.claveIdioma and i2.claveTipoInformacion=1 ORDER BY i1.claveTipoInformacion";
	/**
	 * Same as sqlTextos but without the claveTipoInformacion != 1 filter, so the name row is
	 * returned with its title as well.
	 */
	public static final String sqlTextosIncluyendoNombre = "SELECT i2.texto as titulo, i1.texto, i1.audio FROM tiposInformacion,infoLocalizada i1,infoLocalizada i2 WHERE tiposInformacion.clave=i1.claveTipoInformacion AND i1.claveIdioma=? AND i1.claveTipoObjeto=? AND i1.claveObjeto=? AND i2.claveTipoObjeto=13 and i2.claveObjeto=tiposInformacion.clave and i2.claveIdioma=i1.claveIdioma and i2.claveTipoInformacion=1 ORDER BY i1.claveTipoInformacion";
	/**
	 * Bind the language, then the route key. The DESC order has no effect on a single matching
	 * row.
	 */
	public static final String sqlRuta_idioma_clave = "SELECT rutas.clave, infoLocalizada.texto FROM rutas, infoLocalizada WHERE claveTipoObjeto=3 AND clave=claveObjeto AND claveIdioma=? AND clave=? AND claveTipoInformacion=1 ORDER BY clave DESC";
	/**
	 * Bind the language only. Routes come back highest key first.
	 */
	public static final String sqlRutas_idioma = "SELECT rutas.clave, infoLocalizada.texto FROM rutas, infoLocalizada WHERE claveTipoObjeto=3 AND clave=claveObjeto AND claveIdioma=? AND claveTipoInformacion=1" +
			" ORDER BY clave DESC";
	/**
	 * Bind the language only. Plans with claveTipoObjeto 5 come back highest key first.
	 */
	public static final String sqlPlanes_idioma = "SELECT planes.clave, infoLocalizada.texto FROM planes,infoLocalizada WHERE claveTipoObjeto=5 AND clave=claveObjeto AND claveIdioma=? AND claveTipoInformacion=1 ORDER BY clave DESC";
	/**
	 * Bind six values in order: language, activity-type pattern, municipality-name pattern,
	 * event-name pattern, range end, then range start. "desde <= end AND hasta >= start" keeps
	 * every event that overlaps the range. hasta>=date('now') also drops events that have already
	 * ended. date('now') is the UTC date as YYYY-MM-DD text, so this comparison only works when
	 * hasta is stored in that text form.
	 */
	public static final String sqlEventos = "select eventos.*,texto from eventos, infoLocalizada where municipio=claveObjeto and claveTipoObjeto=1 and claveIdioma=? and claveTipoInformacion=1 AND hasta>=date('now') AND REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(tipoActividad),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') LIKE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') AND REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(texto),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') LIKE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') AND REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(nombre),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') LIKE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(?),'ñ','n'),'Ñ','N'),'ü','u'),'Ü','U'),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U') and desde <= ? and hasta >= ? order by hasta, nombre";
	/**
	 * Bind the language, then the event key. The municipality name comes back as texto through
	 * municipio = claveObjeto. Unlike sqlEventos, there is no date filter, so past events are
	 * still found.
	 */
	public static final String sqlEvento = "select eventos.*,texto from eventos, infoLocalizada where municipio=claveObjeto and claveTipoObjeto=1 and claveIdioma=? and claveTipoInformacion=1 AND clave=?";
	/**
	 * Bind the language, then a zone value. Only routes whose visible column is NULL are listed;
	 * any stored value, including 0, hides the route.
	 */
	public static final String sqlRutasDeZona = "select clave,texto from rutas,infoLocalizada where claveTipoObjeto=3 and claveTipoInformacion=1 and claveIdioma=? and claveObjeto=clave and zona=? and visible is null";
	/**
	 * Needed because "zona = ?" is never true for a NULL zona in SQL. Binds the language only.
	 */
	public static final String sqlRutasDeZonaNula = "select clave,texto from rutas,infoLocalizada where claveTipoObjeto=3 and claveTipoInformacion=1 and claveIdioma=? and claveObjeto=clave and zona is null and visible is null"; 
	/**
	 * DISTINCT returns NULL as one value when some visible routes have no zona. SQLite sorts NULL
	 * first, so that row, if present, leads the list.
	 */
	public static final String sqlZonasDeRutas = "select distinct zona from rutas where visible is NULL order by zona";
	
	/**
	 * Lists every language key with no filter or order.
	 */
	public static final String sql_idiomas = "SELECT idioma FROM idiomas";

	/**
	 * Bind in this order: object key, object type, information type, then language. The language
	 * comes last here, unlike the other queries.
	 */
	public static final String sqlAudios_claveObjeto_claveTipoObjeto_claveTipoInformacion_claveIdioma = "SELECT audio FROM infoLocalizada WHERE claveObjeto=? AND claveTipoObjeto=? AND claveTipoInformacion=? AND claveIdioma=? ";
	
	/**
	 * Starts null and is never assigned in this class.
	 */
	public static GeoPoint origen = null;
	
	/**
	 * Language key held as text, ready to be passed as a bound argument for a claveIdioma
	 * placeholder.
	 */
	public static String idioma = "1";
	/**
	 * Database file name with a leading slash.
	 */
	public static String dirBD = "/turgranada.sqlite";
	
	/**
	 * Starts at 10.
	 */
	public static int numLugaresMapa = 10;
	

	/**
	 * Both start at 0 and are public, mutable and static, so any class may change them.
	 */
	public static int geoUpdTiempo = 0;
	public static int geoUpdMetros = 0;

	/**
	 * Null until some code stores a position. Unlike ultimaPosicion, it has no fallback value.
	 */
	public static GeoPoint posicionActual = null;
	/**
	 * Starts at a fixed point built with OpMap.LatLonPoint from a latitude and longitude, so it is
	 * non-null from class load, before any position arrives.
	 */
	public static GeoPoint ultimaPosicion = OpMap.LatLonPoint(37.168768, -3.603833);


	

	/*
	 * Objetos globales
	 */
	public static Nodo nodoGlobal = null;
	/**
	 * These slots are all null at class load. Being static and public, they are shared by every
	 * screen until one overwrites them.
	 */
	public static Busqueda busqueda = null;
	public static Plan plan = null;
	public static Lugar lugarSeleccionado = null;
	public static Evento eventoSeleccionado = null;
	public static Ruta rutaSeleccionada = null;
	
	public static Lugar lugarGlobal = null;
	public static Evento eventoGlobal = null;
	public static Ruta rutaGlobal = null;

	/**
	 * Null until assigned. A static Context stays reachable for the life of the process.
	 */
	public static Context contexto = null;

	
	/**
	 * Both coordinates start at 0.0. Nothing in this class marks whether they have been set.
	 */
	public static double miAlojamientoLatitud = 0;
	public static double miAlojamientoLongitud = 0;
	
	/**
	 * Defaults: advanced search on, selection off, shop search off.
	 */
	public static boolean sePermiteBusquedaAvanzada = true;
	public static boolean sePermiteSeleccionar = false;
	public static boolean buscarComercios = false;

	/**
	 * Starts true.
	 */
	public static boolean sePermiteSeleccionarSinCoordenadas = true;
	
	/**
	 * Starts as the text "Eventos".
	 */
	public static String tipoCalendario = "Eventos";

	
}
