/*
 * Plays the game from its title screen under Robolectric through a GameDriver, sending named
 * inputs and waiting on the mode kept in gameState.vars[0], then checks the game state, the
 * "game_data" preferences and the dialogs shown. newGame chains the helpers: one confirm to the
 * title menu (mode 2), nameHero through the name dialog, then toMap through the opening to mode
 * 10, while load walks the title menu into the load list. Tests that check persistence stop the
 * first driver and start a second, so only what was written to preferences and files carries over.
 * Each driver is stopped in a finally block so a failed assertion still shuts the game down.
 */
package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Title, options, new game, saving and loading, autosave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleSaveTest {
	/**
	 * Opens the preferences the game itself writes; by these tests the flag data_ari_N marks the
	 * slot shown as N+1 as saved, and the options are kept under s_speed and s_gamendir.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("game_data", Context.MODE_PRIVATE);
	}

	/** From the title through the name dialog and the opening, until the game is past mode 3. */
	private static void nameHero(GameDriver game, String name) throws Exception {
		// Called on the title menu (mode 2) with row 0 selected: confirm opens the name dialog
		// (mode 3), and the name step fills it in.
		game.run("confirm");
		game.waitForMode(3, 5000);
		game.run("name:" + name);
		game.waitForMode(4, 5000);
	}

	/** Skips the opening and the speed hint (mode 9) with confirms, to the town map. */
	private static void toMap(GameDriver game) throws Exception {
		// The bound of 30 confirms keeps a stuck opening from looping forever; the waitForMode
		// after it then turns such a stall into a failure.
		for (int i = 0; i < 30 && game.view.gameState.vars[0] != 10; i++)
			game.run("confirm");
		game.waitForMode(10, 5000);
	}

	private static GameDriver newGame(String name) throws Exception {
		GameDriver game = new GameDriver();
		game.start(false);
		// The first confirm leaves the screen shown at start for the title menu, mode 2.
		game.run("confirm");
		game.waitForMode(2, 5000);
		nameHero(game, name);
		toMap(game);
		return game;
	}

	/** From the title to the load list (mode 108), then the slot (0..3) chosen with down presses. */
	private static void load(GameDriver game, int slot) throws Exception {
		// The down press lands on the continue row only when a slot is saved, since without data
		// the title menu skips that row (see titleMenuWrapsAndSkipsTheContinueRowWithoutData).
		for (String step : "confirm down confirm".split(" "))
			game.run(step);
		game.waitForMode(108, 5000);
		// Slots count from 0 here: load(game, 1) presses down once and picks what the save menu
		// calls slot 2.
		for (int i = 0; i < slot; i++)
			game.run("down");
		game.run("confirm");
	}

	@Test
	public void newGameReachesTheTownMapWithItsMusic() throws Exception {
		GameDriver game = newGame("TARO");
		try {
			assertEquals("TARO", game.view.gameState.playerName);
			// Map 0 (vars[23]) is the own town, and bgmId 0 is its music.
			assertEquals(0, game.view.gameState.vars[23]);
			assertEquals(0, game.view.bgmId);
			// The name dialog opened once.
			assertEquals(1, ShadowDialog.getShownDialogs().size());
		} finally {
			game.stop();
		}
	}

	@Test
	public void saveToSlotTwoAndQuitThenLoadRestoresThePlace() throws Exception {
		GameDriver game = newGame("TARO");
		// Odd values for the day and the gold, and the recorded position, let the load below prove
		// each was restored rather than reset.
		game.view.gameState.vars[2] = 7;
		game.view.players[0].money[0] = 1234;
		int x = game.view.players[0].status[0], y = game.view.players[0].status[1];
		// System menu row 1 (save and quit), slot 2.
		game.view.selectedIndex = 1;
		game.view.setMode(105);
		// From the save-and-quit row, confirm opens the slot list (mode 107); one down moves from
		// slot 1 to slot 2.
		game.run("confirm");
		game.waitForMode(107, 5000);
		game.run("down");
		game.run("confirm");
		// Saving and quitting finishes the activity; up to 100 idles of 50 give it about five
		// seconds.
		for (int i = 0; i < 100 && !game.activity.isFinishing(); i++)
			game.idle(50);
		assertTrue(game.activity.isFinishing());
		game.stop();
		// Slot 2's flag is data_ari_1.
		assertTrue(prefs().getBoolean("data_ari_1", false));
		// Quitting is not an autosave.
		assertFalse(prefs().getBoolean("data_ari_3", false));

		GameDriver again = new GameDriver();
		again.start(false);
		try {
			load(again, 1);
			again.waitForMode(10, 5000);
			assertEquals("TARO", again.view.gameState.playerName);
			assertEquals(7, again.view.gameState.vars[2]);
			assertEquals(1234, again.view.players[0].money[0]);
			assertEquals(x, again.view.players[0].status[0]);
			assertEquals(y, again.view.players[0].status[1]);
			assertEquals(0, again.view.bgmId);
		} finally {
			again.stop();
		}
	}

	@Test
	public void pauseAutosavesToTheFourthSlotAndTheNextStartTellsAndLoadsIt() throws Exception {
		GameDriver game = newGame("TARO");
		game.view.gameState.vars[2] = 5;
		// pause() alone saves to the fourth slot: its flag, s_autosave (which the next start
		// answers with a notice) and the view's savedSlots[3] are all set, and bgmId -1 shows the
		// music stopped.
		game.controller.pause();
		assertTrue(prefs().getBoolean("data_ari_3", false));
		assertTrue(prefs().getBoolean("s_autosave", false));
		assertTrue(game.view.savedSlots[3]);
		assertEquals(-1, game.view.bgmId);
		// Resuming restarts the town music.
		game.controller.resume();
		assertFalse(game.view.paused);
		assertEquals(0, game.view.bgmId);
		game.stop();

		GameDriver again = new GameDriver();
		again.start(false);
		try {
			// The autosave notice is the latest alert on the next start; it is dismissed before
			// the title inputs, then three downs in the load list reach the fourth slot.
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("オートセーブ", shadowOf(notice).getTitle().toString());
			notice.dismiss();
			load(again, 3);
			again.waitForMode(10, 5000);
			assertEquals(5, again.view.gameState.vars[2]);
		} finally {
			again.stop();
		}
	}

	@Test
	public void optionsAreSavedOnConfirmAndKeptAfterARestart() throws Exception {
		GameDriver game = new GameDriver();
		game.start(false);
		// Title menu row 2 (options); speed one up, direction to landscape.
		for (String step : "confirm down confirm right down down right confirm".split(" "))
			game.run(step);
		// The steps: confirm to the title menu, down to options (row 1 is skipped without data),
		// confirm, right raises the speed, two downs to the direction row, right picks landscape,
		// and confirm saves and returns to mode 2.
		game.waitForMode(2, 5000);
		// The getInt defaults differ from the values expected (0 against speed 5, 1 against
		// direction 0), so a missing key fails the check.
		assertEquals(5, prefs().getInt("s_speed", 0));
		assertEquals(0, prefs().getInt("s_gamendir", 1));
		game.stop();
		// The next start builds the landscape layout (GameDriver sets the direction itself).
		assertEquals(0, Robolectric.buildActivity(DBoukenLA.class).setup().get().screenDirection);

		GameDriver again = new GameDriver();
		again.start(false);
		try {
			assertEquals(5, again.view.speed);
		} finally {
			again.stop();
		}
	}

	@Test
	public void titleMenuWrapsAndSkipsTheContinueRowWithoutData() throws Exception {
		GameDriver game = new GameDriver();
		game.start(false);
		try {
			game.run("confirm");
			game.waitForMode(2, 5000);
			// Six rows, 0 to 5: up from row 0 wraps to 5 and down from 5 back to 0. Without saved
			// data row 1 is skipped both ways (0 to 2, 2 to 0); marking only the fourth slot saved
			// is enough to make down stop on row 1.
			game.run("up");
			assertEquals(5, game.view.selectedIndex);
			game.run("down");
			assertEquals(0, game.view.selectedIndex);
			game.run("down");
			assertEquals(2, game.view.selectedIndex);
			game.run("up");
			assertEquals(0, game.view.selectedIndex);
			game.view.savedSlots[3] = true;
			game.run("down");
			assertEquals(1, game.view.selectedIndex);
		} finally {
			game.stop();
		}
	}

	@Test
	public void namesAreCutToFourCharactersAndAnEmptyNameGetsTheDefault() throws Exception {
		GameDriver game = new GameDriver();
		game.start(false);
		try {
			game.run("confirm");
			game.waitForMode(2, 5000);
			// Seven letters go in and only the first four are kept.
			nameHero(game, "ABCDEFG");
			assertEquals("ABCD", game.view.gameState.playerName);
			// Confirms while the game stays in mode 4, at most 30 times, to get past the opening
			// for this hero.
			for (int i = 0; i < 30 && game.view.gameState.vars[0] == 4; i++)
				game.run("confirm");
			// Back on the title menu's first row for a second new game.
			game.view.selectedIndex = 0;
			// Setting the mode directly returns to the title menu without a restart; the idle
			// gives the game time before the next confirm.
			game.view.setMode(2);
			game.idle(200);
			// An empty name falls back to the default name checked below.
			nameHero(game, "");
			assertEquals("ドウキチ", game.view.gameState.playerName);
		} finally {
			game.stop();
		}
	}

	@Test
	public void brokenSlotsListAsEmptyAndLoadingOneShowsTheErrorAtTheTitle() throws Exception {
		// Slots 1 and 4 are marked as saved, but their files hold no game.
		for (int id : new int[] {0, 3000}) {
			// Files are named game_data_ plus an id; by the comment above, id 0 belongs to slot 1
			// and id 3000 to slot 4, and each gets text that holds no game.
			try (FileOutputStream f = RuntimeEnvironment.getApplication().openFileOutput("game_data_" + id, Context.MODE_PRIVATE)) {
				f.write("broken".getBytes());
			}
		}
		// commit() writes the flags before the game starts, so the title sees two saved slots.
		prefs().edit().putBoolean("data_ari_0", true).putBoolean("data_ari_3", true).commit();
		GameDriver game = new GameDriver();
		game.start(false);
		try {
			for (String step : "confirm down confirm".split(" "))
				game.run(step);
			game.waitForMode(108, 5000);
			// The load list shows slot 1 with the empty-slot text rather than failing when its
			// file cannot be read.
			assertEquals(" 1： データがありません。", game.view.message.split("\n")[0]);
			// Up then confirm picks a broken slot; the failed load returns to the title menu with
			// the continue row (1) selected, and the load-failure alert follows after a short
			// idle.
			for (String step : "up confirm".split(" "))
				game.run(step);
			game.waitForMode(2, 5000);
			assertEquals(1, game.view.selectedIndex);
			game.idle(300);
			assertEquals("ロード失敗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			game.stop();
		}
	}
}
