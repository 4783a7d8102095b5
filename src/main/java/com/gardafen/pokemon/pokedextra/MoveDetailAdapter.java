/*
 * Backs a GridView whose first cell is a header describing one move and whose other cells each
 * show a pokemon paired with its entry in the parallel moves list. The constructor regroups both
 * lists by learn method, so isNewMethod can title the first cell of each run. getView maps cell n
 * to list index n - 1. The header is inflated and filled once, and the same view is returned for
 * every later request of cell 0.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MoveDetailAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<Pokemon> pokemons;
	ArrayList<Move> moves;
	Move move;
	GridView gridview;
	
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
	
	public MoveDetailAdapter(Context context, GridView gridview, ArrayList<Pokemon> pokemons, ArrayList<Move> moves, Move move, int versionLoaded) {
		this.context = context;
		this.gridview = gridview;
		this.pokemons = pokemons;
		this.moves = moves;
		this.move = move;
		this.versionLoaded = versionLoaded;
		this.sort();
	}
	
	/**
	 * Rebuilds both lists in method order 0 to 3, keeping each pokemon beside its move and keeping
	 * the original order within a method. Entries with any other method are left out. If the sizes
	 * differ, both lists stay as given. Example: methods [2, 0, 2] become [0, 2, 2].
	 */
	public void sort() {
		ArrayList<Move> sortedMoves = new ArrayList<Move>();
		ArrayList<Pokemon> sortedPokemons = new ArrayList<Pokemon>();
		
		//check if moves and pokemon sizes are equal
		if(moves.size() == pokemons.size()) {
			//create sorted order
			for(int i = 0; i < 4; i++) {
				for(int j = 0; j < moves.size(); j++) {
					if(moves.get(j).method == i) {
						sortedMoves.add(moves.get(j));
						sortedPokemons.add(pokemons.get(j));
					}
				}
			}
			//update fields
			pokemons = sortedPokemons;
			moves = sortedMoves;
		}
	}

	@Override
	public int getCount() {
		// One extra cell holds the header, so three moves give four cells.
		return moves != null ? moves.size() + 1 : 0;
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
		View v;
		if(pos == 0) {
			if(header == null) {
				header = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.move_detail_header, null);
				v = setHeader(header);
			} else {
				v = header;
			}
		} else {
			PokemonOverview item = null;
			// Only a recycled PokemonOverview is reused; any other recycled view gets a new row.
			if(convertView != null && convertView instanceof PokemonOverview) {
				item = (PokemonOverview)convertView;
			} else {
				item = new PokemonOverview(context);
				item.setupView(false, true);
			}
			item.set(pokemons.get(pos - 1), moves.get(pos - 1));
			// Cell pos shows list entry pos - 1, so the title check uses that index too.
			item.showTitle(this.isNewMethod(pos - 1));
			v = item;
		}
		return v;
	}
	
	public boolean isNewMethod(int cur) {
		// Relies on sort having grouped equal methods: methods [0, 0, 1] give true, false, true.
		return cur == 0 || moves.get(cur).method != moves.get(cur - 1).method;
	}
	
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
		
		// Power of 1 or less, accuracy of 0 or less and pp of 0 or less all show "--" instead of a
		// number.
		if(move.accuracy > 0) acc.set("Accuracy", move.accuracy);
		else acc.set("Accuracy", "--");
		
		if(move.pp > 0) pp.set("PP", move.pp);
		else pp.set("PP", "--");
		
		// move.target indexes Data.targetProse directly, so it must lie within that array.
		target.set("Target", Data.targetProse[move.target]);
		flavor.set("Flavor Text", move.flavor);
		
		desc.set("Description", move.effectProse);
		this.type.set(move.type);
		
		//list category
		int imgId = R.drawable.damage_cat_3;
		// Categories 1 and 2 pick their own icon; any other value keeps damage_cat_3.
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
			// Only version groups 1 to 14 are named from Data.versionGroupNames; 0, negatives and
			// larger values show the no-data text.
			this.versionTxt.setText("Data loaded for " + Data.versionGroupNames[versionLoaded]);
		} else {
			this.versionTxt.setText("No move data found");
		}
		return v;
	}
}
