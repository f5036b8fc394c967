/*
 * Opens the pen popup below the add-draw button, first dismissing the sticker and text popups if
 * they are showing, so only one of the three is open at a time.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class PenPopupClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	PenPopupClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.stickerPopup != null && activity.stickerPopup.isShowing()) {
			activity.stickerPopup.dismiss();
		}

		if(activity.textPopup != null && activity.textPopup.isShowing()) {
			activity.textPopup.dismiss();
		}
		
		// Gravity 0 measures x and y from the top-left; x is the button's left edge plus
		// popupOffsetX and y its bottom edge.
		activity.penPopup.showAtLocation(
				activity.cameraLayout,
				0,
				activity.addDrawButton.getLeft()+activity.popupOffsetX,
				activity.addDrawButton.getBottom()
		);
	}
}
