/*
 * Grid row for one ability, showing its name and flavor text from the ability_overview layout,
 * with an "Abilities" heading that stays hidden unless showTitle turns it on. setupView must run
 * once before set or showTitle, because it looks up the text views both of them use.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbilityOverview extends LinearLayout {
	TextView name, flavor, title;
	Ability ability;
	Context context;
	
	public AbilityOverview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.ability_overview,this);
	}

	public AbilityOverview(Context context) {
		super(context);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.ability_overview,this);
	}

	public void setupView() {
		name=(TextView) findViewById(R.id.name);
		flavor=(TextView) findViewById(R.id.flavor);
		title=(TextView) findViewById(R.id.title);
		title.setVisibility(GONE);
	}
	
	public void set(Ability ability) {
		this.ability=ability;
		name.setText(ability.name);
		flavor.setText(ability.flavor);
		title.setText("Abilities");
	}
	
	public void showTitle(boolean show) {
		if(show) title.setVisibility(VISIBLE);
		else title.setVisibility(GONE);
	}
}
