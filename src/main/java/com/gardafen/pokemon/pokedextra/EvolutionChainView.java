/*
 * Draws up to three stages of a chain. onFinishInflate collects the sprites, labels and names. set
 * fills them from the first link and, when present, the second, and a tap on a sprite opens the
 * detail page of that stage's species. set expects a loaded chain with at least one link, because
 * it reads link 0 unconditionally.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EvolutionChainView extends LinearLayout implements View.OnClickListener{
	
	ImageView sprite[];
	LinearLayout block[];
	TextView label[];
	TextView name[];
	EvolutionChain chain;
	Context context;
	
	/**
	 * Species whose page is showing this view; tapping its own sprite does nothing.
	 */
	int pokemonId;
	
	public EvolutionChainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.evolution_chain_view, this);
	}
	
	public EvolutionChainView(Context context) {
		super(context);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.evolution_chain_view, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setupView();
	}
	
	void setupView(){
		
		sprite= new ImageView[3];
		sprite[0]=(ImageView)findViewById(R.id.spriteOne);
		sprite[1]=(ImageView)findViewById(R.id.spriteTwo);
		sprite[2]=(ImageView)findViewById(R.id.spriteThree);
		
		label= new TextView[2];
		label[0]=(TextView)findViewById(R.id.labelOne);
		label[1]=(TextView)findViewById(R.id.labelTwo);
		
		name= new TextView[3];
		name[0]=(TextView)findViewById(R.id.nameOne);
		name[1]=(TextView)findViewById(R.id.nameTwo);
		name[2]=(TextView)findViewById(R.id.nameThree);
		
		// only the third block is ever hidden, so only it is looked up
		block= new LinearLayout[3];
		block[2]=(LinearLayout)findViewById(R.id.blockThree);
		
		for (int i = 0; i<3; i++)
			
			sprite[i].setOnClickListener(this);
		
		
	}
	
	void set(EvolutionChain chain, int pokemonId){
		this.chain=chain;
		this.pokemonId=pokemonId;
		
		// Everything is made visible first, so a view that earlier showed a one-link chain shows
		// its third stage again when a longer chain is set.
		for (int i = 0; i<sprite.length; i++)
			sprite[i].setVisibility(View.VISIBLE);
		for (int i = 0; i<label.length; i++)
			label[i].setVisibility(View.VISIBLE);
		for (int i = 0; i<name.length; i++)
			name[i].setVisibility(View.VISIBLE);
		
		block[2].setVisibility(View.VISIBLE);
		
		// Stages one and two come from link 0's from and to, and stage three is link 1's to. The
		// chain is drawn as a straight line, and links after the second are not shown.
		sprite[0].setImageResource(Data.getPokemon(chain.links.get(0).from).resId);
		label[0].setText(chain.links.get(0).triggerText);
		name[0].setText(chain.links.get(0).fromName);
		
		sprite[1].setImageResource(Data.getPokemon(chain.links.get(0).to).resId);
		name[1].setText(chain.links.get(0).toName);
		
		if (chain.links.size()<2){
			sprite[2].setVisibility(View.GONE);
			label[1].setVisibility(View.GONE);
			name[2].setVisibility(View.GONE);
			block[2].setVisibility(View.GONE);
		}
		else{
			sprite[2].setImageResource(Data.getPokemon(chain.links.get(1).to).resId);
			label[1].setText(chain.links.get(1).triggerText);
			name[2].setText(chain.links.get(1).toName);
			
		}
		
	}

	@Override
	public void onClick(View v) {
		
		 int id = -1;
		 
		    // spriteThree can only be tapped when link 1 exists, because set hides it otherwise.
		    switch(v.getId()){
		    case R.id.spriteOne:
		    	id = chain.links.get(0).from;
		    	break;
		    case R.id.spriteTwo :
		    	id = chain.links.get(0).to;
		    	break;
		    case R.id.spriteThree :
		    	id = chain.links.get(1).to;
		    	break;
		    }
		    
		    if (id != pokemonId)
		    	global.gotoPokeDetail(new String[]{"pokemon_id"}, new int[]{id});
	}

}
