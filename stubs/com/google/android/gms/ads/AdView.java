// Stand-in for Google Mobile Ads' AdView: it loads nothing from any network and, once loaded,
// shows a grey placeholder banner reading "Ad". Not Google's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean loaded;

	public AdView(Context context) {
		super(context);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Nothing is fetched, so the unit id is not needed. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Makes the banner size, in dp, the view's minimum size. */
	public void setAdSize(AdSize size) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth(Math.round(size.width * density));
		setMinimumHeight(Math.round(size.height * density));
		requestLayout();
	}

	/** Loads the banner: there is nothing to fetch, so the placeholder shows. */
	public void loadAd(AdRequest request) {
		loaded = true;
		invalidate();
	}

	public void destroy() {
		loaded = false;
		invalidate();
	}

	public void pause() {
	}

	public void resume() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!loaded) {
			return;
		}
		canvas.drawColor(Color.LTGRAY);
		paint.setTextSize(getHeight() * 0.5F);
		float y = getHeight() / 2F - (paint.ascent() + paint.descent()) / 2F;
		canvas.drawText("Ad", getWidth() / 2F, y, paint);
	}
}
