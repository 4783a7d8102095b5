/*
 * One wild encounter: where it happens (region, location, area), by which method, which Pokémon,
 * its rarity, its level text and the game versions it appears in. The Cursor constructor reads one
 * row of an encounter query, and compareTo sorts by region, location name, area, a fixed method
 * order, rarity and then Pokémon id.
 */
package com.gardafen.pokemon.pokedextra;

import android.database.Cursor;

public class Encounter implements Comparable<Encounter>{
	final static String[] rarityStrings = {"","Common","Uncommon","Rare","Special"};
	/**
	 * Method ids in display order; getMethodOrder returns the index, so method 5 sorts first and
	 * any unlisted id sorts after all listed ones.
	 */
	final static int[] methodOrder={5,1,2,3,4,7,11,8,9,12,10,6};
	
	boolean valid=false;
	
	int region, location, area, method, pokemonId, rarity;
	int[] versions;
	String level;
	
	/**
	 * Creates an empty, invalid encounter.
	 */
	public Encounter(){
		region = -1;
		location = -1;
		area = -1;
		method = -1;
		pokemonId = -1;
		rarity = -1;
		versions = null;
		level = "";
		valid=false;
	}
	
	public Encounter(Cursor c){
		// A null or closed cursor leaves every field at its Java default, with valid false.
		if(c==null || c.isClosed()) return;
		region = c.getInt(c.getColumnIndex("region_id"));
		location = c.getInt(c.getColumnIndex("location_id"));
		area = c.getInt(c.getColumnIndex("area_id"));
		method = c.getInt(c.getColumnIndex("method_id"));
		pokemonId = c.getInt(c.getColumnIndex("pokemon_id"));
		rarity = c.getInt(c.getColumnIndex("rarity"));
		versions = convertVersions(c.getString(c.getColumnIndex("versions")));
		level = c.getString(c.getColumnIndex("level"));
		// The text "null" stored in the column becomes an empty level.
		if(level.equals("null")) level="";
		valid=true;
	}
	
	public int[] convertVersions(String v){
		String[] vStrings;
		int[] ver;
		// Versions are stored as "|"-separated ids, e.g. "1|2" becomes {1, 2}; split takes a
		// regex, hence the escape.
		vStrings = v.split("\\|");
		ver = new int[vStrings.length];
		for(int i=0; i<vStrings.length; i++){
			ver[i] = Integer.parseInt(vStrings[i]);
		}
		return ver;
	}
	
	public String getRarityString(){
		// rarity indexes rarityStrings directly, so only 0 to 4 map to a name, and 0 maps to empty
		// text.
		return rarityStrings[rarity];
	}
	
	public String getVersionString(){
		String v="";
		for(int i=0; i<versions.length; i++){
			if(v.length()>0) v+=", ";
			v += Data.versionNames[versions[i]];
		}
		return v;
	}

	public int compareTo(Encounter another) {
		if(region != another.region)
			return region-another.region;
		
		if(location != another.location)
			// Compare by location name
			return Data.getLocation(location).compareTo(Data.getLocation(another.location));
		
		if(area != another.area)
			return area-another.area;
		
		if(method != another.method)
			return getMethodOrder(method)-getMethodOrder(another.method);
		
		if(rarity != another.rarity)
			return rarity-another.rarity;
		
		return pokemonId-another.pokemonId;
	}
	
	public int getMethodOrder(int m){
		for(int i=0; i<methodOrder.length; i++){
			if(methodOrder[i]==m) return i;
		}
		return methodOrder.length;
	}
}
