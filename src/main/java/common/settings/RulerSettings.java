/*
 * Holds the app's settings in static fields, so every screen reads them without a lookup. prefs
 * must be assigned before reload runs, or the first read throws a NullPointerException. reload
 * copies each stored value into its field, using a default when the key is missing. createPaint
 * builds from lineColor and font, so a paint reflects only the last reload.
 */
package common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import style_7.ruler_7.Ads;

/**
 * The app's settings, read from the default shared preferences that the settings screen writes.
 */
public class RulerSettings {
	/**
	 * Shared app-wide; reload reads through it and the calibrator writes through it.
	 */
	public static SharedPreferences prefs;

	/** Pixels per inch set by the calibrator; 0 when it was never calibrated. */
	public static float calibrationDpi;
	public static boolean metric;
	public static boolean showGrid;
	/** The ruler's direction: true puts zero at the left. */
	public static boolean forward;
	public static int backgroundColor;
	public static int lineColor;
	public static int font;

	public static Ads ads;

	/**
	 * Reads every setting from prefs. The colour defaults are the dialogMessage of their rows in
	 * R.xml.preferences, the font default is PreferenceFont's.
	 */
	public static void reload() {
		calibrationDpi = prefs.getFloat("calibration_dpi", 0.0f);
		metric = prefs.getBoolean("metric", true);
		showGrid = prefs.getBoolean("grid", true);
		forward = prefs.getBoolean("forward", true);
		// 0xff000000 | 0xffeeaa gives the opaque colour 0xffffeeaa.
		backgroundColor = prefs.getInt("background_color", 0xff000000 | 0xffeeaa);
		lineColor = prefs.getInt("line_color", 0xff000000);
		font = prefs.getInt("font", 4);
	}

	/**
	 * The paint the ruler and the calipers draw with.
	 */
	public static Paint createPaint(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(lineColor);
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is 4.5% of the shorter screen side, so it is the same in portrait and
		// landscape; on a 1080×1920 screen it is 48.6 px.
		paint.setTextSize(Math.min(metrics.heightPixels, metrics.widthPixels) * 0.045f);
		paint.setTypeface(typefaceFor(font));
		return paint;
	}

	/**
	 * One of the five typefaces that PreferenceFont offers, by index 0..4.
	 */
	public static Typeface typefaceFor(int index) {
		// An index outside 0..4 throws ArrayIndexOutOfBoundsException; the array is rebuilt on
		// every call.
		Typeface[] typefaces = { Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SANS_SERIF, Typeface.SERIF,
				Typeface.MONOSPACE };
		return typefaces[index];
	}
}
