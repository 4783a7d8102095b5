/*
 * Holds one Pokémon's data and lazily loads its forms, moves and encounters from the database
 * through global.db. Every loader puts its query into the shared cursor field c, which getInt and
 * getString read, so those helpers work only while a loader's cursor is open. The loaders skip the
 * work when their lists are already filled, unless isVersionChanged or isRegionChanged asks for a
 * reload. Moves come from the first version group at or after the preferred one that has any moves
 * for this id.
 */
package com.gardafen.pokemon.pokedextra;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;

public class Pokemon {
  static final int STAT_HP=1;
  static final int STAT_ATK=2;
  static final int STAT_DEF=3;
  static final int STAT_SATK=4;
  static final int STAT_SDEF=5;
  static final int STAT_SPD=6;

  /**
   * species is used as pokemon_id in encounter queries and as species_id in form queries. origin
   * is used only to add moves with method id 2.
   */
  int id, nationalId, species, resId, order, origin;
  int evolutionChainId, evolvesFrom;
  String name;
  int[] type;
  int[] defenses;
  int[] stats, ev;
  Ability[] abilities;
  String genus, formName, flavor, flavorSpeech;
  int version_group_id = 11;
  ArrayList<Integer> otherForms;
  ArrayList<Move> moves;
  ArrayList<EvolutionChain> evChains;
  ArrayList<LocalDex> localIds;
  ArrayList<Pokemon> forms;
  ArrayList<SpriteForm> spriteForms;
  ArrayList<Encounter> encounters;
  ArrayList<Location> locations;
  boolean isVersionChanged, isRegionChanged;
  int versionLoaded, minVersion;
  DataBaseHelper db;
  Cursor c;
  Datas data;

  public Pokemon() {
    type = new int[2];
    type[0] = 0;
    type[1] = 0;
    defenses = new int[18];
    otherForms = new ArrayList<Integer>();
    localIds = new ArrayList<LocalDex>();
    moves = new ArrayList<Move>();
    evChains = new ArrayList<EvolutionChain>();
    forms = new ArrayList<Pokemon>();
    encounters = new ArrayList<Encounter>();
    locations = new ArrayList<Location>();
    data = new Datas();
    // Sized 7 so that the STAT_ constants 1 to 6 can index it directly.
    stats = new int[7];
    ev = new int[7];
    for (int i = 0; i < ev.length; i++)
      ev[i] = 0;
    abilities = new Ability[3];
    for (int i = 0; i < 3; i++)
      abilities[i] = new Ability();
    isVersionChanged = false;
    isRegionChanged = false;
    minVersion = 1;
  }

  /**
   * The checks run in rising order and the last one that matches wins. For example, id 400 passes
   * 387 but not 494, so minVersion is 8. Ids below 1 keep the constructor's 1.
   */
  public void setMinVersion() {
    if (id >= 1)
      minVersion = 1;
    if (id >= 152)
      minVersion = 3;
    if (id >= 252)
      minVersion = 5;
    if (id >= 387)
      minVersion = 8;
    if (id >= 494)
      minVersion = 11;
    if (id >= 668)
      minVersion = 14;
  }

  void loadEncounters() {
    // Reloads when either list is empty or the region preference has changed.
    if (encounters.size() <= 0 || locations.size() <= 0 || isRegionChanged) {
      Encounter enc;
      Location loc;
      encounters.clear();
      locations.clear();
      db = global.db;
      c = db.select("select * from encounters where pokemon_id=" + species);
      while (c.moveToNext()) {
        enc = new Encounter(c);
        // Drops invalid rows and rows whose region is switched off in Data.Prefs.loadRegions.
        if (enc.valid && Data.Prefs.loadRegions[enc.region])
          encounters.add(enc);
      }
      c.close();
      for (int i = 0; i < encounters.size(); i++) {
        loc = Data.getLocation(encounters.get(i).location);
        // contains skips a location that is already listed, so a location shared by several
        // encounters appears once.
        if (!locations.contains(loc))
          locations.add(loc);
      }
      Collections.sort(locations);
      isRegionChanged = false;
    }
  }

