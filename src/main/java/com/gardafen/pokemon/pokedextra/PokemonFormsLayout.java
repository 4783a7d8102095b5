/*
 * Lists a Pokémon's alternate forms. With more than one form, it shows one clickable
 * PokemonOverview per form. Otherwise it lays out the Pokémon's sprite forms in a three-column
 * table. The caller must call setupView before set, because nothing here calls it automatically.
 * Tapping a form opens PokeDetailActivity with the ids of all listed forms.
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
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

public class PokemonFormsLayout extends ScrollView implements OnClickListener {
	
	LinearLayout main;
	TableLayout table;
	Context context;
	Pokemon pokemon;
	/**
	 * Form ids in display order, sent with each click as "sorted_id_array".
	 */
	int [] idList;

	public PokemonFormsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pokemon_forms_layout, this);
    }

	public PokemonFormsLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pokemon_forms_layout, this);
    }
	
	public void setupView() {
		main = (LinearLayout)findViewById(R.id.main);
		table = (TableLayout)findViewById(R.id.table);
	}
	
	public void set(Pokemon pokemon) {
		this.pokemon = pokemon;
		// Both containers are emptied before either is filled, so repeated set calls start from a
		// blank view.
		main.removeAllViews();
		table.removeAllViews();
		// More than one form chooses the list; a single form with spriteForms chooses the grid. If
		// neither applies, both containers stay empty and their visibility is unchanged.
		if (pokemon.forms.size() > 1) {
			table.setVisibility(View.GONE);
			main.setVisibility(View.VISIBLE);
			idList = new int[pokemon.forms.size()];
			for (int i = 0; i < pokemon.forms.size(); i++) {
				Pokemon p = pokemon.forms.get(i);
				idList[i] = p.id;
				PokemonOverview item = new PokemonOverview(context);
				item.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT));
				item.setupView(true);
				item.setOnClickListener(this);
				
				main.addView(item);
				
				// A form with no name is labelled "Normal Form".
				String form = (p.formName == null) ? "Normal" : p.formName;
				form += " Form";
				item.set(p, form);
				
			}
		}
		else if (pokemon.spriteForms != null) {
			table.setVisibility(View.VISIBLE);
			main.setVisibility(View.GONE);
			idList = new int[1];
			ArrayList<TableRow> rows = new ArrayList<TableRow>();
			TableRow row = null;
			for (int i = 0; i < pokemon.spriteForms.size(); i++) {
				// A new row starts at every third sprite, and the previous row is stored then; the
				// last row is added after the loop. For example, 7 sprites give rows of 3, 3 and
				// 1.
				if (i % 3 == 0) {
					if (row != null) {
						rows.add(row);
					}
					row = new TableRow(context);
				}
				SpriteListViewItem item = new SpriteListViewItem(context);
				item.setPadding(7, 7, 7, 11);
				item.setupView();
				item.name_.setGravity(Gravity.CENTER);
				item.set(pokemon.spriteForms.get(i).resId, pokemon.spriteForms.get(i).name);
				row.addView(item);
			}
			if (row != null) {
				rows.add(row);
			}
			
			for (int i = 0; i < rows.size(); i++) {
				table.addView(rows.get(i));
			}
			
			// Stretching all columns spreads each row's sprites across the full width.
			table.setStretchAllColumns(true);
		}
	}

	@Override
	public void onClick(View view) {
		if (view instanceof PokemonOverview) {
			PokemonOverview item = (PokemonOverview)view;
			
			Intent intent = new Intent(context, PokeDetailActivity.class);
			intent.putExtra("pokemon_id", item.pokemon.id);
			intent.putExtra("sorted_id_array", idList);
			intent.putExtra("parent_title", pokemon.name);
			context.startActivity(intent);
		}
	}
}
