/*
 * Stitches every frame in the strip into one vertical JPEG and then empties the strip. A first
 * pass sizes the canvas, and a second draws each frame at a running height, then removes and
 * recycles it. The file is saved under photoDirectory with the current time in its name, added to
 * the media store and opened with an ACTION_VIEW intent. With no frames, only the popups are
 * dismissed.
 */
package com.privivio.app.catooncamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class SaveClickListener implements OnClickListener {

	final CatoonCameraActivity activity;
	
	SaveClickListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	@Override
	public void onClick(View v) {
		String path = activity.photoDirectory + "/catoon_" + Long.toString(System.currentTimeMillis()) + ".jpg";

		if (activity.frameList != null && activity.frameList.size() > 0) {
			
			int pad = (int)(10.0F * activity.getResources().getDisplayMetrics().density);
			// The first frame's dimensions are used for every frame, in both passes.
			int bitmapWidth = activity.frameList.get(0).getBitmapWidth();
			int bitmapHeight = activity.frameList.get(0).getBitmapHeight();

			
			int chartHeight = pad;
			int chartWidth = 0;
			
			for (int i = 0; i < activity.frameList.size(); i++) {
				
				if (activity.frameList.get(i).getPortrait()) {
					
					// A portrait frame is drawn rotated, so its sides swap: it adds the bitmap
					// width to the height and needs the bitmap height plus padding on both sides
					// across.
					chartHeight += bitmapWidth + pad;
					if (chartWidth<bitmapHeight + pad*2)
						chartWidth = bitmapHeight + pad*2;
					
				} else {
					
					// Example: pad 20 and two landscape 640x480 frames give a height of 20 +
					// 2*(480+20) = 1020 and a width of 640 + 40 = 680.
					chartHeight += bitmapHeight + pad;
					if (chartWidth<bitmapWidth + pad*2)
						chartWidth = bitmapWidth + pad*2;
				}
			}
			
			
			Bitmap bitmap = 
					Bitmap.createBitmap(
							chartWidth,
							chartHeight,
					Bitmap.Config.ARGB_8888
			);
			
			Canvas canvas = new Canvas(bitmap);
			
			// Reset to the same starting pad as the sizing pass so the drawing offsets line up
			// with the computed height.
			chartHeight = pad;
			
			for (int i = 0; i < activity.frameList.size(); i++) {
				
				PhotoFrameView photoFrameView = activity.frameList.get(i);
				// The running height goes in as x, which drawTo uses as the top, and pad as y, the
				// left margin.
				photoFrameView.drawTo(canvas, chartHeight, pad);
				
				if (photoFrameView.getPortrait()) {
					chartHeight += bitmapWidth + pad;
				} else {
					chartHeight += bitmapHeight + pad;
				}
				
				activity.frameLayout.removeView(photoFrameView);
				// Each frame's bitmap is freed once drawn; frameList is only cleared after the
				// loop, so the indices stay valid.
				activity.frameList.get(i).recycle();
			}
			
			activity.saveBitmapToFile(bitmap, path, Bitmap.CompressFormat.JPEG);
			
			activity.frameList.clear();
			activity.frameSaveButton.setEnabled(false);
			activity.addFrameButton.setVisibility(View.VISIBLE);
			
			// Recycled only after saveBitmapToFile has written it.
			bitmap.recycle();
			
			bitmap = null;
			
			Uri uri = activity.insertImageIntoMediaStore(path);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "image/jpeg");
			activity.startActivity(intent);
			
		}
		
		activity.dismissAllPopups();
		return;  
		
	}
}
