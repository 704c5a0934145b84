/*
 * Checks the in-game menu and its screens on a fresh game that GameDriver.newGame has taken to the
 * town map. Tests write player and game state directly, then navigate with helpers built on one
 * another: openMenu moves the hero so that confirm opens the menu (15), menuRow moves the cursor
 * down to a row, and useItem counts held items to find an item's row. The helpers wait on view
 * fields such as selectedIndex, pageIndex, itemId and amount, because presses reach the game
 * thread asynchronously. The @After method stops the driver even when a test fails.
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
 * The in-game menu (mode 15, confirm with nobody near) and its screens: items (16), status and
 * party (13, 12), recovery (73), promotion (393..395), records (18) and the encyclopedia (500/501).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private GameDriver game;

	/** A new game on the town map. */
	private GameView newGame() throws Exception {
		game = new GameDriver();
		game.start(false);
		return game.newGame("TARO");
	}

	@After
	public void stop() throws Exception {
		// game is still null if newGame failed before the driver was made.
		if (game != null)
			game.stop();
	}

	/** Presses key and waits for the mode it leads to. */
	private void key(String key, int mode) throws Exception {
		game.run(key);
		game.waitForMode(mode, 5000);
	}

	private void waitFor(BooleanSupplier done) throws Exception {
		// Every wait has a 5 s limit, and the failure names the mode the game was in.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out in mode " + game.view.gameState.vars[0]);
			game.idle(20);
		}
	}

	/**
	 * The hero walks left off the counter (16,12), where he faces nobody, and confirm opens the
	 * menu; he stays there for the next time.
	 */
	private void openMenu() throws Exception {
		// Only when players[0].stats[0] is 16 does the hero step left first. The wait then lasts
		// until that value drops below 16 and bonusTimer has run out.
		if (game.view.players[0].stats[0] == 16) {
			game.run("left");
			waitFor(() -> game.view.players[0].stats[0] < 16 && game.view.bonusTimer <= 0);
			game.idle(300);
		}
		key("confirm", 15);
	}

	/** Menu row n. */
	private void menuRow(int n, int mode) throws Exception {
		openMenu();
		for (int i = 0; i < n; i++)
			game.run("down");
		// Waiting on selectedIndex confirms that all n presses landed before confirming.
		waitFor(() -> game.view.selectedIndex == n);
		key("confirm", mode);
	}

	/** Items (row 0), down to the hero's item id, and confirm: it is used or equipped. */
	private void useItem(int id) throws Exception {
		menuRow(0, 16);
		// The row is the number of item ids below id that the hero holds, so the list is taken to
		// show held items in id order. Example: holding ids 0, 3 and 14, useItem(14) goes down two
		// rows.
		int row = 0;
		for (int i = 0; i < id; i++) {
			if (game.view.players[0].itemCounts[i] > 0)
				row++;
		}
		for (int i = 0; i < row; i++)
			game.run("down");
		// Waiting on itemId checks that the cursor is on the intended item before confirming.
		waitFor(() -> game.view.itemId == id);
		game.run("confirm");
		// The test continues once the item list closes, whatever mode follows.
		waitFor(() -> game.view.gameState.vars[0] != 16);
	}

	@Test
	public void theMenuUsesAHerb() throws Exception {
		GameView v = newGame();
		// HP is put at 50 so the herb's 30 ends at exactly 80.
		v.players[0].stats[10] = 50;
		int herbs = v.players[0].itemCounts[0];
		useItem(0);
		assertEquals(90, v.gameState.vars[0]);
		assertEquals(herbs - 1, v.players[0].itemCounts[0]);
		assertEquals(80, v.players[0].stats[10]);
		assertEquals("HPが30回復しました。", v.message);
		key("confirm", 10);
	}

	@Test
	public void theMenuEquipsAWeapon() throws Exception {
		GameView v = newGame();
		int old = v.players[0].stats[14];
		v.players[0].itemCounts[14] = 1;
		// The hero must not already be wielding 14, or no swap would take place.
		assertTrue(old != 14);
		int oldCount = v.players[0].itemCounts[old];
		useItem(14);
		assertEquals(14, v.players[0].stats[14]);
		assertEquals(0, v.players[0].itemCounts[14]);
		// The weapon taken off goes back into the bag, and the new one leaves it.
		assertEquals(oldCount + 1, v.players[0].itemCounts[old]);
		assertEquals(ItemData.itemNames[14] + "を装備しました。", v.message);
	}

	@Test
	public void anAntidoteWithoutPoisonIsKept() throws Exception {
		GameView v = newGame();
		// vars[25] is 0, so the antidote finds no poison and both antidotes stay.
		v.gameState.vars[25] = 0;
		v.players[0].itemCounts[3] = 2;
		useItem(3);
		assertEquals(90, v.gameState.vars[0]);
		assertEquals(2, v.players[0].itemCounts[3]);
		assertEquals("今は毒は受けていません。", v.message);
	}

	@Test
	public void theShovelOutsideAnyAreaLeavesATableInFront() throws Exception {
		GameView v = newGame();
		// Ensures at least one shovel, so the item has a row in the list.
		GameRules.addItem(v, 0, 127, 1);
		int shovels = v.players[0].itemCounts[127];
		// On the street at (19,12), in no area, facing left at a table on (18,12); the shop wall is behind it.
		v.players[0].status[0] = 19;
		v.players[0].status[1] = 12;
		v.players[0].status[2] = 2;
		// The table tile 7 must still be at (18,12) after the shovel is used.
		v.gameState.terrain[12][18] = 7;
		useItem(127);
		assertEquals(90, v.gameState.vars[0]);
		assertEquals("スコップで戻せる地形ではありません。", v.message);
		assertEquals(shovels, v.players[0].itemCounts[127]);
		assertEquals(7, v.gameState.terrain[12][18]);
	}

	@Test
	public void statusOfTheBodyguardFromThePartyList() throws Exception {
		GameView v = newGame();
		v.gameState.vars[20] = 39;
		v.gameState.vars[68] = 10;
		v.gameState.vars[27] = -1;
		v.gameState.vars[28] = -1;
		menuRow(1, 13);
		// Two rows (the hero, the bodyguard); down twice wraps to the hero, back returns to the menu.
		game.run("down");
		waitFor(() -> v.pageIndex == 1);
		game.run("down");
		waitFor(() -> v.pageIndex == 0);
		key("back", 15);
		key("confirm", 13);
		game.run("down");
		waitFor(() -> v.pageIndex == 1);
		key("confirm", 12);
		assertEquals(39, v.selectedId);
		// vars[1] is 1 on the first status page and 2 once confirm adds the items.
		assertEquals(1, v.gameState.vars[1]);
		// Confirm adds his items; he uses no magic, so the next confirm closes the screen.
		v.players[39].stats[32] = 0;
		v.players[39].stats[33] = 0;
		game.run("confirm");
		waitFor(() -> v.gameState.vars[1] == 2);
		key("confirm", 10);
	}

	@Test
	public void statusFromThePersonMenuBacksToWalking() throws Exception {
		GameView v = newGame();
		// Person 2 stands below the hero, who faces him: confirm opens his menu (talk, request, status).
		PD p = v.players[2];
		// Any status[3] other than 0 is left alone; 0 is raised to 1.
		if (p.status[3] == 0)
			p.status[3] = 1;
		// The person stands at (12,21), directly below the hero at (12,20), who faces down with
		// status[2] set to 1.
		p.status[0] = 12;
		p.status[1] = 21;
		v.players[0].status[0] = 12;
		v.players[0].status[1] = 20;
		v.players[0].status[2] = 1;
		key("confirm", 14);
		game.run("down");
		game.run("down");
		// The person menu rows are talk, request and status, so two downs reach status (row 2).
		waitFor(() -> v.selectedIndex == 2);
		key("confirm", 12);
		assertEquals(2, v.selectedId);
		assertEquals(1, v.gameState.vars[1]);
		key("back", 10);
	}

	@Test
	public void recoveryHealsTheChosenMemberWithTheChosenItem() throws Exception {
		GameView v = newGame();
		v.gameState.vars[20] = 39;
		v.gameState.vars[68] = 10;
		// A maximum of 500 leaves room for the better herb's full 100: HP goes from 100 to 200.
		v.players[39].stats[11] = 500;
		v.players[39].stats[10] = 100;
		v.players[0].itemCounts[0] = 5;
		v.players[0].itemCounts[1] = 3;
		int friendship = v.players[39].stats[19];
		menuRow(2, 73);
		// Rows: herb (0), then the better herb (1).
		game.run("down");
		waitFor(() -> v.selectedIndex == 1);
		// After the item comes the member list (13), where page 1 is the bodyguard set through
		// vars[20].
		key("confirm", 13);
		game.run("down");
		waitFor(() -> v.pageIndex == 1);
		key("confirm", 92);
		// Only the chosen item is spent: item 1 goes from 3 to 2 and item 0 stays at 5.
		assertEquals(2, v.players[0].itemCounts[1]);
		assertEquals(5, v.players[0].itemCounts[0]);
		assertEquals(200, v.players[39].stats[10]);
		assertEquals(friendship + 1, v.players[39].stats[19]);
	}

	@Test
	public void recoveryWithoutRecoveryItemsSaysSo() throws Exception {
		GameView v = newGame();
		// Emptying ids 0, 1, 2 and 4 is enough for the menu to find no recovery item.
		for (int i : new int[] { 0, 1, 2, 4 })
			v.players[0].itemCounts[i] = 0;
		menuRow(2, 90);
		assertEquals("回復アイテムが無い！", v.message);
	}

	@Test
	public void promotionPutsAnItemOnSaleAndStopsIt() throws Exception {
		GameView v = newGame();
		v.players[0].itemCounts[0] = 5;
		// -1 in vars[60] means no sale is running, so row 3 opens the item list (394), not the
		// stop-or-change prompt.
		assertEquals(-1, v.gameState.vars[60]);
		menuRow(3, 394);
		waitFor(() -> v.itemId == 0);
		key("confirm", 395);
		// The price screen starts at the list price.
		assertEquals(ItemData.itemPrices[0], v.amount);
		// Left lowers the price by the step; right past the list price wraps to 1.
		game.run("left");
		waitFor(() -> v.amount == ItemData.itemPrices[0] - 1);
		// The first right returns to the list price, and the second goes past it and wraps to 1.
		// Down sets the price back to the list price.
		game.run("right");
		game.run("right");
		waitFor(() -> v.amount == 1);
		game.run("down");
		waitFor(() -> v.amount == ItemData.itemPrices[0]);
		game.run("left");
		waitFor(() -> v.amount == ItemData.itemPrices[0] - 1);
		key("confirm", 90);
		// vars[60] now holds the item id and vars[61] the price.
		assertEquals(0, v.gameState.vars[60]);
		assertEquals(ItemData.itemPrices[0] - 1, v.gameState.vars[61]);
		key("confirm", 10);
		// With a sale running the row asks to stop (0) or change (1) it.
		menuRow(3, 393);
		// Confirm on the default row 0 stops the sale, setting vars[60] back to -1.
		key("confirm", 90);
		assertEquals(-1, v.gameState.vars[60]);
	}

	@Test
	public void systemRowChangesTheVolume() throws Exception {
		GameView v = newGame();
		int volume = v.volume;
		menuRow(6, 105);
		// The system screen (105) opens on row 0, and row 4 holds the volume.
		assertEquals(0, v.selectedIndex);
		for (int i = 0; i < 4; i++)
			game.run("down");
		waitFor(() -> v.selectedIndex == 4);
		game.run("left");
		waitFor(() -> v.volume == volume - 1);
		// The new volume is already stored in the preferences under s_volume before the screen
		// closes.
		assertEquals(volume - 1, game.activity.getSharedPreferences("game_data", android.content.Context.MODE_PRIVATE)
				.getInt("s_volume", -1));
		key("back", 10);
	}

	@Test
	public void systemRankingRowShowsTheLiteNotice() throws Exception {
		GameView v = newGame();
		menuRow(6, 105);
		for (int i = 0; i < 5; i++)
			game.run("down");
		waitFor(() -> v.selectedIndex == 5);
		// Row 5 opens a notice (9995), and confirm returns to the system screen on the same row.
		key("confirm", 9995);
		key("confirm", 105);
		assertEquals(5, v.selectedIndex);
	}

	@Test
	public void recordsPageWithLeftAndRight() throws Exception {
		GameView v = newGame();
		menuRow(4, 18);
		assertEquals(0, v.pageIndex);
		// Two pages, and both right and left wrap around.
		game.run("right");
		waitFor(() -> v.pageIndex == 1);
		game.run("right");
		waitFor(() -> v.pageIndex == 0);
		game.run("left");
		waitFor(() -> v.pageIndex == 1);
		key("back", 10);
	}

	@Test
	public void encyclopediaShowsTheShareOfKnownItemsAndTheirDetail() throws Exception {
		GameView v = newGame();
		// 47 of 188 items known gives exactly 25 percent. With 20 items a page, 188 items need 10
		// pages.
		for (int i = 0; i < 188; i++)
			v.gameState.knownItems[i] = i < 47 ? 1 : 0;
		menuRow(5, 500);
		assertEquals(25, v.percentDone);
		assertEquals(10, v.pageCount);
		// A known item opens its detail; back closes it.
		key("confirm", 501);
		assertEquals(0, v.chosenTile);
		key("back", 500);
		// Left from the first column turns back to the right column of the last page (items 190..,
		// none), where confirm does nothing; right from there comes back to page 1, left column.
		game.run("left");
		// The last page covers items 180..199, so its right column (190..199) lies past 188 and
		// holds no items.
		waitFor(() -> v.pageIndex == 9 && v.cursorRow == 1);
		game.run("confirm");
		game.idle(300);
		assertEquals(500, v.gameState.vars[0]);
		game.run("right");
		waitFor(() -> v.pageIndex == 0 && v.cursorRow == 0);
		// Page 3 (items 40..59): item 47 (row 7 of the left column) is unknown, 46 is known.
		game.run("right");
		game.run("right");
		game.run("right");
		game.run("right");
		waitFor(() -> v.pageIndex == 2 && v.cursorRow == 0);
		// Seven downs reach item 40 + 7 = 47.
		for (int i = 0; i < 7; i++)
			game.run("down");
		waitFor(() -> v.cursorCol == 7);
		game.run("confirm");
		game.idle(300);
		assertEquals(500, v.gameState.vars[0]);
		// One up goes to item 46, which is known, so confirm opens its detail.
		key("up", 500);
		waitFor(() -> v.cursorCol == 6);
		key("confirm", 501);
		assertEquals(46, v.chosenTile);
	}
}
