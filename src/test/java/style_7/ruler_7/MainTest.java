/*
 * Robolectric tests that launch Main as the launcher would and check the ruler, its step buttons,
 * help, the calibration prompt and calibrator, and the calipers and protractor screens. Each test
 * gets a fresh Main built after the static measurement and distance are reset, since statics
 * outlive an activity. The helpers draw views into bitmaps, inject touches and click views or
 * dialog buttons, while textsDrawn records drawn strings instead of pixels. The tests expect
 * preferences committed mid-test to take effect on the ruler's next touch or click without an
 * explicit reload.
 */
package style_7.ruler_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import common.settings.RulerSettings;

/**
 * The ruler screen, calipers, protractor and calibrator, started as the launcher starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
	Main main;

	@Before
	public void startMain() {
		// Both are static and would otherwise carry values over from the previous test.
		RulerView.measurement = 0;
		CalipersView.distance = 10;
		// setup runs create, start and resume, so the calibration prompt is already showing when a
		// test body starts.
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Draws a view the size of the screen, as the window does, and returns the pixels. */
	static Bitmap draw(View view) {
		// Width and height come from the layout done during setup; an unlaid view gives 0 and
		// createBitmap throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void touch(View view, float x, float y) {
		// A single ACTION_DOWN with no matching UP; the views are expected to act on the down
		// alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Clicks a dialog's button and lets the dialog close. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the dialog's posted dismissal and any follow-up work, so
		// dialogs and started activities are settled before asserting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		main.findViewById(id).performClick();
	}

	@Test
	public void startDrawsTheRulerAtTheDisplayDensityAndAsksToCalibrate() {
		RulerView ruler = main.rulerView;
		Bitmap screen = draw(ruler);
		// xdpi / 25.4 is pixels per millimetre, since metric is the default; for example, 254 dpi
		// gives 10 px per mm.
		float pixelsPerMm = ruler.metrics.xdpi / 25.4f;
		assertEquals(pixelsPerMm, ruler.pixelsPerUnit, 1e-4);
		// rulerLength is the width in units rounded to a tenth: a 1080 px wide ruler at 10 px/mm
		// gives 108.0.
		assertEquals(Math.round(ruler.getWidth() / pixelsPerMm * 10) / 10.0f, ruler.rulerLength, 1e-4);
		// The middle column a sixth of the way down is expected to be bare background, while the
		// top-left corner carries a line.
		assertEquals(RulerSettings.backgroundColor, screen.getPixel(ruler.getWidth() / 2, ruler.getHeight() / 6));
		assertNotEquals(RulerSettings.backgroundColor, screen.getPixel(0, 1));

		// calibrationDpi is still 0, so Main asks; the positive button must start Calibrator for a
		// result.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.need_to_calibrate), shadowOf(dialog).getMessage());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Calibrator.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void touchMeasuresTheDistanceFromZeroInBothDirections() {
		RulerView ruler = main.rulerView;
		// The ruler is drawn before it is touched, as in every test here that reads pixelsPerUnit
		// or rulerLength.
		draw(ruler);
		// 50.04 mm from the left edge reads 50.0: touches round to the nearest tenth.
		touch(ruler, 50.04f * ruler.pixelsPerUnit, 200);
		assertEquals(50.0f, RulerView.measurement, 1e-4);

		// commit writes synchronously; nothing here reloads RulerSettings, yet the next touch must
		// see the new direction.
		RulerSettings.prefs.edit().putBoolean("forward", false).commit();
		// With zero on the right, the distance counts from the last column, width - 1; 12.36
		// rounds to 12.4.
		touch(ruler, ruler.getWidth() - 1 - 12.36f * ruler.pixelsPerUnit, 200);
		assertEquals(12.4f, RulerView.measurement, 1e-4);
	}

	@Test
	public void stepButtonsMoveByTenthsAndWholeUnitsWithinTheRuler() {
		draw(main.rulerView);
		// Single arrows move by 0.1, and double arrows snap to the next whole unit in their
		// direction: 3.3 up gives 4.0, 3.4 down gives 3.0 and 3.0 down gives 2.0.
		RulerView.measurement = 3.4f;
		click(R.id.add_scr);
		assertEquals(3.5f, RulerView.measurement, 1e-4);
		click(R.id.sub_scr);
		click(R.id.sub_scr);
		assertEquals(3.3f, RulerView.measurement, 1e-4);
		click(R.id.add_scr_double);
		assertEquals(4.0f, RulerView.measurement, 1e-4);
		RulerView.measurement = 3.4f;
		click(R.id.sub_scr_double);
		assertEquals(3.0f, RulerView.measurement, 1e-4);
		click(R.id.sub_scr_double);
		assertEquals(2.0f, RulerView.measurement, 1e-4);

		// Zero on the right: the arrows still move the marker the way they point.
		RulerSettings.prefs.edit().putBoolean("forward", false).commit();
		// Reversed, add_scr lowers 2.0 to 1.9, and sub_scr_double now rounds up, 1.9 to 2.0.
		click(R.id.add_scr);
		assertEquals(1.9f, RulerView.measurement, 1e-4);
		click(R.id.sub_scr_double);
		assertEquals(2.0f, RulerView.measurement, 1e-4);
		click(R.id.add_scr_double);
		assertEquals(1.0f, RulerView.measurement, 1e-4);

		// Steps stop at the ends: two more downward double steps from 1.0 stay at 0, and a double
		// step from rulerLength - 0.5 ends exactly at rulerLength.
		click(R.id.add_scr_double);
		click(R.id.add_scr_double);
		assertEquals(0.0f, RulerView.measurement, 1e-4);
		RulerView.measurement = main.rulerView.rulerLength - 0.5f;
		click(R.id.sub_scr_double);
		assertEquals(main.rulerView.rulerLength, RulerView.measurement, 1e-4);
	}

	@Test
	public void helpShowsTheHelpText() {
		click(R.id.help);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.help), shadowOf(dialog).getMessage());
	}

	@Test
	public void calibratorStepsAreStoredAndUsedByTheRuler() {
		// The prompt shown at startup is accepted, so the intent Main started can launch the real
		// Calibrator.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		press(ask, AlertDialog.BUTTON_POSITIVE);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		Calibrator calibrator = Robolectric.buildActivity(Calibrator.class, intent).setup().get();
		// Read before any press, because the first press starts from xdpi while calibrationDpi is
		// 0.
		float xdpi = main.rulerView.metrics.xdpi;
		draw(main.rulerView);
		float lengthBefore = main.rulerView.rulerLength;

		calibrator.findViewById(R.id.dpi_up).performClick();
		// Each press is stored at once: up gives xdpi + 1, and a later up then down returns to
		// that value.
		assertEquals(xdpi + Calibrator.STEP, RulerSettings.prefs.getFloat("calibration_dpi", 0), 1e-4);
		calibrator.findViewById(R.id.dpi_up).performClick();
		calibrator.findViewById(R.id.dpi_down).performClick();
		assertEquals(xdpi + Calibrator.STEP, RulerSettings.prefs.getFloat("calibration_dpi", 0), 1e-4);
		assertEquals(xdpi + Calibrator.STEP, RulerSettings.calibrationDpi, 1e-4);

		calibrator.finish();
		// Redrawn after finish, Main's ruler must use the stored density, (xdpi + 1) / 25.4 px per
		// mm.
		draw(main.rulerView);
		float pixelsPerMm = (xdpi + Calibrator.STEP) / 25.4f;
		assertEquals(Math.round(main.rulerView.getWidth() / pixelsPerMm * 10) / 10.0f, main.rulerView.rulerLength, 1e-4);
		assertNotEquals(lengthBefore, main.rulerView.rulerLength);

		// A second launch must show no new prompt once calibrationDpi is nonzero, so the latest
		// dialog is still the first one.
		Robolectric.buildActivity(Main.class).setup();
		assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Opens the screen that a button of Main starts and returns the view it shows. */
	<T extends Activity> View open(int button, Class<T> screen) {
		// The click makes Main start the screen; that intent is replayed into a new activity,
		// whose content frame's first child is the view passed to setContentView.
		main.findViewById(button).performClick();
		Activity activity = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void calipersSpreadTheJawsByTwiceTheTouchDistance() {
		CalipersView calipers = (CalipersView) open(R.id.calipers, Calipers.class);
		draw(calipers);
		// The jaws open by twice the touch's distance from the centre: 26.66 units off gives
		// 53.32, read as 53.3, and touching the centre closes them to 0.
		float centre = calipers.viewWidth / 2;
		touch(calipers, centre - 26.66f * calipers.pixelsPerUnit, 300);
		assertEquals(53.3f, CalipersView.distance, 1e-4);
		touch(calipers, centre, 300);
		assertEquals(0.0f, CalipersView.distance, 1e-4);
	}

	@Test
	public void protractorReadsTheAngleAndItsComplementAboveTheCentreOnly() {
		ProtractorView protractor = (ProtractorView) open(R.id.protractor, Protractor.class);
		// Relative to the point (radius, radius), a touch 60 px left and up lies at 135° from the
		// rightward axis, so 135 and then its complement 45 are expected; the same touch 60 px
		// below draws no text.
		int r = protractor.radius;
		touch(protractor, r - 60, r - 60);
		assertEquals(List.of("135", "45"), textsDrawn(protractor));
		touch(protractor, r - 60, r + 60);
		assertTrue(textsDrawn(protractor).isEmpty());
	}

	static List<String> textsDrawn(View view) {
		List<String> texts = new ArrayList<>();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Only the drawText(String, float, float, Paint) overload is captured; other drawing still
		// goes into the bitmap.
		view.draw(new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}
}
