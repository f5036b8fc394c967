/*
 * Captures one strip frame per click. The camera image is copied into a bitmap the size of the
 * camera layout, touchLayout is painted over it, and the result goes into a new PhotoFrameView
 * inserted before the strip's last child and appended to frameList. Ten frames is the limit: the
 * tenth hides the add button, while earlier ones queue a delayed message that scrolls the strip to
 * its end. Popups are dismissed only after the touch layer has been drawn, and the save button is
 * then enabled.
 */
package com.privivio.app.catooncamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaActionSound;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class CaptureClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	CaptureClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public void onClick(View v) {
		// With ten or more frames the click returns before anything happens, not even the shutter
		// sound.
		if (activity.frameList.size() >= 10) {
			return;
		}
		
		// The shutter sound plays only outside drawing mode.
		if (!activity.drawingMode && activity.shutterSound != null) {
			activity.shutterSound.play(MediaActionSound.SHUTTER_CLICK);
		}

		// The capture time in milliseconds becomes the frame's tag, which its delete button later
		// hands back to the activity as the FrameDeleteCallback.
		PhotoFrameView frame = 
				new PhotoFrameView(
						activity,
						activity,
						System.currentTimeMillis()
		);
		
		Bitmap bitmap = Bitmap.createBitmap(
				activity.cameraLayout.getWidth(),	activity.cameraLayout.getHeight(), Bitmap.Config.ARGB_8888);
		
		// get camera bitmap
		activity.cameraView.captureFrame(bitmap);

		// leave edit mode on stickers before drawing them
		if (activity.stickerList != null) {
			for (int i = 0; i < activity.stickerList.size(); i++) {
				if (activity.stickerList.get(i).isEditing()) {
					activity.stickerList.get(i).setEditing(false);
				}
			}
		}
		
		// get frame bitmap
		Canvas canvas = new Canvas(bitmap);
		// Drawing into the same canvas layers the touch layer on top of the camera pixels already
		// in the bitmap.
		activity.touchLayout.draw(canvas);

		// dismiss popups
		activity.dismissAllPopups();
		
		// set frame bitmap
		frame.setImageBitmap(bitmap);
		// isRotated decides whether SaveClickListener later draws this frame turned by a quarter
		// turn.
		frame.setPortrait(activity.isRotated);
		
		// add frame to layout
		LinearLayout.LayoutParams lparam = 
				new LinearLayout.LayoutParams(
						activity.addFrameButton.getWidth(),
						activity.addFrameButton.getHeight()
		);
		
		// A 10dp margin, for example 20 px at density 2.0.
		int margin = (int)(10.0F * activity.getResources().getDisplayMetrics().density);
		
		lparam.setMargins(margin, margin, margin, margin);
		
		// Inserting at childCount-1 keeps the layout's last child after every frame added.
		activity.frameLayout.addView(
				frame, activity.frameLayout.getChildCount()-1, lparam);
		activity.frameList.add(frame);

		if (activity.frameList.size() == 10) {
			
			activity.addFrameButton.setVisibility(View.GONE);
			
		} else {
		
			// scroll frame scroll view to the end

			activity.mainHandler.sendEmptyMessageDelayed(0, 500);
			
		}
		
		activity.frameSaveButton.setEnabled(true);
	}

}
