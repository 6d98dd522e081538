/*
 * Stand-in for the ad service's banner view (the ad service is not rebuilt here): once loaded it
 * shows a plain grey banner with the word "Ad", fetching nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public boolean loaded;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unlike the real AdView, which loads in the background, this marks loaded before returning.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A banner 50 dp high.
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (loaded) {
			canvas.drawColor(0xff606060);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xffffffff);
			paint.setTextSize(getHeight() / 2);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("Ad", getWidth() / 2, getHeight() * 2 / 3, paint);
		}
	}
}
