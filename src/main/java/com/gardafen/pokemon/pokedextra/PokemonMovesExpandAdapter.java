/*
 * Builds a five-group expandable list for one Pokemon. Group 0 holds its abilities, and groups 1
 * to 4 hold its moves sorted by learn method. setGroups runs from the constructor and fills
 * children with indices into pokemon.abilities or pokemon.moves. getChildView maps a (group,
 * child) pair back to that index through getChildPos, then binds an AbilityOverview or
 * MoveOverview row. Group headers take their titles from GROUP_NAMES by position, so that array
 * and the five buckets must stay the same length. getChild, getGroup and both id methods return
 * null or 0.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PokemonMovesExpandAdapter extends BaseExpandableListAdapter {
	
	Context context;
	Pokemon pokemon;
	final String[] GROUP_NAMES = { "Abilities", "Level", "Egg", "Tutor", "Machine" };
	/**
	 * Outer list indexed by group; each inner list holds positions into pokemon.abilities (group
	 * 0) or pokemon.moves (groups 1 to 4), in the order they were added.
	 */
	ArrayList<ArrayList<Integer>> children;
	
	public PokemonMovesExpandAdapter(Context context, Pokemon pokemon) {
		this.context = context;
		this.pokemon = pokemon;
		setGroups();
	}
	
	public void setGroups() {
		children = new ArrayList<ArrayList<Integer>>();
		// All five buckets are created first, so every group exists and reports zero children even
		// when the Pokemon has no move learned that way.
		for(int x = 0; x < 5; x++) {
			children.add(new ArrayList<Integer>());
		}
		for(int x = 0; x < pokemon.moves.size(); x++) {
			// Each method value is shifted by one, so method 0 lands in group 1, headed "Level",
			// and method 3 lands in group 4, headed "Machine".
			int parent = pokemon.moves.get(x).method+1; // Abilities group is group 0
			addChild(parent, x);
		}
		// Only the first three ability slots are checked and only ids above 0 are kept; the stored
		// value is the slot index, not the ability id.
		for(int x = 0; x < 3; x++ )
			if( pokemon.abilities[x].id > 0 )
				addChild(0, x);
	}
	
	/**
	 * A parent past the last bucket is dropped without error, so a move whose method is 4 or more
	 * never appears in the list.
	 */
	public void addChild(int parent, int movePos) {
		if(parent < children.size())
			children.get(parent).add(movePos);
	}
	
	/**
	 * Turns a visible row back into the index stored by setGroups; an out-of-range group or child
	 * throws IndexOutOfBoundsException from ArrayList.
	 */
	public int getChildPos(int parent, int child) {
		return children.get(parent).get(child);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup
			parent) {
		if( groupPosition == 0 )
			return getAbilityOverview(childPosition, convertView);
		else
			return getMoveOverview(groupPosition, childPosition, convertView);
	}
	
	public View getAbilityOverview(int child, View convertView) {
		View view = convertView;
		AbilityOverview overview;
		// A recycled row is reused only when it is the matching class, because the list can hand
		// back rows from both ability and move groups.
		if(convertView != null && convertView instanceof AbilityOverview ) {
			overview = (AbilityOverview)convertView;
		} else {
			overview = new AbilityOverview(context);
			view = overview;
			overview.setupView();
		}
		int pos = getChildPos(0, child);
		// A negative id returns an empty View instead of the bound overview.
		if(pokemon.abilities[pos].id < 0) {
			view = new View(context);
		} else {
			overview.set(pokemon.abilities[pos]);
		}
		return view;
	}
	
	public View getMoveOverview(int parent, int child, View convertView) {
		MoveOverview item;
		if(convertView != null && convertView instanceof MoveOverview) {
			item = (MoveOverview)convertView;
		} else {
			item = new MoveOverview(context);
			item.setupView(false);
		}
		int pos = getChildPos(parent, child);
		item.set(pokemon.moves.get(pos));
		return item;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return children.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Headers are never recycled: each call builds a new TextView whose title is GROUP_NAMES
		// at the group position.
		TextView item = new TextView(context);
		item.setText(GROUP_NAMES[groupPosition]);
		item.setPadding(0, 13, 0, 5);
		item.setGravity(Gravity.CENTER);
		item.setTextAppearance(context, R.style.MediumLargeFont);
		return item;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
