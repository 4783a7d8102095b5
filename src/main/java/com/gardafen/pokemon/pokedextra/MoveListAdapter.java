/*
 * Holds the moves for a grid. The constructor loads one Move per id, skips ids that return null
 * and sorts the rest, and each cell shows one of them in a MoveOverview.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class MoveListAdapter extends BaseAdapter {

	Context context;
	boolean isCat;
	int[] idList;
	ArrayList<Move> moves;
	
	public MoveListAdapter(Context context, int[] idList, boolean isCat) {
		this.context = context;
		this.idList = idList;
		this.isCat = isCat;
		//load moves into memory
		moves = new ArrayList<Move>();
		for(int j = 0; j < idList.length; j++) {
			Move myMove = global.getMove(idList[j]);
			if(myMove != null) {
				moves.add(myMove);
			}
		}
		//sort list
		Collections.sort(moves);
	}
	
	@Override
	public int getCount() {
		return moves.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		MoveOverview item;
		if(convertView == null) {
			item = new MoveOverview(context);
			// Passing false leaves the layout params for the grid to set.
			item.setupView(false);
		} else {
			// Any recycled view is assumed to be a MoveOverview, since this adapter creates no
			// other kind.
			item = (MoveOverview)convertView;
		}
		item.set(moves.get(pos));
		return item;
	}
}
