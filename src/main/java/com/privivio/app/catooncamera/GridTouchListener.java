package com.privivio.app.catooncamera;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Tap detection for the sticker grid. frameSlot and textSlot hold the touch point, and stickerSlot
 * holds the pressed cell or -1. A tap counts only if down and up hit the same cell.
 */
class GridTouchListener implements OnTouchListener {

	final CatoonCameraActivity activity;
	
	GridTouchListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int position;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			
			activity.frameSlot = (int)event.getX();
			activity.textSlot = (int)event.getY();
			position = activity.stickerGrid.pointToPosition(activity.frameSlot, activity.textSlot);
			
			if (position >= 0) {
				activity.stickerSlot = position;
			} else {
				activity.stickerSlot = -1;
			}

			break;
		case MotionEvent.ACTION_MOVE :
			
			int posX = (int)event.getX();
			int posY = (int)event.getY();
			
			// a move of more than 5dp cancels the tap
			if (Math.abs(activity.frameSlot - posX) > 5 * activity.getResources().getDisplayMetrics().density ||
				Math.abs(activity.textSlot - posY) > 5 * activity.getResources().getDisplayMetrics().density) {
				activity.stickerSlot = -1;
			}
			
			break;
			
		case MotionEvent.ACTION_UP :
			
			activity.frameSlot = (int)event.getX();
			activity.textSlot = (int)event.getY();
			position = activity.stickerGrid.pointToPosition(activity.frameSlot, activity.textSlot);
			
			if (position >= 0) {
				// Requires the same cell as on down, not cancelled by a move.
				if (activity.stickerSlot == position) {
					v.playSoundEffect( SoundEffectConstants.CLICK );
					activity.addStickerOrText(position);
					
					activity.stickerSlot = -1;
					// Only a completed tap is consumed. Returning false elsewhere leaves the
					// events to the grid.
					return true;
				} 
			}
			
			activity.stickerSlot = -1;
			
			break;
			
		default :

			// Cancel and other actions drop any pending tap.
			activity.stickerSlot = -1;
			break;

		}

		return false;
	}
}
