/*
 * Lists the locations where a Pokémon is found, grouped under region headings. Each location is a
 * clickable PokemonLocationOverview row that opens LocationDetailActivity. With no locations, it
 * shows "No data found" instead. setupView must be called before set.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class PokemonLocationLayout extends ScrollView implements OnClickListener {

	LinearLayout main;
	Context context;
	Pokemon pokemon;
	/**
	 * Location ids in list order, passed to the detail screen as "sorted_id_array".
	 */
	int [] idList;

	public PokemonLocationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pokemon_location_layout, this);
    }
	
	public PokemonLocationLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pokemon_location_layout, this);
    }
	
	public void setupView() {
		main = (LinearLayout)findViewById(R.id.main);
	}
	
	public void set(Pokemon pokemon) {
		this.pokemon = pokemon;
		main.removeAllViews();
		
		// One flag per region records whether its heading has been added; loc.region must be 0 to
		// 5.
		boolean [] regions = new boolean[6];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = false;
		}
		
		// The 25-pixel blank view spaces the "No data found" message down from the top.
		if (pokemon.locations.isEmpty()) {
			View view = new View(context);
			view.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, 25));
			TextView noLocation = new TextView(context);
			noLocation.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT));
			noLocation.setTextAppearance(context, R.style.MediumFont);
			noLocation.setGravity(Gravity.CENTER_HORIZONTAL);
			noLocation.setText("No data found");
			
			main.addView(view);
			main.addView(noLocation);
		}
		else {
			idList = new int[pokemon.locations.size()];
			for (int i = 0; i < pokemon.locations.size(); i++) {
				Location loc = pokemon.locations.get(i);
				idList[i] = loc.id;
				
				// A heading is added only the first time a region appears. If a region shows up
				// again after another region, its later locations sit under that other region's
				// heading.
				if (! regions[loc.region]) {
					// The 19-pixel spacer goes only between groups, so the first heading sits at
					// the top.
					if (main.getChildCount() > 0) {
						View view = new View(context);
						view.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT, 19));
						main.addView(view);
					}
					TextView title = new TextView(context);
					title.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT, 
							FrameLayout.LayoutParams.WRAP_CONTENT));
					title.setGravity(Gravity.CENTER_HORIZONTAL);
					title.setTextAppearance(context, R.style.LargeFont);
					title.setText(Data.regionNames[loc.region]);
					main.addView(title);
					
					regions[loc.region] = true;
				}
				
				PokemonLocationOverview item = new PokemonLocationOverview(context);
				item.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT));
				item.setupView();
				item.setOnClickListener(this);
				main.addView(item);
				// set runs after setupView, which looks up the row's text views that set writes
				// to.
				item.set(loc, pokemon);
				
			}
		}
		
	}

	@Override
	public void onClick(View view) {
		if (view instanceof PokemonLocationOverview) {
			PokemonLocationOverview item = (PokemonLocationOverview)view;
			Intent intent = new Intent(context, LocationDetailActivity.class);
			intent.putExtra("location_id", item.location.id);
			intent.putExtra("sorted_id_array", idList);
			intent.putExtra("parent_title", pokemon.name);
			context.startActivity(intent);
		}
	}
}
