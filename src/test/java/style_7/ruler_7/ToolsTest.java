package style_7.ruler_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Calipers (J5) and protractor (J6), opened from Main's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	Main main;

	@Before
	public void startMain() {
		RulerView.measurement = 0;
		CalipersView.distance = 10;
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Opens the screen that a button of Main starts and returns the view it shows. */
	<T extends Activity> View open(int button, Class<T> screen) {
		main.findViewById(button).performClick();
		Activity activity = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void calipersSpreadTheJawsByTwiceTheTouchDistance() {
		CalipersView calipers = (CalipersView) open(R.id.calipers, Calipers.class);
		MainTest.draw(calipers);
		float centre = calipers.viewWidth / 2;
		MainTest.touch(calipers, centre - 26.66f * calipers.pixelsPerCm, 300);
		assertEquals(53.3f, CalipersView.distance, 1e-4);
		MainTest.touch(calipers, centre, 300);
		assertEquals(0.0f, CalipersView.distance, 1e-4);
	}

	@Test
	public void protractorReadsTheAngleAndItsComplementAboveTheCentreOnly() {
		ProtractorView protractor = (ProtractorView) open(R.id.protractor, Protractor.class);
		int r = protractor.radius;
		MainTest.touch(protractor, r - 60, r - 60);
		assertEquals(List.of("135", "45"), textsDrawn(protractor));
		MainTest.touch(protractor, r - 60, r + 60);
		assertTrue(textsDrawn(protractor).isEmpty());
	}

	static List<String> textsDrawn(View view) {
		List<String> texts = new ArrayList<>();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}
}
