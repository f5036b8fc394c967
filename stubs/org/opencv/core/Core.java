// Stand-in for OpenCV's org.opencv.core.Core, in the obfuscated form the app calls: per-byte
// arithmetic on Mats. Not OpenCV's code.
package org.opencv.core;

public class Core {

	/** Bitwise not of every byte. */
	public static void a(Mat src, Mat dst) {
		byte[] s = src.data(), d = new byte[s.length];
		for (int i = 0; i < s.length; i++) {
			d[i] = (byte) ~s[i];
		}
		dst.put(src.j(), src.k(), src.channels(), d);
	}

	/** Saturating sum of two Mats of the same size and channels. */
	public static void a(Mat a, Mat b, Mat dst) {
		byte[] s = a.data(), t = b.data(), d = new byte[s.length];
		for (int i = 0; i < s.length; i++) {
			d[i] = (byte) Math.min(255, (s[i] & 0xFF) + (t[i] & 0xFF));
		}
		dst.put(a.j(), a.k(), a.channels(), d);
	}

	/** Adds the scalar's value i to channel i (0 past the third), saturating at 0 and 255. */
	public static void a(Mat src, b scalar, Mat dst) {
		int ch = src.channels();
		byte[] s = src.data(), d = new byte[s.length];
		for (int i = 0; i < s.length; i++) {
			int c = i % ch;
			long v = (s[i] & 0xFF) + (c < 3 ? Math.round(scalar.val[c]) : 0);
			d[i] = (byte) Math.max(0, Math.min(255, v));
		}
		dst.put(src.j(), src.k(), ch, d);
	}
}
