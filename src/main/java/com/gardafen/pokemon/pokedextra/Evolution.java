/*
 * Holds one evolution step from species from to species to, and turns its database row into
 * display text. loadLink reads the row whose evolved species is to and keeps the default wherever
 * a column is null: -1, -99 for rel_stats, or an empty string. It then looks up both species names
 * and calls buildString to fill triggerText. copyBasic keeps only id and the two species ids, so a
 * copy must be loaded again before its text or names are used.
 */
package com.gardafen.pokemon.pokedextra;

import android.database.Cursor;

public class Evolution {
	int from;
	int to;
	
	String triggerText ="";
	
	String fromName;
	String toName;
	
	int id =-1;
	int trigger_id=-1;	
	int trigger_item_id=-1;
	int min_level=-1;
	String gender ="";
	int  location_id=-1;
	int  held_item_id=-1;
	String time_of_day="";
	int  known_move_id=-1;
	int  min_happy=-1;
	int  min_beauty=-1;
	/**
	 * -99 marks unset because -1, 0 and 1 are real values that buildLevelUpString tests for.
	 */
	int  rel_stats=-99;
	int  party_species_id=-1;
	int  trade_species_id=-1;
	
	/**
	 * Parallel to specialEvolutionText by index; a target id listed here gets fixed text instead
	 * of text built from the trigger.
	 */
	static final int[] specialEvolutions={462, 470, 471, 476, 292};
	static final String[] specialEvolutionText={"Mt. Coronet\nor\nChargeStone Cave",
			"Eterna Forest\nor\nPinwheel Forest", "Route 217\nor\nTwist Mountain",
			"Mt. Coronet\nor\nChargeStone Cave", "Level 20\n(Open Slot)"};
	
	Evolution(){}
	
	/**
	 * Trigger 1 builds level-up text, 2 trade text and 3 item-use text; any other trigger leaves
	 * triggerText as it was. For example, trigger 2 with a trade species and no held item gives
	 * Trade, with and that species name on separate lines.
	 */
	void buildString(){
		if (!buildSpecialString()){
		switch (trigger_id){
		
		case 1: triggerText=buildLevelUpString();
				break;
		case 2: triggerText= "Trade";
				if (trade_species_id>=1)
					triggerText+="\nwith\n"+global.getSpeciesName(trade_species_id);
				if (held_item_id>=1)
					triggerText+="\nholding\n"+global.getItemName(held_item_id);
				break;
		case 3: triggerText= "Use\n"+global.getItemName(trigger_item_id);
				// female is tested first because contains("male") is also true for any string
				// holding female.
				if (gender.contains("female"))
					triggerText+=" (Female)";
				else if (gender.contains("male"))
					triggerText+=" (Male)";
				break;
		}
		}
	}
	
	boolean buildSpecialString(){
		for (int i=0; i<specialEvolutions.length; i++){
			if(to==specialEvolutions[i]){
				this.triggerText=specialEvolutionText[i];
				return true;
			}
		
		}			
		return false;
	}
	
	/**
	 * Appends one part for each condition that is set, in a fixed order. With min_level 16 and
	 * rel_stats 1 the result is Level, then 16 on the next line, then (Atk > Def). If nothing is
	 * set it returns an empty string.
	 */
	String buildLevelUpString(){
		String txt="";
		if (min_level>=0)
			txt+="Level\n"+Integer.toString(min_level);
		switch(rel_stats){
			case -1: txt+=" (Atk < Def)";
					break;
			case 0: txt+=" (Atk = Def)";
					break;
			case 1: txt+=" (Atk > Def)";
					break;
		}
		if (location_id>=0)
			txt+="At\n"+global.getLocationName(location_id);
		if (held_item_id>=0)
			txt+="Hold\n"+global.getItemName(held_item_id);
		if (min_happy>=0)
			txt+="Happy";
		if (time_of_day.contains("day"))
			txt+="\n(Day)";
		else if (time_of_day.contains("night"))
			txt+="\n(Night)";
		if (known_move_id>=0)
			txt+="Learn \n"+global.getMoveName(known_move_id);
		if (min_beauty>=0)
			txt+="(Gen<5)\nMax Beauty\n(Gen 5)\nTrade\nholding\nPrism Scale";
		if (party_species_id>=0)
			txt+=global.getSpeciesName(party_species_id)+"\nin party";
		if (gender.contains("female"))
			txt+="\n(Female)";
		else if (gender.contains("male"))
			txt+="\n(Male)";
		
		
		return txt;
		
		
	}
	
	void loadLink(DataBaseHelper db){
		Cursor c = db.select("select * from pokemon_evolution where evolved_species_id="+to);
		// With no matching row the cursor is closed and every field keeps its default, so
		// triggerText stays empty and both names stay null.
		if (c.getCount()<1)
			c.close();
		else{
			// Only the first matching row is read.
			c.moveToFirst();
			
			int idx = c.getColumnIndex("evolution_id");
			if(!c.isNull(idx))
				id=c.getInt(idx);
			
			idx = c.getColumnIndex("evolution_trigger_id");			
			if(!c.isNull(idx))
				trigger_id=c.getInt(idx);
			
			idx = c.getColumnIndex("trigger_item_id");			
			if(!c.isNull(idx))
				trigger_item_id=c.getInt(idx);
			
			idx = c.getColumnIndex("minimum_level");			
			if(!c.isNull(idx))
				min_level=c.getInt(idx);
			
			idx = c.getColumnIndex("gender");					
			if(!c.isNull(idx))
				gender=c.getString(idx);
			
			idx = c.getColumnIndex("location_id");			
			if(!c.isNull(idx))
				location_id=c.getInt(idx);
			
			idx = c.getColumnIndex("held_item_id");			
			if(!c.isNull(idx))
				held_item_id=c.getInt(idx);
			
			idx = c.getColumnIndex("time_of_day");			
			if(!c.isNull(idx))
				time_of_day=c.getString(idx);
			
			idx = c.getColumnIndex("known_move_id");			
			if(!c.isNull(idx))
				known_move_id=c.getInt(idx);
			
			idx = c.getColumnIndex("minimum_happiness");			
			if(!c.isNull(idx))
				min_happy=c.getInt(idx);
			
			idx = c.getColumnIndex("minimum_beauty");			
			if(!c.isNull(idx))
				min_beauty=c.getInt(idx);
			
			idx = c.getColumnIndex("relative_physical_stats");			
			if(!c.isNull(idx))
				rel_stats=c.getInt(idx);
			
			idx = c.getColumnIndex("party_species_id");			
			if(!c.isNull(idx))
				party_species_id=c.getInt(idx);
			
			idx = c.getColumnIndex("trade_species_id");			
			if(!c.isNull(idx))
				trade_species_id=c.getInt(idx);
			
			c.close();
			
			fromName=global.getSpeciesName(from, db);
			toName=global.getSpeciesName(to, db);	
			
			this.buildString();
		}
		
		
		
	}	
	
	Evolution copyBasic(){
		Evolution ev = new Evolution();
		ev.id=this.id;
		ev.from=this.from;
		ev.to=this.to;
		return ev;
	}

}
