/*
 * Binds a fixed list of Pokémon to PokemonStatOverview cells, each highlighting the same boldStat.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class StatListAdapter extends BaseAdapter {
	Context context;
	Cursor c;
	int[] idList;
	int boldStat;
	
	ArrayList<Pokemon> pokemons;
	
	public StatListAdapter(Context context, int[] idList, int boldStat){
		this.context = context;
		this.idList = idList;
		this.boldStat = boldStat;

		// Every Pokémon is resolved once here, so getView only indexes the list while scrolling;
		// positions match idList.
		pokemons = new ArrayList<Pokemon>();

		for(int i = 0; i < idList.length; i++) {
			pokemons.add(Data.getPokemon(idList[i]));
		}
	}

	@Override
	public int getCount() {
		return idList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled view is already set up; a new one built in code needs setupView before set.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {			
		PokemonStatOverview vg;
		if(convertView == null) {
			vg = new PokemonStatOverview(context);
			vg.setupView();
		} else {
			vg = (PokemonStatOverview)convertView;
		}

		vg.set(pokemons.get(position), boldStat);
		
		return vg;
	}
}
