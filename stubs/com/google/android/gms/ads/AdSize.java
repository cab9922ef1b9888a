// Stand-in for the ad service's ad sizes (no ad server here), in dp.
package com.google.android.gms.ads;

public class AdSize {

	/** The popup's large ad. */
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	/** The banner: as wide as the screen (-1), as high as suits it (-2). */
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
