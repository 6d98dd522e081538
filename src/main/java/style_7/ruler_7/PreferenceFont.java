/*
 * Preference that picks one of five typefaces from RulerSettings.typefaceFor and stores its index
 * 0 to 4 as an int under its key, defaulting to 4. The dialog lists one radio button per typeface
 * with sample digits; a positive close saves the checked button's position and refreshes the
 * sample in the preference row. updatePreviewTypeface does nothing until onBindView has stored the
 * row view.
 */
package style_7.ruler_7;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import common.settings.RulerSettings;

public class PreferenceFont extends DialogPreference {

	public PreferenceFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public View previewView;
	public RadioGroup radioGroup;
	
	public void updatePreviewTypeface() {
		if (previewView != null) {
			SharedPreferences prefs = getSharedPreferences();
			int style = prefs.getInt(getKey(), 4);
			TextView tv = (TextView) previewView.findViewById(R.id.tv);		
			tv.setTypeface(RulerSettings.typefaceFor(style));
		}
	}
	
	@Override
	public void onBindDialogView(View view) {
		super.onBindDialogView(view);
	
		SharedPreferences prefs = getSharedPreferences();
		int checkedId = prefs.getInt(getKey(), 4);
		
		RadioButton radio;
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT); 
		radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		for (int index = 0; index < 5; ++index) {
			radio = new RadioButton(view.getContext());
			// Enlarges the default radio text by a quarter.
			radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, radio.getTextSize() * 1.25f);
			radio.setTypeface(RulerSettings.typefaceFor(index));
			radio.setText("01234:56789");			
			radioGroup.addView(radio, params);
			// A stored index outside 0 to 4 leaves no button checked.
			radio.setChecked(index == checkedId);
		}
	}
	
	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		previewView = view;
		updatePreviewTypeface();
	}
	
	@Override
	public void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			View radio = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
			// The loop added the buttons in index order, so a child's position equals its typeface
			// index.
			int index = radioGroup.indexOfChild(radio);					
	        SharedPreferences.Editor editor = getEditor();
	        editor.putInt(getKey(), index);
	        editor.apply();
			updatePreviewTypeface();						
		}
	}
}
