/*
 * Location value ordered by region, then by route number when both names start with "Route", and
 * otherwise by name.
 */
package com.gardafen.pokemon.pokedextra;

public class Location implements Comparable<Location> {
	int id;
	int region;
	String name;
	
	public Location() {
		super();
		id = -1;
		region = -1;
		name = "";
	}
	
	public Location(int locationId, int regionId, String locationName) {
		super();
		this.id = locationId;
		this.region = regionId;
		this.name = "" + locationName;
	}
	
	@Override
	public int compareTo(Location another) {
		if (region != another.region) {
			return region - another.region;
		}
		// routes are ordered by their number
		if (name.startsWith("Route") && another.name.startsWith("Route")) {
			try {
				// substring(6) drops "Route ", so "Route 2" against "Route 10" gives 2 - 10 = -8
				// and Route 2 sorts first, where string order would put it second; a name that
				// fails to parse falls through to plain name order.
				return Integer.parseInt(name.substring(6)) - Integer.parseInt(another.name.substring(6));
			} catch (Exception e) {}
		}
		return name.compareTo(another.name);
	}
}
