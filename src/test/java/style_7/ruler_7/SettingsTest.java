/*
 * Robolectric tests that open the settings screen from Main's options button and drive it as a
 * user does. clickRow clicks a list row located by the preference's order, and dialogOf reaches
 * the dialog that a DialogPreference opened. Main stays alive under the settings activity, so its
 * ruler can be drawn after each change to check that units, grid and direction apply at once.
 * Colour and font choices are checked in both the preferences and RulerSettings, with colours
 * stored only on the positive button.
 */
package style_7.ruler_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import common.settings.RulerSettings;

/**
 * The settings screen as a user reaches it from Main's options button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	Main main;
	PreferenceActivityMy settings;

	@Before
	public void openSettings() {
		// measurement is static and would carry a value over from an earlier test.
		RulerView.measurement = 0;
		main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.options).performClick();
		settings = Robolectric.buildActivity(PreferenceActivityMy.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/** Clicks a row of the settings list as a user does. */
	Preference clickRow(String key) {
		Preference preference = settings.findPreference(key);
		ListView list = settings.getListView();
		// The list position is taken to be the preference's order, which holds only while the
		// screen is one flat list numbered from 0.
		int position = preference.getOrder();
		// performItemClick needs a row view, built here by the adapter; idling then lets the
		// opened dialog or started activity settle.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return preference;
	}

	static AlertDialog dialogOf(Preference preference) {
		return (AlertDialog) ((DialogPreference) preference).getDialog();
	}

	@Test
	public void optionsOpensTheSettingsAndShowsAnAd() {
		ViewGroup content = main.findViewById(android.R.id.content);
		// The banner is expected as the content frame's last child, since addContentView appends
		// it after the layout.
		AdView ad = (AdView) content.getChildAt(content.getChildCount() - 1);
		// loaded belongs to the stub AdView and is true once loadAd has run.
		assertTrue(ad.loaded);

		clickRow("calibrator");
		assertEquals(Calibrator.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unitsGridAndDirectionApplyToTheRulerAtOnce() {
		RulerView ruler = main.rulerView;
		float xdpi = ruler.metrics.xdpi;
		// Clicking the checkbox turns metric off, and a unit becomes a tenth of an inch, xdpi / 10
		// px; at 160 dpi a 1080 px ruler is then 67.5 units long.
		clickRow("metric");
		MainTest.draw(ruler);
		assertEquals(Math.round(ruler.getWidth() / (xdpi / 10) * 10) / 10.0f, ruler.rulerLength, 1e-4);

		// Grid lines stand every half inch below the first inch.
		int x = (int) (5 * ruler.pixelsPerUnit);
		int y = ruler.getHeight() / 2;
		assertNotEquals(RulerSettings.backgroundColor, MainTest.draw(ruler).getPixel(x, y));
		// With the grid off, that same pixel must be plain background.
		clickRow("grid");
		assertEquals(RulerSettings.backgroundColor, MainTest.draw(ruler).getPixel(x, y));

		RulerView.measurement = 7;
		// The marker at 7 units stands at 7 * pixelsPerUnit with zero on the left, and at width -
		// 1 minus that after the direction flips.
		int marker = (int) (7 * ruler.pixelsPerUnit);
		int mirrored = ruler.getWidth() - 1 - marker;
		Bitmap screen = MainTest.draw(ruler);
		assertNotEquals(RulerSettings.backgroundColor, screen.getPixel(marker, y));
		assertEquals(RulerSettings.backgroundColor, screen.getPixel(mirrored, y));
		clickRow("forward");
		screen = MainTest.draw(ruler);
		assertEquals(RulerSettings.backgroundColor, screen.getPixel(marker, y));
		assertNotEquals(RulerSettings.backgroundColor, screen.getPixel(mirrored, y));
	}

	@Test
	public void colourPickedFromAPresetIsStoredAndPreviewedInItsRowOnly() {
		PreferenceColorDialog background = (PreferenceColorDialog) clickRow("background_color");
		// The preset with view id 999 must yield opaque red, 0xffff0000, in both prefs and
		// RulerSettings after OK.
		background.dialogView.findViewById(999).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		MainTest.press(dialogOf(background), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xffff0000, RulerSettings.prefs.getInt("background_color", 0));
		assertEquals(0xffff0000, RulerSettings.backgroundColor);

		PreferenceColorDialog line = (PreferenceColorDialog) clickRow("line_color");
		// Cancelling the line dialog leaves its preview at the stored black while the background
		// row keeps its red: each row previews only its own value.
		MainTest.press(dialogOf(line), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0xffff0000, ((GradientDrawable) background.gradientImage.getBackground()).getColor().getDefaultColor());
		assertEquals(0xff000000, ((GradientDrawable) line.gradientImage.getBackground()).getColor().getDefaultColor());

		clickRow("background_color");
		// After preset 998 is picked, Cancel keeps the stored red, so a preset counts only on the
		// positive button.
		background.dialogView.findViewById(998).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		MainTest.press(dialogOf(background), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0xffff0000, RulerSettings.prefs.getInt("background_color", 0));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void fontChosenInTheDialogIsStored() {
		PreferenceFont font = (PreferenceFont) clickRow("font");
		// The dialog's radio buttons must be 1.25 times a plain RadioButton's text size, measured
		// at xhdpi.
		float plainSize = new RadioButton(settings).getTextSize();
		assertEquals(plainSize * 1.25f, ((RadioButton) font.radioGroup.getChildAt(0)).getTextSize(), 0.01f);
		// OK with no new choice leaves font at its default, index 4, which is MONOSPACE in
		// typefaceFor.
		MainTest.press(dialogOf(font), AlertDialog.BUTTON_POSITIVE);
		assertEquals(4, RulerSettings.font);

		clickRow("font");
		// Child 1 must map to font index 1, which is stored under "font" and copied to
		// RulerSettings.font.
		font.radioGroup.getChildAt(1).performClick();
		MainTest.press(dialogOf(font), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, RulerSettings.prefs.getInt("font", 4));
		assertEquals(1, RulerSettings.font);
	}
}
