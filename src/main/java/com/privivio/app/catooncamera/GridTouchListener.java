package com.privivio.app.catooncamera;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Tap detection for the sticker grid. gridTouchX and gridTouchY hold the touch point, and
 * pressedStickerPosition holds the pressed cell or -1. A tap counts only if down and up hit the
 * same cell.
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
			
			activity.gridTouchX = (int)event.getX();
			activity.gridTouchY = (int)event.getY();
			position = activity.stickerGrid.pointToPosition(activity.gridTouchX, activity.gridTouchY);
			
			if (position >= 0) {
				activity.pressedStickerPosition = position;
			} else {
				activity.pressedStickerPosition = -1;
			}

			break;
		case MotionEvent.ACTION_MOVE :
			
			int posX = (int)event.getX();
			int posY = (int)event.getY();
			
			// a move of more than 5dp cancels the tap
			if (Math.abs(activity.gridTouchX - posX) > 5 * activity.getResources().getDisplayMetrics().density ||
				Math.abs(activity.gridTouchY - posY) > 5 * activity.getResources().getDisplayMetrics().density) {
				activity.pressedStickerPosition = -1;
			}
			
			break;
			
		case MotionEvent.ACTION_UP :
			
			activity.gridTouchX = (int)event.getX();
			activity.gridTouchY = (int)event.getY();
			position = activity.stickerGrid.pointToPosition(activity.gridTouchX, activity.gridTouchY);
			
			if (position >= 0) {
				// Requires the same cell as on down, not cancelled by a move.
				if (activity.pressedStickerPosition == position) {
					v.playSoundEffect( SoundEffectConstants.CLICK );
					activity.addStickerOrText(position);
					
					activity.pressedStickerPosition = -1;
					// Only a completed tap is consumed. Returning false elsewhere leaves the
					// events to the grid.
					return true;
				} 
			}
			
			activity.pressedStickerPosition = -1;
			
			break;
			
		default :

			// Cancel and other actions drop any pending tap.
			activity.pressedStickerPosition = -1;
			break;

		}

		return false;
	}
}
