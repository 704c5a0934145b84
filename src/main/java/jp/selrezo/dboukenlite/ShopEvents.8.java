package jp.selrezo.dboukenlite;

/**
 * Shop dialogue between the player, at index 0 of players, and the customer at selectedId.
 */
public class ShopEvents {

    /**
     * Runs one step of the shop sub-state held in modes[1]. inputState 1 and 2 move the cursor, 5
     * confirms, and any other value sets waitingInput. Each handled case resets inputState to 0,
     * so one press is acted on only once.
     */
    public static void processShopEvent(GameView game) {
        switch (game.gameState.modes[1]) {
            case 11:
                // A stats[5] of -1 means the customer is not buying. Instead the customer offers
                // to sell item stats[7], with count stats[8].
                if (game.players[game.selectedId].stats[5] == -1) {
                    if (game.inputState == 1) {
                        // The three options wrap around: up from 0 goes to 2, and down from 2 goes
                        // to 0.
                        if (--game.selectedIndex < 0) game.selectedIndex = 2;
                    } else if (game.inputState == 2) {
                        if (++game.selectedIndex > 2) game.selectedIndex = 0;
                    } else if (game.inputState == 5) {
                        switch (game.selectedIndex) {
                            case 0:
                                // The customer backs out only when friendliness is below the roll
                                // and randomInt(4) returns 0. Otherwise the sale goes through at
                                // hitCount gold per unit.
                                if (game.players[game.selectedId].stats[19] >= game.randomInt(200) || game.randomInt(4) != 0) {
                                    GameRules.addItem(game, 0, game.players[game.selectedId].stats[7], game.players[game.selectedId].stats[8]);
                                    GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[7], -game.players[game.selectedId].stats[8]);
                                    int sellAmount = game.hitCount * game.players[game.selectedId].stats[8];
                                    // Each gold transfer pairs addGold for the player with the
                                    // opposite change to the customer's wallet[0]. Keep both sides
                                    // together when changing an amount.
                                    GameRules.addGold(game, -sellAmount);
                                    game.players[game.selectedId].wallet[0] += sellAmount;
                                    GameRules.addProgress(game, 1);
                                    game.gameState.modes[1] = 12;
                                } else {
                                    game.message = GameData2.PersonNames[game.selectedId] + "「やっぱ気が変わった。" + "\n" + "売るのはやめるわ。じゃあな」" + "\n" + game.gameState.playerName + "「何しに来たんだ、あんた」" + "\n" + GameData2.PersonNames[game.selectedId] + "との友好度が低いようです。";
                                    game.gameState.modes[1] = 90;
                                    game.delayMs = 500;
                                }
                                break;
                            case 1:
                                // This cheaper offer needs both friendliness above the roll and
                                // randomInt(4) not returning 0. A refusal costs 1 friendliness.
                                if (game.players[game.selectedId].stats[19] > game.randomInt(200) && game.randomInt(4) != 0) {
                                    GameRules.addItem(game, 0, game.players[game.selectedId].stats[7], game.players[game.selectedId].stats[8]);
                                    GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[7], -game.players[game.selectedId].stats[8]);
                                    // The customer gets one third of the list price, truncated,
                                    // with a floor of 1 per unit. A 100 G item pays 33 G each, so
                                    // 3 units pay 99 G; a 2 G item pays 1 G each.
                                    int sellAmount = ItemData.prices[game.players[game.selectedId].stats[7]] / 3;
                                    int sellValue = (sellAmount < 1 ? 1 : sellAmount) * game.players[game.selectedId].stats[8];
                                    GameRules.addGold(game, -sellValue);
                                    game.players[game.selectedId].wallet[0] += sellValue;
                                    GameRules.addProgress(game, 1);
                                    game.setMode(49);
                                } else {
                                    GameRules.addStat(game, game.selectedId, -1);
                                    game.setMode(50);
                                }
                                break;
                            case 2:
                                GameRules.addStat(game, game.selectedId, -1);
                                game.setMode(48);
                                break;
                        }
                    } else game.waitingInput = true;
                } else {
                    if (game.inputState == 5) {
                        int itemId = game.players[game.selectedId].stats[5];
                        int buyCount = game.players[game.selectedId].stats[6];
                        // The quantity is capped at the player's stock of the item. The bill below
                        // uses the capped count, so a short order is billed only for what is
                        // handed over.
                        if (buyCount > game.players[0].inventory[itemId]) buyCount = game.players[0].inventory[itemId];
                        game.debtAmount = ItemData.prices[itemId] * buyCount;
                        // Holding item 174 cuts the bill to 70 percent, truncated: 3 items at 120
                        // G give 360 G, which becomes 252 G.
                        if (game.players[game.selectedId].inventory[174] > 0)
                            game.debtAmount = (int) (game.debtAmount * 0.7F);
                        // Only a complete order reaches the walk-away and haggling rolls. Short
                        // and empty orders go to the branches below.
                        if (buyCount == game.players[game.selectedId].stats[6]) {
                            // The customer walks away only when friendliness is below the roll and
                            // randomInt(6) also returns 0.
                            if (game.players[game.selectedId].stats[19] < game.randomInt(200) && game.randomInt(6) == 0) {
                                game.message = game.gameState.playerName + "「" + game.debtAmount + "Gになります」\n";
                                if (GameRules.isWalkableUnit(game, game.selectedId))
                                    game.message += GameData2.PersonNames[game.selectedId] + "「ちょっと高いな！\nやっぱいらね。じゃあな」";
                                else
                                    game.message += GameData2.PersonNames[game.selectedId] + "「なんか高いわね。やっぱり\nいらないわ。それじゃね」";
                                game.message += "\n" + GameData2.PersonNames[game.selectedId] + "との友好度が低いようです。";
                                game.gameState.modes[1] = 90;
                                // The early break leaves the outer switch and skips the shared
                                // inputState reset at the end of this case, so the reset is done
                                // here instead.
                                game.inputState = 0;
                                game.delayMs = 500;
                                break;
                            }
                            // Haggling is offered only on a full order from a customer without
                            // item 174, so a discounted bill is never cut a second time. Bills of
                            // 50 G or more get an extra randomInt(9) == 0 chance on top of the
                            // randomInt(18) == 0 one.
                            if ((game.players[game.selectedId].inventory[174] <= 0) && ((game.debtAmount >= 50 && game.randomInt(9) == 0) || game.randomInt(18) == 0)) {
                                // The offer is the bill scaled by randomInt(40)+40 percent and
                                // truncated: a 200 G bill with a roll of 10 gives 200*50/100 = 100
                                // G.
                                game.moneyAmount = (int) (((float) game.debtAmount * (game.randomInt(40) + 40) / 100.0F));
                                if (game.moneyAmount < 1) game.moneyAmount = 1;
                                // An offer equal to the bill leaves nothing to haggle over, and
                                // the sale closes at full price. This happens with a 1 G bill,
                                // whose scaled offer falls under 1 and is raised back to 1.
                                if (game.debtAmount == game.moneyAmount) {
                                    buyItem(game, itemId, buyCount);
                                    game.gameState.modes[1] = 12;
                                } else {
                                    game.selectedIndex = 0;
                                    game.gameState.modes[1] = 15;
                                    game.delayMs = 500;
                                }
                            } else {
                                buyItem(game, itemId, buyCount);
                                game.gameState.modes[1] = 12;
                            }
                        } else if (buyCount <= 0) {
                            // An empty stock ends the visit without a sale. Customer 25 gets its
                            // own reply.
                            game.gameState.modes[1] = 90;
                            if (game.selectedId == 25)
                                game.message = game.gameState.playerName + "「それは品切れです。\n普通に売るような物では無いですし」\n" + GameData2.PersonNames[game.selectedId] + "「なにーっ！貴様、\n科学の進歩に貢献する気はないのか！」";
                            else {
                                if (GameRules.isWalkableUnit(game, game.selectedId))
                                    game.message = game.gameState.playerName + "「あーそれは\n品切れです。すみません」\n" + GameData2.PersonNames[game.selectedId] + "「無いのかよー。ちゃんと\n仕入れてくれよ」";
                                else
                                    game.message = game.gameState.playerName + "「あーそれは\n品切れです。すみません」\n" + GameData2.PersonNames[game.selectedId] + "「えぇー無いの？次は\n仕入れておいてよね」";
                            }
                        } else {
                            buyItem(game, itemId, buyCount);
                            // After a short sale, stats[6] keeps the unfilled remainder of the
                            // request.
                            game.players[game.selectedId].stats[6] -= buyCount;
                            game.gameState.modes[1] = 90;
                            if (GameRules.isWalkableUnit(game, game.selectedId))
                                game.message = game.gameState.playerName + "「あーそれは在庫が今\n不足してまして…」\n" + GameData2.PersonNames[game.selectedId] + "「えっ…じゃあ、あるだけ\nもらおうか」";
                            else
                                game.message = game.gameState.playerName + "「あーそれは在庫が今\n不足してまして…」\n" + GameData2.PersonNames[game.selectedId] + "「えっ…じゃあ、あるだけ\nくださいな」";
                        }
                    } else game.waitingInput = true;
                }
                game.inputState = 0;
                break;
            case 12:
            case 90:
            case 91:
                if (game.inputState == 5) {
                    // Only a purchase closing in mode 12 uses up one item 174. Purchases that
                    // close in 90 or 91 keep it, even when the discount applied.
                    if (game.gameState.modes[1] == 12) {
                        if (game.players[game.selectedId].stats[5] != -1) {
                            if (game.players[game.selectedId].inventory[174] > 0)
                                game.players[game.selectedId].inventory[174]--;
                        }
                    }
                    game.setMode(10);
                    // A stats[17] value of 3 or more is kept. Lower values are rerolled, and the
                    // sprite is then reassigned from the new value.
                    if (game.players[game.selectedId].stats[17] < 3)
                        game.players[game.selectedId].stats[17] = game.randomInt(3);
                    GameRules.assignSprite(game, game.selectedId);
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 13:
                if (game.inputState == 1) {
                    // Two-option menus wrap the same way between 0 and 1.
                    if (--game.selectedIndex < 0) game.selectedIndex = 1;
                } else if (game.inputState == 2) {
                    if (++game.selectedIndex > 1) game.selectedIndex = 0;
                } else if (game.inputState == 5) {
                    switch (game.selectedIndex) {
                        case 0:
                            GameRules.addGold(game, -game.weekCount);
                            game.players[game.selectedId].wallet[0] += game.weekCount;
                            game.players[game.selectedId].stats[21] += game.weekCount;
                            GameRules.addStat(game, game.selectedId, 2);
                            GameRules.addProgress(game, 2);
                            game.setMode(53);
                            break;
                        case 1:
                            GameRules.addStat(game, game.selectedId, -4);
                            game.setMode(54);
                            break;
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 14:
                if (game.inputState == 1) {
                    if (--game.selectedIndex < 0) game.selectedIndex = 1;
                } else if (game.inputState == 2) {
                    if (++game.selectedIndex > 1) game.selectedIndex = 0;
                } else if (game.inputState == 5) {
                    switch (game.selectedIndex) {
                        case 0:
                            GameRules.addGold(game, -game.xPos);
                            game.players[game.selectedId].wallet[0] += game.xPos;
                            GameRules.addExperience(game, game.selectedId, 4);
                            GameRules.addProgress(game, 2);
                            game.setMode(59);
                            break;
                        case 1:
                            GameRules.placeCompanions(game);
                            game.itemTarget = -1;
                            game.setMode(64);
                            break;
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 15:
                if (game.inputState == 1) {
                    if (--game.selectedIndex < 0) game.selectedIndex = 1;
                } else if (game.inputState == 2) {
                    if (++game.selectedIndex > 1) game.selectedIndex = 0;
                } else if (game.inputState == 5) {
                    switch (game.selectedIndex) {
                        case 0:
                            // Setting debtAmount to the agreed offer before buyItem makes the
                            // message below show the haggled price. Haggling is reached only on a
                            // full order, so stats[6] equals the capped quantity here.
                            game.debtAmount = game.moneyAmount;
                            buyItem(game, game.players[game.selectedId].stats[5], game.players[game.selectedId].stats[6]);
                            game.gameState.modes[1] = 90;
                            if (GameRules.isWalkableUnit(game, game.selectedId))
                                game.message = game.gameState.playerName + "「お客さんやるね！\n" + game.debtAmount + "Gでお売りしましょう」\n" + GameData2.PersonNames[game.selectedId] + "「やりぃ！\n言ってみるもんだな！」";
                            else
                                game.message = game.gameState.playerName + "「お姉ちゃんやるね！\n" + game.debtAmount + "Gでお売りしましょう」\n" + GameData2.PersonNames[game.selectedId] + "「え、いいの！\nやっぱ美人は得ねー」";
                            break;
                        case 1:
                            GameRules.addStat(game, game.selectedId, -1);
                            game.gameState.modes[1] = 90;
                            if (GameRules.isWalkableUnit(game, game.selectedId))
                                game.message = game.gameState.playerName + "「お客様、このお値段は\n当店のご奉仕価格でして…」\n" + GameData2.PersonNames[game.selectedId] + "「だめ？じゃあいいや、いらね」\n友好度1ダウン";
                            else
                                game.message = game.gameState.playerName + "「うーん…うちも\n商売ですので…ちょっと」\n" + GameData2.PersonNames[game.selectedId] + "「えっ！じゃいらないわ」\n友好度1ダウン";
                            break;
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 16:
                if (game.inputState == 1) {
                    if (--game.selectedIndex < 0) game.selectedIndex = 1;
                } else if (game.inputState == 2) {
                    if (++game.selectedIndex > 1) game.selectedIndex = 0;
                } else if (game.inputState == 5) {
                    switch (game.selectedIndex) {
                        case 0:
                            GameRules.addGold(game, -game.xPos);
                            game.players[game.selectedId].wallet[0] += game.xPos;
                            // The refund also moves one item zoneIndex back from the customer to
                            // the player.
                            GameRules.addItem(game, 0, game.zoneIndex, 1);
                            GameRules.addItem(game, game.selectedId, game.zoneIndex, -1);
                            GameRules.addExperience(game, game.selectedId, 4);
                            GameRules.addProgress(game, 1);
                            game.gameState.modes[1] = 91;
                            if (GameRules.isWalkableUnit(game, game.selectedId))
                                game.message = game.gameState.playerName + "「はい、お支払いします…」 \n" + GameData2.PersonNames[game.selectedId] + "「よしよし、\n物分りのいい店員だなぁ\nほれ、これは返すよ」";
                            else
                                game.message = game.gameState.playerName + "「はい、お支払いします…」 \n" + GameData2.PersonNames[game.selectedId] + "「当然でしょ、\nこんなものを売りつけて…\nこれはもう返すわ」";
                            break;
                        case 1:
                            // The -1 goes to every active slot, matching the message that
                            // friendliness with everyone drops by 1.
                            applyToActiveSlots(game, -1);
                            game.gameState.modes[1] = 91;
                            if (GameRules.isWalkableUnit(game, game.selectedId))
                                game.message = game.gameState.playerName + "「クレーマーは帰れ！」 \n" + GameData2.PersonNames[game.selectedId] + "「てめえ！皆にこの店の\n悪口言いふらしてやる！」\n全員との友好度が1ダウン";
                            else
                                game.message = game.gameState.playerName + "「クレーマーは帰れ！」 \n" + GameData2.PersonNames[game.selectedId] + "「くやしー！皆にこの店の\n悪口言いふらしてやるわ！」\n全員との友好度が1ダウン";
                            break;
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 17:
                if (game.inputState == 5) {
                    game.players[game.selectedId].stats[5] = game.gameState.modes[60];
                    // The bill is the unit price held in modes[61] times the count in cursorRow.
                    // It is set before buyItem, as on the other purchase paths.
                    game.debtAmount = game.gameState.modes[61] * game.cursorRow;
                    buyItem(game, game.gameState.modes[60], game.cursorRow);
                    game.gameState.modes[1] = 12;
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 18:
                // With only two options, either direction flips the cursor between 0 and 1.
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        GameRules.addStat(game, game.selectedId, 1);
                        game.gameState.modes[1] = 91;
                        GameRules.addItem(game, 0, game.gameState.modes[76], 1);
                        GameRules.addProgress(game, 1);
                        game.message = game.gameState.playerName + "「うーん、やるか。\n" + game.gameState.modes[77] + "Gはおいしい…」 \n" + GameData2.PersonNames[game.selectedId] + "「おお、持つべき者は\n商人友達だねえ」友好度が1アップ";
                    } else {
                        // Declining clears modes[75] and modes[76]; the accept branch gives the
                        // player the item in modes[76].
                        game.gameState.modes[75] = -1;
                        game.gameState.modes[76] = -1;
                        GameRules.addStat(game, game.selectedId, -1);
                        game.gameState.modes[1] = 91;
                        game.message = game.gameState.playerName + "「うちも商売してるからさ、\n忙しいんだよね。自分で届ければ？」 \n" + GameData2.PersonNames[game.selectedId] + "「くっ…かつての勇者に向かって\nその物言い…」友好度が1ダウン";
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 19:
            case 20:
                if (game.inputState == 5) {
                    if (game.gameState.modes[1] == 19) {
                        // Only mode 19 charges xPos gold, which is added to the running total in
                        // modes[79]. Mode 20 closes with no payment.
                        GameRules.addGold(game, -game.xPos);
                        GameRules.addProgress(game, 1);
                        game.gameState.modes[79] += game.xPos;
                    }
                    game.setMode(10);
                    // Unlike the 12/90/91 close, stats[17] is rerolled here whatever its current
                    // value.
                    game.players[game.selectedId].stats[17] = game.randomInt(3);
                    GameRules.assignSprite(game, game.selectedId);
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 21:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        // This case never sets debtAmount, so the price in the message is whatever
                        // value it held on entry.
                        buyItem(game, game.players[game.selectedId].stats[5], 1);
                        game.gameState.modes[1] = 90;
                        game.message = game.gameState.playerName + "「はい…王子のお望みとあらば\n" + game.debtAmount + "Gになります…。どうぞ」\n" + GameData2.PersonNames[game.selectedId] + "「わざわざ出向いたんだ、\nこのくらいのサービスは当然だよね」";
                    } else {
                        applyToActiveSlots(game, -1);
                        game.gameState.modes[1] = 90;
                        game.message = game.gameState.playerName + "「帰れ！商売をなめるな！」 \n" + GameData2.PersonNames[game.selectedId] + "「なんたる侮辱！国中に\nおまえの悪口を言いふらしてやるっ！」\n全員との友好度が1ダウン";
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 22:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        GameRules.addItem(game, 0, game.players[game.selectedId].stats[7], 1);
                        GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[7], -1);
                        GameRules.addGold(game, -game.hitCount);
                        game.players[game.selectedId].wallet[0] += game.hitCount;
                        GameRules.addProgress(game, 1);
                        game.gameState.modes[1] = 90;
                        game.message = game.gameState.playerName + "「…お売り頂き光栄です。\n" + game.hitCount + "Gで買取致します…」\n" + GameData2.PersonNames[game.selectedId] + "「王子が使ったプレミア商品\nだからね、記念に持っておけば？」";
                    } else {
                        applyToActiveSlots(game, -1);
                        game.gameState.modes[1] = 90;
                        game.message = game.gameState.playerName + "「いらん！帰れ素人が！」 \n" + GameData2.PersonNames[game.selectedId] + "「愚民ごときがおのれ！国中に\nおまえの悪口を言いふらしてやるっ！」\n全員との友好度が1ダウン";
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 23:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        GameRules.addItem(game, 0, game.players[game.selectedId].stats[5], -1);
                        // The item goes from the player to cursorRow, not selectedId, and no
                        // payment is made. It is equipped only if countItems still reports some of
                        // it.
                        GameRules.addItem(game, game.cursorRow, game.players[game.selectedId].stats[5], 1);
                        GameRules.addProgress(game, 1);
                        if (GameRules.countItems(game, game.players[game.selectedId].stats[5]) != 0)
                            GameRules.equipItem(game, game.cursorRow, game.players[game.selectedId].stats[5]);
                        game.gameState.modes[1] = 90;
                        game.message = game.gameState.playerName + "「はいはいあげます、\nタダであげりゃいいんでしょ。ほれ」\n" + GameData2.PersonNames[game.selectedId] + "「もっと嬉しそうにしろよ。\n人のために役立つんだからさ、ふふふ」";
                    } else {
                        // The name is taken from cursorRow, the same index that loses 5
                        // friendliness below.
                        String partnerName = GameRules.getTownName(game, game.cursorRow);
                        GameRules.addStat(game, game.cursorRow, -5);
                        game.gameState.modes[1] = 90;
                        game.message = game.gameState.playerName + "「バカか？誰がやるかよ」 \n" + GameData2.PersonNames[game.selectedId] + "「王子に恥かかせやがって！\n" + partnerName + "にお前の事は伝えておくぞ！」\n" + partnerName + "との友好度が5ダウン";
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 24:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        game.message = game.gameState.playerName + "「お、ちょうどそれ\n欲しかったんだ。交換しますよ」\n" + GameData2.PersonNames[game.selectedId] + "「お得な取引でしょ！」\n" + ItemData.itemNames[game.players[game.selectedId].stats[7]] + "と" + ItemData.itemNames[game.players[game.selectedId].stats[5]] + "を交換した。";
                        game.gameState.modes[1] = 90;
                        // In this swap the player gains one stats[7] and gives one stats[5], and
                        // the customer's side mirrors it.
                        GameRules.addItem(game, 0, game.players[game.selectedId].stats[7], 1);
                        GameRules.addItem(game, 0, game.players[game.selectedId].stats[5], -1);
                        GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[5], 1);
                        GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[7], -1);
                        GameRules.addProgress(game, 1);
                        if (GameRules.countItems(game, game.players[game.selectedId].stats[5]) != 0)
                            GameRules.equipItem(game, game.selectedId, game.players[game.selectedId].stats[5]);
                    } else {
                        GameRules.addStat(game, game.selectedId, -2);
                        game.message = game.gameState.playerName + "「" + ItemData.itemNames[game.players[game.selectedId].stats[7]] + "？いらね、\n間に合ってるよ。それより金をくれ」\n" + GameData2.PersonNames[game.selectedId] + "「互いにとっていい取引だと\n思ったのにな」友好度2ダウン";
                    }
                    game.gameState.modes[1] = 90;
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 25:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        game.message = game.gameState.playerName + "「これをお試し下さい！\n1日でいっきに痩せられます！」\n" + GameData2.PersonNames[game.selectedId] + "「本当！それちょうだい！」\n詐欺により商人経験値5アップ";
                        // Here gold flows the other way: the player takes 100 G from the
                        // customer's wallet and hands over one of item 0.
                        GameRules.addGold(game, 100);
                        game.players[game.selectedId].wallet[0] -= 100;
                        GameRules.addItem(game, 0, 0, -1);
                        GameRules.addItem(game, game.selectedId, 0, 1);
                        GameRules.addProgress(game, 5);
                        game.gameState.modes[1] = 90;
                        game.players[game.selectedId].stats[34] = 1;
                    } else {
                        game.message = game.gameState.playerName + "「そんな薬があれば\n俺が飲んでるよ！運動しろ！」\n" + GameData2.PersonNames[game.selectedId] + "「ですよねー。はぁ…」";
                        game.gameState.modes[1] = 90;
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 26:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        game.message = game.gameState.playerName + "「渡すだけ？じゃあいいか…」\n" + GameData2.PersonNames[game.selectedId] + "「中は読まないでくれよ！」\n" + ItemData.itemNames[187] + "を受け取りました。\n友好度1アップ";
                        GameRules.addStat(game, game.selectedId, 1);
                        GameRules.addItem(game, 0, 187, 1);
                        GameRules.addProgress(game, 1);
                        game.gameState.modes[1] = 91;
                    } else {
                        // Declining clears modes[90] and modes[91] and costs 2 friendliness.
                        game.gameState.modes[91] = -1;
                        game.gameState.modes[90] = -1;
                        game.message = game.gameState.playerName + "「うちは忙しいんで。\n自分で渡せばいいじゃん」\n" + GameData2.PersonNames[game.selectedId] + "「だめか…ケチ！」\n友好度2ダウン";
                        GameRules.addStat(game, game.selectedId, -2);
                        game.gameState.modes[1] = 91;
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            default:
                System.out.println("Error!!!!!!!!!illegal modes " + game.selectedId);
                break;
        }
    }}
