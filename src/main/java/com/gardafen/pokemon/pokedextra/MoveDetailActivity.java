/*
 * Detail screen for one move, listing the Pokémon that learn it. set looks up the move, titles the
 * action bar and starts MovePokemonLoadTask. loadMove fills the parallel pokemons and moves lists
 * from pokemon_moves for the preferred version group, moving on to later groups when one has no
 * rows, and finishLoad hands the lists to an expandable list. Back and forward step through
 * sorted_id_array when the intent carried one, and through neighbouring ids otherwise.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class MoveDetailActivity extends SherlockActivity implements 
	MenuItem.OnActionExpandListener, ExpandableListView.OnChildClickListener 
{
	final int ACTION_GROUP_NAV = 10;
	final int ACTION_GROUP_SEARCH = 11;
	final int BACK_BTN = 10001;
	final int FWD_BTN = 10002;
	final int SEARCH_BTN = 10003;
	final int FAVE_BTN = 10004;
	
	MenuItem back;
	MenuItem fwd;
	MenuItem search;
	MenuItem fave;
	SearchHelper searchHelper;
	
	ActionBar actionbar;
	Move move;
	Context context;
	int versionLoaded;
	boolean isLoading;
	
	ArrayList<Move> moves;
	ArrayList<Pokemon> pokemons;

	MovePokemonLoadTask task;
	ExpandableListView listview;

	int[] sortedIdArray;
	String parentTitle;
	String title;
	int[] idList;
	
	@Override
    public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_move_detail);
		actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

        actionbar.setIcon(R.drawable.ic_menu);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		search = menu.add(ACTION_GROUP_NAV, SEARCH_BTN, 2, "Search");
		search.setOnActionExpandListener(this);
		search.setIcon(R.drawable.ic_action_search);
		search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | 
				MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		back = menu.add(ACTION_GROUP_NAV, BACK_BTN, 1, "Back");
		back.setIcon(R.drawable.back_holo_light);
		back.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		fwd = menu.add(ACTION_GROUP_NAV, FWD_BTN, 4, "Forward");
		fwd.setIcon(R.drawable.fwd_holo_light);
		fwd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		fave = menu.add(ACTION_GROUP_NAV, FAVE_BTN, 3, "Fave");
		fave.setIcon(R.drawable.ic_fave_off);   
		fave.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// setFaveIcon reads move, so it runs here only once a move is set; otherwise set() updates
		// the icon later.
		if(move != null) setFaveIcon();
		
		searchHelper = new SearchHelper(this);
		searchHelper.setupView(search);
		searchHelper.setAdapter();
		search.setActionView(searchHelper);
		
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		context = this;
		// When shared data is not available the check returns false, and this activity closes
		// instead of showing a move.
		if(!Data.checkDataAndRestart(this)) {
			this.finish();
			return;
		}
		
		Intent sender = getIntent();
		// The move paged to last, else the intent's; a missing extra gives -1; set() finishes the
		// activity when getMove returns null.
		int moveId = move != null ? move.id : sender.getIntExtra("move_id", -1);
		parentTitle = sender.getStringExtra("parent_title");
		sortedIdArray = sender.getIntArrayExtra("sorted_id_array");

		
		setupView();
		set(moveId);
	}

	public void setupView() {
		listview = (ExpandableListView) findViewById(R.id.listView);
		listview.setOnChildClickListener(this);
	}
	
	
	
	public void set(int moveId) {
		// isLoading stays true until finishLoad, so changeToMove ignores paging taps while a load
		// is running.
		isLoading = true;
		move = global.getMove(moveId);
		if(move == null) {
			this.finish();
			return;
		}
		global.setTitle(actionbar, move.name, parentTitle);
		setFaveIcon();
		task = new MovePokemonLoadTask();
		task.execute(this);
	}
	
	public void finishLoad(int ret) {
		// versionLoaded is the group getMoveCursor settled on, so the adapter knows which version
		// group the rows came from.
		MoveDetailExpandAdapter adapter = new MoveDetailExpandAdapter(context, pokemons, moves, move, versionLoaded);
		listview.setAdapter(adapter);
		listview.setChildDivider(this.getResources().getDrawable(R.color.transparent));
		for(int i=0; i < 5; i++) { 
			listview.expandGroup(i);
		}
		
		// idList keeps the row order of pokemons and is sent to PokeDetailActivity as its
		// sorted_id_array, so paging there follows this list.
		idList = new int[pokemons.size()];
		for(int i=0; i < pokemons.size(); i++) 
			idList[i] = pokemons.get(i).id;

		isLoading = false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Asks a running load to stop once the screen is no longer visible.
		if(task != null) task.cancel(true);

	}
	
	public void loadMove() {
		pokemons = new ArrayList<Pokemon>();
		moves = new ArrayList<Move>();
		
		//open database connection
		global.db.open();
		// The preferred group is raised to the move's minVersion: with a preference of 3 and a
		// move whose minVersion is 5, the query starts at group 5.
		int versionListId = Data.Prefs.versionGroupId;
		if(versionListId < move.minVersion) {
			versionListId = move.minVersion;
		}
		
		Move m;
		Pokemon p;
		Cursor c = getMoveCursor(move.id, versionListId);
		if(c != null) {
			while (c.moveToNext()) {
				// Entry i of pokemons and entry i of moves come from the same row, so the two
				// lists always grow together.
				p = Data.getPokemon(c.getInt(c.getColumnIndex("pokemon_id")));
				m = new Move();
				m.id = move.id;
				//adjust move method to zero index.
				m.method = c.getInt(c.getColumnIndex("pokemon_move_method_id"))-1;
				m.level = c.getInt(c.getColumnIndex("level"));
				pokemons.add(p);
				moves.add(m);
			}
			c.close();
		}
		global.db.close();

	}
	
	/**
	 * Tries version groups from versionId upward and returns the first cursor that has rows,
	 * leaving versionLoaded on that group. Starting at 11 with no rows anywhere, it tries 11 and
	 * then 14, stops at 15, and returns null with versionLoaded set to -1.
	 */
	Cursor getMoveCursor(int moveId, int versionId) {

		boolean good=false;
		versionLoaded = versionId;
		Cursor c;
		String query;
		while(!good && versionLoaded <=14) {
			query = "select * from pokemon_moves where move_id="+moveId+" and version_group_id="+versionLoaded;
			c = global.db.select(query);
			if(c.getCount() >=1)
				return c;
			else {
				c.close();
				versionLoaded++;
				//jump from version group 12 straight to 14.
				if(versionLoaded == 12) versionLoaded=14;
				
			}
		}
		versionLoaded=-1;
		return null;
	}
	
	public void changeMove(int val) {
		if(sortedIdArray != null) {
			int idx = -1;
			// Finds the current move's position in the list; if the move is not in the list,
			// nothing changes.
			for(int i=0; i<sortedIdArray.length; i++) {
				if(move.id == sortedIdArray[i]) { 
					idx = i;
					break;
				}
			}
			if(idx >= 0) {
				idx += val;
				// global.setBetweenZeroAndLength brings the stepped index back into the array's
				// range before it is used.
				idx = global.setBetweenZeroAndLength(idx, sortedIdArray.length);
				changeToMove(sortedIdArray[idx]);
			}
		} else {
			// Without a list, paging moves by raw id, and changeToMove does nothing when that id
			// has no move.
			changeToMove(move.id+val);
		}
	}
	public void changeToMove(int moveId) {
		if(isLoading) return;
		Move newMove = global.getMove(moveId);
		if(newMove != null) {
			set(newMove.id);
			listview.scrollTo(0, 0);
		}
	}
	
	
	void clickFaves() {
		if(fave != null) {
			Data.changeFavorites(move, !Data.isInFavorites(move));
			setFaveIcon();
		}
	}
	
	void setFaveIcon() {
		if(fave != null) {
			if(Data.isInFavorites(move))
				fave.setIcon(R.drawable.ic_fave_on);
			else
				fave.setIcon(R.drawable.ic_fave_off);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret=true;
		switch(item.getItemId()) {
		case BACK_BTN:
			changeMove(-1);
			break;
		case FWD_BTN:
			changeMove(1);
			break;
		case FAVE_BTN:
			clickFaves();
			break;
		case android.R.id.home:
    		global.gotoMainActivity();
    		break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		if(item.equals(search)) {
			searchHelper.expand();
			// Back and forward are hidden while the search view is open and shown again on
			// collapse.
			back.setVisible(false);
			fwd.setVisible(false);
			
		}
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if(item.equals(search)) {
			back.setVisible(true);
			fwd.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		boolean ret=false;
		// Only PokemonOverview rows open a detail screen; any other child returns false.
		if(v instanceof PokemonOverview) {
			PokemonOverview item = (PokemonOverview) v;
			Intent i = new Intent(context, PokeDetailActivity.class);
			i.putExtra("pokemon_id" , item.pokemon.id);
			i.putExtra("sorted_id_array", idList);
			i.putExtra("parent_title", move.name);
			context.startActivity(i);
			ret = true;
		}
		return ret;
	}

	
}
