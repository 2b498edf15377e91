/*
 * Tests the puzzle screen. Helpers write preferences, open the activity through a controller that
 * the @After hook tears down, send touches straight to myview, and read or overwrite the nine
 * cells' piece numbers. A test sets a board, drags across it, then checks the board, the move
 * counter, mode and the stored levels. Dialogs are read only after the main looper is idled. Sound
 * and vibration are checked through Robolectric shadows, with asset data sources compared by their
 * offset.
 */
package art.style.money.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The puzzle screen. At 320 px wide a cell is 106 px, so (50, 50) is in cell 0,
 * and the result bar's buttons lie at design y 280 to 310.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

	/**
	 * JUnit makes a new instance for each test, so this stays null in tests that never call open,
	 * and the hook then skips it.
	 */
	ActivityController<PuzzleActivity> controller;

	static void store(String key, int value) {
		// Values are stored as decimal strings, the form stored() later reads back. commit writes
		// synchronously, so an activity built right after it sees the value.
		RuntimeEnvironment.getApplication().getSharedPreferences(Share.APP_PREFERENCES, Context.MODE_PRIVATE)
				.edit().putString(key, Integer.toString(value)).commit();
	}

	PuzzleActivity open() {
		controller = Robolectric.buildActivity(PuzzleActivity.class).setup();
		return controller.get();
	}

	@After
	public void destroy() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	static void touch(PuzzleActivity act, int action, float x, float y) {
		// Down time, event time and meta state are all 0. Going through dispatchTouchEvent lets
		// the view handle the event as a real touch, in view pixels.
		act.myview.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void drag(PuzzleActivity act, float x0, float y0, float x1, float y1) {
		touch(act, MotionEvent.ACTION_DOWN, x0, y0);
		// The view sees only three events: the start, one move to the end point, and the release
		// there.
		touch(act, MotionEvent.ACTION_MOVE, x1, y1);
		touch(act, MotionEvent.ACTION_UP, x1, y1);
	}

	static void tap(PuzzleActivity act, float x, float y) {
		drag(act, x, y, x, y);
	}

	static void pieces(PuzzleActivity act, int... piece) {
		// This writes straight into the view's cells, with no move counted. It needs at least nine
		// values, or the array index throws.
		for (int i = 0; i < 9; i++)
			act.myview.pict[i].piece = piece[i];
	}

	static int[] pieces(PuzzleActivity act) {
		int[] piece = new int[9];
		for (int i = 0; i < 9; i++)
			piece[i] = act.myview.pict[i].piece;
		return piece;
	}

	static String text(PuzzleActivity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static Dialog latestDialog() {
		// Idling runs pending posted work first, so a dialog shown from it is the one returned.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Pieces 0 and 1 swapped: dragging cell 0 onto cell 1 solves the picture. */
	static void solve(PuzzleActivity act) {
		pieces(act, 1, 0, 2, 3, 4, 5, 6, 7, 8);
		// Cell 0's point (50, 50) moves 106 px right to (156, 50), which is one cell over, into
		// cell 1.
		drag(act, 50, 50, 156, 50);
	}

	/**
	 * The two screen-size tests share this, and differ only in the level label's expected text
	 * size.
	 */
	void assertOpensAtStoredLevel(float levelTextSize) {
		// Stored levels are zero-based and the label is one-based: currentLevel 4 shows as
		// Level:5. Both counters start at zero.
		store("endLevel", 5);
		store("currentLevel", 4);
		PuzzleActivity act = open();
		assertEquals("Level:5/99", text(act, R.id.textLevel));
		assertEquals("Move:0", text(act, R.id.textMove));
		assertEquals("Time:00:00", text(act, R.id.textTime));
		// trueMix counts broken joins, so any positive value means the board opened shuffled.
		assertTrue(act.myview.trueMix() > 0);
		assertEquals(levelTextSize, ((TextView) act.findViewById(R.id.textLevel)).getTextSize(), 0.01);
	}

	@Test
	public void opensAtStoredLevelOnSmallScreen() {
		assertOpensAtStoredLevel(14);
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp")
	public void opensAtStoredLevelOnTallScreen() {
		// At w320dp-h480dp the level label grows to 16 px. Everything else matches the default
		// screen.
		assertOpensAtStoredLevel(16);
	}

	@Test
	public void dragMovesPieceWithJoinedOnes() {
		PuzzleActivity act = open();
		// Cells 2, 5, 8 and 7 hold pieces 1, 4, 7 and 6: one group, one column right of its place.
		pieces(act, 0, 2, 1, 3, 8, 4, 5, 6, 7);
		// The touch at (266, 50) is in cell 2, which holds piece 1. Moving 106 px left shifts the
		// whole group one column. The pieces it pushes aside (2, 8 and 5) end in the freed cells
		// 8, 2 and 5.
		drag(act, 266, 50, 160, 50);
		assertArrayEquals(new int[] { 0, 1, 8, 3, 4, 5, 6, 7, 2 }, pieces(act));
		assertEquals("Move:1", text(act, R.id.textMove));
		// 320 / 3 leaves x 318 and 319 past the last column: a touch there takes cell 8.
		pieces(act, 1, 0, 2, 3, 4, 5, 6, 8, 7);
		// Cell 8 holds piece 7. Moving it one column left swaps pieces 7 and 8, which leaves only
		// pieces 0 and 1 out of place.
		drag(act, 319, 250, 213, 250);
		assertArrayEquals(new int[] { 1, 0, 2, 3, 4, 5, 6, 7, 8 }, pieces(act));
	}

	@Test
	public void dragLeavingGridMovesNothingButCounts() {
		PuzzleActivity act = open();
		int[] before = { 0, 1, 5, 2, 8, 7, 4, 6, 3 };
		pieces(act, before);
		// Pieces 0 and 1 are joined: moving cell 0 two columns right would push piece 1 off the grid.
		drag(act, 50, 50, 262, 50);
		// 262 - 50 = 212 px, which is two 106 px columns. The board stays exactly as set, yet the
		// counter reads 1.
		assertArrayEquals(before, pieces(act));
		assertEquals("Move:1", text(act, R.id.textMove));
	}

	@Test
	public void solvingShowsResultBarAndUnlocksNextLevel() {
		PuzzleActivity act = open();
		solve(act);
		// With every join whole, trueMix reads 0 and mode becomes 2. Finishing level index 0
		// raises the stored end from 0 to 1.
		assertEquals(0, act.myview.trueMix());
		assertEquals(2, act.mode);
		assertEquals(1, new ToolsLevels(act).getEnd_());
	}

	@Test
	public void clockCountsSecondsWhilePlaying() throws Exception {
		long start = System.nanoTime();
		PuzzleActivity act = open();
		// The clock follows real time. The loop sleeps 20 ms at a time and idles the looper to run
		// whatever is due. It gives up after 3 s, so a stopped clock fails instead of hanging.
		while (text(act, R.id.textTime).equals("Time:00:00") && System.nanoTime() - start < 3_000_000_000L) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// At least 0.95 s must pass before the first tick, and the label must show exactly one
		// second.
		assertTrue(System.nanoTime() - start >= 950_000_000L);
		assertEquals("Time:00:01", text(act, R.id.textTime));
	}

	@Test
	public void shuffleMixesAgain() {
		PuzzleActivity act = open();
		// normal puts every piece in place (trueMix 0). A positive count afterwards proves that
		// the Shuffle button mixed the board again.
		act.myview.normal();
		act.findViewById(R.id.buttonFresh).performClick();
		assertTrue(act.myview.trueMix() > 0);
	}

	@Test
	public void seeShowsWholePictureUntilTapped() {
		store("endLevel", 3);
		store("currentLevel", 3);
		PuzzleActivity act = open();
		act.findViewById(R.id.buttonSee).performClick();
		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		ImageView image = dialog.findViewById(R.id.imageSee);
		// Pictures are named one-based: stored level 3 is the fourth level, z_004.
		assertEquals(R.drawable.z_004, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void toolsToggleSoundAndVibrationAndOpenMore() {
		PuzzleActivity act = open();
		act.findViewById(R.id.buttonTools).performClick();
		ImageView sound = latestDialog().findViewById(R.id.imageSound);
		// With nothing stored, sound starts on and shows sound1. The tap stores "0", and the next
		// dialog shows sound2.
		assertEquals(R.drawable.sound1, shadowOf(sound.getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertEquals("0", RootActivityTest.stored(act, "sound"));

		act.findViewById(R.id.buttonTools).performClick();
		// A fresh dialog is fetched after each tap, so its icons reflect the value stored by the
		// tap before.
		Dialog dialog = latestDialog();
		assertEquals(R.drawable.sound2, shadowOf(((ImageView) dialog.findViewById(R.id.imageSound)).getDrawable()).getCreatedFromResId());
		ImageView vibration = dialog.findViewById(R.id.imageVibration);
		assertEquals(R.drawable.vibration1, shadowOf(vibration.getDrawable()).getCreatedFromResId());
		vibration.performClick();
		assertEquals("0", RootActivityTest.stored(act, "vibro"));
		assertFalse(dialog.isShowing());

		act.findViewById(R.id.buttonTools).performClick();
		dialog = latestDialog();
		assertEquals(R.drawable.vibration2, shadowOf(((ImageView) dialog.findViewById(R.id.imageVibration)).getDrawable()).getCreatedFromResId());
		dialog.findViewById(R.id.imageMore).performClick();
		// More starts a store search for the developer name in R.string.DEVELOPER.
		RootActivityTest.assertMarket(act, "market://search?q=pub:" + act.getString(R.string.DEVELOPER));
	}

	@Test
	public void nextAndPrevStayWithinUnlockedLevels() {
		// With endLevel 1, only indices 0 and 1 can be reached. Prev at the first level and Next
		// at the last unlocked one each show a toast and leave the label unchanged.
		store("endLevel", 1);
		PuzzleActivity act = open();
		act.findViewById(R.id.buttonPrev).performClick();
		assertEquals("You are now first off.", ShadowToast.getTextOfLatestToast());
		assertEquals("Level:1/99", text(act, R.id.textLevel));
		act.findViewById(R.id.buttonNext).performClick();
		assertEquals("Level:2/99", text(act, R.id.textLevel));
		// Next also stores the new current index, 1.
		assertEquals(1, new ToolsLevels(act).getCurrent_());
		act.findViewById(R.id.buttonNext).performClick();
		assertEquals("You are now last off.", ShadowToast.getTextOfLatestToast());
		assertEquals("Level:2/99", text(act, R.id.textLevel));
		act.findViewById(R.id.buttonPrev).performClick();
		assertEquals("Level:1/99", text(act, R.id.textLevel));
	}

	@Test
	public void resultBarTogglesAndOpensNextLevel() {
		PuzzleActivity act = open();
		solve(act);
		// A tap at y 250, above the bar's buttons, switches to mode 1. In mode 1 the button at
		// (290, 295) does nothing, and a tap at y 300 brings back mode 2.
		tap(act, 160, 250);
		assertEquals(1, act.mode);
		tap(act, 290, 295);
		assertEquals(1, act.mode);
		tap(act, 160, 300);
		assertEquals(2, act.mode);
		// In mode 2 the same spot opens the next level. The result is mode 0, Level:2/99 and a
		// stored current index of 1.
		tap(act, 290, 295);
		assertEquals(0, act.mode);
		assertEquals("Level:2/99", text(act, R.id.textLevel));
		assertEquals(1, new ToolsLevels(act).getCurrent_());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void resultBarSharesSavesAndSetsWallpaper() {
		// Native graphics mode gives real bitmaps, so the saved JPEG can be decoded back in
		// assertShared.
		PuzzleActivity act = open();
		solve(act);
		// The bar's buttons share row y 295. Share is at x 30, wallpaper at 130, save at 220 and
		// next at 290. Level index 0 shows picture z_001.
		tap(act, 30, 295);
		RootActivityTest.assertShared(act, "z_001");

		tap(act, 220, 295);
		// The save path is the external storage root, then pazzle_arts, the package name, and the
		// picture name with .jpg. The toast shows the full path.
		File file = new File(Environment.getExternalStorageDirectory(), "pazzle_arts/" + RootActivityTest.PACKAGE + "/z_001.jpg");
		assertEquals("The Image has been successfully saved to the " + file, ShadowToast.getTextOfLatestToast());

		tap(act, 130, 295);
		assertTrue(WallpaperManager.getInstance(act).hasResourceWallpaper(R.drawable.z_001));
	}

	@Test
	public void backAsksThenReviewCancelOrLeave() {
		PuzzleActivity act = open();
		// A full down-and-up pair of the back key goes through key dispatch. The later steps call
		// onBackPressed directly.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) latestDialog();
		// The neutral button opens the store's details page for this package.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RootActivityTest.assertMarket(act, "market://details?id=" + RootActivityTest.PACKAGE);

		// The dialog fetched first is clicked again after each later back press, so each press
		// must show that same AlertDialog again.
		act.onBackPressed();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Negative only closes the dialog. Positive finishes the activity.
		assertFalse(act.isFinishing());

		act.onBackPressed();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	static DataSource asset(Context context, String name) throws Exception {
		// openFd gives the asset's place in the package as a descriptor, start offset and length.
		// These build the same DataSource the player got, so equal sources mean the same asset.
		AssetFileDescriptor afd = context.getAssets().openFd(name);
		return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}

	@Test
	public void feedbackPlaysAndVibratesWhenOn() throws Exception {
		// The host's part: what each asset holds, told apart by its place in the package.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(150, 0));
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		PuzzleActivity act = open();
		Vibrator vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);

		touch(act, MotionEvent.ACTION_DOWN, 50, 50);
		MediaPlayer press = act.share.mMediaPlayer;
		assertTrue(press.isPlaying());
		assertEquals(asset(act, "down.ogg"), shadowOf(press).getDataSource());
		// A press plays down.ogg but does not vibrate.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		touch(act, MotionEvent.ACTION_UP, 50, 50);
		MediaPlayer release = act.share.mMediaPlayer;
		assertTrue(release.isPlaying());
		assertEquals(asset(act, "up.mp3"), shadowOf(release).getDataSource());
		// After the release, share.mMediaPlayer holds the player for up.mp3, and only the release
		// vibrated, for 30 ms.
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void feedbackSilentWhenOff() {
		// With both switches stored as 0, a tap never sets share.mMediaPlayer and never asks the
		// vibrator.
		store("sound", 0);
		store("vibro", 0);
		PuzzleActivity act = open();
		tap(act, 50, 50);
		assertNull(act.share.mMediaPlayer);
		assertEquals(0, shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
