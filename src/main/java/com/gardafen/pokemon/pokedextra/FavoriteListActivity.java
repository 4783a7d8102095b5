/*
 * Lists the user's favorites one kind at a time, with filterValue choosing Pokemon, moves,
 * abilities or locations. getList pulls the matching ids out of the shared Data.favorites list
 * into idList and sets empty. setAdapterToGrid then shows either a help message or an adapter for
 * that kind. A tap opens the matching detail activity and passes it the whole id list.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

public class FavoriteListActivity extends GridListActivity implements AdapterView.OnItemClickListener {
	
	final int listLayoutId 	= R.layout.ability_gridview;
	final int gridLayoutId 	= R.layout.sprite_list_activity;
	
	int layoutId = 0;
	
	/**
	 * Pokemon favorites use gridLayoutId and every other kind uses listLayoutId; setAdapterToGrid
	 * calls this again so the layout follows the current filterValue.
	 */
	public void setLayout(){
			if (filterValue==POKEMON)
				layoutId = gridLayoutId;
			else
				layoutId = listLayoutId;
	}
	
	static final int POKEMON = 0;
	static final int MOVES = 1;
	static final int ABILITIES = 2;
	static final int LOCATIONS=3;

	/**
	 * Each kind's value equals its index, so flipNames[flipIds[filterValue]] names the current
	 * kind.
	 */
	static final int[] faveFlipIds = {POKEMON, MOVES, ABILITIES, LOCATIONS};
	static final String[] faveFlipNames = {"Pokemon", "Moves", "Abilities", "Locations"};

	boolean empty = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context= this;
		listener = this;
	
		listType=FAVE;
		
	}
	
	@Override
	public void setupView(){
		
    	setLayout();
    	
		super.setupView(layoutId);
	}
	
	public void setTitle(){
		actionbar.setTitle("Favorite "+titleText);
	}
	
	public void setAdapterToGrid(){
    	setLayout();
    		changeView(layoutId);
		// Relies on empty and idList as left by the last getList call.
		if (empty){
			parent.removeAllViews();
			TextView view = new TextView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setText("You haven't selected any favorite "+flipNames[flipIds[filterValue]]+" yet. Use the heart icon on the detail page to add to favorites.");
			view.setGravity(Gravity.CENTER);
			view.setPadding(40, 30, 40, 30);
			parent.addView(view);
		}
		else{
	    	switch(this.filterValue){
	    		case POKEMON: grid.setAdapter(new SpriteListAdapter(this, this.idList, null, false));
	    			break;
	    		case MOVES: grid.setAdapter(new MoveListAdapter(this, this.idList, false));
	    			break;
	    		case ABILITIES: grid.setAdapter(new AbilityListAdapter(this, this.idList, false));
	    			break;
	    		case LOCATIONS: grid.setAdapter(new LocationListAdapter(this, this.idList));
	    			break;
	    	}
		}
    }
	
	
	public void getList(){
		ArrayList<Integer> ids = new ArrayList<Integer>();
		int subtract;
		
		// favorites of every kind share one list, offset by a per-kind base
		switch (this.filterValue){
		case MOVES: subtract=Data.M_FAVE;
				break;
		case ABILITIES: subtract=Data.A_FAVE;
				break;
		case LOCATIONS: subtract=Data.L_FAVE;
				break;
		default: subtract=Data.P_FAVE;
		}
		// A stored value is kept when, after subtracting the kind's base, it lies strictly between
		// 0 and FAVE_RANGE. For example, the value M_FAVE plus 25 becomes move id 25 when MOVES is
		// selected.
		for (int i =0; i<Data.favorites.size(); i++){
			int id = Data.favorites.get(i);
			if (Data.isValidFavorite(id)){
				id-=subtract;
				if (id>0 && id<Data.FAVE_RANGE){
					ids.add(id);
				}
			}
		}
		idList = new int[ids.size()];
		for(int i = 0; i<ids.size(); i++)
			idList[i]=ids.get(i);
		dataList=null;
		
		if (idList.length==0)
			empty=true;
		else
			empty=false;
			
	}
	
	@Override
	public void setFilter(){
		this.flipIds=faveFlipIds;
		this.flipNames=faveFlipNames;
	}



	/**
	 * The class of the tapped row picks the target activity and its extra key; a row of none of
	 * these classes starts nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long viewId) {
		Intent i = null;
		boolean recognized =false;
		
		
		if (view instanceof SpriteListViewItem){
			recognized=true;
			SpriteListViewItem item = (SpriteListViewItem)view;
			i= new Intent(this, PokeDetailActivity.class);
			i.putExtra("pokemon_id",item.id);
		}
		if (view instanceof MoveOverview){
			recognized=true;
			MoveOverview item = (MoveOverview)view;
			i = new Intent(this, MoveDetailActivity.class);
			i.putExtra("move_id",item.move.id);
		}
		if (view instanceof LocationOverview){
			recognized=true;
			LocationOverview item = (LocationOverview)view;
			i= new Intent(this, LocationDetailActivity.class);
			i.putExtra("location_id",item.location.id);
		}
		if (view instanceof AbilityOverview){
			recognized=true;
			AbilityOverview item = (AbilityOverview)view;
			i= new Intent(this, AbilityDetailActivity.class);
			i.putExtra("ability_id",item.ability.id);
		}
		
		
		if(recognized && i != null)
		{
			// Every detail activity gets the full idList and the Favorites title, whatever the
			// kind.
			i.putExtra("sorted_id_array", this.idList);
			i.putExtra("parent_title", "Favorites");
			startActivity(i);	
		}
	}

}
