/*
 * Turns an ordered array of ability ids into AbilityOverview rows for a grid. The constructor
 * resolves every id once through Data.getAbility and sorts the resulting list by rarity when
 * asked, and getView only fills rows from that list.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class AbilityListAdapter extends BaseAdapter {
	Context context;
	ArrayList<Ability> abilities;
	int[] idList;
	boolean isRarity;
	
	public AbilityListAdapter(Context context, int[] idList, boolean isRarity) {
		this.context=context;
		this.idList=idList;
		this.isRarity=isRarity;
		
		// Copy complete list
		abilities = new ArrayList<Ability>();
		Ability a;
		for(int i=0; i<idList.length; i++) {
			a=Data.getAbility(idList[i]);
			if(a != null) abilities.add(a);
		}
		
		if(isRarity) Collections.sort(abilities);
	}
	
	/**
	 * The count comes from idList, but rows come from abilities, which skips ids Data.getAbility
	 * can't find; the two sizes agree only when every id resolves.
	 */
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbilityOverview item;
		
		// Fill item with only necessary information
		if(convertView == null) {
			item = new AbilityOverview(context);
			item.setupView();
		}
		else item = (AbilityOverview) convertView;
		
		item.set(abilities.get(position));
		return item;
	}
}
