/*
 * Fills AbilityDetailActivity's group layout with one PokemonOverview per Pokémon that has the
 * ability. doInBackground walks parent.pokemons, records their ids in parent.idList and picks a
 * row for each, and onProgressUpdate sets up, attaches and fills that row on the UI thread.
 * onPostExecute hands the row count to finishLoad, which hides leftover rows, then closes the
 * loading dialog.
 */
package com.gardafen.pokemon.pokedextra;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

public class AbilityLoadTask extends AsyncTask<AbilityDetailActivity, Object, Integer> {
	ProgressDialog dlg;
	AbilityDetailActivity parent;
	boolean showSprite;

	public AbilityLoadTask () {
		super();
		showSprite=true;
	}
	
	@Override
	protected Integer doInBackground(AbilityDetailActivity... params) {
		parent=params[0];
		// Lists of more than 50 Pokémon get rows without sprites.
		if(parent.pokemons.size()>50) {
			showSprite=false;
		}
		// A null item tells onProgressUpdate to open the dialog and apply the sprite setting to
		// rows already in group.
		publishProgress((Object) null);
		int count=0;
		Pokemon p;
		PokemonOverview item;
		boolean isDream;

		parent.idList=new int[parent.pokemons.size()];
		for(int i=0; i<parent.pokemons.size(); i++) {
			if(isCancelled()) return -1;

			p=parent.pokemons.get(i);
			parent.idList[i]=p.id;
			isDream=parent.isDream(p,parent.ability.id);

			// Rows start at child 1 of group; e.g. with 3 children, counts 0 and 1 reuse children
			// 1 and 2, and count 2 creates a new row.
			if(count>=parent.group.getChildCount()-1) {
				item=new PokemonOverview(parent.context);
			}
			else item = (PokemonOverview) parent.group.getChildAt(count+1);
			publishProgress(item,p,isDream);
			count++;
		}
		return count;
	}

	protected void onProgressUpdate(Object... items) {
		PokemonOverview item; 
		Pokemon pokemon;
		boolean isDream;

		if(items[0] == null) {
			dlg=ProgressDialog.show(parent.context, "", "Loading...", true);
			setSpriteVisibility();
		}
		else {
			item = (PokemonOverview) items[0];
			pokemon = (Pokemon) items[1];
			isDream = (Boolean) items[2];

			// Only newly created rows need setup and adding; reused ones are already in group.
			if(!item.isSetup) {
				item.setupView(showSprite);
				item.setOnClickListener(parent);
				parent.group.addView(item);
			}
			item.set(pokemon,isDream);
			item.setVisibility(View.VISIBLE);
		}
	}
	
	public void setSpriteVisibility() {
		PokemonOverview item;
		for(int i=0; i<parent.group.getChildCount(); i++) {
			if(parent.group.getChildAt(i) instanceof PokemonOverview) {
				item=(PokemonOverview) parent.group.getChildAt(i);
				if(showSprite) item.sprite.setVisibility(View.VISIBLE);
				else item.sprite.setVisibility(View.GONE);
			}
		}
	}

	protected void onPostExecute(Integer result) {                   
	 	parent.finishLoad(result);

	 	try{
	    if(dlg != null && dlg.isShowing())
	      dlg.dismiss();
	 	} catch (Exception e) {
	 		global.log("Dialog not attached, trying to dismiss.");
	 	}
	    dlg = null;
	}
	
  protected void onCancelled() {
  	// The dialog shown for the load goes with it.
  	try{
    if(dlg != null && dlg.isShowing())
      dlg.dismiss();
  	} catch (Exception e) {
  		global.log("Dialog not attached, trying to dismiss.");
  	}
  	dlg=null;
  }
}
