/*
 * Draws one sticker or text bubble over the touch layer and turns finger input into one of three
 * modes chosen on ACTION_DOWN. The down point is rotated back into the sticker's own frame, so the
 * hit tests still work on a turned sticker. A touch outside the sticker is refused, so views below
 * it receive it. A selected sticker reacts to its corner marks and otherwise drags. An unselected
 * one passes the gesture to the callback's drawing and selects itself on a tap. After the sticker,
 * onDraw lets the callback draw its path preview.
 */
package com.privivio.app.catooncamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * A text bubble (type 0) or sticker (type 1) on the touch layer. The view fills the layer and draws
 * its picture at the bitmap's own size, centred on (centerX, centerY) and turned by angle.
 */
public class StickerItem extends View {

	/**
	 * Any type other than this one is drawn and touched as a plain sticker, with no text and no
	 * microphone mark.
	 */
	private static final int TYPE_TEXT = 0;

	/**
	 * Set on ACTION_DOWN and kept for the rest of that gesture.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_DRAG = 1;
	private static final int TOUCH_DRAW = 2;

	private ViewGroup parent;
	private int type;
	/**
	 * Subtracted from raw screen x to turn it into layer x. CameraTestBase builds events with raw
	 * x = x + popupOffsetX.
	 */
	private int offsetX;
	private TouchCallback callback;

	private Bitmap bitmap;
	private long stickerId;
	private float angle;
	private boolean editing;
	private boolean listening;
	private String text;

	private float centerX;
	private float centerY;
	/**
	 * Radius of the corner marks, and the extra touch margin of a selected sticker. It is 12dp,
	 * which is 36px at density 3.
	 */
	private float markRadius;
	/**
	 * Finger travel, in pixels, past which a draw gesture no longer counts as a tap. It is 5dp.
	 */
	private float slop;

