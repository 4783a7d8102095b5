/*
 * Shows a Pokémon's breeding and profile data: height, weight, catch rate, base experience, gender
 * ratio, growth rate, hatch steps, egg groups, EV yield and evolution chains. The constructors
 * inflate the layout into this ScrollView, and onFinishInflate calls setupView to look up the
 * child views. set(pokemon) fills those views and rebuilds the evolution list, so it must run
 * after setupView. Tapping an egg group label opens SpriteListActivity filtered by that group.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class PokemonBreedLayout extends ScrollView implements OnClickListener {

	Context context;
	Pokemon pokemon;
	
	RelativeLayout relative_;
	LinearLayout linear_, evolutionLayout;
	
	LabelView eggOne_, evOne_, height_, weight_, male_, female_, hatch_, catch_, exp_, growth_;
	TextView eggTwo_, evTwo_, evThree_;
	
	ArrayList<EvolutionChainView> chainViews;
	
	/**
	 * Indexed like pokemon.ev; set starts its EV loop at 1, so the "Total" entry at index 0 is
	 * never shown.
	 */
	static final String [] STAT_NAME = { "Total", "HP", "Attack", "Defense", 
		"Sp. Attack", "Sp. Defense", "Speed" };
	
	/**
	 * Indexed by data.growthRate, in parallel with EXP_TO_100: growthRate 2 shows "Medium Fast"
	 * with "1,000,000 to level 100". Index 0 is a blank name with "-".
	 */
	static final String [] GROWTH_NAME = { "", "Slow", "Medium Fast", "Fast", 
		"Medium Slow", "Erratic", "Fluctuating" };
	
	static final String [] EXP_TO_100 = { "-", "1,250,000", "1,000,000", "800,000",
		"1,059,860", "600,000", "1,640,000" };
	
	/**
	 * Indexed by egg group code; code 0 maps to the "null" entry, and set hides the egg labels in
	 * that case.
	 */
	static final String [] GROUP_NAME = {
		"null", "Monster", "Water 1", "Bug", "Flying", "Field", 
		"Fairy", "Grass", "Human-Like", "Water 3", "Mineral", 
		"Amorphous", "Water 2", "Ditto", "Dragon", "Undiscovered"
	};
	
	
	/**
	 * Inflating into this makes the layout's views children of the ScrollView; when this view is
	 * itself inflated from XML, Android then calls onFinishInflate, which looks them up.
	 */
	public PokemonBreedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pokemon_breed_layout, this);
    }

	public PokemonBreedLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pokemon_breed_layout, this);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pokeDetailEggOne:
				Intent intent = new Intent(global.appContext, SpriteListActivity.class);
				intent.putExtra("filterMode", SpriteListActivity.EGG_GROUP);
				// The group code is shifted down by one before it is sent, so code 5 ("Field")
				// goes out as filter value 4.
				intent.putExtra("filterValue", pokemon.data.eggGroups[0] - 1);
				global.startActivity(intent);
				break;
			case R.id.pokeDetailEggTwo:
				Intent intent2 = new Intent(global.appContext, SpriteListActivity.class);
				intent2.putExtra("filterMode", SpriteListActivity.EGG_GROUP);
				intent2.putExtra("filterValue", pokemon.data.eggGroups[1] - 1);
				global.startActivity(intent2);
				break;
		}
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupView();
	}
	
	/**
	 * Needs setupView to have run, since every field used here is assigned there. growthRate must
	 * be 0 to 6 and egg codes 0 to 15, or the array lookups throw.
	 */
	void set(Pokemon pokemon) {
		this.pokemon = pokemon;
		
		height_.set("Height", pokemon.data.heightStr);
		weight_.set("Weight", pokemon.data.weightStr);
		catch_.set("Catch Rate", pokemon.data.catchRate);
		exp_.set("Base Exp", pokemon.data.exp);
		male_.set("Male", pokemon.data.maleStr);
		female_.set("Female", pokemon.data.femaleStr);
		growth_.set("Growth Rate", GROWTH_NAME[pokemon.data.growthRate]);
		growth_.setSubtext(EXP_TO_100[pokemon.data.growthRate] + " to level 100");
		hatch_.set("Hatch Steps", pokemon.data.hatchStr);
		// The stored count is one less than the cycles shown: a hatchCount of 19 displays "20
		// cycles".
		hatch_.setSubtext((pokemon.data.hatchCount + 1) + " cycles");
		
		// The second egg group is shown only when a first one exists; a code of 0 hides the
		// matching label.
		if (pokemon.data.eggGroups[0] > 0) {
			eggOne_.set("Egg Group", GROUP_NAME[pokemon.data.eggGroups[0]] + "...");
			eggOne_.setVisibility(View.VISIBLE);
			if (pokemon.data.eggGroups[1] > 0) {
				eggTwo_.setText(GROUP_NAME[pokemon.data.eggGroups[1]] + "...");
				eggTwo_.setVisibility(View.VISIBLE);
			}
			else {
				eggTwo_.setVisibility(View.GONE);
			}
		}
		else {
			eggOne_.setVisibility(View.GONE);
			eggTwo_.setVisibility(View.GONE);
		}
		
		// Listeners are attached even to hidden labels; a view that is GONE gets no taps, so
		// onClick only sees visible groups.
		eggOne_.setOnClickListener(this);
		eggTwo_.setOnClickListener(this);
		
		// All three EV slots are hidden first so nothing from a previously shown Pokémon is left
		// behind; only slots that get a value are shown again.
		evOne_.setVisibility(View.GONE);
		evTwo_.setVisibility(View.GONE);
		evThree_.setVisibility(View.GONE);
		// which counts the slots already filled. The first uses the labelled LabelView and the
		// next two are plain text. After three nonzero stats, default skips the rest without
		// incrementing. Example: ev {_,0,2,0,1,0,0} gives "2 Attack" then "1 Sp. Attack".
		int which = 0;
		for (int i = 1; i < pokemon.ev.length; i++) {
			if (pokemon.ev[i] >= 1) {
				switch (which) {
					case 0:
						evOne_.set("EV Yield", pokemon.ev[i] + " " + STAT_NAME[i]);
						evOne_.setVisibility(View.VISIBLE);
						break;
					case 1:
						evTwo_.setText(pokemon.ev[i] + " " + STAT_NAME[i]);
						evTwo_.setVisibility(View.VISIBLE);
						break;
					case 2:
						evThree_.setText(pokemon.ev[i] + " " + STAT_NAME[i]);
						evThree_.setVisibility(View.VISIBLE);
						break;
					default:
						continue;
				}
				which++;
			}
		}
		
		// Clearing both the list and the container lets set be called again without stacking
		// chains from earlier Pokémon.
		chainViews.clear();
		evolutionLayout.removeAllViews();
		for (int i = 0; i < pokemon.evChains.size(); i++) {
			EvolutionChainView e = new EvolutionChainView(context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			e.setLayoutParams(p);
			e.setupView();
			
			// Each chain view gets the current Pokémon's id along with its chain.
			e.set(pokemon.evChains.get(i), pokemon.id);
			
			chainViews.add(e);
			evolutionLayout.addView(e);
		}
		
		// With no chains, a centred "Does not evolve" line takes the place of the chain views.
		if (pokemon.evChains.size() == 0) {
			TextView t = new TextView(context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			t.setTextAppearance(context, R.style.LargeFont);
			t.setLayoutParams(p);
			t.setText("Does not evolve");
			t.setGravity(Gravity.CENTER);
			evolutionLayout.addView(t);
		}
		
	}
	
	/**
	 * Looks up every child view that set writes to and creates chainViews. It must run once before
	 * set, or those references are null.
	 */
	void setupView() {
		relative_ = (RelativeLayout)findViewById(R.id.pokeBreedRelative);
		linear_ = (LinearLayout)findViewById(R.id.pokeBreedTop);
		evolutionLayout = (LinearLayout)findViewById(R.id.pokeBreedEvolutionLayout);
		
		chainViews = new ArrayList<EvolutionChainView>();
		
		exp_ = (LabelView)findViewById(R.id.pokeDetailExp);
		male_ = (LabelView)findViewById(R.id.pokeDetailMale);
		female_ = (LabelView)findViewById(R.id.pokeDetailFemale);
		growth_ = (LabelView)findViewById(R.id.pokeDetailGrowth);
		
		eggOne_ = (LabelView)findViewById(R.id.pokeDetailEggOne);
		eggTwo_ = (TextView)findViewById(R.id.pokeDetailEggTwo);
		
		evOne_ = (LabelView)findViewById(R.id.pokeDetailEVOne);
		evTwo_ = (TextView)findViewById(R.id.pokeDetailEVTwo);
		evThree_ = (TextView)findViewById(R.id.pokeDetailEVThree);
		
		height_ = (LabelView)findViewById(R.id.pokeDetailHeight);
		weight_ = (LabelView)findViewById(R.id.pokeDetailWeight);
		catch_ = (LabelView)findViewById(R.id.pokeDetailCatch);
		hatch_ = (LabelView)findViewById(R.id.pokeDetailHatch);
	}

}
