// Stand-in for OpenCV's org.opencv.core.Size, in the obfuscated form the app calls: a width and a
// height. Not OpenCV's code.
package org.opencv.core;

public class c {

	public final double width;
	public final double height;

	public c(double width, double height) {
		this.width = width;
		this.height = height;
	}
}
