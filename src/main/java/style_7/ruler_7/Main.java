/*
 * Full-screen activity around a RulerView that also handles clicks on its buttons. While it lives
 * it listens to the shared preferences, reloading RulerSettings and redrawing on each change; the
 * listener is registered in onCreate and removed in onDestroy. The step buttons move the static
 * RulerView.measurement by whole units or by 0.1, with the direction flipped by
 * RulerSettings.forward. Every click then clamps the value to between 0 and rulerLength and
 * redraws.
 */
package style_7.ruler_7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import common.settings.RulerSettings;

public class Main extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
	public RulerView rulerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		rulerView = (RulerView) findViewById(R.id.ruler_view);
		
		// Relies on RulerSettings.prefs being set before this activity is created.
		RulerSettings.prefs.registerOnSharedPreferenceChangeListener(this);
				
		// Show explanatory dialog and request to calibrate
		if (RulerSettings.calibrationDpi == 0.0f) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.app_name);
			alert.setMessage(R.string.need_to_calibrate);
			alert.setCancelable(true);
			alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					startActivityForResult(new Intent(Main.this, Calibrator.class), 0);
				}
			});
			alert.create().show();
		}		
	}
		
	@Override
	public void onDestroy() {
		RulerSettings.prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Redraws for any returning request, so the ruler is drawn with whatever settings are now
		// current.
		rulerView.invalidate();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		RulerSettings.reload();
		rulerView.invalidate();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.calipers:
			Intent calipers = new Intent(Main.this, Calipers.class);
			startActivity(calipers);
			break;
			
		case R.id.protractor:
			Intent protractor = new Intent(Main.this, Protractor.class);
			startActivity(protractor);
			break;
		
		case R.id.help:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.app_name);
			alert.setMessage(R.string.help);
			alert.setCancelable(true);
			alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.create().show();
			break;

		case R.id.options:
			Intent prefs = new Intent(this, PreferenceActivityMy.class);
			startActivity(prefs);
			// Ads are shown only when RulerSettings holds an ads object.
			if (RulerSettings.ads != null)
				RulerSettings.ads.showAds(Main.this);
			break;
		
		case R.id.add_scr_double:
			if (RulerSettings.forward) {
				// Pre-increment then truncation lands on the next whole value: 3.4 becomes 4.4 and
				// then 4, and 3 becomes 4.
				RulerView.measurement = (int) ++RulerView.measurement;
			} else {
				stepToPreviousWhole();
			}
			break;
			
		case R.id.sub_scr_double:
			// Mirrors add_scr_double: with forward false, this button is the one that steps up.
			if (!RulerSettings.forward) {
				RulerView.measurement = (int) ++RulerView.measurement;
			} else {
				stepToPreviousWhole();
			}
			break;
		case R.id.add_scr:
			if (RulerSettings.forward) {
				RulerView.measurement = (float) (RulerView.measurement + 0.1);
			} else {
					RulerView.measurement = (float) (RulerView.measurement - 0.1);
			}
			break;

		case R.id.sub_scr:
			if (RulerSettings.forward) {
				RulerView.measurement = (float) (RulerView.measurement - 0.1);
			} else {
					RulerView.measurement = (float) (RulerView.measurement + 0.1);
			}
			break;
		}			
		// Runs after every case, including those that open other screens, so measurement never
		// leaves 0 to rulerLength.
		RulerView.measurement = Math.max(RulerView.measurement, 0);
		RulerView.measurement = Math.min(RulerView.measurement, rulerView.rulerLength);
		rulerView.invalidate();
	}
	
	// Steps down to the previous whole value
	public void stepToPreviousWhole() {
		float temp = RulerView.measurement;
		RulerView.measurement = (int) temp == temp ? temp - 1 : (int) temp;
	}
}
