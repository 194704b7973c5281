/*
 * Stand-in for the ad service's banner view: no ad is requested or served. It shows a plain
 * placeholder bar of the requested size, so that the main screen's layout is as it would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void setAdUnitId(String adUnitId) {
		// no ad unit is served here
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (adSize.getHeight() * density)));
	}

	public void loadAd(AdRequest request) {
		setText("Advertisement");
	}
}
