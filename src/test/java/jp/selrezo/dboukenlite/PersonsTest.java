/*
 * Drives whole games through GameDriver to test dealings with the town's people: talk, trade,
 * hiring, marriage, children, loans, lettings, coupons and the broker. Each test starts a fresh
 * game with newGame and places a person next to the hero with meet. It then feeds key steps to
 * game.run and blocks on game.waitForMode until the game reaches the expected mode, before
 * asserting on the view's players, gameState, message and amount. The helpers nest: request calls
 * openMenuRow, which calls meet, so the row numbers a test passes are counted from the top of each
 * menu in down presses. Tests write view fields directly while the game thread runs, so each
 * change takes effect on the following frames.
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
 * Persons: talking (interact, the person menu 14, showNpcLine), the request menu 17 and its
 * results, the family (marriage, birth, divorce, the wife's loan) and the bodyguard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonsTest {
	/**
	 * Set by newGame and read by stop; it stays null if a test fails before creating the driver.
	 */
	private GameDriver game;

	/** A new game from the title, through the name and the opening, to the town (mode 10). */
	private GameView newGame() throws Exception {
		game = new GameDriver();
		game.start(false);
		game.newGame("TARO");
		// newGame returns once the name is entered, and this wait gives the game thread time to
		// run before a test reads or changes the view.
		game.run("wait:500");
		// The live view, not a copy, so a test's writes to players and gameState are seen by the
		// running game.
		return game.view;
	}

	@After
	public void stop() throws Exception {
		// The driver is stopped even after a failed assertion, so one test's game thread does not
		// outlive it.
		if (game != null)
			game.stop();
	}

	/**
	 * Puts person id in the hero's town, each on his own spot, below the hero, and turns the hero
	 * to him. One who is away (state 0) stands there (1) rather than come in at his hour.
	 */
	private void meet(GameView v, int id) {
		PD p = v.players[id];
		// Only state 0 is replaced; any other state a test has set, such as 11 in the wife tests,
		// is kept.
		if (p.status[3] == 0)
			p.status[3] = 1;
		// Gives each person his own column: id 6 stands at 16, id 9 at 19. Ids 20 apart, such as 2
		// and 22, would share a column.
		p.status[0] = 10 + id % 20;
		// The person is on row 21 and the hero on row 20 of the same column, so the hero is
		// directly above him.
		p.status[1] = 21;
		v.players[0].status[0] = p.status[0];
		v.players[0].status[1] = 20;
		// status[2] = 1 is the turn the javadoc describes, so the next confirm addresses this
		// person and no one else.
		v.players[0].status[2] = 1;
	}

	/** Confirm facing person id opens his menu (14); then the row of that menu. */
	private void openMenuRow(GameView v, int id, int row) throws Exception {
		meet(v, id);
		game.run("confirm");
		// The downs are counted from the menu's first row, so row 0 confirms the first entry
		// without a down.
		game.waitForMode(14, 3000);
		for (int i = 0; i < row; i++)
			game.run("down");
		game.run("confirm");
	}

	/** The request menu (17) of person id, at its row. */
	private void request(GameView v, int id, int menuRow, int row) throws Exception {
		openMenuRow(v, id, menuRow);
		// menuRow must be the row that opens mode 17. That is 2 for the alchemist and for a wife,
		// whose menu starts with the loan, and 1 for an unmarried Sara.
		game.waitForMode(17, 3000);
		for (int i = 0; i < row; i++)
			game.run("down");
		game.run("confirm");
	}

	@Test
	public void talkingShowsThePersonsLineAndReturnsToWalking() throws Exception {
		GameView v = newGame();
		// The alchemist's menu: alchemy, talk, request, status.
		openMenuRow(v, 6, 1);
		// Mode 355 shows the person's line, and its message starts with his name from PersonNames.
		game.waitForMode(355, 3000);
		assertTrue(v.message, v.message.startsWith(GameData2.PersonNames[6] + "「錬金できそうなものがあれば"));
		game.run("confirm");
		game.waitForMode(10, 3000);
	}

	@Test
	public void sellingToAPersonMovesTheGoldAndTheItems() throws Exception {
		GameView v = newGame();
		// The hero's first item is 10 herbs (8 G each); the alchemist pays the asked 80 G.
		assertEquals(10, v.players[0].itemCounts[0]);
		int gold = v.players[0].money[0];
		int hers = v.players[6].money[0];
		// Row 0 of the request menu is selling. Mode 55 picks the item, 56 sets the price, and 96
		// shows the result.
		request(v, 6, 2, 0);
		game.waitForMode(55, 3000);
		game.run("confirm");
		game.waitForMode(56, 3000);
		// 10 herbs at 8 G each gives the asked 80 G.
		assertEquals(80, v.amount);
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(gold + 80, v.players[0].money[0]);
		assertEquals(hers - 80, v.players[6].money[0]);
		// All ten herbs change hands, and the gold moves by the same 80 in both directions.
		assertEquals(0, v.players[0].itemCounts[0]);
		assertEquals(10, v.players[6].itemCounts[0]);
		game.run("confirm");
		game.waitForMode(10, 3000);
	}

	@Test
	public void buyingBelowThePriceIsRefusedAndAGenerousOfferTaken() throws Exception {
		GameView v = newGame();
		// The alchemist's 10 gifts (item 150, 5 G each): 50 G is below price plus her fee.
		request(v, 6, 2, 1);
		game.waitForMode(57, 3000);
		game.run("confirm");
		game.waitForMode(58, 3000);
		assertEquals(50, v.amount);
		game.run("confirm");
		game.waitForMode(96, 3000);
		// On a refusal nothing moves: she keeps all 10 gifts.
		assertEquals(10, v.players[6].itemCounts[150]);
		assertTrue(v.message, v.message.contains("安すぎ"));
		game.run("confirm");
		game.waitForMode(10, 3000);
		// Down twice: the amount row, then all the hero's gold, more than twice the price.
		int gold = v.players[0].money[0];
		int friendship = v.players[6].status[19];
		request(v, 6, 2, 1);
		game.waitForMode(57, 3000);
		game.run("confirm");
		game.waitForMode(58, 3000);
		game.run("down");
		game.run("down");
		assertEquals(gold, v.amount);
		game.run("confirm");
		game.waitForMode(96, 3000);
		assertEquals(0, v.players[0].money[0]);
		assertEquals(10, v.players[0].itemCounts[150]);
		// The accepted generous offer raises her status[19] by exactly one.
		assertEquals(friendship + 1, v.players[6].status[19]);
	}

	@Test
	public void aRequestWithNothingToSellOrNoGoldIsRefused() throws Exception {
		GameView v = newGame();
		// With every item slot empty, the sell request ends at once in mode 90 with the refusal
		// message.
		java.util.Arrays.fill(v.players[0].itemCounts, 0);
		request(v, 6, 2, 0);
		game.waitForMode(90, 3000);
		assertEquals("売るアイテムがありません。", v.message);
		game.run("confirm");
		game.waitForMode(10, 3000);
		// The items are still empty; now zero gold refuses the buy request as well.
		v.players[0].money[0] = 0;
		request(v, 6, 2, 1);
		game.waitForMode(90, 3000);
		assertEquals("買うお金を持っていません。", v.message);
	}

	@Test
	public void aBodyguardIsHiredRenewedAndDismissed() throws Exception {
		GameView v = newGame();
		// The smith refuses; Sara (9) takes the job at her price (cursor on no: left is yes).
		request(v, 7, 2, 2);
		game.waitForMode(96, 3000);
		assertTrue(v.message, v.message.startsWith(GameData2.PersonNames[7] + "「用心棒だと"));
		game.run("confirm");
		game.waitForMode(10, 3000);
		// Sara's request menu sits one row higher in her menu than the smith's, and her bodyguard
		// entry is two rows down in it.
		openMenuRow(v, 9, 1);
		game.waitForMode(17, 3000);
		game.run("down");
		game.run("down");
		game.run("confirm");
		game.waitForMode(84, 3000);
		// In mode 84 cursorRow holds the price she asks, and the asserts compare it with vars[69].
		int fee = v.cursorRow;
		game.run("left");
		game.run("confirm");
		game.waitForMode(10, 5000);
		// After hiring, vars[20] holds her id, vars[68] starts at 10, vars[69] holds the fee, and
		// her status[3] becomes 10.
		assertEquals(9, v.gameState.vars[20]);
		assertEquals(10, v.gameState.vars[68]);
		assertEquals(fee, v.gameState.vars[69]);
		assertEquals(10, v.players[9].status[3]);
		// The ten days are over: she asks for a renewal at her price, ten days more.
		v.gameState.vars[68] = 0;
		v.gameState.vars[69] = 0;
		game.waitForMode(416, 3000);
		game.run("confirm");
		game.waitForMode(10, 3000);
		assertEquals(10, v.gameState.vars[68]);
		assertEquals(fee, v.gameState.vars[69]);
		// Asked to quit (86), she leaves.
		openMenuRow(v, 9, 1);
		game.waitForMode(17, 3000);
		game.run("down");
		game.run("down");
		game.run("confirm");
		game.waitForMode(86, 3000);
		game.run("confirm");
		game.waitForMode(10, 3000);
		// Dismissal sets vars[20] back to -1, takes her off the map (status[0] = -1) and sets her
		// state to 0.
		assertEquals(-1, v.gameState.vars[20]);
		assertEquals(-1, v.players[9].status[0]);
		assertEquals(0, v.players[9].status[3]);
	}

	@Test
	public void atStoryStageOneJosephOffersHimselfAsBodyguardForFree() throws Exception {
		GameView v = newGame();
		// Joseph (39) with the story mark waits at the counter; the hero stands behind it.
		v.gameState.vars[31] = 1;
		v.players[39].status[25] = 2;
		v.players[39].status[0] = 16;
		v.players[39].status[1] = 14;
		v.players[39].status[3] = 3;
		// Waits up to 5 s for his line. The pause and two confirms step through it to the offer
		// (392).
		game.waitForMode(96, 5000);
		game.run("wait:1200");
		game.run("confirm");
		game.run("confirm");
		game.waitForMode(392, 3000);
		game.run("confirm");
		game.waitForMode(10, 5000);
		// He is hired with a fee of 0 in vars[69], and the story advances to stage 2.
		assertEquals(39, v.gameState.vars[20]);
		assertEquals(0, v.gameState.vars[69]);
		assertEquals(2, v.gameState.vars[31]);
	}

	@Test
	public void theWifesChildIsBornAndNamed() throws Exception {
		GameView v = newGame();
		// vars[27] = 9 makes Sara the wife. Her state 11 is the one the proposal test sees after
		// marriage.
		v.gameState.vars[27] = 9;
		v.players[9].status[3] = 11;
		v.gameState.vars[29] = 2;
		meet(v, 9);
		// First she asks: boy or girl.
		game.run("confirm");
		game.waitForMode(358, 3000);
		// The wait lets the question finish drawing before the keys, which are taken only once it
		// is waiting.
		game.run("wait:1200");
		// Right picks the second answer, which the test sees as vars[41] = 1.
		game.run("right");
		game.run("confirm");
		game.waitForMode(10, 3000);
		assertEquals(1, v.gameState.vars[41]);
		// Then the baby comes: the name dialog (mode 3 with namingChild).
		game.run("confirm");
		game.waitForMode(126, 3000);
		game.run("wait:1200");
		game.run("confirm");
		game.waitForMode(3, 3000);
		game.run("name:HANA");
		game.waitForMode(92, 3000);
		assertEquals("HANA", v.gameState.partnerName);
		// After naming, vars[29] reads 10000 where the test had set 2.
		assertEquals(10000, v.gameState.vars[29]);
		game.run("wait:1200");
		game.run("confirm");
		game.waitForMode(10, 3000);
	}

	@Test
	public void aProposalAcceptedMarriesAndTheDivorceCosts() throws Exception {
		GameView v = newGame();
		// A church with its priest (30), Sara likes the hero; married once before, so no ceremony.
		v.gameState.areaTypes[0] = 4;
		v.gameState.residents[0] = 30;
		v.players[9].status[19] = 150;
		// Her status[19] of 150 and the hero's status[23] of 1 are the conditions the test comment
		// gives for a proposal with no ceremony.
		v.players[0].status[23] = 1;
		// Row 6 of her request menu is the proposal.
		request(v, 9, 1, 6);
		game.waitForMode(96, 3000);
		game.run("confirm");
		game.waitForMode(92, 3000);
		game.run("confirm");
		game.waitForMode(10, 5000);
		// Marriage puts her id in vars[27], sets her state to 11 and resets vars[29] to 0.
		assertEquals(9, v.gameState.vars[27]);
		assertEquals(11, v.players[9].status[3]);
		assertEquals(0, v.gameState.vars[29]);
		game.run("wait:1200");
		// Divorce: alimony of 20 G a level, which the hero does not have.
		v.players[9].status[9] = 5;
		int alimony = 100;
		v.players[0].money[0] = alimony - 1;
		// Married, her menu starts with the loan, so the request menu has moved down to row 2.
		// Left picks yes in the divorce question (131).
		request(v, 9, 2, 6);
		game.waitForMode(131, 3000);
		game.run("left");
		game.run("confirm");
		// Short of 100 G, the divorce is refused in mode 90 and vars[27] still holds her id.
		game.waitForMode(90, 3000);
		assertEquals(9, v.gameState.vars[27]);
		game.run("confirm");
		game.waitForMode(10, 3000);
		v.players[0].money[0] = alimony;
		request(v, 9, 2, 6);
		game.waitForMode(131, 3000);
		game.run("left");
		game.run("confirm");
		// With exactly 100 G the divorce goes through (132). The hero is left with 0 G, and
		// status[23] rises by one for each of them.
		game.waitForMode(132, 3000);
		assertEquals(-1, v.gameState.vars[27]);
		assertEquals(0, v.players[0].money[0]);
		assertEquals(2, v.players[0].status[23]);
		assertEquals(1, v.players[9].status[23]);
	}

	@Test
	public void theWifeLendsHerGoldAndIsRepaid() throws Exception {
		GameView v = newGame();
		v.gameState.vars[27] = 9;
		v.players[9].status[3] = 11;
		v.players[9].money[0] = 400;
		int gold = v.players[0].money[0];
		// The wife's menu: loan, talk, request, status. Borrow all she has (down: the most).
		openMenuRow(v, 9, 0);
		game.waitForMode(60, 3000);
		game.run("confirm");
		game.waitForMode(61, 3000);
		game.run("down");
		game.run("confirm");
		game.waitForMode(60, 3000);
		// totals[1] holds the debt: 400 borrowed, moved from her gold to the hero's.
		assertEquals(400, v.gameState.totals[1]);
		assertEquals(gold + 400, v.players[0].money[0]);
		assertEquals(0, v.players[9].money[0]);
		// Repay: at most the loan; 100 less by one left step of 100 (plant button: 1, 10, 100).
		game.run("right");
		game.run("confirm");
		game.waitForMode(62, 3000);
		assertEquals(400, v.cursorRow);
		// The two plant presses move the step from 1 to 10 to 100. Left then takes one step of 100
		// off, giving 400 − 100 = 300.
		game.run("down");
		game.run("plant");
		game.run("plant");
		game.run("left");
		assertEquals(300, v.amount);
		game.run("confirm");
		game.waitForMode(60, 3000);
		// Repaying 300 of 400 leaves 100 owed. The hero's gain shrinks to 100 and her gold is back
		// to 300.
		assertEquals(100, v.gameState.totals[1]);
		assertEquals(gold + 100, v.players[0].money[0]);
		assertEquals(300, v.players[9].money[0]);
	}

	@Test
	public void aBuildingIsLetButTheChurchOnlyToAPriest() throws Exception {
		GameView v = newGame();
		// Plot 0 has a house, plot 1 a church; the grid's cursor starts on plot 0.
		v.gameState.areaTypes[0] = 0;
		v.gameState.areaTypes[1] = 4;
		// Row 3 of Sara's request menu opens the plot grid (19). Down moves the cursor from plot 0
		// to the church on plot 1.
		request(v, 9, 1, 3);
		game.waitForMode(19, 3000);
		game.run("down");
		game.run("confirm");
		game.waitForMode(90, 3000);
		assertEquals("教会は神父かシスターにしか貸せません。", v.message);
		// The refusal leaves plot 1 without a resident (-1).
		assertEquals(-1, v.gameState.residents[1]);
		game.run("confirm");
		game.waitForMode(10, 3000);
		request(v, 9, 1, 3);
		game.waitForMode(19, 3000);
		game.run("confirm");
		game.waitForMode(90, 3000);
		// Letting the house records her as resident of plot 0, sets her status[22] to 3 and
		// vars[15] to 1.
		assertEquals(9, v.gameState.residents[0]);
		assertEquals(3, v.players[9].status[22]);
		assertEquals(1, v.gameState.vars[15]);
		// Away at her hour (with a slot below 3), she walks to her house's door: route 46, the
		// row offset of the house itself. The clock does not tick in the first frame back.
		PD p = v.players[9];
		// She is made away with status[17] = 0 and status[29] = 1. Her status[18] is set equal to
		// vars[3], and timeFraction is zeroed, so the next frame checks her against an unchanged
		// vars[3].
		p.status[3] = 0;
		p.status[17] = 0;
		p.status[29] = 1;
		int row = p.status[1];
		v.timeFraction = 0;
		p.status[18] = v.gameState.vars[3];
		// The confirm only moves the game on by its step; the asserts read her new route and
		// target row.
		game.run("confirm");
		assertEquals(46, p.status[3]);
		// The target row is her own row plus the house's row offset BuildingOffsets[0][1].
		assertEquals(row + GameData2.BuildingOffsets[0][1], p.status[27]);
	}

	@Test
	public void aCouponIsGivenToSomeoneWhoDoesNotKnowTheShop() throws Exception {
		GameView v = newGame();
		// From story stage 7 on, facing a person without a coupon asks first (the cursor on no).
		v.gameState.vars[31] = 8;
		int friendship = v.players[9].status[19];
		meet(v, 9);
		game.run("confirm");
		game.waitForMode(396, 3000);
		game.run("left");
		game.run("confirm");
		game.waitForMode(96, 3000);
		// One coupon (item 174) moves to her: the hero is left with 2 and she has 1. She also gets
		// status[29] = 1 and 5 more status[19].
		assertEquals(2, v.players[0].itemCounts[174]);
		assertEquals(1, v.players[9].itemCounts[174]);
		assertEquals(1, v.players[9].status[29]);
		assertEquals(friendship + 5, v.players[9].status[19]);
	}

	@Test
	public void aBachelorIsIntroducedToABrideWithTheChurchAndARing() throws Exception {
		GameView v = newGame();
		// In his village (map 4) Gonbe (2) asks for a bride in his small talk.
		v.gameState.vars[23] = 4;
		openMenuRow(v, 2, 0);
		game.waitForMode(355, 3000);
		game.run("confirm");
		game.waitForMode(397, 3000);
		game.run("left");
		game.run("confirm");
		game.waitForMode(90, 3000);
		// Without a church, a priest and item 135, the introduction stops in mode 90 with this
		// message.
		assertEquals("教会と神父と" + ItemData.itemNames[135] + "が必要です。", v.message);
		game.run("confirm");
		game.waitForMode(10, 3000);
		// The test supplies all three: a church with resident 30 on plot 0, and one item 135.
		v.gameState.areaTypes[0] = 4;
		v.gameState.residents[0] = 30;
		v.players[0].itemCounts[135] = 1;
		openMenuRow(v, 2, 0);
		game.waitForMode(355, 3000);
		game.run("confirm");
		game.waitForMode(397, 3000);
		game.run("left");
		game.run("confirm");
		game.waitForMode(398, 3000);
		// The first bride not married yet is Sara (9); the second Kaya (10).
		assertEquals(9, v.candidateIds[0]);
		// The wedding scene (399) runs 400 ticks; half-length sleeps at the fastest speed.
		v.speed = 2;
		// Down picks the second candidate, Kaya (10), rather than Sara.
		game.run("down");
		game.run("confirm");
		game.waitForMode(92, 3000);
		game.run("confirm");
		game.waitForMode(399, 3000);
		game.waitForMode(10, 40000);
		// After the wedding Gonbe's and Kaya's status[35] are 104 and 25, the item 135 has moved
		// from the hero to Kaya, and vars[23] is unchanged.
		assertEquals(104, v.players[2].status[35]);
		assertEquals(25, v.players[10].status[35]);
		assertEquals(0, v.players[0].itemCounts[135]);
		assertEquals(1, v.players[10].itemCounts[135]);
		assertEquals(4, v.gameState.vars[23]);
	}

	@Test
	public void theBrokersBambooCourseHidesATreasureWestOfHisTown() throws Exception {
		GameView v = newGame();
		// The broker (41) across the shop's counter: the hero inside at (15,12), he at (15,14).
		v.players[41].status[0] = 15;
		v.players[41].status[1] = 14;
		v.players[41].status[3] = 1;
		v.players[0].status[0] = 15;
		v.players[0].status[1] = 12;
		v.players[0].status[2] = 1;
		game.run("confirm");
		game.waitForMode(410, 3000);
		// Down picks the second row of his menu (410), the bamboo course. Without enough gold it
		// ends in mode 90.
		game.run("down");
		game.run("confirm");
		game.waitForMode(90, 3000);
		assertEquals("ゴールドが足りません。", v.message);
		game.run("confirm");
		game.waitForMode(10, 3000);
		// With 600 G the course is bought, and the 100 G left shows it cost 500.
		v.players[0].money[0] = 600;
		game.run("confirm");
		game.waitForMode(410, 3000);
		game.run("down");
		game.run("confirm");
		game.waitForMode(92, 3000);
		assertEquals(100, v.players[0].money[0]);
		// vars[66] and vars[67] hold the treasure's tile. It lies west of MapLinks[5][0] on a
		// blocked outdoor tile, and the message includes the direction describeDirection gives.
		int x = v.gameState.vars[66], y = v.gameState.vars[67];
		assertTrue(x < GameData2.MapLinks[5][0]);
		assertTrue(GameRules.isBlockedTile(v, GameRules.getOutsideTile(v, x, y)));
		assertTrue(v.message, v.message.contains(GameRules.describeDirection(v)));
	}
}
