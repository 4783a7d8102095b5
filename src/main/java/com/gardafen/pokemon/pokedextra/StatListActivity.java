/*
 * Ranks every Pokémon by one base stat, chosen through statFlipIds and filterValue, in a grid of
 * PokemonStatOverview cells. The chosen stat id is also handed to StatListAdapter to highlight
 * that stat. Tapping a cell opens PokeDetailActivity for that Pokémon, carrying the ranked id list
 * and the stat's name as the parent title.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

public class StatListActivity extends GridListActivity implements AdapterView.OnItemClickListener {	
	final int layoutId = R.layout.pokemon_stat_gridview;

	static final int ASC = 0;
	static final int DESC = 1;
	
	static final int[] statFlipIds = {
		1, //HP
		2, //Attack
		3, //Defense
		4, //Sp. Attack
		5,//Sp. Defense
		6//Speed
	};
	
	static final String[] statNames = {
		"<null>",
		"HP",
		"Attack",
		"Defense",
		"Sp. Attack",
		"Sp. Defense",
		"Speed"
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		listener = this;
		listType = STAT;
	}
	
	@Override
	public void setupView() {
		super.setupView(layoutId);
	}

	@Override
	public void setAdapterToGrid() {
		// The stat id selected by filterValue tells each cell which stat to highlight.
		grid.setAdapter(new StatListAdapter(this, idList, flipIds[filterValue]));
	}

	@Override
	public void getList() {
		// Highest base stat first, for the stat id selected by filterValue.
		c = global.db.select("select pokemon_id from pokemon_stats where stat_id="+flipIds[filterValue]+" order by base_stat DESC");
		// With no rows, idList is not replaced and keeps whatever it held before.
		if(c.getCount() >= 1) {
			idList = new int[c.getCount()];
			for(int i = 0; i < idList.length; i++) {
				c.moveToNext();
				idList[i] = c.getInt(c.getColumnIndex("pokemon_id"));
			}
		}
		c.close();
		
		dataList = null;
	}
	
	@Override
	public void setFilter() {
		flipIds = statFlipIds;
		flipNames = statNames;
		sortValue = DESC;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Any view that is not a PokemonStatOverview is ignored, because the Pokémon id comes from
		// the cell itself.
		if(!(view instanceof PokemonStatOverview)) {
			return;
		}

		PokemonStatOverview item = (PokemonStatOverview)view;
		
		Intent i = new Intent(this, PokeDetailActivity.class);
		i.putExtra("pokemon_id", item.pokemon.id);
		i.putExtra("sorted_id_array", idList);
		i.putExtra("parent_title", flipNames[flipIds[filterValue]]);
		startActivity(i);
	}
}
