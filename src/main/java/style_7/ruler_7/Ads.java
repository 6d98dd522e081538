/*
 * Creates a banner with no attributes and requests an ad for it, then lays it over the activity's
 * existing content at full width and wrap-content height, centred.
 */
package style_7.ruler_7;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows an ad banner over an activity.
 */
public class Ads {
	public void showAds(Activity activity) {
		AdView adView = new AdView(activity, null);
		adView.loadAd(new AdRequest.Builder().build());
		activity.addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
