/*
 * Shows one Pokémon's details under action-bar tabs, and each tab makes one of five layouts
 * visible while hiding the rest. The Pokémon comes from intent extras: an id, or a species id when
 * the id is -1. A saved id can replace it. onResume loads it: loadPokemon fills the stats, breed
 * and forms layouts at once, then starts PokeMoveFormLoadTask, whose finishLoad callback fills the
 * moves and location layouts and closes the database. From the start of a load until finishLoad,
 * back/forward requests are ignored. Back and forward step through the sorted id array passed in,
 * or through adjacent ids when none was given.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class PokeDetailActivity extends SherlockActivity implements
		ActionBar.TabListener, MenuItem.OnActionExpandListener {
	/**
	 * Tab tags, which onTabSelected switches on.
	 */
	static final int STATS = 0;
	static final int BREED = 1;
	static final int LOCATION = 2;
	static final int MOVES = 3;
	static final int FORMS = 4;

	final int ACTION_GROUP_NAV = 10;
	final int ACTION_GROUP_SEARCH = 11;
	/**
	 * Item ids that onOptionsItemSelected switches on.
	 */
	final int BACK_BTN = 10001;
	final int FWD_BTN = 10002;
	final int SEARCH_BTN = 10003;
	final int FAVE_BTN = 10004;

	ActionBar actionbar;
	Pokemon pokemon;
	Context context;
	/**
	 * pokemonId is -1 when the intent gave no id, which makes loadPokemon look the Pokémon up by
	 * speciesId instead.
	 */
	int pokemonId, speciesId;
	/**
	 * Order used by back/forward; when null, navigation steps to the neighbouring id.
	 */
	int[] sortedIdArray;
	String parentTitle;
	LinearLayout parent;
	PokemonLocationLayout locationLayout;
	PokemonBreedLayout breedLayout;
	PokemonStatLayout statLayout;
	PokemonMovesLayout moveLayout;
	PokemonFormsLayout formsLayout;
	ActionBar.Tab formsTab;
	/**
	 * True from the start of loadPokemon until finishLoad, or until a failed lookup resets it.
	 */
	boolean isLoading;
	MenuItem back, fwd, search, fave;
	SearchHelper searchHelper;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pokemon_detail);
		actionbar = getSupportActionBar();
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setIcon(R.drawable.ic_menu);
		// The layouts must be looked up before the first tab is added, because adding the first
		// tab selects it and onTabSelected reads these fields.
		getFields();
		addTab("Stats", STATS);
		addTab("Moves", MOVES);
		addTab("Area", LOCATION);
		addTab("Misc", BREED);
		// Forms is added last so that it sits at tab position 4, which populateFields relies on
		// when removing or re-adding it.
		addTab("Forms", FORMS);
		Intent i = getIntent();
		pokemonId = i.getIntExtra("pokemon_id", -1);
		speciesId = i.getIntExtra("pokemon_species_id", -1);
		sortedIdArray = i.getIntArrayExtra("sorted_id_array");
		parentTitle = i.getStringExtra("parent_title");
		isLoading = false;

		// Runs after the intent extras are read, so a saved id overrides the intent's id.
		restoreState(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order arguments place the items as Back (1), Search (2), Fave (3), Forward (4).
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

		// The menu can be built before or after the first load, so the icon is set here only if a
		// Pokémon is already loaded; populateFields covers the other order.
		if (pokemon != null)
			setFaveIcon();

		searchHelper = new SearchHelper(this);
		searchHelper.setupView(search);
		searchHelper.setAdapter();

		search.setActionView(searchHelper);

		return true;
	}

	public ActionBar.Tab addTab(String label, int tabTag) {
		ActionBar.Tab tab = actionbar.newTab();
		tab.setTag(tabTag);
		tab.setText(label);
		tab.setTabListener(this);

		actionbar.addTab(tab);
		return tab;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the id is saved, and loadPokemon keeps it up to date, so the Pokémon reached by
		// navigation is the one restored.
		outState.putInt("pokemon_id", pokemonId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
	}

	/**
	 * Refresh the UI with the restored state
	 * 
	 * @param savedInstanceState
	 *            The Bundle containing the values
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			int pid = savedInstanceState.getInt("pokemon_id");
			// getInt gives 0 for a missing key, so the positive check keeps the intent's id when
			// nothing was saved.
			if (pid > 0)
				pokemonId = pid;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When Data.checkDataAndRestart returns false, the activity finishes instead of loading.
		if (Data.checkDataAndRestart(this)) {
			context = this;
			getFields();
			loadPokemon(pokemonId);
		} else {
			this.finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The stat layout's text-to-speech engine is shut down and dropped on every pause.
		if (statLayout != null) {
			if (statLayout.tts != null) {
				if (statLayout.tts.isSpeaking())
					statLayout.tts.stop();
				statLayout.tts.shutdown();
				statLayout.tts = null;
			}
		}
	}

	private void loadPokemon(int id) {
		isLoading = true;
		Pokemon p;
		if (id < 0)
			p = Data.getSpecies(speciesId);
		else
			p = Data.getPokemon(id);

		// If the lookup finds nothing, the flag is cleared so later navigation still works, and
		// the previous Pokémon stays on screen.
		if (p == null) {
			isLoading = false;
		} else {
			pokemon = p;
			// Stores the resolved id so later resumes and saves use the id rather than the
			// species.
			pokemonId = pokemon.id;
			// Opened here and closed in finishLoad after the background task has run its queries
			// on the same database.
			global.db.open();
			pokemon.loadForms();
			populateFields();
			new PokeMoveFormLoadTask().execute(this);
		}
	}

	public void finishLoad(int result) {
		global.db.close();
		moveLayout.set(pokemon);
		locationLayout.set(pokemon);
		isLoading = false;
	}

	private void populateFields() {
		// The form name is shown only when the species has at least two forms.
		if (pokemon.forms.size() >= 2 && pokemon.formName != null)
			global.setTitle(actionbar, pokemon.name + " (" + pokemon.formName + ")", parentTitle);
		else
			global.setTitle(actionbar, pokemon.name, parentTitle);

		// With fewer than two forms and no sprite forms, the tab at position 4 (Forms) is removed;
		// otherwise it is re-added at the end if missing.
		if (pokemon.forms.size() < 2 && pokemon.spriteForms == null) {
			if (actionbar.getTabCount() > 4) {
				actionbar.removeTabAt(4);
			}
		} else {
			if (actionbar.getTabCount() <= 4) {
				addTab("Forms", FORMS);
			}
		}

		setFaveIcon();
		statLayout.set(pokemon);
		breedLayout.set(pokemon);
		formsLayout.set(pokemon);
	}

	private void getFields() {
		parent = (LinearLayout) findViewById(R.id.pokeDetailLayout);
		statLayout = (PokemonStatLayout) findViewById(R.id.pokeDetailStatLayout);
		moveLayout = (PokemonMovesLayout) findViewById(R.id.pokeDetailMovesLayout);
		moveLayout.setupView(parent);
		breedLayout = (PokemonBreedLayout) findViewById(R.id.pokeDetailBreedLayout);
		locationLayout = (PokemonLocationLayout) findViewById(R.id.pokeDetailLocationLayout);
		locationLayout.setupView();
		formsLayout = (PokemonFormsLayout) findViewById(R.id.pokeDetailFormsLayout);
		formsLayout.setupView();
	}

	void changePokemon(int d) {
		if (sortedIdArray != null) {
			int currentPos = -1;
			// Linear search for the current id; if it is absent, currentPos stays -1 and nothing
			// changes.
			for (int i = 0; i < sortedIdArray.length; i++) {
				if (pokemon.id == sortedIdArray[i]) {
					currentPos = i;
					break;
				}
			}
			if (currentPos >= 0) {
				int newPos = currentPos + d;
				// The result is used directly as an index into sortedIdArray.
				newPos = global.setBetweenZeroAndLength(newPos, sortedIdArray.length);
				changeToPokemon(sortedIdArray[newPos]);
			}
		} else {
			// Without a sorted list, the step goes to the adjacent id, e.g. back from 25 loads 24.
			changeToPokemon(pokemon.id + d);
		}
	}

	void changeToPokemonSpecies(int speciesId) {
		changeToPokemon(Data.getSpecies(speciesId).id);
	}

	void changeToPokemon(int id) {
		// Requests made during a load are dropped, not queued.
		if (!isLoading)
			loadPokemon(id);
	}

	void clickFaves() {
		if (fave != null) {
			// Toggles membership, then updates the icon to match.
			Data.changeFavorites(pokemon, !Data.isInFavorites(pokemon));
			setFaveIcon();
		}
	}

	void setFaveIcon() {
		if (fave != null) {
			if (Data.isInFavorites(pokemon))
				fave.setIcon(R.drawable.ic_fave_on);
			else
				fave.setIcon(R.drawable.ic_fave_off);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		switch (item.getItemId()) {
		case BACK_BTN:
			changePokemon(-1);
			break;
		case FWD_BTN:
			changePokemon(1);
			break;
		case FAVE_BTN:
			clickFaves();
			break;
		case android.R.id.home:
			global.log("clicked icon");
			global.gotoMainActivity();
			break;
		default:
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Everything is hidden first. The moves list view is toggled separately from its layout.
		statLayout.setVisibility(View.GONE);
		moveLayout.setVisibility(View.GONE);
		breedLayout.setVisibility(View.GONE);
		formsLayout.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		moveLayout.listview.setVisibility(View.GONE);
		// Switches on the tag set in addTab, not on the tab position, since the two orders differ.
		switch ((Integer) tab.getTag()) {
		case STATS:
			statLayout.setVisibility(View.VISIBLE);
			break;
		case BREED:
			breedLayout.setVisibility(View.VISIBLE);
			break;
		case LOCATION:
			locationLayout.setVisibility(View.VISIBLE);
			break;
		case MOVES:
			moveLayout.setVisibility(View.VISIBLE);
			moveLayout.listview.setVisibility(View.VISIBLE);
			break;
		case FORMS:
			formsLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// Back and Forward are hidden while search is expanded, and returning true lets the
		// expansion proceed.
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
