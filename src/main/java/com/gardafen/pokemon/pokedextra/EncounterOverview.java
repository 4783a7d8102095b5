/*
 * Shows one encounter as a row: the constructors inflate the encounter_overview layout into this
 * view, setupView looks up its child views, and set fills them from an Encounter and the Pokemon
 * found by its id. setupView must run before set, because set writes through the fields that
 * setupView assigns.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EncounterOverview extends LinearLayout {
	TextView methodTitle, name, level, versions, rarity;
	ImageView sprite;
	Encounter encounter;
	Context context;
	
	boolean isSetup =false;

	
	public EncounterOverview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.encounter_overview, this);
	}
	
	public EncounterOverview(Context context) {
		super(context);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.encounter_overview, this);
	}
	
	public void setupView(){
		this.setupView(true);
	}
	
	/**
	 * Passing false leaves the current layout params untouched; true makes the row fill its
	 * parent's width and wrap its content height.
	 */
	public void setupView(boolean setParams){
		
		if (setParams)
			this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		methodTitle = (TextView)findViewById(R.id.methodTitle);
		
		name = (TextView)findViewById(R.id.name);
		level = (TextView)findViewById(R.id.level);
		versions = (TextView)findViewById(R.id.versions);
		rarity = (TextView)findViewById(R.id.rarity);
		
		sprite = (ImageView)findViewById(R.id.sprite);
		isSetup=true;
	}
	
	/**
	 * A null encounter leaves the view as it was. If no Pokemon matches the id, only the method
	 * title changes and the other fields keep their old text.
	 */
	public void set(Encounter enc, boolean showMethod){
		
		if (enc!=null){
			encounter=enc;
			if(showMethod){
				methodTitle.setText(Data.getMethod(enc.method));
				methodTitle.setVisibility(View.VISIBLE);
				}
			else
				methodTitle.setVisibility(View.GONE);

			Pokemon p = Data.getPokemon(enc.pokemonId);
			
			if(p!=null){
				sprite.setImageResource(p.resId);
				name.setText(p.name);
				level.setText(enc.level);
				rarity.setText(enc.getRarityString());
				versions.setText(enc.getVersionString());
				
			}
		
		}
		
		
	}

}
