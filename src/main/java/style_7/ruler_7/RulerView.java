/*
 * Draws a screen ruler along the top edge in millimetres or tenths of an inch, with optional grid
 * lines below and a touch-set measurement marker. onDraw derives pixelsPerUnit from the
 * calibration setting or the horizontal dpi. onTouchEvent converts the touch x into units with
 * that value, so it relies on a draw having already run. measurement is static, so all instances
 * share it.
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

public class RulerView extends View {

	/**
	 * Touch position in units from the zero edge, rounded to one decimal; only values above 0 are
	 * drawn.
	 */
	public static float measurement;

	public DisplayMetrics metrics;

	public float pixelsPerUnit;

	public float touchY;

	public float rulerLength;

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		metrics = getContext().getResources().getDisplayMetrics();


	}

	@Override
	public void onDraw(Canvas canvas) {
		// A calibrationDpi of 0 means the device xdpi is used.
		pixelsPerUnit = (RulerSettings.calibrationDpi != 0) ? RulerSettings.calibrationDpi : metrics.xdpi;
		// units in mm or tenths of an inch
		pixelsPerUnit = pixelsPerUnit / ((RulerSettings.metric) ? 2.54f : 1.0f) / 10.0f;
		// For example, xdpi 254 in metric gives 254/2.54/10 = 10 px per mm, so a 1080-pixel width
		// yields rulerLength 108.0.
		rulerLength = (canvas.getWidth() / pixelsPerUnit);
		rulerLength = (int) (rulerLength * 10.0f + 0.5f) / 10.0f;
		int small = Math.min(canvas.getHeight(), canvas.getWidth());
		int bigline = small / 11;
		int middleline = small / 13;
		int smallline = small / 24;

		canvas.drawColor(RulerSettings.backgroundColor);
		Paint paint = RulerSettings.createPaint(getContext());

		// horizontal
		// the vertical grid starts 2 cm or 1 inch from the top
		int begin = (RulerSettings.metric) ? 20 : 10;

		// One tick per unit: every tenth is long and labelled in cm or inches, and every fifth is
		// medium. Grid lines start begin units down so they stay clear of the ticks.
		for (int i = 0; i * pixelsPerUnit < canvas.getWidth(); i++) {
			float x = i * pixelsPerUnit;
			float len = 0.0f;
			if (!RulerSettings.forward) {
				// When not forward, positions are mirrored so zero sits at the right edge.
				x = canvas.getWidth() - 1 - x;
			}
			float y = begin * pixelsPerUnit;
			if (i % 10 == 0) {
				if (RulerSettings.showGrid) {
					paint.setAlpha(128);
					canvas.drawLine(x, y, x, canvas.getHeight(), paint);
					paint.setAlpha(255);
				}
				len = bigline;
				canvas.drawText(String.valueOf(i / 10), x, bigline + smallline,
						paint);
			} else if(i % 5 == 0) {
				len = middleline;
				if (RulerSettings.showGrid) {
					paint.setAlpha(64);
					canvas.drawLine(x, y, x, canvas.getHeight(), paint);
					paint.setAlpha(255);
				}
			}else {
				len = smallline;
			}
			canvas.drawLine(x, 0, x, len, paint);

		}

		// vertical
		for (int i = begin; i * pixelsPerUnit < canvas.getHeight(); i++) {
			float y = i * pixelsPerUnit;
			if (i % 10 == 0) {
				if (RulerSettings.showGrid) {
					paint.setAlpha(128);
					canvas.drawLine(0, y, canvas.getWidth(), y, paint);
					paint.setAlpha(255);
				}
			} else if (i % 5 == 0 && RulerSettings.showGrid) {
				paint.setAlpha(64);
				canvas.drawLine(0, y, canvas.getWidth(), y, paint);
				paint.setAlpha(255);
			}
		}

		if (measurement > 0.0f) {
			float x = measurement * pixelsPerUnit;
			if (!RulerSettings.forward) {
				x = canvas.getWidth() - 1 - x;
			}
			// The clamp keeps the marker and its label at least two long-tick lengths from the top
			// and bottom, and the clamped value is kept for later draws.
			touchY = Math.max(touchY, 2 * bigline);
			touchY = Math.min(touchY, canvas.getHeight() - 2 * bigline);
			canvas.drawLine(x, 0, x, canvas.getHeight(), paint);
			canvas.drawCircle(x, touchY, (int) (small * 0.015f), paint);
			if (RulerSettings.forward) {
				canvas.drawLine(0, touchY, x, touchY, paint);
				// The label is the measurement in cm or inches, drawn at the midpoint of the line
				// from zero to the marker; for example, 25.3 mm shows as 2.53.
				canvas.drawText(String.format("%.2f", measurement / 10.0f), x / 2, touchY - paint.getTextSize() / 4,
						paint);	
			} else {
				canvas.drawLine(x, touchY, (canvas.getWidth() - 1), touchY, paint);
				canvas.drawText(String.format("%.2f", measurement / 10.0f), x + (canvas.getWidth() - 1 - x) / 2, touchY
						- paint.getTextSize() / 4, paint);
			}
		}

		paint.setTextAlign(Paint.Align.LEFT);
		float margin = paint.getTextSize() * 0.3f;
		canvas.drawText(getContext().getString(RulerSettings.metric ? R.string.cm : R.string.inch).toLowerCase(), margin, canvas.getHeight() - margin, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			measurement = event.getX();
			if (!RulerSettings.forward) {
				measurement = getWidth() - 1 - measurement;
			}
			measurement = measurement / pixelsPerUnit;
			// Rounds to one decimal: 25.34 becomes (int)(253.9) / 10 = 25.3.
			measurement = (int) (measurement * 10.0f + 0.5f) / 10.0f;

			touchY = event.getY();
			
			invalidate();
		}

		return true;
	}
}
