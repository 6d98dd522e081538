/*
 * Shows a CalipersView filling the screen with no title bar; requestWindowFeature must come before
 * setContentView, which would otherwise throw.
 */
package style_7.ruler_7;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Calipers extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(new CalipersView(this, null));
	}
}
