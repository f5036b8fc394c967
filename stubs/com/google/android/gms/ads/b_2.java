// Stand-in for Google Mobile Ads' AdRequest, in the obfuscated form the app calls: it carries
// nothing. Not Google's code.
package com.google.android.gms.ads;

public class b_2 {
}
