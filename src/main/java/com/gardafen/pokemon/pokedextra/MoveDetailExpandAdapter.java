/*
 * Backs an expandable list with five groups. Group 0 holds one child that renders a header
 * describing the move, and groups 1 to 4 hold pokemon/move pairs grouped by learn method.
 * setGroups stores, per group, indices into the parallel pokemon and moves lists.
 * getPokemonOverview turns a group and child position back into one of those indices. Group
 * captions come from GROUP_NAMES by group position, and the header view is inflated once and
 * reused.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MoveDetailExpandAdapter extends BaseExpandableListAdapter {
	Context context;
	ArrayList<Pokemon> pokemons;
	ArrayList<Move> moves;
	Move move;
	
	/**
	 * One list per group of indices into pokemons and moves. It has no groups when the two lists
	 * differ in size, so the list then shows nothing.
	 */
	ArrayList<ArrayList<Integer>> children;
	/**
	 * Five names, one for each group setGroups creates, indexed by group position.
	 */
	final String[] GROUP_NAMES = {"Overview", "Level", "Egg", "Tutor", "Machine"};
	
	LinearLayout header;
	LabelView power;
	LabelView acc;
	LabelView pp;
	LabelView target;
	LabelView flavor;
	LabelView desc;
	TextView versionTxt;
	ImageView category;
	PokemonTypeView type;
	int versionLoaded;
	
	public MoveDetailExpandAdapter(Context context, ArrayList<Pokemon> pokemons, ArrayList<Move> moves, Move move, int versionLoaded) {
		this.context = context;
		this.pokemons = pokemons;
		this.moves = moves;
		this.move = move;
		this.versionLoaded = versionLoaded;
		
		this.setGroups();
	}
	
	public void setGroups() {
		children = new ArrayList<ArrayList<Integer>>();
		//check if moves and pokemon sizes are equal
		if(moves.size() == pokemons.size()) {
			//create empty groups
			for(int i = 0; i < 5; i++) {
				children.add(new ArrayList<Integer>());
			}
			for(int i = 0; i < moves.size(); i++) {
				// Method 0 goes to group 1, method 1 to group 2, and so on; addChild drops methods
				// whose group would be 5 or more. Example: methods [1, 0, 1] give group 1 [1] and
				// group 2 [0, 2].
				int method = 1 + moves.get(i).method;
				this.addChild(method, i);
			}
			//add header to first group
			this.addChild(0, 0);
		}
	}
	

	public void addChild(int grp, int c) {
		// Groups past the last one are ignored rather than created.
		if(grp < children.size()) children.get(grp).add(c);
	}
	
	public int getChildPos(int grp, int c) {
		return children.get(grp).get(c);
	}
	
	@Override
	public Object getChild(int grp, int c) {
		return null;
	}

	@Override
	public long getChildId(int grp, int c) {
		return 0;
	}

	@Override
	public View getChildView(int grp, int c, boolean isLast, View convertView,
			ViewGroup parent) {
		View v = null;
		
		// Group 0 ignores c and convertView and hands back the cached header.
		if(grp == 0) {
			//header
			if(header == null) {
				header = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.move_detail_header, null);
				v = setHeader(header);
			} else {
				v = header;
			}
		} else {
			//pokemon overview
			v = getPokemonOverview(grp, c, convertView);
		}
		return v;
	}

	public View getPokemonOverview(int grp, int c, View convertView) {
		PokemonOverview item = null;
		if(convertView != null && convertView instanceof PokemonOverview) {
			item = (PokemonOverview)convertView;
		} else {
			item = new PokemonOverview(context);
			item.setupView(false, true);
		}
		// Translates the child position within its group into the index shared by both lists.
		int pos = this.getChildPos(grp, c);
		item.set(pokemons.get(pos), moves.get(pos));
		return item;
	}
	
	@Override
	public int getChildrenCount(int groupPos) {
		return children.get(groupPos).size();
	}

	@Override
	public Object getGroup(int groupPos) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return children.size();
	}

	@Override
	public long getGroupId(int groupPos) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPos, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Builds a fresh caption on each call rather than reusing convertView.
		TextView tv = new TextView(context);
		tv.setText(GROUP_NAMES[groupPos]);
		tv.setPadding(0, 13, 0, 5);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setTextAppearance(context, R.style.MediumLargeFont);
		return tv;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPos, int childPos) {
		return true;
	}

	
	/**
	 * Fills the header from move. Power above 1 and accuracy and pp above 0 show numbers, and
	 * anything else shows "--". move.target must index Data.targetProse. Categories 1 and 2 get
	 * their own icon and all others get damage_cat_3. Only version groups 1 to 14 are named.
	 */
	public LinearLayout setHeader(LinearLayout v) {
		this.power = (LabelView)v.findViewById(R.id.power);
		this.acc = (LabelView)v.findViewById(R.id.accuracy);
		this.pp = (LabelView)v.findViewById(R.id.pp);
		this.target = (LabelView)v.findViewById(R.id.target);
		this.flavor = (LabelView)v.findViewById(R.id.flavor);
		this.desc = (LabelView)v.findViewById(R.id.desc);
		this.type = (PokemonTypeView)v.findViewById(R.id.type);
		this.category = (ImageView)v.findViewById(R.id.category);
		target.setSmall(true);
		flavor.setSmall(true);
		desc.setSmall(true);
		target.setGravityLeft(true);
		flavor.setGravityLeft(true);
		desc.setGravityLeft(true);
		versionTxt = (TextView)v.findViewById(R.id.versionTxt);
		
		//fill details
		if(move.power > 1) power.set("Power", move.power);
		else power.set("Power", "--");
		
		if(move.accuracy > 0) acc.set("Accuracy", move.accuracy);
		else acc.set("Accuracy", "--");
		
		if(move.pp > 0) pp.set("PP", move.pp);
		else pp.set("PP", "--");
		
		target.set("Target", Data.targetProse[move.target]);
		flavor.set("Flavor Text", move.flavor);
		
		desc.set("Description", move.effectProse);
		this.type.set(move.type);
		
		//list category
		int imgId = R.drawable.damage_cat_3;
		switch(move.category) {
			case 1:
				imgId = R.drawable.damage_cat_1;
				break;
			case 2:
				imgId = R.drawable.damage_cat_2;
				break;
		}
		this.category.setImageResource(imgId);
		//check version group
		if(versionLoaded > 0 && versionLoaded <= 14) {
			this.versionTxt.setText("Data loaded for " + Data.versionGroupNames[versionLoaded]);
		} else {
			this.versionTxt.setText("No move data found");
		}
		return v;
	}
}
