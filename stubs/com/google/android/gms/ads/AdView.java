// Stand-in for Google's Mobile Ads SDK (com.google.android.gms.ads) that loads nothing.
// Only the members this project calls: an empty view inflated from layouts.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing, unlike the SDK, which requests and shows an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
