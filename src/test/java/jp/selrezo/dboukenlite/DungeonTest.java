/*
 * Drives whole games through GameDriver to check the dungeon. Each test builds a new game held at
 * the name dialog with pausedNewGame, writes positions, vars and maze tiles straight into the
 * GameView, then resumes with play. It moves the hero with step, either by fixed keys or by keys
 * worked out by wayTo. Presses reach the game thread asynchronously, so step and settle poll the
 * hero's position, vars[0] and bonusTimer instead of trusting a fixed delay. Every test stops the
 * driver in finally, so the game thread and the activity end even when an assertion fails.
 */
package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.ArrayDeque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The dungeon: the way in from the world map, floors and their stairs, chests, the boss floor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DungeonTest {
	/** Steps x, y and the key of each way. */
	static final int[][] WAYS = { { 0, -1, 'u' }, { 0, 1, 'd' }, { -1, 0, 'l' }, { 1, 0, 'r' } };

	/**
	 * A new game, held in the name dialog (the game thread is paused there): the new GD and PDs are
	 * built, and the test may set state directly before play() goes on.
	 */
	static GameDriver pausedNewGame() throws Exception {
		GameDriver game = new GameDriver();
		game.start(false);
		// The first confirm leaves the title (mode 1) for mode 2, and the second reaches mode 3,
		// where the name dialog comes up.
		game.run("confirm");
		game.waitForMode(2, 10000);
		game.run("confirm");
		game.waitForMode(3, 10000);
		// Waits at most 200 idles of at least 20 ms each for the game thread to pause at the
		// dialog, then gives it another 300 ms.
		for (int i = 0; i < 200 && !game.view.paused; i++)
			game.idle(20);
		game.idle(300);
		// The dialog is never answered, so the name is written directly.
		game.view.gameState.playerName = "TARO";
		return game;
	}

	/** Goes on playing from mode (the opening is skipped). */
	static void play(GameDriver game, int mode) {
		game.view.gameStarted = true;
		game.view.setMode(mode);
		// Unpausing comes last, so the thread resumes only after the started flag and the new mode
		// are both in place.
		game.view.paused = false;
	}

	/** Sends the monsters of the floor away (x 0 is an empty slot) and takes its small coin (vars[34/35]). */
	static void clearFloor(GameView v) {
		// All eight encounter slots are emptied, not only the ones in use.
		for (int i = 0; i < 8; i++) {
			v.gameState.encounterX[i] = 0;
			v.gameState.encounterY[i] = 0;
		}
		// With the coin's cell at -1 it lies off every map cell, so no step can pick it up.
		v.gameState.vars[34] = -1;
		v.gameState.vars[35] = -1;
	}

	/** Waits until the hero stands still in mode 10 (or another mode came up). */
	static void settle(GameDriver game) throws Exception {
		// Ends when bonusTimer reaches 0 or the mode leaves 10, and after at most 250 polls (about
		// 5 s).
		for (int i = 0; i < 250 && game.view.gameState.vars[0] == 10 && game.view.bonusTimer > 0; i++)
			game.idle(20);
	}

	/**
	 * One step of the hero the way of key; returns once the step is over. A press that came while
	 * the game thread was busy (a fade) is lost, so it is pressed again until the hero moves.
	 */
	static void step(GameDriver game, String key) throws Exception {
		GameView v = game.view;
		int x = v.players[0].status[0], y = v.players[0].status[1];
		// At most five presses, each followed by up to 50 polls. Both loops also end when the mode
		// leaves 10, because an event took over, so the caller must check the mode itself.
		for (int n = 0; n < 5 && v.players[0].status[0] == x && v.players[0].status[1] == y && v.gameState.vars[0] == 10; n++) {
			settle(game);
			game.press(key, 20);
			for (int i = 0; i < 50 && v.players[0].status[0] == x && v.players[0].status[1] == y && v.gameState.vars[0] == 10; i++)
				game.idle(20);
		}
		// The trailing idle and settle let the next step start from a hero who stands still.
		game.idle(100);
		settle(game);
	}

	/** The keys of the shortest way over passable maze tiles from the hero to (tx, ty). */
	static String wayTo(GameView v, int tx, int ty) {
		// from holds, for each cell, the index in WAYS of the move that first reached it. -1 means
		// not reached and 4 marks the start cell.
		int[][] from = new int[v.gameState.maze.length][v.gameState.maze[0].length];
		for (int[] row : from)
			java.util.Arrays.fill(row, -1);
		int sx = v.players[0].status[0], sy = v.players[0].status[1];
		ArrayDeque<int[]> queue = new ArrayDeque<>();
		queue.add(new int[] { sx, sy });
		from[sy][sx] = 4;
		// Breadth-first, so the first move to reach a cell lies on a shortest path to it.
		while (!queue.isEmpty()) {
			int[] p = queue.poll();
			for (int w = 0; w < 4; w++) {
				int nx = p[0] + WAYS[w][0], ny = p[1] + WAYS[w][1];
				// Only passable tiles are queued. The start cell is not checked, since the hero
				// already stands there.
				if (from[ny][nx] == -1 && GameRules.isPassable(v, v.gameState.maze[ny][nx])) {
					from[ny][nx] = w;
					queue.add(new int[] { nx, ny });
				}
			}
		}
		StringBuilder keys = new StringBuilder();
		// Walks back from the target, undoing each cell's move and putting its key in front.
		// Example with open ground: from (10,10), (10,9) is queued first, so it is the cell that
		// reaches (11,9) with 'r'; undoing 'r' gives (10,9), undoing 'u' gives the start, and the
		// result is "ur".
		for (int x = tx, y = ty; x != sx || y != sy;) {
			int w = from[y][x];
			keys.insert(0, (char) WAYS[w][2]);
			x -= WAYS[w][0];
			y -= WAYS[w][1];
		}
		return keys.toString();
	}

	static String key(char c) {
		// Any character other than u, d or l maps to "right".
		return c == 'u' ? "up" : c == 'd' ? "down" : c == 'l' ? "left" : "right";
	}

	@Test
	public void walksFromTownIntoTheDungeonAndDownItsStairs() throws Exception {
		GameDriver game = pausedNewGame();
		GameView v = game.view;
		try {
			// On the north edge of the town; outside, the spot south of the entrance at (54,52).
			v.gameState.vars[44] = 54;
			// The hero stands at (16,8). After the first step up vars[23] must be 1, and after the
			// second it must be 2, with vars[24] at 1 on the first floor.
			v.gameState.vars[45] = 53;
			v.players[0].status[0] = 16;
			v.players[0].status[1] = 8;
			play(game, 10);
			step(game, "up");
			assertEquals(1, v.gameState.vars[23]);
			step(game, "up");
			game.waitForMode(92, 10000);
			assertEquals(2, v.gameState.vars[23]);
			assertEquals(1, v.gameState.vars[24]);
			clearFloor(v);
			// The chest could stand on the way: it is taken away too.
			int sx = -1, sy = -1;
			// Only rows and columns 9..23 are searched. Where several tiles are 5, the last one
			// found is the target.
			for (int y = 9; y < 24; y++) {
				for (int x = 9; x < 24; x++) {
					if (v.gameState.maze[y][x] == 5) {
						sx = x;
						sy = y;
					} else if (v.gameState.maze[y][x] == 6) {
						v.gameState.maze[y][x] = 0;
					}
				}
			}
			// Confirm closes the floor message (mode 92) so walking resumes in mode 10.
			game.run("confirm");
			game.waitForMode(10, 5000);

			String way = wayTo(v, sx, sy);
			for (char c : way.toCharArray())
				step(game, key(c));
			// The mode and message go into the failure text to show where the walk stopped.
			assertEquals("x, mode " + v.gameState.vars[0] + " " + v.message, sx, v.players[0].status[0]);
			assertEquals("y, mode " + v.gameState.vars[0] + " " + v.message, sy, v.players[0].status[1]);
			// Standing on the stairs opens the prompt (134), and confirm on its default choice
			// goes down a floor.
			game.waitForMode(134, 5000);
			game.run("confirm");
			game.waitForMode(92, 10000);
			assertEquals(2, v.gameState.vars[24]);
			assertEquals("地下2階に降りました。", v.message);
		} finally {
			game.stop();
		}
	}

	@Test
	public void aLockedChestWantsAKeyAndSpendsItOnOpening() throws Exception {
		GameDriver game = pausedNewGame();
		GameView v = game.view;
		try {
			// Called directly while the thread is paused, it lays a fresh floor without any
			// walking.
			DungeonEvents.descendFloor(v);
			clearFloor(v);
			v.gameState.vars[92] = 1;
			// The stairs could stand where the hero steps back to: they are taken away.
			int cx = 0, cy = 0;
			// Searches the whole maze. The last tile 6 found is the chest used below.
			for (int y = 0; y < v.gameState.maze.length; y++)
				for (int x = 0; x < v.gameState.maze[y].length; x++)
					if (v.gameState.maze[y][x] == 6) {
						cx = x;
						cy = y;
					} else if (v.gameState.maze[y][x] == 5) {
						v.gameState.maze[y][x] = 0;
					}
			// The hero stands next to the chest; to and back are the keys onto it and off it.
			String to = null, back = null;
			// For each way, the cell on the far side of the chest (cx - dx, cy - dy) is tried, and
			// the first passable one takes the hero. Example: for up (0,-1) the hero stands at
			// (cx, cy+1), and pressing up moves him onto the chest.
			for (int[] w : WAYS) {
				if (to == null && GameRules.isPassable(v, v.gameState.maze[cy - w[1]][cx - w[0]])) {
					v.players[0].status[0] = cx - w[0];
					v.players[0].status[1] = cy - w[1];
					to = key((char) w[2]);
				}
			}
			// back is the opposite of to, so the hero can step off and on again to set the chest
			// off once more.
			back = to.equals("up") ? "down" : to.equals("down") ? "up" : to.equals("left") ? "right" : "left";
			// With no item 176, the chest answers with the locked message (mode 90).
			v.players[0].itemCounts[176] = 0;
			play(game, 10);

			step(game, to);
			game.waitForMode(90, 5000);
			assertEquals("宝箱には鍵がかかっています…。", v.message);
			game.run("confirm");
			game.waitForMode(10, 5000);

			// With a key: the prompt (135) starts on leave, which keeps the key.
			v.players[0].itemCounts[176] = 1;
			// Stepping off and back on is what brings the prompt up again.
			step(game, back);
			step(game, to);
			game.waitForMode(135, 5000);
			// The prompt starts on row 1, so a bare confirm leaves without spending the key.
			assertEquals(1, v.selectedIndex);
			game.run("confirm");
			game.waitForMode(10, 5000);
			assertEquals(1, v.players[0].itemCounts[176]);

			step(game, back);
			step(game, to);
			game.waitForMode(135, 5000);
			int[] held = v.players[0].itemCounts.clone();
			// Left moves the choice to row 0 (open) before confirm.
			game.run("left");
			game.run("confirm");
			// Waits up to 100 polls for the prompt to close.
			for (int i = 0; i < 100 && v.gameState.vars[0] == 135; i++)
				game.idle(20);
			assertEquals(0, v.players[0].itemCounts[176]);
			// Opening ends in one of two modes: 81, where the chest stays and type 24 comes, or
			// 92, where the chest tile is cleared and an item is given.
			if (v.gameState.vars[0] == 81) {
				// A trap: the chest stays and its monster (type 24) comes.
				assertEquals(24, v.itemTarget);
				assertEquals(6, v.gameState.maze[cy][cx]);
			} else {
				// Locked chests give from the second table.
				assertEquals(92, v.gameState.vars[0]);
				assertEquals(0, v.gameState.maze[cy][cx]);
				int got = -1;
				// Compares against the held snapshot to find which of the six items rose by
				// exactly one.
				for (int i : new int[] { 110, 93, 111, 173, 162, 79 })
					if (v.players[0].itemCounts[i] == held[i] + 1)
						got = i;
				assertTrue(got != -1);
			}
		} finally {
			game.stop();
		}
	}

	@Test
	public void theBossFloorHasItsMapItsBossAndFixedLockedChests() throws Exception {
		GameDriver game = pausedNewGame();
		GameView v = game.view;
		try {
			// On the world map east of the entrance at (22,35).
			v.gameState.vars[23] = 1;
			// The hero stands one cell east of the entrance, so a single step left enters.
			v.gameState.vars[26] = 1;
			v.players[0].status[0] = 23;
			v.players[0].status[1] = 35;
			v.players[0].itemCounts[176] = 1;
			play(game, 10);
			step(game, "left");
			// Polls bgmId == 2 for up to 5 s with plain sleeps, treating the change of music as
			// the sign that the floor has been laid.
			for (int i = 0; i < 500 && v.bgmId != 2; i++)
				Thread.sleep(10);
			// Only the boss stays (the wandering monsters are sent away).
			for (int i = 1; i < 8; i++) {
				v.gameState.encounterX[i] = 0;
				v.gameState.encounterY[i] = 0;
			}
			assertEquals(3, v.gameState.vars[70]);
			assertEquals(2, v.gameState.vars[23]);
			assertEquals(8, v.players[0].status[0]);
			assertEquals(29, v.players[0].status[1]);
			// Each character of row 10 is taken as a digit and compared with the laid tile.
			for (int x = 0; x < 48; x++)
				assertEquals(StageTileData.bossFloorRows[10].charAt(x) - '0', v.gameState.maze[10][x]);
			assertEquals(29, v.gameState.encounterSkill[0]);
			assertEquals(35, v.gameState.encounterX[0]);
			assertEquals(10, v.gameState.encounterY[0]);

			// The fixed chest at (9,8) holds item 168; it wants the key too.
			settle(game);
			v.players[0].status[0] = 9;
			v.players[0].status[1] = 9;
			step(game, "up");
			game.waitForMode(135, 5000);
			assertEquals(2, v.chestIndex);
			int held = v.players[0].itemCounts[168];
			game.run("left");
			game.run("confirm");
			game.waitForMode(92, 5000);
			assertEquals(held + 1, v.players[0].itemCounts[168]);
			assertEquals(0, v.players[0].itemCounts[176]);
			// After opening, that chest's entry is set to -1, so it gives nothing a second time.
			assertEquals(-1, v.gameState.treasureChests[2][2][0]);
			game.run("confirm");
			game.waitForMode(10, 5000);

			// The boss sends the hero away unless person 33 guards him.
			v.players[0].status[0] = 35;
			v.players[0].status[1] = 11;
			for (int n = 0; n < 5 && v.gameState.vars[0] == 10; n++) {
				game.press("up", 20);
				for (int i = 0; i < 50 && v.gameState.vars[0] == 10; i++)
					game.idle(20);
			}
			game.waitForMode(96, 5000);
			assertEquals(35, v.players[0].status[0]);
			assertEquals(11, v.players[0].status[1]);
		} finally {
			game.stop();
		}
	}

	@Test
	public void theFifteenthFloorIsAFixedMapWithItsBossAndGivesARope() throws Exception {
		GameDriver game = pausedNewGame();
		GameView v = game.view;
		try {
			// Down from floor 14 of the dungeon of kind 1 (the entrance at (119,119)), with no rope left.
			v.gameState.vars[70] = 1;
			v.gameState.vars[24] = 14;
			v.players[0].itemCounts[128] = 0;
			// Called directly, it steps from floor 14 to floor 15.
			DungeonEvents.descendFloor(v);
			assertEquals(15, v.gameState.vars[24]);
			assertEquals(1, v.players[0].itemCounts[128]);
			for (int y = 0; y < StageTileData.floor15Kind1Rows.length; y++)
				for (int x = 0; x < 48; x++)
					assertEquals(GameRules.charToTileIndex(v, StageTileData.floor15Kind1Rows[y].substring(x, x + 1)), v.gameState.maze[y][x]);
			assertEquals(16, v.players[0].status[0]);
			assertEquals(15, v.players[0].status[1]);
			assertEquals(23, v.gameState.encounterSkill[0]);
			assertEquals(16, v.gameState.encounterX[0]);
			assertEquals(12, v.gameState.encounterY[0]);
			// Slots 1..7 stay empty, so the boss in slot 0 is the only encounter.
			for (int i = 1; i < 8; i++)
				assertEquals(0, v.gameState.encounterX[i]);
		} finally {
			game.stop();
		}
	}

	@Test
	public void theStairsToTheFifteenthFloorFadeInAndLeaveTheHeroWalkingIt() throws Exception {
		GameDriver game = pausedNewGame();
		GameView v = game.view;
		try {
			// Floor 14 of the dungeon of kind 1. Still paused, the game thread draws nothing: the screen
			// keeps the descent's last frame, which is faded in (at most 45 of 255 of black; left dark, 210).
			v.gameState.vars[70] = 1;
			v.gameState.vars[24] = 14;
			// Mode 10 is set before the descent, as if the hero were walking.
			v.setMode(10);
			DungeonEvents.descendFloor(v);
			// brightness is measured on the frame the descent left behind, then again after
			// drawing one frame at full light.
			double left = brightness(game);
			v.drawFrame();
			double lit = brightness(game);
			// lit must exceed 100, and the kept frame must be more than half as bright, which a
			// frame left dark would fail.
			assertTrue("left " + left + ", lit " + lit, lit > 100 && left > lit / 2);
			// The stairs of floor 14 again: yes lays the boss floor, where the hero walks.
			v.gameState.vars[24] = 14;
			// Row 0 of the stairs prompt is yes.
			v.selectedIndex = 0;
			play(game, 134);
			game.run("confirm");
			game.waitForMode(10, 10000);
			assertEquals(15, v.gameState.vars[24]);
		} finally {
			game.stop();
		}
	}

	/** The mean of r+g+b (0..765) over the frame on the screen, every 4th pixel of every 4th row. */
	static double brightness(GameDriver game) {
		// Reads the bitmap the game thread draws into through BitmapHolder.
		Bitmap b = game.holder.bitmap;
		long sum = 0;
		int n = 0;
		// Takes the holder lock, as shoot does, so the read does not interleave with a copy.
		synchronized (game.holder) {
			for (int y = 0; y < b.getHeight(); y += 4) {
				for (int x = 0; x < b.getWidth(); x += 4, n++) {
					int c = b.getPixel(x, y);
					sum += Color.red(c) + Color.green(c) + Color.blue(c);
				}
			}
		}
		// n counts the sampled pixels. For the smallest 240×240 bitmap that is 60×60 = 3600.
		return (double) sum / n;
	}
}
