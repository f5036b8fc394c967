/*
 * Runs the whole activity under Robolectric and checks only results that can be observed from
 * outside. These are the shown views and windows, the preview's pixels, the frames in the strip,
 * the saved JPEG, the media insert and the started intent. Helpers build synthetic input: a
 * two-colour frame for the effect pipeline, multi-finger MotionEvents for pinch zoom, and
 * accelerometer events for turning the device. Each test begins from the state
 * CameraTestBase.start leaves.
 */
package com.privivio.app.catooncamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;

public class CatoonCameraActivityTest extends CameraTestBase {

	@Test
	public void startShowsStripPreviewWithCartoonAndOptionBar() {
		// The strip's parent is one popupOffsetX wide and the camera layout two, each within a
		// pixel or two of rounding.
		assertEquals(activity.popupOffsetX, ((View) activity.frameScroll.getParent()).getWidth(), 1);
		assertEquals(activity.popupOffsetX * 2, activity.cameraLayout.getWidth(), 2);
		assertTrue(activity.addFrameButton.isShown());
		assertFalse(activity.frameSaveButton.isEnabled());
		assertTrue(activity.effectCattonButton.isShown() && activity.effectCattonButton.isActivated());
		// the window, the touch layer, the option bar and the ad banner
		assertEquals(4, WindowManagerGlobal.getInstance().getWindowViews().size());
		// the generated scene has no black: the cartoon effect draws the edge lines
		Bitmap preview = preview();
		// Counts pure black pixels. The mask drops the alpha byte.
		int black = 0;
		for (int x = 0; x < preview.getWidth(); x++) {
			for (int y = 0; y < preview.getHeight(); y++) {
				black += (preview.getPixel(x, y) & 0xFFFFFF) == 0 ? 1 : 0;
			}
		}
		assertTrue(black > 100);
	}

	/** 320x240 RGBA, left half orange, right half blue. */
	static Mat twoColours() {
		byte[] rgba = new byte[320 * 240 * 4];
		for (int i = 0; i < 320 * 240; i++) {
			// i % 320 is the column, so columns 0 to 159 get the first colour and columns 160 to
			// 319 the second.
			int colour = i % 320 < 160 ? 0xDCB43C : 0x283C96;
			// The top byte is written as red, the middle as green and the low byte as blue,
			// followed by opaque alpha.
			rgba[i * 4] = (byte) (colour >> 16);
			rgba[i * 4 + 1] = (byte) (colour >> 8);
			rgba[i * 4 + 2] = (byte) colour;
			rgba[i * 4 + 3] = (byte) 255;
		}
		// Mat takes rows before columns, so the height 240 comes first.
		Mat mat = new Mat(240, 320, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
		return mat;
	}

	static int at(Mat mat, int x, int y, int channel) {
		// Mat.get also takes the row first, so y is passed before x.
		return (int) mat.get(y, x)[channel];
	}

	@Test
	public void effectButtonsChooseHowFramesAreProcessed() {
		activity.effectNoneButton.performClick();
		Mat none = activity.onCameraFrame(() -> twoColours());
		// NORM_INF is the largest difference between any two elements, so 0 means the frame passes
		// through unchanged.
		assertEquals(0, Core.norm(twoColours(), none, Core.NORM_INF), 0);

		activity.effectMonoButton.performClick();
		Mat mono = activity.onCameraFrame(() -> twoColours());
		assertEquals(4, mono.channels());
		for (int x = 0; x < 320; x += 7) {
			// Mono keeps four channels but makes R, G and B equal. This is sampled on every
			// seventh column of row 100.
			assertEquals(at(mono, x, 100, 0), at(mono, x, 100, 1));
			assertEquals(at(mono, x, 100, 1), at(mono, x, 100, 2));
		}
		// Column 20 lies in the left half and column 300 in the right, so the two greys must
		// differ.
		assertTrue(at(mono, 20, 100, 0) != at(mono, 300, 100, 0));

		activity.effectCattonButton.performClick();
		Mat cartoon = activity.onCameraFrame(() -> twoColours());
		assertEquals(4, cartoon.channels());
		// The cartoon effect keeps the flat colours within 3. 0xDC is the red byte of the left
		// colour and 0x96 the blue byte of the right.
		assertEquals(0xDC, at(cartoon, 20, 100, 0), 3);
		assertEquals(0x96, at(cartoon, 300, 100, 2), 3);
		boolean edge = false;
		// Columns 140 to 179 straddle the colour boundary at 160. A pixel whose R, G and B add up
		// to 0 is a black edge line.
		for (int x = 140; x < 180; x++) {
			edge |= at(cartoon, x, 100, 0) + at(cartoon, x, 100, 1) + at(cartoon, x, 100, 2) == 0;
		}
		assertTrue(edge);

		activity.effectOutlineButton.performClick();
		Mat outline = activity.onCameraFrame(() -> twoColours());
		assertEquals(1, outline.channels());
		assertEquals(255, at(outline, 20, 100, 0));
		// The boundary lies between columns 159 and 160, so a dark line on either side passes.
		assertTrue(at(outline, 160, 100, 0) < 128 || at(outline, 159, 100, 0) < 128);
	}

	static boolean gray(Bitmap bitmap) {
		int p = bitmap.getPixel(100, 100);
		return Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p);
	}

