/*
 * Runs a camera screen that shows OpenCV preview frames through one of four color effects and lets
 * a single tap switch into a drawing mode, where strokes, text items and stickers are added over
 * the image. Touches reach onTouch from touchLayout, which sits in a popup over the camera. After
 * a tap turns drawing mode on, down, move and up events run startStroke, continueStroke and
 * endStroke; these share drawPath, drawPaint, lastX/lastY, prevX/prevY, touchState and
 * hasStartPoint. The pen popup's click handlers change penType, penSize, penTrans or penColor and
 * then call applyPenSettings, which rebuilds drawPaint and the scaled crayon or pastel stamps.
 * onCreate must run before onAttachedToWindow, which reads cameraLayout, cameraView,
 * addFrameButton and drawPaint. onDestroy dismisses every popup and releases bitmaps, stickers and
 * frames.
 */
package com.privivio.app.catooncamera;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2;
import org.opencv.android.JavaCameraView;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class CatoonCameraActivity extends Activity implements CvCameraViewListener2, View.OnTouchListener, TouchCallback, SensorEventListener, FrameDeleteCallback {
	/**
	 * Used by every turn animation started in animateOptions; a factor above 1 makes the rotation
	 * slow down more sharply toward its end than the default deceleration.
	 */
	private static final TimeInterpolator INTERPOLATOR = new DecelerateInterpolator(1.5F);
    /**
     * Pen type button ids, indexed by penType, so their order must match PEN_TYPE_DRAWABLES and
     * the PEN_TYPE_* constants: 0 pen, 1 crayon, 2 pastel, 3 eraser.
     */
    private static int[] PEN_TYPE_IDS = new int[] {
    	R.id.pentype01, R.id.pentype02, R.id.pentype03, R.id.pentype04
    };
    /**
     * Icon placed on addDrawButton for each penType index, both at start and after onPenTypeClick.
     */
    private static int[] PEN_TYPE_DRAWABLES = new int[] {
    	R.drawable.brush_pen, R.drawable.brush_crayon, R.drawable.brush_pastel, R.drawable.eraser
    };
    /**
     * Size buttons; the index is penSize, which also indexes PEN_WIDTHS, so both arrays need the
     * same length.
     */
    private static int[] PEN_SIZE_IDS = new int[] {
    	R.id.pensize01, R.id.pensize02, R.id.pensize03, R.id.pensize04
    };
    /**
     * Transparency buttons; the index is penTrans, which also indexes PEN_ALPHAS.
     */
    private static int[] PEN_TRANS_IDS = new int[] {
    	R.id.pentrans01, R.id.pentrans02, R.id.pentrans03, R.id.pentrans04
    };
    /**
     * Twelve color buttons; the index is penColor, which also indexes PEN_COLOR_RES, so both
     * arrays must keep the same length and order.
     */
    private static int[] PEN_COLOR_IDS = new int[] {
    	R.id.pencolor01, R.id.pencolor02, R.id.pencolor03, R.id.pencolor04,
    	R.id.pencolor05, R.id.pencolor06, R.id.pencolor07, R.id.pencolor08,
    	R.id.pencolor09, R.id.pencolor10, R.id.pencolor11, R.id.pencolor12
    };
    /**
     * Angles in degrees, taken in turn by stampBrushAlongPath so neighbouring stamps are drawn at
     * differing turns; rotationIndex goes back to 0 after the tenth angle and at every new stroke.
     */
    private static int[] ROTATION_ANGLES = new int[] {
    	33, 252, 99, 275, 77, 208, 11, 319, 56, 348
    };
    /**
     * Stroke widths in dp; applyPenSettings multiplies them by display density, so index 0 on a
     * density 2.0 screen gives 20 px. The same px value also sets the size of the crayon and
     * pastel stamps.
     */
    private static int[] PEN_WIDTHS = new int[] {
    	10, 15, 20, 25
    };
    /**
     * Paint alpha for each transparency step, from 76 up to 255, which is opaque; the eraser does
     * not use it and always gets 255.
     */
    private static int[] PEN_ALPHAS = new int[] {
    	76, 153, 204, 255
    };
    /**
     * Color resources picked by penColor; applyPenSettings reads the entry and sets it on
     * drawPaint before the alpha is applied.
     */
    private static int[] PEN_COLOR_RES = new int[] {
       	R.color.color1, R.color.color2, R.color.color3, R.color.color4,
       	R.color.color5, R.color.color6, R.color.color7, R.color.color8,
       	R.color.color9, R.color.color10, R.color.color11, R.color.color12
    };
    /**
     * Text item images; onTextClick indexes this with the clicked view's integer tag and does
     * nothing for tags at or beyond its length.
     */
    public static int[] TEXT_DRAWABLES = new int[] {
    	R.drawable.text_01, R.drawable.text_02, R.drawable.text_03,
    	R.drawable.text_04, R.drawable.text_05, R.drawable.text_06,
    	R.drawable.text_07, R.drawable.text_08, R.drawable.text_09
    };
    /**
     * Created only on API 16 (JELLY_BEAN) and later, so every use checks it for null.
     */
    MediaActionSound shutterSound;
    ViewGroup cameraLayout;
    /**
     * Content of touchPopup: it gets every touch through onTouch and is the parent given to each
     * new sticker item.
     */
    RelativeLayout touchLayout;
    ViewGroup frameLayout;
    private ViewGroup penTransLayout;
    private ViewGroup optionLayout;
    ScrollView frameScroll;
    ImageButton addFrameButton;
    ImageButton effectNoneButton;
    ImageButton effectMonoButton;
    ImageButton effectCattonButton;
    ImageButton effectOutlineButton;
    private ImageButton cameraSwitchButton;
    ImageButton addTextButton;
    ImageButton addStickerButton;
    ImageButton addDrawButton;
    private ImageButton cameraResetButton;
    private ImageButton optionHandleButton;
    Button frameSaveButton;
    float scaleFactor;
    float scaleOffset;
    private ScaleGestureDetector scaleDetector;
    private PopupWindow touchPopup;
    private PopupWindow optionPopup;
    private float lastX;
    private float lastY;
    private float prevX;
    private float prevY;
    /**
     * Stroke phase: 0 after touch down, 1 once a move has been accepted, 3 after the stroke ended
     * or was cancelled; continueStroke and endStroke do nothing while it is 3.
     */
    private int touchState;
    int pressedStickerPosition;
    int gridTouchX;
    int gridTouchY;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    /**
     * True when the accelerometer's values[1] is at least values[0]; new stickers then start at
     * -90 degrees to match the turned controls.
     */
    boolean isRotated;
    private Animator currentAnimator;
    private AnimationCancelListener animationEndListener;
    private boolean optionsHidden;
    private AdView adView;
    PopupWindow stickerPopup;
    PopupWindow textPopup;
    PopupWindow penPopup;
    private PopupWindow adPopup;
    private GridLayout textGrid;
    GridView stickerGrid;
    private StickerAdapter stickerAdapter;
    private SpeechRecognizer speechRecognizer;
    JavaCameraView cameraView;
    private int buttonSize;
    /**
     * 50 dp in px, set in onAttachedToWindow; the option bar's height and collapsed size are
     * derived from it.
     */
    private int unitSize;
    /**
     * One third of the display width: the left edge of the touch and option popups, and the offset
     * added when the sticker popup is placed under its button.
     */
    int popupOffsetX;
    /**
     * Switches onCameraFrame to raw frames and touches to stroke drawing; changed only through
     * setDrawingMode, apart from the reset in onAttachedToWindow.
     */
    boolean drawingMode;
    private Paint drawPaint;
    private Paint eraserPaint;
    private Path drawPath;
    /**
     * Canvas over cameraView's draw bitmap. startStroke creates it on first use, and
     * setDrawingMode sets it back to null so the next stroke binds to whatever bitmap the view
     * then holds.
     */
    private Canvas drawCanvas;
    /**
     * Starts as crayon (1); onAttachedToWindow activates the matching button and icon.
     */
    private int penType = 1;
    private int rotationIndex;
    /**
     * True from touch down until the first accepted move; it tells endStroke to draw a single dot
     * instead of finishing a line.
     */
    private boolean hasStartPoint;
    /**
     * Pastel stamp scaled to a square as wide as the stroke in px; applyPenSettings rebuilds it
     * when that width changes and onDestroy recycles it.
     */
    private Bitmap pastelBitmap;
    /**
     * Crayon stamp, kept the same way as pastelBitmap.
     */
    private Bitmap crayonBitmap;
    /**
     * Default steps: size index 1 (15 dp), transparency index 2 (alpha 204) and color index 4.
     */
    private int penSize = 1;
    private int penTrans = 2;
    private int penColor = 4;
    private final int PEN_TYPE_PEN = 0;
    private final int PEN_TYPE_CRAYON = 1;
    private final int PEN_TYPE_PASTEL = 2;
    private final int PEN_TYPE_ERASER = 3;
    private final int COLOR_MODE_NONE = 0;
    private final int COLOR_MODE_MONO = 1;
    private final int COLOR_MODE_CATTON = 2;
    private final int COLOR_MODE_OUTLINE = 3;
    /**
     * onFrameDelete shows the add-frame button again once the frame count drops below this.
     */
    private final int MAX_FRAMES = 10;
    private ImageButton[] penTypeButtons = new ImageButton[PEN_TYPE_IDS.length];
    private ImageButton[] penSizeButtons = new ImageButton[PEN_SIZE_IDS.length];
    private ImageButton[] penTransButtons = new ImageButton[PEN_TRANS_IDS.length];
    private ImageButton[] penColorButtons = new ImageButton[PEN_COLOR_IDS.length];
    List<PhotoFrameView> frameList = new ArrayList<PhotoFrameView>();
    /**
     * Photo folder on external storage; onCreate creates it and the .sticker folder under it, and
     * finishes the activity if either cannot be made.
     */
    String photoDirectory = Environment.getExternalStorageDirectory().toString() + "/catoonCamera";
    private String stickerDirectory = photoDirectory + "/.sticker";
    /**
     * Effect shown on start; onAttachedToWindow marks the matching button activated.
     */
    int colorMode = COLOR_MODE_CATTON;
    /**
     * Sticker and text items currently over touchLayout. onDestroy sets it to null, so the loops
     * that walk it first check for null.
     */
    List<StickerItem> stickerList = new ArrayList<StickerItem>();
    
    /**
     * Handler holding this activity; its message handling lives in ScrollHandler.
     */
    Handler mainHandler = new ScrollHandler(this);
    
    /**
     * Pinch listener passed to scaleDetector, which onCreate creates.
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ZoomScaleListener(this);
	
	/**
	 * Decodes the resource without downsampling (sample size 1) and returns null if decoding
	 * fails.
	 */
	private Bitmap loadBitmap(int resId, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inPurgeable = true;///内存不足的时候可以被释放
		options.inDither = true;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/**
	 * Returns null for null input. Otherwise it scales with filtering and recycles the source
	 * whenever a new bitmap was produced, so callers must not draw the source afterwards.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		Bitmap scaledBitmap = null;
		if (bitmap == null) {
			return null;
		}
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// createScaledBitmap can return the source itself when the size already matches, and
		// recycling it then would destroy the result.
		if (!bitmap.equals(scaledBitmap)) {
			bitmap.recycle();
		}
		return scaledBitmap;
	}
	
	/**
	 * store an image in the media store
	 * @param filepath, path of an existing local file
	 * @return Uri of the inserted image
	 */
    Uri insertImageIntoMediaStore(String filepath) {
    	Uri uri = null;
		if (filepath != null) {//store the image and some details about it in the media store
			// datetaken is stored in milliseconds, while date_added and date_modified are in
			// seconds, hence the division by 1000.
			long timeNow = System.currentTimeMillis();
			File file = new File(filepath);
			// Takes the part after the last slash; a path with no slash yields the whole string,
			// because lastIndexOf returns -1.
			String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
			ContentValues contentValues = new ContentValues();
			contentValues.put("_data", filepath);
			contentValues.put("title", filename);
			contentValues.put("_display_name", filename);
			contentValues.put("description", "");
			contentValues.put("datetaken", Long.valueOf(timeNow));
			contentValues.put("date_added", Long.valueOf(timeNow / 1000L));
			contentValues.put("date_modified", Long.valueOf(timeNow / 1000L));
			contentValues.put("mime_type", "image/jpeg");
			contentValues.put("orientation", Integer.valueOf(0));
			// File.length() returns 0 for a file that does not exist, so a wrong path still
			// inserts a row with size 0.
			contentValues.put("_size", Long.valueOf(file.length()));
			// The insert can itself return null; a null filepath skips it and the method returns
			// null.
			uri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				contentValues
			);
		}
		return uri;
	}
    
    /**
     * Begins a stroke at the touch-down point. If cameraView has no draw bitmap yet, drawCanvas
     * stays null and this, continueStroke and endStroke all return early, so the whole touch draws
     * nothing.
     */
    private void startStroke(float startX, float startY) {
    	if (drawCanvas == null && cameraView.getDrawBitmap() != null) {
    		drawCanvas = new Canvas(cameraView.getDrawBitmap());///构造Canvas 来进行画笔画图形的那种
    	}
    	if (drawCanvas == null) {
    		return;
    	}
    	// Restarts the stamp angle cycle so each crayon or pastel stroke begins with the first
    	// angle.
    	rotationIndex = 0;
    	hasStartPoint = false;
    	drawPath.moveTo(startX, startY);
    	lastX = startX;
    	lastY = startY;
    	prevX = startX;
    	prevY = startY;
    	// Phase 0 makes the first accepted move set up the stroke instead of drawing.
    	touchState = 0;
    	hasStartPoint = true;
    	switch (penType) {
    		// eraserPaint is black only while an eraser stroke runs; endStroke and every cancel
    		// path set it back to transparent.
    		case PEN_TYPE_ERASER: {
    	    	eraserPaint.setColor(Color.BLACK);
    		}
			break;
    		default:
			break;
    	}
    }
    
    //deselects all stickers, then opens the sticker picker or adds the chosen sticker
    void addStickerOrText(int stickerId) {
		for (int i = 0; i < stickerList.size(); i++) {
			if (stickerList.get(i).isSelected()) {
				stickerList.get(i).setSelected(false);
			}
		}
		// Id 0 opens AddSticker with request code 1000; onActivityResult reloads the adapter and
		// shows this popup again when that screen returns RESULT_OK.
		if (stickerId == 0) {
			startActivityForResult(
				new Intent(this, AddSticker.class),
				1000
			);
			stickerPopup.dismiss();
		}
		
		else {
			// Type 1 marks an image sticker, while onTextClick creates type 0 items; popupOffsetX
			// is passed as the horizontal offset of touchLayout.
			StickerItem stickerItem = new StickerItem(
				this,
				touchLayout, 
				1, 
				popupOffsetX, 
				this
			);
			// Adapter entries are either drawable resources or image paths, and each needs a
			// different setter.
			if (stickerAdapter.getStickerType(stickerId) == StickerAdapter.TYPE_RESOURCE) {
				stickerItem.setImageResource(stickerAdapter.getResourceId(stickerId));
			} 
			else {
				stickerItem.setImagePath(stickerAdapter.getImagePath(stickerId));
			}
			// The creation time in milliseconds becomes the id that removeSticker, selectSticker
			// and toggleSpeechInput compare against.
			stickerItem.setStickerId(System.currentTimeMillis());

			// Starts the sticker at the same -90 degree turn the controls have while isRotated is
			// true.
			if (isRotated) {
				stickerItem.setAngle(-90F);
			}
			stickerList.add(stickerItem);
			stickerItem.show();
			stickerPopup.dismiss();
		}
    }
    
    /**
     * Runs one ObjectAnimator on this activity for the given property holders. Any running
     * animator and its listener are cancelled first so only one turn animation is live, and both
     * are stored so the next call or onDestroy can cancel them.
     */
    private void animateOptions(
		int duration, 
		AnimationCancelListener animationCancelListener, 
		PropertyValuesHolder... values
	) {
    	Animator animator;
    	if (currentAnimator != null) {
    		currentAnimator.cancel();
    	}
    	if (animationEndListener != null) {
    		animationEndListener.cancel();
    	}
    	// ObjectAnimator finds the setter by property name, so "TurnAnimation" reaches
    	// setTurnAnimation(int); renaming that method breaks the animation.
    	animator = ObjectAnimator.
    		ofPropertyValuesHolder(this, values)
    		.setDuration(duration);
    	animator.setInterpolator(INTERPOLATOR);
    	if (animationCancelListener != null) {
    		animator.addListener(animationCancelListener);
    	}
    	currentAnimator = animator;
    	animationEndListener = animationCancelListener;
    	animator.start();
    }

    /**
     * Stamps the brush bitmap at fixed steps along the path. Spacing is a quarter of the bitmap
     * width in whole pixels, so a 30 px stamp over a 90 px path gives spacing 7 and a count of
     * 12.86, which yields 13 stamps at distances 0, 7, ..., 84.
     */
    private void stampBrushAlongPath(Path path, Bitmap bitmap) {
    	
    	int spacing = bitmap.getWidth() / 4;
    	Matrix matrix = new Matrix();
    	PathMeasure pathMeasure = new PathMeasure(path, false);
    	float stampCount = pathMeasure.getLength() / spacing;
    	// SRC_ATOP paints the pen color over the stamp's own pixels only, keeping its shape and
    	// alpha.
    	ColorFilter colorFilter = new PorterDuffColorFilter(
    		drawPaint.getColor(), 
    		PorterDuff.Mode.SRC_ATOP
    	);
    	// The filter stays on drawPaint after this method returns; applyPenSettings clears it when
    	// the pen changes.
    	drawPaint.setColorFilter(colorFilter);
    	for (int i = 0; i < stampCount; i++) {
    		// The index carries on across segments of the same stroke, so the angles keep cycling
    		// rather than restarting per segment.
    		if (rotationIndex >= ROTATION_ANGLES.length) {
    			rotationIndex = 0;
    		}
    		int rotationAngle = ROTATION_ANGLES[rotationIndex];
    		rotationIndex = 1 + rotationIndex;
    		// The matrix both moves the stamp to the point and turns it along the path.
    		pathMeasure.getMatrix(
    			spacing * i, 
    			matrix, 
    			PathMeasure.POSITION_MATRIX_FLAG | PathMeasure.TANGENT_MATRIX_FLAG
    		);
    		// Pre-operations act on the bitmap before the path matrix: the bitmap is first rotated
    		// about its centre, then shifted so that centre sits on the path point, then moved and
    		// turned along the path.
    		matrix.preTranslate(
    			-bitmap.getWidth() / 2, 
    			-bitmap.getHeight() / 2
    		);
    		matrix.preRotate(
    			rotationAngle, 
    			bitmap.getWidth() / 2, 
    			bitmap.getHeight() / 2
    		);
    		drawCanvas.drawBitmap(bitmap, matrix, drawPaint);
    	}
    }
    
    /**
     * Does nothing when the mode is unchanged. Entering drawing mode plays the shutter click,
     * opens a collapsed option panel, swaps the effect and camera-switch buttons for the text,
     * sticker, pen and reset buttons, and sizes the bar to four buttons; leaving does the reverse
     * with five.
     */
    private void setDrawingMode(boolean mode) {
    	if (drawingMode == mode)
    	{
    		return;
    	}
    	drawingMode = mode;
    	if (drawingMode) {
    		if (shutterSound != null) {
    			shutterSound.play(MediaActionSound.SHUTTER_CLICK);
    		}
    		// toggleOptionPanel sizes the bar from drawingMode, which is already true here, so it
    		// gets the same four-button width as the update below.
    		if (optionsHidden) {
    			toggleOptionPanel();
    		}
    		effectNoneButton.setVisibility(ViewGroup.GONE);
    		effectMonoButton.setVisibility(ViewGroup.GONE);
    		effectCattonButton.setVisibility(ViewGroup.GONE);
    		effectOutlineButton.setVisibility(ViewGroup.GONE);
    		cameraSwitchButton.setVisibility(ViewGroup.GONE);
    		addTextButton.setVisibility(ViewGroup.VISIBLE);
    		addStickerButton.setVisibility(ViewGroup.VISIBLE);
    		addDrawButton.setVisibility(ViewGroup.VISIBLE); 
    		cameraResetButton.setVisibility(ViewGroup.VISIBLE);
    		// Height is 1.5 units plus 5 dp; at density 2.0 that is 150 + 10 = 160 px, and the
    		// width is 400 px.
    		optionPopup.update(
				buttonSize * 4, 
				unitSize * 3 / 2 + (int) (5F * getResources().getDisplayMetrics().density)
			);
    	}
    	else {
    		effectNoneButton.setVisibility(ViewGroup.VISIBLE);
    		effectMonoButton.setVisibility(ViewGroup.VISIBLE);
    		effectCattonButton.setVisibility(ViewGroup.VISIBLE);
    		effectOutlineButton.setVisibility(ViewGroup.VISIBLE);
    		cameraSwitchButton.setVisibility(ViewGroup.VISIBLE);
    		addTextButton.setVisibility(ViewGroup.GONE);
    		addStickerButton.setVisibility(ViewGroup.GONE);
    		addDrawButton.setVisibility(ViewGroup.GONE);
    		cameraResetButton.setVisibility(ViewGroup.GONE);
    		optionPopup.update(
				buttonSize *5, 
				unitSize * 3 / 2 + (int) (5F * getResources().getDisplayMetrics().density)
			);
    	}
    	// cameraView is null after onDestroy, so the view is only told the new mode while it
    	// exists.
    	if (cameraView != null) {
    		cameraView.setFixMode(drawingMode);
    	}
    	// Dropping the canvas makes the next startStroke bind to the view's current draw bitmap.
    	drawCanvas = null;
	}
    
    /**
     * Writes the bitmap at quality 100 and syncs it to the storage device. It returns false when
     * creating, writing or closing throws, and true otherwise.
     */
    boolean saveBitmapToFile(Bitmap bitmap, String path, Bitmap.CompressFormat compressFormat) {
    	boolean result = true;
    	FileOutputStream outputStream = null;
    	File createdFile = new File(path);
    	try {
			if (!createdFile.exists()) {
				createdFile.createNewFile();
			}
			// ownerOnly false grants read, write and execute to every user, not only the owner.
			createdFile.setReadable(true, false);
			createdFile.setWritable(true, false);
			createdFile.setExecutable(true, false);
			//写入到一个文件中
			outputStream = new FileOutputStream(createdFile);
			// The quality value only affects lossy formats such as JPEG.
			bitmap.compress(compressFormat, 100, outputStream);
			outputStream.flush();
			// Forces the written bytes to the storage device before the method returns, not just
			// into OS buffers.
			outputStream.getFD().sync();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
    	finally {
			// The stream is null when opening failed, so there is nothing to close then.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					result = false;
					e.printStackTrace();
				}
			}
		}
    	return result;
	}
    
    
    
    /**
     * Collapsing shrinks the bar to a single unitSize square showing the open handle. Expanding
     * restores the width of four buttons in drawing mode or five outside it.
     */
    final void toggleOptionPanel() {
    	if (optionsHidden) {
    		optionsHidden = false;
    		if (drawingMode) {
    			optionPopup.update(
					buttonSize * 4, 
					unitSize * 3 / 2 + (int) (5F * getResources().getDisplayMetrics().density)
				);
    		}
    		else {
    			optionPopup.update(
					buttonSize * 5, 
					unitSize * 3 / 2 + (int) (5F * getResources().getDisplayMetrics().density)
				);
    		}
    		optionHandleButton.setImageResource(R.drawable.close);
    		optionLayout.setVisibility(ViewGroup.VISIBLE);
    	}
    	else {
    		optionsHidden = true;
    		optionLayout.setVisibility(ViewGroup.GONE);
    		optionHandleButton.setImageResource(R.drawable.open);
    		optionPopup.update(
				buttonSize, 
				unitSize
			);
    	}
    }
    
    /**
     * Extends the stroke to (x, y). Moves under 4 px on both axes from the last kept point are
     * dropped, so (100,100) to (103,102) is ignored while (100,100) to (105,100) is kept. The
     * first kept move only switches the phase to 1; later moves draw.
     */
    private void  continueStroke(float x, float y) {
    	if (drawCanvas == null) {
    		return;
    	}
		// Phase 3 means the stroke ended or was cancelled, so moves until the next touch down are
		// ignored.
		if (touchState == 3) {
			return;
		} 
		// Negative coordinates, which can occur when a finger leaves the view's top or left edge,
		// are not drawn.
		if (x < 0F || y < 0F) {
			return;
		}
		float distanceX = Math.abs(x - lastX);
		float distanceY = Math.abs(y - lastY);
		if (distanceX < 4F && distanceY < 4F) {
			return;
		}
		switch (penType) {
    		case PEN_TYPE_PEN: {
			if (touchState == 1) {
				// The pen builds one growing path of quadratic curves, with the previous point as
				// control and the midpoint to the new point as end. Nothing is painted until
				// endStroke, and drawPathPreview shows the path meanwhile.
				drawPath.quadTo(lastX, lastY, (x + lastX) / 2F, (y + lastY) / 2F);
			} else {
				// On the first accepted move the pen path restarts at that point, so the stretch
				// from touch down to here is not part of the line.
				touchState = 1;
				drawPath.moveTo(x, y);
			}
    		}
			break;
    		case PEN_TYPE_CRAYON: {
			if (touchState == 1) {
				// Crayon and pastel stamp only the newest segment, from the midpoint of the two
				// previous points to the midpoint of the last and new points, then clear the path
				// so earlier segments are not stamped again. Points (0,0), (10,0) and new (20,0)
				// give a curve from (5,0) to (15,0) with control (10,0).
				drawPath.reset();
				drawPath.moveTo((prevX + lastX) / 2F, (prevY + lastY) / 2F);
				drawPath.quadTo(lastX, lastY, (x + lastX) / 2F, (y + lastY) / 2F);
				if (crayonBitmap != null) {
					stampBrushAlongPath(drawPath, crayonBitmap);
				}
				drawPath.reset();
			} else {
				touchState = 1;
			}
	
    		}
			break;
    		case PEN_TYPE_PASTEL: {
			if (touchState == 1) {
				drawPath.reset();
				drawPath.moveTo((prevX + lastX) / 2F, (prevY + lastY) / 2F);
				drawPath.quadTo(lastX, lastY, (x + lastX) / 2F, (y + lastY) / 2F);
				if (pastelBitmap != null) {
					stampBrushAlongPath(drawPath, pastelBitmap);
				}
				drawPath.reset();
			} else {
				touchState = 1;
			}

    		}
			break;
    		case PEN_TYPE_ERASER: {
			if (touchState == 1) {
				// The eraser paints its whole growing path on every move with drawPaint in CLEAR
				// mode, so the cleared area follows the finger as it goes.
				drawPath.quadTo(lastX, lastY, (x + lastX) / 2F, (y + lastY) / 2F);
				drawCanvas.drawPath(drawPath, drawPaint);
			} 
			else {
				touchState = 1;
			}

		}
			break;
    			default:
    			break;
    	}
		// Shifts the history so the old last point becomes the previous point for the next
		// midpoint segment.
		prevX = lastX;
		prevY = lastY;
		lastX = x;
		lastY = y;
		// Any accepted move means endStroke must finish a line instead of drawing a dot.
		hasStartPoint = false;
    }
    // closes the popups, removes all stickers and leaves drawing mode
	final void dismissAllPopups() {
		if (textPopup != null && textPopup.isShowing()) {
			textPopup.dismiss();
		}
		if (stickerPopup != null && stickerPopup.isShowing()) {
			stickerPopup.dismiss();
		}
		if (penPopup != null && penPopup.isShowing()) {
			penPopup.dismiss();
		}
		if (stickerList != null) {
			for (int i = 0; i < stickerList.size(); i++) {
				stickerList.get(i).remove();
			}
			stickerList.clear();
		}
		// Also puts back the effect buttons and drops the canvas, as setDrawingMode(false) does.
		setDrawingMode(false);
	}
	 /**
	  *鼠标的touch 事件结束后，就在这个canvas 上进行画图形
	  */
	private void endStroke(float x, float y) {
		if (drawCanvas == null) {
			return;
		}
		// onTouch and onPause set phase 3 when they cancel a stroke, so a later finger lift draws
		// nothing.
		if (touchState == 3) {
			return;
		}
		if (hasStartPoint) {//no movement since touch down: draw a single dot
			switch (penType) {
    		case PEN_TYPE_PEN: 
			case PEN_TYPE_ERASER: {
				// Draws at the touch-down point, not at the lift point: lastX and lastY still hold
				// it because no move was accepted.
				drawCanvas.drawPoint(lastX, lastY, drawPaint);
			}
				break;
    		case PEN_TYPE_CRAYON: {
				if (crayonBitmap != null) {
					Matrix matrix = new Matrix();
					matrix.preTranslate(
						lastX - crayonBitmap.getWidth() / 2,
						lastY - crayonBitmap.getHeight() / 2
					);
					// The dot case tints with MULTIPLY instead of the SRC_ATOP used along strokes,
					// and draws the stamp four times at the same spot so its alpha builds up.
					ColorFilter colorFilter = new PorterDuffColorFilter(
						drawPaint.getColor(), 
						PorterDuff.Mode.MULTIPLY
					);
					drawPaint.setColorFilter(colorFilter);
					for (int i = 0; i < 4; i++) {
						drawCanvas.drawBitmap(
							crayonBitmap, 
							matrix, 
							drawPaint
						);
					}
				}
			}		
				break;
    		case PEN_TYPE_PASTEL: {
				if (pastelBitmap != null) {
					Matrix matrix = new Matrix();
					matrix.preTranslate(
						lastX - pastelBitmap.getWidth() / 2,
						lastY - pastelBitmap.getHeight() / 2
					);
					ColorFilter colorFilter = new PorterDuffColorFilter(
						drawPaint.getColor(), 
						PorterDuff.Mode.MULTIPLY
					);
					drawPaint.setColorFilter(colorFilter);
					for (int i = 0; i < 4; i++) {
						drawCanvas.drawBitmap(
							pastelBitmap, 
							matrix, 
							drawPaint
						);
					}
				}
			}
				break;
				default:
				break;
			}
		} else {//finish the line drawn so far
			switch (penType) {
    		case PEN_TYPE_PEN: 
			case PEN_TYPE_ERASER: {
				// Pen and eraser close the path at the last accepted point and paint it once;
				// moves under 4 px just before the lift are not part of it.
				drawPath.lineTo(lastX, lastY);
				drawCanvas.drawPath(drawPath, drawPaint);
			}
				break;
    		case PEN_TYPE_CRAYON: 
			case PEN_TYPE_PASTEL: {
				// Crayon and pastel segments were already stamped during the moves, so only the
				// path needs clearing.
				drawPath.reset();
			}
			break;
				default:
				break;
			}
		}
		// Resets the shared stroke state so further events for this touch are ignored until the
		// next touch down.
		eraserPaint.setColor(Color.TRANSPARENT);
		touchState = 3;
		hasStartPoint = false;
		drawPath.reset();
	}
	// applies the pen color, size, type and transparency to the paint
    private void applyPenSettings() {
    	// Clears whatever an earlier pen left on the paint, including the eraser's xfermode and
    	// the stamps' color filter, before applying the current choices.
    	drawPaint.setMaskFilter(null);
    	drawPaint.setStrokeJoin(Paint.Join.ROUND);
    	drawPaint.setStrokeCap(Paint.Cap.ROUND);
    	drawPaint.setAntiAlias(true);
    	drawPaint.setDither(true);
    	drawPaint.setStyle(Paint.Style.STROKE);
    	drawPaint.setShader(null);
    	drawPaint.setXfermode(null);
    	drawPaint.setColorFilter(null);
    	drawPaint.setPathEffect(null);
    	drawPaint.setColor(
    		getResources().getColor(PEN_COLOR_RES[penColor])
    	);
    	// Width in px is the dp step times density, e.g. 25 dp at density 3.0 gives 75.
    	drawPaint.setStrokeWidth(
    		PEN_WIDTHS[penSize] * getResources().getDisplayMetrics().density
		);
    	switch (penType) {
    		case PEN_TYPE_PEN:
			drawPaint.setAlpha(PEN_ALPHAS[penTrans]);
			break;
    		case PEN_TYPE_ERASER:
			// CLEAR turns the pixels under the stroke transparent whatever the paint's color;
			// alpha is forced to 255 so the chosen transparency step does not apply.
			drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			drawPaint.setAlpha(255);
    	    break;
    		case PEN_TYPE_CRAYON:
			// The stamp is reloaded only when missing or when its width differs from the
			// whole-pixel stroke width; at density 2 a change from 15 dp to 20 dp moves that width
			// from 30 to 40 and forces a reload.
			if (crayonBitmap == null || crayonBitmap.getWidth() != (int)drawPaint.getStrokeWidth()) {
				if (crayonBitmap != null) {
					crayonBitmap.recycle();
					crayonBitmap = null;
				}
				Bitmap crayonLoaded = loadBitmap(R.drawable.source_crayon, this);
				if (crayonLoaded!=null){
					// Stamps are square, with both sides equal to the stroke width in whole
					// pixels.
					crayonBitmap = scaleBitmap(
						crayonLoaded, (int) drawPaint.getStrokeWidth(),(int)drawPaint.getStrokeWidth()
					);
					if (crayonLoaded != crayonBitmap) {
						crayonLoaded.recycle();
					}
				}
			}
			// Stamps are drawn with drawPaint, so this alpha also fades the crayon and pastel
			// textures.
			drawPaint.setAlpha(PEN_ALPHAS[penTrans]);
    	    break;
    		case PEN_TYPE_PASTEL:
			if (pastelBitmap == null || pastelBitmap.getWidth() != (int)drawPaint.getStrokeWidth()) {
				if (pastelBitmap != null) {
					pastelBitmap.recycle();
					pastelBitmap = null;
				}
				Bitmap pastelLoaded = loadBitmap(R.drawable.source_pastel, this);
				if (pastelLoaded != null) {
					// here try to re-set the pastelBitmap
					pastelBitmap = scaleBitmap(pastelLoaded, 
					(int)drawPaint.getStrokeWidth(), (int)drawPaint.getStrokeWidth());
					if (pastelLoaded != pastelBitmap) {
						pastelLoaded.recycle();
					}
				}
			}
			drawPaint.setAlpha(PEN_ALPHAS[penTrans]);
    	    break;
    		default:
			break;
    	}
    }
    
    /**
     * Applies the selected color effect to each camera frame.
     */
    @Override
    public Mat onCameraFrame(CvCameraViewFrame frame) {
    	Mat result;
    	// In drawing mode the frame is returned without any effect.
    	if (drawingMode) {
    		result = frame.rgba();
    	}
    	else {
    		result = frame.rgba();
    		switch (colorMode) {
    			case COLOR_MODE_NONE:
				break;
    			case COLOR_MODE_MONO: {
    				Mat colorMat = new Mat();
    				// Converts to a single gray channel and back to four, so the returned Mat
    				// keeps the four-channel layout.
    				Imgproc.cvtColor(
						result, 
						colorMat, 
						Imgproc.COLOR_BGR2GRAY, 
						1
					);
    				Imgproc.cvtColor(
						colorMat, 
						result,
						Imgproc.COLOR_GRAY2RGBA, 
						4
					);
    				// Every temporary Mat gets release() before return. Only result leaves this method.
    				colorMat.release();
    				break;
    			}
    			case COLOR_MODE_CATTON: {
    				Mat colorMat = new Mat();
    				// Works on a copy at half of result's cols() and rows(): 640 and 480 become 320 and
    				// 240.
    				Imgproc.resize(
						result, 
						colorMat, 
						new Size(
							result.cols() / 2,
							result.rows() / 2
						)
					);
    				Mat colorMat1 = new Mat();
    				Mat colorMat2 = new Mat();
    				Mat colorMat3 = new Mat();
    				Mat colorMat4 = new Mat();
    				Mat colorMat5 = new Mat();
    				Mat colorMat6 = new Mat();
    				Mat colorMat7 = new Mat();
    				Mat colorMat8 = new Mat();
    				// The box blur kernel is about a sixtieth of the half-size image and is forced
    				// to be odd: 320 x 240 gives 5 and 4, which becomes 5 x 5.
    				int kernelX = colorMat.cols() / 60;
    				int kernelY = colorMat.rows() / 60;
    				if (kernelX % 2 == 0) {
    					kernelX++;
    				}
    				if (kernelY % 2 == 0) {
    					kernelY++;
    				}
    				Imgproc.blur(
						colorMat, 
						colorMat1, 
						new Size(
							kernelX,
							kernelY
						)
    				);
    				Imgproc.cvtColor(
						colorMat, 
						colorMat2, 
						Imgproc.COLOR_BGR2GRAY, 
						1
					);
    				// A mean adaptive threshold over 11 x 11 blocks with offset 10 leaves pixels
    				// more than 10 darker than their local mean black and the rest white;
    				// inverting it makes those edge pixels white.
    				Imgproc.adaptiveThreshold(
						colorMat2, 
						colorMat6, 
						255.0D, 
						Imgproc.ADAPTIVE_THRESH_MEAN_C, 
						Imgproc.THRESH_BINARY, 
						11, 
						10D
					);
    				Core.bitwise_not(colorMat6, colorMat7);
    				// Inverting the blurred color image lets the saturating add push edge pixels
    				// to 255; inverting the sum later turns edges black while giving back the
    				// blurred colors everywhere else.
    				Core.bitwise_not(colorMat1, colorMat5);
    				Imgproc.cvtColor(colorMat7, colorMat, Imgproc.COLOR_GRAY2RGBA, 4);
    				Core.add(colorMat5, colorMat, colorMat3);
    				// Alpha is dropped before the last inversion, since an opaque 255 alpha would
    				// become 0; RGB2RGBA then adds an opaque alpha again.
    				Imgproc.cvtColor(colorMat3, colorMat8, Imgproc.COLOR_RGBA2RGB);
    				Core.bitwise_not(colorMat8, colorMat5);
    				Imgproc.cvtColor(colorMat5, colorMat, Imgproc.COLOR_RGB2RGBA);
    				// The last step writes back into result at its full cols() and rows().
    				Imgproc.resize(
						colorMat, 
						result, 
						new Size(
    						result.cols(),
    						result.rows()
						)
					);
    				colorMat2.release();
    				colorMat1.release();
    				colorMat3.release();
    				colorMat4.release();
    				colorMat5.release();
    				colorMat6.release();
    				colorMat7.release();
    				colorMat8.release();
    				colorMat.release();
    			}
    				break;
    			case COLOR_MODE_OUTLINE: {
    				Mat colorMat = new Mat();
    				Imgproc.resize(
						result, 
						colorMat, 
						new Size(
							result.cols() / 2,
							result.rows() / 2
						) 
					);
    				Mat colorMat2 = new Mat();
    				Mat colorMat3 = new Mat();
    				Imgproc.cvtColor(
						colorMat, 
						colorMat2, 
						Imgproc.COLOR_RGBA2GRAY, 
						3
					);
    				// Adds 50 with saturation, so every gray value of 205 or more becomes a flat
    				// 255 and yields no edges in the threshold below.
    				Core.add(
						colorMat2, 
						new Scalar(50D, 50D, 50D), 
						colorMat3
					);
    				// Same 11 x 11 mean threshold with offset 10 as the cartoon effect, written in
    				// place.
    				Imgproc.adaptiveThreshold(
						colorMat3, 
				    	colorMat3, 
				    	255D, 
				    	Imgproc.ADAPTIVE_THRESH_MEAN_C, 
				    	Imgproc.THRESH_BINARY, 
				    	11, 
				    	10D
					);
    				// A 5 x 5 Gaussian with sigma 50 softens the hard threshold before upscaling;
    				// the source is one channel, so result is single-channel here, unlike in the
    				// other effects.
    				Imgproc.GaussianBlur(
						colorMat3, 
						colorMat, 
						new Size(5D, 5D), 
						50D
					);
    				Imgproc.resize(
						colorMat, 
						result, 
						new Size(
						    result.cols(),
						    result.rows()
						)
					);
    				colorMat2.release();
    				colorMat3.release();
    				colorMat.release();
    			}
    				break;
			default:
			break;
    		}
    	}
    	return result;
	}
    
    @Override
    public void onCameraViewStopped() {}
    
    @Override
    public void onCameraViewStarted(int width, int height) {}
    
    /**
     *  Removes the sticker with the given id.
     */
    @Override
    public void removeSticker(long id) {
    	if (stickerList != null) {
    		for (int i = 0; i < stickerList.size(); i++) {
    			if (stickerList.get(i).getStickerId() != id) {
    				continue;
    			}
    			// Only the first item with this id is removed, and the break also avoids stepping
    			// on the shifted indexes after remove(i).
    			stickerList.get(i).remove();
    			stickerList.remove(i);
    			break;
    		}
    	}
	}
    
    /**
     *  绘制path 的时候先表现一下，这样你知道自己在干啥
     */
	@Override
	public void drawPathPreview(Canvas canvas) {
		if (drawingMode) {
			switch (penType) {
				// Only the pen needs a preview, because crayon and pastel stamp straight onto the
				// canvas during moves and the eraser paints as it goes.
				case PEN_TYPE_PEN:
					canvas.drawPath(drawPath, drawPaint);
				break;
				default:
				break;
			}
		}
	}
    /**
     * 处理绘制界面的触摸事件
     */
	@Override
	public void handleDrawTouch(MotionEvent motionEvent) {
		// Uses only the first pointer. The action is not masked, so the down and up events of
		// extra fingers fall to the default branch.
		float touchX = motionEvent.getX(0);
		float touchY = motionEvent.getY(0);
		if (drawingMode) {
	    	switch (motionEvent.getAction()) {
	    		//you press the touch
	    		case MotionEvent.ACTION_DOWN: {
	    			startStroke(touchX, touchY);
	    			break;
	    		}
	    		//you touch move to one place
	    		case MotionEvent.ACTION_MOVE:{
	    			continueStroke(touchX,  touchY);
	    			break;
	    		}
	    		//finger lifted, that's a stop for the draw
	    		case MotionEvent.ACTION_UP:{
	    			endStroke(touchX,  touchY);
	    		}
	    		break;
	    		default:
    			break;
	    	}
	    }
	    return;
	}
	/**
	 * Selects the sticker with the given id and deselects the others.
	 */
    @Override
    public void selectSticker(long id) {
    	// Every item whose id matches becomes selected and all others are deselected.
    	if (stickerList != null) {
    		for (int i = 0; i < stickerList.size(); i++) {
    			if (stickerList.get(i).getStickerId() == id) {
    				stickerList.get(i).setSelected(true);
    			} else {
    				stickerList.get(i).setSelected(false);
    			}
    		}
    	}
	}
    /**
     *  激活或者关闭语音输入
     */
    @Override
    public void toggleSpeechInput(long id) {
		//if the sticker list is not empty, you can touch the screen to make the voice input
    	if (stickerList != null) {
    		for (int i = 0; i < stickerList.size(); i++) {
    			if (stickerList.get(i).getStickerId() == id) {
    				//if the voice input is not null, you control it open or close
    				if (speechRecognizer != null) {
    					// A listening item stops. Otherwise recognition starts only if the device
    					// reports a recognizer, asking for a single free-form result.
    					if (stickerList.get(i).isListening()){
    						speechRecognizer.stopListening();
    						stickerList.get(i).setListening(false);
    					}
    					else if (SpeechRecognizer.isRecognitionAvailable(this)) {
		    	    		Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
		    	    		intent.putExtra("android.speech.extra.LANGUAGE_MODEL",  "free_form");
		    	    		intent.putExtra("android.speech.extra.MAX_RESULTS",  1);
		    	    		intent.putExtra("calling_package",  "com.privivio.app.catooncamera");
		    	    		speechRecognizer.startListening(intent);
		    	    		stickerList.get(i).setListening(true);
    						}
    					}
    			} else {
    				// Items with other ids are marked as not listening, so starting one item's
    				// input clears the flag on the rest.
    				stickerList.get(i).setListening(false);
    			}
    		}
    	}
	}
    
    /**
     * drop the frame based on the frame ID
     */
	@Override
	public void onFrameDelete(long frameSnapshotId) {
		if (frameList != null) {
			for (int i = 0; i < frameList.size(); i++) {
				// Removes the first frame with this tag from the layout and the list and recycles
				// its bitmap; the count checks below run even when no tag matches.
				if (frameList.get(i).getFrameTag() == frameSnapshotId) {
					frameLayout.removeView(frameList.get(i));
					//drop/recycle this SnapShot
					frameList.get(i).recycle();
					frameList.remove(i);
					break;
				}
			}
			//below the maximum again, so more frames can be added
			if (frameList.size() < MAX_FRAMES) {
				addFrameButton.setVisibility(ViewGroup.VISIBLE);
			}
			//if there is nothing in framList,you need disable frameSave Button
			if (frameList.size() == 0) {
				frameSaveButton.setEnabled(false);
			}
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	/**
	 * Reloads the stickers and reopens the sticker picker after a sticker was added.
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			if (stickerAdapter != null) {
				stickerAdapter.reload();
			}
			if (stickerPopup != null) {	
			// Gravity 0 places the popup at absolute window coordinates. x adds popupOffsetX to
			// the button's left because the option bar itself sits at that offset, and y is the
			// button's bottom.
			stickerPopup.showAtLocation(
				cameraLayout, 
				0, 
				addStickerButton.getLeft() + popupOffsetX, addStickerButton.getBottom()
			);
			}
		}
	}
    
    @Override
    public void onAttachedToWindow() {
       	// Builds the popups once the window exists, since PopupWindow.showAtLocation needs a
       	// parent attached to a window. It relies on onCreate having set cameraLayout, cameraView,
       	// addFrameButton and drawPaint.
       	super.onAttachedToWindow();
    	LinearLayout linearLayout = new LinearLayout(this);
    	//广告
    	adView = new AdView(this);
    	// BANNER is 320 x 50 dp, the same size the popup below is given in px.
    	AdSize adSize = AdSize.BANNER;	

    	//popup holding the banner
    	adPopup = new PopupWindow(
    		linearLayout, 
			(int) (320F * getResources().getDisplayMetrics().density),
    		(int) (50F * getResources().getDisplayMetrics().density)
    	);
    	adPopup.setTouchable(true);
    	adPopup.setOutsideTouchable(false);
    	linearLayout.addView(adView);
    	adView.setAdUnitId("YOUR_AD_UNIT_ID");
    	adView.setAdSize(adSize);
    	AdRequest adRequest = new AdRequest.Builder().build();
    	// load the banner
    	adView.loadAd(adRequest);
    	//screen width
    	int displaySize = getWindow().getWindowManager().getDefaultDisplay().getWidth();
    	View view = View.inflate(this, R.layout.camera_effect_popup, null);
    	optionLayout = (ViewGroup)view.findViewById(R.id.option_layout);
    	effectNoneButton = (ImageButton)view.findViewById(R.id.camera_effect_none);
    	effectMonoButton = (ImageButton)view.findViewById(R.id.camera_effect_mono);
    	effectCattonButton = (ImageButton)view.findViewById(R.id.camera_effect_catton);
    	effectOutlineButton = (ImageButton)view.findViewById(R.id.camera_effect_outline);
    	cameraSwitchButton = (ImageButton)view.findViewById(R.id.camera_switch);
    	addTextButton = (ImageButton)view.findViewById(R.id.add_text);
    	addStickerButton = (ImageButton)view.findViewById(R.id.add_sticker);
    	addDrawButton = (ImageButton)view.findViewById(R.id.add_draw);
    	cameraResetButton = (ImageButton)view.findViewById(R.id.camera_reset);
    	optionHandleButton = (ImageButton)view.findViewById(R.id.option_handle);
    	touchLayout = new RelativeLayout(this);
    	//set some callback function
    	touchLayout.setOnTouchListener(this);
    	// The touch layer covers the right two thirds of the display width at full display height,
    	// placed at x = popupOffsetX.
    	touchPopup = new PopupWindow(
    		touchLayout, 
			displaySize * 2 / 3,
    		getWindow().getWindowManager().getDefaultDisplay().getHeight()
    	);
    	// 50 dp in px, e.g. 100 at density 2.0, where the option bar becomes 5 x 100 = 500 px wide
    	// and 160 px tall.
    	unitSize = (int)(50F * getResources().getDisplayMetrics().density);
    	buttonSize = unitSize;

    	// The final false makes the bar not focusable, so it does not take key focus from the
    	// activity.
    	optionPopup = new PopupWindow(
    		view, 
			buttonSize * 5,
			(unitSize * 3) / 2 + (int) (5F * getResources().getDisplayMetrics().density), 	
			false
    	);
    	optionPopup.setTouchable(true);
    	optionPopup.setOutsideTouchable(false);

    	//init the icon in the pop up
    	effectCattonButton.setActivated(true);
    	//effect and tool buttons
    	effectNoneButton.setOnClickListener(new EffectNoneClickListener(this));
    	effectMonoButton.setOnClickListener(new EffectMonoClickListener(this));
    	effectCattonButton.setOnClickListener(new EffectCattonClickListener(this));
    	effectOutlineButton.setOnClickListener(new EffectOutlineClickListener(this));
    	cameraSwitchButton.setOnClickListener(new CameraSwitchClickListener(this));
    	addTextButton.setOnClickListener(new TextPopupClickListener(this));
    	addStickerButton.setOnClickListener(new StickerPopupClickListener(this));
    	addDrawButton.setOnClickListener(new PenPopupClickListener(this));
    	cameraResetButton.setOnClickListener(new CameraResetClickListener(this));
    	optionHandleButton.setOnClickListener(new OptionHandleClickListener(this));
    
    
    	//size the add-frame button to the preview's aspect ratio
    	popupOffsetX = displaySize / 3;
    	// Width is the left third minus 50 dp, and height keeps the touch area's height to width
    	// ratio: a 1080 x 1920 display at density 3 gives 360 - 150 = 210 wide and 1920 * 210 /
    	// 720 = 560 tall.
    	addFrameButton.getLayoutParams().width = popupOffsetX - (int) (50F * getResources().getDisplayMetrics().density);
    	addFrameButton.getLayoutParams().height = getWindow().getWindowManager().getDefaultDisplay().getHeight() * addFrameButton.getLayoutParams().width / (displaySize * 2 / 3);
    	//show the touch layer and the option bar
    	touchPopup.showAtLocation(cameraLayout, Gravity.LEFT|Gravity.TOP, popupOffsetX, 0);
    	optionPopup.showAtLocation(cameraLayout, Gravity.LEFT|Gravity.TOP, popupOffsetX, 0);
    	//init all the buttons
    	effectNoneButton.setVisibility(ViewGroup.VISIBLE);
    	effectMonoButton.setVisibility(ViewGroup.VISIBLE);
    	effectCattonButton.setVisibility(ViewGroup.VISIBLE);
    	effectOutlineButton.setVisibility(ViewGroup.VISIBLE);
    	cameraSwitchButton.setVisibility(ViewGroup.VISIBLE);
    	addTextButton.setVisibility(ViewGroup.GONE);
    	addStickerButton.setVisibility(ViewGroup.GONE);
    	addDrawButton.setVisibility(ViewGroup.GONE);
    	cameraResetButton.setVisibility(ViewGroup.GONE);
    	// Starts outside drawing mode, with the effect buttons shown, whatever state was held
    	// before.
    	drawingMode = false;
    	cameraView.setFixMode(drawingMode);
    	//init the canvas
    	drawCanvas = null;
    	View stickerView = View.inflate(
    		this, R.layout.popup_sticker, 
    		null
    	);
    	stickerPopup = new PopupWindow(
    		stickerView, 	
    		(int)(212F * getResources().getDisplayMetrics().density),
    		(int)(212F * getResources().getDisplayMetrics().density)
    	);
    	stickerGrid = (GridView)stickerView.findViewById(R.id.sticker_grid);
    	stickerAdapter = new StickerAdapter(this, stickerDirectory);
    	stickerGrid.setAdapter(stickerAdapter);
    	stickerGrid.setSelector(R.drawable.trans_bg);
    	stickerGrid.setOnTouchListener(new GridTouchListener(this));
    	View textView = View.inflate(
    		this, 
    		R.layout.popup_text, 
    		null
    	);
    	textPopup = new PopupWindow(
    		textView, 
    		(int) (186F * getResources().getDisplayMetrics().density),
    		(int) (186F * getResources().getDisplayMetrics().density)
    	);//init the grid
    	textGrid = (GridLayout)textView.findViewById(R.id.popup_text_layout);
    	
    	View penView = View.inflate(this, R.layout.popup_pen, null);
    	penPopup = new PopupWindow(
    		penView, 
			(int) (150F * getResources().getDisplayMetrics().density),
    		(int) (230F * getResources().getDisplayMetrics().density)
    	);//init all the pens which include: 
    	//the pen transparant
    	//the size
    	//the type	
    	//the pen color.etc
    	
    	for (int i = 0; i < PEN_TYPE_IDS.length; i++) {
    		penTypeButtons[i] = (ImageButton)penView.findViewById(PEN_TYPE_IDS[i]);
    	}
    	// Marks the default pen choices active; each default must be a valid index into its button
    	// array.
    	penTypeButtons[penType].setActivated(true);
    	addDrawButton.setImageResource(PEN_TYPE_DRAWABLES[penType]);

    	for (int i = 0; i < PEN_SIZE_IDS.length; i++) {
    		penSizeButtons[i] = (ImageButton)penView.findViewById(PEN_SIZE_IDS[i]);
    	}
    	penSizeButtons[penSize].setActivated(true);

    	for (int i=0 ;i <PEN_TRANS_IDS.length ; i++){
    		penTransButtons [i]=(ImageButton) penView.findViewById(PEN_TRANS_IDS[i]);
    	}
    	penTransButtons[penTrans].setActivated(true);

    	for (int i=0 ;i <PEN_COLOR_IDS.length ; i++){
    		penColorButtons [i]=(ImageButton) penView.findViewById(PEN_COLOR_IDS[i]);
    	}
    	penColorButtons[penColor].setActivated(true);

    	penTransLayout = (ViewGroup)penView.findViewById(R.id.pentrans);
    	// Builds the paint for the default pen before any stroke can start, which also loads the
    	// crayon stamp.
    	applyPenSettings();
    	// The banner popup is centred at the bottom of the camera layout.
    	adPopup.showAtLocation(cameraLayout, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catton_camera);
		try {
			// If the native library cannot load, the activity finishes at once and every later
			// setup step is skipped.
			System.loadLibrary("opencv_vnote");
		} catch (UnsatisfiedLinkError e) {
			finish();
			return;
		}
		//shutter sound, available from Android 4.1
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Loading the click in advance lets setDrawingMode play it without delay.
			shutterSound = new MediaActionSound();
			shutterSound.load(MediaActionSound.SHUTTER_CLICK);
		}
		//keep the screen on
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			window.setAttributes(attributes);
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	
		
		// flag stays true when both folders already exist; a failed mkdirs finishes the activity
		// without setting up the camera.
		boolean flag = true;
		
		File directory = new File(photoDirectory);
		if (!directory.exists()) {
			flag = directory.mkdirs();
		}
		//the photo directory is ready
		if (flag) {
			File mainDir = new File(stickerDirectory);
			if (!mainDir.exists()) {
				flag = mainDir.mkdirs();
			}
		}
		if (!flag) {
			finish();
		}
		else {
			sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			// onSensorChanged compares the accelerometer's first two readings.
			orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			cameraLayout = (ViewGroup)findViewById(R.id.camera_layout);
			cameraView = (JavaCameraView)findViewById(R.id.surface_view);
			frameLayout = (ViewGroup)findViewById(R.id.frame_layout);
			addFrameButton = (ImageButton)findViewById(R.id.add_frame);
			frameSaveButton = (Button)findViewById(R.id.frame_save);
			frameScroll = (ScrollView)findViewById(R.id.frame_scroll);
			frameSaveButton.setEnabled(false);
			//receive the camera frames
			cameraView.setCvCameraViewListener(this);
			// Frames now reach onCameraFrame through the listener set above.
			cameraView.enableView();
			scaleFactor = 1F;
			//pinch-to-zoom detector
			if (scaleDetector == null) {
				scaleDetector = new ScaleGestureDetector(this, scaleListener);
			}
			speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
			speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(this));
			// eraserPaint stays transparent between strokes and is black only during an eraser
			// stroke.
			eraserPaint = new Paint();
			eraserPaint.setColor(Color.TRANSPARENT);
			eraserPaint.setStrokeWidth(3.0F);
			eraserPaint.setStyle(Paint.Style.STROKE);
			BlurMaskFilter blurMaskFilter = new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL);
			eraserPaint.setMaskFilter(blurMaskFilter);
			drawPaint = new Paint();
			drawPath = new Path();
			addFrameButton.setOnClickListener(new CaptureClickListener(this));
			frameSaveButton.setOnClickListener(new SaveClickListener(this));
			return;
		}
	}
    //释放资源，采取onDestroy 的生命周期
	@Override
	public void onDestroy() {
		// The ad view is destroyed before super.onDestroy; everything else is released after it,
		// and the fields are set to null because several methods check them for null.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
		if (shutterSound != null) {
			shutterSound.release();
			shutterSound = null;
		}
		if (cameraView != null) {
			// The draw bitmaps are released before the view is disabled and dropped.
			cameraView.releaseBitmaps();
			cameraView.disableView();
			cameraView = null;
		}
		if (touchPopup != null) {
			touchPopup.dismiss();
			touchPopup = null;	
		}
		if (optionPopup != null) {
			optionPopup.dismiss();
			optionPopup = null;	
		}
		if (stickerPopup != null) {
			stickerPopup.dismiss();
			stickerPopup = null;
		}
		if (textPopup != null) {
			textPopup.dismiss();
			textPopup = null;
		}
		if (penPopup != null) {
			penPopup.dismiss();
			penPopup = null;	
		}
		if (adPopup != null) {
			adPopup.dismiss();
			adPopup = null;	
		}
		if (crayonBitmap != null) {
			crayonBitmap.recycle();
			crayonBitmap = null;
		}
		if (pastelBitmap != null) {
			pastelBitmap.recycle();
			pastelBitmap = null;
		}
		if (speechRecognizer != null) {
			speechRecognizer.stopListening();
			speechRecognizer.destroy();
			speechRecognizer = null;
		}
		if (stickerList != null) {
			for (int i = 0; i < stickerList.size(); i++) {
				stickerList.get(i).remove();
			}
			stickerList.clear();
			stickerList = null;
		}
		if (frameList != null) {
			for (int i = 0; i < frameList.size(); i++) {
				frameLayout.removeView(frameList.get(i));
				frameList.get(i).recycle();
			}
			frameList.clear();
			frameList = null;
		}
		textGrid = null;
		cameraLayout = null;
		effectNoneButton = null;
		effectMonoButton = null;
		effectCattonButton = null;
		effectOutlineButton = null;
		cameraSwitchButton = null;
		addTextButton = null;
		addStickerButton = null;
		addDrawButton = null;
		cameraResetButton = null;
		optionHandleButton = null;
		frameLayout = null;
		frameSaveButton = null;
		frameScroll = null;
		sensorManager = null;
		orientationSensor = null;
		optionLayout = null;
		currentAnimator = null;
		if (animationEndListener != null) {
			animationEndListener.cancel();
			animationEndListener = null;
		}
	}
    
    @Override
    public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Pairs with the registerListener call in onResume.
		sensorManager.unregisterListener(this);
		if (stickerPopup != null && stickerPopup.isShowing()) {
			stickerPopup.dismiss();
		}
		if (textPopup != null && textPopup.isShowing()) {
			textPopup.dismiss();
		}
		if (penPopup != null && penPopup.isShowing()) {
			penPopup.dismiss();
		}
		// Cancels any stroke in progress by setting phase 3, so a lift after resuming draws
		// nothing.
		drawPath.reset();
		eraserPaint.setColor(Color.TRANSPARENT);
		touchState = 3;
		hasStartPoint = false;
		// The touch, option and banner popups are dismissed here and shown again by onResume.
		if (touchPopup != null) {
			touchPopup.dismiss();
		}
		if (optionPopup != null) {
			optionPopup.dismiss();
		}
		if (adPopup != null) {
			adPopup.dismiss();
		}
		if (cameraView != null) {
			cameraView.disableView();
		}
		if (speechRecognizer != null) {
			speechRecognizer.stopListening();
		}
	}
    
    public void onPenColorClick(View view) {
    	// Each button's tag string is its array index, e.g. tag "4" selects PEN_COLOR_RES[4]; a
    	// tag that is not a number throws NumberFormatException.
    	int activedColor = Integer.parseInt((String)view.getTag());
    	// Clicking the choice that is already active returns without rebuilding the paint.
    	if (penColor == activedColor) {
    		return;
    	}
    	for (int i = 0; i < penColorButtons.length; i++) {
    		penColorButtons[i].setActivated(false);
    	}
    	view.setActivated(true);
    	penColor = activedColor;
    	applyPenSettings();
	}
    
    public void onPenSizeClick(View view) {
    	// The tag is an index into PEN_WIDTHS; a new size can make applyPenSettings reload the
    	// active stamp.
    	int activedPenSize = Integer.parseInt((String)view.getTag());
    	if (penSize == activedPenSize) {
    		return;
    	}
    	
    	for (int i = 0; i < penSizeButtons.length; i++) {
    		penSizeButtons[i].setActivated(false);
    	}
    	view.setActivated(true);
    	penSize = activedPenSize;
    	applyPenSettings();
	}
       
    public void onPenTransClick(View view) {
    	// The tag is an index into PEN_ALPHAS, applied by applyPenSettings to every pen type
    	// except the eraser.
    	int activedPenTrans = Integer.parseInt((String)view.getTag());
    	if (penTrans == activedPenTrans) {
    		return;
    	}
    	for (int i = 0; i < penTransButtons.length; i++) {
    		penTransButtons[i].setActivated(false);
    	}
    	view.setActivated(true);
    	penTrans = activedPenTrans;
    	applyPenSettings();
	}
    
     
    public void onPenTypeClick(View view) {
    	// The tag is an index into PEN_TYPE_DRAWABLES and must match a PEN_TYPE_* value.
    	int activedPenType = Integer.parseInt((String)view.getTag());
    	if (penType == activedPenType) {
    		return;
    	}
    	for (int i = 0; i < penTypeButtons.length; i++) {
    		penTypeButtons[i].setActivated(false);
    	}
    	view.setActivated(true);
    	penType = activedPenType;
    	// The transparency row is hidden for the eraser, whose alpha applyPenSettings fixes at
    	// 255.
    	if (penType == PEN_TYPE_ERASER) {
    		penTransLayout.setVisibility(View.GONE);
    	}
		else {
    		penTransLayout.setVisibility(View.VISIBLE);
    	}
    	addDrawButton.setImageResource(PEN_TYPE_DRAWABLES[penType]);
    	applyPenSettings();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// Registered on every resume and removed on every pause, so readings arrive only while the
		// activity is in front.
		sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		if (cameraView != null) {
			cameraView.enableView();
		}

		if (touchPopup != null) {
			touchPopup.showAtLocation(cameraLayout, Gravity.LEFT|Gravity.TOP, popupOffsetX, 0);
		}
		if (optionPopup != null) {
			optionPopup.showAtLocation(cameraLayout, Gravity.LEFT|Gravity.TOP, popupOffsetX, 0);
		}
		// A sticker popup that is still showing is placed again under the sticker button's current
		// position.
		if (stickerPopup != null && stickerPopup.isShowing()) {
			stickerPopup.dismiss();
			stickerPopup.showAtLocation(
				cameraLayout, 
				0, 
				popupOffsetX + addStickerButton.getLeft(), addStickerButton.getBottom()
			);
		}
		if (adPopup != null) {
			adPopup.showAtLocation(cameraLayout, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		return;
	}
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// By default the animation runs from -90 back to 0, which is the case when the device
		// turns back.
		int fromDegree = -90;
		int toDegree = 0;
		// effectNoneButton is null before onAttachedToWindow and after onDestroy, so readings are
		// ignored then.
		if (effectNoneButton != null) {
			boolean flag;
			// values[0] above values[1] counts as not rotated: (9.5, 0.3) gives false and (0.2,
			// 9.7) gives true. Only a change of this state starts a 500 ms turn.
			if (sensorEvent.values[0] > sensorEvent.values[1]) {
				flag = false;
			} else {
				flag = true;
			}
			if (flag != isRotated) {
				isRotated = flag;
				if (isRotated) {
					fromDegree = 0;
					toDegree = -90;
				}
				animateOptions(
					500, 
					new AnimationCancelListener(this), 
					new PropertyValuesHolder[] { 
						PropertyValuesHolder.ofInt(
							"TurnAnimation", 
							new int[] {
								fromDegree, toDegree
							}
						) 
					}
				);
			}
		}
	}	
	/**
	 * The "TurnAnimation" property that onSensorChanged animates: turns the square controls by
	 * the given degrees; the wide Save button stays as it is.
	 */
	public void setTurnAnimation(int degree) {
		View[] views = new View[] {
			effectNoneButton, effectMonoButton, effectCattonButton, effectOutlineButton,
			cameraSwitchButton, addTextButton, addStickerButton, addDrawButton,
			cameraResetButton, optionHandleButton, addFrameButton
		};
		for (int i = 0; i < views.length; i++) {
			// Runs on every animation frame with the current angle, so every view listed must be
			// non-null while an animation runs.
			views[i].setRotation(degree);
		}
	}
	 /**
     * 处理文字快被点击后的事件
     */
	public void onTextClick(View view) {
		if (stickerList != null) {
			// The tag is an index into TEXT_DRAWABLES; for an index out of range, nothing is added
			// and the popup stays open.
			int textDrawableId = Integer.parseInt((String)view.getTag());
			for (int i = 0; i < stickerList.size(); i++) {
				if (stickerList.get(i).isSelected()) {
					stickerList.get(i).setSelected(false);
				}
			}
			if (textDrawableId < TEXT_DRAWABLES.length) {
				// Type 0 marks a text item, unlike the type 1 used for image stickers.
				StickerItem stickerItem = new StickerItem(this, touchLayout, 0, popupOffsetX, this);
				stickerItem.setImageResource(TEXT_DRAWABLES[textDrawableId]);
				stickerItem.setStickerId(System.currentTimeMillis());
				if (isRotated) {
					stickerItem.setAngle(-90F);
				}
				stickerList.add(stickerItem);
				stickerItem.show();
				textPopup.dismiss();
			}
		}
	}
	/**
	 * 每次touch手机的窗口上的时候，会调用这个方法，决定是否我们可以在移动设备上画图作图
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// A touch while a popup is open only closes the first open one, checked in the order
		// sticker, text, pen, and cancels any stroke; it draws nothing.
		if (stickerPopup != null && stickerPopup.isShowing()) {
			stickerPopup.dismiss();
			drawPath.reset();
			eraserPaint.setColor(Color.TRANSPARENT);
			touchState = 3;
			hasStartPoint = false;
		}
		else if (textPopup != null && textPopup.isShowing()) {
			textPopup.dismiss();
			drawPath.reset();
			eraserPaint.setColor(Color.TRANSPARENT);
			touchState = 3;
			hasStartPoint = false;
		} 
		else if (penPopup != null && penPopup.isShowing()) {
			penPopup.dismiss();
			drawPath.reset();
			eraserPaint.setColor(Color.TRANSPARENT);
			touchState = 3;
			hasStartPoint = false;
		}
		else {
			// A touch that lands while a sticker is selected only deselects it, cancels any stroke
			// and consumes the event.
			if (stickerList != null) {
				for (int i = 0; i < stickerList.size(); i++) {
					if (stickerList.get(i).isSelected()) {
						stickerList.get(i).setSelected(false);
						drawPath.reset();
						eraserPaint.setColor(Color.TRANSPARENT);
						touchState = 3;
						hasStartPoint = false;
						return true;
					}
				}
			}
			// Outside drawing mode, two or more pointers go to the pinch detector and set phase 3,
			// so the later lift does not turn on drawing mode.
			if (!drawingMode && motionEvent.getPointerCount() > 1) {
				drawPath.reset();
				eraserPaint.setColor(Color.TRANSPARENT);
				touchState = 3;
				hasStartPoint = false;
				try {
					// Errors from the detector are printed and the touch is still consumed.
					scaleDetector.onTouchEvent(motionEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				float x = motionEvent.getX(0);
				float y = motionEvent.getY(0);
				// The action is not masked, so the down and up events of extra fingers reach the
				// default branch.
				switch (motionEvent.getAction()) 
				{
					case MotionEvent.ACTION_DOWN:
						if (drawingMode) {
							startStroke(x, y);
						}
						else {
							// Outside drawing mode a down arms the tap; the matching up turns
							// drawing mode on unless a pinch set phase 3 between them.
							touchState = 0;
						}
						break;
					case MotionEvent.ACTION_UP:
						if (drawingMode) {
							endStroke(x, y);
						}
						else if (touchState == 0){
							// The tap that switches modes does not draw; only the next touch
							// starts a stroke.
							setDrawingMode(true);
						}
						break;
	    		    default:{
	    		    	break;
	    		    }
	    		    case MotionEvent.ACTION_MOVE:
						if (drawingMode) {
							continueStroke(x, y);//extend the stroke
						}
						break;

				}
				
			}
		
		}
    	// Every touch is consumed, so views beneath the touch layer never receive it.
    	return true;
	}
}
