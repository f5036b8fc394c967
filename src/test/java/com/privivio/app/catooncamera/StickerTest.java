/*
 * Robolectric tests for stickers and text bubbles on the activity that CameraTestBase provides.
 * Items are added through the text and sticker popups, then checked through stickerList, the touch
 * layout's children and the colours of pixels drawn from that layout. Voice input is driven
 * through ShadowSpeechRecognizer after a recognition service is registered. The import and scan
 * tests write files into emulated external storage and run AddSticker with its AsyncTask work
 * executed inline.
 */
package com.privivio.app.catooncamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

public class StickerTest extends CameraTestBase {

	/**
	 * Items added from the popups are expected at this centre point, so most taps and pixel checks
	 * are made relative to it.
	 */
	int cx() {
		return activity.touchLayout.getWidth() / 2;
	}

	int cy() {
		return activity.touchLayout.getHeight() / 2;
	}

	/** The touch layer as drawn. */
	Bitmap layer() {
		// The pixel checks read this off-screen copy rather than the real display.
		Bitmap bitmap = Bitmap.createBitmap(activity.touchLayout.getWidth(), activity.touchLayout.getHeight(),
				Bitmap.Config.ARGB_8888);
		activity.touchLayout.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A text bubble from the text popup, selected, its microphone tapped. */
	StickerItem listeningBubble() {
		// This registers a fake service for RecognitionService.SERVICE_INTERFACE, so that a query
		// for speech recognition services finds one.
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = "speech";
		service.serviceInfo.name = "speech.Recognizer";
		shadowOf(activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
		enterDrawingMode();
		activity.addTextButton.performClick();
		assertTrue(activity.textPopup.isShowing());
		((ViewGroup) activity.textPopup.getContentView()).getChildAt(0).performClick();
		assertFalse(activity.textPopup.isShowing());
		idle(20);
		StickerItem bubble = activity.stickerList.get(0);
		// Tapping the bubble's centre selects it, and this must happen before the microphone tap.
		tap(cx(), cy());
		tapMicrophone();
		assertTrue(bubble.isListening());
		return bubble;
	}

	/** text_01 is 160 by 100; the microphone sits on its bottom right corner. */
	void tapMicrophone() {
		// Half of 160 by 100 is added to the centre; on an 800 by 480 layout, (400, 240) becomes
		// (480, 290).
		tap(cx() + 80, cy() + 50);
	}

	static ShadowSpeechRecognizer recognizer() {
		// This is the shadow of the recognizer the app created most recently, and its trigger
		// calls reach the app's listener.
		return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	static Bundle results(String... words) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
		return bundle;
	}

	/**
	 * Counts near-black pixels, each channel below 80, in a 120 by 60 box around the centre that
	 * lies inside the 160 by 100 bubble, so drawn text shows as a nonzero count.
	 */
	int darkPixelsInBubble() {
		Bitmap layer = layer();
		int count = 0;
		for (int x = cx() - 60; x < cx() + 60; x++) {
			for (int y = cy() - 30; y < cy() + 30; y++) {
				int p = layer.getPixel(x, y);
				count += Color.red(p) < 80 && Color.green(p) < 80 && Color.blue(p) < 80 ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void voiceResultIsWrittenInTheListeningBubbleAndErrorsShowTheHint() {
		StickerItem bubble = listeningBubble();
		assertEquals(0, darkPixelsInBubble());
		// A non-empty result ends listening and its words are drawn in the bubble, which the
		// threshold of more than 30 dark pixels detects.
		recognizer().triggerOnResults(results("hello there"));
		assertFalse(bubble.isListening());
		assertTrue(darkPixelsInBubble() > 30);
		tapMicrophone();
		assertTrue(bubble.isListening());
		// A network error ends listening and shows R.string.text_error_hint as a toast.
		recognizer().triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		assertFalse(bubble.isListening());
		assertEquals(activity.getString(R.string.text_error_hint), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timeoutAndNoMatchGiveNoHintAndEmptyResultsKeepListening() {
		StickerItem bubble = listeningBubble();
		// A result list with no words is ignored, so the bubble is still listening afterwards.
		recognizer().triggerOnResults(results());
		assertTrue(bubble.isListening());
		// A timeout and a no-match error each end listening, and the final check confirms that
		// neither one showed a toast.
		recognizer().triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
		assertFalse(bubble.isListening());
		tapMicrophone();
		recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertFalse(bubble.isListening());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** Down and up on a cell of the sticker grid, moving this far in between. */
	void tapCell(int cell, float move) {
		GridView grid = activity.stickerGrid;
		View view = grid.getChildAt(cell);
		// This is the cell's centre in the grid's own coordinates, which dispatchTouchEvent
		// expects.
		float x = view.getLeft() + view.getWidth() / 2F, y = view.getTop() + view.getHeight() / 2F;
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + move, y, 0));
		// The up event returns to the starting point, so the size of the intermediate move is the
		// only difference between a tap and a moved tap.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
		idle(20);
	}

	void openStickers() {
		enterDrawingMode();
		activity.addStickerButton.performClick();
		idle(20);
		assertTrue(activity.stickerPopup.isShowing());
	}

	/**
	 * Strong red with weak green and blue, which tolerates slight blending at edges.
	 */
	static boolean red(int pixel) {
		return Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80;
	}

	@Test
	public void stickerFromTheGridIsSelectedDraggedAndDeleted() {
		openStickers();
		tapCell(1, 0);
		assertFalse(activity.stickerPopup.isShowing());
		StickerItem sticker = activity.stickerList.get(0);
		assertSame(sticker, activity.touchLayout.getChildAt(0));
		int x = cx(), y = cy();
		assertTrue(red(layer().getPixel(x, y)));
		tap(x, y);
		assertTrue(sticker.isSelected());
		// Dragging by (40, 20) moves the sticker's centre to (x+40, y+20). With a half-width of
		// 48, x+80 is 40 from that centre and still inside the sticker, while x-40 is 80 away and
		// outside it.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 40, y + 20);
		touch(MotionEvent.ACTION_UP, x + 40, y + 20);
		Bitmap moved = layer();
		assertTrue(red(moved.getPixel(x + 80, y + 20)));
		assertFalse(red(moved.getPixel(x - 40, y)));
		// sticker_01 is 96 px square; its delete mark sits on the top right corner
		tap(x + 40 + 48, y + 20 - 48);
		// Deleting removes the sticker from both stickerList and the touch layout.
		assertTrue(activity.stickerList.isEmpty());
		assertEquals(0, activity.touchLayout.getChildCount());
	}

	@Test
	public void gridTapMovedPastFiveDpAddsNoSticker() {
		openStickers();
		tapCell(1, 10);
		assertTrue(activity.stickerList.isEmpty());
	}

	/**
	 * Writes a file of zero bytes with the given length, so only its size and name matter to the
	 * scan.
	 */
	static void write(File file, int bytes) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
	}

	/**
	 * Writes a solid 40 by 40 PNG of the colour, so a placed sticker's centre pixel equals that
	 * colour exactly.
	 */
	static void png(File file, int colour) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static GridView grid(Activity screen) {
		return (GridView) screen.findViewById(R.id.add_sticker_grid);
	}

	@Test
	public void importedPngsAreCopiedIntoTheStickerFolderAndOffered() throws Exception {
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		png(new File(pictures, "cat.png"), Color.MAGENTA);
		png(new File(pictures, "dog.png"), Color.CYAN);
		openStickers();
		// Cell 0 starts the import screen for a result with request code 1000 and closes the
		// popup.
		tapCell(0, 0);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1000, request.requestCode);
		assertFalse(activity.stickerPopup.isShowing());

		// With the executor running tasks inline, the storage scan finishes before setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AddSticker screen = Robolectric.buildActivity(AddSticker.class, request.intent).setup().get();
		idle(400);
		GridView grid = grid(screen);
		assertEquals(2, grid.getAdapter().getCount());
		// Both scanned PNGs are selected before OK is pressed.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		screen.findViewById(R.id.add_sticker_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		// The copies keep their file names and are stored under .sticker in photoDirectory.
		File stickers = new File(activity.photoDirectory, ".sticker");
		assertEquals(new HashSet<String>(Arrays.asList("cat.png", "dog.png")),
				new HashSet<String>(Arrays.asList(stickers.list())));

		// Passing the result back reopens the sticker popup. The grid now has five entries, cell 3
		// is expected to be cat.png, and its magenta fills the layer's centre once placed.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		idle(20);
		assertTrue(activity.stickerPopup.isShowing());
		assertEquals(5, activity.stickerGrid.getAdapter().getCount());
		tapCell(3, 0);
		assertEquals(Color.MAGENTA, layer().getPixel(cx(), cy()));
	}

	@Test
	public void stickerScanListsSmallPngsOnlyAndSkipsTheStickerFolder() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		// The scan should list A.PNG, because upper-case extensions count, and deep.png at 1048575
		// bytes, one under 2^20. It should skip big.png at exactly 2^20, the .jpg file, and
		// anything in the .sticker folder.
		write(new File(root, "A.PNG"), 10);
		write(new File(root, "a/b/deep.png"), 1048575);
		write(new File(root, "a/big.png"), 1048576);
		write(new File(root, "a/photo.jpg"), 10);
		write(new File(activity.photoDirectory, ".sticker/own.png"), 10);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		GridView grid = grid(Robolectric.buildActivity(AddSticker.class).setup().get());
		StorageStickerAdapter adapter = (StorageStickerAdapter) grid.getAdapter();
		Set<String> found = new HashSet<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			found.add(adapter.getPath(i));
		}
		assertEquals(new HashSet<String>(Arrays.asList(root + "/A.PNG", root + "/a/b/deep.png")), found);
	}

	@Test
	public void aScannedPngDeletedBeforeTheGridShowsItIsDropped() throws Exception {
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		png(new File(pictures, "cat.png"), Color.MAGENTA);
		png(new File(pictures, "dog.png"), Color.CYAN);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// create() alone fills the adapter, so a scanned file can be deleted before start and
		// resume show the grid.
		ActivityController<AddSticker> screen = Robolectric.buildActivity(AddSticker.class).create();
		StorageStickerAdapter adapter = (StorageStickerAdapter) grid(screen.get()).getAdapter();
		String kept = adapter.getPath(1);
		new File(adapter.getPath(0)).delete();
		screen.start().resume().visible();
		idle(400);
		// The deleted file is dropped when the grid shows, so one cell remains and the kept path
		// moves to index 0.
		assertEquals(1, grid(screen.get()).getChildCount());
		assertEquals(kept, adapter.getPath(0));
	}
}
