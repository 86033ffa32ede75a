/*
 * A plan reduced to its integer key and name.
 */
package com.daldevel.clases;

public class Plan {
	public int clave;
	public String nombre;
}
