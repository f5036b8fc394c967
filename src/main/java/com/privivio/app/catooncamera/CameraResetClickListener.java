/*
 * Click handler that closes the activity's popups through dismissAllPopups(); it keeps no state of
 * its own.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class CameraResetClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	CameraResetClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissAllPopups();
	}
}
