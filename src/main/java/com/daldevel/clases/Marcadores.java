/*
 * Keeps map markers in a list that the ItemizedOverlay reads by index, and shows an info bubble
 * when a titled marker is tapped. addOverlay appends an item and calls populate, so the overlay
 * reloads its items through size and createItem. onTap removes any open bubble, then crearBubble
 * uses the item's title as a place key, queries that place in the current language and inflates a
 * bubble anchored at the marker's point. The container and the open bubble are static, so all
 * instances share one bubble and the last map view given to a constructor.
 */
package com.daldevel.clases;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.daldevel.Global;
import com.daldevel.R;

import java.util.ArrayList;

public class Marcadores extends ItemizedOverlay{
		
	
	/**
	 * Backing list read by createItem and size; every add goes through addOverlay, so populate
	 * follows each one.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context context;
    private static ViewGroup map = null;    
    /**
     * The bubble now on screen, or null; being static, opening a bubble from any instance replaces
     * the one from another.
     */
    private static View viewBubble = null;
    /**
     * Filled by the four-argument constructor, then replaced by each crearBubble call with the
     * query result; the bubble's button reads element 0 of it.
     */
    private ArrayList<Lugar> lugares;
 
    //Se ejecuta cuando se crea este objeto.
    public Marcadores(Drawable marca) {
  
      // boundCenterBottom makes the drawable's bottom centre sit on the marker's point.
      super(boundCenterBottom(marca));
    }
    
    public Marcadores(Drawable marca, Context context) {
		  
	      super(boundCenterBottom(marca));
	      this.context = context;
	    }
    
    public Marcadores(Drawable marca, Context context, View map) {
    	  
	      super(boundCenterBottom(marca));
	      this.context = context;
	      // The bubble goes in the map itself, whose MODE_MAP layout params keep it at the
	      // marker's point. This replaces the container for every instance.
	      Marcadores.map = (ViewGroup) map;	      
	    }
    
    public Marcadores(Drawable marca, Context context, View map, ArrayList<Lugar> lugares) {
	      
	      super(boundCenterBottom(marca));
	      this.context = context;
	      Marcadores.map = (ViewGroup) map;
	      this.lugares = lugares;
	    }

    //Este metodo lo utilizo para crear los marcadores.
    public void addOverlay(OverlayItem overlay) {
      mOverlays.add(overlay);
      // populate makes the overlay call size and createItem again, so the new item is drawn and
      // can be tapped.
      populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
      return mOverlays.get(i);
    }

    @Override
    public int size() {
      return mOverlays.size();
    }
    
    @Override
    protected boolean onTap(int index) {
    	// Any open bubble is removed first, so tapping another marker replaces it. Overlays
    	// built without a map view have no container until one is built with it.
    	if (map!=null) map.removeView(viewBubble);
    	// Cleared even when map is null, so the check in crearBubble lets a new bubble be built.
    	viewBubble = null;
    	
    	// The title carries the place key that marcarLugares puts there; items with a null title,
    	// as marcarPunto and marcarPuntos create, open no bubble.
    	if(mOverlays.get(index).getTitle()!=null){
    		crearBubble(mOverlays.get(index));
    	}
      
    	// Returning true marks the tap as handled by this overlay.
    	return(true);
    	
    }
    
    public void crearBubble(OverlayItem overlayItem){
    	    	    	
    	// The two values bind in order to the two ? marks: language first, then the place key
    	// taken from the item's title.
    	String[] campos = new String[2];
		campos[0]=Global.idioma;
		campos[1]=overlayItem.getTitle();
			
		// Joins the place with its localized name and with the localized name of the place it is
		// in (claveEstaEn), both in the same language and with information type 1; inner joins
		// mean a place lacking either name gives no row and so no bubble.
		String sentencia = "SELECT lugares.clave, lugares.claveEstaEn, lugares.claveTipo, lugares.latitud, lugares.longitud, infoLocalizada.texto, infoLoc2.texto AS estaEnNombre, tipo FROM lugares, lugares lug2, infoLocalizada, infoLocalizada infoLoc2, tiposObjeto WHERE lugares.claveTipo=tiposObjeto.clave AND lugares.clave=infoLocalizada.claveObjeto AND infoLocalizada.claveTipoObjeto=1 AND infoLocalizada.claveIdioma=? AND infoLocalizada.claveTipoInformacion=1 AND lugares.claveEstaEn=lug2.clave AND lug2.clave=infoLoc2.claveObjeto AND infoLoc2.claveTipoObjeto=1 AND infoLoc2.claveIdioma=infoLocalizada.claveIdioma AND infoLoc2.claveTipoInformacion=1 AND lugares.clave=? GROUP BY lugares.clave ORDER BY lugares.claveTipo,infoLocalizada.texto";	
			
		lugares = DBlugares.obtenerLugares(Global.dirBD,sentencia,campos);
    	
    	// Nothing is shown when the query finds no row.
    	if(viewBubble == null && !lugares.isEmpty()){

	    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    		// Passing map with false gives the view layout params from map without attaching it;
    		// addView below attaches it.
    		viewBubble = inflater.inflate(R.layout.bubble, map, false);
    		
    		// WRAP_CONTENT size at the marker's GeoPoint; BOTTOM_CENTER puts the bubble's bottom
    		// edge on that point, above the marker.
    		MapView.LayoutParams mapParams = new MapView.LayoutParams(
    				
                      MapView.LayoutParams.WRAP_CONTENT, 
                      MapView.LayoutParams.WRAP_CONTENT, 
                      overlayItem.getPoint(), 
                      MapView.LayoutParams.BOTTOM_CENTER);

              mapParams.mode = MapView.LayoutParams.MODE_MAP;

              TextView bubbleTitle = (TextView) viewBubble.findViewById(R.id.bubble_title);
              // Only the first row is used; GROUP BY lugares.clave leaves at most one row for the
              // key.
              bubbleTitle.setText(lugares.get(0).getNombre());
             
              TextView bubbleSubtitle = (TextView) viewBubble.findViewById(R.id.bubble_subtitle);
              bubbleSubtitle.setText(lugares.get(0).getAnotacion());
             
              Button bubbleButton = (Button) viewBubble.findViewById(R.id.bubble_button);
              bubbleButton.setOnClickListener(new Button.OnClickListener(){

              	@Override
              	public void onClick(View v) {
              		
              		// Closing through the button also clears viewBubble, so the next tap builds a
              		// fresh bubble before the place name is toasted.
              		map.removeView(viewBubble);	
              		viewBubble=null;
              		
              		Toast.makeText(context, lugares.get(0).getNombre(), Toast.LENGTH_SHORT).show();
              	}
              });
              viewBubble.setLayoutParams(mapParams);
              
              map.addView(viewBubble, mapParams);
    	}	
    }
    
}
