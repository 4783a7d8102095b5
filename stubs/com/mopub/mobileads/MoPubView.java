package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the MoPub ad banner, an ad service that is not rebuilt here. It keeps the ad unit
 * id and shows nothing: loadAd() fetches no ad, and destroy() only forgets the unit.
 */
public class MoPubView extends FrameLayout {
	String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
	}

	public void destroy() {
		adUnitId = null;
	}
}
