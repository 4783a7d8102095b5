/*
 * Home screen that checks the database on every resume and then starts a background load of shared
 * data. The load task reports back through startLoad and finishLoad, and the menu buttons that
 * open each list screen are wired only after it finishes. A failed check or load shows a dialog
 * that cannot be dismissed, and its only button closes the activity. The search action item hosts
 * a SearchHelper view, whose adapter is set once loading is done.
 */
package com.gardafen.pokemon.pokedextra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mopub.mobileads.MoPubView;

public class MainActivity extends SherlockActivity implements View.OnClickListener, MenuItem.OnActionExpandListener {
	static final String AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";
	/**
	 * Offset added to a database error code for display, so code 3 appears as 10003.
	 */
	static final int DB_PREFIX = 10000;
	ImageView pokemonListBtn;
	ImageView typeListBtn;
	ImageView statListBtn;
	ImageView moveListBtn;
	ImageView faveListBtn;
	ImageView abilityListBtn;
	ImageView settingBtn;
	ImageView locationListBtn;
	private MoPubView adView;
	boolean isLoading;
	Menu menu;
	MenuItem search;
	final int SEARCH_BTN = 10001;
	
	MainDataLoadTask task;
	
	SearchHelper searchHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		search = menu.add(0, SEARCH_BTN, 0, "Search");
		

		search.setOnActionExpandListener(this);
		search.setIcon(R.drawable.ic_action_search);
		search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
				MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		
		
	    searchHelper = new SearchHelper(this);
		searchHelper.setupView(search);
		search.setActionView(searchHelper);
		
		return true;
	}
	
	//Check for database existance
	@Override
	public void onResume() {
		super.onResume();

		long t0 = System.currentTimeMillis();

		// global.db must be set before the task starts, because MainDataLoadTask takes its
		// database from global.db.
		global.appContext = this;
		global.db = new DataBaseHelper(this);
		// Zero means the check passed. Any other value is an error code, which databaseFail uses
		// as an index into DataBaseHelper.Err.message.
		int dbGood = global.db.createDatabase();
		if(dbGood == 0) {
			
			global.log("db check good: " + Long.toString(System.currentTimeMillis() - t0));
			setAd();
			task = new MainDataLoadTask();
			task.execute(this);
			
		} else {
			databaseFail(dbGood);
		}
	}
	
	public void databaseFail(int code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The code shown is the raw code plus DB_PREFIX, so 2 becomes 10002. The dialog cannot be
		// cancelled, so Exit is the only way out.
		builder.setMessage("Sorry, an error has occured:\n    " + DataBaseHelper.Err.message[code] 
				+ "(" + (code + DB_PREFIX) + ")")
		       .setCancelable(false)
		       .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		                MainActivity.this.finish();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void setAd() {
		adView = (MoPubView)findViewById(R.id.adview);
		if (adView != null) {
			adView.setAdUnitId(AD_UNIT_ID);
	        adView.loadAd();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		// Taps are dropped while loading. startLoad sets the flag from the task's first progress
		// update, and finishLoad clears it.
		if(isLoading) return;
		Intent i;
		switch(v.getId()) {
		case R.id.fullPokemonListBtn:
			i = new Intent(this, SpriteListActivity.class);
			// Both sprite list buttons open the same activity and differ only in filterMode.
			i.putExtra("filterMode", SpriteListActivity.POKEDEX);
			i.putExtra("filterValue", 0);
			startActivity(i);
			break;
		case R.id.typePokemonListBtn:
			i = new Intent(this, SpriteListActivity.class);
			i.putExtra("filterMode", SpriteListActivity.TYPE);
			i.putExtra("filterValue", 0);
			startActivity(i);
			break;
		case R.id.statPokemonListBtn:
			i = new Intent(this, StatListActivity.class);
			startActivity(i);
			break;
		case R.id.faveListBtn:
			i = new Intent(this, FavoriteListActivity.class);
			startActivity(i);
			break;
		case R.id.moveListBtn:
			i = new Intent(this, MoveListActivity.class);
			startActivity(i);
			break;
		case R.id.locationListBtn:
			i = new Intent(this, LocationListActivity.class);
			startActivity(i);
			break;
		case R.id.abilityListBtn:
			i = new Intent(this, AbilityListActivity.class);
			startActivity(i);
			break;
		case R.id.settingsBtn:
			i = new Intent(this, SettingsActivity.class);
			startActivity(i);
			break;
			
		}
	}

	public void startLoad() {
		isLoading = true;
	}
	
	public void finishLoad(int result) {
		global.log("finishLoad()");
		// A nonzero result shows the error dialog, but the search adapter and the buttons below
		// are still set up.
		if(result != 0) {
			databaseFail(result);
		}
		// searchHelper is created in onCreateOptionsMenu, so it is null if the load finishes
		// before the options menu exists.
		if(searchHelper != null) searchHelper.setAdapter();
		setupView();
		isLoading = false;
	}
	
	/**
	 * Buttons get their listener only here, after loading, so until then taps on them have no
	 * handler.
	 */
	public void setupView() {
		pokemonListBtn = (ImageView) findViewById(R.id.fullPokemonListBtn);
		pokemonListBtn.setOnClickListener(this);
		
		typeListBtn = (ImageView) findViewById(R.id.typePokemonListBtn);
		typeListBtn.setOnClickListener(this);
		
		statListBtn = (ImageView) findViewById(R.id.statPokemonListBtn);
		statListBtn.setOnClickListener(this);
		
		moveListBtn = (ImageView) findViewById(R.id.moveListBtn);
		moveListBtn.setOnClickListener(this);
		
		faveListBtn = (ImageView) findViewById(R.id.faveListBtn);
		faveListBtn.setOnClickListener(this);
		
		abilityListBtn = (ImageView) findViewById(R.id.abilityListBtn);
		abilityListBtn.setOnClickListener(this);
		
		locationListBtn = (ImageView) findViewById(R.id.locationListBtn);
		locationListBtn.setOnClickListener(this);
		
		settingBtn = (ImageView) findViewById(R.id.settingsBtn);
		settingBtn.setOnClickListener(this);
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// Only the search item calls expand. Returning true lets the expansion go ahead for every
		// item.
		if(item.equals(search)) {
			searchHelper.expand();
		}
			
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		return true;
	}
}
