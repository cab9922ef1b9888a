// Stand-in for the ad service's banner view (no ad server here): an empty view whose loads b_2.answer answers.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class f extends View {

	e_2 adSize;
	String adUnitId;
	private AdListener listener;

	public f(Context context) {
		super(context);
	}

	public void setAdSize(e_2 adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a(b_2 request) {
		b_2.answer(() -> listener, () -> { });
	}

	/** Destroys the view: a later answer finds no listener. */
	public void a() {
		listener = null;
	}

	/** Pauses; nothing runs here. */
	public void b() {
	}

	/** Resumes; nothing runs here. */
	public void c() {
	}
}
