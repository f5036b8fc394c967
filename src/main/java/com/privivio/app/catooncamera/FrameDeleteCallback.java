/*
 * Lets a PhotoFrameView report a press of its delete button, passing the frame's tag.
 */
package com.privivio.app.catooncamera;

public interface FrameDeleteCallback {

	public void onFrameDelete(long frameTag);
}
