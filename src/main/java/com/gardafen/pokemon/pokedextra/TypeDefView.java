/*
 * A fixed table of type badges, each paired with a text field that shows a damage multiplier, both
 * indexed by type id 1 to 17. setupView binds the views and labels each badge with its own type,
 * and set then fills the multipliers from a percentage array, coloring them according to
 * Data.Prefs.invertColors.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TypeDefView extends LinearLayout {
	Context context;
	PokemonTypeView[] type;
	TextView[] def;
	
	public TypeDefView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.type_def_view, this);
	}
	public TypeDefView(Context context) {
		super(context);
		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.type_def_view, this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupView();
	}
	
	public void setupView() {
		// Sized 18 so type ids 1 to 17 index directly; slot 0 stays null and the loops skip it.
		type = new PokemonTypeView[18];
		def = new TextView[18];
		
		type[1] = (PokemonTypeView)findViewById(R.id.typeOne);
		type[2] = (PokemonTypeView)findViewById(R.id.typeTwo);
		type[3] = (PokemonTypeView)findViewById(R.id.typeThree);
		type[4] = (PokemonTypeView)findViewById(R.id.typeFour);
		type[5] = (PokemonTypeView)findViewById(R.id.typeFive);
		type[6] = (PokemonTypeView)findViewById(R.id.typeSix);
		type[7] = (PokemonTypeView)findViewById(R.id.typeSeven);
		type[8] = (PokemonTypeView)findViewById(R.id.typeEight);
		type[9] = (PokemonTypeView)findViewById(R.id.typeNine);
		type[10] = (PokemonTypeView)findViewById(R.id.typeTen);
		type[11] = (PokemonTypeView)findViewById(R.id.typeEleven);
		type[12] = (PokemonTypeView)findViewById(R.id.typeTwelve);
		type[13] = (PokemonTypeView)findViewById(R.id.typeThirteen);
		type[14] = (PokemonTypeView)findViewById(R.id.typeFourteen);
		type[15] = (PokemonTypeView)findViewById(R.id.typeFifteen);
		type[16] = (PokemonTypeView)findViewById(R.id.typeSixteen);
		type[17] = (PokemonTypeView)findViewById(R.id.typeSeventeen);

		def[1] = (TextView)findViewById(R.id.defOne);
		def[2] = (TextView)findViewById(R.id.defTwo);
		def[3] = (TextView)findViewById(R.id.defThree);
		def[4] = (TextView)findViewById(R.id.defFour);
		def[5] = (TextView)findViewById(R.id.defFive);
		def[6] = (TextView)findViewById(R.id.defSix);
		def[7] = (TextView)findViewById(R.id.defSeven);
		def[8] = (TextView)findViewById(R.id.defEight);
		def[9] = (TextView)findViewById(R.id.defNine);
		def[10] = (TextView)findViewById(R.id.defTen);
		def[11] = (TextView)findViewById(R.id.defEleven);
		def[12] = (TextView)findViewById(R.id.defTwelve);
		def[13] = (TextView)findViewById(R.id.defThirteen);
		def[14] = (TextView)findViewById(R.id.defFourteen);
		def[15] = (TextView)findViewById(R.id.defFifteen);
		def[16] = (TextView)findViewById(R.id.defSixteen);
		def[17] = (TextView)findViewById(R.id.defSeventeen);
		
		// Each badge is labeled once with its own type id, so later calls to set only change the
		// multiplier text.
		for(int i = 0; i < 18; i++) {
			if(type[i] == null) continue;
			type[i].setSmall(true);
			type[i].set(i);
		}
	}
	
	/**
	 * defense is read at indices 0 to 17 and holds percentages: 0, 25, 50, 200 and 400 get their
	 * own text, and any other value shows a neutral "1". For example, defense[10] equal to 200
	 * shows "2" in dmgTwo, or in dmgHalf when invertColors is on, because inverting swaps the
	 * quarter and four colors and the half and two colors.
	 */
	public void set(int[] defense) {
		Resources res = context.getResources();
		
		for(int i = 0; i < 18; i++) {
			if(def[i] == null) continue;

			switch(defense[i]) {
				case 0:
					def[i].setTextColor(res.getColor(R.color.dmgZero));
					def[i].setText("0");
					break;
				case 25:
					if(!Data.Prefs.invertColors)
						def[i].setTextColor(res.getColor(R.color.dmgQuarter));
					else
						def[i].setTextColor(res.getColor(R.color.dmgFour));

					def[i].setText(Character.toString((char)0x00BC));
					break;
				case 50:
					if(!Data.Prefs.invertColors)
						def[i].setTextColor(res.getColor(R.color.dmgHalf));
					else
						def[i].setTextColor(res.getColor(R.color.dmgTwo));

					/* \u00BC for 1/4, and \u00BD for 1/2. */
					def[i].setText(Character.toString((char)0x00BD));
					break;
				case 200:
					if(!Data.Prefs.invertColors)
						def[i].setTextColor(res.getColor(R.color.dmgTwo));
					else
						def[i].setTextColor(res.getColor(R.color.dmgHalf));
					
					def[i].setText("2");
					break;
				case 400:
					if(!Data.Prefs.invertColors)
						def[i].setTextColor(res.getColor(R.color.dmgFour));
					else
						def[i].setTextColor(res.getColor(R.color.dmgQuarter));
					
					def[i].setText("4");
					break;
				default:
					def[i].setTextColor(res.getColor(R.color.dmgNormal));
					def[i].setText("1");
					break;	
			}
		}	
	}
}
