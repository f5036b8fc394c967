/*
 * Opens the text popup below the add-text button, first dismissing the sticker and pen popups if
 * they are showing, so only one of the three is open at a time.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class TextPopupClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	TextPopupClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.stickerPopup != null && activity.stickerPopup.isShowing()) {
			activity.stickerPopup.dismiss();
		}
		
		if(activity.penPopup != null && activity.penPopup.isShowing()) {
			activity.penPopup.dismiss();
		}
		
		// Gravity 0 measures x and y from the top-left; x is the button's left edge plus
		// popupOffsetX and y its bottom edge.
		activity.textPopup.showAtLocation(
				activity.cameraLayout,
				0,
				activity.addTextButton.getLeft()+activity.popupOffsetX,
				activity.addTextButton.getBottom()
		);
	}
}
