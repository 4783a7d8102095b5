/*
 * Shows one location row: the location name, and a comma-separated list of game versions in which
 * the Pokémon has encounters there. setupView must run before set so the text views exist. set
 * derives the version list from pokemon.encounters through getVersions and buildString.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PokemonLocationOverview extends LinearLayout {
	
	Context context;
	
	/**
	 * Becomes true once setupView has looked up the text views.
	 */
	boolean isSetup = false;
	
	TextView name, extra;
	
	Location location;
	Pokemon pokemon;
	
	public PokemonLocationOverview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pokemon_location_overview, this);
    }

	public PokemonLocationOverview(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pokemon_location_overview, this);
    }
	
	public void setupView() {
		setupView(true);
	}
	
	public void setupView(boolean setParams) {
		if (setParams) {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		name = (TextView)findViewById(R.id.name);
		extra = (TextView)findViewById(R.id.extra);
		isSetup = true;
	}
	
	public void set(Location loc, Pokemon pokemon) {
		this.location = loc;
		this.pokemon = pokemon;
		
		// getVersions reads pokemon.encounters and location.id, so it needs both to be non-null
		// even though the check below comes after it.
		boolean [] versions = getVersions();
		
		if (location != null && pokemon != null && name != null && extra != null) {
			name.setText(location.name);
			
			extra.setText(buildString(versions));
		}
	}
	
	/**
	 * Joins the names of the flagged versions with ", " in index order. Flags at 1 and 3 give
	 * versionNames[1] + ", " + versionNames[3]; no flags give an empty string.
	 */
	public String buildString(boolean [] versions) {
		String v = "";
		for (int i = 0; i < versions.length; i++) {
			if (versions[i]) {
				if (v.length() > 0) {
					v += ", ";
				}
				v += Data.versionNames[i];
			}
		}
		return v;
	}
	
	/**
	 * Uses 23 slots indexed by version code. Only codes 1 to 22 are kept; 0 and out-of-range codes
	 * are ignored, and a version repeated across encounters just sets the same flag again.
	 */
	public boolean[] getVersions() {
		boolean [] versions = new boolean[23];
		for (int i = 0; i < versions.length; i++) {
			versions[i] = false;
		}
		for (int i = 0; i < pokemon.encounters.size(); i++) {
			Encounter e = pokemon.encounters.get(i);
			if (e.location == location.id) {
				for (int j = 0; j < e.versions.length; j++) {
					if (e.versions[j] > 0 && e.versions[j] < 23) {
						versions[e.versions[j]] = true;
					}
				}
			}
		}
		return versions;
	}
}
