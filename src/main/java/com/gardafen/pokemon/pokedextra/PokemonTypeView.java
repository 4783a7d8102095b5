/*
 * Badge for one Pokemon type. onFinishInflate inflates pokemon_type_view into this view, then
 * set(which) picks a drawable named "type_<id>_border" and a full or three-letter label. Valid ids
 * are 1 to 17, plus 10001 and 10002; any other id hides the label. setSmall must be called before
 * set to take effect. Only the AttributeSet constructor exists, and inflation casts the context to
 * Activity.
 */
package com.gardafen.pokemon.pokedextra;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PokemonTypeView extends LinearLayout {
	TextView label;
	int type;
	String typeStr;
	boolean isSmall;
	Context context;
	
	/**
	 * Indexed by type id: 0 is empty, and 18 and 19 are reached only by remapping 10001 and 10002.
	 */
	static final String[] strings = { "", "Normal", "Fighting", "Flying", "Poison", "Ground", "Rock", "Bug", "Ghost", "Steel", "Fire", 
		"Water", "Grass", "Electric", "Psychic", "Ice", "Dragon", "Dark", "???", "Shadow" };
	static final String[] smallStrings = { "", "NOR", "FIG", "FLY", "POI", "GRO", "ROC", "BUG", "GHO", "STE", "FIR", 
		"WAT", "GRA", "ELE", "PSY", "ICE", "DRA", "DAR", "???", "SHA" };

	public PokemonTypeView (Context context, AttributeSet attrs) {
    	super(context, attrs);
    	this.context = context;
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();

		((Activity) getContext()).getLayoutInflater().inflate(R.layout.pokemon_type_view, this);
		
		setupView();
    }
    
    void setupView() {
    	label = (TextView)findViewById(R.id.label);
    	type = 0;
    	typeStr = "";
    	isSmall = false;
    }
    
    public void setSmall(boolean small) {
    	isSmall = small;
    } 
    
    public void set(int which) {
    	type = which;
    	// Ids such as 0, 18 or 10003 are rejected here and leave the background unchanged.
    	if(which <= 0 || (which > 17 && which < 10001) || which > 10002) {
    		label.setVisibility(View.INVISIBLE);
    		label.setText("???");
    		if(isSmall) {
    			label.setTextAppearance(context, R.style.VerySmallFont);
    			label.setPadding(2, 4, 2, 4);
    		}
    		return;
    	}
    	label.setVisibility(View.VISIBLE);
    	Resources res = getResources();
    	String sprite = "type_" + Integer.toString(which) + "_border";
    	// getIdentifier returns 0 when no drawable has that name, and a resource id of 0 clears
    	// the background.
    	label.setBackgroundResource(res.getIdentifier(sprite, "drawable", context.getPackageName()));
    	// Types 10001 and 10002 map to the "???" and "Shadow" name entries
    	if(which == 10001 || which == 10002) which -= 9983; 
        if(!isSmall)
        	label.setText(strings[which]);
        else {
        	// Small mode reapplies its text style and padding on every call.
        	label.setTextAppearance(context, R.style.VerySmallFont);
        	label.setPadding(2, 4, 2, 4);
        	label.setText(smallStrings[which]);
        }
        label.invalidate();
    }
}
