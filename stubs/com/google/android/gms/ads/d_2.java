// Stand-in for Google Mobile Ads' AdRequest.Builder, in the obfuscated form the app calls. Not
// Google's code.
package com.google.android.gms.ads;

public class d_2 {

	public d_2() {
	}

	/** Builds the request. */
	public b_2 a() {
		return new b_2();
	}
}
