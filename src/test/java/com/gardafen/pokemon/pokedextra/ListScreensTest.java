/*
 * Checks each grid list screen that main opens. The action bar title names the current filter, and
 * Back and Forward cycle through the filters, wrapping at both ends. idList holds the ids shown,
 * and a tapped row passes that list and the title on to the next screen. The helpers open a list
 * through main's button, flip pages, build a cell from the adapter and tap it. Location ordering,
 * the SQL where-clause builder and the index wrap helper are covered as well.
 */
package com.gardafen.pokemon.pokedextra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The list screens. */
public class ListScreensTest extends AppTest {

	<T extends GridListActivity> T open(int button, Class<T> cls) {
		// The buttons on main start the list screens; next gives the screen main started, typed as
		// cls.
		main.findViewById(button).performClick();
		return next(main, cls);
	}

	static String title(GridListActivity a) {
		return a.getSupportActionBar().getTitle().toString();
	}

	/** Presses Back (-1) or Forward (1) n times and gives the title. */
	static String flip(GridListActivity a, int dir, int n) {
		for (int i = 0; i < n; i++) {
			// Only the sign of dir matters.
			a.onOptionsItemSelected(dir < 0 ? a.back : a.fwd);
		}
		return title(a);
	}

	static View cell(GridListActivity a, int pos) {
		// A null convertView makes the adapter build a new view on each call.
		return a.grid.getAdapter().getView(pos, null, a.grid);
	}

	/** Taps a row; the intent carries the shown list and title. */
	static Intent tap(GridListActivity a, int pos) {
		// The tap must send the shown ids and the title so the detail screen can step through the
		// same list.
		a.grid.performItemClick(cell(a, pos), pos, 0);
		Intent i = nextIntent(a);
		assertArrayEquals(a.idList, i.getIntArrayExtra("sorted_id_array"));
		assertEquals(title(a), i.getStringExtra("parent_title"));
		return i;
	}

	@Test
	public void pokemonByPokedex() {
		SpriteListActivity list = open(R.id.fullPokemonListBtn, SpriteListActivity.class);
		// National is the first page and holds 34 ids.
		assertEquals("National", title(list));
		assertEquals(34, list.idList.length);
		assertEquals(Arrays.asList("1", "Bulbasaur"), texts(cell(list, 0)));
		// Back from the first page wraps round to the last, Unova.
		assertEquals("Unova", flip(list, -1, 1));
		assertArrayEquals(new int[] { 495, 496, 497, 504, 505 }, list.idList);
		assertEquals("National", flip(list, 1, 1));
		// Two steps past National reach Johto.
		assertEquals("Johto", flip(list, 1, 2));
		// The cell shows the regional number, 21, rather than the national one.
		assertEquals(Arrays.asList("21", "Pichu"), texts(cell(list, 0)));
		Intent i = tap(list, 0);
		assertEquals(172, i.getIntExtra("pokemon_species_id", -1));
		PokeDetailActivity pichu = start(PokeDetailActivity.class, i);
		waitFor(() -> !pichu.isLoading);
		// The detail title is the list's title, then the name.
		assertEquals("Johto : Pichu", pichu.getSupportActionBar().getTitle());

		// A sortValue of -1 reverses the order, so the highest id comes first.
		SpriteListActivity desc = start(SpriteListActivity.class, new Intent(main, SpriteListActivity.class).putExtra("sortValue", -1));
		assertEquals(505, desc.idList[0]);
	}

	@Test
	public void pokemonByType() {
		SpriteListActivity list = open(R.id.typePokemonListBtn, SpriteListActivity.class);
		// Normal is the first type; Back from it wraps to Dark.
		assertEquals("Normal", title(list));
		assertArrayEquals(new int[] { 128, 133, 504, 505 }, list.idList);
		assertEquals("Dark", flip(list, -1, 1));
		assertEquals("Grass", flip(list, 1, 12));
		assertArrayEquals(new int[] { 1, 2, 3, 413, 470, 495, 496, 497 }, list.idList);
		// A dual-typed cell shows the other type in capitals next to the name.
		assertEquals(Arrays.asList("Bulbasaur", "POI"), texts(cell(list, 0)));
		assertEquals(Arrays.asList("Wormadam", "BUG"), texts(cell(list, 3)));
		// A single-typed Pokemon shows its name alone.
		assertEquals(Arrays.asList("Leafeon"), texts(cell(list, 4)));
		// This list passes pokemon_id, not the species id that the Pokedex list sends.
		assertEquals(413, tap(list, 3).getIntExtra("pokemon_id", -1));
		// no Ghost Pokemon: the Grass ones are gone
		assertEquals("Ghost", flip(list, -1, 4));
		// The empty page leaves no rows behind from Grass.
		assertEquals(0, list.grid.getAdapter().getCount());
	}

