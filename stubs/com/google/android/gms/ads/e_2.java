// Stand-in for the ad service's ad sizes (no ad server here), in dp.
package com.google.android.gms.ads;

public class e_2 {

	/** The popup's large ad. */
	public static final e_2 e = new e_2(300, 250);
	/** The banner. */
	public static final e_2 g = new e_2(320, 50);

	final int width;
	final int height;

	e_2(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
