/*
 * Runs the real activity under Robolectric and gives tests a player's control over it. start sets
 * the screen preference and the media shadow, builds the activity, puts a BitmapHolder in the
 * GameView so frames land in a readable bitmap, and starts the game thread through surfaceCreated.
 * Keys go through press to GameView.onTouch with the activity's buttons, found by id 100 plus
 * their index in KEYS. idle pumps the main looper while the game thread runs on its own, and
 * waitForMode polls vars[0]. start must come first and stop last.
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
 * Drives the game as a player does: starts DBoukenLA, gives its GameView a holder that draws into a
 * bitmap, starts the game thread as the surface callback does, and presses the activity's own
 * buttons through GameView.onTouch. Used by Play (the start) and by the tests.
 */
public class GameDriver {
	/** A surface holder whose canvas draws into a bitmap (Robolectric's own returns null). */
	static class BitmapHolder implements SurfaceHolder {
		/**
		 * This one bitmap is shared between the game's drawing and the test's reads.
		 */
		final Bitmap bitmap;

		BitmapHolder(int w, int h) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		public Canvas lockCanvas() {
			// Every lock returns a fresh Canvas over the same bitmap. That is why
			// unlockCanvasAndPost has nothing to do: the drawing is already in the bitmap.
			return new Canvas(bitmap);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
		}

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Surface getSurface() {
			return null;
		}

		public Rect getSurfaceFrame() {
			// The frame size always matches the bitmap.
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	/**
	 * The index of a key here plus 100 is the id of its button in the activity.
	 */
	static final String[] KEYS = {"up", "down", "left", "right", "back", "confirm", "plant"};

	ActivityController<DBoukenLA> controller;
	DBoukenLA activity;
	GameView view;
	BitmapHolder holder;
	/**
	 * Numbers the screenshots in order.
	 */
	int shot = 0;
	/**
	 * While out is null, run takes no screenshots.
	 */
	File out = null;

	/** Starts the activity and its game thread (landscape when land), and waits for the title. */
	public void start(boolean land) throws Exception {
		if (land) RuntimeEnvironment.setQualifiers("+land");
		// Every media source reports a duration of 1000 ms and no preparation delay, so the game's
		// players can prepare under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Committed before the activity is built, so it is already stored when the activity
		// starts: 0 for landscape, 1 otherwise.
		RuntimeEnvironment.getApplication().getSharedPreferences("game_data", Context.MODE_PRIVATE)
				.edit().putInt("s_gamendir", land ? 0 : 1).commit();
		controller = Robolectric.buildActivity(DBoukenLA.class).setup();
		activity = controller.get();
		view = (GameView) activity.findViewById(99);
		// The bitmap is square, with a side of at least 240 pixels.
		int side = Math.max(view.getWidth(), 240);
		holder = new BitmapHolder(side, side);
		// The holder is assigned before surfaceCreated, so the thread started there draws into the
		// bitmap from its first frame.
		view.holder = holder;
		view.surfaceCreated(holder);
		waitForMode(1, 10000);
	}

	/** Copies a file or folder tree (Play keeps the saved games between runs). */
	static void copy(File from, File to) throws java.io.IOException {
		// Recurses through folders. Entries that are neither a file nor a folder are skipped, and
		// existing target files are overwritten.
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles()) copy(f, new File(to, f.getName()));
		} else if (from.isFile()) {
			java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Ends the game thread and the activity. */
	public void stop() throws Exception {
		// The flag is raised and the thread gets 200 ms to see it before the activity goes through
		// pause, stop and destroy.
		view.exitPending = true;
		idle(200);
		controller.pause().stop().destroy();
	}

	/** Idles until the game is in mode, or fails after ms. */
	public void waitForMode(int mode, int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// The deadline is checked only after a failed poll, so a mode reached at the last moment
		// still passes. Each poll idles at least 20 ms.
		while (view.gameState.vars[0] != mode) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("mode " + view.gameState.vars[0] + ", expected " + mode);
			idle(20);
		}
	}

	/**
	 * From the title: a new game named name, through the opening and the hint, to the town map.
	 * The day's small coin (vars[34/35], a random free cell) is taken off the map, so that no
	 * test's step picks it up by chance; WalkingTest lays it where it wants it.
	 */
	public GameView newGame(String name) throws Exception {
		run("confirm");
		waitForMode(2, 10000);
		run("confirm");
		waitForMode(3, 10000);
		run("name:" + name);
		// The opening's pages (4) and the speed hint (9) each wait for a confirm.
		long end = System.currentTimeMillis() + 60000;
		while (view.gameState.vars[0] != 10 && System.currentTimeMillis() < end) {
			// Only modes 4 and 9 get a confirm, so no press lands on another screen.
			if (view.gameState.vars[0] == 4 || view.gameState.vars[0] == 9)
				run("confirm");
			idle(300);
		}
		// Turns a run out of the 60 s budget into an AssertionError that names the mode.
		waitForMode(10, 1000);
		view.gameState.vars[34] = -1;
		return view;
	}

	/** Runs one step of the start's key language (see Play). */
	public void run(String step) throws Exception {
		// Step forms: "wait:500" idles 500 ms; "name:TARO" fills the latest dialog's field and
		// clicks its positive button; "hold:up:800" holds up for 800 ms. Any other string is a key
		// name, pressed for 100 ms and followed by 300 ms of idling.
		if (step.startsWith("wait:")) {
			idle(Integer.parseInt(step.substring(5)));
		} else if (step.startsWith("name:")) {
			idle(300);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			activity.nameInput.setText(step.substring(5));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(500);
		} else if (step.startsWith("hold:")) {
			String[] p = step.split(":");
			press(p[1], Integer.parseInt(p[2]));
		} else {
			press(step, 100);
			idle(300);
		}
		// When out is set, each step is followed by a screenshot of the screen it left.
		if (out != null) shoot(step);
	}

	public void press(String key, int ms) throws Exception {
		int i = java.util.Arrays.asList(KEYS).indexOf(key);
		// Any name not in KEYS fails at once instead of pressing a wrong button.
		if (i < 0) throw new IllegalArgumentException("unknown key " + key);
		View button = activity.findViewById(100 + i);
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t, and the up comes ms later. Meanwhile the looper is
		// pumped, so the game sees the key held for about ms.
		view.onTouch(button, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle(ms);
		view.onTouch(button, MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	public void idle(int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// A do-while, so the looper is pumped at least once even for 0 ms. Each pass sleeps 20 ms,
		// so the real wait rounds up.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	void shoot(String step) throws Exception {
		Bitmap copy;
		synchronized (holder) {
			// Only the copy is made under the lock. Compressing it afterwards keeps the game
			// thread waiting as little as possible.
			copy = holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		// Non-alphanumeric characters become underscores. Example: shot 3 with step "hold:up:800"
		// gives "03-hold_up_800.png".
		String name = String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9]", "_"));
		try (FileOutputStream f = new FileOutputStream(new File(out, name))) {
			copy.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		System.out.println("play: " + name + " mode " + view.gameState.vars[0]);
	}
}
