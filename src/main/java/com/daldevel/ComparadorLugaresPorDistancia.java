/*
 * Orders places by ascending distance, returning -1, 1 or 0 from direct comparisons, so sorting
 * with it puts the nearest place first.
 */
package com.daldevel;

import com.daldevel.clases.Lugar;

import java.util.Comparator;

public class ComparadorLugaresPorDistancia implements Comparator<Lugar>{

	@Override
	public int compare(Lugar l1, Lugar l2) {
		int retorno=0;
		
		if (l1.getDistancia()<l2.getDistancia()){
			retorno=-1;
		}
		else
			
			if (l1.getDistancia()>l2.getDistancia()){
				retorno=1;
			}
			else{
				retorno=0;
			}
		
		return retorno;				
	}
}
