/*
 * Lists every ability in a grid, ordered by name or, when the filter value is 1, by rarity.
 * getList builds idList, setAdapterToGrid passes it to AbilityListAdapter, and onItemClick passes
 * the same array on to AbilityDetailActivity so that its back and forward buttons follow this
 * order.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;

public class AbilityListActivity 
extends GridListActivity
implements AdapterView.OnItemClickListener 
{

	// Static variables
	// Shown in bottom filter bar
	final static int[] abilityFlipIds = {
			0,1
	};
	final static String[] abilityFlipNames = {
			"Name","Rarity"
	};
	final static int ASC=0, DESC=1;

	boolean isRarity;
	final int layoutId = R.layout.ability_gridview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		listener=this;
		listType=2;
	}

	@Override
	public void setupView() {
		super.setupView(layoutId);
	}

	@Override
	public void setAdapterToGrid() {
		grid.setAdapter(new AbilityListAdapter(this,idList, isRarity));
	}

	@Override
	public void getList() {
		c=global.db.select("select ability_id from ability_names order by name asc");
		// idList is only replaced when rows come back; with none, it keeps whatever value it had
		// before.
		if(c.getCount()>=1) {
			idList=new int[c.getCount()];
			for(int i=0; i<idList.length; i++) {
				c.moveToNext();
				idList[i]=c.getInt(c.getColumnIndex("ability_id"));
			}
		}
		c.close();

		dataList = null;
		
		// Handle rarity option ONLY
		if(filterValue == 1) isRarity=true;
		else isRarity=false;
		
		// Reorders idList in place with Ability.compareTo; e.g. ids named A, B, C with rarities 1,
		// 3, 3 become B, C, A, since higher rarity goes first and the tie is broken by name.
		if(isRarity) {
			ArrayList<Ability> abilities = new ArrayList<Ability>();
			for(int i=0; i<idList.length; i++)
				abilities.add(Data.getAbility(idList[i]));
			Collections.sort(abilities);
			for(int i=0; i<idList.length; i++)
				idList[i]=abilities.get(i).id;
		}
	}

	@Override
	public void setFilter() {
		flipIds=abilityFlipIds;
		flipNames=abilityFlipNames;
		sortValue=DESC;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(view instanceof AbilityOverview) {
			AbilityOverview item = (AbilityOverview) view;
			Intent i=new Intent(this,AbilityDetailActivity.class);

			// Open up new ability activity
			i.putExtra("ability_id"		, item.ability.id 	);
			i.putExtra("sorted_id_array", idList			);
			// flipIds is {0, 1}, so the detail screen's parent title reads "Name" or "Rarity" to
			// match the current filter.
			i.putExtra("parent_title"	, flipNames[flipIds[filterValue]]);

			startActivity(i);
		}
	}
}
