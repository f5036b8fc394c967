/*
 * Delete-button handler that forwards its frame's tag to the frame's callback; once the frame is
 * recycled the callback is null and the click does nothing.
 */
package com.privivio.app.catooncamera;

import android.view.View;
import android.view.View.OnClickListener;

class FrameDeleteClickListener implements OnClickListener {

	final PhotoFrameView frame;
	
	FrameDeleteClickListener(PhotoFrameView _frame) {
		frame = _frame;
	}
	
	@Override
	public void onClick(View v) {
		if (frame.listener != null)
			frame.listener.onFrameDelete(frame.frameTag);
	}
}
