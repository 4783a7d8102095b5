/*
 * Shows a Pokemon's learnable moves and abilities in an inflated ExpandableListView and opens a
 * detail activity when a row is tapped. setupView must run before set, because set works on the
 * inner listview that setupView finds. set attaches a PokemonMovesExpandAdapter, expands all five
 * groups and records the move and ability id arrays. The click handlers pass those arrays on as
 * "sorted_id_array". onChildClick picks the detail screen by the class of the tapped row.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/* The View which contains the Move list for a particular Pokemon */

public class PokemonMovesLayout extends ExpandableListView implements ExpandableListView.OnChildClickListener {
	Context context;
	Pokemon pokemon;
	int[] idArray;
	int[] abilityIds;
	/**
	 * The list found inside the inflated layout; it, not this view, receives the adapter and the
	 * child-click listener.
	 */
	ExpandableListView listview;
	
	public PokemonMovesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public PokemonMovesLayout (Context context) {
		super(context);
		this.context = context;
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/* Add the inner list view widget, once: the activity calls this again on every resume */
	void setupView(LinearLayout parent) {
		if(listview != null) return;
		// Inflating with parent as root attaches the layout to parent and returns parent, so
		// findViewById searches the parent's whole tree.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pokemon_moves_layout, parent);
		listview = (ExpandableListView) layout.findViewById(R.id.listView);
	}
		
	/* Set the list and the click events */
	void set(Pokemon pokemon) {
		this.pokemon = pokemon;
		PokemonMovesExpandAdapter adapter = new PokemonMovesExpandAdapter(context, pokemon);
		listview.setAdapter(adapter);
		listview.setChildDivider(getResources().getDrawable(R.color.transparent));
		// Expands groups 0 through 4, matching the adapter's five buckets.
		for(int x = 0; x < 5; x++)
			listview.expandGroup(x);
		listview.setOnChildClickListener(this);
		// Move ids are kept in pokemon.moves order for the detail screen.
		idArray = new int[pokemon.moves.size()];
		for(int x = 0; x < pokemon.moves.size(); x++) 
			idArray[x] = pokemon.moves.get(x).id;
		// Two passes: the first counts ability ids of 0 or more to size abilityIds exactly, the
		// second copies them in slot order. For example, ids {65, -1, 34} give {65, 34}.
		int validAbilities = 0;
		for(int x = 0; x < pokemon.abilities.length; x++)
			if(pokemon.abilities[x].id >= 0)
				validAbilities++;
		abilityIds = new int[validAbilities];
		int absPos = 0;
		for(int x = 0; x < pokemon.abilities.length; x++)
			if(pokemon.abilities[x].id >= 0) {
					abilityIds[absPos++] = pokemon.abilities[x].id;
			}
	}
	
	/* Switch to move detail activity */
	void clickMoveOverview(int id) {
		Intent i = new Intent(context, MoveDetailActivity.class);
		i.putExtra("move_id", id);
		i.putExtra("sorted_id_array", idArray);
		i.putExtra("parent_title", pokemon.name);
		context.startActivity(i);
	}
	
	void clickAbilityOverview(int id){
		Intent i = new Intent(context, AbilityDetailActivity.class);
		i.putExtra("ability_id", id);
		i.putExtra("sorted_id_array", abilityIds);
		i.putExtra("parent_title", pokemon.name);
		context.startActivity(i);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Returns true only when the tapped row was a move or ability overview, so other rows are
		// left to default handling.
		boolean ret = true;
		if( v instanceof MoveOverview ) 
			clickMoveOverview( ((MoveOverview)v).move.id ); 
		else if( v instanceof AbilityOverview )
			clickAbilityOverview( ((AbilityOverview)v).ability.id );
		else
			ret = false;
		return ret;
	}
}
