/*
 * A row that inflates move_overview into itself and shows one move's level, name, type, category
 * icon, power, accuracy and pp, plus an optional learn-method title. setupView must run before set
 * or showTitle, since it looks up the child views those methods write to. It also hides the title
 * until showTitle asks for it.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoveOverview extends LinearLayout {
	
	TextView level_;
	TextView name_;
	PokemonTypeView type_;
	ImageView category_;
	TextView power_;
	TextView accuracy_;
	TextView pp_;
	TextView title;
	
	Context context;
	Move move;

	boolean isSetup = false;
	
	public MoveOverview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.move_overview, this);
	}
	
	public MoveOverview(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.move_overview, this);
	}
	
	public void setupView() {
		setupView(true);
	}
	
	/**
	 * With setParams true the row takes full width and wraps its height; false leaves the params
	 * to the parent.
	 */
	public void setupView(boolean setParams) {
		if(setParams)
			this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		level_ = (TextView)findViewById(R.id.txtLevel);
		name_ = (TextView)findViewById(R.id.txtName);
		type_ = (PokemonTypeView)findViewById(R.id.txtType);
		category_ = (ImageView)findViewById(R.id.imgCategory);
		
		power_ = (TextView)findViewById(R.id.powerText);
		accuracy_ = (TextView)findViewById(R.id.accuracyText);
		pp_ = (TextView)findViewById(R.id.ppText);
		
		type_.label.setTextAppearance(context, R.style.SmallFont);
		
		title = (TextView)findViewById(R.id.title);
		
		title.setVisibility(View.GONE);
		
		isSetup = true;
	}
	
	public void set(Move move) {
		this.move = move;
		// move.method indexes Data.moveMethodNames, so it must lie within that array.
		title.setText(Data.moveMethodNames[move.method]);
		// Only level-up moves show a level. Other methods hide it and give the name a weight of 8
		// to fill the space; a level-up move puts back the level and the layout's weight of 7,
		// since rows are recycled.
		if(move.method == Move.LEVEL) {
			level_.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams p = name_.getLayoutParams();
			name_.setLayoutParams(new LinearLayout.LayoutParams(p.width, p.height, 7));
			level_.setText(Integer.toString(move.level));
		} else {
			level_.setVisibility(View.GONE);
			ViewGroup.LayoutParams p = name_.getLayoutParams();
			name_.setLayoutParams(new LinearLayout.LayoutParams(p.width, p.height, 8));
		}
		name_.setText(move.name);
		type_.set(move.type);
		// move.category indexes Move.categoryResIds, so it must lie within that array.
		category_.setImageResource(Move.categoryResIds[move.category]);
		// Power of 1 or less and pp of 0 or less show "--". Accuracy shows a number down to 0 and
		// shows "--" only when negative.
		if(move.power > 1) power_.setText(Integer.toString(move.power));
		else power_.setText("--");
		
		if(move.accuracy >= 0) accuracy_.setText(Integer.toString(move.accuracy));
		else accuracy_.setText("--");
		
		if(move.pp > 0) pp_.setText(Integer.toString(move.pp));
		else pp_.setText("--");
		
	}

	/**
	 * The pokemon detail adapter calls this to label the first row of each learn method.
	 */
	public void showTitle(boolean show) {
		if(show) title.setVisibility(View.VISIBLE);
		else title.setVisibility(View.GONE);
	}
}
