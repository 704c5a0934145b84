package jp.selrezo.dboukenlite;

public class ScreenRenderer {

	// Draws the status, inventory, shop and statistics panels.


public static final int MENU_PAD = 4;
public static final int ROW_HEIGHT = 16;
public static final int MENU_MARGIN = 4;
public static final int COL_WIDTH = 5;
public static final int PANEL_Y = 156;
public static final int ALIGN_L = 1;
public static int displayMode = 0;

protected static void drawPriceInfo(GameView state, boolean isBuyContext) {
	drawPanel(state.screen.canvas, 15, 12, 210, 48);
	// In buy context only the player's gold is shown.
	if (isBuyContext) {
		GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(state.progress.playerName)).append("の").append("ゴールド").append(GameUtils.padWithSpaces(11, state.characters[0].wealth[0])).append("G").toString(), 19, 15);
		return;
	}
	
	// Equip mode — show sell value or buy price
	if (state.characters[state.currentCharacter].stats[5] != -1) {
		int cost = ItemData.prices[state.characters[state.currentCharacter].stats[5]];
		String suffix = "";
		// When the shown item matches flags[60], flags[61] replaces the list price and the line is
		// marked as discounted.
		if (state.characters[state.currentCharacter].stats[5] == state.progress.flags[60]) {
			suffix = " (割引中)";
			cost = state.progress.flags[61];
		}
		GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(ItemData.itemNames[state.characters[state.currentCharacter].stats[5]])).append("の在庫　").append(state.characters[0].itemCounts[state.characters[state.currentCharacter].stats[5]]).append("個").append("\n1個の販売価格　").append(cost).append("G").append(suffix).append("\n").append(state.progress.playerName).append("の").append("ゴールド").append(GameUtils.padWithSpaces(11, state.characters[0].wealth[0])).append("G").toString(), 19, 15);
		return;
	}
	
	// Buy-back price is a third of the list price, rounded down and never below 1G. A price of 2
	// gives 1G, and 300 gives 100G.
	int sellPrice = ItemData.prices[state.characters[state.currentCharacter].stats[7]] / 3;
	if (sellPrice < 1) {
		sellPrice = 1;
	}
	GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(ItemData.itemNames[state.characters[state.currentCharacter].stats[7]])).append("の在庫　").append(state.characters[0].itemCounts[state.characters[state.currentCharacter].stats[7]]).append("個").append("\n1個の買取相場価格　").append(sellPrice).append("G\n").append(state.progress.playerName).append("の").append("ゴールド").append(GameUtils.padWithSpaces(11, state.characters[0].wealth[0])).append("G").toString(), 19, 15);
}

protected static void drawDateBox(GameView state) {
	// The panel is 50 tall when flags[24] > 0, which leaves room for the floor line drawn at y 48.
	// Otherwise it is 34 tall.
	if (state.lightLevel < 3) {
		if (state.progress.flags[24] > 0) {
			drawBrightPanel(state.screen.canvas, 180, 12, 52, 50);
		} else {
			drawBrightPanel(state.screen.canvas, 180, 12, 52, 34);
		}
	} else {
		if (state.progress.flags[24] > 0) {
			drawPanel(state.screen.canvas, 180, 12, 52, 50);
		} else {
			drawPanel(state.screen.canvas, 180, 12, 52, 34);
		}
	}
	
	// flags[3] holds the time as hour * 100 + minute. For example, 905 shows as " 9：05" and 1430
	// as "14：30".
	String hour = "" + state.progress.flags[3] / 100;
	String hourStr = hour.length() == 1 ? " " + hour : hour;
	String min = "" + state.progress.flags[3] % 100;
	String minStr = min.length() == 1 ? "0" + min : min;
	GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(state.progress.flags[2])).append("日目").append("\n").append(hourStr).append("：").append(minStr).toString(), 188, 16);
	
	if (state.progress.flags[24] > 0) {
		GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(4, state.progress.flags[24]))).append("階").toString(), 188, 48);
	}
}