	@Test
	public void switchButtonFlipsTheCameraAndRestartsIt() {
		View button = option(R.id.camera_switch);
		button.performClick();
		// Each click alternates the camera index, 1 after the first and -1 after the second.
		assertEquals(1, activity.cameraView.getCameraIndex());
		// frames flow again after the restart, now in mono
		activity.effectMonoButton.performClick();
		idle(100);
		assertTrue(gray(preview()));
		button.performClick();
		assertEquals(-1, activity.cameraView.getCameraIndex());
	}

	void fingers(int action, float... xy) {
		// Takes x, y pairs, one per finger, with pointer ids 0, 1 and so on.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		activity.touchLayout.dispatchTouchEvent(
				MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Two fingers on a diagonal through the layer's centre, this far apart. */
	void spread(int action, float span) {
		// Moving both fingers by d on each axis puts them 2d times the square root of 2 apart,
		// which is about 2.828d. So span 200 gives d of about 70.7.
		float d = span / 2.828F;
		fingers(action, 156 - d, 160 - d, 156 + d, 160 + d);
	}

	/** A pinch that scales by to / from. */
	void pinch(float from, float to) {
		fingers(MotionEvent.ACTION_DOWN, 100, 100);
		// 0x100 puts 1 into the action's pointer-index bits (shift 8), so this is the second
		// finger going down. The later UP uses the same index.
		spread(MotionEvent.ACTION_POINTER_DOWN | 0x100, from - 40);
		spread(MotionEvent.ACTION_MOVE, from);
		spread(MotionEvent.ACTION_MOVE, to);
		spread(MotionEvent.ACTION_POINTER_UP | 0x100, to);
		fingers(MotionEvent.ACTION_UP, 100, 100);
		// Gives the zoomed frame time to reach the preview.
		idle(100);
	}

	static int red(Bitmap bitmap) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				int p = bitmap.getPixel(x, y);
				// Counts strongly red pixels, used as a measure of how large the red area appears.
				count += Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60 ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void pinchZoomsThePreview() {
		activity.effectNoneButton.performClick();
		idle(100);
		int before = red(preview());
		pinch(200, 400);
		// A span growing from 200 to 400 scales by 400 / 200 = 2.
		assertEquals(2F, activity.scaleFactor, 0.01F);
		assertFalse(activity.drawingMode);
		// Scaling by 2 multiplies an area about four times, and the test asks for more than three.
		assertTrue(red(preview()) > 3 * before);
	}

	@Test
	public void zoomStaysWithinOneToFive() {
		// Each pinch scales by 440 / 180, about 2.44. Two would give about 5.98, so 5 shows the
		// upper cap. From 5, two inverse pinches give about 0.84, which is clamped to 1.
		pinch(180, 440);
		pinch(180, 440);
		assertEquals(5F, activity.scaleFactor, 0F);
		pinch(440, 180);
		pinch(440, 180);
		assertEquals(1F, activity.scaleFactor, 0F);
	}

	static Bitmap picture(PhotoFrameView frame) {
		return ((BitmapDrawable) ((ImageView) frame.findViewById(R.id.imageView)).getDrawable()).getBitmap();
	}

	@Test
	public void addFramePutsThePictureWithStickersButNoMarksIntoTheStrip() {
		enterDrawingMode();
		activity.addStickerOrText(2);
		idle(20);
		int cx = activity.touchLayout.getWidth() / 2, cy = activity.touchLayout.getHeight() / 2;
		// New stickers start centred on the layer, so a tap at the centre hits and selects this
		// one.
		tap(cx, cy);
		StickerItem sticker = activity.stickerList.get(0);
		assertTrue(sticker.isEditing());
		Bitmap frozen = preview();
		activity.addFrameButton.performClick();
		assertFalse(sticker.isEditing());
		PhotoFrameView frame = activity.frameList.get(0);
		assertSame(frame, activity.frameLayout.getChildAt(0));
		assertTrue(activity.frameSaveButton.isEnabled());
		Bitmap captured = picture(frame);
		// The centre is covered by the sticker, so it must be exactly that colour. The comparisons
		// below allow 8 per channel.
		assertEquals(0xFF1E88E5, captured.getPixel(cx, cy));
		// outside the sticker, where its delete mark was drawn, the camera picture shows
		assertTrue(near(frozen.getPixel(cx + 52, cy - 52), captured.getPixel(cx + 52, cy - 52), 8));
		assertTrue(near(frozen.getPixel(10, 10), captured.getPixel(10, 10), 8));
	}

	@Test
	public void frameDeleteButtonRemovesThatFrame() {
		activity.addFrameButton.performClick();
		idle(20);
		activity.addFrameButton.performClick();
		PhotoFrameView first = activity.frameList.get(0), second = activity.frameList.get(1);
		first.findViewById(R.id.frame_delete).performClick();
		assertEquals(Arrays.asList(second), activity.frameList);
		// Two children remain after the delete: the second frame and, as the last assertion shows,
		// the add button.
		assertEquals(2, activity.frameLayout.getChildCount());
		assertTrue(activity.frameSaveButton.isEnabled());
		second.findViewById(R.id.frame_delete).performClick();
		assertSame(activity.addFrameButton, activity.frameLayout.getChildAt(0));
		assertFalse(activity.frameSaveButton.isEnabled());
	}

	@Test
	public void stripHoldsAtMostTenFrames() {
		// Eleven clicks against a limit of ten. The full strip hides the add button, and deleting
		// any frame shows it again.
		for (int i = 0; i < 11; i++) {
			activity.addFrameButton.performClick();
			idle(20);
		}
		assertEquals(10, activity.frameList.size());
		assertEquals(View.GONE, activity.addFrameButton.getVisibility());
		activity.frameList.get(3).findViewById(R.id.frame_delete).performClick();
		assertEquals(View.VISIBLE, activity.addFrameButton.getVisibility());
	}

	File saved() {
		// Exactly one file named catoon_ followed by digits and .jpg must exist.
		File[] files = new File(activity.photoDirectory).listFiles(file -> file.getName().matches("catoon_\\d+\\.jpg"));
		assertEquals(1, files.length);
		return files[0];
	}

	@Test
	public void saveStacksTheFramesIntoOneJpegAndOpensIt() {
		activity.effectNoneButton.performClick();
		idle(100);
		int centre = preview().getPixel(activity.cameraLayout.getWidth() / 2, activity.cameraLayout.getHeight() / 2);
		activity.addFrameButton.performClick();
		idle(20);
		activity.addFrameButton.performClick();
		int w = activity.cameraLayout.getWidth(), h = activity.cameraLayout.getHeight();
		activity.frameSaveButton.performClick();
		File file = saved();
		Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
		// The sizes mean 10px margins around and between the frames, for widths 10 + w + 10 and
		// heights 10 + h + 10 + h + 10. The first centre is therefore at y 10 + h/2 and the second
		// at 20 + h + h/2.
		assertEquals(w + 20, jpeg.getWidth());
		assertEquals(2 * h + 30, jpeg.getHeight());
		assertTrue(near(centre, jpeg.getPixel(10 + w / 2, 10 + h / 2), 12));
		assertTrue(near(centre, jpeg.getPixel(10 + w / 2, 20 + h + h / 2), 12));
		ShadowContentResolver.InsertStatement insert =
				shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		ContentValues values = insert.getContentValues();
		// The _data column of the insert holds the file's path.
		assertEquals(file.getPath(), values.getAsString("_data"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/jpeg", view.getType());
		// The viewed URI is a child of the URI that was inserted into.
		assertTrue(view.getData().toString().startsWith(insert.getUri() + "/"));
		assertTrue(activity.frameList.isEmpty());
		// After saving, only one child is left in the strip.
		assertEquals(1, activity.frameLayout.getChildCount());
		assertFalse(activity.frameSaveButton.isEnabled());
	}

	@Test
	public void tapFreezesThePictureForDrawingAndResetReturnsToCamera() {
		Bitmap shown = preview();
		enterDrawingMode();
		assertTrue(activity.drawingMode);
		assertEquals(View.GONE, activity.effectNoneButton.getVisibility());
		assertTrue(activity.addTextButton.isShown() && activity.addStickerButton.isShown() && activity.addDrawButton.isShown());
		// The frozen picture matches what was shown before the tap, within 2 per channel.
		assertTrue(near(shown.getPixel(200, 100), preview().getPixel(200, 100), 2));
		activity.addStickerOrText(1);
		activity.addStickerButton.performClick();
		option(R.id.camera_reset).performClick();
		assertFalse(activity.stickerPopup.isShowing());
		assertTrue(activity.stickerList.isEmpty());
		assertEquals(0, activity.touchLayout.getChildCount());
		assertFalse(activity.drawingMode);
		assertTrue(activity.effectNoneButton.isShown());
		assertNull(activity.cameraView.getDrawBitmap());
	}

	void stroke(float y) {
		// The stroke goes from x 40 to x 200 in steps of 40 at height y, so it crosses the sampled
		// x of 120.
		touch(MotionEvent.ACTION_DOWN, 40, y);
		for (int x = 80; x <= 200; x += 40) {
			touch(MotionEvent.ACTION_MOVE, x, y);
		}
		touch(MotionEvent.ACTION_UP, 200, y);
	}

	@Test
	public void pensDrawOnTheFrozenPicture() {
		enterDrawingMode();
		int frozen = preview().getPixel(120, 40);
		activity.addDrawButton.performClick();
		assertTrue(activity.penPopup.isShowing());
		View pens = activity.penPopup.getContentView();
		pens.findViewById(R.id.pentype01).performClick();
		pens.findViewById(R.id.pencolor04).performClick();
		pens.findViewById(R.id.pentrans04).performClick();
		// the first touch only closes the popup
		tap(290, 200);
		assertFalse(activity.penPopup.isShowing());
		stroke(40);
		Bitmap picture = activity.cameraView.getDrawBitmap();
		assertTrue(near(0xFFE53935, picture.getPixel(120, 40), 2));
		pens.findViewById(R.id.pentype02).performClick();
		pens.findViewById(R.id.pencolor10).performClick();
		stroke(120);
		assertTrue(near(0xFF1E88E5, picture.getPixel(120, 120), 2));
		pens.findViewById(R.id.pentype04).performClick();
		// The fourth pen type hides the transparency choices, and the third shows them again.
		assertEquals(View.GONE, pens.findViewById(R.id.pentrans).getVisibility());
		stroke(40);
		// the eraser removes the stroke and the frozen picture shows again
		assertEquals(0, Color.alpha(picture.getPixel(120, 40)));
		assertEquals(frozen, preview().getPixel(120, 40));
		pens.findViewById(R.id.pentype03).performClick();
		assertEquals(View.VISIBLE, pens.findViewById(R.id.pentrans).getVisibility());
	}

	@Test
	public void handleCollapsesAndExpandsTheOptionBar() {
		ImageButton handle = (ImageButton) option(R.id.option_handle);
		handle.performClick();
		idle(20);
		assertEquals(View.GONE, option(R.id.option_layout).getVisibility());
		assertEquals(R.drawable.open, shadowOf(handle.getDrawable()).getCreatedFromResId());
		// The option window's root view is 50px wide when collapsed and 250px when expanded.
		assertEquals(50, handle.getRootView().getWidth());
		handle.performClick();
		idle(20);
		assertEquals(View.VISIBLE, option(R.id.option_layout).getVisibility());
		assertEquals(R.drawable.close, shadowOf(handle.getDrawable()).getCreatedFromResId());
		assertEquals(250, handle.getRootView().getWidth());
	}

	void turn(float x, float y) {
		// The accelerometer reading takes x and y as given, with 9.8 on z. The 600ms idle lets the
		// controls finish turning.
		activity.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, 9.8F }).build());
		idle(600);
	}

