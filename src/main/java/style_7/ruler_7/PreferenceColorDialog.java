/*
 * Colour picker preference: a dialog with red, green and blue seek bars, a preview patch, a row of
 * thirteen preset hues and a row of thirteen shades of the chosen hue. The default colour comes
 * from the dialog message read as hex, and the stored value is an opaque ARGB int. Each swatch
 * keeps its colour as decimal text drawn in its own colour; a click reads it back and animates the
 * seek bars to it, and a preset click also refills the shades from black through the hue to white.
 * A positive close saves currentColor() and repaints the patch in the preference row.
 */
package style_7.ruler_7;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class PreferenceColorDialog extends DialogPreference implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	/**
	 * RGB without alpha; callers OR in 0xff000000 wherever an opaque colour is needed.
	 */
	public final static int[] presetColors = {
		0xff0000, 0xff8000, 0xffff00, 0x80ff00, 0x00ff00, 0x00ff80, 0x00ffff,
		0x0080ff, 0x0000ff, 0x8000ff, 0xff00ff, 0xff0080, 0x808080 }; 
	
	/**
	 * The bound dialog view, kept so onClick can reach the shade swatches by id.
	 */
	public View dialogView;
	public SeekBar redSeekBar, greenSeekBar, blueSeekBar;
	public TextView previewText;	
	public ImageView gradientImage;
	
	public PreferenceColorDialog(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}		

	@Override
	public void onBindDialogView(View view) {
		super.onBindDialogView(view);
		dialogView = view;
		// The dialog message must be a hex RGB string; e.g. "ff8000" parses to 0xff8000, and the
		// OR below makes it 0xffff8000.
		int defaultColor = Integer.parseInt(getDialogMessage().toString(), 16);
		defaultColor |= 0xff000000;
		SharedPreferences prefs = getSharedPreferences();
		int color = prefs.getInt(getKey(), defaultColor);
		redSeekBar = (SeekBar) view.findViewById(R.id.seekBarR);
		greenSeekBar = (SeekBar) view.findViewById(R.id.seekBarG);
		blueSeekBar = (SeekBar) view.findViewById(R.id.seekBarB);
		previewText = (TextView) view.findViewById(R.id.textView);
		animateSeekBars(color);		
		redSeekBar.setOnSeekBarChangeListener(this);
		greenSeekBar.setOnSeekBarChangeListener(this);
		blueSeekBar.setOnSeekBarChangeListener(this);
		
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		int frameSize = Math.min(metrics.widthPixels, metrics.heightPixels);
		int height = frameSize / 15;
		// Zero width with layout weight 1 in params makes the thirteen swatches share each row
		// equally, separated by 1 px left margins.
		int width = 0;
		LinearLayout presetLayout = (LinearLayout) view.findViewById(R.id.preset);
		LinearLayout gradientLayout = (LinearLayout) view.findViewById(R.id.gradient);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(1, 0, 0, 0);
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < presetColors.length; ++i) {
			TextView textView = new TextView(view.getContext());
			textView.setHeight(height);
			textView.setWidth(width);
			textView.setBackgroundColor(0xff000000 | presetColors[i]);
			// The text colour has no alpha bits, so the number stays hidden; "" + 0xff0000 stores
			// "16711680".
			textView.setTextColor(presetColors[i]);
			textView.setText("" + presetColors[i]);
			// Preset ids run from 999 down to 987; onClick uses an id below 1000 to tell presets
			// from shades.
			textView.setId(1000 - i - 1);
			textView.setOnClickListener(this);
			presetLayout.addView(textView, params);
			
			FrameLayout frame = new FrameLayout(view.getContext());
			textView = new TextView(view.getContext());
			textView.setHeight(height * 2 / 3);
			textView.setWidth(width);
			// Shade swatches get ids 1000 to 1012 and their overlays 2000 to 2012, which
			// fillShadeSwatches uses to find them. Each shade starts with empty text, under an
			// invisible overlay.
			textView.setId(i + 1000);
			textView.setOnClickListener(this);
			frame.addView(textView, flParams);
			TextView overlay = new TextView(view.getContext());
			overlay.setHeight(height * 2 / 3);
			overlay.setWidth(width);
			overlay.setId(i + 2000);
			overlay.setVisibility(View.INVISIBLE);
			frame.addView(overlay, flParams);
			gradientLayout.addView(frame, params);
		}
		// The shade row starts from the first preset, not from the stored colour.
		fillShadeSwatches(view, presetColors[0]);
	}
	
	public void fillShadeSwatches(View view, int color) {
		color |= 0xff000000;
		// One pixel per swatch: a 13 px wide bitmap is filled with a gradient from black through
		// the colour to white, and pixel i becomes shade i.
		Bitmap bm = Bitmap.createBitmap(presetColors.length, 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new LinearGradient(0, 0, bm.getWidth(), 0, new int[] {0xff000000, color, 0xffffffff}, null, Shader.TileMode.CLAMP));		
		canvas.drawPaint(paint);
		for (int i = 0; i < presetColors.length; ++i) {
			int intColor = bm.getPixel(i, 0);
			// For a grey base (equal channels, as 0x808080) the first and last shades are set to
			// exact black and white; other bases keep the sampled pixels.
			if (Color.blue(color) == Color.red(color) && Color.blue(color) == Color.green(color)) {
				if (i == 0)
					intColor = 0xff000000;
				else if (i == presetColors.length - 1)
					intColor = 0xffffffff;
			}
			TextView textView = (TextView) view.findViewById(1000 + i);
			String sColor = textView.getText().toString();
			// A swatch that has not been filled yet has empty text, read as colour 0, so its first
			// overlay is fully transparent.
			if (sColor.length() == 0)
				sColor = "0";
			int oldColor = Integer.parseInt(sColor);
			
			textView.setBackgroundColor(intColor);
			textView.setTextColor(intColor);
			textView.setText("" + intColor);
			TextView overlay = (TextView) view.findViewById(2000 + i);
			// The overlay takes the previous shade and fades out over 500 ms, so the old colour
			// dissolves into the new one beneath it.
			overlay.setBackgroundColor(oldColor);
			Animation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(500);
			FlashAnimationListener listener = new FlashAnimationListener();
			listener.target = overlay;
			anim.setAnimationListener(listener);
			overlay.startAnimation(anim);
		}
	} 

	@Override
	public void onBindView(View view){
	    super.onBindView(view);
	    gradientImage = (ImageView) view.findViewById(R.id.iv);
	    updatePreview();
	}
	
	public void updatePreview() {
		int defaultColor = Integer.parseInt(getDialogMessage().toString(), 16);
		defaultColor |= 0xff000000;
		SharedPreferences prefs = getSharedPreferences();
		int value = prefs.getInt(getKey(), defaultColor);
		// The row's image must have a GradientDrawable background; mutate() lets its colour change
		// without altering other users of the same drawable.
		GradientDrawable gd = (GradientDrawable) gradientImage.getBackground().mutate();
		gd.setColor(value);
	}
	
	@Override
	public void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			SharedPreferences.Editor editor = getEditor();
			editor.putInt(getKey(), currentColor());
			editor.apply();
			updatePreview();
			// Two different summaries in a row make sure at least one is a real change, so the
			// preference reports a change even when its summary was already empty.
			setSummary(".");
			setSummary("");
		}
	}
	
	public void animateSeekBars(int color) {
		// Each channel animates from its bar's present position to the target over 500 ms; every
		// step fires onProgressChanged, so the preview patch follows along.
		ValueAnimator va = ValueAnimator.ofInt(redSeekBar.getProgress(), Color.red(color));
		va.setDuration(500);
		ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animProgress = ((Integer) animation.getAnimatedValue()).intValue();
			   	redSeekBar.setProgress(animProgress);
			}
		};
		va.addUpdateListener(listener);
		va.start();
		
		va = ValueAnimator.ofInt(greenSeekBar.getProgress(), Color.green(color));
		va.setDuration(500);
		listener = new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animProgress = ((Integer) animation.getAnimatedValue()).intValue();
			   	greenSeekBar.setProgress(animProgress);
			}
		};
		va.addUpdateListener(listener);
		va.start();
		
		va = ValueAnimator.ofInt(blueSeekBar.getProgress(), Color.blue(color));
		va.setDuration(500);
		listener = new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animProgress = ((Integer) animation.getAnimatedValue()).intValue();
			   	blueSeekBar.setProgress(animProgress);
			}
		};
		va.addUpdateListener(listener);
		va.start();
	}
	
	public int currentColor() {
		return Color.argb(255, redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		previewText.setBackgroundColor(currentColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onClick(View view) {
		// The swatch's text is its colour in decimal; any alpha bits in it are dropped by the
		// channel reads in animateSeekBars.
		TextView textView = (TextView) view;
		String sColor = textView.getText().toString();
		int color = Integer.parseInt(sColor);
		animateSeekBars(color);
		// Only a preset rebuilds the shade row; a shade click just moves the seek bars.
		if (view.getId() < 1000)
			fillShadeSwatches(dialogView, color);
	}
	
	/**
	 * Keeps an overlay visible only while its fade runs.
	 */
	public class FlashAnimationListener implements Animation.AnimationListener {
		public View target;
		@Override
		public void onAnimationEnd(Animation animation) {
			target.setVisibility(View.INVISIBLE);
		}
		@Override
		public void onAnimationRepeat(Animation animation) { }
		@Override
		public void onAnimationStart(Animation animation) {
			target.setVisibility(View.VISIBLE);					
		}
	}
}
