// Stand-in for the app's modified OpenCV camera view: it "sees" the image file named by the system
// property catooncamera.camera, else a generated scene, and feeds it to the listener. In fix mode it keeps
// the last frame frozen and hands out a transparent drawing layer shown over it. Not OpenCV's code.
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class JavaCameraView extends CameraBridgeViewBase {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			if (drawBitmap == null) {
				deliverFrame();
			} else {
				// keeps redrawing, so strokes drawn on the layer appear
				invalidate();
			}
			handler.postDelayed(this, 33);
		}
	};
	private CvCameraViewListener2 listener;
	private boolean enabled;
	private boolean started = true;
	private int cameraIndex = -1;
	private float zoom = 1F;
	/** Size frames are being delivered at; 0 while not delivering. */
	private int frameWidth;
	private int frameHeight;
	private Bitmap picture;
	private Bitmap shown;
	private Bitmap drawBitmap;

	public JavaCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCvCameraViewListener(CvCameraViewListener2 listener) {
		this.listener = listener;
	}

	public void enableView() {
		enabled = true;
		update();
	}

	public void disableView() {
		enabled = false;
		update();
	}

	/** Releases the bitmaps. */
	public void releaseBitmaps() {
		for (Bitmap bitmap : new Bitmap[] { picture, shown, drawBitmap }) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		picture = null;
		shown = null;
		drawBitmap = null;
	}

	public void stopCamera() {
		started = false;
		update();
	}

	public void startCamera() {
		started = true;
		update();
	}

	public int getCameraIndex() {
		return cameraIndex;
	}

	public void setCameraIndex(int index) {
		cameraIndex = index;
	}

	/** Frames show the centre of the picture, 1/zoom of it in each direction. */
	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	/** True freezes what is shown under a new transparent drawing layer of the view size; false drops it. */
	public void setFixMode(boolean fix) {
		drawBitmap = fix ? Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888) : null;
		invalidate();
	}

	/** The drawing layer in fix mode, else null. */
	public Bitmap getDrawBitmap() {
		return drawBitmap;
	}

	/** Draws what is shown, the drawing layer over the picture, onto the bitmap, scaled to its size. */
	public void captureFrame(Bitmap bitmap) {
		drawShown(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawShown(canvas, getWidth(), getHeight());
	}

	private void drawShown(Canvas canvas, int width, int height) {
		for (Bitmap source : new Bitmap[] { shown, drawBitmap }) {
			if (source != null) {
				canvas.drawBitmap(source, null, new Rect(0, 0, width, height), paint);
			}
		}
	}

	/** Starts, restarts (new size) or stops frame delivery to match the state. */
	private void update() {
		boolean run = enabled && started && getWidth() > 0 && getHeight() > 0;
		if (run && (frameWidth != getWidth() || frameHeight != getHeight())) {
			handler.removeCallbacks(frameTask);
			picture = loadPicture();
			frameWidth = getWidth();
			frameHeight = getHeight();
			listener.onCameraViewStarted(frameWidth, frameHeight);
			handler.postDelayed(frameTask, 33);
		} else if (!run && frameWidth > 0) {
			handler.removeCallbacks(frameTask);
			frameWidth = 0;
			frameHeight = 0;
			listener.onCameraViewStopped();
		}
	}

	private static Bitmap loadPicture() {
		String path = System.getProperty("catooncamera.camera");
		Bitmap file = path == null ? null : BitmapFactory.decodeFile(path);
		if (file != null) {
			return file;
		}
		Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scene);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawColor(Color.rgb(135, 206, 235));
		paint.setColor(Color.rgb(40, 160, 60));
		canvas.drawRect(0, 320, 640, 480, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawCircle(520, 100, 50, paint);
		paint.setColor(Color.RED);
		canvas.drawCircle(260, 300, 90, paint);
		return scene;
	}

	/** One frame: the zoomed picture at the view size, as RGBA, through the listener, then shown. */
	private void deliverFrame() {
		int w = getWidth();
		int h = getHeight();
		Bitmap view = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		int cropW = Math.round(picture.getWidth() / zoom);
		int cropH = Math.round(picture.getHeight() / zoom);
		int left = (picture.getWidth() - cropW) / 2;
		int top = (picture.getHeight() - cropH) / 2;
		new Canvas(view).drawBitmap(picture, new Rect(left, top, left + cropW, top + cropH), new Rect(0, 0, w, h), paint);
		int[] argb = new int[w * h];
		view.getPixels(argb, 0, w, 0, 0, w, h);
		view.recycle();
		byte[] rgba = new byte[w * h * 4];
		for (int i = 0; i < argb.length; i++) {
			rgba[i * 4] = (byte) (argb[i] >> 16);
			rgba[i * 4 + 1] = (byte) (argb[i] >> 8);
			rgba[i * 4 + 2] = (byte) argb[i];
			rgba[i * 4 + 3] = (byte) (argb[i] >>> 24);
		}
		Mat frame = new Mat(h, w, CvType.CV_8UC4);
		frame.put(0, 0, rgba);
		Mat result = listener.onCameraFrame(() -> frame);
		if (shown != null) {
			shown.recycle();
		}
		shown = toBitmap(result);
		frame.release();
		invalidate();
	}

	/** A 1 (gray), 3 (R,G,B) or 4 (R,G,B,A) channel Mat as a bitmap of its size. */
	private static Bitmap toBitmap(Mat mat) {
		int n = mat.channels();
		int[] argb = new int[mat.cols() * mat.rows()];
		byte[] data = new byte[argb.length * n];
		mat.get(0, 0, data);
		for (int i = 0; i < argb.length; i++) {
			int r = data[i * n] & 255;
			int g = n == 1 ? r : data[i * n + 1] & 255;
			int b = n == 1 ? r : data[i * n + 2] & 255;
			int a = n == 4 ? data[i * n + 3] & 255 : 255;
			argb[i] = a << 24 | r << 16 | g << 8 | b;
		}
		return Bitmap.createBitmap(argb, mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
	}
}