	@Test
	@Config(qualifiers = "w640dp-h320dp-land")
	public void turningTheDeviceTurnsTheControlsAndFramesCapturedTurned() {
		View[] controls = { activity.effectNoneButton, option(R.id.option_handle), activity.addFrameButton };
		turn(0F, 9.8F);
		for (View control : controls) {
			assertEquals(-90F, control.getRotation(), 0F);
		}
		// the wide Save button stays flat, off the strip
		assertEquals(0F, activity.frameSaveButton.getRotation(), 0F);
		activity.addFrameButton.performClick();
		PhotoFrameView frame = activity.frameList.get(0);
		assertTrue(frame.getPortrait());
		// A copy is taken before saving, and the saved pixels are compared against it.
		Bitmap captured = picture(frame).copy(Bitmap.Config.ARGB_8888, false);
		int w = captured.getWidth(), h = captured.getHeight();
		activity.frameSaveButton.performClick();
		// saved turned by 90 degrees, filling its place
		Bitmap jpeg = BitmapFactory.decodeFile(saved().getPath());
		// A turned frame is saved with its sides swapped, so the image is h + 20 wide and w + 20
		// high.
		assertEquals(h + 20, jpeg.getWidth());
		assertEquals(w + 20, jpeg.getHeight());
		int[][] points = { { 5, 5 }, { h - 6, w - 6 }, { h / 2, w / 3 } };
		for (int[] p : points) {
			// The JPEG point (p0, p1) must match the captured point (p1, h - 1 - p0), a quarter
			// turn clockwise. For example, (5, 5) reads the captured pixel at (5, h - 6).
			assertTrue(near(captured.getPixel(p[1], h - 1 - p[0]), jpeg.getPixel(10 + p[0], 10 + p[1]), 16));
		}
		turn(9.8F, 0F);
		for (View control : controls) {
			assertEquals(0F, control.getRotation(), 0F);
		}
	}

	@Test
	public void pauseStopsAndResumeRestartsTheCameraAndPopups() {
		SensorManager sensors = (SensorManager) activity.getSystemService("sensor");
		controller.pause();
		// While paused, only the activity's own window remains of the four, the sensor listener is
		// removed and no frames arrive, so the mono effect cannot make the preview grey.
		assertEquals(1, WindowManagerGlobal.getInstance().getWindowViews().size());
		assertFalse(shadowOf(sensors).hasListener(activity));
		activity.effectMonoButton.performClick();
		idle(100);
		assertFalse(gray(preview()));
		controller.resume();
		idle(100);
		assertEquals(4, WindowManagerGlobal.getInstance().getWindowViews().size());
		assertTrue(shadowOf(sensors).hasListener(activity));
		assertTrue(gray(preview()));
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		controller.pause().stop().destroy();
		// Destroying the activity also destroys the last speech recognizer and clears cameraView.
		assertTrue(((ShadowSpeechRecognizer) Shadow.extract(recognizer)).isDestroyed());
		assertNull(activity.cameraView);
	}
}
