/*
 * Opens Pokemon detail screens from the full list and checks the five tabs (stats, moves, area,
 * misc and forms) and the rules beneath them. Those rules are stat ranges, the move search across
 * version groups, evolution trigger text, reading the flavor text aloud, and Back and Forward
 * stepping. open taps the species in the National list, so the detail screen holds that list's ids
 * to step through. loaded waits for the background load before any field is read. sent checks
 * which activity the last intent targets.
 */
package com.gardafen.pokemon.pokedextra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The Pokemon screen, its tabs and the rules under them. */
public class PokemonScreenTest extends AppTest {

	/** Taps the species' row in the full list. */
	PokeDetailActivity open(int species) {
		main.findViewById(R.id.fullPokemonListBtn).performClick();
		SpriteListActivity list = next(main, SpriteListActivity.class);
		GridView grid = list.grid;
		int pos = 0;
		// The species must be in the list, or the loop runs off the end of idList.
		while (list.idList[pos] != species) {
			pos++;
		}
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
		return loaded(next(list, PokeDetailActivity.class));
	}

	static PokeDetailActivity loaded(PokeDetailActivity d) {
		waitFor(() -> !d.isLoading);
		return d;
	}

	static void tab(PokeDetailActivity d, int i) {
		d.getSupportActionBar().getTabAt(i).select();
	}

	static Intent sent(Activity from, Class<?> cls) {
		Intent i = nextIntent(from);
		// The intent must name its component, or getComponent gives null here.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void statsTabShowsNumbersTypesChartAndRanges() {
		PokeDetailActivity d = open(6);
		PokemonStatLayout s = d.statLayout;
		// The title is the list's name, then the Pokemon's name.
		assertEquals("National : Charizard", d.getSupportActionBar().getTitle());
		assertEquals(R.drawable.sprite_6, shadowOf(s.sprite_.getDrawable()).getCreatedFromResId());
		List<String> t = texts(s);
		// HP 78 gives a level-100 range that fits 2×78+110 = 266 at the bottom and 266+31+63 = 360
		// at the top.
		assertEquals(Arrays.asList("National Id", "6", "Kanto", "6", "Fire", "Flying", "HP", "78", "(266 - 360)"), t.subList(0, 9));
		assertTrue(t.containsAll(Arrays.asList("Spd", "100", "(184 - 328)", "Flame Pokemon", Data.getSpecies(6).flavor)));
		// Rock hits Charizard four times, Ground not at all
		assertEquals("4 0", s.type_.def[6].getText() + " " + s.type_.def[5].getText());
		// A four-times weakness shows in dmgFour.
		assertEquals(d.getResources().getColor(R.color.dmgFour), s.type_.def[6].getCurrentTextColor());

		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("invert_colors", true).commit();
		// Writing the preference is not enough; loadSettings must run before the screen reads it.
		Data.loadSettings(main);
		PokeDetailActivity inverted = loaded(start(PokeDetailActivity.class, d.getIntent()));
		// Inverted, the four-times weakness shows in the quarter color.
		assertEquals(d.getResources().getColor(R.color.dmgQuarter), inverted.statLayout.type_.def[6].getCurrentTextColor());
	}

	@Test
	public void statRangesAtLevel100() {
		PokemonStatLayout s = open(1).statLayout;
		// Blissey's HP and Shuckle's Defense
		assertEquals(620, s.getHpMin(255, 100));
		assertEquals(714, s.getHpMax(255, 100));
		// Shuckle's Defense of 230 fits (460+5)×0.9 = 418.5 and (460+94+5)×1.1 = 614.9, each
		// rounded down.
		assertEquals(418, s.getStatMin(230, 100));
		assertEquals(614, s.getStatMax(230, 100));
	}

	@Test
	public void movesTabListsAbilitiesAndMovesByMethodAndOpensThem() {
		PokeDetailActivity d = open(2);
		tab(d, 1);
		ExpandableListView lv = d.moveLayout.listview;
		PokemonMovesExpandAdapter a = (PokemonMovesExpandAdapter) lv.getExpandableListAdapter();
		// Black/White, group 11, is loaded by default.
		assertEquals(11, d.pokemon.versionLoaded);
		// Counts are taken for five groups; group 0 holds the two abilities.
		int[] counts = new int[5];
		for (int g = 0; g < 5; g++) {
			counts[g] = a.getChildrenCount(g);
		}
		// Bulbasaur's three egg moves
		assertArrayEquals(new int[] { 2, 10, 3, 0, 5 }, counts);
		// a row that showed an egg move shows a level move's level again
		MoveOverview level = (MoveOverview) a.getChildView(1, 0, false, a.getChildView(2, 0, false, null, lv), lv);
		// The row view is first bound to an egg move and then reused for a level-up move, so the
		// adapter must show the level again and reset the name's weight to 7.
		assertEquals(View.VISIBLE, level.level_.getVisibility());
		assertEquals(7, ((LinearLayout.LayoutParams) level.name_.getLayoutParams()).weight, 0);

		View move = a.getChildView(1, 0, false, null, lv);
		// A move row's intent carries every one of the Pokemon's moves as the list to step
		// through.
		lv.performItemClick(move, 4, 0);
		Intent i = sent(d, MoveDetailActivity.class);
		assertEquals(((MoveOverview) move).move.id, i.getIntExtra("move_id", -1));
		assertEquals(d.pokemon.moves.size(), i.getIntArrayExtra("sorted_id_array").length);
		// Group 0's row opens an ability, with the Pokemon's two abilities as its list.
		lv.performItemClick(a.getChildView(0, 0, false, null, lv), 1, 0);
		i = sent(d, AbilityDetailActivity.class);
		assertEquals(65, i.getIntExtra("ability_id", -1));
		assertArrayEquals(new int[] { 65, 34 }, i.getIntArrayExtra("sorted_id_array"));
	}

