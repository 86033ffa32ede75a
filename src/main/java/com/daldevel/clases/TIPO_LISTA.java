/*
 * Kinds of list, including variants for deleting and reordering points.
 */
package com.daldevel.clases;

public enum TIPO_LISTA {
	
	LUGARES,
	BUSQUEDAS,
	RUTAS,
	EVENTOS,
	PLANES,
	PLANESBORRAR,
	PUNTOSPLAN,
	PUNTOSPLANBORRAR,
	PUNTOSRUTA,
	PUNTOSRUTABORRAR,
	PUNTOSRUTAREORDENAR
}
