/*
 * Loads the app's shared data in the background. It opens global.db, fills each cache in global
 * and Data that is still null, closes the database and passes a result code back to the calling
 * activity. The first progress update shows a loading dialog on the UI thread and tells a
 * MainActivity caller to start ignoring taps. onPostExecute calls finishLoad first and dismisses
 * the dialog after.
 */
package com.gardafen.pokemon.pokedextra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class MainDataLoadTask extends AsyncTask<Activity, Integer, Integer>{

	DataBaseHelper db;
	ProgressDialog dlg;
	Context context;
	Activity act;
	
	@Override
	protected Integer doInBackground(Activity... params) {
		// Returns -1 when no activity was passed and 0 on success; a nonzero getPath result is
		// passed through unchanged.
		int ret = -1;
		if(params != null && params.length >= 1) {
			ret=0;
			//set context for dialog
			context = params[0];
			act = params[0];
			// Triggers onProgressUpdate on the UI thread, which is where the dialog is shown.
			publishProgress(1);
			
			Data.loadSettings(act);
			
			db = global.db;
			if(db.path == null) {
				if(( ret=db.getPath() ) != 0) return ret;
			}
	
			db.open();
			// Each cache loads only while it is null, so a later run skips data already in memory.
			// isCancelled is checked before each step, so a cancelled task skips the loads that
			// remain.
			if(!isCancelled() && global.moves == null) {
				global.loadMoves();
			}
			
			if(!isCancelled() && global.typeDef == null) {
				global.loadTypes();
			}
			
			if (!isCancelled() && global.itemNames == null) {
				global.loadItems();
			}
			
			if (!isCancelled() && global.locationNames == null) {
				global.loadLocations();
			}
			
			if (!isCancelled() && Data.encLocations == null) {
				Data.loadEncLocations();
			}
			
			if (!isCancelled() && Data.encAreas == null) {
				Data.loadEncAreas();
			}
			
			if (!isCancelled() && Data.encMethods == null) {
				Data.loadEncMethods();
			}
			
			//name memory
			if(!isCancelled() 
					&&(  global.speciesNames == null 
					  || global.searchNames == null
					  || global.abilityNames == null
					  || global.speciesGenus == null
					  || global.speciesFlavor == null) ) 
			{
				global.loadNamesForSearch();
			}
			
			if(!isCancelled()) {
				Data.loadAllPokemon(context);
			}
			
			db.close();
			ret = 0;
		}
		
		return ret;
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress){
		if(context != null) {
			dlg = ProgressDialog.show(context, "", "Loading...", true);
			if(context instanceof MainActivity) {
				((MainActivity) context).startLoad();
			}
		}
		
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(context instanceof MainActivity) {
			((MainActivity) context).finishLoad(result);
		}
		try {
			if (dlg != null && dlg.isShowing() ) {
		        dlg.dismiss();
		    }
		} catch (Exception e) {
			global.log("Dialog not attached, trying to dismiss.");
		}
		dlg = null;
	}
	
	@Override
	protected void onCancelled () {
		dlg = null;
	}
}
