/*
 * Click handler that swaps the activity's camera view between the front camera and index -1,
 * stopping the camera before the index changes and starting it again afterwards.
 */
package com.privivio.app.catooncamera;

import android.hardware.Camera;
import android.view.View;
import android.view.View.OnClickListener;

class CameraSwitchClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	CameraSwitchClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public void onClick(View v) {
		// With no camera view the click does nothing.
		if(activity.cameraView != null) {
			activity.cameraView.stopCamera();

			// CAMERA_FACING_FRONT is 1, so the front camera goes to -1 and any index of zero or
			// below goes to front.
			if(activity.cameraView.getCameraIndex() > 0) {
				activity.cameraView.setCameraIndex(-1);
			} else {
				activity.cameraView.setCameraIndex(Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
			
			activity.cameraView.startCamera();
		}
	}
}
