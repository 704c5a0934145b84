/*
 * Static handlers run a mode-driven state machine for alchemy orders, smith processing and remodel
 * orders, and house building. Each handler reads the current mode from gv.gameState.eventVars[0],
 * acts on the key code in gv.inputState (5 confirms; 1 to 4 move a cursor or change a count), and
 * moves on with setMode. Placing an order takes money and items from player 0 and records the
 * pending order in eventVars slots 4 to 7 (alchemy) or 8 to 11 (smith). completeAlchemyOrder later
 * turns the alchemy slots into product items. House building rewrites the area tables and terrain
 * in gameState.
 */
package jp.selrezo.dboukenlite;

/**
 * Static handlers for game modes; each one works on the state held by the
 * GameView it is given.
 */
public class GameEventHandler {

	// =========================================================================
	// handleAlchemyOrder — alchemy orders (modes 25-32, 320)
	// =========================================================================
	public static void handleAlchemyOrder(GameView gv) {
		// Only the listed modes are handled. Any other mode leaves every field untouched.
		switch(gv.gameState.eventVars[0]) {
			case 25:
				// When consumePending returns true, this call does nothing else, not even the
				// inputState reset.
				if (!GameRules.consumePending(gv)) {
					if (gv.inputState == 5) {
						// Item ids of 178 and above are refused, and the message is shown in mode
						// 90.
						if (gv.itemId >= 178) {
							gv.message = "それは錬金はできません";
							gv.setMode(90);
							gv.inputState = 0;
							break;
						}
						// The quantity starts at the whole stack player 0 holds of the chosen
						// item.
						gv.jumpCount = gv.players[0].itemCounts[gv.itemId];
						gv.setMode(26);
					} else
						gv.waitingInput = GameRules.navigateSelection(gv, 0);
					// Clearing inputState consumes the key, so the next call does not act on it
					// again.
					gv.inputState = 0;
				}
				break;
			case 26:
				if (!GameRules.consumePending(gv)) {
					// Quantity editor: 1 sets 0, 2 sets the maximum, 4 counts down and 3 counts
					// up, each wrapping within 1..max. With 5 held, 4 pressed at 1 gives 5, and 3
					// pressed at 5 gives 1.
					if (gv.inputState == 1)
						gv.jumpCount = 0;
					else if (gv.inputState == 2)
						gv.jumpCount = gv.players[0].itemCounts[gv.itemId];
					else if (gv.inputState == 4) {
						gv.jumpCount--;
						if (gv.jumpCount < 1)
							gv.jumpCount = gv.players[0].itemCounts[gv.itemId];
					} else if (gv.inputState == 3) {
						gv.jumpCount++;
						if (gv.jumpCount > gv.players[0].itemCounts[gv.itemId])
							gv.jumpCount = 1;
					} else if (gv.inputState == 5) {
						// A quantity of 0, reachable only through key 1, cancels back to mode 10.
						if (gv.jumpCount == 0) {
							gv.setMode(10);
							gv.inputState = 0;
							break;
						}
						// The fee per item is a tenth of the price, with a minimum of 1. A price
						// of 35 gives 3 per item, so 4 items need 12 money. A price of 7 gives 0,
						// which is raised to 1. Mode 29 reports too little money.
						int price = ItemData.itemPrices[gv.itemId] / 10;
						if (price < 1) price = 1;
						if (gv.jumpCount * price > gv.players[0].money[0])
							gv.setMode(29);
						else {
							gv.selectedIndex = 0;
							// Item 77 goes through the product choice in mode 27. Other items go
							// to the yes/no confirmation in mode 320, which opens on index 0.
							if (gv.itemId == 77)
								gv.setMode(27);
							else
								gv.setMode(320);
						}
					} else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
			case 27:
				if (!GameRules.consumePending(gv)) {
					// The cursor wraps over the three choices 0..2.
					if (gv.inputState == 1) {
						gv.selectedIndex--;
						if (gv.selectedIndex < 0)
							gv.selectedIndex = 2;
					} else if (gv.inputState == 2) {
						gv.selectedIndex++;
						if (gv.selectedIndex > 2)
							gv.selectedIndex = 0;
					} else if (gv.inputState == 5) {
						switch(gv.selectedIndex) {
							// Choices 0, 1 and 2 store products 0, 1 and 3 in eventVars[6].
							// completeAlchemyOrder reads it back, so these values must match its cases.
							case 0: gv.gameState.eventVars[6] = 0; break;
							case 1: gv.gameState.eventVars[6] = 1; break;
							case 2: gv.gameState.eventVars[6] = 3; break;
						}
						// itemId is forced back to 77 before the fee is worked out again and
						// checked against the money.
						gv.itemId = 77;
						int price = ItemData.itemPrices[gv.itemId] / 10;
						if (price < 1) price = 1;
						if (gv.jumpCount * price > gv.players[0].money[0])
							gv.setMode(29);
						else {
							placeAlchemyOrder(gv, price);
							gv.setMode(28);
						}
					} else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
				// Modes 28 to 32 are message screens. Key 5, or a consumed pending input, returns
				// to mode 10, and anything else keeps waiting.
				if (!GameRules.consumePending(gv) && gv.inputState != 5)
					gv.waitingInput = true;
				else
					gv.setMode(10);
				gv.inputState = 0;
				break;
			case 320:
				if (!GameRules.consumePending(gv)) {
					// Keys 3 and 4 both toggle between 0 and 1, and index 1 means cancel.
					if (gv.inputState == 4 || gv.inputState == 3) {
						gv.selectedIndex = 1 - gv.selectedIndex;
					} else if (gv.inputState == 5) {
						if (gv.selectedIndex == 1) {
							gv.setMode(10);
							gv.inputState = 0;
							break;
						}
						// Money is not checked again here, because mode 26 already checked the
						// same item and count before entering this mode.
						int price = ItemData.itemPrices[gv.itemId] / 10;
						if (price < 1) price = 1;
						placeAlchemyOrder(gv, price);
						gv.setMode(28);
					} else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
		}
	}

	/** Pays for the selected items, removes them and records the pending order. */
	private static void placeAlchemyOrder(GameView gv, int price) {
		// The total, price × count, is taken from player 0 through addGold and added directly to
		// players[6].money[0]. A price of 3 and a count of 4 move 12.
		GameRules.addGold(gv, -price * gv.jumpCount);
		gv.players[6].money[0] += gv.jumpCount * price;
		// A negative count removes the items from player 0.
		GameRules.addItem(gv, 0, gv.itemId, -gv.jumpCount);
		// eventVars[4] and [5] hold the pending item and count; completeAlchemyOrder resets both to -1
		// once the order is done.
		gv.gameState.eventVars[4] = gv.itemId;
		gv.gameState.eventVars[5] = gv.jumpCount;
		// eventVars[7] gets 360 plus randomInt(60), the same base the remodel order in mode 361
		// uses for its wait value.
		gv.gameState.eventVars[7] = gv.randomInt(60) + 360;
	}

	// =========================================================================
	// completeAlchemyOrder — completes a pending alchemy order (ends in mode 31 or 32)
	// =========================================================================
	public static void completeAlchemyOrder(GameView gv) {
		// This switch is keyed by the pending item. With no order pending, eventVars[4] is -1, and
		// the default branch then indexes itemRecipes with -1.
		switch(gv.gameState.eventVars[4]) {
		case 77:
			// The product comes from the choice mode 27 stored, which is 0, 1 or 3.
			gv.itemId = gv.gameState.eventVars[6];
			switch(gv.itemId) {
			case 0:
				// Yield is the count × 4 plus randomInt(3). An order of 5 gives 20 plus that roll.
				gv.jumpCount = gv.gameState.eventVars[5] * 4 + gv.randomInt(3);
				break;
			case 1:
				gv.jumpCount = gv.gameState.eventVars[5] * 2 + gv.randomInt(2);
				break;
			case 3:
				gv.jumpCount = gv.gameState.eventVars[5] * 3 + gv.randomInt(3);
				break;
			}
			break;
		default:
			// Recipe row layout: [0] is the product id or -1, [1] is the multiplier per input
			// item, and [2] is the bound passed to randomInt. An order of 3 with row {p, 2, 4}
			// gives 6 + randomInt(4) of p.
			if (ItemData.itemRecipes[gv.gameState.eventVars[4]][0] != -1) {
				gv.itemId = ItemData.itemRecipes[gv.gameState.eventVars[4]][0];
				gv.jumpCount = gv.gameState.eventVars[5]
						* ItemData.itemRecipes[gv.gameState.eventVars[4]][1]
						+ gv.randomInt(ItemData.itemRecipes[gv.gameState.eventVars[4]][2]);
			} else {
				// Without a recipe, the result is item 150 at price × count / 10 + randomInt(2),
				// with a minimum of 1. A price of 12 and a count of 3 give 3 plus the roll.
				gv.itemId = 150;
				gv.jumpCount = ItemData.itemPrices[gv.gameState.eventVars[4]]
						* gv.gameState.eventVars[5] / 10 + gv.randomInt(2);
				if (gv.jumpCount < 1) gv.jumpCount = 1;
			}
			break;
		}
		GameRules.addItem(gv, 0, gv.itemId, gv.jumpCount);
		gv.gameState.eventVars[4] = -1;
		gv.gameState.eventVars[5] = -1;
		// An item 150 result goes to mode 32 without experience. Any other product calls
		// addExperience(gv, 6, 1) and goes to mode 31.
		if (gv.itemId == 150)
			gv.setMode(32);
		else {
			GameRules.addExperience(gv, 6, 1);
			gv.setMode(31);
		}
	}

	// =========================================================================
	// handleSmithOrder — processing and remodel orders (modes 33-39, 330, 360, 361)
	// =========================================================================
	public static void handleSmithOrder(GameView gv) {
		switch(gv.gameState.eventVars[0]) {
			case 33:
				if (!GameRules.consumePending(gv)) {
					if (gv.inputState == 5) {
						// Items 28, 51 and 71 enter the remodel flow. cursorCol keeps the base
						// item while mode 360 picks a material.
						if (gv.itemId == 28 || gv.itemId == 51 || gv.itemId == 71) {
							gv.selectedIndex = 0;
							gv.cursorCol = gv.itemId;
							gv.setMode(360);
						} else if (gv.itemId == 80 || gv.itemId == 104
								|| gv.itemId == 81 || gv.itemId == 82
								|| gv.itemId == 83 || gv.itemId == 84
								|| gv.itemId == 85 || gv.itemId == 87
								|| gv.itemId == 88 || gv.itemId == 91
								|| gv.itemId == 89 || gv.itemId == 90
								|| gv.itemId == 93 || gv.itemId == 86
								|| gv.itemId == 92) {
							// This check covers the doubled price of a single item only. Mode 330
							// checks the full quantity later. Items outside both lists go to mode
							// 37.
							if (ItemData.itemPrices[gv.itemId] * 2 > gv.players[0].money[0])
								gv.setMode(36);
							else {
								gv.jumpCount = gv.players[0].itemCounts[gv.itemId];
								gv.setMode(330);
							}
						} else
							gv.setMode(37);
					} else
						gv.waitingInput = GameRules.navigateSelection(gv, 0);
					gv.inputState = 0;
				}
				break;
			case 34:
				if (!GameRules.consumePending(gv)) {
					// The cursor wraps within 0..stepCount, where stepCount is the last index set
					// by mode 330.
					if (gv.inputState == 1) {
						gv.selectedIndex--;
						if (gv.selectedIndex < 0)
							gv.selectedIndex = gv.stepCount;
					} else if (gv.inputState == 2) {
						gv.selectedIndex++;
						if (gv.selectedIndex > gv.stepCount)
							gv.selectedIndex = 0;
					} else if (gv.inputState == 5) {
						// Each item maps the chosen index to a product id in eventVars[10]. Items
						// 81 and 93 have a single product whatever the index.
						switch(gv.itemId) {
							case 80:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 12;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 39;
								else gv.gameState.eventVars[10] = 60;
								break;
							case 81:
								gv.gameState.eventVars[10] = 13;
								break;
							case 82:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 14;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 40;
								else gv.gameState.eventVars[10] = 61;
								break;
							case 83:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 38;
								else gv.gameState.eventVars[10] = 59;
								break;
							case 84:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 15;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 41;
								else gv.gameState.eventVars[10] = 62;
								break;
							case 85:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 16;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 42;
								else gv.gameState.eventVars[10] = 63;
								break;
							case 86:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 18;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 44;
								else gv.gameState.eventVars[10] = 65;
								break;
							case 87:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 17;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 43;
								else gv.gameState.eventVars[10] = 64;
								break;
							case 88:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 24;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 48;
								else gv.gameState.eventVars[10] = 68;
								break;
							case 89:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 26;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 49;
								else gv.gameState.eventVars[10] = 69;
								break;
							case 90:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 27;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 50;
								else gv.gameState.eventVars[10] = 70;
								break;
							case 91:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 28;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 51;
								else gv.gameState.eventVars[10] = 71;
								break;
							case 92:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 34;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 56;
								else gv.gameState.eventVars[10] = 76;
								break;
							case 93:
								gv.gameState.eventVars[10] = 135;
								break;
							case 104:
								if (gv.selectedIndex == 0) gv.gameState.eventVars[10] = 11;
								else if (gv.selectedIndex == 1) gv.gameState.eventVars[10] = 37;
								else gv.gameState.eventVars[10] = 58;
								break;
						}
						// The fee, price × 2 × count, moves from player 0 to players[7].money[0].
						// A price of 10 and a count of 3 move 60.
						GameRules.addGold(gv, -ItemData.itemPrices[gv.itemId] * 2 * gv.jumpCount);
						gv.players[7].money[0] += ItemData.itemPrices[gv.itemId] * 2 * gv.jumpCount;
						GameRules.addItem(gv, 0, gv.itemId, -gv.jumpCount);
						// The pending smith order is stored as source item in [8], count in [9],
						// product in [10] and wait value in [11].
						gv.gameState.eventVars[8] = gv.itemId;
						gv.gameState.eventVars[9] = gv.jumpCount;
						// Item 93 uses a base of 4320, twelve times the 360 base the other items
						// use.
						if (gv.itemId == 93)
							gv.gameState.eventVars[11] = gv.randomInt(60) + 4320;
						else
							gv.gameState.eventVars[11] = gv.randomInt(60) + 360;
						gv.setMode(35);
					} else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
				// Same message-screen exit as modes 28 to 32.
				if (!GameRules.consumePending(gv) && gv.inputState != 5)
					gv.waitingInput = true;
				else
					gv.setMode(10);
				gv.inputState = 0;
				break;
			case 330:
				if (!GameRules.consumePending(gv)) {
					// The quantity editor works as in mode 26.
					if (gv.inputState == 1)
						gv.jumpCount = 0;
					else if (gv.inputState == 2)
						gv.jumpCount = gv.players[0].itemCounts[gv.itemId];
					else if (gv.inputState == 4) {
						gv.jumpCount--;
						if (gv.jumpCount < 1)
							gv.jumpCount = gv.players[0].itemCounts[gv.itemId];
					} else if (gv.inputState == 3) {
						gv.jumpCount++;
						if (gv.jumpCount > gv.players[0].itemCounts[gv.itemId])
							gv.jumpCount = 1;
					} else if (gv.inputState == 5) {
						// A quantity of 0 or less cancels back to mode 10.
						if (gv.jumpCount <= 0) {
							gv.setMode(10);
							gv.inputState = 0;
							break;
						}
						// The full cost, price × 2 × count, is checked here. It must not exceed
						// money[0].
						int price = ItemData.itemPrices[gv.itemId] * 2;
						if (gv.jumpCount * price > gv.players[0].money[0])
							gv.setMode(36);
						else {
							// stepCount is the last choice index in mode 34: 2 (three products), 1
							// for item 83, and 0 for items 81 and 93.
							switch(gv.itemId) {
								case 80: case 82: case 84: case 85: case 86:
								case 87: case 88: case 89: case 90: case 91:
								case 92: case 104:
									gv.stepCount = 2;
									break;
								case 81: case 93:
									gv.stepCount = 0;
									break;
								case 83:
									gv.stepCount = 1;
									break;
							}
							gv.selectedIndex = 0;
							gv.setMode(34);
						}
					} else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
			case 360:
				if (!GameRules.consumePending(gv)) {
					// The cursor wraps over four materials, 0..3.
					if (gv.inputState == 1) {
						gv.selectedIndex--;
						if (gv.selectedIndex < 0)
							gv.selectedIndex = 3;
					} else if (gv.inputState == 2) {
						gv.selectedIndex++;
						if (gv.selectedIndex > 3)
							gv.selectedIndex = 0;
					} else if (gv.inputState == 5)
						handleRenovation(gv);
					else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
			case 361:
				if (!GameRules.consumePending(gv)) {
					// Keys 3 and 4 toggle between 0 (accept) and 1 (decline). handleRenovation
					// leaves the cursor on 1.
					if (gv.inputState == 4 || gv.inputState == 3)
						gv.selectedIndex = 1 - gv.selectedIndex;
					else if (gv.inputState == 5) {
						if (gv.selectedIndex == 0) {
							// The fee is a third of the product's price (cursorRow), with integer
							// division. A price of 1000 costs 333. Holding exactly the fee is
							// enough.
							if (gv.players[0].money[0] < ItemData.itemPrices[gv.cursorRow] / 3) {
								gv.message = "お金が足りません。";
								gv.setMode(90);
							} else {
								GameRules.addGold(gv, -ItemData.itemPrices[gv.cursorRow] / 3);
								gv.players[7].money[0] += ItemData.itemPrices[gv.cursorRow] / 3;
								// One base item (cursorCol) and 20 of the material (itemId) are
								// removed.
								GameRules.addItem(gv, 0, gv.cursorCol, -1);
								GameRules.addItem(gv, 0, gv.itemId, -20);
								// The remodel is stored in the same eventVars[8..11] order slots
								// as processing, with a count of 1.
								gv.gameState.eventVars[8] = gv.cursorCol;
								gv.gameState.eventVars[10] = gv.cursorRow;
								gv.gameState.eventVars[9] = 1;
								gv.gameState.eventVars[11] = gv.randomInt(60) + 360;
								gv.message = GameData2.PersonNames[7] + "「ようし、わかった。\nまぁ改造だからな、六時間もあれば\n"
										+ "できるぞ。楽しみにしてろ」";
								gv.setMode(96);
							}
						} else
							gv.setMode(10);
					} else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
		}
	}

	/** Handles the remodel material choice of mode 360 (20 of the chosen material are needed). */
	private static void handleRenovation(GameView gv) {
		// Index 0..3 pairs with material 131..134, and at least 20 of it must be held. The product
		// is cursorCol + 1 + index, so base 51 with index 2 gives 54.
		if (gv.selectedIndex == 0 && gv.players[0].itemCounts[131] >= 20) {
			gv.itemId = 131;
			switch(gv.cursorCol) {
				case 28: gv.cursorRow = 29; break;
				case 51: gv.cursorRow = 52; break;
				case 71: gv.cursorRow = 72; break;
			}
			// Mode 361 opens with the cursor on decline (1).
			gv.selectedIndex = 1;
			gv.setMode(361);
		} else if (gv.selectedIndex == 1 && gv.players[0].itemCounts[132] >= 20) {
			gv.itemId = 132;
			switch(gv.cursorCol) {
				case 28: gv.cursorRow = 30; break;
				case 51: gv.cursorRow = 53; break;
				case 71: gv.cursorRow = 73; break;
			}
			gv.selectedIndex = 1;
			gv.setMode(361);
		} else if (gv.selectedIndex == 2 && gv.players[0].itemCounts[133] >= 20) {
			gv.itemId = 133;
			switch(gv.cursorCol) {
				case 28: gv.cursorRow = 31; break;
				case 51: gv.cursorRow = 54; break;
				case 71: gv.cursorRow = 74; break;
			}
			gv.selectedIndex = 1;
			gv.setMode(361);
		} else if (gv.selectedIndex == 3 && gv.players[0].itemCounts[134] >= 20) {
			gv.itemId = 134;
			switch(gv.cursorCol) {
				case 28: gv.cursorRow = 32; break;
				case 51: gv.cursorRow = 55; break;
				case 71: gv.cursorRow = 75; break;
			}
			gv.selectedIndex = 1;
			gv.setMode(361);
		} else {
			// This branch is reached when the chosen material count is below 20.
			gv.message = GameData2.PersonNames[7] + "「改造には結晶か聖水が、\n"
					+ "20個必要だぞ」";
			gv.setMode(96);
		}
	}

	// =========================================================================
	// handleHouseBuild — building houses (modes 40-47)
	// =========================================================================
	public static void handleHouseBuild(GameView gv) {
		switch(gv.gameState.eventVars[0]) {
			case 40:
				if (!GameRules.consumePending(gv)) {
					if (gv.inputState == 4 || gv.inputState == 3) {
						gv.selectedIndex = 1 - gv.selectedIndex;
					} else if (gv.inputState == 5) {
						if (gv.selectedIndex == 1) {
							// eventVars[14] is compared with the number of door positions. A value
							// at or above that count leads to mode 47, and a lower value leads to
							// mode 46.
							if (gv.gameState.eventVars[14] >= StageTileData.doorPositions.length) {
								// The speech plays once: status[14] is set to 35 afterwards, so
								// the condition fails next time.
								if (gv.players[8].status[9] >= 100
										&& gv.players[8].status[14] != 35) {
									gv.message = GameData2.PersonNames[8] + "「俺はついに、\n"
											+ "最強の武器を手に入れた！\n"
											+ "雷神の大鎚・トールハンマーだ！\n"
											+ "もう負けんぞオラー！";
									gv.setMode(96);
									// The frame is drawn, then this thread sleeps and blocks in
									// waitForSignal until it is released.
									gv.drawFrame();
									GameUtils.sleepAdjusted(gv, 1000L);
									GameUtils.waitForSignal(gv);
									gv.players[8].status[14] = 35;
								}
								gv.setMode(47);
							} else
								gv.setMode(46);
						} else {
							gv.selectedIndex = 0;
							gv.setMode(41);
						}
					} else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
			case 41:
				if (!GameRules.consumePending(gv)) {
					if (gv.inputState == 1) {
						gv.selectedIndex--;
						// The cursor wraps over every entry in BuildingNames.
						if (gv.selectedIndex < 0)
							gv.selectedIndex = GameData2.BuildingNames.length - 1;
					} else if (gv.inputState == 2) {
						gv.selectedIndex++;
						if (gv.selectedIndex > GameData2.BuildingNames.length - 1)
							gv.selectedIndex = 0;
					} else if (gv.inputState == 5) {
						// BuildingSizes row: column 0 is the count of item 80 needed, and column 1
						// is the count of item 104 needed. The flat fee of 50 is checked last.
						if (gv.players[0].itemCounts[80] < GameData2.BuildingSizes[gv.selectedIndex][0]) {
							gv.message = "石材が足りません。";
							gv.setMode(90);
						} else if (gv.players[0].itemCounts[104] < GameData2.BuildingSizes[gv.selectedIndex][1]) {
							gv.message = "材木が足りません。";
							gv.setMode(90);
						} else if (gv.players[0].money[0] < 50) {
							gv.message = "料金が足りません。";
							gv.setMode(90);
						} else {
							// A result of -1 means no area of that type was found. Building types
							// 1, 2, 3, 6 and 4 are refused when one already exists.
							int okashi = GameRules.pickRandomArea(gv, 1);
							int kagu = GameRules.pickRandomArea(gv, 2);
							int honya = GameRules.pickRandomArea(gv, 3);
							int kyokai = GameRules.pickRandomArea(gv, 4);
							int casino = GameRules.pickRandomArea(gv, 6);
							if (okashi != -1 && gv.selectedIndex == 1) {
								gv.message = GameData2.PersonNames[8] + "「またお菓子工房？\n人はお菓子のみに生きるに\nあらずだぞ」";
								gv.setMode(96);
							} else if (kagu != -1 && gv.selectedIndex == 2) {
								gv.message = GameData2.PersonNames[8] + "「また家具工房？\n１軒あればいいでしょ…」";
								gv.setMode(96);
							} else if (honya != -1 && gv.selectedIndex == 3) {
								gv.message = GameData2.PersonNames[8] + "「また本屋ぁ？\n街に２つもいらねーだろ…。\n俺、本読まねーしさ」";
								gv.setMode(96);
							} else if (casino != -1 && gv.selectedIndex == 6) {
								gv.message = GameData2.PersonNames[8] + "「またカジノ？\nギャンブル好きなのかあんた。まー、\n俺も好きだけどもういらないだろ」";
								gv.setMode(96);
							} else if (kyokai != -1 && gv.selectedIndex == 4) {
								gv.message = GameData2.PersonNames[8] + "「また教会？\nあんたも信心深い人だな…。\nでも２つはいらないだろう」";
								gv.setMode(96);
							} else {
								// The menu cursor is reset and an image is reloaded before the
								// map-area choice in mode 42.
								gv.menuColumn = 0;
								gv.menuRow = 1;
								GameUtils.reloadImage(gv, 63, 0);
								gv.setMode(42);
							}
						}
					} else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
			case 42:
				if (!GameRules.consumePending(gv)) {
					// navigateMenu handles the cursor. Confirm is handled only when it returns
					// false.
					boolean menuHandled = GameRules.navigateMenu(gv);
					if (!menuHandled) {
						if (gv.inputState == 5) {
							// The image is reloaded with the sprite mapped for the selectedId
							// person.
							GameUtils.reloadImage(gv, GameRules.mapSprite(gv,
									GameData2.PersonPictures[gv.selectedId], gv.selectedId), 0);
							int area = GameRules.getMenuSelection(gv);
							// An occupied area, or one that already has the chosen type, is
							// refused in mode 96.
							if (gv.gameState.residents[area] != -1) {
								gv.message = GameData2.PersonNames[8] + "「そこは人が住んでるぞ？\n"
										+ "まず立ち退いてもらわんと、\n建て替えはできんな」";
								gv.setMode(96);
							} else if (gv.gameState.areaTypes[area] == gv.selectedIndex) {
								gv.message = GameData2.PersonNames[8] + "「そこはもともと、\n"
										+ GameData2.BuildingNames[gv.selectedIndex] + "じゃねーか。\n意味ないだろ」";
								gv.setMode(96);
							} else {
								// Old tiles are cleared as housePattern.length rows by 8 columns
								// from the area's door position.
								if (gv.gameState.areaTypes[area] != -1) {
									int xx = StageTileData.doorPositions[area][0];
									int yy = StageTileData.doorPositions[area][1];
									for (int i = 0; i < StageTileData.housePattern.length; i++)
										for (int j = 0; j < 8; j++)
											gv.gameState.terrain[yy + i][xx + j] = 0;
								}
								// The area stays at -1 here. The area index goes to eventVars[37]
								// and the new type to eventVars[38].
								gv.gameState.areaTypes[area] = -1;
								// Rent is 50 for building type 5 and 5 for every other type.
								if (gv.selectedIndex == 5)
									gv.gameState.rents[area] = 50;
								else
									gv.gameState.rents[area] = 5;
								gv.gameState.furnitureFlags[area] = 0;
								GameRules.noop();
								gv.gameState.eventVars[37] = area;
								// Materials and the 50 fee are deducted only after every check has
								// passed.
								GameRules.addItem(gv, 0, 80, -GameData2.BuildingSizes[gv.selectedIndex][0]);
								GameRules.addItem(gv, 0, 104, -GameData2.BuildingSizes[gv.selectedIndex][1]);
								GameRules.addGold(gv, -50);
								gv.gameState.eventVars[38] = gv.selectedIndex;
								gv.setMode(44);
							}
						} else
							gv.waitingInput = true;
					}
					gv.inputState = 0;
				}
				break;
			case 44:
				// This mode skips consumePending, so only key 5 advances it.
				if (gv.inputState == 5) {
					gv.setMode(45);
					// Ten frames 50 ms apart block this thread for about half a second while
					// status[1] steps.
					for (int i = 0; i < 10; i++) {
						gv.players[8].status[1]++;
						gv.drawFrame();
						try {
							Thread.sleep(50);
						} catch(InterruptedException ex) {
						}
					}
					// The position comes from the door of the area stored in eventVars[37].
					gv.players[8].status[0] = StageTileData.doorPositions[gv.gameState.eventVars[37]][0];
					gv.players[8].status[1] = StageTileData.doorPositions[gv.gameState.eventVars[37]][1];
					// status[0] and status[1] end at the door position, and eventVars[12] is set to
					// 2880.
					gv.gameState.eventVars[12] = 2880;
					gv.setMode(10);
				} else
					gv.waitingInput = true;
				gv.inputState = 0;
				break;
			case 46:
				if (!GameRules.consumePending(gv) && gv.inputState != 5)
					gv.waitingInput = true;
				else
					gv.setMode(10);
				gv.inputState = 0;
				break;
			case 47:
				if (!GameRules.consumePending(gv)) {
					// Keys 3 and 4 move the cursor within 0..1. Index 1 leaves through mode 46.
					if (gv.inputState == 4) {
						gv.selectedIndex--;
						if (gv.selectedIndex < 0)
							gv.selectedIndex = 1;
					} else if (gv.inputState == 3) {
						gv.selectedIndex++;
						if (gv.selectedIndex > 1)
							gv.selectedIndex = 0;
					} else if (gv.inputState == 5) {
						if (gv.selectedIndex == 1)
							gv.setMode(46);
						else {
							// Accepting goes to mode 64 with itemTarget set to -1 and selectedId
							// set to 8.
							gv.itemTarget = -1;
							gv.selectedId = 8;
							gv.setMode(64);
						}
					} else
						gv.waitingInput = true;
					gv.inputState = 0;
				}
				break;
		}
	}

}
