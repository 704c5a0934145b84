/*
 * Plays the game by hand from the command line and saves a picture of the screen after each step.
 * Saved data is copied from target/play-data into the app's data folder, and the game is started
 * in the orientation play.land picks. Each whitespace-separated step of play.keys is then run in
 * turn. After stop, the app data is copied back, so a save made in one run is loaded by the next.
 */
package jp.selrezo.dboukenlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: plays the game as a player would, through the activity's own buttons, and writes a
 * PNG of the game screen after each step under target/play/. Left out of the plain test run.
 *
 * mvn -B test -Dtest=Play -Dplay.keys="confirm down confirm name:TARO wait:2000"
 *
 * Keys: up down left right confirm back plant (a press), hold:KEY:MS (held that long), wait:MS,
 * name:TEXT (fills and confirms the name dialog). -Dplay.land=true plays with the landscape
 * setting (s_gamendir 0). Saved games stay in target/play-data between runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		File data = new File("target/play-data");
		File appData = RuntimeEnvironment.getApplication().getDataDir();
		GameDriver.copy(data, appData);
		GameDriver game = new GameDriver();
		game.out = new File("target/play");
		game.out.mkdirs();
		// Old pictures are deleted, so the folder holds only this run's steps.
		for (File f : game.out.listFiles()) f.delete();
		game.start(Boolean.getBoolean("play.land"));
		game.run("wait:500");
		// An unset or blank play.keys splits to a single empty string, which the check skips, so
		// only the opening wait runs.
		for (String step : System.getProperty("play.keys", "").trim().split("\\s+")) {
			if (!step.isEmpty()) game.run(step);
		}
		game.stop();
		// Copying back after stop picks up whatever the game wrote while stopping.
		GameDriver.copy(appData, data);
	}
}
