/*
 * Feeds a GridView with a Pokémon's abilities and moves. Positions 0 to 2 are ability rows,
 * position 3 is a note naming the version the moves came from, and positions from 4 on are moves.
 * The constructor sorts the moves by learn method, so each of the four method groups is
 * consecutive. A move row shows a section title only where its method differs from the previous
 * move's.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class PokemonMovesAdapter extends BaseAdapter implements OnClickListener {
	
	Context context;
	Pokemon pokemon;
	GridView gridview;
	boolean [] collapsed;
	int [] groups;

    public PokemonMovesAdapter(Context c, Pokemon pokemon, GridView gridview) {
        context = c;
        this.pokemon = pokemon;
        this.gridview = gridview;
        // Both arrays have one slot per learn method 0 to 3. groups stores the adapter position of
        // each method's title row.
        this.collapsed = new boolean[4];
        this.groups = new int[4];
        
        sort();
    }
    
    /**
     * Rebuilds the move list method by method, keeping the original order within each method:
     * methods [2,0,2,1] become [0,1,2,2]. Moves with a method outside 0 to 3 are dropped. The
     * result replaces pokemon.moves itself.
     */
    public void sort() {
    	ArrayList<Move> newMoves = new ArrayList<Move>();
    	if (pokemon.moves != null) {
	    	for (int i = 0; i < 4; i++) {
	    		for (int j = 0; j < pokemon.moves.size(); j++) {
	    			if (pokemon.moves.get(j).method == i) {
	    				newMoves.add(pokemon.moves.get(j));
	    			}
	    		}
	    	}
	    	pokemon.moves = newMoves;
    	}
    }
    
    @Override
    public int getCount() {
    	// Four fixed rows come before the moves: three abilities and the version note.
    	return pokemon.moves.size() + 4;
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
        if (position < 3) {
        	return getAbilityOverview(position, convertView);
        }
        else if (position == 3) {
        	return getVersionText();
        }
        else {
        	return getMoveOverview(position, convertView);
        }
    }
    
    public View getAbilityOverview(int pos, View convertView) {
    	AbilityOverview overview;
        View view;
        
        if (convertView == null || !(convertView instanceof AbilityOverview)) {
	        overview = new AbilityOverview(context);
	        overview.setupView();
	        view = overview;
        }
        else {
        	overview = (AbilityOverview)convertView;
        	view = overview;
        }

        // An ability with a negative id is drawn as an empty View. That blank view is not reused,
        // so a new one is made each time.
        if (pokemon.abilities[pos].id < 0) {
        	view = new View(context);
        }
        else {
        	overview.set(pokemon.abilities[pos]);
        	
        	// Only the first ability row shows the section title.
        	if (pos == 0) {
	        	overview.showTitle(true);
	        }
	        else {
	        	overview.showTitle(false);
	        }
        }
        
        return view;
    }
    
    public View getMoveOverview(int pos, View convertView) {
        MoveOverview item;
        
        if (convertView == null || !(convertView instanceof MoveOverview)) {
	        item = new MoveOverview(context);
	        item.setupView(false);
        }
        else {
        	item = (MoveOverview)convertView;
        }
        
        // Subtracting the four fixed rows maps the position to its move index: position 4 is move
        // 0.
        int idx = pos - 4;
		item.set(pokemon.moves.get(idx));
        
		boolean showTitle = isNewMethod(idx);
		item.showTitle(showTitle);
		if (showTitle) {
			// The title carries its method as a tag so onClick can tell which group was tapped.
			// groups keeps the position of the most recently drawn title for that method.
			item.title.setTag(pokemon.moves.get(idx).method);
			item.title.setOnClickListener(this);
			groups[pokemon.moves.get(idx).method] = pos;
		}
		return item;
    }
    
    /**
     * Builds a new TextView on every call instead of reusing convertView, with 30 pixels of top
     * padding. Only versionLoaded values 1 to 14 name a version group.
     */
    public View getVersionText() {
    	TextView v = new TextView(context);
    	v.setTextAppearance(context, R.style.MediumishFont);
    	v.setGravity(Gravity.CENTER);
    	int b = v.getPaddingBottom();
    	int l = v.getPaddingLeft();
    	int r = v.getPaddingRight();
    	v.setPadding(l, 30, r, b);
    	if (pokemon.versionLoaded > 0 && pokemon.versionLoaded <= 14) {
    		v.setText("Moves loaded for " + Data.versionGroupNames[pokemon.versionLoaded]);
    	}
    	else {
    		v.setText("No move data found");
    	}
    	return v;
    }
    
    /**
     * This works because sort made each method's moves consecutive, so a change from the previous
     * move marks the start of a group.
     */
    public boolean isNewMethod(int idx) {
		if (idx == 0) {
			return true;
		}
		else {
			if (pokemon.moves.get(idx).method != pokemon.moves.get(idx-1).method) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int method = -1;
		try {
			// A missing or non-Integer tag throws while being cast or unboxed, and the click is
			// then ignored.
			method = (Integer)v.getTag();
		} 
		catch(Exception e) {
			return;
		}
		
	}
}
