/*
 * Runs on CaptureClickListener's delayed message and smoothly scrolls the frame strip down past
 * its content to the end.
 */
package com.privivio.app.catooncamera;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final CatoonCameraActivity activity;
	
	ScrollHandler(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	public void handleMessage(Message paramMessage) {
		if(activity.frameScroll != null) {
			activity.frameScroll.smoothScrollTo(0, activity.frameLayout.getHeight()+activity.addFrameButton.getHeight());
		}
	}
}
