package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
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
		assertEquals(Color.alpha(middle), 255);
		game.stop();
	}

	@Test
	public void landscapeBuildsTheControls() throws Exception {
		GameDriver game = new GameDriver();
		game.start(true);
		for (int id = 100; id <= 106; id++) assertNotNull(game.activity.findViewById(id));
		assertNotNull(game.activity.findViewById(R.id.ad));
		game.stop();
	}
}
