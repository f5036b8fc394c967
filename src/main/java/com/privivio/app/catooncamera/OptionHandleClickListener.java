/*
 * Click handler that shows or hides the activity's option panel by calling toggleOptionPanel(); it
 * holds no state besides the activity.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class OptionHandleClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	OptionHandleClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleOptionPanel();
	}
}
