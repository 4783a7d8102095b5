/*
 * Scrollable stats page. The constructor inflates pokemon_stats_layout, and onFinishInflate binds
 * the child views. set fills dex numbers, types, type defenses, flavor text and six base stats,
 * each shown with a level-100 range. Tapping the flavor label reads the name, genus and flavor
 * aloud through a TextToSpeech engine created on first use. onInit configures the engine and
 * starts the first reading; later taps switch between stopping and speaking again.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.Locale;

public class PokemonStatLayout extends ScrollView implements View.OnClickListener, TextToSpeech.OnInitListener {
	Context context;
	Pokemon pokemon;
	LabelView[] stats_;
	TypeDefView type_;
	LabelView national_, local_, flavor_;
	PokemonTypeView typeOne_, typeTwo_;
	TextToSpeech tts;
	ImageView sprite_;
	
	public PokemonStatLayout(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pokemon_stats_layout, this);
	}
	
	public PokemonStatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pokemon_stats_layout, this);
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupView();
	}
	
	void setupView () {
		national_ = (LabelView)findViewById(R.id.pokeDetailNationalDex);
		local_ = (LabelView)findViewById(R.id.pokeDetailLocalDex);
		sprite_ = (ImageView)findViewById(R.id.pokeDetailSpriteView);
		typeOne_ = (PokemonTypeView)findViewById(R.id.pokeDetailTypeOne);
		typeTwo_ = (PokemonTypeView)findViewById(R.id.pokeDetailTypeTwo);
		// Seven slots with index 0 unused, so indices 1 to 6 line up with the pokemon.stats
		// positions read in set.
		stats_ = new LabelView[7];
		stats_[1] = (LabelView)findViewById(R.id.pokeDetailStatHP);
		stats_[2] = (LabelView)findViewById(R.id.pokeDetailStatAttack);
		stats_[3] = (LabelView)findViewById(R.id.pokeDetailStatDefense);
		stats_[4] = (LabelView)findViewById(R.id.pokeDetailStatSpAtk);
		stats_[5] = (LabelView)findViewById(R.id.pokeDetailStatSpDef);
		stats_[6] = (LabelView)findViewById(R.id.pokeDetailStatSpeed);
		type_ = (TypeDefView)findViewById(R.id.pokeMovesTypeDef);
		flavor_ = (LabelView)findViewById(R.id.pokeDetailFlavor);
		flavor_.setOnClickListener(this);
		flavor_.setSmall(true);
		flavor_.setGravityLeft(true);
		flavor_.setLines(3);
	}
	
	void set(Pokemon pokemon) {
		this.pokemon = pokemon;
		sprite_.setImageResource(pokemon.resId);
		national_.set("National Id", pokemon.nationalId);
		// Only the first local dex entry is shown; with none, the label reads "Local" and "-".
		if(pokemon.localIds.size() > 0) {
			Pokemon.LocalDex dex = pokemon.localIds.get(0);
			local_.set(dex.name, dex.id);
		}
		else
			local_.set("Local", "-");
			// This runs after either branch of the local-dex check, despite its indentation.
			flavor_.set(pokemon.genus + " Pokemon", pokemon.flavor);
		type_.set(pokemon.defenses);
		typeOne_.setVisibility(View.VISIBLE);
		// Visibility is reset to VISIBLE first because the same views are reused across set calls;
		// a type id of 0 or less then collapses the badge with GONE.
		if(pokemon.type[0] <= 0)
			typeOne_.setVisibility(View.GONE);
		else
			typeOne_.set(pokemon.type[0]);
		typeTwo_.setVisibility(View.VISIBLE);
		if(pokemon.type[1] <= 0)
			typeTwo_.setVisibility(View.GONE);
		else
			typeTwo_.set(pokemon.type[1]);
		stats_[1].setLabel("HP");
		stats_[2].setLabel("Atk");
		stats_[3].setLabel("Def");
		stats_[4].setLabel("SAtk");
		stats_[5].setLabel("SDef");
		stats_[6].setLabel("Spd");
		
		// Each subtext is the stat's range at level 100, and HP uses its own pair of formulas.
		for(int x = 1; x < stats_.length; x++) {
			stats_[x].setText(pokemon.stats[x]);
			if(x == Pokemon.STAT_HP)
				stats_[x].setSubtext("(" + getHpMin(pokemon.stats[x], 100) + " - " + getHpMax(pokemon.stats[x], 100) + ")");
			else
				stats_[x].setSubtext("(" + getStatMin(pokemon.stats[x], 100) + " - " + getStatMax(pokemon.stats[x], 100) + ")");
		}
	}
	
	/**
	 * Computes floor(floor(2*stat*level/100 + 5) * 0.9); base 100 at level 100 gives 205, then
	 * 184.
	 */
	int getStatMin(int stat, int level) {
		double base = (2*stat);
		base *= level;
		base *= 0.01;
		base += 5;
		base = Math.floor(base);
		base *= 0.9;
		base = Math.floor(base);
		return (int)base;
	}
	
	/**
	 * Adds 94 before scaling and multiplies by 1.1; base 100 at level 100 gives 299, then 328.
	 */
	int getStatMax(int stat, int level) {
		double base = (2*stat)+94;
		base *= level;
		base *= 0.01;
		base += 5;
		base = Math.floor(base);
		base *= 1.1;
		base = Math.floor(base);
		return (int)base;
	}
	
	/**
	 * Computes floor((2*stat + 100)*level/100 + 10); base 100 at level 100 gives 310.
	 */
	int getHpMin(int stat, int level) {
		double base = (2*stat)+100;
		base *= level;
		base *= 0.01;
		base += 10;
		base = Math.floor(base);
		return (int)base;
	}

	/**
	 * Same as getHpMin but adds 194; base 100 at level 100 gives 404.
	 */
	int getHpMax(int stat, int level) {
		double base = (2*stat)+194;
		base *= level;
		base *= 0.01;
		base += 10;
		base = Math.floor(base);
		return (int)base;
	}
	
	/* 
	 * Reads the flavor text aloud; stops it when it is already speaking.
	 * The engine is created on the first call and starts speaking once initialized.
	 */
	public void clickFlavor() {
		if(tts == null)
			tts = new TextToSpeech(context, this);
		else if( tts.isSpeaking() )
			tts.stop();
		else
			speak();
	}
	
	public void speak() {
		// QUEUE_ADD appends each utterance, so name, genus and flavor play in that order after
		// anything already queued.
		tts.speak(Data.getPronounciation(pokemon.name + " . "), TextToSpeech.QUEUE_ADD, null);
		tts.speak(Data.getPronounciation(pokemon.genus + " Pokemon . "), TextToSpeech.QUEUE_ADD, null);
		tts.speak(Data.getPronounciation(pokemon.flavor), TextToSpeech.QUEUE_ADD, null);
	}
	
	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.pokeDetailFlavor )
			clickFlavor();
	}

	@Override
	public void onInit(int status) {
		// On failure the engine is released and cleared, so the next tap tries to create a new
		// one.
		if(status == TextToSpeech.ERROR) {
			tts.shutdown();
			tts = null;
			return;
		}
		tts.setLanguage(Locale.US);
		tts.setPitch(0.85f);
		tts.setSpeechRate(1.2f);
		speak();
	}
	
}
