/*
 * Nudges the stored density one STEP at a time while a RulerView shows the result. Each press
 * writes both the static field and the preferences, so open screens and later launches both see
 * the new value.
 */
package style_7.ruler_7;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import common.settings.RulerSettings;

/**
 * Raises or lowers the density the ruler draws at until its ticks match a real ruler held to the
 * screen. Each step is stored at once.
 */
public class Calibrator extends Activity {
	/** Density change of one button press, in pixels per inch. */
	public static final float STEP = 1.0f;

	public RulerView rulerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibrator);
		rulerView = (RulerView) findViewById(R.id.calibrator_ruler);
	}

	public void onClick(View v) {
		// Starts from the display's xdpi while never calibrated, as the ruler does.
		float dpi = (RulerSettings.calibrationDpi != 0) ? RulerSettings.calibrationDpi : rulerView.metrics.xdpi;
		// Every view id other than dpi_up lowers the density.
		dpi += (v.getId() == R.id.dpi_up) ? STEP : -STEP;
		RulerSettings.calibrationDpi = dpi;
		RulerSettings.prefs.edit().putFloat("calibration_dpi", dpi).apply();
		rulerView.invalidate();
	}
}
