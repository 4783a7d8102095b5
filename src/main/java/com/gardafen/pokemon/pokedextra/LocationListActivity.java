/*
 * Grid of encounter locations filtered by region, supplying location-specific queries to
 * GridListActivity. The back and forward buttons cycle the region filter through locFlipIds.
 * Tapping a location opens LocationDetailActivity with the current ids so that screen can page
 * through them.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;

public class LocationListActivity extends GridListActivity implements
		AdapterView.OnItemClickListener {
		
	static final int ASC = 0;
	static final int DESC = 1;
	
	/**
	 * Each value indexes locNames; 0 means no region filter.
	 */
	static final int[] locFlipIds = {0, 1, 2, 3, 4, 5};
	static final String[] locNames = {"All", "Kanto", "Johto", "Hoenn", "Sinnoh", "Unova"};

	final int layoutId = R.layout.location_gridview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		listener = this;
		listType = LOCATION;
	}
	
	@Override
	public void setupView() {
		super.setupView(layoutId);
	}
	
	@Override
	public void setAdapterToGrid() {
		grid.setAdapter(new LocationListAdapter(this, idList));
	}
	
	@Override
	public void getList() {
		String q = "select location_id from encounter_locations";
		
		// A flip value of 0 selects every location. Any other value, for example 2, makes the
		// query "select location_id from encounter_locations where region_id=2" and the title
		// locNames[2].
		if (flipIds[filterValue] > 0) {
			q += " where region_id=" + flipIds[filterValue];
	    }
				
		c = global.db.select(q);

		// The array is sized by the cursor count, so an empty result gives an empty grid.
		idList = new int[c.getCount()];
		if (c.getCount() > 0) {
			for (int i = 0; i < idList.length; i++) {
				c.moveToNext();
				idList[i] = c.getInt(c.getColumnIndex("location_id"));
			}
		}
		c.close();
		
		// sort with our special comparator
		ArrayList<Location> locations = new ArrayList<Location>();
		
		for (int i=0; i<idList.length; i++) {
			locations.add(Data.getLocation(idList[i]));
		}
		
		Collections.sort(locations);
		
		// Rewrites idList in Location order so the grid and the detail screen's paging use the
		// same order.
		for (int i=0; i<idList.length; i++) {
			idList[i] = locations.get(i).id;
		}
		
		dataList = null;
	}

	@Override
	public void setFilter() {
	   	flipIds = locFlipIds;
		flipNames = locNames;
		sortValue = DESC;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (view instanceof LocationOverview) {
			LocationOverview item = (LocationOverview) view;
			
			Intent i = new Intent(this, LocationDetailActivity.class);
			i.putExtra("location_id", item.location.id);
			i.putExtra("sorted_id_array", idList);
			// The region name becomes the detail screen's parent title.
			i.putExtra("parent_title", flipNames[flipIds[filterValue]]);
			startActivity(i);			
		}
	}
}
