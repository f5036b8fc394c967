// Stand-in for Google Mobile Ads' AdSize: a banner size in dp. Not Google's code.
package com.google.android.gms.ads;

public class AdSize {

	/** The standard banner, 320 by 50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	/** Width in dp. */
	public final int width;
	/** Height in dp. */
	public final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
