/*
 * Compact row with a Pokemon's name, type badges and six base stats, one of which can be bold.
 * setupView must be called after construction and before set, because set writes to the views it
 * looks up.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PokemonStatOverview extends LinearLayout {
	Context context;
	TextView name;
	TextView[] stat;
	PokemonTypeView typeOne, typeTwo;
	Pokemon pokemon;
	
	public PokemonStatOverview(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pokemon_stat_overview, this);
	}
	
	public PokemonStatOverview (Context context) {
		super(context);
		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pokemon_stat_overview, this);
	}

	public void setupView() {
		name = (TextView)findViewById(R.id.name);
		typeOne = (PokemonTypeView)findViewById(R.id.typeOne);
		typeTwo = (PokemonTypeView)findViewById(R.id.typeTwo);
		// Index 0 is unused, so slots 1 to 6 match the pokemon.stats positions and the boldStat
		// numbering.
		stat = new TextView[7];
		stat[1] = (TextView)findViewById(R.id.statOne);
		stat[2] = (TextView)findViewById(R.id.statTwo);
		stat[3] = (TextView)findViewById(R.id.statThree);
		stat[4] = (TextView)findViewById(R.id.statFour);
		stat[5] = (TextView)findViewById(R.id.statFive);
		stat[6] = (TextView)findViewById(R.id.statSix);
		typeOne.label.setTextAppearance(context, R.style.SmallFont);
		typeTwo.label.setTextAppearance(context, R.style.SmallFont);
	}
	public void set(Pokemon pokemon, int boldStat) {
		this.pokemon = pokemon;
		name.setText(pokemon.name);
		typeOne.set(pokemon.type[0]);
		// The second type badge appears only for ids 1 to 17; otherwise it is made INVISIBLE and
		// keeps its space.
		if(pokemon.type[1] > 0 && pokemon.type[1] < 18) {
			typeTwo.set(pokemon.type[1]);
			typeTwo.setVisibility(View.VISIBLE);
		} else
			typeTwo.setVisibility(View.INVISIBLE);
		for(int x = 1; x < stat.length; x++) {
			// Every stat's typeface is set on each call, so a reused row loses bold from an
			// earlier call; a boldStat outside 1 to 6, such as 0, bolds none.
			if(boldStat == x)
				stat[x].setTypeface(null, Typeface.BOLD);
			else
				stat[x].setTypeface(null, Typeface.NORMAL);
			// Concatenating with "" passes a String; setText with a bare int would be read as a
			// string resource id.
			stat[x].setText(""+pokemon.stats[x]);
		}
	}
}
