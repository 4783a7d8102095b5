package com.gardafen.pokemon.pokedextra;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Static holder for the Pokemon, locations, abilities, settings and favorites, the twin of
 * global. The loaders read through global's shared cursor c, so they must not interleave.
 */
public class Data {
	static ArrayList<Pokemon> pokemons;
	static Ability[] abilities;
	static Location[] encLocations;
	static String[] encAreas;
	static String[] encMethods;
	static ArrayList<Integer> favorites = new ArrayList<Integer>();

	/**
	 * Favorites of every kind share one list: the kind's base plus the id, which for a Pokemon is
	 * its species. Each kind has FAVE_RANGE numbers, so move 25 is stored as 10025.
	 */
	static final int FAVE_RANGE = 10000;
	static final int P_FAVE = 0;
	static final int M_FAVE = FAVE_RANGE;
	static final int A_FAVE = 2 * FAVE_RANGE;
	static final int L_FAVE = 3 * FAVE_RANGE;

	static final String[] versionGroupNames = { "", "Red/Blue", "Yellow", "Gold/Silver", "Crystal",
		"Ruby/Sapphire", "Emerald", "FireRed/LeafGreen", "Diamond/Pearl", "Platinum",
		"HeartGold/SoulSilver", "Black/White", "Colosseum", "XD", "Black 2/White 2" };
	static final String[] versionNames = { "", "Red", "Blue", "Yellow", "Gold", "Silver", "Crystal",
		"Ruby", "Sapphire", "Emerald", "FireRed", "LeafGreen", "Diamond", "Pearl", "Platinum",
		"HeartGold", "SoulSilver", "Black", "White", "Colosseum", "XD", "Black 2", "White 2" };
	static final String[] regionNames = LocationListActivity.locNames;
	static final String[] moveMethodNames = { "Level", "Egg", "Tutor", "Machine" };
	static final String[] eggGroupNames = PokemonBreedLayout.GROUP_NAME;
	static final String[] targetProse = { "", "Specific move", "Selected Pokemon (Me First)", "Ally",
		"User's field", "User or ally", "Opponents' field", "User", "Random opponent",
		"All other Pokemon", "Selected Pokemon", "All opponents", "Entire field", "User and allies",
		"All Pokemon" };
	static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Words a speech engine says wrong, each with a spelling that it says right.
	 */
	static final String[][] pronounciations = { { "Pokemon", "Poke ay mon" }, { "Pichu", "Pee choo" },
		{ "Pikachu", "Pee ka choo" }, { "Eevee", "Ee vee" } };

	/**
	 * The settings of res/xml/preferences, read by loadSettings.
	 */
	static class Prefs {
		static int versionGroupId = 11;
		static boolean[] loadRegions = { true, true, true, true, true, true };
		static boolean invertColors = false;
	}

	/**
	 * A changed version group or region set marks the Pokemon already loaded, so that they load
	 * their moves or encounters again.
	 */
	public static void loadSettings(Activity act) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
		int versionGroupId = Integer.parseInt(sp.getString("version_group", "11"));
		boolean[] loadRegions = new boolean[6];
		loadRegions[0] = true;
		for (int i = 1; i < loadRegions.length; i++) {
			loadRegions[i] = sp.getBoolean("region_" + i, true);
		}
		if (pokemons != null) {
			boolean versionChanged = versionGroupId != Prefs.versionGroupId;
			boolean regionChanged = !Arrays.equals(loadRegions, Prefs.loadRegions);
			for (Pokemon p : pokemons) {
				p.isVersionChanged |= versionChanged;
				p.isRegionChanged |= regionChanged;
			}
		}
		Prefs.versionGroupId = versionGroupId;
		Prefs.loadRegions = loadRegions;
		Prefs.invertColors = sp.getBoolean("invert_colors", false);

