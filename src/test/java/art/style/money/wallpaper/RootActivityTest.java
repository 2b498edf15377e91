/*
 * Tests the main menu's buttons and holds checks that the other test classes reuse. These read a
 * view's background resource and a stored preference, and assert a store link or a share. Each
 * test builds a fresh RootActivity, clicks a button and inspects what Robolectric recorded:
 * started intents, preferences, content-resolver inserts and the saved file.
 */
package art.style.money.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The main menu's Vibration, Sound, Info, More and Share buttons. */
@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

	/**
	 * Used to build the expected save folder and store links, and looked for in the shared text.
	 */
	static final String PACKAGE = "art.style.money.wallpaper";

	static int background(Activity act, int id) {
		// getCreatedFromResId gives the resource a drawable was made from, so backgrounds are
		// compared by resource id.
		return shadowOf(act.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static String stored(Activity act, String key) {
		// A key never written reads as null, and values are compared as the strings stored, such
		// as "0".
		return act.getSharedPreferences(Share.APP_PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
	}

	static void assertMarket(Activity act, String link) {
		// This pops the next started intent, so it must follow the click, and each intent is
		// checked only once.
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(link), intent.getData());
	}

	/** The chooser wraps ACTION_SEND of the message and the JPEG that was saved and registered. */
	static void assertShared(Activity act, String entry) {
		// The entry is mainscreen from the menu, or z_001 from the puzzle's first level.
		File file = new File(Environment.getExternalStorageDirectory(), "pazzle_arts/" + PACKAGE + "/" + entry + ".jpg");
		// Decoding the file back needs native graphics mode, which both callers turn on.
		assertNotNull(BitmapFactory.decodeFile(file.getPath()));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(act.getContentResolver()).getInsertStatements().get(0).getUri());
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The subject must equal a fresh Share's MESSAGE, and the body only has to contain the
		// package name.
		assertEquals(new Share(act).MESSAGE, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(PACKAGE));
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** A toggle flips its stored value, its background follows, and a new menu shows the stored state. */
	static void assertToggles(int button, String key, int on, int off) {
		// With no value stored, a toggle starts on, so the first click stores "0". A second,
		// freshly built menu reads that value and shows off, which proves the state outlives the
		// activity.
		Activity act = Robolectric.setupActivity(RootActivity.class);
		act.findViewById(button).performClick();
		assertEquals("0", stored(act, key));
		assertEquals(off, background(act, button));
		assertEquals(off, background(Robolectric.setupActivity(RootActivity.class), button));
		act.findViewById(button).performClick();
		assertEquals("1", stored(act, key));
		assertEquals(on, background(act, button));
	}

	@Test
	public void vibrationToggles() {
		assertToggles(R.id.btnVibra, "vibro", R.drawable.toolsvibra4_on, R.drawable.toolsvibra4_off);
	}

	@Test
	public void soundToggles() {
		assertToggles(R.id.btnSound, "sound", R.drawable.toolssound4_on, R.drawable.toolssound4_off);
	}

	@Test
	public void infoOpensReview() {
		Activity act = Robolectric.setupActivity(RootActivity.class);
		act.findViewById(R.id.btnInfo).performClick();
		assertMarket(act, "market://details?id=" + PACKAGE);
	}

	@Test
	public void moreOpensDeveloperSearch() {
		Activity act = Robolectric.setupActivity(RootActivity.class);
		act.findViewById(R.id.btnMore).performClick();
		assertMarket(act, "market://search?q=pub:" + act.getString(R.string.DEVELOPER));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareSavesMainscreenAndOpensChooser() {
		Activity act = Robolectric.setupActivity(RootActivity.class);
		act.findViewById(R.id.btnShare).performClick();
		assertShared(act, "mainscreen");
	}
}
