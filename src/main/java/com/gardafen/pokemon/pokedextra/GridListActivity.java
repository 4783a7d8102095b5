/*
 * Base screen for a paged grid of ids: a subclass supplies the list query, the adapter, the filter
 * tables and the layout, and this class runs the lifecycle around them. onResume calls setFilter
 * and then setupView, which inflates the grid and calls changeFilterValue(0). That picks the title
 * from flipNames and calls refreshView, which queries ids through getList with the database opened
 * by getIdList, binds the adapter and sets the title. The back and forward action items step
 * filterValue through the same path, and the search item hides them while it is expanded. Sort and
 * filter values come from the launching intent and are replaced by saved state when the activity
 * is recreated.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public abstract class GridListActivity extends SherlockActivity implements MenuItem.OnActionExpandListener {
	LinearLayout parent;
	GridView grid;
	String titleText;	
	ActionBar actionbar;
	/**
	 * Index of the first visible grid row, recorded in onPause and restored by refreshView; -1
	 * means there is nothing to restore.
	 */
	int scrollPos;
	/**
	 * Ids shown in the grid, filled by the subclass's getList.
	 */
	int[] idList;
	
	final int ACTION_GROUP_NAV = 10;
	final int ACTION_GROUP_SEARCH = ACTION_GROUP_NAV+1;
	
	final int BACK_BTN = 10001;
	final int FWD_BTN = 10002;
	final int SEARCH_BTN = 10003;
	
	static final int SPRITE = 0;
	static final int STAT = 1;
	static final int MOVE = 2;
	static final int LOCATION = 3;
	static final int FAVE = 4;
	
	MenuItem back;
	MenuItem fwd;
	MenuItem search;
	SearchHelper searchHelper;
	
	AdapterView.OnItemClickListener listener;
	int[] dataList;
	int listType;
	int sortMode;
	int sortValue;
	int filterMode;
	int filterValue;
	/**
	 * flipIds holds the values the back and forward buttons cycle through, and flipNames is
	 * indexed by those values for the title; setFilter must set both before setupView runs.
	 */
	int[] flipIds;
	String[] flipNames;
	Cursor c;
	Context context;
	
	/**
	 * Tracks whether addWhere should write " where " or " and ".
	 */
	boolean firstWhere;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		parseIntent(getIntent());
		
		setContentView(R.layout.grid_list_parent);
		
		// Reset here; onRestoreInstanceState runs after onCreate and may overwrite these from the
		// saved bundle.
		scrollPos = -1;
		idList = null;

		actionbar = this.getSupportActionBar();
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setIcon(R.drawable.ic_menu);		
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {		
		search = menu.add(ACTION_GROUP_NAV, SEARCH_BTN, 2, "Search");
		search.setOnActionExpandListener(this);
		search.setIcon(R.drawable.ic_action_search);
		search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		back = menu.add(ACTION_GROUP_NAV, BACK_BTN, 1, "Back");
		back.setIcon(R.drawable.back_holo_light);
		back.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		fwd = menu.add(ACTION_GROUP_NAV, FWD_BTN, 3, "Forward");
		fwd.setIcon(R.drawable.fwd_holo_light);
		fwd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		searchHelper = new SearchHelper(this);
		searchHelper.setupView(search);
		searchHelper.setAdapter();
		search.setActionView(searchHelper);
		
	    return true;
    }
		
	@Override
	public void onResume() {
		super.onResume();
		// When the data check fails, the activity closes instead of building a view without its
		// data.
		if (Data.checkDataAndRestart(this)) {
			// setFilter comes first because setupView indexes flipIds and flipNames through
			// changeFilterValue.
			setFilter();
			setupView();
		} else {
			finish();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (grid != null) {
			// Saved so that the next onResume, which rebuilds the view, can scroll back to the
			// same row.
			scrollPos = grid.getFirstVisiblePosition();
		}
	}
	
    @Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putInt("scroll_position", scrollPos);    		
		state.putIntArray("id_list", idList);
		state.putInt("sort_mode", sortMode);
		state.putInt("sort_value", sortValue);
		state.putInt("filter_mode", filterMode);
		state.putInt("filter_value", filterValue);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		scrollPos = state.getInt("scroll_position");
		idList = state.getIntArray("id_list");
		sortMode = state.getInt("sort_mode");
		sortValue = state.getInt("sort_value");
		filterMode = state.getInt("filter_mode");
		filterValue = state.getInt("filter_value");
	}
	
	void parseIntent(Intent i) {
		// Missing extras default to 0, which for filterValue selects the first entry of flipIds.
		sortMode = i.getIntExtra("sortMode", 0);
		sortValue = i.getIntExtra("sortValue", 0);
		filterMode = i.getIntExtra("filterMode", 0);
		filterValue = i.getIntExtra("filterValue", 0);
	}
	
	void setupView(int childLayoutId) {
		parent = (LinearLayout) findViewById(R.id.gridListParent);
		// Clears the layout an earlier resume inflated, so each resume starts from one fresh grid.
		parent.removeAllViews();
		LayoutInflater.from(this).inflate(childLayoutId, parent);
		
		grid = (GridView) findViewById(R.id.gridView);
		// A step of 0 keeps the current filter and, through refreshView, restores the saved scroll
		// position.
		changeFilterValue(0);
		grid.setOnItemClickListener(listener);
	}
	
	void changeView(int childLayoutId) {
		parent.removeAllViews();
		LayoutInflater.from(this).inflate(childLayoutId, parent);
		grid = (GridView) findViewById(R.id.gridView);
		grid.setOnItemClickListener(listener);
	}
	
	void refreshView(int dir) {
		getIdList();
		setAdapterToGrid();
		setTitle();
		// dir 0 means the same list is being rebuilt, so the old position still applies; a step to
		// another filter starts at the top.
		if (dir == 0) {
			if (scrollPos != -1) {
				grid.setSelection(scrollPos);
			}
		} else {
			grid.smoothScrollToPosition(0); // scroll back to top on filter/flip
			scrollPos = -1;
		}
	}
		
	public void changeFilterValue(int dir) {
		global.log("changeFilter start");
		titleText = "";
		filterValue += dir;
		// The stepped value goes through global.setBetweenZeroAndLength with flipIds.length before
		// it is used as an index.
		filterValue = global.setBetweenZeroAndLength(filterValue, flipIds.length);
		// The title is looked up by the flip value, not by the position: with flipIds {0,1,2} and
		// filterValue 1, the title is flipNames[1].
		titleText = flipNames[flipIds[filterValue]];
		
		refreshView(dir);
		global.log("changeFilter stop");
	}
	
	public void getIdList() {
		// The getList implementations query global.db without opening it, so they depend on this
		// open and close around the call.
		global.db.open();
		getList();
		global.db.close();
	}
	
	/**
	 * Appends " where " while firstWhere is set and " and " after that, then the condition and the
	 * value: with firstWhere true, addWhere("select x", "a=", 3) gives "select x where a=3".
	 */
	String addWhere(String query, String condition, int value) {
		String where = " where ";
		if (!firstWhere) {
			where = " and ";
		}
		query += where + condition + Integer.toString(value);
		firstWhere = false;
		
		return query;
	}

	public abstract void setAdapterToGrid();	
	public abstract void getList();
	public abstract void setFilter();
	public abstract void setupView();
	
	public void setTitle() {
		actionbar.setTitle(titleText);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rv = true;
		switch (item.getItemId()) {
    		case BACK_BTN: 
    			changeFilterValue(-1);
    			break;
    		case FWD_BTN:
    			changeFilterValue(1);
    			break;
    		case android.R.id.home:
    			global.gotoMainActivity();
    			break;
    		default:
    			rv = super.onOptionsItemSelected(item);
		}
	
	    return rv;
    }
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// The back and forward items stay hidden while the search view is expanded;
		// onMenuItemActionCollapse shows them again.
		if (item.equals(search)) {
			searchHelper.expand();
			
			back.setVisible(false);
			fwd.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if (item.equals(search)) {
			back.setVisible(true);
			fwd.setVisible(true);
		}
		return true;
	}
}
