/*
 * Tests the rules under the screens directly. These are ToolsLevels' clamping and index wrapping,
 * BtnPict's pairing of down and up, and GraphicsView's join count and its handling of a touch on a
 * solved board.
 */
package art.style.money.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rules the screens rest on: levels, the result bar's press, and the puzzle's joins. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	ActivityController<PuzzleActivity> controller;

	@After
	public void destroy() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	@Test
	public void levelsClampGrowAndWrap() {
		ToolsLevels levels = new ToolsLevels(RuntimeEnvironment.getApplication());
		PuzzleActivityTest.store("endLevel", 4);
		// Current 7 is past end 4, so it is clamped to 4.
		levels.setCurrent_(7);
		assertEquals(4, levels.getCurrent_());

		// The end only grows within range. 3 is below 4 and max + 1 is too far, so both are
		// ignored. max is taken, and here it is 98.
		levels.setEnd_(3);
		assertEquals(4, levels.getEnd_());
		levels.setEnd_(levels.max + 1);
		assertEquals(4, levels.getEnd_());
		levels.setEnd_(levels.max);
		assertEquals(98, levels.getEnd_());

		// valid wraps over 0 to 98: -1 becomes 98 and 99 becomes 0.
		assertEquals(98, levels.valid(-1));
		assertEquals(0, levels.valid(99));
	}

	@Test
	public void pressCountsOnlyWhenDownAndUpLandInside() {
		BtnPict btn = new BtnPict(1f, 100, 50, new Paint());
		btn.x = 10;
		btn.y1 = 20;
		btn.y2 = 200;
		// Each down pairs with the next up. Differing y values (40 then 100, 100 then 40) give 0.
		// A down and up both at 220 with first argument 2 give 1, and an extra up with no new down
		// gives 0.
		btn.down(1, 50, 40);
		assertEquals(0, btn.up(1, 50, 100));
		btn.down(1, 50, 100);
		assertEquals(0, btn.up(1, 50, 40));
		btn.down(2, 50, 220);
		assertEquals(1, btn.up(2, 50, 220));
		assertEquals(0, btn.up(1, 50, 220));
	}

	@Test
	public void joinsDecideSolvedAndTouchOnSolvedGridIsIgnored() {
		controller = Robolectric.buildActivity(PuzzleActivity.class).setup();
		PuzzleActivity act = controller.get();
		PuzzleActivity.GraphicsView view = act.myview;
		view.normal();
		assertEquals(0, view.trueMix());
		view.change(0, 1);
		// Pieces 0 and 1 swapped: the joins 0-1, 1-2, 0-3 and 1-4 are broken.
		assertEquals(4, view.trueMix());
		view.change(0, 1);

		// On the solved board, the drag that solves PuzzleActivityTest's board moves nothing and
		// leaves iMove at 0.
		PuzzleActivityTest.drag(act, 50, 50, 156, 50);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, PuzzleActivityTest.pieces(act));
		assertEquals(0, act.iMove);
	}
}
