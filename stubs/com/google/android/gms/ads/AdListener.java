// Stand-in for the ad service's listener (no ad service here): the app's listeners extend it.
package com.google.android.gms.ads;

public class AdListener {

	/** An ad was loaded. */
	public void a() {
	}

	/** The ad was closed. */
	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
