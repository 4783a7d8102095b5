/*
 * Drives the move, ability and location detail screens, opened from the main screen's search or
 * list buttons. Helpers turn each screen's views into strings, and the intents it starts into ids
 * and titles. The tests check paging with the fwd and back items, and a return to the same page
 * after the screen goes away and comes back. They also check that stopping a screen during a load
 * closes its loading dialog. Background loading is awaited through isLoading, or held in a paused
 * executor where the order matters.
 */
package com.gardafen.pokemon.pokedextra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The move, ability and location screens. */
public class DetailScreensTest extends AppTest {

	/**
	 * The id must be in idList; the position found there is clicked with a view built by the
	 * grid's own adapter.
	 */
	static void tap(GridListActivity list, int id) {
		int pos = 0;
		while (list.idList[pos] != id) pos++;
		GridView grid = list.grid;
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
	}

	static String row(PokemonOverview v) {
		return v.name.getText() + " " + v.extra.getText();
	}

	/** The rows of each learn method group, as "name extra". */
	static ArrayList<String> groups(MoveDetailActivity move) {
		ArrayList<String> out = new ArrayList<String>();
		MoveDetailExpandAdapter a = (MoveDetailExpandAdapter) move.listview.getExpandableListAdapter();
		for (int g = 1; g < a.getGroupCount(); g++) {
			String s = a.GROUP_NAMES[g] + ":";
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				s += " " + row((PokemonOverview) a.getChildView(g, c, false, null, move.listview));
			}
			out.add(s);
		}
		return out;
	}

	static ArrayList<String> header(MoveDetailActivity move) {
		// The header is child 0 of group 0; texts flattens it in view order, label then value.
		return texts(move.listview.getExpandableListAdapter().getChildView(0, 0, false, null, move.listview));
	}

	/**
	 * The menu item starts a reload, so the check must wait until isLoading clears.
	 */
	static void press(MoveDetailActivity move, MenuItem item) {
		move.onOptionsItemSelected(item);
		waitFor(() -> !move.isLoading);
	}

	@Test
	public void aMoveShowsItsDataAndWhoLearnsIt() {
		main.searchHelper.jumpToSelection("Fire Moves");
		MoveListActivity list = next(main, MoveListActivity.class);
		// Id 394 is the move the title below shows as Flare Blitz.
		tap(list, 394);
		MoveDetailActivity move = next(list, MoveDetailActivity.class);
		waitFor(() -> !move.isLoading);
		assertEquals("Fire : Flare Blitz", move.getSupportActionBar().getTitle());
		// The last line names versionGroupNames[11], the default version group in Prefs.
		assertEquals(Arrays.asList("Fire", "Power", "120", "Accuracy", "100", "PP", "15", "Target", "Selected Pokemon",
				"Flavor Text", global.getMove(394).flavor, "Description",
				"Inflicts regular damage. User takes 1/3 the damage in recoil. Has a 10% chance to burn the target.",
				"Data loaded for Black/White"), header(move));
		// Egg rows show the Pokemon's egg groups as the extra text.
		assertEquals(Arrays.asList("Level: Charizard 77 Flareon 78", "Egg: Charmander Monster, Dragon", "Tutor:", "Machine:"),
				groups(move));
		assertEquals(R.drawable.damage_cat_2, shadowOf(
				((MoveDetailExpandAdapter) move.listview.getExpandableListAdapter()).category.getDrawable()).getCreatedFromResId());

		ExpandableListView lv = move.listview;
		// A click needs the flat position, which counts the group rows above the child; child 1 of
		// the Level group is Flareon, 136.
		int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		lv.performItemClick(lv.getExpandableListAdapter().getChildView(1, 1, false, null, lv), flat, 0);
		Intent poke = nextIntent(move);
		assertEquals(136, poke.getIntExtra("pokemon_id", -1));
		// the Pokemon in row order, not group order
		assertArrayEquals(new int[] { 4, 6, 136 }, poke.getIntArrayExtra("sorted_id_array"));
		// The opened screen's parent title is the move's own name.
		assertEquals("Flare Blitz", poke.getStringExtra("parent_title"));

		// the Fire list is Ember, Fire Fang, Flamethrower, Flare Blitz: forward wraps round
		press(move, move.fwd);
		// Flare Blitz is last of the four, so forward goes to the first, Ember.
		assertEquals("Fire : Ember", move.getSupportActionBar().getTitle());
		// Back from Ember wraps to Flare Blitz, and a second back gives Flamethrower.
		press(move, move.back);
		press(move, move.back);
		assertEquals("Fire : Flamethrower", move.getSupportActionBar().getTitle());
		assertEquals("Level: Charmander 37 Charmeleon 43 Charizard 47", groups(move).get(0));
		// Group 4 is Machine, which has six Pokemon for Flamethrower.
		assertEquals(6, move.listview.getExpandableListAdapter().getChildrenCount(4));
	}

	@Test
	public void effectTextBlankValuesAndTheVersionFallback() {
		assertEquals("Inflicts regular damage. Has a 10% chance to burn the target and a separate 10% chance to make it flinch.",
				global.getMove(424).effectProse);
		assertEquals("Inflicts regular damage. Deals double damage to a Pokemon in the middle of Dive.",
				global.getMove(57).effectProse);

		main.searchHelper.jumpToSelection("Transform");
		MoveDetailActivity move = next(main, MoveDetailActivity.class);
		waitFor(() -> !move.isLoading);
		// subList skips the type; a move with no power or accuracy shows "--" for each.
		assertEquals(Arrays.asList("Power", "--", "Accuracy", "--", "PP", "10"), header(move).subList(1, 7));
		// opened without a list, it steps the id, and 145 is no move
		press(move, move.fwd);
		// The title stays the same because the stepped id holds no move.
		assertEquals("Transform", move.getSupportActionBar().getTitle());

		// Iron Tail has no rows for Black/White (11) and 12, 13 are skipped
		main.searchHelper.jumpToSelection("Iron Tail");
		MoveDetailActivity tail = next(main, MoveDetailActivity.class);
		waitFor(() -> !tail.isLoading);
		// 14 is the index of Black 2/White 2 in versionGroupNames, the group the screen fell back
		// to.
		assertEquals(14, tail.versionLoaded);
		assertEquals("Data loaded for Black 2/White 2", header(tail).get(13));
		// Group 3 is Tutor, which has 21 rows in that version group.
		assertEquals(21, tail.listview.getExpandableListAdapter().getChildrenCount(3));
	}

	@Test
	public void anAbilityListsItsPokemonAndMarksTheHiddenOnes() {
		main.findViewById(R.id.abilityListBtn).performClick();
		AbilityListActivity list = next(main, AbilityListActivity.class);
		tap(list, 62);
		AbilityDetailActivity guts = next(list, AbilityDetailActivity.class);
		waitFor(() -> !guts.isLoading);
		assertEquals("Name : Guts", guts.getSupportActionBar().getTitle());
		Ability a = Data.getAbility(62);
		// Child 0 of the group is the text block; the Pokemon rows follow it.
		assertEquals(Arrays.asList("Flavor Text", a.flavor, "Description", a.desc), texts(guts.group.getChildAt(0)));
		// Only Flareon holds Guts as its hidden ability, so only its extra text is Hidden.
		assertEquals(Arrays.asList("Machop  ", "Machoke  ", "Machamp  ", "Flareon Hidden"), rows(guts.group));

		// Child 4 is the fourth Pokemon row, Flareon, since child 0 is the text block.
		guts.group.getChildAt(4).performClick();
		Intent poke = nextIntent(guts);
		assertEquals(136, poke.getIntExtra("pokemon_id", -1));
		// The ids follow the rows, so the next screen can page through the same list.
		assertArrayEquals(new int[] { 66, 67, 68, 136 }, poke.getIntArrayExtra("sorted_id_array"));
		assertEquals("Guts", poke.getStringExtra("parent_title"));

		// the next by name has one Pokemon: the rows left over are hidden
		guts.onOptionsItemSelected(guts.fwd);
		waitFor(() -> !guts.isLoading);
		assertEquals("Name : Hydration", guts.getSupportActionBar().getTitle());
		// Rows built for Guts stay in the group but are hidden, and rows skips them.
		assertEquals(Arrays.asList("Vaporeon Hidden"), rows(guts.group));
	}

	<T extends android.app.Activity> ActivityController<T> paged(Class<T> cls, String key, int first, int next) {
		// sorted_id_array holds just the two ids, so forward goes from first to next.
		Intent i = new Intent(main, cls).putExtra(key, first).putExtra("sorted_id_array", new int[] { first, next });
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** Another screen opens over it, then it comes back. */
	static void away(ActivityController<?> c) {
		// The full pause, stop, restart and resume cycle is what another screen opening over it
		// would cause.
		c.pause().stop().restart().resume();
	}

	@Test
	public void aDetailScreenComesBackToThePageItWasOn() {
		ActivityController<AbilityDetailActivity> ability = paged(AbilityDetailActivity.class, "ability_id", 62, 65);
		waitFor(() -> !ability.get().isLoading);
		ability.get().onOptionsItemSelected(ability.get().fwd);
		waitFor(() -> !ability.get().isLoading);
		away(ability);
		waitFor(() -> !ability.get().isLoading);
		// After the cycle, the ability shown is still the one reached by forward, not the one in
		// the intent.
		assertEquals(65, ability.get().ability.id);

		ActivityController<MoveDetailActivity> move = paged(MoveDetailActivity.class, "move_id", 394, 53);
		press(move.get(), move.get().fwd);
		away(move);
		waitFor(() -> !move.get().isLoading);
		assertEquals(53, move.get().move.id);

		ActivityController<LocationDetailActivity> location = paged(LocationDetailActivity.class, "location_id", 7, 9);
		location.get().onOptionsItemSelected(location.get().fwd);
		away(location);
		// The location screen is checked without waiting on isLoading.
		assertEquals(9, location.get().location.id);
	}

	/** Its load has shown the dialog when it stops. */
	static void stoppedWhileLoading(ActivityController<?> screen, PausedExecutorService background) {
		// Whatever dialog is newest now lets the loop below tell when the load's own dialog
		// appears.
		Dialog before = ShadowDialog.getLatestDialog();
		// Running the held background work lets the load reach the point where it posts its dialog
		// to the main looper.
		background.runAll();
		while (ShadowDialog.getLatestDialog() == before) shadowOf(Looper.getMainLooper()).runOneTask();
		screen.pause().stop();
		idle();
		// After stopping and idling, the dialog the load showed must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leavingWhileItLoadsClosesTheLoadingDialog() {
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTask work now waits in this executor until runAll, so each test step chooses when
		// loading runs.
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<AbilityDetailActivity> ability = paged(AbilityDetailActivity.class, "ability_id", 62, 65);
		stoppedWhileLoading(ability, background);
		stoppedWhileLoading(paged(MoveDetailActivity.class, "move_id", 394, 53), background);
		// back again, it loads anew
		ability.restart().resume();
		// Work queued by the restart runs only now; idling then delivers its result so isLoading
		// clears.
		background.runAll();
		idle();
		assertFalse(ability.get().isLoading);
	}

	static ArrayList<String> rows(LinearLayout group) {
		ArrayList<String> out = new ArrayList<String>();
		// Index 0 is the text block, and rows that a shorter list left hidden are skipped.
		for (int i = 1; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getVisibility() == View.VISIBLE) out.add(row((PokemonOverview) group.getChildAt(i)));
		}
		return out;
	}

	/** The shown encounter rows: method title (when shown), name, versions, level, rarity. */
	static ArrayList<String> encounters(LocationDetailActivity loc) {
		ArrayList<String> out = new ArrayList<String>();
		for (int i = 0; i < loc.encounterLayout.getChildCount(); i++) {
			// Each row's visible texts are joined with "|"; rows with no visible text give "" and
			// are dropped below.
			out.add(String.join("|", texts(loc.encounterLayout.getChildAt(i))));
		}
		out.removeAll(Arrays.asList(""));
		return out;
	}

	@Test
	public void aLocationHasATabPerAreaWithItsEncounters() {
		main.findViewById(R.id.locationListBtn).performClick();
		LocationListActivity list = next(main, LocationListActivity.class);
		tap(list, 7);
		LocationDetailActivity cave = next(list, LocationDetailActivity.class);
		assertEquals("All : Union Cave", cave.getSupportActionBar().getTitle());
		// There is one tab per area, and the second is lettered B.
		assertEquals(2, cave.getSupportActionBar().getTabCount());
		assertEquals("B", cave.getSupportActionBar().getTabAt(1).getText());
		assertEquals("Union Cave 1F", cave.areaTitle.getText().toString());
		// The method title appears only on the first row of each method, so such rows have five
		// parts and the rest four.
		assertEquals(Arrays.asList("Walking|Onix|Gold, Silver, Crystal|4-6|Rare", "Onix|HeartGold, SoulSilver|4-6|Rare",
				"Old Rod|Magikarp|Gold, Silver, Crystal|10|Common", "Magikarp|HeartGold, SoulSilver|10|Common",
				"Good Rod|Magikarp|Gold, Silver, Crystal|20|Common", "Magikarp|HeartGold, SoulSilver|20|Common"), encounters(cave));

		cave.getSupportActionBar().getTabAt(1).select();
		assertEquals("Union Cave B1F", cave.areaTitle.getText().toString());
		assertEquals(Arrays.asList("Walking|Onix|Gold, Silver, Crystal|8-10|Uncommon", "Onix|HeartGold, SoulSilver|8-10|Uncommon"),
				encounters(cave));
		// The row opens Onix (95); the sorted ids also hold 129, which appears only in the first
		// area, so they cover the whole location.
		cave.encounterLayout.getChildAt(1).performClick();
		Intent poke = nextIntent(cave);
		assertEquals(95, poke.getIntExtra("pokemon_id", -1));
		assertArrayEquals(new int[] { 95, 129 }, poke.getIntArrayExtra("sorted_id_array"));
		assertEquals("Union Cave", poke.getStringExtra("parent_title"));

		// Union Cave ends Johto in the list; Hoenn's Fiery Path follows, with one area
		cave.onOptionsItemSelected(cave.fwd);
		// Union Cave ends Johto, so forward moves on to Hoenn's Fiery Path, which has a single
		// area.
		assertEquals("All : Fiery Path", cave.getSupportActionBar().getTitle());
		assertEquals(1, cave.getSupportActionBar().getTabCount());
		assertEquals(1, encounters(cave).size());
	}

	@Test
	public void encountersKeepTheirOrderWithATitlePerMethod() {
		main.searchHelper.jumpToSelection("Lake of Rage");
		LocationDetailActivity lake = next(main, LocationDetailActivity.class);
		ArrayList<String> rows = encounters(lake);
		assertEquals(14, rows.size());
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			String[] parts = rows.get(i).split("\\|");
			// Only rows with five parts carry a method title, so each title is kept with the index
			// of its row.
			if (parts.length == 5) titles.add(i + " " + parts[0]);
		}
		// rows stay in encounter_id order, so Surfing comes last
		assertEquals(Arrays.asList("0 Old Rod", "2 Good Rod", "6 Super Rod", "10 Surfing"), titles);
		assertEquals("Gyarados|Gold, Silver, Crystal|20|Rare", rows.get(3));
		// The same Pokemon shows again under Surfing, the last method, with its own versions and
		// levels.
		assertEquals("Gyarados|HeartGold, SoulSilver|15-24|Rare", rows.get(13));
	}
}
