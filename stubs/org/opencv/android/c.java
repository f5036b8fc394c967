// Stand-in for OpenCV's camera frame (CvCameraViewFrame), in the obfuscated form the app calls.
// Not OpenCV's code.
package org.opencv.android;

import org.opencv.core.Mat;

public interface c {

	/** The frame as an RGBA Mat. */
	Mat a();
}
