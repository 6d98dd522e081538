/*
 * prefs is assigned before reload, which reads from it; the single Ads instance is then kept in a
 * static field for the screens to use.
 */
package style_7.ruler_7;

import android.app.Application;
import android.preference.PreferenceManager;

import common.settings.RulerSettings;

/**
 * Sets up RulerSettings before any activity is created.
 */
public class RulerApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		RulerSettings.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		RulerSettings.reload();
		RulerSettings.ads = new Ads();
	}
}
