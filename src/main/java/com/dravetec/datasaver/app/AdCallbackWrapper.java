package com.dravetec.datasaver.app;

import com.google.android.gms.ads.AdListener;

final class AdCallbackWrapper extends AdListener {
	
	final com.google.android.gms.ads.g delegate;

	AdCallbackWrapper(com.google.android.gms.ads.g delegate) {
		super();
		this.delegate = delegate;
	}
	
	@Override
	public void a() {
		// Calls b() on the delegate only when its a() returns true.
		if (delegate.a()) {
			delegate.b();
		}
	}
	
	@Override
	public void d() {
		super.d();
	}

}
