/*
 * Runs the town's counters, slot machine, trophy list and airship on a fresh game per test, set up
 * by writing GameView fields directly (positions, facing, person status, terrain, item counts,
 * selectedId, selectedIndex, setMode) and then sending inputs. Each test waits on the mode in
 * gameState.vars[0]: mode 96 carries greetings and results, 90 the refusals, and 10 the walking
 * the tests return to. The driver sits in a field so the @After method stops it whichever way a
 * test ends. acrossTheCounter and faceSlot give the shared set-ups, and waitFor polls any
 * condition to a deadline.
 */
package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Town shops (420..424), the slot machine (425/426), the coin exchange (133), the trophies (136)
 * and the credits (435), the counter prompts (202, 335, 140, 423) and the airship's take-off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TownShopTest {
	/**
	 * Null until newGame runs, which is why stop() checks it.
	 */
	private GameDriver game;

	/** A new game from the title, through the name and the opening, to the town (mode 10). */
	private GameView newGame() throws Exception {
		game = new GameDriver();
		game.start(false);
		return game.newGame("TARO");
	}

	@After
	public void stop() throws Exception {
		if (game != null)
			game.stop();
	}

	/**
	 * Polls the condition between idle(20) steps with an 8-second wall-clock deadline, and names
	 * the current mode on failure so a hang shows where it stuck.
	 */
	private void waitFor(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out in mode " + game.view.gameState.vars[0]);
			game.idle(20);
		}
	}

	/**
	 * Person id stands behind the counter (14,13) of the hero's shop and the hero faces him from
	 * (14,12); confirm talks across the counter (ShopEvents.interact), past any greeting, into mode.
	 */
	private void acrossTheCounter(GameView v, int id, int mode) throws Exception {
		PD p = v.players[id];
		// Only a zero status[3] is raised to 1; a person with any other value keeps it.
		if (p.status[3] == 0)
			p.status[3] = 1;
		// The person goes to (14,14) and the hero to (14,12), both at x 14, with the counter row
		// between; facing 1 points at the larger y, where faceSlot puts its slot tile.
		p.status[0] = 14;
		p.status[1] = 14;
		v.players[0].status[0] = 14;
		v.players[0].status[1] = 12;
		v.players[0].status[2] = 1;
		game.run("confirm");
		long end = System.currentTimeMillis() + 8000;
		// Any greeting (mode 96) is confirmed away until the target mode shows or 8 seconds pass;
		// the final waitForMode then fails the test if it never came.
		while (v.gameState.vars[0] != mode && System.currentTimeMillis() < end) {
			if (v.gameState.vars[0] == 96)
				game.run("confirm");
			game.idle(50);
		}
		game.waitForMode(mode, 100);
	}

	/** A casino (area type 6) let to person 2, and its slot tile 52 in front of the hero. */
	private void faceSlot(GameView v) {
		// terrain is indexed [y][x], so tile 52 lands at (14,13), right in front of the hero at
		// (14,12).
		v.gameState.areaTypes[0] = 6;
		v.gameState.residents[0] = 2;
		v.gameState.terrain[13][14] = 52;
		v.players[0].status[0] = 14;
		v.players[0].status[1] = 12;
		v.players[0].status[2] = 1;
	}

	@Test
	public void buysFromATownShop() throws Exception {
		GameView v = newGame();
		v.players[0].money[0] = 100;
		int bananas = v.players[0].itemCounts[161];
		int till = v.players[31].money[0];
		// Row 1 of person 31's shop (one down press) sells item 161: its price leaves the hero's
		// gold and goes into person 31's money[0].
		acrossTheCounter(v, 31, 420);
		game.run("down");
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(100 - ItemData.itemPrices[161], v.players[0].money[0]);
		assertEquals(bananas + 1, v.players[0].itemCounts[161]);
		assertEquals(till + ItemData.itemPrices[161], v.players[31].money[0]);
		game.run("confirm");
		game.waitForMode(10, 3000);
	}

	@Test
	public void slotMachinePaysByTheReels() throws Exception {
		GameView v = newGame();
		v.players[0].money[0] = 120;
		int coins = v.players[0].itemCounts[177];
		faceSlot(v);
		game.run("confirm");
		game.waitForMode(425, 3000);
		game.run("left");
		game.run("confirm");
		game.waitForMode(426, 3000);
		// Three equal symbols 0: the reels pay GameData2.SlotPrizes[0], a small coin.
		for (int i = 0; i < 3; i++)
			v.reelSymbols[i] = 0;
		// Symbols written before the reels stop decide the result. The play started at 120 G and
		// leaves 70, so a play costs 50; the prize is one small coin (item 177), and records[14]
		// counts the winning plays.
		waitFor(() -> v.reelsStopped == 3);
		assertEquals(70, v.players[0].money[0]);
		assertEquals(coins + 1, v.players[0].itemCounts[177]);
		assertEquals(1, v.gameState.records[14]);
		// Confirm plays again from the prompt; three different symbols pay nothing.
		game.run("confirm");
		game.waitForMode(425, 3000);
		game.run("confirm");
		game.waitForMode(426, 3000);
		// A second play takes 70 G down to 20 and, with no match, adds neither a coin nor a win.
		v.reelSymbols[0] = 0;
		v.reelSymbols[1] = 1;
		v.reelSymbols[2] = 2;
		waitFor(() -> v.reelsStopped == 3);
		assertEquals(20, v.players[0].money[0]);
		assertEquals(coins + 1, v.players[0].itemCounts[177]);
		assertEquals(1, v.gameState.records[14]);
		// Back leaves the prompt for walking.
		game.run("back");
		game.waitForMode(10, 3000);
	}

	@Test
	public void theLastTrophyRollsTheCredits() throws Exception {
		GameView v = newGame();
		// Trophies 0 to 18 are already given, so 19 is the last one left.
		for (int i = 0; i < 19; i++)
			v.gameState.achieved[i] = 1;
		// Trophy 19 (the restaurant king) counts the restaurant's takings.
		v.gameState.records[3] = GameData2.TrophyGoals[19];
		acrossTheCounter(v, 40, 136);
		// In person 40's trophy list (mode 136), right then up moves the cursor to trophy 19.
		game.run("right");
		game.run("up");
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(1, v.gameState.achieved[19]);
		// Two confirms pass the result messages; giving the last trophy then starts the credits
		// (mode 435).
		game.run("confirm");
		game.run("confirm");
		game.waitForMode(435, 10000);
		// The credits run their own loop to the end (mode 10); let it finish fast.
		java.lang.reflect.Field f = GameView.class.getDeclaredField("thread");
		f.setAccessible(true);
		Thread t = (Thread) f.get(v);
		long end = System.currentTimeMillis() + 20000;
		while (v.gameState.vars[0] != 10 && System.currentTimeMillis() < end) {
			t.interrupt();
			v.inputState = 5;
			Thread.sleep(5);
		}
		game.waitForMode(10, 100);
	}

	@Test
	public void refusesWithoutEnoughGoldOrCoins() throws Exception {
		GameView v = newGame();
		// 10 G is below the first row of person 42's shop (mode 422) and below the 50 G a slot
		// play costs (see slotMachinePaysByTheReels).
		v.players[0].money[0] = 10;
		// The shop: a row dearer than the gold held.
		acrossTheCounter(v, 42, 422);
		int item = GameData2.FoodIds[0];
		int held = v.players[0].itemCounts[item];
		game.run("confirm");
		// A refusal is mode 90 and changes neither the gold nor the items.
		game.waitForMode(90, 3000);
		assertEquals(10, v.players[0].money[0]);
		assertEquals(held, v.players[0].itemCounts[item]);
		game.run("confirm");
		game.waitForMode(10, 3000);
		// The slot machine: 10 G is less than a play.
		faceSlot(v);
		game.run("confirm");
		game.waitForMode(425, 3000);
		game.run("left");
		game.run("confirm");
		game.waitForMode(90, 3000);
		assertEquals(10, v.players[0].money[0]);
		game.run("confirm");
		game.waitForMode(10, 3000);
		// The coin exchange: four coins for a row of five.
		v.players[0].itemCounts[177] = 4;
		int reward = GameData2.RewardTable[0][0];
		held = v.players[0].itemCounts[reward];
		v.selectedId = 19;
		v.selectedIndex = 0;
		v.setMode(133);
		// Unlike the other refusals this one ends in mode 96; the coins and the reward item
		// RewardTable[0][0] stay as they were.
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(4, v.players[0].itemCounts[177]);
		assertEquals(held, v.players[0].itemCounts[reward]);
	}

	@Test
	public void aTrophyIsGivenOnlyOnceItsTargetIsReached() throws Exception {
		GameView v = newGame();
		// Trophy 0 (treasure hunting king) wants 10 of the carpenter's treasures.
		v.gameState.records[2] = GameData2.TrophyGoals[0] - 1;
		acrossTheCounter(v, 40, 136);
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(0, v.gameState.achieved[0]);
		game.run("confirm");
		game.waitForMode(10, 3000);
		v.gameState.records[2] = GameData2.TrophyGoals[0];
		acrossTheCounter(v, 40, 136);
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(1, v.gameState.achieved[0]);
	}

	@Test
	public void counterPromptsPayAndOrder() throws Exception {
		GameView v = newGame();
		v.players[0].money[0] = 1000;
		// The shutter closes the shop and opens it again.
		v.players[0].status[0] = 16;
		v.players[0].status[1] = 12;
		v.players[0].status[2] = 1;
		game.run("confirm");
		game.waitForMode(202, 3000);
		game.run("left");
		game.run("confirm");
		game.waitForMode(10, 3000);
		assertEquals(1, v.gameState.vars[26]);
		// The furniture workshop: a bed (row 0) for its stone, wood and half its price.
		int[] cost = ItemData.itemCosts[0];
		// The hero holds exactly the stone (item 80) and one more than the wood (item 104) of
		// itemCosts[0], so 0 and 1 remain after one order, proving those exact amounts are taken.
		// vars[84] holds the ordered item 112, vars[85] turns nonzero, and half of itemPrices[112]
		// is paid, rounded down by integer division.
		v.players[0].itemCounts[80] = cost[0];
		v.players[0].itemCounts[104] = cost[1] + 1;
		v.selectedId = 5;
		v.selectedIndex = 0;
		v.setMode(423);
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(112, v.gameState.vars[84]);
		assertTrue(v.gameState.vars[85] > 0);
		assertEquals(0, v.players[0].itemCounts[80]);
		assertEquals(1, v.players[0].itemCounts[104]);
		assertEquals(1000 - ItemData.itemPrices[112] / 2, v.players[0].money[0]);
		game.run("confirm");
		game.waitForMode(10, 3000);
		// The church purifies the cooling water held, 5 G each.
		v.players[0].money[0] = 1000;
		v.players[0].itemCounts[99] = 3;
		v.selectedIndex = 0;
		// Three waters at 5 G each: 1000 - 15 = 985; vars[39] records the 3 purified and vars[40]
		// turns nonzero.
		v.setMode(335);
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(985, v.players[0].money[0]);
		assertEquals(0, v.players[0].itemCounts[99]);
		assertEquals(3, v.gameState.vars[39]);
		assertTrue(v.gameState.vars[40] > 0);
		game.run("confirm");
		game.waitForMode(10, 3000);
		// Person 52's service: 500 G, counted for her trophy.
		v.selectedId = 52;
		v.selectedIndex = 0;
		// Mode 140 with selectedId 52: 985 - 500 = 485, and records[11] counts the use for her
		// trophy.
		v.setMode(140);
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(485, v.players[0].money[0]);
		assertEquals(1, v.gameState.records[11]);
		assertTrue(v.gameState.vars[83] > 0);
	}

	@Test
	public void theAirshipTakesOffWhereItIsParked() throws Exception {
		GameView v = newGame();
		// On the field, standing on the parked airship.
		v.gameState.vars[47] = 70;
		v.gameState.vars[48] = 60;
		v.players[0].status[0] = 70;
		v.players[0].status[1] = 60;
		v.gameState.vars[23] = 1;
		game.run("confirm");
		game.waitForMode(20, 3000);
		waitFor(() -> v.hikeYPos == -40);
	}
}
