package com.privatro.contactstosim;

import android.view.View;

/**
 * Does nothing while the activity has no ad view.
 */
class AdListener extends com.google.android.gms.ads.AdListener {
	final contactstosim activity;
	AdListener(contactstosim act){
		super();
		activity = act;
	}
	
	// shows the ad view once the ad is ready
	@Override
	public void onAdLoaded(){
		if (activity.adView != null) {
			activity.adView.setVisibility(View.VISIBLE);	
		}
	}
}
