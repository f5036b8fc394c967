// Stand-in for OpenCV's camera view base: the camera listener and frame interfaces that the app
// and its camera view use. Not OpenCV's code.
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends View {

	public CameraBridgeViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface CvCameraViewListener2 {

		/** The camera started with frames of this size. */
		void onCameraViewStarted(int width, int height);

		/** The camera stopped. */
		void onCameraViewStopped();

		/** One frame; the returned Mat is shown. */
		Mat onCameraFrame(CvCameraViewFrame inputFrame);
	}

	public interface CvCameraViewFrame {

		/** The frame as an RGBA Mat. */
		Mat rgba();
	}
}
