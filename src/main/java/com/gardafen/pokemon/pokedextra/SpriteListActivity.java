/*
 * A grid of Pokémon sprites filtered by Pokédex, egg group or type, built through the
 * GridListActivity hooks. setFilter picks the flip arrays and sort mode for filterMode, getList
 * turns a database query into idList and dataList, setAdapterToGrid hands both to
 * SpriteListAdapter, and a tap opens PokeDetailActivity. filterValue is a position in flipIds,
 * which gives the database id, and flipNames is indexed by that id, which is why each name array
 * holds a "<null>" placeholder at 0.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

public class SpriteListActivity extends GridListActivity implements AdapterView.OnItemClickListener{
	final int layoutId = R.layout.sprite_list_activity;

	/**
	 * Pokédex ids by filter position; id 1 selects the all-species query in getList. For
	 * filterValue 2 the id is 7, and the title becomes pokedexNames[7], "Johto".
	 */
	static final int[] pokedexFlipIds = {
			1,
			2,
			7,
			4,
			6,
			8
	};

	/**
	 * Indexed by Pokédex id rather than filter position, so ids 3 and 7 both read "Johto" and ids
	 * 5 and 6 both read "Sinnoh".
	 */
	static final String[] pokedexNames = {
			"<null>",
			"National",
			"Kanto",
			"Johto",
			"Hoenn",
			"Sinnoh",
			"Sinnoh",
			"Johto",
			"Unova"
	};

	/**
	 * Position 0 maps to type id 1, so filter positions sit one below the type ids used in queries
	 * and in typeNames.
	 */
	static final int[] typeFlipIds = {
			1,
			2,
			3,
			4,
			5,
			6,
			7,
			8,
			9,
			10,
			11,
			12,
			13,
			14,
			15,
			16,
			17 //Dark
	};

	static final String[] typeNames = {
			"<null>",
			"Normal",
			"Fighting",
			"Flying",
			"Poison",
			"Ground",
			"Rock",
			"Bug",
			"Ghost",
			"Steel",
			"Fire",
			"Water",
			"Grass",
			"Electric",
			"Psychic",
			"Ice",
			"Dragon",
			"Dark"
	};

	/**
	 * Same one-based mapping as typeFlipIds, covering egg group ids 1 through 15.
	 */
	static final int[] eggFlipIds = {
			1,//Monster
			2,
			3,
			4,
			5,
			6,
			7,
			8,
			9,
			10,
			11,
			12,
			13,
			14,
			15//Undiscovered
	};

	final static String[] eggNames = {
			"<null>",
			"Monster",
			"Water 1",
			"Bug",
			"Flying",
			"Field",
			"Fairy",
			"Grass",
			"Human-Like",
			"Water 3",
			"Mineral",
			"Amorphous",
			"Water 2",
			"Ditto",
			"Dragon",
			"Undiscovered"
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		listener = this;
		listType = SPRITE;
	}

	/**
	 * Each mode pairs its flip arrays with the sort column its query returns; any other filterMode
	 * leaves the arrays and sortMode as they were.
	 */
	@Override
	public void setFilter() {
		switch(filterMode) {
			case POKEDEX:
				flipIds = pokedexFlipIds;
				flipNames = pokedexNames;
				sortMode = POKEDEX_NUMBER;
				break;
			case EGG_GROUP:
				flipIds = eggFlipIds;
				flipNames = eggNames;
				sortMode = SPECIES_ID;
				break;
			case TYPE:
				flipIds = typeFlipIds;
				flipNames = typeNames;
				sortMode = POKEMON_ID;
				break;
		}
	}

	@Override
	public void setupView() {
		super.setupView(layoutId);
	}

	/**
	 * Passed to the adapter so cells show a type badge instead of a number.
	 */
	boolean isType;

	@Override
	public void getList() {
		global.log("getList start");

		if(filterMode == TYPE)
			isType = true;
		else
			isType = false;

		// Set on every call before addWhere below, so a value left by an earlier getList is not
		// carried over.
		firstWhere = true;

		String query;

		/* Set which list to select from and filter way to begin. */
		switch(filterMode) {
			case POKEDEX:
			// Any unknown filterMode is handled as a Pokédex list.
			default:
				/* Don't use the query so complicated if choosing "All Pokemon". */
				if(flipIds[filterValue] == 1) {
					// This query already orders by species_id and returns no pokedex_number
					// column, which is why the sort step and the read loop both check for id 1
					// again.
					query = "select species_id from pokemon_species order by species_id";
					break;
				}

				query = "select species_id, pokedex_number from pokemon_dex_numbers";
				query = addWhere(query, "pokedex_id=", flipIds[filterValue]);
				break;
			case EGG_GROUP:
				query = "select species_id from pokemon_egg_groups";
				query = addWhere(query, "egg_group_id=", flipIds[filterValue]);
				break;
			case TYPE:
				query = "select pokemon_id from pokemon_types";
				query = addWhere(query, "type_id=", flipIds[filterValue]);
				break;
		}

		/* Begin sorting the table. */
		switch(sortMode) {
			case POKEDEX_NUMBER:
				/* If we are sorting by pokedex number, and we aren't using "All Pokemon", then order by. */
				if(flipIds[filterValue] != 1) {
					query += " order by pokedex_number";
				}
				break;
			case SPECIES_ID: // only for the egg group view
				query += " order by species_id";
				break;
			case POKEMON_ID: // only for the type view
				query += " order by pokemon_id";
				break;
		}

		/* Finish sorting the table */
		switch(sortValue) {
			case -1: //Descending
				query += " DESC";
				break;
			case 1://Ascending
			default:
				query += " ASC";
				break;
		}

		c = global.db.select(query);
		// With no rows, idList and dataList are left empty.
		idList = new int[c.getCount()];
		dataList = new int[c.getCount()];
		// One row fills one slot; idx advances even in the default case, so the arrays stay
		// aligned with the cursor.
		if(c.getCount() >= 1) {
			int idx = 0;
			while(c.moveToNext()) {
				switch(filterMode) {
					case POKEDEX:
						idList[idx] = c.getInt(c.getColumnIndex("species_id"));
						if(flipIds[filterValue] != 1) {
							dataList[idx] = c.getInt(c.getColumnIndex("pokedex_number"));
						} else {
							dataList[idx] = idList[idx];
						}
						break;
					case EGG_GROUP:
						idList[idx] = c.getInt(c.getColumnIndex("species_id"));
						// Egg-group lists carry no extra number; the adapter turns a null dataList
						// into -1, so each cell shows its species id.
						dataList = null;
						break;
					case TYPE:
						idList[idx] = c.getInt(c.getColumnIndex("pokemon_id"));
						break;
					default:
						break;
				}
				idx++;
			}
		}
		c.close();

		// Stores each Pokémon's type other than the filtered one. With Fire (10) as the filter,
		// types {10, 3} give 3, while a single-typed {10, 0} gives -1, and SpriteListViewItem
		// hides the badge for that.
		if(filterMode == TYPE) { /* For type, we need to make an extra list. */

			for(int i = 0; i < idList.length; i++) {
				Pokemon p = Data.getPokemon(idList[i]);
				int otherType = -1;
				if(p.type[0] == flipIds[filterValue]) {
					if(p.type[1] > 0)
						otherType = p.type[1];
				} else if(p.type[1] == flipIds[filterValue]) {
					if(p.type[0] > 0)
						otherType = p.type[0];
				}
				
				dataList[i] = otherType;
			}
		}

		global.log("getList stop");
	}

	@Override
	public void setAdapterToGrid() {
		grid.setAdapter(new SpriteListAdapter(this, idList, dataList, isType));
	}

	/**
	 * Filter and sort constants share values pairwise (POKEDEX and POKEDEX_NUMBER are 0, and so
	 * on), so a filterMode number is also the matching sortMode number.
	 */
	final static int POKEDEX = 0;
	final static int POKEDEX_NUMBER = 0;
	final static int EGG_GROUP = 1;
	final static int SPECIES_ID = 1;
	final static int TYPE = 2;
	final static int POKEMON_ID = 2;

	/**
	 * Type lists hold pokemon ids and the other modes hold species ids, so the extra key must
	 * follow filterMode. The whole idList goes along in its current sort order, together with the
	 * filter's display name.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent i = new Intent(this, PokeDetailActivity.class);
		if(filterMode == TYPE) {
			i.putExtra("pokemon_id", idList[pos]);
		} else {
			i.putExtra("pokemon_species_id", idList[pos]);
		}
		i.putExtra("sorted_id_array", idList);
		i.putExtra("parent_title", flipNames[flipIds[filterValue]]);
		startActivity(i);
	}
}
