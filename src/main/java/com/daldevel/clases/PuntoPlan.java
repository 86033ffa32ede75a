/*
 * One point of a plan: its keys and types, date range, thumbnail bytes and place type text.
 */
package com.daldevel.clases;

import java.util.Date;

public class PuntoPlan {
	
	public int clavePlan;
	public int claveTipo;
	public String nombre;
	public int clavePunto;
	public int tipoPunto;
	public Date desde;
	public Date hasta;
	public byte[] miniatura;
	public String tipoLugar;

}
