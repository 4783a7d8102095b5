/*
 * Detail screen for one location, listing its encounters grouped into one action-bar tab per area.
 * Each onResume resolves the location id (the one shown last, else the intent's) and calls set.
 * set loads the valid encounters from the database, collects the distinct areas in encounter
 * order, rebuilds the tabs and fills the first one. Back and forward page through the
 * sorted_id_array from the caller, or through neighbouring ids when none was passed, and the fave
 * item toggles the location in the favorites. Tapping an encounter row opens the Pokémon detail
 * screen with this location's Pokémon ids for paging.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class LocationDetailActivity extends SherlockActivity implements MenuItem.OnActionExpandListener, 
ActionBar.TabListener, View.OnClickListener {

	Context context;
	
	LinearLayout encounterLayout;
	/**
	 * The location currently shown; it is kept across resumes so paging survives leaving the
	 * screen and coming back.
	 */
	Location location;
	
	ArrayList<Encounter> encounters;
	ArrayList<Encounter> areaEncounters;

	/**
	 * Distinct Pokémon ids from the current encounters in the order they first appear, copied into
	 * idList for the detail screen's paging.
	 */
	ArrayList<Integer> idListArray;
	ArrayList<Integer> areas;
	ScrollView scroll;
	ActionBar actionbar;
	
	TextView areaTitle;
	
	/**
	 * Set to true while set runs; changeToLocation ignores requests during that time.
	 */
	boolean isLoading;
	
	String title;
	String parentTitle;
	int[] idList;
	/**
	 * Caller's order of location ids for back and forward; null makes paging fall back to the id
	 * plus or minus one.
	 */
	int[] sortedIdArray;
	
	final int ACTION_GROUP_NAV = 10;
	final int ACTION_GROUP_SEARCH = ACTION_GROUP_NAV+1;
	
	final int BACK_BTN = 10001;
	final int FWD_BTN = 10002;
	final int SEARCH_BTN = 10003;
	final int FAVE_BTN = 10004;
	
	MenuItem back;
	MenuItem fwd;
	MenuItem search;
	MenuItem fave;
	SearchHelper searchHelper;
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		
		setContentView(R.layout.activity_location_detail);
			
		actionbar = this.getSupportActionBar();
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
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
		
		fwd = menu.add(ACTION_GROUP_NAV, FWD_BTN, 4, "Forward");
		fwd.setIcon(R.drawable.fwd_holo_light);
		fwd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		fave = menu.add(ACTION_GROUP_NAV, FAVE_BTN, 3, "Fave");
		fave.setIcon(R.drawable.ic_fave_off);
		fave.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// The menu can be built before any location is loaded, so the icon update waits for one;
		// set also updates the icon once a location exists.
		if (location != null) {			
			setFaveIcon();
		}
		
		searchHelper = new SearchHelper(this);
		searchHelper.setupView(search);
		searchHelper.setAdapter();
		search.setActionView(searchHelper);
		
	    return true;
    }

    @Override
	public void onResume() {		
    	super.onResume();
		if (Data.checkDataAndRestart(this)) {
			context = this;
			
			Intent i = getIntent();
			
			// The location paged to last, else the intent's; a missing extra gives -1. set() finishes
			// the activity when no location matches.
			int locationId = location != null ? location.id : i.getIntExtra("location_id", -1);
			parentTitle = i.getStringExtra("parent_title");
			sortedIdArray = i.getIntArrayExtra("sorted_id_array");
			
			setupView();
			set(locationId);
		} else {
			finish();
		}
	}
    
	public void setupView() {			
		scroll = (ScrollView) findViewById(R.id.scroll);
		encounterLayout = (LinearLayout) findViewById(R.id.encounterLayout);
		areaTitle = (TextView) findViewById(R.id.areaTitle);
	}
	
	public void set(int locationId) {
		// finishLoad clears this at the end of this method.
		isLoading = true;
		location = Data.getLocation(locationId);
		if (location == null) { // invalid id
			finish();
			return;
		}
		
		global.setTitle(actionbar, location.name, parentTitle);
		// The order below matters: getAreas reads the encounters from loadEncounters, and makeTabs
		// reads the areas from getAreas.
		setFaveIcon();
		loadEncounters(location);
		getAreas();
		makeTabs();
		// A location with no valid encounters gets no tabs and no filled list.
		if (actionbar.getTabCount() > 0) {
			populateTab(0);
		}
		finishLoad(0);
	}
	
	public void populateTab(int idx) {
		// The tag holds the area id that makeTabs stored through addTab.
		int area = (Integer) actionbar.getTabAt(idx).getTag();

		areaTitle.setText(Data.getArea(area));
		
		areaEncounters = new ArrayList<Encounter>();
		
		// Keeps the order of the encounters, which loadEncounters read sorted by encounter_id.
		for (int i=0; i<encounters.size(); i++) {
			Encounter e = encounters.get(i);
			
			if (e.area == area) {
				areaEncounters.add(e);
			}
		}
		
		// reuse existing rows, add new ones as needed and hide the rest
		for (int i=0; i<areaEncounters.size(); i++) {
			EncounterOverview item;
			if (i >= encounterLayout.getChildCount()) {
				item = new EncounterOverview(this);
				item.setupView();
				item.setOnClickListener(this);
				encounterLayout.addView(item);
			} else {
				item = (EncounterOverview) encounterLayout.getChildAt(i);
			}
			// The second argument comes from isNewMethod and is true when this row's method
			// differs from the row above.
			item.set(areaEncounters.get(i), isNewMethod(i));
			item.setVisibility(View.VISIBLE);
		}
		// Rows left over from an area with more encounters stay in the layout, hidden and ready
		// for reuse.
		for (int i=areaEncounters.size(); i<encounterLayout.getChildCount(); i++) {
			encounterLayout.getChildAt(i).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Compares the method of row which with the row before it: methods [1,1,2] give true, false,
	 * true. Row 0 is always true, and an index past the end gives false.
	 */
	public boolean isNewMethod(int which) {
		if (which == 0) {
			return true;
		} else if (which >= areaEncounters.size()) {
			return false;
		} else {
			return (areaEncounters.get(which).method != areaEncounters.get(which-1).method);
		}
	}
	
	public void loadEncounters(Location loc) {
		encounters = new ArrayList<Encounter>();
		idListArray = new ArrayList<Integer>();
		
		global.db.open();
		
		Cursor c = global.db.select("select * from encounters" + 
				" where location_id=" + loc.id + " order by encounter_id");
		while (c.moveToNext()) {
			Encounter e = new Encounter(c);
			// Only encounters with the valid flag are kept, and each Pokémon id is recorded once
			// even when it appears in several encounters.
			if (e.valid) {
				encounters.add(e);
				if (!idListArray.contains(e.pokemonId)) {
					idListArray.add(e.pokemonId);
				}
				
			}
		}
		c.close();
		
		global.db.close();
		
		// Copied into an int array so it can be passed to the detail screen as an intent extra.
		idList = new int[idListArray.size()];
		for (int i=0; i<idList.length; i++) {
			idList[i] = idListArray.get(i);
		}
	}
	
	public void makeTabs() {
		actionbar.removeAllTabs();
		
		for (int i=0; i<areas.size(); i++) {
			int area = areas.get(i);
			
			String text;
			// Tab names come from Data.letters. From index 26 on, the letter repeats with a cycle
			// number appended, so index 27 gives Data.letters[1] followed by "1".
			if (i < 26) {
				text = Data.letters[i];
			} else {
				int modOf26 = i%26;
				int divOf26 = i/26; 
				text = Data.letters[modOf26] + divOf26;
			}
			// A null entry in Data.letters leaves that area without a tab.
			if (text != null) {
				addTab(text, area);
			}
		}
	}
	
	public ActionBar.Tab addTab(String label, int tag) {
		ActionBar.Tab tab = actionbar.newTab();
		tab.setTag(tag);
		tab.setText(label);
		tab.setTabListener(this);
		actionbar.addTab(tab);
		return tab;
	}
	
	public void getAreas() {
		// Distinct area ids in the order their first encounter appears, which sets the tab order.
		areas = new ArrayList<Integer>();
		for (int i=0; i<encounters.size(); i++) {
			int a = encounters.get(i).area;
			if (!areas.contains(a)) {
				areas.add(a);
			}
		}
	}
	
	public void finishLoad(int count) {
		isLoading = false;
	}
	
	public void changeLocation(int dir) {
		if (sortedIdArray != null) {
			int idx = -1;
			// Linear search for the current location in the caller's order; if it is not found,
			// nothing changes.
			for (int i=0; i<sortedIdArray.length; i++) {
				if (location.id == sortedIdArray[i]) {
					idx = i;
					break;
				}
			}
			if (idx >= 0) {
				idx += dir;
				// With sortedIdArray {5, 9, 12}, location 9 and dir 1, idx becomes 2 and location
				// 12 is shown, after the index passes through global.setBetweenZeroAndLength with
				// the array length.
				idx = global.setBetweenZeroAndLength(idx, sortedIdArray.length);
				changeToLocation(sortedIdArray[idx]);
			}
		} else {
			// A neighbouring id may have no location, and changeToLocation then does nothing.
			changeToLocation(location.id + dir);
		}
	}	
	
	public void changeToLocation(int id) {
		if (!isLoading) {
			Location newLoc = Data.getLocation(id);
			if (newLoc != null) {
				set(newLoc.id);
				// Scrolls to the top so the new location does not open at the old offset.
				scroll.scrollTo(0, 0);
			}
		}
	}
	
	void clickFaves() {
		if (fave != null) {
			// Flips the current favorite membership, then updates the icon to match.
			Data.changeFavorites(location, !Data.isInFavorites(location));
			setFaveIcon();
		}
	}
	
	void setFaveIcon() {
		if (fave != null) {
			if (Data.isInFavorites(location)) {
    			fave.setIcon(R.drawable.ic_fave_on);
    		} else {
    			fave.setIcon(R.drawable.ic_fave_off);
    		}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rv = true;
		switch (item.getItemId()) {
    		case BACK_BTN: 
    			changeLocation(-1);
    			break;
    		case FWD_BTN:
    			changeLocation(1);
    			break;
    		case FAVE_BTN:
    			clickFaves();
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
	public void onClick(View view) {
		if (view instanceof EncounterOverview) {
			EncounterOverview item = (EncounterOverview) view;
			
			// The ids passed come from loadEncounters, so the detail screen pages only through
			// this location's Pokémon.
			Intent i = new Intent(context, PokeDetailActivity.class);
			i.putExtra("pokemon_id", item.encounter.pokemonId);
			i.putExtra("sorted_id_array", idList);
			i.putExtra("parent_title", location.name);
			context.startActivity(i);
		}
	}
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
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

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Selecting a tab rebuilds the encounter rows for that tab's area.
		populateTab(tab.getPosition());		
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
