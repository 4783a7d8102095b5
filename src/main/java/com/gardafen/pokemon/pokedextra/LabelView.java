/*
 * Compound view holding a label, a value text and an optional subtext, built from
 * R.layout.label_view once the view finishes inflating from XML. The setters write into those
 * three TextViews, so none of them may be called before onFinishInflate.
 */
package com.gardafen.pokemon.pokedextra;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LabelView extends LinearLayout {
	Context context;
	TextView label;
	TextView text;
	TextView subtext;
	
	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		((Activity) getContext()).getLayoutInflater().inflate(R.layout.label_view, this);
		setupView();
	}
	
	public void setupView() {
	    label = (TextView) findViewById(R.id.label);
	    text = (TextView) findViewById(R.id.text);
	    subtext = (TextView) findViewById(R.id.subtext);
	    // The subtext starts empty and hidden until setSubtext gives it text.
	    subtext.setText("");
	    subtext.setVisibility(GONE);
    }
	
	public void setSubtext(String txt) {
		subtext.setText(txt);
		// An empty string hides the subtext so it takes no space; any other text shows it.
		if (txt.length() < 1) {
			subtext.setVisibility(GONE);
		} else {
			subtext.setVisibility(VISIBLE);
		}
	}
	
	public void setLabel(String txt) {
		label.setText(txt);
	}
	
	public void setText(String txt) {
		text.setText(txt);
	}
	
	public void setText(int value) {
		text.setText(Integer.toString(value));
	}
	
	public void set(String label, String text) {
		setLabel(label);
		setText(text);
	}

	public void set(String label, int text) {
		setLabel(label);
		setText(Integer.toString(text));
	}
	
	public void setSmall(boolean small) {
		if (small) {
			text.setTextAppearance(context, R.style.MediumSmallFont);
		} else {
			text.setTextAppearance(context, R.style.MediumFont);
		}
	}
	
	public void setGravityLeft(boolean left) {
		if (left) {
			text.setGravity(Gravity.LEFT);
		} else {
			text.setGravity(Gravity.CENTER);
		}
	}
	
	public void setLines(int lines) {
		// A count of zero or less leaves the current line setting unchanged.
		if (lines > 0) {
			text.setLines(lines);
		}
	}
}
