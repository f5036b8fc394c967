/*
 * One captured frame in the strip: a RelativeLayout wrapping the inflated frame layout, whose
 * image view shows the bitmap and whose delete button sends frameTag to the FrameDeleteCallback.
 * The view owns its bitmap, so setImageBitmap recycles one it replaces, and recycle() releases it
 * together with the child references. drawTo paints the bitmap onto the saved composite, turned a
 * quarter turn when portrait is set.
 */
package com.privivio.app.catooncamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PhotoFrameView extends RelativeLayout {

	private ImageView imageView;
	/**
	 * Package-visible so FrameDeleteClickListener can reach it; recycle() sets it to null.
	 */
	FrameDeleteCallback listener;
	private ImageButton deleteButton;
	
	private Context context;
	long frameTag;
	private View frameView;
	
	private Bitmap bitmap;
	private boolean portrait;

	public PhotoFrameView(Context _context, FrameDeleteCallback _listener, long _frameTag) {
		super(_context);
		
		portrait = false;
		listener = _listener;
		context = _context;
		frameTag = _frameTag;
		
		frameView = View.inflate(context, R.layout.frame_layout, null);
		imageView = (ImageView)frameView.findViewById(R.id.imageView);
		deleteButton = (ImageButton)frameView.findViewById(R.id.frame_delete);
		
		deleteButton.setOnClickListener(new FrameDeleteClickListener(this));
		
		this.addView(frameView);
	}

	public void recycle() {
		
		if (imageView != null)
			imageView.setImageBitmap(null);
		// After recycle() the bitmap is null, so drawTo draws nothing and both size getters return
		// 0.
		imageView = null;
		
		listener = null;
		deleteButton = null;
		
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	/**
	 * x is used as the top coordinate and y as the left, matching SaveClickListener, which passes
	 * its running height as x.
	 */
	public void drawTo(Canvas canvas, int x, int y) {
		
		if (bitmap != null && !bitmap.isRecycled())
			if (portrait) {
				Matrix m = new Matrix();
				// Portrait frames are turned 90 degrees about the origin, which puts them left of
				// it by their height, then moved into place.
				m.postRotate(90);
				// Example: a 640x480 bitmap at x=20, y=20 spans -480..0 horizontally after
				// rotation, so shifting by 20+480 puts its left edge at 20 and its top at 20,
				// giving a box 480 wide and 640 tall.
				m.postTranslate(y + bitmap.getHeight(), x);
				
				canvas.drawBitmap(bitmap, m, new Paint());
			} else {
				canvas.drawBitmap(bitmap, y, x, new Paint());
			}
	}
	
    public int getBitmapHeight() {
    	if (bitmap != null)
    		return bitmap.getHeight();
    	else
    		return 0;
    }
    
    public int getBitmapWidth() {
    	if (bitmap != null)
        	return bitmap.getWidth();
    	else
    		return 0;
    }
    
	public long getFrameTag() {
		return frameTag;
	}

	public boolean getPortrait() {
		return portrait;
	}
	
	public void setImageBitmap(Bitmap _bitmap) {
		// The old bitmap is recycled only when it does not equal the new one, so setting the same
		// bitmap again keeps it alive.
		if (bitmap != null && !bitmap.equals(_bitmap)) {
			bitmap.recycle();
			bitmap = null;
		}
		
		bitmap = _bitmap;
		if (imageView != null)
			imageView.setImageBitmap(bitmap);
	}
	
	public void setPortrait(boolean _portrait) {
		portrait = _portrait;
		
		if (portrait) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			// A portrait frame moves the delete button to the parent's left edge; setting portrait
			// back to false does not restore the button's earlier params.
			deleteButton.setLayoutParams(params);
		}
	}
}
