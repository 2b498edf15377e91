/*
 * Tests the gallery under Robolectric. Each test first stores the highest unlocked level. It then
 * opens the gallery from the root menu or from the puzzle's Level button and taps a grid cell
 * through choose. Menu tests check the next started activity, and puzzle tests check the reload on
 * the caller itself.
 */
package art.style.money.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The gallery, opened from the main menu or from the puzzle's Level button. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** Opens the gallery that the caller started, taps a level and hands the result back. */
	static GalleryActivity choose(Activity caller, int position) {
		// This pops the intent that the caller's click queued, so the click must come before this
		// call.
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
		// setup takes the gallery through create, start, resume and visible, so the grid exists
		// before it is looked up.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
		GridView grid = gallery.findViewById(R.id.grid);
		// populateItems turns the adapter's items into child views, so getChildAt(position) below
		// finds the cell for that adapter position.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
		// Robolectric delivers no result by itself. Only a gallery that chose to finish passes its
		// result code, with no data, to the caller's onActivityResult. A locked tap delivers
		// nothing.
		if (gallery.isFinishing())
			shadowOf(caller).receiveResult(started, shadowOf(gallery).getResultCode(), null);
		return gallery;
	}

	@Test
	public void unlockedLevelFromMenuOpensPuzzleAtIt() {
		PuzzleActivityTest.store("endLevel", 2);
		Activity root = Robolectric.setupActivity(RootActivity.class);
		root.findViewById(R.id.btnGallery).performClick();
		// With endLevel 2, cell 2 is the highest unlocked level. It is stored as current level 2,
		// and the puzzle shows it one-based as Level:3/99.
		GalleryActivity gallery = choose(root, 2);
		assertEquals(2, new ToolsLevels(gallery).getCurrent_());

		Intent puzzle = shadowOf(root).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
		ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class, puzzle).setup();
		assertEquals("Level:3/99", PuzzleActivityTest.text(controller.get(), R.id.textLevel));
		controller.pause().stop().destroy();
	}

	@Test
	public void unlockedLevelFromPuzzleReloadsIt() {
		PuzzleActivityTest.store("endLevel", 2);
		ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class).setup();
		PuzzleActivity act = controller.get();
		act.findViewById(R.id.btnLevel).performClick();
		// Cell 1 is the second level. The result goes back into act itself, which reloads to map
		// z_002 without starting a new activity.
		choose(act, 1);
		assertEquals("Level:2/99", PuzzleActivityTest.text(act, R.id.textLevel));
		assertEquals("z_002", act.bMapMainName);
		controller.pause().stop().destroy();
	}

	@Test
	public void lockedLevelShowsNightAndToasts() {
		// endLevel 1 unlocks cells 0 and 1 only. Cell 2 is locked and shows the night picture,
		// while cell 1 keeps its own z_002.
		PuzzleActivityTest.store("endLevel", 1);
		Activity root = Robolectric.setupActivity(RootActivity.class);
		root.findViewById(R.id.btnGallery).performClick();
		GalleryActivity gallery = choose(root, 2);
		GridView grid = gallery.findViewById(R.id.grid);
		assertEquals(R.drawable.z_002, shadowOf(((ImageView) grid.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.night, shadowOf(((ImageView) grid.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals("Can not choose not to complete the level.", ShadowToast.getTextOfLatestToast());
		assertFalse(gallery.isFinishing());
		assertNull(shadowOf(root).getNextStartedActivity());
		// Current stays 0 when only endLevel is stored, so the locked tap wrote nothing.
		assertEquals(0, new ToolsLevels(gallery).getCurrent_());
	}
}
