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
	/** A surface holder whose canvas draws into a bitmap (Robolectric's own returns null). */
	static class BitmapHolder implements SurfaceHolder {
		final Bitmap bitmap;

		BitmapHolder(int w, int h) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		public Canvas lockCanvas() {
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
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	static final String[] KEYS = {"up", "down", "left", "right", "back", "confirm", "plant"};

	DBoukenLA activity;
	GameView view;
	BitmapHolder holder;
	int shot = 0;
	File out = new File("target/play");

	@Test
	public void play() throws Exception {
		boolean land = Boolean.getBoolean("play.land");
		if (land) RuntimeEnvironment.setQualifiers("+land");
		File data = new File("target/play-data");
		File appData = RuntimeEnvironment.getApplication().getDataDir();
		copy(data, appData);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		RuntimeEnvironment.getApplication().getSharedPreferences("game_data", Context.MODE_PRIVATE)
				.edit().putInt("s_gamendir", land ? 0 : 1).commit();
		out.mkdirs();
		for (File f : out.listFiles()) f.delete();
		ActivityController<DBoukenLA> controller = Robolectric.buildActivity(DBoukenLA.class).setup();
		activity = controller.get();
		view = (GameView) activity.findViewById(99);
		int side = Math.max(view.getWidth(), 240);
		holder = new BitmapHolder(side, side);
		view.holder = holder;
		view.surfaceCreated(holder);
		run("wait:1500");
		for (String step : System.getProperty("play.keys", "").trim().split("\\s+")) {
			if (!step.isEmpty()) run(step);
		}
		view.exitPending = true;
		idle(300);
		controller.pause().stop().destroy();
		copy(appData, data);
	}

	static void copy(File from, File to) throws java.io.IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles()) copy(f, new File(to, f.getName()));
		} else if (from.isFile()) {
			java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	void run(String step) throws Exception {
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
		shoot(step);
	}

	void press(String key, int ms) throws Exception {
		int i = java.util.Arrays.asList(KEYS).indexOf(key);
		if (i < 0) throw new IllegalArgumentException("unknown key " + key);
		View button = activity.findViewById(100 + i);
		long t = SystemClock.uptimeMillis();
		view.onTouch(button, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle(ms);
		view.onTouch(button, MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	void idle(int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	void shoot(String step) throws Exception {
		Bitmap copy;
		synchronized (holder) {
			copy = holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		String name = String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9]", "_"));
		try (FileOutputStream f = new FileOutputStream(new File(out, name))) {
			copy.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		System.out.println("play: " + name + " mode " + view.gameState.vars[0]);
	}
}
