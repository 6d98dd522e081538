/*
 * Launches Main through Robolectric with native graphics and draws the whole decor view, ad banner
 * included, into a bitmap. It saves the bitmap as a lossless PNG for viewing. The target folder
 * must already exist, or FileOutputStream throws.
 */
package style_7.ruler_7;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and writes its screen to target/screen.png. No test: run it
 * with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Bitmap bitmap = MainTest.draw(main.getWindow().getDecorView());
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
