// Stand-in for Google Mobile Ads' AdSize, in the obfuscated form the app calls: a banner size in dp.
// Not Google's code.
package com.google.android.gms.ads;

public class e {

	/** The standard banner, 320 by 50 dp. */
	public static final e a = new e(320, 50);

	/** Width in dp. */
	public final int width;
	/** Height in dp. */
	public final int height;

	private e(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
