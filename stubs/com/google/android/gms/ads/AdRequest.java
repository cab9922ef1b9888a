// Stand-in for the ad service's request (no ad server here). It also answers the loads of InterstitialAd and AdView.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class AdRequest {

	/** The emulator's test-device id. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	/** No-fill: the server has no ad for the request. */
	static final int ERROR_CODE_NO_FILL = 3;

	/** Off: every load fails with no-fill, as a server with nothing to serve answers. Only a test's own call sets it. */
	public static boolean filled = false;

	final List<String> testDevices;

	AdRequest(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	/** Posts the answer to the main looper, so it comes after the load call has returned. */
	static void answer(Supplier<AdListener> listener, Runnable onFilled) {
		new Handler(Looper.getMainLooper()).post(() -> {
			AdListener current = listener.get();
			if (filled) {
				onFilled.run();
				if (current != null) current.onAdLoaded();
			} else if (current != null) {
				current.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	public static class Builder {

		private final List<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(testDevices));
		}
	}
}