	@Test
	public void moveVersionSearchSkipsUpToTheNextGroupWithData() {
		// open runs only to load the data.
		open(1);
		Pokemon p = Data.getPokemon(10004);
		// getMoveCursor queries p.db, so a database is set and opened first.
		p.db = global.db;
		global.db.open();
		// none in 11: the next group with data
		assertEquals(14, p.getMoveCursor(10004, 11, false));
		// A successful search leaves its cursor open in p.c.
		p.c.close();
		// Ivysaur has no egg moves in any later group
		assertEquals(0, p.getMoveCursor(2, 11, true));
		// When no later group has data, the result is 0 and no cursor is kept.
		assertNull(p.c);
		// with one form, its cursor is closed all the same
		Pokemon pikachu = Data.getSpecies(25);
		pikachu.loadForms();
		assertTrue(pikachu.c.isClosed());
		global.db.close();
	}

	@Test
	public void areaTabGroupsLocationsByRegionAndOpensThem() {
		PokeDetailActivity d = open(25);
		tab(d, 2);
		// A region header is followed by each of its locations with the versions it appears in.
		assertEquals(Arrays.asList("Kanto", "Power Plant", "Red, Blue, FireRed, LeafGreen", "Route 2", "Gold, Silver, Crystal",
				"Viridian Forest", "Red, Blue, FireRed, LeafGreen", "Sinnoh", "Trophy Garden", "Diamond, Pearl, Platinum"),
				texts(d.locationLayout));
		// Each location is one child after its header, so child 2 is Route 2, id 1. The list sent
		// holds every location in shown order.
		d.locationLayout.main.getChildAt(2).performClick();
		Intent i = sent(d, LocationDetailActivity.class);
		assertEquals(1, i.getIntExtra("location_id", -1));
		assertArrayEquals(new int[] { 4, 1, 2, 13 }, i.getIntArrayExtra("sorted_id_array"));

		PokeDetailActivity mew = open(151);
		tab(mew, 2);
		// A Pokemon with no locations shows a single message.
		assertEquals(Arrays.asList("No data found"), texts(mew.locationLayout));
	}

	@Test
	public void miscTabShowsBreedingAndEvolutionAndOpensThem() {
		PokeDetailActivity d = open(2);
		tab(d, 3);
		PokemonBreedLayout b = d.breedLayout;
		assertEquals(Arrays.asList("Height", "1.0 m", "Weight", "13.0 kg", "Catch Rate", "45", "Base Exp", "142",
				"Growth Rate", "Medium Slow", "1,059,860 to level 100", "Hatch Steps", "5355", "21 cycles", "Male", "87.5%",
				"Female", "12.5%", "Egg Group", "Monster...", "Grass...", "EV Yield", "1 Sp. Attack", "1 Sp. Defense",
				"Bulbasaur", "Level\n16", "Ivysaur", "Level\n32", "Venusaur"), texts(b));
		b.eggTwo_.performClick();
		Intent i = sent(d, SpriteListActivity.class);
		// The second egg group opens the sprite list filtered to that group.
		assertEquals(1, i.getIntExtra("filterMode", -1));
		assertEquals(6, i.getIntExtra("filterValue", -1));
		EvolutionChainView chain = b.chainViews.get(0);
		chain.sprite[1].performClick();
		// Tapping the sprite of the Pokemon being shown opens nothing.
		assertNull(nextIntent(d));
		chain.sprite[2].performClick();
		assertEquals("Venusaur", loaded(next(d, PokeDetailActivity.class)).getSupportActionBar().getTitle());

		PokeDetailActivity tauros = open(128);
		tab(tauros, 3);
		assertTrue(texts(tauros.breedLayout).contains("Does not evolve"));
	}

	String how(int to) {
		// Searches the species' chains for the link ending at that species and gives its text, or
		// null if there is none.
		for (EvolutionChain chain : Data.getSpecies(to).evChains) {
			for (Evolution link : chain.links) {
				if (link.to == to) {
					return link.triggerText;
				}
			}
		}
		return null;
	}

