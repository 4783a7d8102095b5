/*
 * Keeps database lookup tables in static arrays indexed by database id and offers name/id lookups,
 * activity navigation, and small string and math helpers. The tables cover type effectiveness,
 * items, locations, species, abilities and moves. appContext and db must be set before any
 * navigation or query. The load methods and getIdFromName, getPokemonIdFromSpeciesId and the
 * getInt/getString readers share the static cursor c, so these calls must not interleave.
 * loadNamesForSearch reads moves, Data.encLocations and the SearchHelper type arrays, so loadMoves
 * and those loads must run first.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;

public class global {
	/**
	 * Indexed by species id; ids with no name row stay null.
	 */
	static String[] speciesNames;
	/**
	 * One flat array joining every searchable name, laid out in blocks by loadNamesForSearch.
	 */
	static String[] searchNames;
	public static Context appContext;
	public static DataBaseHelper db;
	static Move[] moves;
	static String[] abilityNames;
	static String[] move_effect_prose;
	static int[][] typeDef;
	/**
	 * Shared cursor: getInt and getString read its current row, so whichever method assigned it
	 * last owns it until it closes it.
	 */
	static Cursor c;
	static String[] speciesGenus;
	static String[] speciesFlavor;
	static String[] locationNames;
	static String[] itemNames;
	
	
	/**
	 * table and idField are parallel arrays indexed by the SPECIES, MOVE, ITEM and LOCATION
	 * constants below; getName and getIdFromName build their SQL from the same index.
	 */
	static final String[] table={"pokemon_species_names","move_names","item_names","location_names"};
	static final String[] idField={"pokemon_species_id","move_id","item_id","location_id"};
	static final int SPECIES=0;
	static final int MOVE=1;
	static final int ITEM=2;
	static final int LOCATION=3;
	
	public static final int max_sprites=50;
	/**
	 * When true, log prints nothing.
	 */
	public static boolean release=true;
	


	/**
	 * A null title leaves the action bar unchanged; with title "Moves" and title2 "Pikachu" the
	 * bar shows "Pikachu : Moves".
	 */
	public static void setTitle(ActionBar ab,String title, String title2){
		if(title==null){
			
			return;
		}
		if(title2!=null){
			title=title2+" : "+title;
		}
		ab.setTitle(title);
	}
	public static void gotoMainActivity(){
		Intent intent=new Intent(appContext, MainActivity.class);
		// CLEAR_TOP finishes the activities above an existing MainActivity in the task instead of
		// stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		appContext.startActivity(intent);
	}
	
	public static void clearAll(Context context){
		// Cached data is dropped before returning to the main screen.
		Data.kill();		
		Intent intent = new Intent(context,MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	public static void gotoPokeDetail(String[] hints, int[] values){
		
		Intent intent=new Intent(appContext, PokeDetailActivity.class);
		intent=global.addExtras(intent, hints,values);
		appContext.startActivity(intent);
	}	
	public static void gotoMoveDetail(String[] hints, int[] values){
		
		Intent intent=new Intent(appContext, MoveDetailActivity.class);
		intent=global.addExtras(intent, hints,values);
		appContext.startActivity(intent);
	}	
	public static void gotoAbilityDetail(String[] hints, int[] values){
		
		Intent intent=new Intent(appContext, AbilityDetailActivity.class);
		intent=global.addExtras(intent, hints,values);
		appContext.startActivity(intent);
	}
	public static void startActivity(Intent i){
		appContext.startActivity(i);
	}
	/**
	 * hints and extras are parallel, so extras needs at least hints.length entries; each pair
	 * becomes one int extra.
	 */
	public static Intent addExtras(Intent intent, String[] hints, int[] extras){
		for(int x=0;x<hints.length;x++){
			intent.putExtra(hints[x], extras[x]);
		}
		
		return intent;
	}

	public static void loadData(){
		
	}

	
	/**
	 * These read the cached arrays directly, so an id past the array's end throws and an id with
	 * no row gives null.
	 */
	public static String getSpeciesName(int id){
		return speciesNames[id];
	}
	public static String getItemName(int id){
		return itemNames[id];
	}
	public static String getLocationName(int id){
		return locationNames[id];
	}
	public static String getMoveName(int id){
		return moves[id].name;
	}
	
	public static String getItemName(int id, DataBaseHelper db){		
		return getName(id, ITEM, db);
	}
	public static String getSpeciesName(int id, DataBaseHelper db){		
		return getName(id, SPECIES, db);
	}
	public static String getMoveName(int id, DataBaseHelper db){		
		return getName(id, MOVE, db);
	}
	public static String getLocationName(int id, DataBaseHelper db){		
		return getName(id, LOCATION, db);
	}

	/**
	 * Queries the table chosen by type and returns the first row's name, or "<error>" when no row
	 * matches; the cursor here is local, not the shared one.
	 */
	public static String getName(int id,int type, DataBaseHelper db){	
		
		String name="<error>";
		Cursor c=db.select("select name from "+table[type]+" where "+idField[type]+"="+id);
		
		if(c.getCount()>=1){
			c.moveToFirst();
			name=c.getString(c.getColumnIndex("name"));
		}
		c.close();
		return name;
	}
	
	/**
	 * Linear search of Data.pokemons returning the first match's species, or -1.
	 */
	public static int getSpeciesId(String name){
		for(int i=0;i<Data.pokemons.size();i++){
			if(name.equals(Data.pokemons.get(i).name)){
				return Data.pokemons.get(i).species;
			}
		}
		return -1;
	}
	
	public static int getMoveId(String name){
		for(int i=0;i<moves.length;i++){
			if(moves[i]!=null && moves[i].name!=null && name.equals(moves[i].name)){
				return moves[i].id;
			}
		}
		return -1;
	}
	public static int getItemId(String name){
		return getIdFromName(name, ITEM);		
	}
	public static int getLocationId(String name){
		for(int i=0;i<Data.encLocations.length;i++){
			if(Data.encLocations[i]!=null && Data.encLocations[i].name!=null && name.equals(Data.encLocations[i].name)){
				return Data.encLocations[i].id;
			}
		}
		return -1;
	}
	/**
	 * Doubling quotes turns "King's Rock" into the literal 'King''s Rock'; String.valueOf makes a
	 * null name search for the text "null". Returns the first matching id or -1.
	 */
	public static int getIdFromName(String name,int type){
		int id=-1;
		// quotes are doubled so the name stays a single SQL string literal
		String q="select "+idField[type]+" from "+table[type]+" where name='"+String.valueOf(name).replace("'", "''")+"'";
		log(q);
		c=db.select(q);
		
		if(c.getCount()>=1){
			c.moveToFirst();
			id=getInt(idField[type]);
		}
		c.close();
		return id;
	}
	public static int getPokemonIdFromSpeciesId(int species){
		int id=-1;
		// Picks the lowest pokemon_id for the species, or -1 if it has none.
		c=db.select("select pokemon_id from pokemon where species_id="+species+" order by pokemon_id limit 1");
		
		if(c.getCount()>=1){
			c.moveToFirst();
			id=getInt("pokemon_id");
		}
		c.close();
		return id;
	}
	
	// removes square brackets and every {...} block
	public static String stripPokemonMarkup(String in){
		// Example: "[Tackle]{move:tackle} hits" loses its brackets to become "Tackle{move:tackle}
		// hits", then the block from index 6 to the first '}' is cut, giving "Tackle hits". Each
		// pass pairs the first '{' with the first '}'.
		String out=in.replace("[", "");
		out=out.replace("]","");
		while(out.contains("{")){
			int i1=out.indexOf("{");
			int i2=out.indexOf("}");			
			String out1=out.substring(0, i1);
			String out2=out.substring(i2+1);
			out=out1+out2;
		}
		return out;
	}
	public static String stripNewLineCharacters(String in){
		String out=in.replace("\r", " ");
		out=out.replace("\n", " ");
		return out;
	}
	
	/**
	 * Squared distance without a square root, so it only suits comparisons with squared
	 * thresholds.
	 */
	public static float bigDistance(float x1,float x2,float y1,float y2) {
			
		return (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2);
		
	}

	public static float bigDistance(float velocityX, float e1) {
		
		return (velocityX-e1)*(velocityX-e1);
		
	}
	/**
	 * Wraps i into 0..length-1: i=-3, length=5 gives 2, and i=7 gives 2. length must be positive.
	 */
	public static int setBetweenZeroAndLength(int i,int length) {
		
		while(i<0){
			i+=length;
		}
		return i%length;
		
	}	
	/**
	 * Returns a percentage multiplier. An attacking or first defending type outside 1..17 gives a
	 * neutral 100. A second type outside 1..17, such as 0, is ignored. Two types combine with
	 * integer math: 200 and 50 give 200*50/100 = 100.
	 */
	public static int getTypeDef(int type_att,int type_def1,int type_def2) {
		if(type_att<1 || type_att>17){
			return 100;
		}
		if(type_def1<1 || type_def1>17){
			return 100;
		}
		int def=typeDef[type_att][type_def1];
		if(type_def2>0 && type_def2<18){
			def=(def*typeDef[type_att][type_def2])/100;
		}
		return def;
		
	}	
	public static void loadTypes() {
		
		// Size 18 lets ids 1..17 index directly; row and column 0 stay 0 and are never read by
		// getTypeDef.
		typeDef=new int[18][18];
		for(int i=1;i<18;i++){
			for(int j=1;j<18;j++){
				typeDef[i][j]=100;
			}
		}
		// Only non-neutral rows are needed because every cell already holds 100.
		String query="select * from type_efficacy where damage_factor<>100";
		c=global.db.select(query);
		if(c.getCount()==0){
			c.close();
			return;
		}
		while(c.moveToNext()){
			if(c.getColumnCount()<1){
				continue;
			}
			int type_att=getInt("damage_type_id");
			int type_def=getInt("target_type_id");
			if(type_att>0 && type_att<18 && type_def>0 && type_def<18){
				// A NULL factor falls back to neutral 100.
				typeDef[type_att][type_def]=getInt("damage_factor",100);
			}
		}
		c.close();
		
	}
	public static void loadItems(){
		// Descending order puts the largest id first so it can size the array; moveToPosition(-1)
		// rewinds so the loop also visits that first row.
		c=db.select("select name, item_id from item_names order by item_id DESC");
		if(c.getCount()>=1){
			
			c.moveToFirst();
			itemNames=new String[getInt("item_id")+1];
			c.moveToPosition(-1);
			while(c.moveToNext()){						
				itemNames[getInt("item_id")]= getString("name");
			}
		}
		c.close();
	}
	public static void loadLocations(){
		c=db.select("select name, location_id from location_names order by location_id DESC");
		if(c.getCount()>=1){
			
			c.moveToFirst();
			locationNames=new String[getInt("location_id")+1];
			c.moveToPosition(-1);
			while(c.moveToNext()){						
				locationNames[getInt("location_id")]= getString("name");
			}
		}
		c.close();
	}
	public static void loadNamesForSearch(){
		// Same sizing trick; genus and flavor text come from the same rows and share the species
		// index.
		c=db.select("select * from pokemon_species_names where name is not null order by pokemon_species_id DESC");
		if(c.getCount()>=1){
			
			c.moveToFirst();
			speciesNames=new String[getInt("pokemon_species_id")+1];
			speciesGenus=new String[getInt("pokemon_species_id")+1];
			speciesFlavor=new String[getInt("pokemon_species_id")+1];
			c.moveToPosition(-1);
			while(c.moveToNext()){						
				int spec_id=getInt("pokemon_species_id");
				speciesNames[spec_id]= getString("name");
				speciesGenus[spec_id]= getString("genus");
				speciesFlavor[spec_id]= stripNewLineCharacters(getString("flavor_text"));
			}
		}else{
			log("No names selected");
		}
		c.close();
		
		c=db.select("select name, ability_id from ability_names where name is not null order by ability_id DESC");
		if(c.getCount()>=1){
			
			c.moveToFirst();
			abilityNames=new String[getInt("ability_id")+1];
			c.moveToPosition(-1);
			while(c.moveToNext()){						
				abilityNames[getInt("ability_id")]= getString("name");
			}
		}else{
			log("No names selected");
		}
		c.close();
		
		// Blocks go species, moves, abilities, locations, Pokémon types, move types, each starting
		// where the last ended, so an entry's index is its block offset plus its id. With 10
		// species slots, move 3 sits at index 13. Every slot starts as "" so empty ids stay
		// non-null.
		searchNames= new String[speciesNames.length+moves.length+abilityNames.length
		                        +Data.encLocations.length+SearchHelper.pokemonTypeNames.length+SearchHelper.moveTypeNames.length];
		for(int i=0;i<searchNames.length;i++){
			searchNames[i]="";
		}
		int indexOffSet=0;
		for(int i=0;i< speciesNames.length;i++){			
			if(speciesNames[i]!=null)
			searchNames[i]+=speciesNames[i];
			
		}
		indexOffSet+=speciesNames.length;
		for(int i=0;i< moves.length;i++){
			if(moves[i]!=null){
				searchNames[i+indexOffSet]+=moves[i].name;
			}
		}
		indexOffSet+=moves.length;
		for(int i=0;i< abilityNames.length;i++){			
			if(abilityNames[i]!=null)
			searchNames[i+indexOffSet]+=abilityNames[i];
			
		}
		indexOffSet+=abilityNames.length;
		for(int i=0;i< Data.encLocations.length;i++){			
			if(Data.encLocations[i]!=null && Data.encLocations[i].name!=null){
			searchNames[i+indexOffSet]+=Data.encLocations[i].name;
			}
		}
		indexOffSet+=Data.encLocations.length;
		for(int i=0;i< SearchHelper.pokemonTypeNames.length;i++){	
			if(SearchHelper.pokemonTypeNames[i]!=null)
			searchNames[i+indexOffSet]+=SearchHelper.pokemonTypeNames[i];
			
		}
		indexOffSet+=SearchHelper.pokemonTypeNames.length;
		for(int i=0;i< SearchHelper.moveTypeNames.length;i++){		
			if(SearchHelper.moveTypeNames[i]!=null)
			searchNames[i+indexOffSet]+=SearchHelper.moveTypeNames[i];
			
		}
		
	}
	
	
	/**
	 * Returns the array index, which is the ability id, of the first exact match, or -1.
	 */
	public static int getAbilityId(String abName){
		for(int i=0;i< abilityNames.length;i++){	
			if(abilityNames[i]!=null && abilityNames[i].length()>=1  && abilityNames[i].equals(abName))
			return i;
			
		}
		return -1;
		
	}
	
	public static Move getMove(int id){
		// Id 0, ids out of range, or an unloaded table give null.
		if(moves!=null && id>0 && id< moves.length ){
			return moves[id];
		}
		return null;
	}
	
	public static void loadMoves() {
		// Ascending order lets moveToLast find the largest id to size the array.
		c=db.select("select * from moves order by id ASC");
		if(c.getCount()>=1){
			c.moveToLast();
			int max_id=getInt("id");
			moves=new Move[max_id+1];
			c.moveToPosition(-1);
			while(c.moveToNext()){
				Move move=new Move();
				move.id=getInt("id");
				move.type=getInt("type_id");
				move.power=getInt("power");
				move.pp=getInt("pp");
				move.accuracy=getInt("accuracy");
				move.target=getInt("target_id");
				move.category=getInt("damage_class_id");
				move.effect=getInt("effect_id");
				move.effectChance=getInt("effect_chance");
				move.setMinVersion();
				moves[move.id]=move;
			}
		}
		c.close();
		// Names attach only to moves already built; a fresh cursor starts before the first row, so
		// moveToNext alone walks all rows.
		c=db.select("select move_id, name from move_names order by move_id ASC");
		if(c.getCount()>=1){
			while(c.moveToNext()){
				int move_id=getInt("move_id");
				if(move_id<moves.length && move_id>=0 && moves[move_id]!=null){
					moves[move_id].name=getString("name");
				}
			}
		}
		c.close();
		
		// If a move has several flavor rows, the last one read wins.
		c=db.select("select move_id, flavor_text from move_flavor_text order by move_id ASC");
		if(c.getCount()>=1){
			while(c.moveToNext()){
				int move_id=getInt("move_id");
				
				if(move_id<moves.length && move_id>=0 && moves[move_id]!=null){
					moves[move_id].flavor=getString("flavor_text");
					moves[move_id].flavor=stripNewLineCharacters(moves[move_id].flavor);
				}
			}
		}
		c.close();
		
		c=db.select("select move_effect_id, effect from move_effect_prose order by move_effect_id ASC");
		if(c.getCount()>=1){
			c.moveToLast();
			int max_id=getInt("move_effect_id");
			move_effect_prose=new String[max_id+1];
			c.moveToPosition(-1);
			while(c.moveToNext()){
				int id=getInt("move_effect_id");
				if(id< move_effect_prose.length && id>=0){
					 move_effect_prose[id]=getString("effect");
				}
			}
		}
		c.close();
		
		// Links each move to the prose for its effect id, skipping moves whose effect has no
		// prose.
		for(int i=0;i< moves.length;i++){		
			Move m=moves[i];
			if(m!=null && move_effect_prose!=null && m.effect>=0 && m.effect<move_effect_prose.length && move_effect_prose[m.effect]!=null){
				m.effectProse=move_effect_prose[m.effect];
				m.fixEffectProse();
			}
		}
		
	}
	
	/**
	 * Reads the shared cursor's current row; a missing column or SQL NULL both give -1.
	 */
	static int getInt(String col){
		
		if(c.getColumnIndex(col)>=0 && !c.isNull(c.getColumnIndex(col))){
			return c.getInt(c.getColumnIndex(col));
		}
		return -1;
	}
	static int getInt(String col, int backup){		
		if(c.getColumnIndex(col)>=0 && !c.isNull(c.getColumnIndex(col))){
			return c.getInt(c.getColumnIndex(col));
		}
		return backup;
	}
	/**
	 * A missing column or SQL NULL both give an empty string.
	 */
	static String getString(String col){
		if(c.getColumnIndex(col)<0 ){			
			return "";
		}
		return c.isNull(c.getColumnIndex(col))?"":c.getString(c.getColumnIndex(col));
	}
	public static void log(String t){
		if(!release){
			Log.d("Pokedextra",t);
		}
	}
}