protected static void drawCharacterDetail(GameView state, int charIndex) {
	drawPanel(state.screen.canvas, 8, 12, 96, 164);
	String name = state.progress.playerName;
	// Index 29 shows the partner name. Any other nonzero index takes its name from
	// currentCharacter, not charIndex.
	if (charIndex == 29) {
		name = state.progress.partnerName;
	} else if (charIndex != 0) {
		name = DialogTexts.characterNames[state.currentCharacter];
	}
	
	String typeName = DialogTexts.jobNames[charIndex];
	GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(name)).append("\n").append(typeName).append("\n").append("レベル：").append(GameUtils.padWithSpaces(5, state.characters[charIndex].stats[9])).append("\n").append("ＨＰ　：").append(GameUtils.padWithSpaces(5, state.characters[charIndex].stats[10])).append("\n").append("ちから：").append(GameUtils.padWithSpaces(5, state.characters[charIndex].stats[12])).append("\n").append("素早さ：").append(GameUtils.padWithSpaces(5, state.characters[charIndex].stats[13])).append("\n").append("\n").append("GOLD\n").append(GameUtils.padWithSpaces(12, state.characters[charIndex].wealth[0])).append("\n").append("経験値\n").append(GameUtils.padWithSpaces(12, state.characters[charIndex].wealth[1])).toString(), 12, 14);
	
	drawPanel(state.screen.canvas, 8, 184, 96, 48);
	// For index 28 with weapon 7, a fixed staff name is shown in place of the item name.
	if (charIndex == 28 && state.characters[charIndex].stats[14] == 7) {
		GameUtils.drawText(state.screen.canvas, "E師匠の杖\nE" + ItemData.itemNames[state.characters[charIndex].stats[15]] + "\nE" + ItemData.itemNames[state.characters[charIndex].stats[16]], 12, 187);
	} else {
		GameUtils.drawText(state.screen.canvas, "E" + ItemData.itemNames[state.characters[charIndex].stats[14]] + "\nE" + ItemData.itemNames[state.characters[charIndex].stats[15]] + "\nE" + ItemData.itemNames[state.characters[charIndex].stats[16]], 12, 187);
	}
	
	drawPanel(state.screen.canvas, 112, 60, 120, 172);
	
	// Attack is strength plus the weapon bonus. Defense is the sum of the bonuses of the items in
	// stats[15] and stats[16].
	GameUtils.drawText(state.screen.canvas, "最大ＨＰ：" + GameUtils.padWithSpaces(5, state.characters[charIndex].stats[11]) + "\n攻撃力　：" + GameUtils.padWithSpaces(5, state.characters[charIndex].stats[12] + ItemData.bonuses[state.characters[charIndex].stats[14]]) + "\n防御力　：" + GameUtils.padWithSpaces(5, ItemData.bonuses[state.characters[charIndex].stats[15]] + ItemData.bonuses[state.characters[charIndex].stats[16]]), 116, 62);
	
	// Index 1 gets neither the merchant block nor the debt block.
	if (charIndex == 0) {
		String loanInfo = "";
		if (state.progress.flags[27] != -1) {
			loanInfo = "\n" + DialogTexts.characterNames[state.progress.flags[27]] + "からの借金\n" + GameUtils.padWithSpaces(15, state.progress.merchantStats[1]) + "G";
		}
		String contractInfo = "";
		if (state.progress.flags[20] != -1) {
			contractInfo = "\n用心棒との契約：\n　残り日数　　" + GameUtils.padWithSpaces(3, state.progress.flags[68]) + "\n　１日の給与　" + GameUtils.padWithSpaces(3, state.progress.flags[69]) + "G";
		}
		// Merchant level is merchantStats[0] / 100 + 1, so 250 experience gives level 3.
		GameUtils.drawText(state.screen.canvas, "商人レベル：" + GameUtils.padWithSpaces(5, (state.progress.merchantStats[0] / 100) + 1) + "\n商人経験値：\n" + GameUtils.padWithSpaces(15, state.progress.merchantStats[0]) + loanInfo + contractInfo, 116, 106);
	} else if (charIndex > 1) {
		String shopInfo = "";
		if (GameRules.isRegularUnit(state, charIndex)) {
			shopInfo = "\n" + state.progress.playerName + "の店を…\n";
			if (state.characters[charIndex].stats[29] == 1) {
				shopInfo = new StringBuilder(String.valueOf(shopInfo)).append("　知っている").toString();
			} else {
				shopInfo = new StringBuilder(String.valueOf(shopInfo)).append("　知らない").toString();
			}
		}
		GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(state.progress.playerName)).append("からの借金\n").append(GameUtils.padWithSpaces(13, state.characters[charIndex].stats[21])).append("G\n").append("滞納している家賃\n").append(GameUtils.padWithSpaces(13, state.characters[charIndex].stats[24])).append("G\n").append(state.progress.playerName).append("との友好度\n").append(GameUtils.padWithSpaces(13, state.characters[charIndex].stats[19])).append("").append(shopInfo).toString(), 116, 112);
	}
	
	drawPanel(state.screen.canvas, 112, 12, 40, 40);
	state.screen.canvas.drawImageRegionFiltered(state.faceImage, 114, 14, ImageLoader.frameCoords[state.faceIndex][0], ImageLoader.frameCoords[state.faceIndex][1], 37, 37, 1);
	
	// Modes 2 and 3 draw the inventory of currentCharacter over the detail panels. Mode 3 then
	// also draws the spell lists on top.
	if (state.progress.flags[1] == 2) {
		drawInventoryList(state, state.currentCharacter);
	}
	
	if (state.progress.flags[1] == 3) {
		drawInventoryList(state, state.currentCharacter);
		drawPanel(state.screen.canvas, 24, 40, 90, 176);
		state.screen.canvas.drawString("暗黒魔法一覧", 69, 43, 3);
		// One spell tier opens per 100 experience. Tier 3 opens three names at once and tier 4
		// opens another three, so five tiers give all nine names.
		int spellCount = state.characters[state.currentCharacter].stats[32] / 100;
		if (spellCount >= 1) {
			state.screen.canvas.drawString(DialogTexts.darkSpellNames[0], 28, 59, 1);
		}
		if (spellCount >= 2) {
			state.screen.canvas.drawString(DialogTexts.darkSpellNames[1], 28, 75, 1);
		}
		if (spellCount >= 3) {
			state.screen.canvas.drawString(DialogTexts.darkSpellNames[2], 28, 91, 1);
			state.screen.canvas.drawString(DialogTexts.darkSpellNames[3], 28, 107, 1);
			state.screen.canvas.drawString(DialogTexts.darkSpellNames[4], 28, 123, 1);
		}
		if (spellCount >= 4) {
			state.screen.canvas.drawString(DialogTexts.darkSpellNames[5], 28, 139, 1);
			state.screen.canvas.drawString(DialogTexts.darkSpellNames[6], 28, 155, 1);
			state.screen.canvas.drawString(DialogTexts.darkSpellNames[7], 28, 171, 1);
		}
		if (spellCount >= 5) {
			state.screen.canvas.drawString(DialogTexts.darkSpellNames[8], 28, 187, 1);
		}
		state.screen.canvas.drawString("経験値" + GameUtils.padWithSpaces(6, state.characters[state.currentCharacter].stats[32]), 28, 203, 1);
		
		drawPanel(state.screen.canvas, 126, 40, 90, 176);
		state.screen.canvas.drawString("神聖魔法一覧", 171, 43, 3);
		// Holy spells open one per 100 experience, each on its own row 16 pixels below the last.
		for (int id = 0; id < state.characters[state.currentCharacter].stats[33] / 100; id++) {
			state.screen.canvas.drawString(DialogTexts.holySpellNames[id], 130, (id * 16) + 59, 1);
		}
		state.screen.canvas.drawString("経験値" + GameUtils.padWithSpaces(6, state.characters[state.currentCharacter].stats[33]), 130, 203, 1);
		return;
	}
}

