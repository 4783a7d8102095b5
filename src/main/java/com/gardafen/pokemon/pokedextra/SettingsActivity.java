/*
 * Shows the preference screen loaded from R.xml.preferences, under a "Settings" action-bar title
 * and the launcher icon.
 */
package com.gardafen.pokemon.pokedextra;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class SettingsActivity extends SherlockPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		ActionBar ab = getSupportActionBar();
		ab.setTitle("Settings");
		ab.setIcon(R.drawable.ic_launcher);
	}
}
