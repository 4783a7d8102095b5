/*
 * Drives the app under Robolectric to check favorites and settings. A detail screen's heart
 * toggles an entry in the default SharedPreferences string "favorites". FavoriteListActivity then
 * pages through those entries kind by kind: Pokemon, moves, abilities, then locations. Settings
 * written on SettingsActivity, or straight into preferences, take effect only when MainActivity is
 * started again, which re-reads them and flags the cached Pokemon for reload. Every Pokemon screen
 * is read only after its background load clears isLoading, because the pokemon field and the fave
 * icon are settled only then.
 */
package com.gardafen.pokemon.pokedextra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;

/** Favorites and settings. */
public class FavoritesSettingsTest extends AppTest {

	<T extends Activity> T find(String name, Class<T> cls) {
		// Opens any screen by name through main's search helper, so the test doesn't have to walk
		// the list screens first.
		main.searchHelper.jumpToSelection(name);
		return next(main, cls);
	}

	PokeDetailActivity pokemon(String name) {
		PokeDetailActivity p = find(name, PokeDetailActivity.class);
		// Waits for the background load to finish; before that, pokemon and the fave icon may
		// still hold nothing or a stale state.
		waitFor(() -> !p.isLoading);
		return p;
	}

	static int icon(MenuItem item) {
		// The Robolectric shadow gives the resource id the icon was built from, so comparing it
		// with R.drawable ids tells whether the heart is on or off.
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	static void tap(FavoriteListActivity list, int pos) {
		// The cell comes from the adapter and the click goes through the grid, so the activity's
		// own item-click listener runs as it would on a real tap.
		list.grid.performItemClick(list.grid.getAdapter().getView(pos, null, list.grid), pos, 0);
	}

	/** MainActivity comes back, without a restart, and loads the settings again. */
	void resumeMain() {
		main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		waitFor(() -> main.settingBtn != null);
	}

	@Test
	public void theHeartMarksFavoritesThatTheListShowsKindByKindAfterARestart() {
		PokeDetailActivity pikachu = pokemon("Pikachu");
		// The heart starts off and one press turns it on.
		assertEquals(R.drawable.ic_fave_off, icon(pikachu.fave));
		pikachu.onOptionsItemSelected(pikachu.fave);
		assertEquals(R.drawable.ic_fave_on, icon(pikachu.fave));
		MoveDetailActivity move = find("Thunderbolt", MoveDetailActivity.class);
		move.onOptionsItemSelected(move.fave);
		AbilityDetailActivity ability = find("Static", AbilityDetailActivity.class);
		ability.onOptionsItemSelected(ability.fave);
		LocationDetailActivity location = find("Rock Tunnel", LocationDetailActivity.class);
		location.onOptionsItemSelected(location.fave);
		// A second press removes the location again, so the Locations page checked below must be
		// empty.
		location.onOptionsItemSelected(location.fave);
		assertEquals(R.drawable.ic_fave_off, icon(location.fave));

		// After startApp the favorites list can only come from what was stored in preferences.
		startApp();
		main.faveListBtn.performClick();
		FavoriteListActivity faves = next(main, FavoriteListActivity.class);
		assertEquals("Favorite Pokemon", faves.getSupportActionBar().getTitle());
		tap(faves, 0);
		PokeDetailActivity again = next(faves, PokeDetailActivity.class);
		waitFor(() -> !again.isLoading);
		assertEquals(25, again.pokemon.id);
		assertEquals(R.drawable.ic_fave_on, icon(again.fave));
		// Each Forward step moves to the next kind, and the first row's intent carries that kind's
		// key: Thunderbolt as move 85, then Static as ability 9.
		String[] keys = { "move_id", "ability_id" };
		int[] ids = { 85, 9 };
		for (int i = 0; i < keys.length; i++) {
			faves.onOptionsItemSelected(faves.fwd);
			tap(faves, 0);
			assertEquals(ids[i], nextIntent(faves).getIntExtra(keys[i], -1));
		}
		faves.onOptionsItemSelected(faves.fwd);
		assertEquals("Favorite Locations", faves.getSupportActionBar().getTitle());
		assertTrue(texts(faves.parent).get(0).startsWith("You haven't selected any favorite Locations yet."));
		// Back from the empty Locations page returns to abilities, whose only entry is Static.
		faves.onOptionsItemSelected(faves.back);
		assertArrayEquals(new int[] { 9 }, faves.idList);
	}

	@Test
	public void settingsChosenOnTheirScreenHoldBackOnTheMainScreen() {
		PokeDetailActivity before = pokemon("Pikachu");
		Pokemon pikachu = before.pokemon;
		// 11 is the group loaded by default, which the settings screen below shows as Black/White.
		assertEquals(11, pikachu.versionLoaded);
		// Region 4 is Sinnoh, the fourth title checked below, so Sinnoh locations are shown before
		// the change.
		assertEquals(4, pikachu.locations.get(pikachu.locations.size() - 1).region);
		int two = main.getResources().getColor(R.color.dmgTwo), half = main.getResources().getColor(R.color.dmgHalf);
		// Pikachu takes double from Ground (5) and half from Flying (3)
		assertEquals(two, before.statLayout.type_.def[5].getCurrentTextColor());

		main.settingBtn.performClick();
		SettingsActivity settings = next(main, SettingsActivity.class);
		ListPreference version = (ListPreference) settings.findPreference("version_group");
		assertEquals("Black/White", version.getEntry());
		String[] regions = { "Kanto", "Johto", "Hoenn", "Sinnoh", "Unova" };
		// The region checkboxes are keyed region_1 to region_5 and all start checked.
		for (int i = 1; i <= 5; i++) {
			CheckBoxPreference region = (CheckBoxPreference) settings.findPreference("region_" + i);
			assertEquals(regions[i - 1], region.getTitle());
			assertTrue(region.isChecked());
		}
		CheckBoxPreference invert = (CheckBoxPreference) settings.findPreference("invert_colors");
		assertFalse(invert.isChecked());
		version.setValue("1");
		((CheckBoxPreference) settings.findPreference("region_4")).setChecked(false);
		// Three changes at once: the version group becomes 1, Sinnoh is unchecked, and colors are
		// inverted.
		invert.setChecked(true);

		resumeMain();
		PokeDetailActivity after = pokemon("Pikachu");
		// The cached Pokemon object is reused, and its data is loaded again for group 1.
		assertSame(pikachu, after.pokemon);
		assertEquals(1, pikachu.versionLoaded);
		// its five Red/Blue rows, and no egg move from Pichu, who is not in that group
		assertEquals(5, pikachu.moves.size());
		// Only Kanto locations remain.
		for (Location l : pikachu.locations) {
			assertEquals(1, l.region);
		}
		// With inverted colors, Ground's double damage shows in the half color and Flying's half
		// damage in the double color.
		assertEquals(half, after.statLayout.type_.def[5].getCurrentTextColor());
		assertEquals(two, after.statLayout.type_.def[3].getCurrentTextColor());
	}

	@Test
	public void eachKindHasItsOwnNumbersAndAPokemonCountsByItsSpecies() {
		// Wormadam's Sandy Cloak is Pokemon 10004, which as a number would be move 4
		Data.changeFavorites(Data.getPokemon(10004), true);
		// A move is stored with an offset, so move 9 is kept as 10009 and doesn't clash with
		// ability 9 (kept as 20009) or location 9.
		Data.changeFavorites(global.getMove(9), true);
		Data.changeFavorites(Data.getAbility(9), true);
		// a number whose move the data does not hold
		Data.changeFavorites(Data.M_FAVE + 4, true);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main);
		// Entries are kept in insertion order, each followed by a comma. The Sandy Cloak form is
		// stored as its species, 413, and the raw number is stored last exactly as given.
		assertEquals("413,10009,20009,10004,", sp.getString("favorites", ""));
		// The form's favorite is found through its species.
		assertTrue(Data.isInFavorites(Data.getSpecies(413)));
		// Location 9 is not a favorite, even though move 9 and ability 9 are.
		assertFalse(Data.isInFavorites(Data.getLocation(9)));

		main.faveListBtn.performClick();
		FavoriteListActivity faves = next(main, FavoriteListActivity.class);
		// Pages come in the order Pokemon, moves, abilities, locations. The moves page shows 9
		// only, because the data has no move for the raw number.
		int[][] pages = { { 413 }, { 9 }, { 9 }, {} };
		for (int[] page : pages) {
			assertArrayEquals(page, faves.idList);
			faves.onOptionsItemSelected(faves.fwd);
		}
	}

	@Test
	public void onlyAChangedSettingMarksTheLoadedPokemonForReload() {
		Pokemon pichu = pokemon("Pichu").pokemon;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main);
		// A change to inverted colors alone flags neither version nor region.
		sp.edit().putBoolean("invert_colors", true).commit();
		resumeMain();
		assertFalse(pichu.isVersionChanged || pichu.isRegionChanged);
		// Unchecking a region flags only the region.
		sp.edit().putBoolean("region_2", false).commit();
		resumeMain();
		assertTrue(pichu.isRegionChanged);
		assertFalse(pichu.isVersionChanged);
		// Choosing another group flags the version.
		sp.edit().putString("version_group", "1").commit();
		resumeMain();
		assertTrue(pichu.isVersionChanged);
		// Pichu starts at Gold/Silver, and the first group from there that the data holds is Black/White
		pokemon("Pichu");
		// Reloading clears both flags.
		assertEquals(11, pichu.versionLoaded);
		assertFalse(pichu.isVersionChanged || pichu.isRegionChanged);
		// opened again with nothing to reload, it keeps the group it found
		pokemon("Pichu");
		assertEquals(11, pichu.versionLoaded);
	}
}