protected static void drawInventoryList(GameView state, int type) {
	int lineCount = 0;
	drawPanel(state.screen.canvas, 15, 30, 210, 180);
	if (type == 0 || type == 1) {
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数　　売値　買値", 19, 32);
	} else {
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数", 19, 32);
	}
	
	// The arrow marks that more pages exist.
	if (state.pageCount > 1) {
		state.screen.canvas.drawImageFiltered(state.images[66], 214, 34, 1);
	}
	
	int yPos = 48;
	int itemEnd = 178;
	// The list covers items 0 to 187 for type 0 and items 0 to 177 for every other type.
	if (type == 0) {
		itemEnd = 188;
	}
	
	int itemDisplayCount = 0;
	for (int i = 0; i < itemEnd; i++) {
		if (state.characters[type].itemCounts[i] > 0) {
			lineCount++;
			// Owned items before this page are counted but not drawn. Page 2 starts drawing at the
			// 21st owned item.
			if (lineCount >= (state.page * 10) + 1) {
				GameUtils.drawText(state.screen.canvas, ItemData.itemNames[i], 19, yPos);
				GameUtils.drawText(state.screen.canvas, new StringBuilder().append(GameUtils.padWithSpaces(5, state.characters[type].itemCounts[i])).toString(), 102, yPos);
				// Only types 0 and 1 get price columns, which matches the header chosen above.
				switch (type) {
				case 0:
				case 1:
					// The second price column is a third of the list price, with a floor of 1G.
					int buyPrice = ItemData.prices[i] / 3;
					if (buyPrice < 1) {
						buyPrice = 1;
					}
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, ItemData.prices[i]))).append("G").toString(), 136, yPos);
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, buyPrice))).append("G").toString(), 180, yPos);
					break;
				}
				itemDisplayCount++;
				yPos += 16;
				// Each page holds at most ten rows. Returning here also stops later items from
				// being counted.
				if (itemDisplayCount == 10) {
					return;
				}
			}
		}
	}
}

