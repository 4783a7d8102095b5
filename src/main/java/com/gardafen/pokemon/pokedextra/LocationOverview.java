/*
 * A list-row view for one location. Each constructor inflates the location_overview layout into
 * the view itself, setupView finds the name TextView, and set stores a Location and shows its name
 * there.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LocationOverview extends LinearLayout {

	Context context;
	Location location;
	TextView name_;
	
	boolean isSetup = false;
	
	public LocationOverview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with this as the parent attaches the layout's children to this view, which is
		// what lets setupView find txtName with this.findViewById.
		LayoutInflater.from(context).inflate(R.layout.location_overview, this);
	}
	
	public LocationOverview(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.location_overview, this);
	}

	public void setupView() {setupView(true);}
	
	/**
	 * Must run before set(), which reads name_. With setParams false the caller's layout params
	 * are kept.
	 */
	public void setupView(boolean setParams) {
		if(setParams)
			this.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		name_ = (TextView) this.findViewById(R.id.txtName);
		isSetup = true;
	}

	public void set(Location loc) {
		this.location = loc;
		
		name_.setText(loc.name);
		
	}

	
	
}
