/*
 * Click handler that sets the activity's colorMode to 3 and marks only the outline effect button
 * as activated.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class EffectOutlineClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	EffectOutlineClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}

	@Override
	public void onClick(View v) {
		// All four buttons are set on each click, so exactly one stays activated.
		activity.colorMode = 3;
		
		activity.effectNoneButton.setActivated(false);
		activity.effectMonoButton.setActivated(false);
		activity.effectCattonButton.setActivated(false);
		activity.effectOutlineButton.setActivated(true);
	}
}