protected static void drawScoreSummary(GameView state) {
	drawPanel(state.screen.canvas, 8, PANEL_Y, 172, 76);
	GameUtils.drawText(state.screen.canvas, "総合スコア　：" + GameUtils.padWithSpaces(11, ShopEvents.computeTotal(state)) + "\nゴールド　　：" + GameUtils.padWithSpaces(11, state.characters[0].wealth[0]) + "\nＨＰ／ＭＡＸ：" + GameUtils.padWithSpaces(5, state.characters[0].stats[10]) + "/" + GameUtils.padWithSpaces(5, state.characters[0].stats[11]) + "\nレベル　　　：" + GameUtils.padWithSpaces(11, state.characters[0].stats[9]) + "\n商人レベル　：" + GameUtils.padWithSpaces(11, (state.progress.merchantStats[0] / 100) + 1), 12, PANEL_Y + 3);
	// The task panel appears only while flags[42] holds a task index other than -1.
	if (state.progress.flags[42] != -1) {
		drawPanel(state.screen.canvas, 152, 57, 80, 76);
		GameUtils.drawText(state.screen.canvas, "・やること\n" + DialogTexts.taskTexts[state.progress.flags[42]], 156, 60);
	}
}

protected static void drawShopList(GameView state, int type) {
	int yPos = 44;
	drawPanel(state.screen.canvas, 15, yPos, 210, 180);
	// A shop mode not listed here gets no header and no price column, only names and counts.
	switch (state.progress.flags[0]) {
	case 16:
	case 55:
	case 56:
	case 394:
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数　　　価格", 31, yPos + 2);
		break;
	case 25:
	case 26:
	case 27:
	case 33:
	case 34:
	case 330:
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数　　　代金", 31, yPos + 2);
		break;
	case 57:
	case 58:
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数　　　価格", 31, yPos + 2);
		break;
	}
	
	if (state.pageCount > 1) {
		state.screen.canvas.drawImageFiltered(state.images[66], 213, yPos + 6, 1);
	}
	
	yPos = yPos + 22;
	// Shop modes 27, 34, 56 and 58 hide the cursor arrow.
	if (state.progress.flags[0] != 27 && state.progress.flags[0] != 34 && state.progress.flags[0] != 56 && state.progress.flags[0] != 58) {
		state.screen.canvas.drawImageFiltered(state.images[66], 19, (state.cursor * 16) + yPos + 2, 1);
	}
	
	int itemEnd = 178;
	if (type == 0) {
		itemEnd = 188;
	}
	
	int itemDisplayCount = 0;
	int lineCount = 0;
	for (int i = 0; i < itemEnd; i++) {
		if (state.characters[type].itemCounts[i] > 0) {
			// The selection test runs before the page test, so the cursor counts only visible
			// rows. On a later page, skipped items still see a count of 0, so cursor 0 ends on the
			// first drawn row. If the cursor is past the last row, selectedItem keeps its old
			// value, as it also does in shop modes 27, 330, 34, 56 and 58.
			if (state.cursor == itemDisplayCount && state.progress.flags[0] != 27 && state.progress.flags[0] != 330 && state.progress.flags[0] != 34 && state.progress.flags[0] != 56 && state.progress.flags[0] != 58) {
				state.selectedItem = i;
			}
			lineCount++;
			// Same paging as the inventory list. Page 1 skips the first ten owned items.
			if (lineCount >= (state.page * 10) + 1) {
				GameUtils.drawText(state.screen.canvas, ItemData.itemNames[i], 31, yPos);
				GameUtils.drawText(state.screen.canvas, new StringBuilder().append(GameUtils.padWithSpaces(5, state.characters[type].itemCounts[i])).toString(), 114, yPos);
				switch (state.progress.flags[0]) {
				case 16:
				case 55:
				case 56:
				case 394:
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, ItemData.prices[i]))).append("G").toString(), 172, yPos);
					break;
				case 25:
				case 26:
				case 27:
					// The fee is a tenth of the list price, with a floor of 1G. A price of 5 gives
					// 1G, and 250 gives 25G.
					int rentalFee = ItemData.prices[i] / 10;
					if (rentalFee < 1) {
						rentalFee = 1;
					}
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, rentalFee))).append("G").toString(), 172, yPos);
					break;
				case 33:
				case 34:
				case 330:
					// The price is doubled, so 120 shows as 240G.
					int doubledPrice = ItemData.prices[i] * 2;
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, doubledPrice))).append("G").toString(), 172, yPos);
					break;
				case 57:
				case 58:
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, ItemData.prices[i]))).append("G").toString(), 172, yPos);
					break;
				}
				itemDisplayCount++;
				yPos += 16;
				if (itemDisplayCount == 10) {
					return;
				}
			}
		}
	}
}

