package com.gardafen.pokemon.pokedextra;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Loads moves and encounters off the UI thread with a dialog shown, then hands the result to the
 * activity.
 */
public class PokeMoveFormLoadTask extends AsyncTask<PokeDetailActivity, Integer, Integer> {
	ProgressDialog dlg;
	PokeDetailActivity parent;

	@Override
	protected Integer doInBackground(PokeDetailActivity... params) {
		// Set before publishProgress so onProgressUpdate has the activity for the dialog.
		parent = params[0];
		// a single null progress value signals that the loading dialog should be shown
		publishProgress(new Integer[1]);
		parent.pokemon.loadMoves();
		parent.pokemon.loadEncounters();
		return 1;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (!isCancelled()) {
			if (progress[0] == null)
				dlg = ProgressDialog.show(parent, "", "Loading...", true);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		// The activity's load finishes first. The dialog may no longer be attached, so dismissal
		// errors are only logged.
		parent.finishLoad(result);
		try {
			if (dlg != null) {
				if (dlg.isShowing())
					dlg.dismiss();
			}
		} catch (Exception e) {
			global.log("Dialog not attached, trying to dismiss.");
		}
		dlg = null;
	}

	@Override
	protected void onCancelled() {
		if (parent != null) {
			if (parent.pokemon != null) {
				if (parent.pokemon.moves != null) {
					parent.pokemon.moves.clear();
					parent.pokemon.isVersionChanged = true;
				}
			}
		}
		// The dialog shown for the load goes with it; dismissing can throw as in onPostExecute.
		try {
			if (dlg != null && dlg.isShowing())
				dlg.dismiss();
		} catch (Exception e) {
			global.log("Dialog not attached, trying to dismiss.");
		}
		dlg = null;
	}
}
