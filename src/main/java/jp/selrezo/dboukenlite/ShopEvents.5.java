package jp.selrezo.dboukenlite;

// Shop dialogue: selling items to a character, buying items from one, and bargaining over the price.
public class ShopEvents {

    /**
     * Dispatches on ids[0]. Mode 55 picks an item to sell, 56 bargains and confirms the sale, 57
     * picks an item to buy from the character, and 58 bargains and confirms the purchase. Each
     * path ends with inputState at 0, so one input is acted on once.
     */
    public static void handleShopDialog(GameState state) {
        switch (state.gameState.ids[0]) {
            case 55:
                if (GameRules.consumePending(state))
                    break;
                if (state.inputState == 5) {
                    // Items 178 and above are never sold.
                    if (state.itemId >= 178) {
                        state.message = "それを売るなんてとんでもない！";
                        state.setMode(90);
                        state.inputState = 0;
                        break;
                    }
                    // Item 174 is accepted only by regular units, and person 24 refuses it.
                    if (state.itemId == 174 && !GameRules.isRegularUnit(state, state.selectedId)) {
                        state.message = "その人に渡しても無意味です。";
                        state.setMode(90);
                        state.inputState = 0;
                        break;
                    }
                    if (state.itemId == 174 && state.selectedId == 24) {
                        state.message = GameData2.PersonNames[24] + "「割引券？\n余が庶民の店で買物など\nすると思うか？」";
                        state.setMode(96);
                        state.inputState = 0;
                        break;
                    }
                    // Item 175 needs the buyer's flags[29] to be 1.
                    if (state.itemId == 175 && state.players[state.selectedId].flags[29] != 1) {
                        state.message = "その人に渡しても無意味です。";
                        state.setMode(90);
                        state.inputState = 0;
                        break;
                    }
                    if (state.itemId == 175 && state.selectedId == 24) {
                        state.message = GameData2.PersonNames[24] + "「なんだこの草は？\n"
                                + "さては余に毒を盛るつもりか？\nその手には乗らんぞ」";
                        state.setMode(96);
                        state.inputState = 0;
                        break;
                    }
                    if (state.itemId == 175 && state.selectedId == 26) {
                        state.message = GameData2.PersonNames[26] + "「なにこれ？ひょっとして、\n"
                                + "僕が店に来るのが迷惑？\nまさか、そんなことはないよねえ」";
                        state.setMode(96);
                        state.inputState = 0;
                        break;
                    }
                    if (state.itemId == 175 && state.selectedId == 40) {
                        state.message = GameData2.PersonNames[40] + "「これを飲んで、\n"
                                + "店に来るなと？ひどいよ！\nあなたと私は友達じゃないですか！」";
                        state.setMode(96);
                        state.inputState = 0;
                        break;
                    }
                    // Category-1 items other than item 25 are refused only by persons 11, 28, 33,
                    // 34, 35 and 36. Anyone else leaves the switch without a line and goes on to
                    // the later checks.
                    if (GameRules.getItemCategory(state, state.itemId) == 1 && state.itemId != 25) {
                        state.message = "";
                        switch (state.selectedId) {
                            case 11:
                                state.message = GameData2.PersonNames[11] + "「私は魔道を極めたいのです。\n武器は要りません」";
                                break;
                            case 28:
                                state.message = GameData2.PersonNames[28] + "「あたしは武器なんか\nいらないの！\nこの師匠の杖で十分なのー」";
                                break;
                            case 33:
                                state.message = GameData2.PersonNames[33] + "「剣などの野蛮な武器は\n性に合わないのでね…。\n賢者の杖ならば、頂いても\nよろしいですけども」";
                                break;
                            case 34:
                                state.message = GameData2.PersonNames[34] + "「僕は魔法使いだよ。\n武器なんかさわりたくもないな。\nでも強い杖なら欲しいけど」";
                                break;
                            case 35:
                                state.message = GameData2.PersonNames[35] + "「わしは最強の魔道士じゃ！\n武器なんぞいるか！\nしかし賢者の杖ならば、\n貰ってやっても良いぞ」";
                                break;
                            case 36:
                                state.message = GameData2.PersonNames[36] + "「白魔法使いに、武器は\n似合わないですね、ふふっ。\nでも賢者の杖ならば…」";
                                break;
                        }
                        if (!state.message.equals("")) {
                            state.setMode(96);
                            state.inputState = 0;
                            break;
                        }
                    }
                    int area;

                    area = GameRules.pickRandomArea(state, 1);
                    // pickRandomArea can return -1, which is checked before ownerSlots is indexed.
                    // A buyer who owns the kind-1 area refuses items 156 to 158.
                    if (area != -1 && state.gameState.ownerSlots[area] == state.selectedId) {
                        if (state.itemId == 156 ||
                                state.itemId == 157 ||
                                state.itemId == 158) {
                            state.message = GameData2.PersonNames[state.selectedId] + "「うちはお菓子工房なので\nお菓子は買い取りませんよ」";
                            state.setMode(96);
                            state.inputState = 0;
                            break;
                        }
                    }
                    area = GameRules.pickRandomArea(state, 3);
                    // A buyer who owns the kind-3 area refuses items 169 to 173.
                    if (area != -1 && state.gameState.ownerSlots[area] == state.selectedId) {
                        if (state.itemId == 169 ||
                                state.itemId == 170 ||
                                state.itemId == 171 ||
                                state.itemId == 172 ||
                                state.itemId == 173) {
                            state.message = GameData2.PersonNames[state.selectedId] + "「うちは本屋なので\n本は買い取りませんよ」";
                            state.setMode(96);
                            state.inputState = 0;
                            break;
                        }
                    }
                    // Row 0 holds the quantity and row 1 the amount. The sale starts with the
                    // whole stock at full price, capped by the buyer's cash, and each press steps
                    // by 1.
                    state.selectedIndex = 0;
                    state.jumpCount = state.players[0].stock[state.itemId];
                    // Example: 3 in stock at price 50 starts the offer at 150. A buyer holding 100
                    // gold caps it at 100, while ids[27] holding 100 with a debt of 80 has 180
                    // cash and keeps 150.
                    state.amount = state.jumpCount * ItemData.prices[state.itemId];
                    // For ids[27], cash counts debts[1] on top of gold[0], because that sale is
                    // settled against the debt first. The offer is bounded by this sum, so the
                    // part paid from gold after the offset stays within gold[0].
                    int cash = state.players[state.selectedId].gold[0];
                    if (state.selectedId == state.gameState.ids[27])
                        cash += state.gameState.debts[1];
                    if (state.amount > cash) {
                        state.amount = cash;
                    }
                    state.stepSize = 1;

                    state.showMessage(1, "1");
                    state.setMode(56);
                } else {
                    state.waitingInput = GameRules.navigateSelection(state, 0);
                }
                state.inputState = 0;
                break;
            case 56:
                // Recomputed on every call, so the wrap bounds below follow the buyer's current
                // gold and debt.
                int cash = state.players[state.selectedId].gold[0];
                if (state.selectedId == state.gameState.ids[27])
                    cash += state.gameState.debts[1];
                if (GameRules.consumePending(state)) {
                    state.showMessage(1, null);
                    break;
                }
                if (state.inputState == 1) {
                    // On row 0, input 1 resets to one item for 0 gold. On row 1 it only moves to
                    // row 0, so a reset from the amount row takes two presses.
                    if (state.selectedIndex == 0) {

                        state.jumpCount = 1;
                        state.amount = 0;
                    } else {
                        state.selectedIndex = 0;
                    }
                } else if (state.inputState == 2) {
                    // On row 1, input 2 sets the whole stock at the buyer's gold[0]. From row 0 it
                    // only moves to row 1.
                    if (state.selectedIndex == 1) {

                        state.jumpCount = state.players[0].stock[state.itemId];
                        state.amount = state.players[state.selectedId].gold[0];
                    } else {
                        state.selectedIndex = 1;
                    }
                } else if (state.inputState == 4) {
                    // Stepping down wraps the quantity from below 1 to the whole stock and the
                    // amount from below 0 to cash; stepping up wraps the other way. The quantity
                    // stays within 1 to stock and the amount within 0 to cash.
                    switch (state.selectedIndex) {
                        case 0:
                            state.jumpCount -= state.stepSize;
                            if (state.jumpCount < 1) {
                                state.jumpCount = state.players[0].stock[state.itemId];
                            }
                            break;
                        case 1:
                            state.amount -= state.stepSize;
                            if (state.amount < 0) {
                                state.amount = cash;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (state.inputState == 3) {
                    switch (state.selectedIndex) {
                        case 0:
                            state.jumpCount += state.stepSize;
                            if (state.jumpCount > state.players[0].stock[state.itemId]) {
                                state.jumpCount = 1;
                            }
                            break;
                        case 1:
                            state.amount += state.stepSize;
                            if (state.amount > cash) {
                                state.amount = 0;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (state.inputState == 5) {
                    state.showMessage(1, null);
                    int price = ItemData.prices[state.itemId] * state.jumpCount;
                    // Example: unit price 50 and 3 items give a price of 150. A draw of 37 gives a
                    // fee of 3, so offers up to 147 are accepted.
                    int fee = state.randomInt(ItemData.prices[state.itemId]) / 10;
                    String townName = GameRules.getTownName(state, state.selectedId);
                    // The seller's line is set first and the buyer's reply is appended to it
                    // below.
                    if (state.amount == 0) {
                        if (state.selectedId == state.gameState.ids[27] ||
                                state.selectedId == state.gameState.ids[28]) {
                            state.message = state.gameState.speakerName +
                                    "「" + townName + "、これいる？\nあげるよ。家族サービスだ」\n";
                        } else {
                            switch (state.itemId) {
                                case 100:
                                    state.message = state.gameState.speakerName +
                                            "「新装開店！道具屋" + state.gameState.speakerName +
                                            "\nをよろしくお願いします」\n";
                                    break;
                                case 103:
                                    state.message = state.gameState.speakerName +
                                            "「この花束…\n受け取ってくれないかな」\n";
                                    break;
                                case 135:
                                    state.message = state.gameState.speakerName +
                                            "「この指輪…\n君にとても似合うと思うよ」\n";
                                    break;
                                case 136:
                                    state.message = state.gameState.speakerName +
                                            "「あげるよ。なんでもこの薬、\n健康にいいらしいよ」\n";
                                    break;
                                case 174:
                                    state.message = state.gameState.speakerName +
                                            "「割引券を差し上げます。\nどうかうちの店にお越し下さい」\n";
                                    break;
                                default:
                                    state.message = state.gameState.speakerName +
                                            "「これはサービス品です。\nどうぞお試し下さい」\n";
                                    break;
                            }
                        }
                    } else {
                        // Item 174 offered for any non-zero amount is refused and ends the confirm
                        // here, so only the gift path sets flags[29].
                        if (state.itemId == 174) {
                            if (GameRules.isWalkableUnit(state, state.selectedId)) {
                                state.message = townName + "「割引券が有料かよ！\n意味無いじゃん、買うわけないぜ」";
                            } else {
                                state.message = townName + "「有料の割引券？\n面白い冗談ね、でも笑えないわ」";
                            }
                            state.setMode(96);
                            state.inputState = 0;
                            break;
                        }
                        if (state.selectedId == state.gameState.ids[27]) {
                            state.message = state.gameState.speakerName +
                                    "「" + townName + "、これ買ってよ。\nへそくり、あるだろ？」\n";
                        } else if (state.selectedId == state.gameState.ids[28]) {
                            state.message = state.gameState.speakerName +
                                    "「" + townName + "、これ買えよ。\nこづかい、あるだろ？」\n";
                        } else {
                            state.message = state.gameState.speakerName + "「どうです？お得でしょう。\n今だけのご奉仕価格です」\n";
                            // The line for item 6 quotes the chosen quantity and amount.
                            if (state.itemId == 6) {
                                state.message = state.gameState.speakerName +
                                        "「" + state.jumpCount + "本で" + state.amount +
                                        "G！\n十年前のお値段です！」\n";
                            }
                        }
                    }
                    // The sale goes through only if amount <= price - fee. The fee is drawn anew
                    // on every confirm, so the same offer can pass once and fail the next time.
                    if (state.amount > price - fee) {
                        if (state.selectedId == state.gameState.ids[28]) {
                            state.message += townName + "「高いよ。\n子供からぼったくるの？」";
                        } else if (GameRules.isWalkableUnit(state, state.selectedId)) {
                            state.message += townName + "「高いな、\nもっとまけてよ」";
                        } else {
                            state.message += townName + "「高いわ。\nもっとまけてくれない？」";
                        }
                        state.setMode(96);
                    } else {
                        boolean hogegakudaga = false;

                        // An amount of 0 earns an addStat bonus chosen by buyer and item. An offer
                        // under half the price earns 1, and anything else up to the ceiling earns
                        // nothing. Example: with price 150, offers from 1 to 74 earn 1.
                        if (state.amount == 0) {
                            if (state.selectedId == state.gameState.ids[28]) {
                                state.message += townName + "「タダ？ありがとう！」\n友好度2アップ";
                                GameRules.addStat(state, state.selectedId, 2);
                            } else if (GameRules.isWalkableUnit(state, state.selectedId)) {
                                if (state.itemId == 174) {
                                    state.message += townName +
                                            "「お、じゃあ使おうかな」\n友好度5アップ";
                                    GameRules.addStat(state, state.selectedId, 5);
                                    // flags[29] is set only by giving item 174 away. Item 175 can
                                    // be offered only while it is 1, and that sale sets it back to
                                    // 0.
                                    state.players[state.selectedId].flags[29] = 1;
                                    hogegakudaga = true;
                                } else if (state.itemId == 163 &&
                                        (state.selectedId == 24 ||
                                                state.selectedId == 26)) {
                                    switch (state.selectedId) {
                                        case 24:
                                            state.message += townName +
                                                    "「これは余の好物…ぬしも\n相当のワルよのう」" +
                                                    "友好度20アップ";
                                            break;
                                        case 26:
                                            state.message += townName +
                                                    "「お！このお菓子好きなんだ。\n"
                                                    + "わかってるじゃん！」" +
                                                    "友好度20アップ";
                                            break;
                                        default:
                                            break;
                                    }
                                    GameRules.addStat(state, state.selectedId, 20);
                                } else if (state.itemId == 136) {
                                    state.message += townName + "「おお、すぐ飲んでみる…ん？\n"
                                            + "お前イケメンだな…」" +
                                            "友好度10アップ";
                                    GameRules.addStat(state, state.selectedId, 10);
                                } else {
                                    state.message += townName + "「お！タダなら\n何でも貰うよ」" +
                                            "友好度2アップ";
                                    GameRules.addStat(state, state.selectedId, 2);
                                }
                            } else if (state.itemId == 135) {
                                state.message += townName + "「これを私に？ありがとう」\n" +
                                        "友好度30アップ";
                                GameRules.addStat(state, state.selectedId, 30);
                            } else if (state.itemId == 163 && state.selectedId == 27) {
                                state.message += townName + "「あら！このお菓子、\n美味しいんですのよー」" +
                                        "友好度20アップ";
                                GameRules.addStat(state, state.selectedId, 20);
                            } else if (state.itemId == 103) {
                                state.message += townName + "「素敵なお花ね…。\nふふっ、ありがとね」" +
                                        "友好度3アップ";
                                GameRules.addStat(state, state.selectedId, 3);
                            } else if (state.itemId == 136) {
                                state.message += townName +
                                        "「本当？早速頂くわ…なんだか\nぼーっとするわ…」" +
                                        "友好度10アップ";
                                GameRules.addStat(state, state.selectedId, 10);
                            } else if (state.itemId == 174) {
                                state.message += townName +
                                        "「ありがとう、使おうかな」\n" +
                                        "友好度5アップ";
                                GameRules.addStat(state, state.selectedId, 5);
                                state.players[state.selectedId].flags[29] = 1;
                                hogegakudaga = true;
                            } else {
                                state.message += townName + "「タダ？じゃあ貰っとこ」\n友好度"
                                        + "2アップ";
                                GameRules.addStat(state, state.selectedId, 2);
                            }
                        } else if (state.amount < price / 2) {
                            if (state.selectedId == state.gameState.ids[28]) {
                                state.message += townName + "「安いね、買うよ」\n友好度1アップ";
                            } else if (GameRules.isWalkableUnit(state, state.selectedId)) {
                                state.message += townName + "「おお安い！\nこりゃ買いだな」友好度1アップ";
                            } else {
                                state.message += townName + "「安いね！\n買っちゃおっと」友好度1アップ";
                            }
                            GameRules.addStat(state, state.selectedId, 1);
                        } else {
                            if (state.selectedId == state.gameState.ids[28]) {
                                state.message += townName + "「ちょうだい。\nでも…子供にまで商売かよ…」";
                            } else if (GameRules.isWalkableUnit(state, state.selectedId)) {
                                state.message += townName + "「買います。\nちょうど欲しかったんだよ」";
                            } else {
                                state.message += townName + "「買おうっと。\nちょうど欲しかったの」";
                            }
                        }
                        // The stock leaves player 0 here, before the buyer's side is applied.
                        GameRules.addProgress(state, 1);
                        GameRules.addItem(state, 0, state.itemId, -state.jumpCount);
                        // For ids[20], ids[27] and ids[28], items 105, 106, 107 and 110 are used
                        // once per unit instead of being added to inventory. Example: 3 of item
                        // 106 add 6 to flags[12].
                        if ((state.itemId == 105 ||
                                state.itemId == 106 ||
                                state.itemId == 107 ||
                                state.itemId == 110) &&
                                (state.selectedId == state.gameState.ids[20] ||
                                        state.selectedId == state.gameState.ids[27] ||
                                        state.selectedId == state.gameState.ids[28])) {
                            for (int i = 0; i < state.jumpCount; i++) {
                                switch (state.itemId) {
                                    case 105:
                                        state.players[state.selectedId].flags[11] += 10;
                                        state.players[state.selectedId].flags[10] += 10;
                                        break;
                                    case 106:
                                        state.players[state.selectedId].flags[12] += 2;
                                        break;
                                    case 107:
                                        state.players[state.selectedId].flags[13] += 2;
                                        break;
                                    case 110:
                                        GameRules.addExperience(state, state.selectedId, 10);
                                        break;
                                }
                            }
                        } else if (state.itemId == 108 && state.players[state.selectedId].flags[32] > 0) {
                            // Item 108 only counts toward flags[32] when that value is already
                            // above 0; otherwise it falls through to the plain inventory add. Each
                            // unit adds 10, capped at 500, and once at 500 further units go to
                            // inventory. The level is flags[32] / 100, so going from 490 to 500
                            // moves it from 4 to 5 and adds the new-magic line.
                            state.setMode(96);
                            for (int i = 0; i < state.jumpCount; i++) {
                                if (state.players[state.selectedId].flags[32] >= 500) {
                                    GameRules.addItem(state, state.selectedId, state.itemId, 1);
                                } else {
                                    // The previous message is drawn and acknowledged before it is
                                    // overwritten, so every unit used shows its own line.
                                    state.drawFrame();
                                    GameUtils.waitForSignal(state);
                                    int oldlv = state.players[state.selectedId].flags[32] / 100;
                                    state.players[state.selectedId].flags[32] += 10;
                                    if (state.players[state.selectedId].flags[32] > 500) {
                                        state.players[state.selectedId].flags[32] = 500;
                                    }
                                    state.message = GameRules.getTownName(state, state.selectedId) + "の暗黒魔法経験値が、\n" + "10上がりました。";
                                    if (state.players[state.selectedId].flags[32] / 100 != oldlv) {
                                        state.message += "\n新しい魔法を覚えました！";
                                    }
                                }
                            }
                        } else if (state.itemId == 109 && state.players[state.selectedId].flags[33] > 0) {
                            // Same rules as item 108, applied to item 109 and flags[33].
                            state.setMode(96);
                            for (int i = 0; i < state.jumpCount; i++) {
                                if (state.players[state.selectedId].flags[33] >= 500) {
                                    GameRules.addItem(state, state.selectedId, state.itemId, 1);
                                } else {
                                    state.drawFrame();
                                    GameUtils.waitForSignal(state);
                                    int oldlv = state.players[state.selectedId].flags[33] / 100;
                                    state.players[state.selectedId].flags[33] += 10;
                                    if (state.players[state.selectedId].flags[33] > 500) {
                                        state.players[state.selectedId].flags[33] = 500;
                                    }
                                    state.message = GameRules.getTownName(state, state.selectedId) + "の神聖魔法経験値が、\n" + "10上がりました。";
                                    if (state.players[state.selectedId].flags[33] / 100 != oldlv) {
                                        state.message += "\n新しい魔法を覚えました！";
                                    }
                                }
                            }
                        } else {
                            GameRules.addItem(state, state.selectedId, state.itemId, state.jumpCount);
                        }
                        // When the buyer is ids[27] and debts[1] is positive, the debt is set
                        // against the price first. Only the part of the amount above the debt
                        // moves as gold, and the debt is then zeroed; otherwise the debt shrinks
                        // by the whole amount and no gold moves. Example: a debt of 80 and an
                        // amount of 150 give the player 70 gold, take 70 from the buyer and clear
                        // the debt; an amount of 50 leaves a debt of 30.
                        if (state.selectedId == state.gameState.ids[27] && state.gameState.debts[1] > 0) {
                            state.setMode(96);
                            state.drawFrame();
                            GameUtils.waitForSignal(state);
                            // The text is built before the debt is reduced, so it quotes the debt
                            // as it stood before this sale.
                            state.message = GameData2.PersonNames[state.gameState.ids[27]] + "からの借金" + state.gameState.debts[1] + "Gを\n代金に立て替えました。";
                            int tmp = state.amount;
                            if (tmp > state.gameState.debts[1]) {
                                tmp -= state.gameState.debts[1];
                                GameRules.addGold(state, tmp);
                                state.players[state.selectedId].gold[0] -= tmp;
                                state.gameState.debts[1] = 0;
                            } else {
                                state.gameState.debts[1] -= tmp;
                            }
                            state.setMode(92);
                        } else {
                            GameRules.addGold(state, state.amount);
                            state.players[state.selectedId].gold[0] -= state.amount;
                        }
                        // After the transfer, any item whose category is not 0 is equipped by the
                        // buyer.
                        if (GameRules.getItemCategory(state, state.itemId) != 0) {
                            GameRules.equipItem(state, state.selectedId, state.itemId);
                        }
                        state.setMode(96);
                        // This skips the item-175 and book steps. Those cannot apply anyway,
                        // because hogegakudaga is set only for item 174.
                        if (hogegakudaga && state.gameState.ids[31] == 7) {
                            EventScript.increaseCustomers(state);
                            break;
                        }
                        if (state.itemId == 175) {
                            state.drawFrame();
                            GameUtils.waitForSignal(state);
                            state.message = GameRules.getTownName(state, state.selectedId) +
                                    "はあなたの店のことを\n忘れます。割引券を渡すまで、\n店に来る事はありません。";
                            // After this, item 175 is refused for this buyer until item 174 sets
                            // flags[29] to 1 again.
                            state.players[state.selectedId].flags[29] = 0;
                        }
                        // Books 169 to 172 given to a regular unit: if calcFee for the buyer is
                        // already 300 or more, only the cap message is shown. Otherwise each
                        // book's line quotes a tenth of its price, so a price of 500 shows 50G.
                        if ((GameRules.isRegularUnit(state, state.selectedId)) &&
                                (state.itemId == 169 ||
                                        state.itemId == 170 ||
                                        state.itemId == 171 ||
                                        state.itemId == 172)) {
                            if (GameRules.calcFee(state, state.selectedId) >= 300) {
                                state.drawFrame();
                                GameUtils.waitForSignal(state);
                                state.message = GameRules.getTownName(state, state.selectedId) +
                                        "にこれ以上本を与えても、\n収入は伸びないようです。";
                            } else {
                                switch (state.itemId) {
                                    case 169:
                                        // The result of calcFee is dropped here. If pauseFlag is
                                        // set afterwards, no message is shown.
                                        GameRules.calcFee(state, state.selectedId);
                                        if (state.pauseFlag)
                                            break;
                                        state.drawFrame();
                                        GameUtils.waitForSignal(state);
                                        state.message = "この本は" + townName +
                                                "の仕事に\n役立ちそうです。\n街の外で仕事した時の給与が\n" +
                                                (ItemData.prices[169] / 10) + "G上がります。";
                                        break;
                                    case 170:
                                        // Books 170 and 171 show their line only when flags[32] or
                                        // flags[33] is above 0, and book 172 only for the listed
                                        // tile ids.
                                        if (state.players[state.selectedId].flags[32] > 0) {
                                            state.drawFrame();
                                            GameUtils.waitForSignal(state);
                                            state.message = "この本は" + townName +
                                                    "の魔法の仕事に\n役立ちそうです。\n街の外で仕事した時の給与が\n" +
                                                    (ItemData.prices[170] / 10) + "G上がります。";
                                        }
                                        break;
                                    case 171:
                                        if (state.players[state.selectedId].flags[33] > 0) {
                                            state.drawFrame();
                                            GameUtils.waitForSignal(state);
                                            state.message = "この本は" + townName +
                                                    "の布教の仕事に\n役立ちそうです。\n街の外で仕事した時の給与が\n" +
                                                    (ItemData.prices[171] / 10) + "G上がります。";
                                        }
                                        break;
                                    case 172:
                                        // MapTileIds is indexed by the person id.
                                        int tdptid = GameData2.MapTileIds[state.selectedId];
                                        if ((tdptid == 220) || (tdptid == 87) ||
                                                (tdptid == 224) || (tdptid == 267) ||
                                                (tdptid == 240) || (tdptid == 232) ||
                                                (tdptid == 75) || (tdptid == 280) ||
                                                (tdptid == 148)) {
                                            state.drawFrame();
                                            GameUtils.waitForSignal(state);
                                            state.message = "この本は" + townName +
                                                    "の戦いの仕事に\n役立ちそうです。\n街の外で仕事した時の給与が\n" +
                                                    (ItemData.prices[172] / 10) + "G上がります。";
                                        }
                                        break;
                                }
                            }
                        }
                    }
                } else {
                    state.waitingInput = true;
                }
                state.inputState = 0;
                break;
            case 57:
                if (GameRules.consumePending(state))
                    break;
                if (state.inputState == 5) {
                    // The character never sells item 174, nor items 135, 163, 136 or 175.
                    if (state.itemId == 174) {
                        final String townName = GameRules.getTownName(state, state.selectedId);
                        if (GameRules.isWalkableUnit(state, state.selectedId)) {
                            state.message = townName + "「この割引券は\nあんたの店で使いたいんだよ。\n今売る気はないね」";
                        } else {
                            state.message = townName + "「この割引券は\nあなたの店で使いたいの。\n売る気はないわ」";
                        }
                        state.setMode(96);
                        state.inputState = 0;
                        break;
                    }
                    if (state.itemId == 135 ||
                            state.itemId == 163 ||
                            state.itemId == 136 ||
                            state.itemId == 175) {
                        final String townName = GameRules.getTownName(state, state.selectedId);
                        if (GameRules.isWalkableUnit(state, state.selectedId)) {
                            state.message = townName + "「これは気にいっているから、\n売る気はないよ」";
                        } else {
                            state.message = townName + "「これは気にいっているのよ。\n売る気はないわ」";
                        }
                        state.setMode(96);
                        state.inputState = 0;
                    } else {

                        state.selectedIndex = 0;
                        // The quantity starts at the character's whole stock. The amount starts at
                        // the unit price, cut to 2/3 for items 156 to 158 when the character owns
                        // the kind-1 area, raised to at least 1, multiplied by the quantity and
                        // capped by the player's gold. Example: unit 30 owned gives 20, and 4
                        // items give 80.
                        state.jumpCount = state.players[state.selectedId].stock[state.itemId];
                        state.amount = ItemData.prices[state.itemId];
                        int area;
                        area = GameRules.pickRandomArea(state, 1);
                        if (area != -1 && state.gameState.ownerSlots[area] == state.selectedId) {
                            if (state.itemId == 156 ||
                                    state.itemId == 157 ||
                                    state.itemId == 158) {
                                state.amount = state.amount * 2 / 3;
                            }
                        }
                        // The floor of 1 applies per unit before multiplying. A unit price of 1
                        // cut to 0 by the 2/3 rule comes back to 1.
                        if (state.amount < 1) {
                            state.amount = 1;
                        }
                        state.amount *= state.jumpCount;
                        if (state.amount > state.players[0].gold[0]) {
                            state.amount = state.players[0].gold[0];
                        }
                        state.stepSize = 1;
                        state.showMessage(1, "1");
                        state.setMode(58);
                    }
                } else {
                    // The character's index is passed here, where mode 55 passes 0.
                    state.waitingInput = GameRules.navigateSelection(state, state.selectedId);
                }
                state.inputState = 0;
                break;
            case 58:
                if (GameRules.consumePending(state)) {
                    state.showMessage(1, null);
                    break;
                }
                if (state.inputState == 1) {
                    if (state.selectedIndex == 0) {
                        // A reset sets the amount to 1, not 0 as in mode 56. An amount of 0 is
                        // still reachable by wrapping.
                        state.jumpCount = 1;
                        state.amount = 1;
                    } else {
                        state.selectedIndex = 0;
                    }
                } else if (state.inputState == 2) {
                    if (state.selectedIndex == 1) {
                        state.jumpCount = state.players[state.selectedId].stock[state.itemId];
                        state.amount = state.players[0].gold[0];
                    } else {
                        state.selectedIndex = 1;
                    }
                } else if (state.inputState == 4) {
                    // The same wrapping as mode 56, bounded by the player's gold[0] instead of the
                    // character's cash.
                    switch (state.selectedIndex) {
                        case 0:
                            state.jumpCount -= state.stepSize;
                            if (state.jumpCount < 1) {
                                state.jumpCount = state.players[state.selectedId].stock[state.itemId];
                            }
                            break;
                        case 1:
                            state.amount -= state.stepSize;
                            if (state.amount < 0) {
                                state.amount = state.players[0].gold[0];
                            }
                            break;
                        default:
                            break;
                    }
                } else if (state.inputState == 3) {
                    switch (state.selectedIndex) {
                        case 0:
                            state.jumpCount += state.stepSize;
                            if (state.jumpCount > state.players[state.selectedId].stock[state.itemId]) {
                                state.jumpCount = 1;
                            }
                            break;
                        case 1:
                            state.amount += state.stepSize;
                            if (state.amount > state.players[0].gold[0]) {
                                state.amount = 0;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (state.inputState == 5) {
                    state.showMessage(1, null);
                    // An offer of 0 is refused for ids[20], ids[27] and person 29. Anyone else
                    // goes to mode 390 with row 1 selected.
                    if (state.amount == 0) {
                        if (state.selectedId == state.gameState.ids[20] ||
                                state.selectedId == state.gameState.ids[27] ||
                                state.selectedId == 29) {
                            state.message = "用心棒や家族からは奪えません。";
                            state.setMode(90);
                            state.inputState = 0;
                            break;
                        }
                        state.selectedIndex = 1;
                        state.setMode(390);
                        state.inputState = 0;
                    } else {
                        // The unit price is floored at 1 and the price is taken before the
                        // increment, so randomInt gets at least 2.
                        int unitPrice = ItemData.prices[state.itemId];
                        if (unitPrice < 1) {
                            unitPrice = 1;
                        }
                        int price = state.jumpCount * unitPrice;
                        unitPrice++;

                        // The fee grows with the quantity. Example: unit 50 and 3 items give a
                        // price of 150; a draw of 20 gives (21 * 3) / 10 = 6, so 156 or more is
                        // needed.
                        int fee = (state.randomInt(unitPrice) + 1) * state.jumpCount / 10;
                        String townName = GameRules.getTownName(state, state.selectedId);
                        if (state.selectedId == state.gameState.ids[27] ||
                                state.selectedId == state.gameState.ids[28]) {
                            state.message = state.gameState.speakerName + "「" + townName +
                                    "、この値段で\n売ってくれない？」\n";
                        } else {
                            state.message = state.gameState.speakerName + "「このお値段で買取りさせて\n頂けませんでしょうか？」\n";
                        }

                        int area = GameRules.pickRandomArea(state, 1);
                        // For items 156 to 158 from the owner of the kind-1 area, the price is cut
                        // to 2/3 and the fee is dropped. Example: unit 30 and 4 items give 120 cut
                        // to 80, the same as the opening offer.
                        if (area != -1 && state.gameState.ownerSlots[area] == state.selectedId) {
                            if (state.itemId == 156 ||
                                    state.itemId == 157 ||
                                    state.itemId == 158) {
                                price = price * 2 / 3;
                                fee = 0;
                            }
                        }

                        // An offer below price + fee is refused, and one above twice that sum
                        // earns 1 on addStat.
                        if (state.amount < price + fee) {
                            if (state.selectedId == state.gameState.ids[28]) {
                                state.message += townName + "「安すぎ！というか、\nこづかいくれよ…」";
                            } else if (GameRules.isWalkableUnit(state, state.selectedId)) {
                                state.message += townName + "「安すぎでしょ、\n誰がそれで売るかって」";
                            } else {
                                state.message += townName + "「安すぎ！\nそれじゃ売るわけないし」";
                            }
                            state.setMode(96);
                        } else {
                            if (state.amount > (fee + price) * 2) {
                                if (state.selectedId == state.gameState.ids[28]) {
                                    state.message += townName +
                                            "「いいよ、ありがとう。\nこれ、おこづかい？」友好度1アップ";
                                } else if (GameRules.isWalkableUnit(state, state.selectedId)) {
                                    state.message += townName +
                                            "「その値段でいいのか？\nすぐ売るよ」友好度1アップ";
                                } else {
                                    state.message += townName + "「その値段でいいの！\n売る売る」友好度1アップ";
                                }
                                GameRules.addStat(state, state.selectedId, 1);
                            } else {
                                if (state.selectedId == state.gameState.ids[28]) {
                                    state.message += townName + "「売るよ。\nお金は大切だね、パパ」";
                                } else if (GameRules.isWalkableUnit(state, state.selectedId)) {
                                    state.message += townName + "「よし売ろう！\n手間が省けたよ」";
                                } else {
                                    state.message += townName + "「売ろうかな。\nどうもありがとね。」";
                                }
                            }
                            // The items move to player 0 and leave the character's stock. The
                            // player pays the amount and the character gains it.
                            GameRules.addProgress(state, 1);
                            GameRules.addItem(state, 0, state.itemId, state.jumpCount);
                            GameRules.addItem(state, state.selectedId, state.itemId, -state.jumpCount);
                            GameRules.addGold(state, -state.amount);
                            state.players[state.selectedId].gold[0] += state.amount;
                            state.setMode(96);
                        }
                    }
                } else {
                    state.waitingInput = true;
                }
                state.inputState = 0;
                break;
            default:
                break;
        }
    }

}
