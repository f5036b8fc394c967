/*
 * Pinch zoom for the camera view: onScaleBegin records the current zoom as scaleOffset, and each
 * onScale multiplies it by the detector's factor, clamps the result to 1..5 and applies it.
 */
package com.privivio.app.catooncamera;

import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;

class ZoomScaleListener implements OnScaleGestureListener {

	final CatoonCameraActivity activity;
	
	ZoomScaleListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Example: offset 2 with a pinch that doubles the span gives 4; tripling it would give 6,
		// clamped to 5.
		activity.scaleFactor = activity.scaleOffset * detector.getScaleFactor();
		
		if (activity.scaleFactor < 1) {
			activity.scaleFactor = 1;
		} else if (activity.scaleFactor > 5) {
			activity.scaleFactor = 5;
		}
	
		activity.cameraView.setZoom(activity.scaleFactor);
		
		// Returning false makes the detector keep its starting span, so each factor is measured
		// from the start of the gesture rather than from the previous event.
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		activity.scaleOffset = activity.scaleFactor;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

}