protected static void drawStatistics(GameView state) {
	drawPanel(state.screen.canvas, 15, 20, 210, 200);
	state.screen.canvas.drawImageFiltered(state.images[66], 214, 24, 1);
	// Statistics have two pages. page is 0-based, so page 0 shows as 1/2.
	state.screen.canvas.drawString("← ここまでの業績(" + (state.page + 1) + "/2) →", 120, 23, 3);
	
	if (state.page == 0) {
		GameUtils.drawText(state.screen.canvas, "総収入\u3000\u3000\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[0]) + "G\n総支出\u3000\u3000\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[1]) + "G\nレストラン売上\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[3]) + "G\n見つけた大工の宝数\u3000" + GameUtils.padWithSpaces(9, state.progress.records[2]) + "\n見つけた宝箱の数\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[4]) + "\n見つけた竹コース宝数" + GameUtils.padWithSpaces(9, state.progress.records[5]) + "\n見つけた青い花の数\u3000" + GameUtils.padWithSpaces(9, state.progress.records[6]) + "\n農作物収穫数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[7]) + "\n小さな硬貨取得数\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[8]) + "\n荷物配達回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[9]) + "\n手紙配達回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[10]) + "\nぱふぱふ回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[11]), 19, 39);
		return;
	} 
	if (state.page == 1) {
		// Each opponent name stays hidden as question marks until its win counter is above 0.
		String gold = "？？？？";
		if (state.progress.flags[71] > 0) {
			gold = "ゴルベス";
		}
		String ome = "？？？？？";
		if (state.progress.flags[13] > 0) {
			ome = DialogTexts.enemyNames[27][0];
		}
		String cchan = "？？？？";
		// A counter that is 0 or below is shown as 0.
		int cchan_v = state.progress.flags[78];
		if (cchan_v > 0) {
			cchan = DialogTexts.characterNames[24];
		} else {
			cchan_v = 0;
		}
		// These three win counts come from flags rather than records.
		GameUtils.drawText(state.screen.canvas, "強盗撃退回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[15]) + "\n大工勝利回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[16]) + "\n箱の人勝利回数\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[18]) + "\n鉄ライム勝利回数\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[19]) + "\n" + gold + "勝利回数\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.flags[71]) + "\n" + ome + "勝利回数\u3000" + GameUtils.padWithSpaces(9, state.progress.flags[13]) + "\n" + cchan + "勝利回数\u3000\u3000" + GameUtils.padWithSpaces(9, cchan_v) + "\nスロット勝利数\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[14]) + "\n家具配置数\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.progress.records[12]) + "\n虎猫の店の空き巣回数" + GameUtils.padWithSpaces(9, state.progress.records[13]) + "\n離婚回数\u3000\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.characters[0].stats[23]) + "\n総合スコア\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, ShopEvents.computeTotal(state)), 19, 39);
	}
	
}

}
