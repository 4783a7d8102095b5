/*
 * Keeps the links of one chain in order. addLink and replaceLink set only species ids, and
 * loadChain then fills each link from the database. copyBasic builds a separate chain that holds
 * only ids.
 */
package com.gardafen.pokemon.pokedextra;

import java.util.ArrayList;

public class EvolutionChain {
	int id = -1;
	ArrayList<Evolution> links;
	
	EvolutionChain(){
		links = new ArrayList<Evolution>();
	}
	
	void set(int id){
		this.id=id;
	}
	
	void addLink(int from, int to){
		Evolution link = new Evolution();
		link.from=from;
		link.to=to;
		links.add(link);
	}
	
	void replaceLink(int index, int from, int to){
		
		// An index at or past the end is ignored, not appended.
		if (index<links.size()){
			links.get(index).from=from;
			links.get(index).to=to;
		}
	}
	
	EvolutionChain copyBasic(){
		EvolutionChain chain= new EvolutionChain();
		chain.id=this.id;
		for (int i = 0; i<links.size(); i++){
			chain.links.add(links.get(i).copyBasic());
		}
		
		return chain;
		
	}
	
	void loadChain(DataBaseHelper db){
		for (int i = 0; i<links.size(); i++){
			links.get(i).loadLink(db);
		}
		
	}

}
