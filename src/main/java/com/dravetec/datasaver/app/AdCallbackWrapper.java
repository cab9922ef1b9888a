/*
 * Listens to the interstitial ad it wraps and displays that ad as soon as loading finishes.
 * Closing the ad only runs the base listener's default handling.
 */
package com.dravetec.datasaver.app;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class AdCallbackWrapper extends AdListener {
	
	final InterstitialAd delegate;

	AdCallbackWrapper(InterstitialAd delegate) {
		super();
		this.delegate = delegate;
	}
	
	@Override
	public void onAdLoaded() {
		// Shows the delegate only when it is loaded.
		if (delegate.isLoaded()) {
			delegate.show();
		}
	}
	
	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}

}
