/*
 * Click handler that sets the activity's colorMode to 1 and marks only the mono effect button as
 * activated.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class EffectMonoClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	EffectMonoClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public void onClick(View v) {
		// All four buttons are set on each click, so exactly one stays activated.
		activity.colorMode = 1;
		
		activity.effectNoneButton.setActivated(false);
		activity.effectMonoButton.setActivated(true);
		activity.effectCattonButton.setActivated(false);
		activity.effectOutlineButton.setActivated(false);
	}
}
