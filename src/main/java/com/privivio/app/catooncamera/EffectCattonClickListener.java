/*
 * Click handler that sets the activity's colorMode to 2 and marks only the Catton effect button as
 * activated.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class EffectCattonClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	EffectCattonClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Across the four effect listeners, 0 is none, 1 mono, 2 Catton and 3 outline.
		activity.colorMode = 2;
		
		activity.effectNoneButton.setActivated(false);
		activity.effectMonoButton.setActivated(false);
		activity.effectCattonButton.setActivated(true);
		activity.effectOutlineButton.setActivated(false);
	}
}