	@Test
	public void pokemonByEggGroupFromTheMiscTab() {
		SpriteListActivity dex = open(R.id.fullPokemonListBtn, SpriteListActivity.class);
		// The seventh National row is Pikachu; the egg group buttons are on the fourth tab.
		PokeDetailActivity pikachu = start(PokeDetailActivity.class, tap(dex, 6));
		waitFor(() -> !pikachu.isLoading);
		pikachu.getSupportActionBar().getTabAt(3).select();
		pikachu.breedLayout.eggOne_.performClick();
		SpriteListActivity field = next(main, SpriteListActivity.class);
		assertEquals("Field", title(field));
		assertArrayEquals(new int[] { 25, 26, 128, 133, 134, 135, 136, 196, 197, 470, 471, 495, 496, 497, 504, 505 }, field.idList);
		assertEquals(Arrays.asList("25", "Pikachu"), texts(cell(field, 0)));
		assertEquals(133, tap(field, 3).getIntExtra("pokemon_species_id", -1));
		pikachu.breedLayout.eggTwo_.performClick();
		SpriteListActivity fairy = next(main, SpriteListActivity.class);
		assertEquals("Fairy", title(fairy));
		assertArrayEquals(new int[] { 25, 26 }, fairy.idList);
		// Six steps back from Fairy reach Undiscovered, and one step forward from Undiscovered
		// gives Monster.
		assertEquals("Undiscovered", flip(fairy, -1, 6));
		assertArrayEquals(new int[] { 151, 172 }, fairy.idList);
		assertEquals("Monster", flip(fairy, 1, 1));
	}

	static boolean bold(TextView t) {
		// A view with no typeface counts as not bold.
		return t.getTypeface() != null && t.getTypeface().getStyle() == Typeface.BOLD;
	}

	@Test
	public void pokemonByStat() {
		StatListActivity list = open(R.id.statPokemonListBtn, StatListActivity.class);
		assertEquals("HP", title(list));
		// Pages start at HP, highest first.
		assertEquals(134, list.idList[0]);
		PokemonStatOverview vaporeon = (PokemonStatOverview) cell(list, 0);
		// Only the column being sorted on is bold: stat[1] is HP here, stat[6] is Speed.
		assertTrue(bold(vaporeon.stat[1]));
		assertFalse(bold(vaporeon.stat[6]));
		// Back from HP wraps round to Speed.
		assertEquals("Speed", flip(list, -1, 1));
		assertEquals(135, list.idList[0]);
		for (int i = 1; i < list.idList.length; i++) {
			// The comparison is >=, so equal Speeds may come in either order.
			assertTrue(Data.getPokemon(list.idList[i - 1]).stats[6] >= Data.getPokemon(list.idList[i]).stats[6]);
		}
		assertTrue(bold(((PokemonStatOverview) cell(list, 0)).stat[6]));
		assertEquals("HP", flip(list, 1, 1));
		assertEquals(134, tap(list, 0).getIntExtra("pokemon_id", -1));
	}

	@Test
	public void movesByTypeAndDamageClass() {
		MoveListActivity list = open(R.id.moveListBtn, MoveListActivity.class);
		assertEquals("Normal", title(list));
		assertEquals(19, list.idList.length);
		assertEquals("Bind", ((MoveOverview) cell(list, 0)).move.name);
		assertEquals("Special", flip(list, -1, 1));
		// Special is a damage-class page, not a type, so isCat is set.
		assertTrue(list.isCat);
		assertEquals(26, list.idList.length);
		for (int id : list.idList) {
			// Every move on the Special page has category 3.
			assertEquals(3, global.getMove(id).category);
		}
		assertEquals(403, tap(list, 0).getIntExtra("move_id", -1));
		assertEquals("Normal", flip(list, 1, 1));
		// Two steps back from Normal reach Physical.
		assertEquals("Physical", flip(list, -1, 2));
		// an id with no move is left out
		assertEquals(1, new MoveListAdapter(list, new int[] { 394, 9999 }, false).getCount());
	}

