// Stand-in for OpenCV's camera listener (CvCameraViewListener2), in the obfuscated form the app
// implements. Not OpenCV's code.
package org.opencv.android;

import org.opencv.core.Mat;

public interface e {

	/** The camera started with frames of this size. */
	void a(int width, int height);

	/** The camera stopped. */
	void a();

	/** One frame; the returned Mat is shown. */
	Mat a(c frame);
}