	private int touchMode = TOUCH_NONE;
	private float downRawX;
	private float downRawY;
	/**
	 * Offset from the finger to the centre, taken on the down event, so the sticker does not jump
	 * to the finger when the drag starts.
	 */
	private float grabX;
	private float grabY;
	private boolean moved;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StickerItem(Context context, ViewGroup parent, int type, int offsetX, TouchCallback callback) {
		super(context);
		this.parent = parent;
		this.type = type;
		this.offsetX = offsetX;
		this.callback = callback;
		float density = context.getResources().getDisplayMetrics().density;
		markRadius = 12F * density;
		slop = 5F * density;
		textPaint.setColor(Color.rgb(33, 33, 33));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Adds the view to the layer. The sticker is centred once the view gets its first size.
	 */
	public void show() {
		// Filling the layer keeps centerX, centerY and the touch coordinates in the same layer
		// coordinates.
		parent.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void remove() {
		parent.removeView(this);
		// bitmap must be set before this call, and before onDraw and onTouchEvent, because each of
		// them dereferences it.
		bitmap.recycle();
	}

	public void setImageResource(int resId) {
		bitmap = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	public void setImagePath(String path) {
		bitmap = BitmapFactory.decodeFile(path);
		invalidate();
	}

	public void setStickerId(long id) {
		stickerId = id;
	}

	public long getStickerId() {
		return stickerId;
	}

	/**
	 * Degrees the sticker is drawn turned by, about its centre.
	 */
	public void setAngle(float degrees) {
		angle = degrees;
		invalidate();
	}

	/**
	 * Selecting turns editing on, deselecting turns it off.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setEditing(selected);
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
		invalidate();
	}

	public boolean isEditing() {
		return editing;
	}

	public void setListening(boolean listening) {
		this.listening = listening;
		invalidate();
	}

	public boolean isListening() {
		return listening;
	}

	public void setRecognizedText(String recognized) {
		text = recognized;
		invalidate();
	}

	public void showErrorHint(int resId) {
		Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first layout centres the sticker. Later size changes keep a position the user
		// dragged to.
		if (oldw == 0 && oldh == 0) {
			centerX = w / 2F;
			centerY = h / 2F;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float halfW = bitmap.getWidth() / 2F;
		float halfH = bitmap.getHeight() / 2F;
		canvas.save();
		// Rotating about the centre turns the bitmap, the text and the marks together.
		canvas.rotate(angle, centerX, centerY);
		canvas.drawBitmap(bitmap, centerX - halfW, centerY - halfH, paint);
		if (type == TYPE_TEXT && text != null) {
			// Dark text on one line, shrunk to fit 80% of the bubble's width.
			float maxWidth = halfW * 1.6F;
			// The text starts at a quarter of the bubble's height. For a 200x100 bubble, maxWidth
			// is 160 and the size is 25. A text measuring 320 is then scaled to 25 * 160 / 320 =
			// 12.5.
			textPaint.setTextSize(halfH * 0.5F);
			float width = textPaint.measureText(text);
			if (width > maxWidth) {
				textPaint.setTextSize(textPaint.getTextSize() * maxWidth / width);
			}
			canvas.drawText(text, centerX,
					centerY - (textPaint.ascent() + textPaint.descent()) / 2F, textPaint);
		}
		if (editing) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(markRadius / 6F);
			paint.setColor(Color.rgb(51, 181, 229));
			canvas.drawRect(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH, paint);
			// delete mark: red circle with a white X at the top-right corner
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.RED);
			canvas.drawCircle(centerX + halfW, centerY - halfH, markRadius, paint);
			float arm = markRadius * 0.45F;
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(markRadius / 5F);
			canvas.drawLine(centerX + halfW - arm, centerY - halfH - arm, centerX + halfW + arm, centerY - halfH + arm, paint);
			canvas.drawLine(centerX + halfW - arm, centerY - halfH + arm, centerX + halfW + arm, centerY - halfH - arm, paint);
			if (type == TYPE_TEXT) {
				// microphone mark at the bottom-right corner, green while listening
				paint.setColor(listening ? Color.rgb(46, 160, 67) : Color.GRAY);
				canvas.drawCircle(centerX + halfW, centerY + halfH, markRadius, paint);
			}
			// paint is shared with drawBitmap, which applies the paint's alpha, so the colour goes
			// back to opaque.
			paint.setColor(Color.BLACK);
		}
		canvas.restore();
		// This is drawn after restore, so the preview is not rotated with the sticker.
		callback.drawPathPreview(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Map the point into the sticker's unrotated frame, relative to its centre.
			double rad = Math.toRadians(-angle);
			float dx = event.getX() - centerX;
			float dy = event.getY() - centerY;
			float x = (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
			float y = (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
			float halfW = bitmap.getWidth() / 2F;
			float halfH = bitmap.getHeight() / 2F;
			// The corner marks stick out by markRadius, so a selected sticker's box is widened by
			// that much to let the marks still be hit.
			float pad = isSelected() ? markRadius : 0F;
			if (Math.abs(x) > halfW + pad || Math.abs(y) > halfH + pad) {
				touchMode = TOUCH_NONE;
				return false;
			}
			if (isSelected()) {
				touchMode = TOUCH_NONE;
				// The delete mark sits at (halfW, -halfH) in the sticker's frame.
				if (Math.hypot(x - halfW, y + halfH) <= markRadius) {
					callback.removeSticker(stickerId);
				} else if (type == TYPE_TEXT && Math.hypot(x - halfW, y - halfH) <= markRadius) {
					callback.toggleSpeechInput(stickerId);
				} else {
					touchMode = TOUCH_DRAG;
					grabX = centerX - (event.getRawX() - offsetX);
					grabY = centerY - event.getRawY();
				}
				// A tap on a mark leaves TOUCH_NONE, so the rest of that gesture reaches the final
				// return false.
				return true;
			}
			touchMode = TOUCH_DRAW;
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			moved = false;
		}
		if (touchMode == TOUCH_DRAG) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				// If the finger grabbed the sticker 20px left of its centre, the centre stays 20px
				// to the right of the finger while it moves.
				centerX = event.getRawX() - offsetX + grabX;
				centerY = event.getRawY() + grabY;
				invalidate();
			}
			return true;
		}
		if (touchMode == TOUCH_DRAW) {
			// Strokes pass over unselected stickers; a tap also selects the sticker.
			if (Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > slop) {
				// moved is never reset until the next down, so a stroke that wanders back to its
				// start still is not a tap.
				moved = true;
			}
			// Every event of the gesture, down included, also goes to the drawing.
			callback.handleDrawTouch(event);
			if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved) {
				callback.selectSticker(stickerId);
			}
			invalidate();
			return true;
		}
		return false;
	}
}