  void loadMoves() {
    if (moves.size() <= 0 || isVersionChanged) {
      // The preferred version is raised to minVersion. For example, preference 5 with minVersion 8
      // loads 8.
      versionLoaded = Data.Prefs.versionGroupId;
      if (versionLoaded < minVersion)
        versionLoaded = minVersion;
      moves.clear();
      db = global.db;
      // Leaves c open on the rows of the version found, or sets c to null and returns 0 when no
      // version has rows.
      versionLoaded = getMoveCursor(id, versionLoaded, false);
      if (c != null) {
        while (c.moveToNext()) {
          Move m = new Move();
          m.id = getInt("move_id");
          // getInt gives -1 for a missing or null column, so such rows are skipped.
          if (m.id > 0) {
            // Stored zero-based.
            m.method = getInt("pokemon_move_method_id") - 1;
            m.level = getInt("level");
            m.lookupData(m.id);
            moves.add(m);
          }
        }
        c.close();
      }
      // When origin is set and differs from species, moves with method id 2 of origin, in the same
      // version, are appended.
      if (origin > 0 && origin != species) {
        c = db.select("select * from pokemon_moves where pokemon_id=" + origin + " and version_group_id=" + versionLoaded
            + " and pokemon_move_method_id=2");
        if (c != null) {
          while (c.moveToNext()) {
            Move m = new Move();
            m.id = getInt("move_id");
            m.method = getInt("pokemon_move_method_id") - 1;
            m.level = getInt("level");
            m.lookupData(m.id);
            moves.add(m);
          }
          c.close();
        }
      }
      global.log("Version " + versionLoaded + "(" + Data.versionGroupNames[versionLoaded] + ") Loaded");
      Collections.sort(moves);
      isVersionChanged = false;
    }
  }

  int getMoveCursor(int pokeId, int firstLoad, boolean isLoadingBaby) {
    String query;
    int latest = 14;
    boolean good = false;
    int version = firstLoad;

    // Tries versions in turn. For example, firstLoad 10 tries 10, 11, then 14, and after 14 the
    // count passes latest and the loop ends.
    while (!good && version <= latest) {
      query = "select * from pokemon_moves where pokemon_id=" + pokeId + " and version_group_id=" + version;
      if (isLoadingBaby) {
        query += " and pokemon_move_method_id=2";
      }
      c = db.select(query);
      if (c.getCount() >= 1) {
        global.log("Found moves for " + name + " in " + Data.versionGroupNames[version]);
        // Returns with c still open; loadMoves reads and closes it.
        return version;
      } else {
        global.log(name + " has no moves in " + Data.versionGroupNames[version]);
        c.close();
        version++;
        if (version == 12)
          version = 14; // version groups 12 and 13 are skipped
      }
    }
    c = null;
    return 0;
  }

  void loadForms() {
    // Filled once, and only when the species has at least two pokemon rows; otherwise the list
    // stays empty.
    if (forms.size() <= 0) {
      Pokemon p;
      db = global.db;
      c = db.select("select pokemon_id from pokemon where species_id=" + species + " order by pokemon_id ASC");
      if (c.getCount() >= 2) {
        while (c.moveToNext()) {
          p = Data.getPokemon(getInt("pokemon_id"));
          forms.add(p);
        }
      }
      c.close();
    }
  }

  int getInt(String colName) {
    // -1 when the column is missing or SQL null.
    int result = -1;
    if ((c.getColumnIndex(colName) >= 0) && !c.isNull(c.getColumnIndex(colName)))
      result = c.getInt(c.getColumnIndex(colName));
    return result;
  }

  String getString(String colName) {
    String result = "";
    if ((c.getColumnIndex(colName) >= 0)) {
      if (!c.isNull(c.getColumnIndex(colName)))
        result = c.getString(c.getColumnIndex(colName));
    }
    return result;
  }

  public class Datas {
    double male, female;
    String maleStr, femaleStr;
    int[] eggGroups;
    int gender, evolutionId, hatchCount, growthRate, catchRate, height, weight, evolutionChain, exp;
    String heightStr, weightStr, hatchStr;

    public Datas() {
      eggGroups = new int[2];
      // -1 marks an egg group slot as unset.
      eggGroups[0] = -1;
      eggGroups[1] = -1;
    }
  }

  public class LocalDex {
    String name;
    int id, dexId;
  }

  public class SpriteForm {
    int resId;
    String name, resName;

    public SpriteForm(int resId, String resName, String name) {
      this.resId = resId;
      this.resName = resName;
      this.name = name;
    }
  }
}
