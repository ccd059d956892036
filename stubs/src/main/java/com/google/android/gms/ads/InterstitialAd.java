package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for a full-screen ad: there is no ad network here, so no ad ever loads and none shows.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Never reached, as no ad loads.
	 */
	public void show() {
	}
}
