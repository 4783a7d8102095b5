/*
 * An action-bar search box that autocompletes from global.searchNames and, when an entry is
 * picked, resolves the text against species, moves, abilities, locations, then Pokémon-type and
 * move-type labels, opening the activity for the first match. setupView must run before collapse,
 * because collapse calls collapseActionView on the stored menu item. Picking an entry and pressing
 * Back both collapse the box, which clears its text and focus.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.actionbarsherlock.view.MenuItem;

public class SearchHelper extends AutoCompleteTextView implements AdapterView.OnItemClickListener {
	Context context;
	MenuItem menuItem;

	/**
	 * Parallel to intentKeys and indexed by the lookup stage counted in jumpToSelection: 0
	 * species, 1 move, 2 ability, 3 location, 4 Pokémon type, 5 move type.
	 */
	final Class<?>[] intentClasses = new Class<?>[] {
			PokeDetailActivity.class,
			MoveDetailActivity.class,
			AbilityDetailActivity.class,
			LocationDetailActivity.class,
			SpriteListActivity.class,
			MoveListActivity.class
	};
	final String[] intentKeys = new String[] {
			"pokemon_species_id",
			"move_id",
			"ability_id",
			"location_id",
			"filterValue",
			"filterValue"
	};

	public SearchHelper(Context context) {
		super(context);

		this.context = context;
	}

	public SearchHelper(Context context, AttributeSet attr) {
		super(context, attr);

		this.context = context;
	}

	public void setupView(MenuItem parent) {
		menuItem = parent;
		ViewGroup.LayoutParams layoutParams =
			new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);

		this.setHint("Pokemon, Move, Ability...");
		this.setOnItemClickListener(this);
		this.setText(null);
		this.setTextColor(Color.BLACK);
	}

	/**
	 * The adapter is built when none is set or the one set is empty; setAdapter leaves it unset
	 * while searchNames is null, so a later expand tries again.
	 */
	public void expand() {
		if(this.getAdapter() == null)
			setAdapter();
		else if(this.getAdapter().getCount() == 0)
			setAdapter();
		
		this.requestFocus();
		showKeyboard();
	}

	public void collapse() {
		this.clearFocus();
		this.setText(null);
		menuItem.collapseActionView();
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * Does nothing without loaded names or a context, leaving the adapter unchanged.
	 */
	public void setAdapter() {
		if(global.searchNames == null || context == null)
			return;

		ArrayAdapter<String> adapter =
			new ArrayAdapter<String>(context, R.layout.search_entry, global.searchNames);
		this.setAdapter(adapter);
	}

	/**
	 * A label's position in this array becomes SpriteListActivity's filterValue, so the order must
	 * match typeFlipIds there: "Fire Pokemon" is position 9, typeFlipIds[9] is 10, and
	 * typeNames[10] is "Fire".
	 */
	static String[] pokemonTypeNames = {
		"Normal Pokemon",
		"Fighting Pokemon",
		"Flying Pokemon",
		"Poison Pokemon",
		"Ground Pokemon",
		"Rock Pokemon",
		"Bug Pokemon",
		"Ghost Pokemon",
		"Steel Pokemon",
		"Fire Pokemon",
		"Water Pokemon",
		"Grass Pokemon",
		"Electric Pokemon",
		"Psychic Pokemon",
		"Ice Pokemon",
		"Dragon Pokemon",
		"Dark Pokemon"
	};

	/**
	 * A label's position here is what MoveListActivity receives as filterValue, so reordering
	 * changes which list opens.
	 */
	static String[] moveTypeNames = {
		"Normal Moves",
		"Fighting Moves",
		"Flying Moves",
		"Poison Moves",
		"Ground Moves",
		"Rock Moves",
		"Bug Moves",
		"Ghost Moves",
		"Steel Moves",
		"Fire Moves",
		"Water Moves",
		"Grass Moves",
		"Electric Moves",
		"Psychic Moves",
		"Ice Moves",
		"Dragon Moves",
		"Dark Moves",
		"Status Moves",
		"Physical Moves",
		"Special Moves"
	};
	
	/**
	 * Each lookup runs only if every earlier one returned a negative id, and which counts the
	 * stages passed. For "Fire Pokemon" the species, move, ability and location lookups all miss,
	 * which reaches 4, getPokemonType returns 9, and the next else opens SpriteListActivity with
	 * filterValue 9. When nothing matches, the database is closed and no activity starts.
	 */
	public void jumpToSelection(String name) {
		global.db.open();

		int id = global.getSpeciesId(name);
		int which = 0;

		if(id < 0) {
			which++;
			id = global.getMoveId(name);
		} else {
			global.db.close();
			Intent i = new Intent(context, intentClasses[which]);
			i.putExtra(intentKeys[which], id);
			context.startActivity(i);
			return;
		}
		if(id < 0) {
			which++;
			id = global.getAbilityId(name);
		} else {
			global.db.close();
			Intent i = new Intent(context, intentClasses[which]);
			i.putExtra(intentKeys[which], id);
			context.startActivity(i);
			return;
		}
		if(id < 0) {
			which++;
			id = global.getLocationId(name);
		} else {
			global.db.close();
			Intent i = new Intent(context, intentClasses[which]);
			i.putExtra(intentKeys[which], id);
			context.startActivity(i);
			return;
		}
		if(id < 0) {
			which++;
			/* Pokemon Types */
			id = getPokemonType(name);
		} else {
			global.db.close();
			Intent i = new Intent(context, intentClasses[which]);
			i.putExtra(intentKeys[which], id);
			context.startActivity(i);
			return;
		}
		if(id < 0) {
			which++;
			/* Move Types */
			id = getMoveType(name);
		} else {
			// filterMode TYPE makes SpriteListActivity show a type list rather than its default
			// mode.
			global.db.close();
			Intent i = new Intent(context, intentClasses[which]);
			i.putExtra(intentKeys[which], id);
			i.putExtra("filterMode", SpriteListActivity.TYPE);
			context.startActivity(i);
			return;
		}

		// Reached only after the move-type lookup, with which at 5, so any match here opens
		// MoveListActivity.
		global.db.close();
		if(id < 0) return;

		Intent i = new Intent(context, intentClasses[which]);
		i.putExtra(intentKeys[which], id);
		if(which == 4)
			i.putExtra("filterMode", SpriteListActivity.TYPE);
		context.startActivity(i);
	}

	int getPokemonType(String name) {
		for(int i = 0; i < pokemonTypeNames.length; i++) {
			if(name.equals(pokemonTypeNames[i]))
				return i;
		}
		
		return -1;
	}

	int getMoveType(String name) {
		for(int i = 0; i < moveTypeNames.length; i++) {
			if(name.equals(moveTypeNames[i]))
				return i;
		}
		
		return -1;
	}

	/**
	 * Runs before the soft keyboard takes Back, so a single press both hides the keyboard and
	 * collapses the search. Returning false lets the event carry on as usual.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			global.log("back pressed");
			collapse();
		}
		return false;
	}

	/**
	 * Navigation comes first; collapse afterwards clears the text the user picked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		String name = (String)parent.getItemAtPosition(pos);
		jumpToSelection(name);

		collapse();
	}
}