		favorites = new ArrayList<Integer>();
		for (String fave : sp.getString("favorites", "").split(",")) {
			if (fave.length() > 0) {
				favorites.add(Integer.valueOf(fave));
			}
		}
	}

	public static boolean isInFavorites(Pokemon p) {
		return favorites.contains(P_FAVE + p.species);
	}

	public static boolean isInFavorites(Move m) {
		return favorites.contains(M_FAVE + m.id);
	}

	public static boolean isInFavorites(Ability a) {
		return favorites.contains(A_FAVE + a.id);
	}

	public static boolean isInFavorites(Location l) {
		return favorites.contains(L_FAVE + l.id);
	}

	public static void changeFavorites(Pokemon p, boolean add) {
		changeFavorites(P_FAVE + p.species, add);
	}

	public static void changeFavorites(Move m, boolean add) {
		changeFavorites(M_FAVE + m.id, add);
	}

	public static void changeFavorites(Ability a, boolean add) {
		changeFavorites(A_FAVE + a.id, add);
	}

	public static void changeFavorites(Location l, boolean add) {
		changeFavorites(L_FAVE + l.id, add);
	}

	/**
	 * The list is saved at once in the app's preferences, so that it lasts across runs.
	 */
	static void changeFavorites(int fave, boolean add) {
		favorites.remove(Integer.valueOf(fave));
		if (add) {
			favorites.add(fave);
		}
		String saved = "";
		for (int f : favorites) {
			saved += f + ",";
		}
		PreferenceManager.getDefaultSharedPreferences(global.appContext).edit()
				.putString("favorites", saved).commit();
	}

	/**
	 * True when the stored number names a Pokemon, move, ability or location that the loaded data
	 * holds.
	 */
	public static boolean isValidFavorite(int fave) {
		int id = fave % FAVE_RANGE;
		switch (fave / FAVE_RANGE) {
		case 0:
			return getSpecies(id) != null;
		case 1:
			return global.getMove(id) != null;
		case 2:
			return getAbility(id) != null;
		case 3:
			return getLocation(id) != null;
		}
		return false;
	}

	/**
	 * False when the loaded data is gone: the app then goes back to MainActivity, which loads it
	 * again.
	 */
	public static boolean checkDataAndRestart(Activity act) {
		if (pokemons != null) {
			return true;
		}
		global.clearAll(act);
		return false;
	}

	public static void kill() {
		pokemons = null;
		abilities = null;
		encLocations = null;
		encAreas = null;
		encMethods = null;
	}

	public static Pokemon getPokemon(int pokemonId) {
		if (pokemons != null) {
			for (Pokemon p : pokemons) {
				if (p.id == pokemonId) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * The species' default Pokemon, which comes first because the list is in pokemon_id order.
	 */
	public static Pokemon getSpecies(int speciesId) {
		if (pokemons != null) {
			for (Pokemon p : pokemons) {
				if (p.species == speciesId) {
					return p;
				}
			}
		}
		return null;
	}

	public static Location getLocation(int locationId) {
		if (encLocations != null && locationId >= 0 && locationId < encLocations.length) {
			return encLocations[locationId];
		}
		return null;
	}

	public static Ability getAbility(int abilityId) {
		if (abilities != null && abilityId >= 0 && abilityId < abilities.length) {
			return abilities[abilityId];
		}
		return null;
	}

	public static String getArea(int areaId) {
		return encAreas[areaId];
	}

	public static String getMethod(int methodId) {
		return encMethods[methodId];
	}

	public static String getPronounciation(String text) {
		for (String[] word : pronounciations) {
			text = text.replace(word[0], word[1]);
		}
		return text;
	}

	public static void loadEncLocations() {
		// Rows come largest id first, so the first row sizes the array. Ids with no row stay null.
		encLocations = new Location[0];
		global.c = global.db.select("select location_id, region_id from encounter_locations order by location_id DESC");
		if (global.c.moveToFirst()) {
			encLocations = new Location[global.getInt("location_id") + 1];
			do {
				int id = global.getInt("location_id");
				encLocations[id] = new Location(id, global.getInt("region_id"), global.getLocationName(id));
			} while (global.c.moveToNext());
		}
		global.c.close();
	}

	public static void loadEncAreas() {
		encAreas = loadNames("select area_id as id, name from location_areas order by area_id DESC");
	}

	public static void loadEncMethods() {
		encMethods = loadNames("select method_id as id, name from encounter_methods order by method_id DESC");
	}

	/**
	 * The query gives id and name, largest id first; the result is indexed by id.
	 */
	static String[] loadNames(String query) {
		String[] names = new String[0];
		global.c = global.db.select(query);
		if (global.c.moveToFirst()) {
			names = new String[global.getInt("id") + 1];
			do {
				names[global.getInt("id")] = global.getString("name");
			} while (global.c.moveToNext());
		}
		global.c.close();
		return names;
	}

	/**
	 * rarity is the number of Pokemon without the ability, so the rarer one sorts first.
	 */
	static void loadAbilities() {
		abilities = new Ability[0];
		global.c = global.db.select("select n.ability_id, n.name, p.flavor_text, p.effect,"
				+ " (select count(*) from pokemon) - (select count(*) from pokemon_abilities a"
				+ " where a.ability_id=n.ability_id) as rarity from ability_names n"
				+ " left join ability_prose p on p.ability_id=n.ability_id order by n.ability_id DESC");
		if (global.c.moveToFirst()) {
			abilities = new Ability[global.getInt("ability_id") + 1];
			do {
				Ability a = new Ability();
				a.id = global.getInt("ability_id");
				a.name = global.getString("name");
				a.flavor = global.getString("flavor_text");
				a.desc = global.getString("effect");
				a.rarity = global.getInt("rarity");
				abilities[a.id] = a;
			} while (global.c.moveToNext());
		}
		global.c.close();
	}

	/**
	 * Loads every Pokemon once, after the names, moves, items, locations and types; a reload
	 * follows kill().
	 */
	public static void loadAllPokemon(Context context) {
		if (pokemons != null) {
			return;
		}
		loadAbilities();
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		ArrayList<Pokemon> list = new ArrayList<Pokemon>();
		global.c = global.db.select("select * from pokemon join pokemon_species using (species_id) order by pokemon_id");
		while (global.c.moveToNext()) {
			Pokemon p = new Pokemon();
			p.id = global.getInt("pokemon_id");
			p.species = global.getInt("species_id");
			p.name = global.getSpeciesName(p.species);
			p.genus = global.speciesGenus[p.species];
			p.flavor = global.speciesFlavor[p.species];
			p.formName = global.getString("form_name");
			if (p.formName.length() == 0) {
				p.formName = null;
			}
			p.evolutionChainId = global.getInt("evolution_chain_id");
			p.evolvesFrom = global.getInt("evolves_from_species_id");
			p.resId = res.getIdentifier("sprite_" + p.id, "drawable", pkg);
			p.data.height = global.getInt("height");
			p.data.weight = global.getInt("weight");
			p.data.heightStr = String.format(Locale.US, "%.1f m", p.data.height / 10.0);
			p.data.weightStr = String.format(Locale.US, "%.1f kg", p.data.weight / 10.0);
			// gender_rate counts eighths female; -1 is genderless
			p.data.gender = global.getInt("gender_rate");
			p.data.maleStr = "--";
			p.data.femaleStr = "--";
			if (p.data.gender >= 0) {
				p.data.female = p.data.gender * 12.5;
				p.data.male = 100 - p.data.female;
				p.data.maleStr = p.data.male + "%";
				p.data.femaleStr = p.data.female + "%";
			}
			p.data.catchRate = global.getInt("capture_rate");
			p.data.hatchCount = global.getInt("hatch_counter");
			p.data.hatchStr = Integer.toString((p.data.hatchCount + 1) * 255);
			p.data.growthRate = global.getInt("growth_rate_id");
			p.data.exp = global.getInt("base_experience");
			p.data.evolutionChain = p.evolutionChainId;
			p.setMinVersion();
			list.add(p);
		}
		global.c.close();
		pokemons = list;

		global.c = global.db.select("select * from pokemon_types");
		while (global.c.moveToNext()) {
			getPokemon(global.getInt("pokemon_id")).type[global.getInt("slot") - 1] = global.getInt("type_id");
		}
		global.c.close();

		global.c = global.db.select("select * from pokemon_stats");
		while (global.c.moveToNext()) {
			Pokemon p = getPokemon(global.getInt("pokemon_id"));
			p.stats[global.getInt("stat_id")] = global.getInt("base_stat");
			p.ev[global.getInt("stat_id")] = global.getInt("effort");
		}
		global.c.close();

		// Each Pokemon gets its own copy of the ability, since isDream is its own; slot 3 is hidden.
		global.c = global.db.select("select * from pokemon_abilities");
		while (global.c.moveToNext()) {
			Ability known = getAbility(global.getInt("ability_id"));
			Ability a = new Ability();
			a.id = known.id;
			a.name = known.name;
			a.flavor = known.flavor;
			a.desc = known.desc;
			a.rarity = known.rarity;
			a.isDream = global.getInt("slot") == 3;
			getPokemon(global.getInt("pokemon_id")).abilities[global.getInt("slot") - 1] = a;
		}
		global.c.close();

		global.c = global.db.select("select * from pokemon_egg_groups order by egg_group_id");
		while (global.c.moveToNext()) {
			for (Pokemon p : pokemons) {
				if (p.species == global.getInt("species_id")) {
					p.data.eggGroups[p.data.eggGroups[0] < 0 ? 0 : 1] = global.getInt("egg_group_id");
				}
			}
		}
		global.c.close();

		// Pokedex 1 is the National one; the others are local, named as in the sprite list.
		global.c = global.db.select("select * from pokemon_dex_numbers order by pokedex_id");
		while (global.c.moveToNext()) {
			int dexId = global.getInt("pokedex_id");
			for (Pokemon p : pokemons) {
				if (p.species != global.getInt("species_id")) {
					continue;
				}
				if (dexId == 1) {
					p.nationalId = global.getInt("pokedex_number");
				} else {
					Pokemon.LocalDex dex = p.new LocalDex();
					dex.dexId = dexId;
					dex.id = global.getInt("pokedex_number");
					dex.name = SpriteListActivity.pokedexNames[dexId];
					p.localIds.add(dex);
				}
			}
		}
		global.c.close();

		global.c = global.db.select("select * from pokemon_sprite_forms");
		while (global.c.moveToNext()) {
			Pokemon p = getPokemon(global.getInt("pokemon_id"));
			if (p.spriteForms == null) {
				p.spriteForms = new ArrayList<Pokemon.SpriteForm>();
			}
			String sprite = global.getString("sprite");
			p.spriteForms.add(p.new SpriteForm(res.getIdentifier(sprite, "drawable", pkg), sprite,
					global.getString("form_name")));
		}
		global.c.close();

		for (Pokemon p : pokemons) {
			for (int att = 1; att < 18; att++) {
				p.defenses[att] = global.getTypeDef(att, p.type[0], p.type[1]);
			}
			Pokemon first = p;
			while (first.evolvesFrom > 0) {
				first = getSpecies(first.evolvesFrom);
			}
			p.origin = first.species;
		}
		loadEvolutionChains();
	}

	/**
	 * A family's chains are its paths from the first species to each last one; every Pokemon of
	 * the family gets them all.
	 */
	static void loadEvolutionChains() {
		for (Pokemon last : pokemons) {
			if (last.id != last.species || last.evolvesFrom < 0) {
				continue;
			}
			boolean evolves = false;
			for (Pokemon p : pokemons) {
				evolves |= p.evolvesFrom == last.species;
			}
			if (evolves) {
				continue;
			}
			ArrayList<Integer> path = new ArrayList<Integer>();
			for (Pokemon p = last; p != null; p = getSpecies(p.evolvesFrom)) {
				path.add(0, p.species);
			}
			EvolutionChain chain = new EvolutionChain();
			chain.set(last.evolutionChainId);
			for (int i = 1; i < path.size(); i++) {
				chain.addLink(path.get(i - 1), path.get(i));
			}
			chain.loadChain(global.db);
			for (Pokemon p : pokemons) {
				if (p.evolutionChainId == last.evolutionChainId) {
					p.evChains.add(chain);
				}
			}
		}
	}
}
