/*
 * Row view showing a Pokemon's name, up to two type badges, an optional sprite, one line of extra
 * text and a learn-method title. The constructor inflates the layout, but setupView must be called
 * before any set overload because it looks up the child views; until then setBasic stores the
 * Pokemon and draws nothing. Each set overload fills the shared name, type and sprite part through
 * setBasic, then decides what goes into extra.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/* 
 * PokemonOverview
 * Data:
 * - Name
 * - Types (2)
 * - Pic
 * - A String
*/

public class PokemonOverview extends LinearLayout {
	Context context;
	TextView name, extra, title;
	PokemonTypeView typeOne, typeTwo;
	ImageView sprite;
	Pokemon pokemon;
	boolean isSetup = false;
	
	public PokemonOverview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.pokemon_overview, this);
	}
	
	public PokemonOverview (Context context) {
		super(context);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.pokemon_overview, this);
	}
	
	public void setupView() {
		setupView(true, true);
	}
	
	public void setupView(boolean showSprite) {
		setupView(true, showSprite);
	}
	
	public void setupView(boolean setParams, boolean showSprite) {
		
		// Passing false keeps whatever layout params the caller or parent already set.
		if( setParams )
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		title = (TextView)findViewById(R.id.methodTitle);
		name = (TextView)findViewById(R.id.name);
		extra = (TextView)findViewById(R.id.extra);
		typeOne = (PokemonTypeView)findViewById(R.id.typeOne);
		typeTwo = (PokemonTypeView)findViewById(R.id.typeTwo);
		sprite = (ImageView)findViewById(R.id.sprite);
		
		if( !showSprite )  
			sprite.setVisibility(GONE);
		
		// The title starts hidden; only showTitle makes it visible again.
		title.setVisibility(GONE);
		typeOne.label.setTextAppearance(context, R.style.SmallFont);
		typeTwo.label.setTextAppearance(context, R.style.SmallFont);
		
		isSetup  = true;
	}
	
	public void setBasic(Pokemon pokemon) {
		this.pokemon = pokemon;
		// A null name view means setupView has not run yet; the Pokemon is still stored.
		if( pokemon == null || name == null)
			return;
		name.setText(pokemon.name);
		// When setupView hid the sprite, the image is not loaded at all.
		if( sprite.getVisibility() == VISIBLE ) 
			sprite.setImageResource(pokemon.resId);
		typeOne.set(pokemon.type[0]);
		// The second type is shown only for ids 1 to 17; any other value hides it with INVISIBLE,
		// which keeps its space in the row.
		if(pokemon.type[1] > 0 && pokemon.type[1] < 18) {
			typeTwo.set(pokemon.type[1]);
			typeTwo.setVisibility(View.VISIBLE);
		} else
			typeTwo.setVisibility(View.INVISIBLE);
	}
	
	public void set(Pokemon pokemon, boolean isDream){
		setBasic(pokemon);
		if(isDream) {
			extra.setText("Hidden");
		} else
			extra.setText(" ");
	}
	
	public void set(Pokemon pokemon, String other) {
		setBasic(pokemon);
		// A null string leaves whatever extra text an earlier set call wrote.
		if(other != null) {
			extra.setText(other);
		}
	}
	
	public void set(Pokemon pokemon, Move move) {
		setBasic(pokemon);
		/* Show different extra stuff depending on the learn method */
		title.setText(Data.moveMethodNames[move.method]);
		switch(move.method) {
		case Move.LEVEL:
			extra.setText(Integer.toString(move.level));
			break;
		case Move.EGG:
			// The second egg group is appended only when its id is above 0, giving text such as
			// "A, B".
			String group = Data.eggGroupNames[pokemon.data.eggGroups[0]];
			if(pokemon.data.eggGroups[1] > 0)
				group += ", " + Data.eggGroupNames[pokemon.data.eggGroups[1]];
			extra.setText(group);
			break;
		default:
			extra.setText(" ");
			break;
		}
	}
	
	public void showTitle(boolean on) {
		if(on)
			title.setVisibility(View.VISIBLE);
		else
			title.setVisibility(View.GONE);
	}
}
