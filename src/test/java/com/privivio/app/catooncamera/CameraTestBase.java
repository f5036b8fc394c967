package com.privivio.app.catooncamera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the activity in landscape and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class CameraTestBase {

	ActivityController<CatoonCameraActivity> controller;
	CatoonCameraActivity activity;

	@Before
	public void start() {
		// Robolectric skips the activity's System.loadLibrary, so the host loads OpenCV's library.
		nu.pattern.OpenCV.loadLocally();
		controller = Robolectric.buildActivity(CatoonCameraActivity.class).setup();
		activity = controller.get();
		idle(100);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** One finger on the touch layer, at layer coordinates; raw x is on the screen. */
	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x + activity.popupOffsetX, y, 0);
		event.setLocation(x, y);
		activity.touchLayout.dispatchTouchEvent(event);
		idle(20);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap on the preview freezes it for drawing. */
	void enterDrawingMode() {
		tap(290, 200);
	}

	/** A view of the option bar, found by id. */
	View option(int id) {
		return activity.effectNoneButton.getRootView().findViewById(id);
	}

	/** What the camera view shows, at its size. */
	Bitmap preview() {
		Bitmap bitmap = Bitmap.createBitmap(activity.cameraView.getWidth(), activity.cameraView.getHeight(),
				Bitmap.Config.ARGB_8888);
		activity.cameraView.captureFrame(bitmap);
		return bitmap;
	}

	static boolean near(int expected, int actual, int tolerance) {
		return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
	}
}
