/*
 * An AsyncTask that takes PokemonMovesLayout arguments and yields an Integer; its background step
 * returns null and its progress and completion hooks do nothing.
 */
package com.gardafen.pokemon.pokedextra;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class PokemonLoadTask extends AsyncTask<PokemonMovesLayout, Object, Integer> {

	PokemonMovesLayout parent;
	ProgressDialog dlg;
	
	@Override
	protected Integer doInBackground(PokemonMovesLayout... params) {
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Object... items) {
		
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		
	}
}
