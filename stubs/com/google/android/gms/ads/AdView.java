// Stand-in for the ad service's banner view (no ad server here): an empty view whose loads AdRequest.answer answers.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	AdSize adSize;
	String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answer(() -> listener, () -> { });
	}

	/** A later answer finds no listener. */
	public void destroy() {
		listener = null;
	}

	/** Nothing runs here. */
	public void pause() {
	}

	/** Nothing runs here. */
	public void resume() {
	}
}
