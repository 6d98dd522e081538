/*
 * Settings screen built from the preferences XML, where tapping the entry keyed "calibrator"
 * starts the Calibrator activity.
 */
package style_7.ruler_7;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class PreferenceActivityMy extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		// The XML must define a preference with this key, or the next line throws.
		Preference calibrator = findPreference("calibrator");
		calibrator.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent calibrate = new Intent(getApplicationContext(), Calibrator.class);
				startActivity(calibrate);
				// Returning false leaves the click unhandled here, so the preference's default
				// handling still runs.
				return false;
			}
		});
	}
}
