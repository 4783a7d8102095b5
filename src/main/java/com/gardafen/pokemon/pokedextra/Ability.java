/*
 * Plain record for one ability loaded by the data layer, with a natural order that
 * Collections.sort applies in the ability list and its adapter.
 */
package com.gardafen.pokemon.pokedextra;

public class Ability implements Comparable<Ability>{
	int id, rarity;
	String flavor, desc, name;
	boolean isDream;
	
	public Ability(){
		id= -1;
		flavor="";
		desc="";
		name="";
		isDream=false;
		rarity= 0;
	}

	// Higher rarity first, then by name
	public int compareTo(Ability another) {
		if (rarity==another.rarity)
			return name.compareTo(another.name);
		else 
			if(rarity>another.rarity) return -1;
			else return 1;
	}
}
