/*
 * One grid cell showing a sprite, a name and either a number or a small type badge, inflated from
 * R.layout.sprite_list_view_item. setupView must run before either set method, since both use the
 * child views it looks up.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpriteListViewItem extends LinearLayout {
	Context context;

	ImageView sprite_;
	TextView name_;
	TextView id_;
	PokemonTypeView type_;
	
	public SpriteListViewItem(Context context) {
		super(context);

		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.sprite_list_view_item, this);
	}

	public SpriteListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.sprite_list_view_item, this);
	}

	/**
	 * Binds the child views when this item is itself inflated from XML; items built by an adapter
	 * call setupView directly.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		setupView();
	}

	void setupView() {
		sprite_ = (ImageView)findViewById(R.id.sprite);
		id_ = (TextView)findViewById(R.id.id);
		name_ = (TextView)findViewById(R.id.name);
		type_ = (PokemonTypeView)findViewById(R.id.type);
		type_.setSmall(true);
	}

	int id;

	/**
	 * For plain resource entries with no Pokémon behind them, so both the type badge and the
	 * number are hidden.
	 */
	void set(int resId, String name) {
		sprite_.setImageResource(resId);
		name_.setText(name);

		type_.setVisibility(View.GONE);
		id_.setVisibility(View.GONE);

		invalidate();
	}

	/**
	 * For a number cell, data is shown when it is zero or more and the id otherwise, so a Pokédex
	 * number 25 displays instead of the species id. The name comes from the species-name table. In
	 * type mode the badge shows data and is hidden below 1, which covers the -1 stored for
	 * single-typed Pokémon, and the name comes from the Pokémon record.
	 */
	void set(int id, int data, boolean isType) {
		this.id = id;
		sprite_.setImageResource(Data.getPokemon(id).resId);

		if(!isType) {
			type_.setVisibility(View.GONE);
			id_.setVisibility(View.VISIBLE);

			if(data < 0)
				id_.setText(Integer.toString(id));
			else
				id_.setText(Integer.toString(data));

			name_.setText(global.speciesNames[Data.getPokemon(id).species]);
		} else {
			type_.setVisibility(View.VISIBLE);
			id_.setVisibility(View.GONE);

			type_.set(data);

			if(data < 1)
				type_.setVisibility(View.GONE);


			name_.setText(Data.getPokemon(id).name);
		}

		invalidate();
	}
}
