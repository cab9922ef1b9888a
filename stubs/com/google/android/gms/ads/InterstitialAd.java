// Stand-in for the ad service's interstitial ad (no ad server here): loads are answered by AdRequest.answer.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	final Context context;
	String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = false;
		AdRequest.answer(() -> listener, () -> loaded = true);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Whether an ad is loaded and not shown yet. */
	public boolean isLoaded() {
		return loaded;
	}

	/** There is nothing to draw, but the ad counts as shown. */
	public void show() {
		loaded = false;
	}
}
