/*
 * Click handler that sets the activity's colorMode to 0 and marks only the none effect button as
 * activated.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class EffectNoneClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	EffectNoneClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public void onClick(View v) {
		// The same value, 0, is what EffectNone uses; the other effect listeners use 1 to 3.
		activity.colorMode = 0;
		activity.effectNoneButton.setActivated(true);
		activity.effectMonoButton.setActivated(false);
		activity.effectCattonButton.setActivated(false);
		activity.effectOutlineButton.setActivated(false);
	}
}
