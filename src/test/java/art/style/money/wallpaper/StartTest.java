/*
 * Launches the app as the launcher would, with sound already stored as off. It checks that the
 * menu's sound and vibration buttons match the stored state. It then draws the whole window into
 * an ARGB bitmap and writes it out as a PNG.
 */
package art.style.money.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the launcher intent opens the main menu, its sound and vibration
 * buttons show the stored state, and the screen is saved as target/screens/root.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherOpensMenuWithStoredState() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Only sound is written. Vibration has no stored value and shows as on, so both states
		// appear.
		context.getSharedPreferences(Share.APP_PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("sound", "0").commit();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity act = Robolectric.buildActivity(RootActivity.class, launch).setup().get();

		assertEquals(R.drawable.toolssound4_off, shadowOf(act.findViewById(R.id.btnSound).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.toolsvibra4_on, shadowOf(act.findViewById(R.id.btnVibra).getBackground()).getCreatedFromResId());

		View screen = act.getWindow().getDecorView();
		// setup has laid out the decor view, so its size is nonzero. createBitmap throws on a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "root.png"))) {
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
