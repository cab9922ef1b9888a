// Stand-in for the ad service's interstitial ad (no ad server here): loads are answered by b_2.answer.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

	final Context context;
	String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public g(Context context) {
		this.context = context;
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Loads an ad. */
	public void a(b_2 request) {
		loaded = false;
		b_2.answer(() -> listener, () -> loaded = true);
	}

	public void a(AdListener listener) {
		this.listener = listener;
	}

	/** Whether an ad is loaded and not shown yet. */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad: there is nothing to draw, but it counts as shown. */
	public void b() {
		loaded = false;
	}
}