	@Test
	public void evolutionTextFollowsTheTrigger() {
		assertEquals("Trade", how(68));
		assertEquals("Trade\nholding\nMetal Coat", how(208));
		assertEquals("Use\nWater Stone", how(134));
		assertEquals("Happy\n(Day)", how(196));
		assertEquals("Level\n20\n(Male)", how(414));
		// the place is told, not the level
		assertEquals("Eterna Forest\nor\nPinwheel Forest", how(470));
		// Built by hand, without any data: a gender follows the item in parentheses on the same
		// line.
		Evolution e = new Evolution();
		e.trigger_id = 3;
		e.trigger_item_id = 84;
		e.gender = "female";
		e.buildString();
		assertEquals("Use\nWater Stone (Female)", e.triggerText);
	}

	@Test
	public void fiveTabsSwitchAndFormsListTheFormsOrSpriteForms() {
		PokeDetailActivity d = open(413);
		// A Pokemon with forms gets a fifth tab.
		assertEquals(5, d.getSupportActionBar().getTabCount());
		// the five bodies and the one moves list, though getFields ran again on resume
		assertEquals(6, d.parent.getChildCount());
		View[] bodies = { d.statLayout, d.moveLayout.listview, d.locationLayout, d.breedLayout, d.formsLayout };
		// Going from the last tab to the first checks that each selection hides every other body,
		// whichever tab was shown before.
		for (int i = 4; i >= 0; i--) {
			tab(d, i);
			for (int j = 0; j < 5; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, bodies[j].getVisibility());
			}
		}
		tab(d, 4);
		assertEquals(Arrays.asList("Wormadam", "Bug", "Grass", "Plant Cloak Form", "Wormadam", "Bug", "Ground", "Sandy Cloak Form",
				"Wormadam", "Bug", "Steel", "Trash Cloak Form"), texts(d.formsLayout));
		// Child 1 is the Sandy Cloak form.
		d.formsLayout.main.getChildAt(1).performClick();
		PokeDetailActivity sandy = loaded(next(d, PokeDetailActivity.class));
		assertEquals("Wormadam : Wormadam (Sandy Cloak)", sandy.getSupportActionBar().getTitle());
		// no moves in Black/White
		assertEquals(14, sandy.pokemon.versionLoaded);

		// Burmy's forms differ only in sprite, so only the form names are listed.
		PokeDetailActivity burmy = open(412);
		assertEquals(5, burmy.getSupportActionBar().getTabCount());
		tab(burmy, 4);
		assertEquals(Arrays.asList("Plant Cloak", "Sandy Cloak", "Trash Cloak"), texts(burmy.formsLayout));
		// A Pokemon without forms keeps four tabs.
		assertEquals(4, open(1).getSupportActionBar().getTabCount());
	}

	@Test
	public void tappingTheFlavorReadsItAloud() {
		PokemonStatLayout s = open(25).statLayout;
		// an engine that fails to start is let go, and the next tap makes a new one
		s.flavor_.performClick();
		// An engine whose start fails is shut down and the field is cleared.
		TextToSpeech failed = s.tts;
		shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
		assertTrue(shadowOf(failed).isShutdown());
		assertNull(s.tts);
		// The next tap makes a new engine.
		s.flavor_.performClick();
		shadowOf(s.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// The name, the genus and then the flavor are spoken, with the names spelled out to sound
		// right.
		assertEquals(Arrays.asList("Pee ka choo . ", "Mouse Poke ay mon . ", "When several of these Poke ay mon gather,"
				+ " their electricity could build and cause lightning storms."), shadowOf(s.tts).getSpokenTextList());
		s.flavor_.performClick();
		// A tap with the engine ready speaks the same three parts again, making six in all.
		assertEquals(6, shadowOf(s.tts).getSpokenTextList().size());
	}

	@Test
	public void backAndForwardWrapAroundTheList() {
		PokeDetailActivity d = open(1);
		// Back from the first id wraps round to the last, 505.
		d.onOptionsItemSelected(d.back);
		waitFor(() -> !d.isLoading);
		assertEquals(505, d.pokemon.id);
		// The second Forward comes while loading, so only one step is taken, from 505 to 1.
		d.onOptionsItemSelected(d.fwd);
		// a press while loading is dropped
		d.onOptionsItemSelected(d.fwd);
		waitFor(() -> !d.isLoading);
		assertEquals(1, d.pokemon.id);

		// a search gives no list: ids are stepped, a missing one keeps the shown one
		main.searchHelper.jumpToSelection("Charizard");
		PokeDetailActivity z = loaded(next(main, PokeDetailActivity.class));
		// There is no id 7 in the data, so the shown Pokemon stays and no load starts.
		z.onOptionsItemSelected(z.fwd);
		assertEquals(6, z.pokemon.id);
		assertFalse(z.isLoading);
		z.onOptionsItemSelected(z.back);
		waitFor(() -> !z.isLoading);
		assertEquals(5, z.pokemon.id);
	}
}