	@Test
	public void abilitiesByNameAndRarity() {
		AbilityListActivity list = open(R.id.abilityListBtn, AbilityListActivity.class);
		assertEquals("Name", title(list));
		// 40 abilities sorted by name, the last of them id 133.
		assertEquals(40, list.idList.length);
		assertEquals(133, list.idList[39]);
		assertEquals("Rarity", flip(list, -1, 1));
		// Sorted by rarity, id 91 comes first and Overgrow (65) comes last.
		assertEquals(91, list.idList[0]);
		assertEquals(65, list.idList[39]);
		assertEquals(Arrays.asList("Overgrow"), texts(cell(list, 39)).subList(0, 1));
		assertEquals(65, tap(list, 39).getIntExtra("ability_id", -1));
		assertEquals("Name", flip(list, 1, 1));
		assertEquals(133, list.idList[39]);
	}

	static ArrayList<String> names(GridListActivity a) {
		ArrayList<String> names = new ArrayList<String>();
		for (int pos = 0; pos < a.idList.length; pos++) {
			// The first text of each cell is its name.
			names.add(texts(cell(a, pos)).get(0));
		}
		return names;
	}

	@Test
	public void locationsByRegion() {
		LocationListActivity list = open(R.id.locationListBtn, LocationListActivity.class);
		// All is the first page and holds 18 locations.
		assertEquals("All", title(list));
		assertEquals(18, list.idList.length);
		assertEquals("Johto", flip(list, 1, 2));
		// Within Johto the names come in sorted order.
		assertEquals(Arrays.asList("Lake of Rage", "Mt. Mortar", "Route 38", "Route 39", "Union Cave"), names(list));
		// The third row, Route 38, opens location 9.
		assertEquals(9, tap(list, 2).getIntExtra("location_id", -1));
		assertEquals("Unova", flip(list, 1, 3));
		assertEquals(Arrays.asList("Route 1", "Route 2"), names(list));
		assertArrayEquals(new int[] { 19, 20 }, list.idList);
		// Forward from Unova wraps round to All, so Unova is the last region.
		assertEquals("All", flip(list, 1, 1));
		assertEquals("Unova", flip(list, -1, 1));

		// back from a detail screen, it shows one grid
		ActivityController<LocationListActivity> again = Robolectric.buildActivity(LocationListActivity.class).setup();
		// Pause, stop, restart and resume mimic coming back from a detail screen.
		again.pause().stop().restart().resume();
		// Resuming must not add a second grid to parent.
		assertEquals(1, again.get().parent.getChildCount());
	}

	@Test
	public void routesSortByNumberWithinARegion() {
		Location r2 = new Location(1, 1, "Route 2"), r10 = new Location(2, 1, "Route 10");
		// Route numbers compare as numbers, so Route 2 comes before Route 10, though "10" sorts
		// before "2" as a string.
		assertTrue(r2.compareTo(r10) < 0);
		// A name that isn't a numbered route sorts by name, so Rock Tunnel comes before Route 2.
		assertTrue(new Location(3, 1, "Rock Tunnel").compareTo(r2) < 0);
		// Route X, which has no number, comes after Route 10.
		assertTrue(new Location(4, 1, "Route X").compareTo(r10) > 0);
		// A lower region sorts first, whatever the name.
		assertTrue(r10.compareTo(new Location(5, 2, "Route 1")) < 0);
	}

	@Test
	public void addWhereJoinsConditions() {
		SpriteListActivity list = open(R.id.fullPokemonListBtn, SpriteListActivity.class);
		// With firstWhere set, the next condition opens with "where" and any later one joins with
		// "and".
		list.firstWhere = true;
		String q = list.addWhere("select x from t", "a=", 1);
		assertEquals("select x from t where a=1 and b>2", list.addWhere(q, "b>", 2));
	}

	@Test
	public void theWrapHoldsForAnyStep() {
		// Indexes wrap into 0 to length-1 for any step: -1 and -13 both give 5 (-13 is -1 modulo
		// 6), 13 gives 1, and 6 gives 0.
		assertEquals(5, global.setBetweenZeroAndLength(-1, 6));
		assertEquals(5, global.setBetweenZeroAndLength(-13, 6));
		assertEquals(1, global.setBetweenZeroAndLength(13, 6));
		assertEquals(0, global.setBetweenZeroAndLength(6, 6));
	}
}
