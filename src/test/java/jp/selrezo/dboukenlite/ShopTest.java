/*
 * Tests the counter trade both ways, the carpenter's house, and the prices, fees, gold checks and
 * stock limits behind them. Some tests run the live game thread through GameDriver, set up
 * customer() and wait on the mode in vars(0) and the sub-mode in vars(1). Others stop the thread
 * with pause and call the rule handlers directly through press, which sets inputState first, so
 * both threads never change the view at once. In the customer, stats[5] and [6] are the item and
 * count he wants to buy, and stats[7] and [8] the item and count he brings to sell.
 */
package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The shop: a customer walks in and buys, the hero stocks goods a customer sells, the carpenter
 * builds a house; and the prices, fees, gold checks and stock limits these rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	/**
	 * Set by newGame and shared with tearDown; v is the view newGame returns.
	 */
	GameDriver game;
	GameView v;

	/** A new game from the title, at the counter in the morning, with no story event pending. */
	void newGame() throws Exception {
		game = new GameDriver();
		game.start(false);
		v = game.newGame("TARO");
		// Only the customer a test sets up comes to the counter.
		for (int i = 1; i < 54; i++) {
			v.players[i].stats[18] = -1;
			if (v.players[i].stats[25] == 2)
				v.players[i].stats[25] = 1;
		}
	}

	int vars(int i) {
		return game.view.gameState.vars[i];
	}

	/**
	 * Polls every 20 ms for up to 5 s. On timeout it fails with the current mode and sub-mode, so
	 * a stuck screen is visible in the message.
	 */
	void waitFor(String what, java.util.function.BooleanSupplier ok) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!ok.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no " + what + ": mode " + vars(0) + " sub " + vars(1));
			game.idle(20);
		}
	}

	@After
	public void tearDown() throws Exception {
		if (game != null)
			game.stop();
	}

	/** Person 3 as a customer with nothing on him but gold, friendly enough never to back out. */
	PD customer() {
		PD c = v.players[3];
		// The -1s in stats[5] to [8] mean he wants nothing and sells nothing until a test sets
		// them; stats[19] of 200 is the friendliness the javadoc relies on.
		Arrays.fill(c.itemCounts, 0);
		c.money[0] = 1000;
		c.stats[17] = 0;
		c.stats[19] = 200;
		c.stats[20] = 0;
		c.stats[34] = 0;
		c.stats[35] = 0;
		c.stats[5] = -1;
		c.stats[6] = -1;
		c.stats[7] = -1;
		c.stats[8] = -1;
		return c;
	}

	/** Stops the game thread's frames, so that rule methods can be called from the test. */
	void pause() throws Exception {
		v.paused = true;
		// The idle gives a frame already running time to finish before the test touches the view.
		game.idle(200);
	}

	/** One key for a handler called from the test (the game thread paused). */
	void press(int key, Runnable handler) {
		v.inputState = key;
		// The handler runs on the test thread and reads the key from inputState. Key 5 acts as
		// confirm in these tests.
		handler.run();
	}

	@Test
	public void customerWalksInBuysAndTheGoldRises() throws Exception {
		newGame();
		PD c = customer();
		c.stats[5] = 0;
		c.stats[6] = 2;
		int gold = v.players[0].money[0];
		int herbs = v.players[0].itemCounts[0];
		// He comes in by the north road and walks to the counter.
		c.stats[0] = 19;
		c.stats[1] = 0;
		c.stats[26] = 16;
		c.stats[27] = 14;
		c.stats[4] = 0;
		c.stats[3] = 2;
		game.waitForMode(11, 20000);
		assertEquals(3, v.selectedId);
		assertEquals(11, v.gameState.vars[1]);
		assertEquals(16, c.stats[0]);
		assertEquals(14, c.stats[1]);
		game.run("confirm");
		// After the confirm, sub-mode 15 means he haggles; otherwise the sale goes straight on.
		waitFor("the sale", () -> vars(1) != 11);
		// Now and then a customer haggles: the offer is taken.
		boolean haggled = vars(1) == 15;
		if (haggled) {
			game.idle(700);
			game.run("confirm");
			waitFor("the haggled sale", () -> vars(1) == 90);
		}
		game.idle(700);
		game.run("confirm");
		game.waitForMode(10, 5000);
		assertEquals(herbs - 2, v.players[0].itemCounts[0]);
		assertEquals(2, c.itemCounts[0]);
		// A haggled price is only known to raise the gold; a plain sale brings exactly 2 × the
		// list price.
		if (haggled)
			assertTrue(v.players[0].money[0] > gold);
		else
			assertEquals(gold + 2 * ItemData.itemPrices[0], v.players[0].money[0]);
		// The sale counts for the day's results, and the customer heads home.
		assertEquals(v.players[0].money[0] - gold, v.gameState.vars[33]);
		assertEquals(4, c.stats[3]);
	}

	@Test
	public void stocksWhatACustomerSellsAtHisPrice() throws Exception {
		newGame();
		PD c = customer();
		// The hero holds nothing but what he buys, so no chance trade offer (24, 25) comes first.
		Arrays.fill(v.players[0].itemCounts, 0);
		c.stats[7] = 80;
		c.stats[8] = 3;
		c.itemCounts[80] = 3;
		int gold = v.players[0].money[0];
		// He is placed at the counter with state 3, so he offers his goods without walking in.
		c.stats[0] = 16;
		c.stats[1] = 14;
		c.stats[3] = 3;
		game.waitForMode(11, 10000);
		// While he offers, hitCount holds the price per unit.
		int price = v.hitCount;
		// A third of the list price, times 1.00 to 1.49.
		assertTrue(price >= ItemData.itemPrices[80] / 3 && price <= ItemData.itemPrices[80] / 3 * 149 / 100);
		assertEquals(0, v.selectedIndex);
		game.run("confirm");
		waitFor("the purchase", () -> vars(1) == 12);
		game.run("confirm");
		game.waitForMode(10, 5000);
		assertEquals(3, v.players[0].itemCounts[80]);
		assertEquals(0, c.itemCounts[80]);
		// Three units at the offered price move both ways: the hero pays 3 × price and his 1000 G
		// rises by the same.
		assertEquals(gold - 3 * price, v.players[0].money[0]);
		assertEquals(1000 + 3 * price, c.money[0]);
		// Next time his offer is refused: the result screen, and he goes home a little less friendly.
		c.stats[8] = 2;
		c.itemCounts[80] = 2;
		c.stats[20] = 0;
		c.stats[3] = 3;
		game.waitForMode(11, 10000);
		// Up from row 0 wraps to row 2, the refusal, which leads to the result screen (48).
		game.run("up");
		waitFor("the refuse row", () -> v.selectedIndex == 2);
		game.run("confirm");
		game.waitForMode(48, 5000);
		// Refusing lowers his stats[19] from 200 to 199. He heads home (4), and the stock of item
		// 80 stays at 3.
		assertEquals(199, c.stats[19]);
		game.run("confirm");
		game.waitForMode(10, 5000);
		assertEquals(4, c.stats[3]);
		assertEquals(3, v.players[0].itemCounts[80]);
	}

	@Test
	public void theCarpenterBuildsAHouse() throws Exception {
		newGame();
		v.players[0].itemCounts[80] = 20;
		v.players[0].itemCounts[104] = 20;
		int gold = v.players[0].money[0];
		// In front of the carpenter (34,11).
		v.players[0].stats[2] = 0;
		v.players[0].stats[1] = 12;
		v.players[0].stats[0] = 34;
		game.idle(200);
		game.run("confirm");
		game.waitForMode(14, 5000);
		assertEquals(8, v.selectedId);
		game.run("confirm");
		game.waitForMode(40, 5000);
		// Left moves the cursor to yes; the wait checks that it landed before confirming.
		game.run("left");
		waitFor("yes", () -> v.selectedIndex == 0);
		game.run("confirm");
		game.waitForMode(41, 5000);
		game.run("confirm");
		game.waitForMode(42, 5000);
		game.run("confirm");
		game.waitForMode(44, 5000);
		int plot = v.gameState.vars[37];
		assertEquals(0, plot);
		// Building on plot 0 costs 50 G plus the building's sizes in items 80 and 104.
		assertEquals(gold - 50, v.players[0].money[0]);
		assertEquals(20 - GameData2.BuildingSizes[0][0], v.players[0].itemCounts[80]);
		assertEquals(20 - GameData2.BuildingSizes[0][1], v.players[0].itemCounts[104]);
		game.run("confirm");
		game.waitForMode(10, 5000);
		// vars[12] counts down to completion and starts above 2800. Meanwhile the carpenter moves
		// to the door's x.
		assertTrue(v.gameState.vars[12] > 2800);
		int x = StageTileData.doorPositions[plot][0];
		int y = StageTileData.doorPositions[plot][1];
		assertEquals(x, v.players[8].stats[0]);
		// Two days later the house stands and the completion message waits for confirm.
		v.gameState.vars[12] = 1;
		game.waitForMode(92, 5000);
		// The message takes a confirm only once it is drawn and waiting.
		for (int i = 0; i < 10 && vars(0) == 92; i++)
			game.run("confirm");
		game.waitForMode(10, 5000);
		assertEquals(0, v.gameState.areaTypes[plot]);
		assertEquals(1, v.gameState.vars[14]);
		assertEquals(-1, v.gameState.vars[12]);
		// The terrain gains a 2 at the door's tile offset by one in each axis. The countdown is -1
		// again and the carpenter back at x 34.
		assertEquals(2, v.gameState.terrain[y + 1][x + 1]);
		assertEquals(34, v.players[8].stats[0]);
	}

	@Test
	public void feesAndPricesFollowTheListPrice() throws Exception {
		newGame();
		pause();
		int gold = v.players[0].money[0] = 5000;
		// Alchemy: a tenth of the price per unit, paid to the alchemist, done in about six hours.
		v.itemId = 1;
		// jumpCount is the quantity ordered. Mode 26 leads to the confirmation (320); yes (row 0)
		// places the order (28).
		v.jumpCount = 4;
		v.setMode(26);
		press(5, () -> GameEventHandler.handleAlchemyOrder(v));
		assertEquals(320, v.gameState.vars[0]);
		v.selectedIndex = 0;
		press(5, () -> GameEventHandler.handleAlchemyOrder(v));
		assertEquals(28, v.gameState.vars[0]);
		// The tenth is divided before multiplying: a list price of 35 gives 35 / 10 = 3, so 4
		// units cost 12, not 14.
		int fee = ItemData.itemPrices[1] / 10 * 4;
		assertEquals(gold - fee, v.players[0].money[0]);
		assertEquals(0, v.players[0].itemCounts[1]);
		// The order keeps item 1 in vars[4] and 4 units in vars[5]. vars[7] falls between 360 and
		// 419.
		assertEquals(1, v.gameState.vars[4]);
		assertEquals(4, v.gameState.vars[5]);
		assertTrue(v.gameState.vars[7] >= 360 && v.gameState.vars[7] < 420);
		gold -= fee;
		// The smith: twice the price per unit.
		v.players[0].itemCounts[82] = 3;
		v.itemId = 82;
		v.jumpCount = 3;
		v.setMode(330);
		press(5, () -> GameEventHandler.handleSmithOrder(v));
		assertEquals(34, v.gameState.vars[0]);
		v.selectedIndex = 1;
		press(5, () -> GameEventHandler.handleSmithOrder(v));
		assertEquals(35, v.gameState.vars[0]);
		// Three iron ores at twice the list price each. The smith's order records item 40 in
		// vars[10].
		fee = ItemData.itemPrices[82] * 2 * 3;
		assertEquals(gold - fee, v.players[0].money[0]);
		assertEquals(40, v.gameState.vars[10]);
		gold -= fee;
		// Remodelling: a third of the new weapon's price, one base weapon and 20 crystals.
		v.players[0].itemCounts[28] = 1;
		v.players[0].itemCounts[131] = 20;
		// cursorCol names the base weapon, 28. The remodel yields item 29 and costs a third of its
		// list price.
		v.cursorCol = 28;
		v.selectedIndex = 0;
		v.setMode(360);
		press(5, () -> GameEventHandler.handleSmithOrder(v));
		assertEquals(361, v.gameState.vars[0]);
		v.selectedIndex = 0;
		press(5, () -> GameEventHandler.handleSmithOrder(v));
		assertEquals(gold - ItemData.itemPrices[29] / 3, v.players[0].money[0]);
		assertEquals(0, v.players[0].itemCounts[28]);
		assertEquals(0, v.players[0].itemCounts[131]);
		assertEquals(29, v.gameState.vars[10]);
		gold -= ItemData.itemPrices[29] / 3;
		// A customer pays the list price; holding a coupon, 70 percent of it, and gives the coupon up.
		PD c = customer();
		c.stats[5] = 0;
		c.stats[6] = 3;
		c.itemCounts[174] = 1;
		v.selectedId = 3;
		v.gameState.vars[1] = 11;
		v.setMode(11);
		press(5, () -> ShopEvents.processShopEvent(v));
		assertEquals(12, v.gameState.vars[1]);
		// The float product is truncated: a list price of 8 for 3 units gives 16.8, billed as 16.
		int bill = (int) (ItemData.itemPrices[0] * 3 * 0.7F);
		assertEquals(gold + bill, v.players[0].money[0]);
		assertEquals(1000 - bill, c.money[0]);
		// The second press closes the sale, returns to mode 10 and takes the coupon from him.
		press(5, () -> ShopEvents.processShopEvent(v));
		assertEquals(10, v.gameState.vars[0]);
		assertEquals(0, c.itemCounts[174]);
	}

	@Test
	public void theSmithMakesTheIronItemHisListNames() throws Exception {
		newGame();
		pause();
		// Over ten kinds held: the item list he chose from has two pages.
		for (int i = 0; i < 14; i++)
			v.players[0].itemCounts[i] = 1;
		v.players[0].itemCounts[82] = 1;
		// Fifteen kinds are held, over ten, so the paged list has two pages, and the selection
		// starts on the first.
		GameRules.initPagedSelection(v, 0);
		v.itemId = 82;
		v.jumpCount = 1;
		v.setMode(330);
		press(5, () -> GameEventHandler.handleSmithOrder(v));
		assertEquals(34, v.gameState.vars[0]);
		// Right pages nothing behind: up from the first row wraps to the third, iron ore's last.
		press(3, () -> GameEventHandler.handleSmithOrder(v));
		press(1, () -> GameEventHandler.handleSmithOrder(v));
		assertEquals(0, v.pageIndex);
		assertEquals(2, v.selectedIndex);
		press(2, () -> GameEventHandler.handleSmithOrder(v));
		// The list as drawn for iron ore, one line per drawn string.
		List<String> shown = new ArrayList<>();
		// The canvas subclass records every string drawMap draws instead of painting it, so the
		// list can be read in order.
		v.renderer.graphics.canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String s, float x, float y, Paint p) {
				shown.add(s);
			}
		};
		ScreenRenderer.drawMap(v);
		// Its first row, chosen, is the order he hands over.
		press(5, () -> GameEventHandler.handleSmithOrder(v));
		// The line after the heading is the first row, and the order the smith hands over must
		// carry that item's name.
		assertEquals(shown.get(shown.indexOf("どれを作りますか？") + 1), ItemData.itemNames[v.gameState.vars[10]]);
	}

	@Test
	public void notEnoughGoldOrdersNothing() throws Exception {
		newGame();
		pause();
		v.players[0].money[0] = 40;
		v.players[0].itemCounts[82] = 3;
		v.players[0].itemCounts[80] = 20;
		v.players[0].itemCounts[104] = 20;
		// Alchemy of 4 at 2 G is affordable; 30 herbs at 1 G are not.
		v.players[0].itemCounts[0] = 50;
		v.itemId = 0;
		// Fifty herbs cost more than the 40 G held, so the alchemy order goes to 29 instead of the
		// confirmation.
		v.jumpCount = 50;
		v.setMode(26);
		press(5, () -> GameEventHandler.handleAlchemyOrder(v));
		assertEquals(29, v.gameState.vars[0]);
		// The smith wants 168 G for three iron ores.
		v.itemId = 82;
		// At twice the list price, 168 G for three means a list price of 28 each. With 40 G the
		// smith's order goes to 36.
		v.jumpCount = 3;
		v.setMode(330);
		press(5, () -> GameEventHandler.handleSmithOrder(v));
		assertEquals(36, v.gameState.vars[0]);
		// The carpenter wants 50 G besides stone and wood.
		v.selectedIndex = 0;
		v.setMode(41);
		press(5, () -> GameEventHandler.handleHouseBuild(v));
		assertEquals(90, v.gameState.vars[0]);
		assertEquals("料金が足りません。", v.message);
		// Nothing was taken.
		assertEquals(40, v.players[0].money[0]);
		assertEquals(50, v.players[0].itemCounts[0]);
		assertEquals(3, v.players[0].itemCounts[82]);
		assertEquals(20, v.players[0].itemCounts[80]);
		// vars[4] and vars[8] stay -1, so no order was recorded.
		assertEquals(-1, v.gameState.vars[4]);
		assertEquals(-1, v.gameState.vars[8]);
	}

	@Test
	public void theStockLimitsWhatIsSoldAndHeld() throws Exception {
		newGame();
		pause();
		int gold = v.players[0].money[0];
		// Five herbs wanted, two in stock: the two are sold and billed, three stay wanted.
		v.players[0].itemCounts[0] = 2;
		PD c = customer();
		c.stats[5] = 0;
		c.stats[6] = 5;
		v.selectedId = 3;
		v.gameState.vars[1] = 11;
		v.setMode(11);
		// Only the two in stock are sold and billed. The wanted count in stats[6] drops from 5 to
		// 3, and sub-mode 90 shows the result.
		press(5, () -> ShopEvents.processShopEvent(v));
		assertEquals(90, v.gameState.vars[1]);
		assertEquals(0, v.players[0].itemCounts[0]);
		assertEquals(2, c.itemCounts[0]);
		assertEquals(3, c.stats[6]);
		assertEquals(gold + 2 * ItemData.itemPrices[0], v.players[0].money[0]);
		// Sold out: nothing changes hands.
		gold = v.players[0].money[0];
		v.gameState.vars[1] = 11;
		// The second try finds none left: the message reports sold out and no gold or herbs move.
		press(5, () -> ShopEvents.processShopEvent(v));
		assertEquals(90, v.gameState.vars[1]);
		assertTrue(v.message.contains("品切れ"));
		assertEquals(gold, v.players[0].money[0]);
		assertEquals(2, c.itemCounts[0]);
		// A full stock holds no more than 32767 of an item.
		v.players[0].itemCounts[80] = 32766;
		// 32766 + 3 is clamped to 32767, the largest value a short holds.
		GameRules.addItem(v, 0, 80, 3);
		assertEquals(32767, v.players[0].itemCounts[80]);
	}
}
