/*
 * Grid adapter that resolves each id to its Location, skips ids without one, sorts the rest in
 * Location order and binds one LocationOverview per cell.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class LocationListAdapter extends BaseAdapter {
	Context context;
	int[] idList;
	boolean isCat;
	
	ArrayList<Location> locations;
		
	public LocationListAdapter(Context context, int[] idList) {
		super();
		this.context = context;
		this.idList = idList;
		
		locations = new ArrayList<Location>();
		// Ids that Data.getLocation cannot resolve are not added to locations.
		for (int i=0; i<idList.length; i++) {
			Location loc = Data.getLocation(idList[i]);
			if (loc != null) {
				locations.add(loc);
			}
		}
		
		Collections.sort(locations);
	}
	
	@Override
	public int getCount() {
		return (idList == null ? 0 : idList.length);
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
		LocationOverview item;
		
		// A recycled cell is rebound instead of rebuilt; only a new cell needs setupView.
		if (convertView == null) {
			item = new LocationOverview(context);
			item.setupView(false);
		} else {
			item = (LocationOverview) convertView;
		}
		
		// position indexes the sorted locations list, not idList.
		item.set(locations.get(position));
				
		return item;
	}

}
