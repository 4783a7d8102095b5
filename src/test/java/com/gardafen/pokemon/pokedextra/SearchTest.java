/*
 * Checks the search helper on main and on a list screen. The names offered cover Pokemon, moves,
 * abilities, locations and type or class lists. Choosing one starts the matching screen with its
 * id, and an unknown name starts nothing. Also covered: a search opened before the names are
 * loaded, and a detail screen started after the loaded data is dropped, which sends the user back
 * to main.
 */
package com.gardafen.pokemon.pokedextra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Search, and screens whose loaded data is gone. */
public class SearchTest extends AppTest {

	<T extends android.app.Activity> T choose(SearchHelper search, String name, Class<T> cls, String key, int id) {
		// Checks the id the intent carries before starting the screen from it.
		search.jumpToSelection(name);
		Intent i = nextIntent(main);
		assertEquals(id, i.getIntExtra(key, -1));
		return next(main, cls, i);
	}

	<T extends android.app.Activity> T next(android.app.Activity from, Class<T> cls, Intent i) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return start(cls, i);
	}

	@Test
	public void theSearchBoxOffersTheLoadedNames() {
		main.search.expandActionView();
		Adapter adapter = main.searchHelper.getAdapter();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add((String) adapter.getItem(i));
		}
		for (String name : new String[] { "Pikachu", "Thunderbolt", "Static", "Rock Tunnel", "Fire Pokemon", "Special Moves" }) {
			assertTrue(name, names.contains(name));
		}
		// A missing name must not appear as the text "null".
		assertFalse(names.contains("null"));
	}

	@Test
	public void searchOpenedBeforeTheFirstLoadWaitsForTheNames() {
		// Background tasks are held back, so the name load does not run until runAll.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// a new process, whose load has not run yet
		global.searchNames = null;
		MainActivity fresh = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		fresh.search.expandActionView();
		// Until the names are loaded there is no adapter.
		assertNull(fresh.searchHelper.getAdapter());
		background.runAll();
		// Idling delivers the task's result on the main thread.
		idle();
		assertTrue(fresh.searchHelper.getAdapter().getCount() > 0);
	}

	@Test
	public void choosingANameOpensItsScreen() {
		SearchHelper search = main.searchHelper;
		PokeDetailActivity pikachu = choose(search, "Pikachu", PokeDetailActivity.class, "pokemon_species_id", 25);
		waitFor(() -> !pikachu.isLoading);
		assertEquals("Pikachu", pikachu.getSupportActionBar().getTitle());
		MoveDetailActivity move = choose(search, "Thunderbolt", MoveDetailActivity.class, "move_id", 85);
		assertEquals("Thunderbolt", move.getSupportActionBar().getTitle());
		AbilityDetailActivity ability = choose(search, "Static", AbilityDetailActivity.class, "ability_id", 9);
		assertEquals("Static", ability.getSupportActionBar().getTitle());
		LocationDetailActivity location = choose(search, "Rock Tunnel", LocationDetailActivity.class, "location_id", 3);
		assertEquals("Rock Tunnel", location.getSupportActionBar().getTitle());
		SpriteListActivity fire = choose(search, "Fire Pokemon", SpriteListActivity.class, "filterValue", 9);
		assertEquals("Fire", fire.getSupportActionBar().getTitle());
		// The Fire list opened from search starts with id 4.
		assertEquals(4, fire.idList[0]);
		MoveListActivity special = choose(search, "Special Moves", MoveListActivity.class, "filterValue", 19);
		assertEquals("Special", special.getSupportActionBar().getTitle());
		assertTrue(special.isCat);

		search.jumpToSelection("Missingno");
		// A name that matches nothing starts no screen.
		assertNull(nextIntent(main));
	}

	@Test
	public void aListScreenSearchesToo() {
		main.findViewById(R.id.moveListBtn).performClick();
		MoveListActivity list = next(main, MoveListActivity.class);
		list.searchHelper.jumpToSelection("Eevee");
		// A list screen's search opens Pokemon too, not only moves.
		assertEquals(133, nextIntent(list).getIntExtra("pokemon_species_id", -1));
	}

	@Test
	public void aScreenWhoseDataIsGoneGoesBackToMainWhichLoadsAgain() {
		// Drops the loaded data.
		Data.kill();
		PokeDetailActivity detail = start(PokeDetailActivity.class,
				new Intent(main, PokeDetailActivity.class).putExtra("pokemon_id", 25));
		// Without data, the detail screen finishes at once.
		assertTrue(detail.isFinishing());
		Intent back = nextIntent(detail);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP brings back the main screen already in the stack instead of stacking a new
		// one.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		MainActivity again = start(MainActivity.class, back);
		// The main screen loads the data again.
		waitFor(() -> Data.pokemons != null && again.settingBtn != null);
	}
}
