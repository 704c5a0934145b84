/*
 * Walks the hero on the maps of a fresh game and checks the position, facing, map
 * (gameState.vars[23]), mode (vars[0]), music and items after each move. State is changed only
 * inside paused, which holds the game thread between frames, so place can move the hero, switch
 * the map and clear the step timer in one go. Moves are sent as single inputs with run or held
 * with press, and untilMap or untilStanding then wait for a map change and its fade-in, or for the
 * step to end. The driver and view are fields so the @After method stops the game whichever way a
 * test ends.
 */
package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Walking the maps (mode 10): moving and walls, the own town to the field and back, another
 * town, flying (mode 20), the clock over a day's end, tile events and planting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkingTest {
	private GameDriver game;
	private GameView v;

	/** A new game from the title, as a player starts it, up to walking in the own town. */
	private void newGame() throws Exception {
		game = new GameDriver();
		game.start(false);
		v = game.newGame("TARO");
	}

	/** Runs r with the game thread held between two frames. */
	private void paused(Runnable r) throws Exception {
		// The 200 idle gives the game thread time to reach the pause before r writes; the flag is
		// cleared afterwards so the next frame sees all of r's changes together.
		v.paused = true;
		game.idle(200);
		r.run();
		v.paused = false;
	}

	/** Puts the hero, standing, on map m at (x, y), with the field's battles off. */
	private void place(int m, int x, int y) throws Exception {
		paused(() -> {
			v.gameState.vars[23] = m;
			v.gameState.vars[86] = 100;
			v.players[0].status[0] = x;
			v.players[0].status[1] = y;
			// bonusTimer 0 means standing (untilStanding waits for it to reach 0), so the hero is
			// not mid-step at the new place.
			v.bonusTimer = 0;
			v.entranceArmed = true;
		});
	}

	private int x() {
		return v.players[0].status[0];
	}

	private int y() {
		return v.players[0].status[1];
	}

	/** Idles until the hero is on map m, or fails. */
	private void untilMap(int m) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		// Both the map and mode 10 must hold; the assertion reports the map reached when five
		// seconds pass.
		while (v.gameState.vars[23] != m || v.gameState.vars[0] != 10) {
			assertTrue("map " + v.gameState.vars[23], System.currentTimeMillis() < end);
			game.idle(20);
		}
		// The fade-in ends the change.
		game.idle(500);
		untilStanding();
	}

	/** Idles until the hero stands (no step in progress) in mode 10. */
	private void untilStanding() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		// This wait does not fail by itself at its deadline; the assertions after it do.
		while ((v.bonusTimer > 0 || v.gameState.vars[0] != 10) && System.currentTimeMillis() < end)
			game.idle(20);
	}

	@After
	public void tearDown() throws Exception {
		if (game != null)
			game.stop();
	}

	@Test
	public void walksAndAWallStops() throws Exception {
		newGame();
		paused(() -> {
			// Shop closed (vars[26] 1) and no coin on the map (vars[34] -1, the value a picked-up
			// coin leaves), so nothing stops or diverts the walk.
			v.gameState.vars[26] = 1;
			v.gameState.vars[34] = -1;
		});
		// The hero starts behind the shop counter at (16,12); east of him is a wall.
		assertEquals(16, x());
		assertEquals(12, y());
		// Against the wall the hero turns (facing 3) but stays at x 16.
		game.press("right", 600);
		untilStanding();
		assertEquals(16, x());
		assertEquals(3, v.players[0].status[2]);
		// Held left, he walks along the shop floor until the table at (12,12) stops him.
		game.press("left", 2000);
		untilStanding();
		// Three steps from x 16 to 13, facing 2; totals[2] counts at least those steps.
		assertEquals(13, x());
		assertEquals(12, y());
		assertEquals(2, v.players[0].status[2]);
		assertTrue(v.gameState.totals[2] >= 3);
	}

	@Test
	public void crossesToTheFieldAnotherTownAndBack() throws Exception {
		newGame();
		// West over the edge of the own town: the field at the town's entrance, shop closed.
		place(0, 8, 15);
		// (8,15) is the own town's west edge, and one left press leaves it; arriving on the field
		// closes the shop (vars[26] 1) and plays field music 1 at about (59,59).
		game.press("left", 100);
		untilMap(1);
		assertEquals(1, v.gameState.vars[26]);
		assertEquals(1, v.bgmId);
		assertTrue(Math.abs(x() - 59) <= 1 && y() == 59);
		// East onto the entrance of the town of map 5: its arrival cell, and the way back is kept.
		place(1, 104, 58);
		// From (104,58) one step east reaches map 5's entrance at (105,58); the town starts the
		// hero at (23,34) and keeps 105 in vars[44], the field x he returns to.
		game.run("right");
		untilMap(5);
		assertEquals(23, x());
		assertEquals(34, y());
		assertEquals(105, v.gameState.vars[44]);
		assertEquals(0, v.bgmId);
		// South over its edge: back on the field at that entrance.
		game.press("down", 300);
		untilMap(1);
		assertEquals(105, x());
		// Onto the own town's entrance: home behind the counter, with a message.
		place(1, 58, 59);
		// (58,59) is one step west of the own town's entrance at (59,59), next to where leaving
		// the town set him down; entering home puts him behind the counter at (16,12) with a
		// message (mode 90).
		game.run("right");
		game.waitForMode(90, 5000);
		assertEquals(0, v.gameState.vars[23]);
		assertEquals(16, x());
		assertEquals(12, y());
		game.run("confirm");
		game.waitForMode(10, 5000);
		assertEquals(0, v.bgmId);
	}

	@Test
	public void fliesLandsOnlyOnPlainsAndReportsTheDay() throws Exception {
		newGame();
		// Map 1 at (2,10) with hikeYPos -40 and mode 20 is flying, set without the take-off.
		paused(() -> {
			v.gameState.vars[23] = 1;
			v.players[0].status[0] = 2;
			v.players[0].status[1] = 10;
			v.hikeYPos = -40;
			v.bonusTimer = 0;
			v.setMode(20);
		});
		// Over the sea: no landing (97), and confirm flies on.
		game.run("confirm");
		game.waitForMode(97, 5000);
		game.run("confirm");
		game.waitForMode(20, 5000);
		// The day's report while flying is 99, and it returns to flying.
		paused(() -> v.gameState.vars[3] = 2359);
		game.waitForMode(99, 5000);
		game.run("confirm");
		game.waitForMode(20, 5000);
		// East onto a plain, and down: walking again, the ship parked there.
		game.run("right");
		game.idle(500);
		// The x reached after flying east is kept; landing must park the ship at it (vars[47]) and
		// at y 10 (vars[48]), with hikeYPos back at 0.
		int parked = x();
		assertTrue(parked >= 3);
		game.run("confirm");
		game.waitForMode(10, 5000);
		assertEquals(0, v.hikeYPos);
		assertEquals(parked, v.gameState.vars[47]);
		assertEquals(10, v.gameState.vars[48]);
	}

	@Test
	public void theDayEndsWithAReportAndCropsGrow() throws Exception {
		newGame();
		paused(() -> {
			v.gameState.vars[26] = 1;
			// 2358 lets the clock cross the day's end on its own. Planted tile 18 at (10,24)
			// becomes 19 when ripe; growTimers is offset by 9 on both axes, so (10,24) is
			// growTimers[15][1].
			v.gameState.vars[3] = 2358;
			// A field planted at (10,24), one day from ripe.
			v.gameState.terrain[24][10] = 18;
			v.gameState.growTimers[24 - 9][10 - 9] = 11;
		});
		game.waitForMode(95, 5000);
		// The report stays a second on screen before the crops are grown.
		game.idle(2000);
		// The day counter vars[2] moves to 2 and the clock restarts below 100.
		assertEquals(2, v.gameState.vars[2]);
		assertTrue(v.gameState.vars[3] < 100);
		assertTrue(v.message.startsWith("本日の店の売上は"));
		assertEquals(19, v.gameState.terrain[24][10]);
		game.run("confirm");
		game.waitForMode(10, 5000);
		// After the report the clock runs again: it is higher a second later.
		int t = v.gameState.vars[3];
		game.idle(1000);
		assertTrue(v.gameState.vars[3] > t);
	}

	@Test
	public void stepsPickUpTheCoinAndTheFieldTreasure() throws Exception {
		newGame();
		place(0, 22, 14);
		paused(() -> {
			v.gameState.vars[26] = 1;
			v.gameState.vars[34] = 21;
			v.gameState.vars[35] = 14;
		});
		// From (22,14) the coin at (21,14), set through vars[34] and vars[35], is one step west;
		// picking it up adds item 177 and sets vars[34] to -1.
		int coins = v.players[0].itemCounts[177];
		game.run("left");
		game.waitForMode(90, 5000);
		assertEquals("小さな硬貨を手に入れた。", v.message);
		assertEquals(coins + 1, v.players[0].itemCounts[177]);
		assertEquals(-1, v.gameState.vars[34]);
		game.run("confirm");
		game.waitForMode(10, 5000);
		// The treasure on the field (placeOnMap) is a 92 message, then it moves on.
		place(1, 58, 59);
		paused(() -> {
			// The field treasure sits at (vars[16], vars[17]) = (57,59), one step west of the
			// hero, holding item 154 (vars[18]); stepping on it gives the item and moves the
			// treasure elsewhere.
			v.gameState.vars[16] = 57;
			v.gameState.vars[17] = 59;
			v.gameState.vars[18] = 154;
		});
		game.run("left");
		game.waitForMode(92, 5000);
		assertEquals(1, v.players[0].itemCounts[154]);
		assertTrue(v.gameState.vars[16] != 57 || v.gameState.vars[17] != 59);
		// It stays a second on screen before confirm counts.
		game.idle(1500);
		game.run("confirm");
		game.waitForMode(10, 5000);
	}

	@Test
	public void thePlantButtonPlantsOnTownGrassOnly() throws Exception {
		newGame();
		place(0, 22, 14);
		paused(() -> {
			v.gameState.vars[26] = 1;
			v.gameState.vars[34] = -1;
			v.players[0].itemCounts[101] = 1;
			v.players[0].itemCounts[138] = 0;
		});
		// Planting uses the one seed (item 101), turns the grass at (22,14) to tile 18 and starts
		// its timer at 52, in growTimers[5][13] after the offset of 9.
		game.run("plant");
		game.waitForMode(90, 5000);
		assertTrue(v.message.endsWith("を植えました。"));
		assertEquals(18, v.gameState.terrain[14][22]);
		assertEquals(52, v.gameState.growTimers[14 - 9][22 - 9]);
		assertEquals(0, v.players[0].itemCounts[101]);
		game.run("confirm");
		game.waitForMode(10, 5000);
		// No seed left.
		game.run("plant");
		game.waitForMode(90, 5000);
		assertEquals("苗を持っていません。", v.message);
		game.run("confirm");
		game.waitForMode(10, 5000);
		// Not on the field just planted, and not outside the own town; the seed is kept.
		paused(() -> v.players[0].itemCounts[101] = 1);
		// With the seed given back, planting is still refused on the tile just planted and then on
		// the field (map 1), and the seed stays held.
		game.run("plant");
		game.waitForMode(90, 5000);
		assertEquals("草地以外は植えられません。", v.message);
		game.run("confirm");
		game.waitForMode(10, 5000);
		place(1, 58, 59);
		game.run("plant");
		game.waitForMode(90, 5000);
		assertEquals("街の中だけ植えられます。", v.message);
		assertEquals(1, v.players[0].itemCounts[101]);
		game.run("confirm");
		game.waitForMode(10, 5000);
	}
}
