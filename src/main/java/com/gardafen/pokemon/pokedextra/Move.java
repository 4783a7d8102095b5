/*
 * A move record that also serves as a learn entry. lookupData copies shared stats from the cached
 * global.moves table by id, while method and level say how a Pokémon learns the move and drive the
 * ordering in compareTo.
 */
package com.gardafen.pokemon.pokedextra;

public class Move implements Comparable<Move>{
	
	static final int LEVEL = 0;
	static final int EGG = 1;
	static final int TUTOR = 2;
	static final int MACHINE = 3;
	
	String name;
	String flavor;
	int type;
	int power;
	int accuracy;
	int pp;
	int id;
	int target;
	int category;
	int effect;
	String effectProse;
	int effectChance;
	int method;
	int level;
	int minVersion = 1;
	
	/**
	 * Later checks overwrite earlier ones, so the last threshold met wins: id 300 gives 5, and id
	 * 10005 gives 5 rather than 11.
	 */
	public void setMinVersion() {
			if (this.id >= 1)
				this.minVersion = 1;
			if (this.id >= 166)
				this.minVersion = 3;
			if (this.id >= 252)
				this.minVersion = 5;
			if (this.id >= 355)
				this.minVersion = 8;
			if (this.id >= 468)
				this.minVersion = 11;
			if (this.id >= 10000)
				this.minVersion = 5;
	}
	
	/**
	 * Indexed by category; slot 0 holds -1, so only categories 1 to 3 map to a drawable.
	 */
	final static int[] categoryResIds = new int[] {
		-1, 
		R.drawable.damage_cat_1,
		R.drawable.damage_cat_2, 
		R.drawable.damage_cat_3,
	};
	
	void lookupData(int id) {
		// An id past the end of the table, or an empty slot, leaves every field unchanged.
		if( id < global.moves.length) {
			Move m = global.moves[id];
			if(m != null) {
				name = m.name;
				type = m.type;
				power = m.power;
				pp = m.pp;
				accuracy = m.accuracy;
				target = m.target;
				category = m.category;
				effect = m.effect;
				effectChance = m.effectChance;
				effectProse = m.effectProse;
				flavor = m.flavor;
			}
		}
		
		
	}
		
	void fixEffectProse() {
		// With effectChance 30, "$effect_chance" becomes "30". effectProse must not be null here.
		effectProse = effectProse.replace("$effect_chance",
				Integer.toString(this.effectChance));
		
		//strip out special highlighting and substitute marks
		effectProse =global.stripPokemonMarkup(effectProse);
	}

	@Override
	public int compareTo(Move m) {
		// A null argument gives -1. Otherwise the lower level comes first and equal levels fall
		// back to name order; if either name is null, equal levels give 1.
		int ret=-1;
		if(m != null) {
			if(this.name == null || m.name == null) {
				if(this.level < m.level) ret=-1;
				else ret=1;
			} else if (this.level == m.level) {
				//names as secondary
				ret = this.name.compareTo(m.name);
			} else {
				if(this.level < m.level) ret=-1;
				else ret=1;
			}
				
		}
		return ret;
		

	}
}
