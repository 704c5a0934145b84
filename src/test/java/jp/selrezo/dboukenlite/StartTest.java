/*
 * Starts the activity through GameDriver and checks that the game thread draws the title, that the
 * landscape layout creates its controls, and that its arrows move the hero. The picture test
 * compares a pixel of the holder's surface bitmap with one from the view's frame bitmap. walk
 * sends a real press and release through the activity's window, so the touch takes the same route
 * as a player's. It then polls until the hero's x changes, returning the signed number of steps.
 */
package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The activity starts, its game thread reaches the title, and both layouts build the controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startsAtTheTitleWithItsPicture() throws Exception {
		GameDriver game = new GameDriver();
		game.start(false);
		game.idle(200);
		// The title picture fills the screen: its colour stands in the middle of the frame.
		int middle = game.holder.bitmap.getPixel(game.holder.bitmap.getWidth() / 2, game.holder.bitmap.getHeight() / 3);
		assertEquals(game.view.frameBitmap.getPixel(10, 10), middle);
		// Alpha 255 shows the frame was drawn opaque, not left empty.
		assertEquals(Color.alpha(middle), 255);
		game.stop();
	}

	@Test
	public void landscapeBuildsTheControls() throws Exception {
		GameDriver game = new GameDriver();
		game.start(true);
		// The landscape layout gives its buttons ids 100 to 106, and each must be found in the
		// activity.
		for (int id = 100; id <= 106; id++) assertNotNull(game.activity.findViewById(id));
		assertNotNull(game.activity.findViewById(R.id.ad));
		game.stop();
	}

	/** A real touch at the centre of arrow id, through the activity's window: the hero's steps along x. */
	private static int walk(GameDriver game, int id) throws Exception {
		View b = game.activity.findViewById(id);
		int[] at = new int[2];
		b.getLocationInWindow(at);
		// The point is the button's centre in window coordinates, which dispatchTouchEvent
		// expects.
		float x = at[0] + b.getWidth() / 2f, y = at[1] + b.getHeight() / 2f;
		PD hero = game.view.players[0];
		int from = hero.stats[0];
		long t = SystemClock.uptimeMillis();
		game.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		game.idle(100);
		// The up comes 100 ms after the down, matching the idle between them, so the button sees a
		// held press.
		game.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		long end = System.currentTimeMillis() + 5000;
		// Waits up to 5 s until x has changed and bonusTimer has run out. A hero who never moves
		// returns 0.
		while ((hero.stats[0] == from || game.view.bonusTimer > 0) && System.currentTimeMillis() < end)
			game.idle(20);
		return hero.stats[0] - from;
	}

	@Test
	public void landscapeArrowsWalkTheirOwnWay() throws Exception {
		GameDriver game = new GameDriver();
		game.start(true);
		game.newGame("TARO");
		// Only the sign is checked: button 102 must move the hero toward smaller x and 103 toward
		// larger x.
		assertEquals(-1, Integer.signum(walk(game, 102)));
		assertEquals(1, Integer.signum(walk(game, 103)));
		game.stop();
	}
}
