/*
 * Lists moves in a grid built on GridListActivity, filtered either by elemental type or by damage
 * class. setFilter supplies the filter choices. getList queries the matching move ids and orders
 * them as Collections.sort orders Move. The resulting id array goes to the grid adapter and, on a
 * click, to the detail screen.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;

public class MoveListActivity extends GridListActivity implements
		AdapterView.OnItemClickListener {
	final int layoutId = R.layout.move_gridview;
	boolean isCat;
	static final int ASC = 0;
	static final int DESC = 1;
	
	//modified filter lists for move list view
	static final int[] moveFlipIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23};
	static final String[] moveNames = {"<null>", "Normal", "Fighting", "Flying", "Poison", "Ground", "Rock", "Bug", "Ghost", "Steel", "Fire", "Water", 
		"Grass", "Electric", "Psychic", "Ice", "Dragon", "Dark", "", "", "", 
		"Status", "Physical", "Special"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set fields for overridden gridlistactivity abstract methods
		context = this;
		listener = this;
		listType = MOVE;
	} 

	@Override
	public void setupView() {
		super.setupView(layoutId);
	}

	@Override
	public void setAdapterToGrid() {
		grid.setAdapter(new MoveListAdapter(this, idList, isCat));
	}

	@Override
	public void getList() {
		// Example: a flip id of 22 gives damage_class_id=2 and marks the list as by category,
		// while 10 gives type_id=10.
		String where = "";
		//check if move or category filter is selected
		if(flipIds[filterValue] > 20) {
			where = "damage_class_id=" + (flipIds[filterValue] - 20);
			isCat = true;
		} else {
			where = "type_id=" + flipIds[filterValue];
			isCat = false;
		}
		//get list of ids to load
		c = global.db.select("select id from moves where " + where);
		if(c.getCount() >= 1) {
			idList = new int[c.getCount()];
			for(int i = 0; i < idList.length; i++) {
				// The cursor starts before its first row, so it is advanced before each read.
				c.moveToNext();
				idList[i] = c.getInt(c.getColumnIndex("id"));
			}
		}
		c.close();
		//load move for each id
		ArrayList<Move> moves = new ArrayList<Move>();
		for(int i = 0; i < idList.length; i ++) {
			moves.add(global.getMove(idList[i]));
		}
		//sort
		Collections.sort(moves);
		//set back to id list
		for(int i = 0; i < idList.length; i ++) {
			// Writing the ids back in sorted order keeps idList aligned with the grid and with the
			// array passed to the detail screen.
			idList[i] = moves.get(i).id;
		}
		//set dataList null
		dataList = null;
	}

	@Override
	public void setFilter() {
		flipIds = moveFlipIds;
		flipNames = moveNames;
		sortValue = DESC;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		//if v is a movedetail
		if(v instanceof MoveOverview) {
			MoveOverview m = (MoveOverview)v;
			Intent i = new Intent(this, MoveDetailActivity.class);
			i.putExtra("move_id", m.move.id);
			i.putExtra("sorted_id_array", idList);
			// filterValue indexes flipIds, whose value in turn indexes the names, giving the
			// filter's label.
			i.putExtra("parent_title", flipNames[flipIds[filterValue]]);
			this.startActivity(i);
		}
	}

}
