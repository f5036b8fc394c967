// Stand-in for OpenCV's org.opencv.core.Scalar, in the obfuscated form the app calls: one value per
// channel. Not OpenCV's code.
package org.opencv.core;

public class b {

	/** The values for channels 0, 1 and 2. */
	public final double[] val;

	public b(double v0, double v1, double v2) {
		val = new double[] {v0, v1, v2};
	}
}
