/*
 * Tests the main activity's startup against the on-disk database "pokedextra_main". The first test
 * checks the state after launch: the file is filled and passes checkDatabase, a progress dialog
 * was shown, loading has ended, species 25 is loaded, and eight buttons each open their screen.
 * The second drives DataBaseHelper through the missing, outdated and recreated states. The third
 * checks the failure dialog's text and its Exit button.
 */
package com.gardafen.pokemon.pokedextra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start, its database check and its error dialog. */
public class StartTest extends AppTest {

	@Test
	public void startCopiesTheDatabaseLoadsAndWiresTheEightButtons() {
		File db = main.getDatabasePath("pokedextra_main");
		assertTrue(db.length() > 0);
		assertEquals(DataBaseHelper.Err.SUCCESS, new DataBaseHelper(main).checkDatabase());
		// Index 0 is the first dialog shown, so the progress dialog must come before any other
		// dialog.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		assertFalse(main.isLoading);
		assertNotNull(Data.getSpecies(25));

		int[] buttons = { R.id.fullPokemonListBtn, R.id.typePokemonListBtn, R.id.statPokemonListBtn,
			R.id.moveListBtn, R.id.faveListBtn, R.id.abilityListBtn, R.id.locationListBtn, R.id.settingsBtn };
		Class<?>[] screens = { SpriteListActivity.class, SpriteListActivity.class, StatListActivity.class,
			MoveListActivity.class, FavoriteListActivity.class, AbilityListActivity.class,
			LocationListActivity.class, SettingsActivity.class };
		// The buttons and screens arrays are parallel, so entry i of each forms a pair. The
		// full-list and type-list buttons both lead to SpriteListActivity.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextIntent(main).getComponent().getClassName());
		}
	}

	@Test
	public void databaseStatusFollowsTheFileOnDisk() {
		File file = main.getDatabasePath("pokedextra_main");
		file.delete();
		DataBaseHelper helper = new DataBaseHelper(main);
		// a fresh empty file has no version_info
		assertEquals(DataBaseHelper.Err.DB_NOT_EXIST, helper.checkDatabase());

		// Builds a database by hand whose version_info holds 105, which checkDatabase reports as
		// OLD_VERSION.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table version_info (version integer)");
		old.execSQL("insert into version_info values (105)");
		old.close();
		assertEquals(DataBaseHelper.Err.OLD_VERSION, helper.checkDatabase());

		// the old file is replaced by the shipped pieces
		assertEquals(DataBaseHelper.Err.SUCCESS, helper.createDatabase());
		assertEquals(DataBaseHelper.Err.SUCCESS, helper.checkDatabase());
	}

	@Test
	public void aDatabaseFailureShowsItsCodeAndExits() {
		// Calls the failure path directly, without a real database error.
		main.databaseFail(DataBaseHelper.Err.DB_NOT_EXIST);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		// Passing the message as the assertion text shows the actual dialog text if the check
		// fails. The expected text pairs the error description with its code, 10002.
		assertTrue(message, message.contains("Database does not exist.(10002)"));
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}
}
