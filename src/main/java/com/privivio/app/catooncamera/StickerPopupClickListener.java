/*
 * Opens the sticker popup below the add-sticker button, first dismissing the text and pen popups
 * if they are showing, so only one of the three is open at a time.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class StickerPopupClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	StickerPopupClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.textPopup != null && activity.textPopup.isShowing()) {
			activity.textPopup.dismiss();
		}

		if(activity.penPopup != null && activity.penPopup.isShowing()) {
			activity.penPopup.dismiss();
		}
		
		// Gravity 0 measures x and y from the top-left; x is the button's left edge plus
		// popupOffsetX and y its bottom edge.
		activity.stickerPopup.showAtLocation(
				activity.cameraLayout,
				0,
				activity.addStickerButton.getLeft()+activity.popupOffsetX,
				activity.addStickerButton.getBottom()
		);

		
	}
}
