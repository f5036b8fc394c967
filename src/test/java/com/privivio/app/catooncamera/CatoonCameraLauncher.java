/*
 * Renders the running camera screen to a PNG from a Robolectric test in landscape. OpenCV's native
 * library is loaded, the activity is built and set up, and the main looper runs for 500 ms so
 * posted work can run. Every window view, the activity's decor and any popups showing, is then
 * painted in turn onto one bitmap the size of the decor view, each placed by its gravity and x/y
 * offsets. The bitmap is written as a PNG.
 */
package com.privivio.app.catooncamera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs CatoonCameraActivity in landscape and writes the screen, popup windows drawn
 * at their places, to target/catoon-camera-screen.png. Run with -Dtest=CatoonCameraLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CatoonCameraLauncher {

	@Test
	public void start() throws Exception {
		// The natives have to load before the activity runs, because Mat objects are created while
		// it runs.
		nu.pattern.OpenCV.loadLocally();
		CatoonCameraActivity activity = Robolectric.buildActivity(CatoonCameraActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		Rect place = new Rect();
		// Windows are drawn in the order this list gives them, so a later window covers an earlier
		// one where they overlap.
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			// This finds where the window sits on the screen from its gravity and offsets; for
			// example, a 200 by 100 popup with CENTER gravity and zero offsets on an 800 by 480
			// screen gets left 300 and top 190.
			Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
					new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, place);
			canvas.save();
			canvas.translate(place.left, place.top);
			window.draw(canvas);
			canvas.restore();
		}
		// The path is relative to the working directory, and the target folder must already exist
		// because FileOutputStream does not create parent folders.
		File file = new File("target/catoon-camera-screen.png");
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + file.getAbsolutePath());
	}
}
