package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

/**
 * Shows one ability's text and the Pokémon that have it, with back/forward paging through the list
 * this screen was opened from.
 */
public class AbilityDetailActivity extends SherlockActivity 
	implements MenuItem.OnActionExpandListener, View.OnClickListener{
	MenuItem search, fave, back, fwd;
	SearchHelper searchHelper;
	
	ActionBar actionbar;
	AbilityLoadTask task;
	Context context;
	
	ScrollView scroll;
	LinearLayout group;
	ArrayList<Pokemon> pokemons;

	LabelView
	flavor, desc;

	int[] sortedIdArray;
	int[] idList;
	String title, parentTitle;

	Ability ability;
	
	// Menu groups
	final int
	ACTION_GROUP_NAV		= 10,
	ACTION_GROUP_SEARCH		= 11;
	
	// Item IDs
	final int
	BACK_BTN  		= 10001,
	FWD_BTN			= 10002,
	SEARCH_BTN		= 10003,
	FAVE_BTN		= 10004;
	
	boolean isLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up view contents
		setContentView(R.layout.activity_ability_detail);
		actionbar=getSupportActionBar();
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true); 
		actionbar.setIcon(R.drawable.ic_menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The third argument sets display order, so the bar reads Back, Search, Fave, Forward
		// whatever order the items are added in.
		search=menu.add(ACTION_GROUP_NAV,SEARCH_BTN,2,"Search");
		search.setOnActionExpandListener(this);
		search.setIcon(R.drawable.ic_action_search);
		search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		back=menu.add(ACTION_GROUP_NAV,BACK_BTN,1,"Back");
		back.setIcon(R.drawable.back_holo_light);
		back.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		fwd=menu.add(ACTION_GROUP_NAV,FWD_BTN,4,"Forward");
		fwd.setIcon(R.drawable.fwd_holo_light);
		fwd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		fave=menu.add(ACTION_GROUP_NAV,FAVE_BTN,3,"Fave");
		fave.setIcon(R.drawable.ic_fave_off);
		fave.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// If the ability loaded before the menu existed, set() could not update the star, so it is
		// done here.
		if(ability!=null) {
			setFaveIcon();
		}
		
		// Set up the search function
		searchHelper=new SearchHelper(this);
		searchHelper.setupView(search);
		searchHelper.setAdapter();
		search.setActionView(searchHelper);
		
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Check main app data
		if(Data.checkDataAndRestart(this)) {
			// Set up variables
			context=this;
			
			Intent i=getIntent();
			// The ability paged to last, else the one the intent sent
			int id= ability!=null ? ability.id : i.getIntExtra("ability_id", -1);
			parentTitle=i.getStringExtra("parent_title");
			// Null when opened without a list; changeAbility then steps by raw ability ID.
			sortedIdArray=i.getIntArrayExtra("sorted_id_array");

			// Sets up views
			setupView();
			set(id);
		} 
		else finish();
	}

	public void setupView() {
		scroll=(ScrollView) findViewById(R.id.scroll);
		group=(LinearLayout) findViewById(R.id.abilityLayout);
		
		flavor=(LabelView) findViewById(R.id.flavor);
		desc=(LabelView) findViewById(R.id.desc);

		flavor.setSmall(true);
		desc.setSmall(true);

		flavor.setGravityLeft(true);
		desc.setGravityLeft(true);
	}

	public void set(int id) {
		// Stays true until the load task calls finishLoad, so back/forward presses are ignored
		// while rows are being filled.
		isLoading=true;

		// Loads the ability, or returns if it doesn't exist.
		if(!loadAbility(id)) {
			finish();
			return;
		}

		// Set up activity title
		global.setTitle(actionbar, ability.name, parentTitle);
		
		// Fill in text labels
		flavor.set("Flavor Text", ability.flavor);
		desc.set("Description", ability.desc);

		// Set up favorites star, if applicable
		setFaveIcon();
		
		task=new AbilityLoadTask();
		task.execute(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// A cancelled task skips onPostExecute, so finishLoad is not called for it.
		if(task != null)
			task.cancel(true);
	}

	/**
	 * Rows sit at indices 1..count because the loader skips index 0; leftovers from an ability
	 * with more Pokémon are hidden, not removed. E.g. count 3 with 5 children hides index 4.
	 */
	public void finishLoad(int count) {
		// Hide extra views
		for(int i=count+1; i<group.getChildCount(); i++) {
			group.getChildAt(i).setVisibility(View.GONE);
		}
		isLoading=false;
	}

	public boolean isDream(Pokemon p, int id){
		// Returns false when the ability is not among the Pokémon's abilities.
		for(int i=0; i<p.abilities.length; i++){
			if(p.abilities[i].id==id){
				return p.abilities[i].isDream;
			}
		}
		return false;
	}

	public boolean loadAbility(int id) {
		ability=Data.getAbility(id);

		if(ability==null) return false;

		pokemons=new ArrayList<Pokemon>();
		Pokemon p;
		Cursor c;

		global.db.open();

		// Slot order here becomes the row order and the order of idList.
		c=global.db.select("select * from pokemon_abilities where ability_id="+ability.id+" order by slot asc");
		while(c.moveToNext()){
			p=Data.getPokemon(c.getInt(c.getColumnIndex("pokemon_id")));
			pokemons.add(p);
		}
		c.close();
		global.db.close();
		
		return true;
	}

	/**
	 * Changes the page to another ability, according to the order in the list sorted by filter,
	 * if it exists. Does nothing otherwise.
	 * @param dir The direction (1 for forward, -1 for previous) 
	 */
	public void changeAbility(int dir) {
		int idx;

		// If no previous sorted ability IDs, just go in order
		if(sortedIdArray == null) {
			changeToAbility(ability.id + dir);
			return;
		}
		
		// Go back to where we were
		idx= -1;
		for(int i=0; i<sortedIdArray.length; i++) {
			if(ability.id ==sortedIdArray[i]) {
				idx=i;
				break;
			}
		}

		// Update position relative to list
		if(idx>=0) {
			idx=idx+dir;
			idx=global.setBetweenZeroAndLength(idx, sortedIdArray.length);
			changeToAbility(sortedIdArray[idx]);
		}
	}

	public void changeToAbility(int id) {
		if(!isLoading) {
			Ability newAbility = Data.getAbility(id);

			if(newAbility != null) {
				set(newAbility.id);
				// A new ability starts at the top instead of keeping the old scroll position.
				scroll.scrollTo(0, 0);
			}
		}
	}
	
	void clickFaves() {
		// The star is null until the menu is built; clicks before that are ignored.
		if(fave!=null) {
			Data.changeFavorites(ability, !Data.isInFavorites(ability));
			setFaveIcon();
		}
	}

	void setFaveIcon() {
		if(fave!=null) {
			if(Data.isInFavorites(ability)) fave.setIcon(R.drawable.ic_fave_on);
			else fave.setIcon(R.drawable.ic_fave_off);
		}
	}

	/**
	 * Called when an item in the options menu is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Back/fwd navigation
		case BACK_BTN: changeAbility(-1);
		break;
		case FWD_BTN: changeAbility(1);
		break;

		// Favorite button
		case FAVE_BTN: clickFaves();
		break;

		// Home button
		case android.R.id.home: global.gotoMainActivity();
		break;

		// Any other button
		default: return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Called when "Search" is clicked.
	 */
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// Back and Forward stay hidden until onMenuItemActionCollapse restores them.
		if(item.equals(search)) {
			// Expand search bar
			searchHelper.expand();
			
			// Hide "Back" and "Forward" temporarily
			back.setVisible(false); fwd.setVisible(false);
		}
		return true;
	}

	/**
	 * Called when "Cancel" is clicked within expanded search bar.
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if(item.equals(search)) {
			back.setVisible(true); fwd.setVisible(true);
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		Intent i;
		if(v instanceof PokemonOverview) {
			PokemonOverview view=(PokemonOverview) v;

			// Open view to the Pokémon who owns this ability
			i=new Intent(context,PokeDetailActivity.class);

			// Open up new Pokemon activity
			i.putExtra("pokemon_id", view.pokemon.id);
			// idList is filled by AbilityLoadTask in row order, so the Pokémon screen pages
			// through only this ability's Pokémon.
			i.putExtra("sorted_id_array", idList);
			i.putExtra("parent_title", ability.name);

			context.startActivity(i);
		}
	}
}
