/*
 * Preference row that carries an ad: each time its view is created, the AdView inside it is found
 * and given a fresh ad request to load.
 */
package style_7.ruler_7;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PreferenceAdmob extends Preference {
	public PreferenceAdmob(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		// The layout given to this preference must contain the admob_view AdView.
		AdView adView = (AdView) view.findViewById(R.id.admob_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		return view;
	}
}
