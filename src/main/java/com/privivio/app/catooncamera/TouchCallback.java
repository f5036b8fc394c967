package com.privivio.app.catooncamera;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * What a StickerItem on the touch layer hands back to the activity, each sticker named by its id.
 */
public interface TouchCallback {

	public void removeSticker(long id);

	public void drawPathPreview(Canvas canvas);

	public void handleDrawTouch(MotionEvent motionEvent);

	public void selectSticker(long id);

	public void toggleSpeechInput(long id);
}
