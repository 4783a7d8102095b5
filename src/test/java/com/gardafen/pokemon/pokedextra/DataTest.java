/*
 * Checks that the data loaded when the app starts matches rows read straight from the app's copied
 * database. It also checks that families, forms, hidden abilities and the speech spellings come
 * out as Data builds them. aPokemonHoldsItsRows opens that database read-only and compares each
 * field with the first value one reads back.
 */
package com.gardafen.pokemon.pokedextra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

/** Data, as the app's start loads it, against the rows of the database it copied. */
public class DataTest extends AppTest {

	/**
	 * Returns column 0 of the first row, or -1 when the query gives no row, and closes the cursor
	 * either way.
	 */
	int one(SQLiteDatabase db, String query, String... args) {
		Cursor c = db.rawQuery(query, args);
		int value = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return value;
	}

	@Test
	public void aPokemonHoldsItsRows() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("pokedextra_main").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		Pokemon charizard = Data.getPokemon(6);
		assertEquals("Charizard", charizard.name);
		for (int slot = 1; slot <= 2; slot++) {
			assertEquals(one(db, "select type_id from pokemon_types where pokemon_id=6 and slot=?", "" + slot),
					charizard.type[slot - 1]);
		}
		// the chart multiplies the factors against each of its types
		for (int att = 1; att < 18; att++) {
			int expected = 100;
			for (int def : charizard.type) {
				int factor = one(db, "select damage_factor from type_efficacy where damage_type_id=? and target_type_id=?",
						"" + att, "" + def);
				// A missing row (-1) counts as the neutral 100. Multiplying before dividing keeps
				// halves exact: two factors of 50 give 100*50/100=50, then 50*50/100=25; two
				// factors of 200 give 400, as checked below for attacking type 6.
				expected = expected * (factor < 0 ? 100 : factor) / 100;
			}
			assertEquals("attacking type " + att, expected, charizard.defenses[att]);
		}
		assertEquals(400, charizard.defenses[6]);
		assertEquals(0, charizard.defenses[5]);
		assertEquals(one(db, "select base_stat from pokemon_stats where pokemon_id=6 and stat_id=6"), charizard.stats[6]);
		// Height is stored in tenths, so a row of 17 divides by 10.0 and formats as 1.7 under
		// Locale.US.
		assertEquals("1.7 m", charizard.data.heightStr);
		// Male is 100 minus gender_rate*12.5, so 87.5 comes from a rate of 1 (12.5 female).
		assertEquals("87.5%", charizard.data.maleStr);

		EvolutionChain chain = charizard.evChains.get(0);
		// The three species Charmander, Charmeleon and Charizard give one link fewer than the path
		// length.
		assertEquals(2, chain.links.size());
		assertEquals("Charmander", chain.links.get(0).fromName);
		assertEquals("Level\n" + one(db, "select minimum_level from pokemon_evolution where evolved_species_id=6"),
				chain.links.get(1).triggerText);

		// Dex numbers load in pokedex_id order, and the National one is kept apart, so index 0 is
		// the lowest local dex.
		Pokemon.LocalDex kanto = Data.getSpecies(25).localIds.get(0);
		assertEquals("Kanto", kanto.name);
		assertEquals(one(db, "select pokedex_number from pokemon_dex_numbers where species_id=25 and pokedex_id=2"), kanto.id);
		db.close();
	}

	@Test
	public void familiesFormsAndAbilitiesFollowTheSpecies() {
		// every path of a branching family, with its first species as origin
		assertEquals(7, Data.getSpecies(134).evChains.size());
		// origin follows evolvesFrom back until it reaches a species with none.
		assertEquals(133, Data.getSpecies(197).origin);
		assertEquals("Level\n20\n(Female)", Data.getSpecies(413).evChains.get(0).links.get(0).triggerText);
		assertEquals(0, Data.getSpecies(128).evChains.size());

		Pokemon sandy = Data.getPokemon(10004);
		assertEquals(413, sandy.species);
		assertEquals("Sandy Cloak", sandy.formName);
		// The form 10004 shares species 413, but getSpecies returns the default because the list
		// is in pokemon_id order.
		assertEquals(413, Data.getSpecies(413).id);
		assertEquals(3, Data.getSpecies(412).spriteForms.size());
		// spriteForms is created only when a row exists, so a species without rows keeps null.
		assertNull(Data.getSpecies(25).spriteForms);

		Pokemon eevee = Data.getSpecies(133);
		// Slot 3 is stored at index 2 and is the only slot marked isDream.
		assertTrue(eevee.abilities[2].isDream);
		assertFalse(eevee.abilities[0].isDream);
		// Run Away is held by fewer Pokemon than Overgrow, so it is rarer
		assertTrue(Data.getAbility(50).rarity > Data.getAbility(65).rarity);
		assertEquals("Pee ka choo . ", Data.getPronounciation("Pikachu . "));
	}
}
