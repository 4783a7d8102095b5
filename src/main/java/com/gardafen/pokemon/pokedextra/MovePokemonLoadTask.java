/*
 * Loads a move detail screen off the UI thread. doInBackground calls loadMove on the activity
 * passed as its first parameter while a progress dialog shows. onPostExecute then hands the result
 * to finishLoad on the UI thread before dismissing the dialog.
 */
package com.gardafen.pokemon.pokedextra;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class MovePokemonLoadTask extends AsyncTask<MoveDetailActivity, Integer, Integer> {
	MoveDetailActivity parent;
	ProgressDialog dlg;
	
	@Override
	protected Integer doInBackground(MoveDetailActivity... params) {
		parent = params[0];
		// The one-element array holds null, which is the signal onProgressUpdate uses to open the
		// dialog on the UI thread.
		publishProgress(new Integer[1]);
		parent.loadMove();
		return 1;
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		if(progress[0] == null)
			dlg = ProgressDialog.show(parent, "", "Loading...", true);
	}

	@Override
	protected void onPostExecute(Integer result) {
		parent.finishLoad(result);
		// Dismissing can throw if the dialog's window is already gone, so the exception is caught
		// and logged.
		try {
			if(dlg != null && dlg.isShowing()) {
				dlg.dismiss();
			}
		} catch (Exception e) {
			global.log("Dialog not attached, trying to dismiss.");
		}
		dlg = null;
	}
	
	protected void onCancelled() {
		// The dialog shown for the load goes with it; dismissing can throw as in onPostExecute.
		try {
			if(dlg != null && dlg.isShowing()) {
				dlg.dismiss();
			}
		} catch (Exception e) {
			global.log("Dialog not attached, trying to dismiss.");
		}
		dlg = null;
	}
}
