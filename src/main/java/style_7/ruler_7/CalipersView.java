/*
 * Draws an on-screen calipers: a faint centre line, an optional grid, and two jaw lines set evenly
 * about the centre, with a bar and a reading between them at the last touch height. onDraw works
 * out pixelsPerUnit and viewWidth, and onTouchEvent turns the finger's distance from the centre
 * back into the static distance using those values, so a draw must come before the first touch.
 * distance is static, so the jaw spacing outlives any one view.
 */
package style_7.ruler_7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import common.settings.RulerSettings;

public class CalipersView extends View {
	/**
	 * Screen pixels per tenth of a centimetre, or per tenth of an inch when not metric; distance
	 * is counted in these tenths.
	 */
	public float pixelsPerUnit;
	public float touchY;
	public float viewWidth;
	public static float distance = 10;
	
	public CalipersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int frameSize = Math.min(metrics.heightPixels, metrics.widthPixels);
		viewWidth = metrics.widthPixels;
		
		float pixelsPerInch = RulerSettings.calibrationDpi == 0.0f ? metrics.xdpi : RulerSettings.calibrationDpi;
		pixelsPerUnit = pixelsPerInch / (RulerSettings.metric ? 2.54f : 1.0f); // per cm, or per inch when not metric
		pixelsPerUnit = pixelsPerUnit / 10.0f; // per tenth of that unit

		canvas.drawColor(RulerSettings.backgroundColor);
		
		Paint paint = RulerSettings.createPaint(getContext());
		int offsetX = metrics.widthPixels / 2;

		if (RulerSettings.showGrid) {
			// Grid lines step half a unit (5 tenths) outward from the centre on both sides; whole
			// units (multiples of 10) get alpha 128 and half units 64. The horizontal lines below
			// use the same spacing from the top.
			for (float lengthInUnits = 5.0f; lengthInUnits * pixelsPerUnit <= metrics.widthPixels / 2; lengthInUnits += 5.0f) {
				if (lengthInUnits % 10 == 0)
					paint.setAlpha(128);
				else paint.setAlpha(64);
				canvas.drawLine(offsetX - lengthInUnits * pixelsPerUnit, 0, offsetX - lengthInUnits * pixelsPerUnit, metrics.heightPixels, paint);
				canvas.drawLine(offsetX + lengthInUnits * pixelsPerUnit, 0, offsetX + lengthInUnits * pixelsPerUnit, metrics.heightPixels, paint);
			}

			for (float lengthInUnits = 0.0f; lengthInUnits * pixelsPerUnit <= metrics.heightPixels; lengthInUnits += 5.0f) {
				if (lengthInUnits % 10 == 0)
					paint.setAlpha(128);
				else paint.setAlpha(64);
				canvas.drawLine(0, lengthInUnits * pixelsPerUnit, metrics.widthPixels, lengthInUnits * pixelsPerUnit, paint);
			}
		}

		paint.setAlpha(128);
		canvas.drawLine(offsetX, 0, offsetX, metrics.heightPixels, paint);
		paint.setAlpha(255);
		
		float x1 = offsetX - distance / 2 * pixelsPerUnit;
		float x2 = offsetX + distance / 2 * pixelsPerUnit;
		
		canvas.drawLine(x1, 0, x1, metrics.heightPixels, paint);
		canvas.drawLine(x2, 0, x2, metrics.heightPixels, paint);
		// Keeps the bar at least a tenth of the shorter screen side from the top, e.g. 108 px on a
		// 1080 px wide display, so the reading drawn above it stays on screen; a touchY of 0
		// before any touch lands here too.
		touchY = Math.max(touchY, frameSize / 10);
		canvas.drawLine(x1, touchY, x2, touchY, paint);
		canvas.drawCircle(x1, touchY, (int) (frameSize * 0.015f), paint);
		canvas.drawCircle(x2, touchY, (int) (frameSize * 0.015f), paint);
		
		// distance is in tenths, so 12.1 shows as "1.21".
		canvas.drawText(String.format("%.2f", distance / 10.0f), offsetX, touchY - paint.getTextSize() / 4, paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			float eventX = event.getX();
			// Uses viewWidth and pixelsPerUnit from the latest onDraw. The finger's offset from the
			// centre is half the jaw spacing, hence the doubling.
			float deltaX = eventX > viewWidth / 2 ? eventX - viewWidth / 2 : viewWidth / 2 - eventX;
			deltaX *= 2;						
			deltaX /= pixelsPerUnit;
			// round to one decimal
			deltaX = (int) (deltaX * 10 + 0.5f) / 10.0f;
			distance = deltaX;
			touchY = event.getY();
			invalidate();
		}
		// Consumes every event so the move events of the same gesture keep arriving.
		return true;
	}
}
