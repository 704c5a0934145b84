/*
 * Runs the player's dealings with the world and its people: the action button toward the square in
 * front, the per-person command menu and its commands, events on the square underfoot, the sell
 * and buy bargaining screens, item use, and each step of a customer's visit to the player's shop.
 * Most methods take the shared GameView and report their outcome by setting message and calling
 * setMode, leaving the caller's mode loop to draw the next screen. Scenes longer than one screen
 * call drawFrame and GameUtils.waitForSignal between lines, which blocks until each line is
 * acknowledged. Trades usually pair addGold or addItem for player 0 with the opposite change to
 * the other person's money[0] or inventory. Person ids held in selectedId, vars[20], vars[27] and
 * vars[28] index players and PersonNames throughout, and several records counters raised here feed
 * meetsRequirement and computeTotal.
 */
package jp.selrezo.dboukenlite;

/**
 * Holds no fields; every method is static and works only on the GameView passed in, whose players
 * array and gameState arrays (flags, vars, records, totals and the map grids) carry all state
 * between calls.
 */
public class ShopEvents {

    /**
     * Handles the action button. flags[23] selects the map: on map 0, certain facing tiles and
     * coordinates start fixed scenes, and on map 1 one coordinate runs the statue scene, which can
     * end in a battle. Otherwise the method finds the adjacent person and tries, in order, special
     * events, the birth scene, counter shops, a delivery, a letter, the small-monster quest and
     * the coupon offer, before falling back to the talk menu.
     */
    public static void interact(GameView game) {
        // StepDeltaX and StepDeltaY are indexed by the facing in status[2], so adding them to the
        // position in status[0] and status[1] gives the square in front. Every coordinate test in
        // the switch below compares against that square, not the player's own.
        int deltaX = GameData2.StepDeltaX[game.players[0].status[2]];
        int deltaY = GameData2.StepDeltaY[game.players[0].status[2]];
        // Values of flags[23] other than 0 and 1 skip the fixed scenes and go straight to the
        // person lookup after the switch. Cases 0 and 1 also end up there when none of their tests
        // match.
        switch (game.gameState.flags[23]) {
            case 0:
                int forwardTile = GameRules.getTile(game, game.players[0].status[0] + deltaX, game.players[0].status[1] + deltaY);
                // Tile 9 shows a single exchange and returns without looking for a person. The
                // wording depends only on whether flags[27] holds 6; index 6 is also the
                // PersonNames entry quoted in both lines.
                if (forwardTile == 9) {
                    if (game.gameState.flags[27] == 6) {
                        game.message = String.valueOf(game.gameState.playerName) + "「たーる♪…\n…ここも大切な" + GameData2.PersonNames[6] + "との思い出の\n場所だよな、うん」";
                    } else {
                        game.message = String.valueOf(game.gameState.playerName) + "「たーる♪」\n" + GameData2.PersonNames[6] + "「それ、錬金釜ですけど…」";
                    }
                    game.setMode(92);
                    return;
                }
                // Tile 52 is tested before the (16,13) coordinate, so if that square held tile 52
                // the slot branch would win.
                if (forwardTile == 52) {
                    int k = GameRules.pickRandomArea(game, 6);
                    // The k == -1 test comes first, so residents is never indexed with -1. The slot
                    // menu opens when no area is picked or the picked one already has a tenant.
                    if (k == -1 || game.gameState.residents[k] != -1) {
                        // selectedIndex 1 sets the starting cursor for mode 425. showMessage(0,
                        // ...) supplies the back label that the opened menu shows, a pattern
                        // repeated for every menu this method opens.
                        game.selectedIndex = 1;
                        game.setMode(425);
                        game.showMessage(0, "戻る");
                        return;
                    }
                    // Reached only when pickRandomArea found a kind-6 area whose residents entry
                    // is -1, so the player is told to rent it out first and the slot menu stays
                    // closed.
                    game.message = "このカジノを誰かに貸さないと、\nスロットマシンはプレイできません。";
                    game.setMode(92);
                    return;
                } else if (game.players[0].status[0] + deltaX == 16 && game.players[0].status[1] + deltaY == 13) {
                    game.selectedIndex = 1;
                    game.setMode(202);
                    game.showMessage(0, "戻る");
                    return;
                } else {
                    if (deltaX + game.players[0].status[0] == 12 && game.players[0].status[1] + deltaY == 11) {
                        // When flags[29] is in 10000..10005, a countdown of 10005 - flags[29] days
                        // is shown; for example 10002 prints 3. Outside that range this square has
                        // no scene and the person lookup runs. Values from 2 to 9999 are handled
                        // instead by the birth check further down.
                        if (10000 <= game.gameState.flags[29] && game.gameState.flags[29] <= 10005) {
                            game.message = String.valueOf(game.gameState.partnerName) + "「バブー。オカネー」\n" + game.gameState.playerName + "「俺によく似てるな…」\nあと" + (10005 - game.gameState.flags[29]) + "日で立てるように\nなりそうです。";
                            game.setMode(92);
                            return;
                        }
                    }
                }
                // Falling out of case 0 means none of its scenes applied, and the adjacent-person
                // lookup takes over.
                break;
            case 1:
                // The statue at (103,79) on map 1 reacts while flags[31] is at most 31. Above
                // that, the square falls through to the person lookup like any other.
                if (deltaX + game.players[0].status[0] == 103 && game.players[0].status[1] + deltaY == 79 && game.gameState.flags[31] <= 31) {
                    // Below 28 the statue only describes itself, and nothing advances.
                    if (game.gameState.flags[31] < 28) {
                        game.message = String.valueOf(game.gameState.playerName) + "「でっけえ！なんの像だろ…\nコウモリの羽根の生えた牛か？\n大昔からあるみたいだけど…」";
                        game.setMode(92);
                        return;
                    } else if (game.gameState.flags[31] < 30) {
                        game.message = String.valueOf(game.gameState.playerName) + "「ん…？なんか…\n石像が全体的に、赤く光っているな…\n不思議な感じだ」";
                        // advanceEvent is called only at exactly 28. At 29 the same glowing line
                        // shows without it.
                        if (game.gameState.flags[31] == 28) {
                            EventScript.advanceEvent(game);
                        }
                        game.setMode(92);
                        return;
                    } else if (game.gameState.flags[31] == 30) {
                        game.message = "「プオオーン！全く良く寝たわ…さて。\nルクスはどこだ？隠すと為にならんぞ。\nまあよいわ。体ならしに、貴様らから\n血祭りにあげてやるわ！」";
                        EventScript.advanceEvent(game);
                    } else {
                        game.message = "「プオオーン！性懲りも無く\nまた来たか…何度やっても、\n同じ事よ！」";
                    }
                    // Mode 92 with drawFrame and waitForSignal puts the line on screen and waits
                    // for it to be acknowledged, so the battle is set up only after the player has
                    // seen it.
                    game.setMode(92);
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.cycleCount = 0;
                    // itemTarget 26 and eventA 0 pick the EnemyMaxHp entry that seeds eventB, and
                    // all three, together with cycleCount reset to 0, are set before startBattle
                    // is called.
                    game.itemTarget = 26;
                    game.eventA = 0;
                    game.eventB = GameData2.EnemyMaxHp[game.itemTarget][game.eventA];
                    Battle.startBattle(game);
                    // After startBattle, mode 65 is set and inputState and cancelPending are
                    // cleared, so the battle mode begins with no input carried over from the
                    // dialogue.
                    game.setMode(65);
                    game.inputState = 0;
                    game.cancelPending = false;
                    return;
                }
                break;
        }
        // findAdjacentTarget returns a person id or -1. The id is kept in selectedId and indexes
        // players, PersonNames and PersonPictures for the rest of the method.
        game.selectedId = GameRules.findAdjacentTarget(game, 0);
        // With nobody found, mode 15 opens with the cursor on row 0.
        if (game.selectedId == -1) {
            game.selectedIndex = 0;
            game.setMode(15);
            game.showMessage(0, "戻る");
            return;
        }
        // The portrait is loaded into image slot 0 before any branch, so every dialogue below,
        // including the special events, can draw it.
        GameUtils.reloadImage(game, GameRules.mapSprite(game, GameData2.PersonPictures[game.selectedId], game.selectedId), 0);
        // When runSpecialEvent returns true, everything below is skipped for this press.
        if (!EventScript.runSpecialEvent(game)) {
            // The person named in flags[27], while flags[29] is between 2 and 9999, gets the birth
            // scene before any shop or quest check. flags[41] decides what follows: -1 goes to
            // mode 358 with the cursor on 0, and anything else shows a line and mode 126. Both set
            // delayMs to 1000.
            if (game.selectedId == game.gameState.flags[27] && 2 <= game.gameState.flags[29] && game.gameState.flags[29] < 10000) {
                if (game.gameState.flags[41] == -1) {
                    game.delayMs = 1000;
                    game.selectedIndex = 0;
                    game.setMode(358);
                } else {
                    game.delayMs = 1000;
                    game.message = String.valueOf(GameData2.PersonNames[game.gameState.flags[27]]) + "「" + game.gameState.playerName + "！産まれそう！\nもう産まれそうなの！」\n" + game.gameState.playerName + "「！？何がだよ！おい！」";
                    game.setMode(126);
                }
                return;
            }
            // Only the units digit moves on (52 becomes 53); the tens part names the letter's person.
            if (game.players[game.selectedId].status[35] % 10 == 2) {
                game.players[game.selectedId].status[35]++;
            }
            // acrossCounter selects the counter handling for persons 1, 31, 34, 40, 41 and 42 and
            // for building owners. Without it, all of them get the ordinary checks further down.
            if (game.acrossCounter) {
                switch (game.selectedId) {
                    case 1:
                        game.message = String.valueOf(game.gameState.playerName) + "「あんたの店って、ぜんぜん\n客が来ないよなあ。大丈夫？」\n" + GameData2.PersonNames[1] + "「…ケンカを売りたいなら、\n店の中に来るがよい」";
                        game.setMode(92);
                        return;
                    case 31:
                        // A getSeason result of 0 or below shows the greeting first. The shop menu
                        // in mode 420 opens in every case. Person 34 below uses a looser test, a
                        // season below 2, before mode 421.
                        if (GameRules.getSeason(game) <= 0) {
                            game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「大都会トキオスへようこそ！\n当店でお土産を買いませんか？\n銘菓・勇者饅頭を御贈答にぜひどうぞ」\n" + game.gameState.playerName + "「勇者が商売…都会は厳しいね」";
                            game.setMode(96);
                            // drawFrame and waitForSignal keep the greeting on screen until it is
                            // acknowledged, and only then is the mode switched to the menu.
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                        }
                        game.setMode(420);
                        game.selectedIndex = 0;
                        game.showMessage(0, "戻る");
                        return;
                    case 34:
                        if (GameRules.getSeason(game) < 2) {
                            game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「魔法使いの村ニシディアに\nようこそ！お土産を買っていくかい？」\n" + game.gameState.playerName + "「ここは観光地なのか…？」";
                            game.setMode(96);
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                        }
                        game.setMode(421);
                        game.selectedIndex = 0;
                        game.showMessage(0, "戻る");
                        return;
                    case 40:
                        // Person 40 shows two lines, each waited on, when the season is 0 or
                        // below. Mode 136 then opens with selectedIndex and pageIndex both reset
                        // to 0.
                        if (GameRules.getSeason(game) <= 0) {
                            game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「伝説の道具屋様、この街に\nよくきてくれました。私はトロフィーを\n売っているんですよ」\n" + game.gameState.playerName + "「トロフィー？変わった店だね」";
                            game.setMode(96);
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「もちろんあなた様から\nお金は取りません。多くの人々を\n救った証を教えてもらえば、\nただで差し上げますよ」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                        }
                        game.selectedIndex = 0;
                        game.pageIndex = 0;
                        game.setMode(136);
                        game.showMessage(0, "戻る");
                        return;
                    case 41:
                        // When flags[66] is not -1, the direction from describeDirection is
                        // repeated and mode 410 is not opened. Only -1 reaches that menu.
                        if (game.gameState.flags[66] != -1) {
                            game.message = String.valueOf(GameData2.PersonNames[41]) + "「宝の場所は、\n" + GameRules.describeDirection(game) + "だ。\n忘れんなよ」";
                            game.setMode(92);
                            return;
                        }
                        game.selectedIndex = 0;
                        game.setMode(410);
                        game.showMessage(0, "戻る");
                        return;
                    case 42:
                        game.setMode(422);
                        game.selectedIndex = 0;
                        game.showMessage(0, "戻る");
                        return;
                    default:
                        if (game.players[game.selectedId].status[22] >= 3) {
                            // status[22] values from 3 up map onto areaTypes from index 0. For
                            // example, 5 reads areaTypes[2]. Below 3 the person is not treated
                            // as a building owner.
                            int jj = game.gameState.areaTypes[game.players[game.selectedId].status[22] - 3];
                            // For area type 2, flags[84] holds the item id being made and
                            // flags[85] the time left on it. An order is in progress while
                            // flags[85] is above 0.
                            if (jj == 2) {
                                if (game.gameState.flags[85] > 0) {
                                    // jikan is flags[85] / 60 with integer division. 150 shows 2,
                                    // and any value from 1 to 59 gives 0 and the nearly-finished
                                    // line.
                                    int jikan = game.gameState.flags[85] / 60;
                                    if (jikan == 0) {
                                        game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「" + ItemData.itemNames[game.gameState.flags[84]] + "の製作は\nもう少しで終わりますよ」";
                                    } else {
                                        game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「" + ItemData.itemNames[game.gameState.flags[84]] + "の製作は、\nあと" + jikan + "時間かかります。\nもうしばらくお待ち下さい」";
                                    }
                                    game.setMode(96);
                                    return;
                                } else if (game.gameState.flags[84] != -1) {
                                    game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「おまたせしました、\n" + ItemData.itemNames[game.gameState.flags[84]] + "が完成しましたよ！\nさあどうぞ」\n" + ItemData.itemNames[game.gameState.flags[84]] + "を１つ受け取った。";
                                    GameRules.addItem(game, 0, game.gameState.flags[84], 1);
                                    game.gameState.flags[84] = -1;
                                    game.gameState.flags[85] = -1;
                                    game.setMode(96);
                                    return;
                                } else {
                                    // With no order pending, the greeting is waited on and mode
                                    // 423 opens with the cursor on 0.
                                    game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「いらっしゃい！\n材料と代金を頂ければ、\nお望みの家具をお作りしますよ！」";
                                    game.setMode(96);
                                    game.drawFrame();
                                    GameUtils.waitForSignal(game);
                                    game.setMode(423);
                                    game.selectedIndex = 0;
                                    game.showMessage(0, "戻る");
                                    return;
                                }
                            } else if (jj == 3) {
                                game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「いらっしゃいませ。\n当店の本は仕事に役立ちます。\n魔導書は魔法使い、聖書は神父、\n武道書は戦いを仕事とする人、\nビジネス書はそれ以外の方々の、\n収入アップにつながりますよ！」";
                                game.setMode(101);
                                game.drawFrame();
                                GameUtils.waitForSignal(game);
                                game.setMode(424);
                                game.selectedIndex = 0;
                                game.showMessage(0, "戻る");
                                return;
                            }
                        }
                        // Persons with status[22] below 3, or whose area type is not 2 or 3,
                        // continue with the quest and letter checks below.
                        break;
                }
            }
            // Person 33, while flags[72] is 0, starts a battle instead of talking. itemTarget is
            // set to -1 before startBattle, where the statue fight names entry 26.
            if (game.selectedId == 33 && game.gameState.flags[72] == 0) {
                game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「ふふふ…。私をここから出し\nてくれるのですか。ありがたいですね。\nお礼に、私の魔法をお見せしましょう」\n" + game.gameState.playerName + "「うわっ！何をする！」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000L);
                GameUtils.waitForSignal(game);
                game.itemTarget = -1;
                Battle.startBattle(game);
                game.setMode(65);
            } else if (game.gameState.flags[75] == game.selectedId && game.players[0].itemCounts[game.gameState.flags[76]] > 0) {
                // Delivery request fulfilled
                game.message = String.valueOf(game.gameState.playerName) + "「頼まれていた\n" + ItemData.itemNames[game.gameState.flags[76]] + "です。間違いないですね？」\n" + GameData2.PersonNames[game.selectedId] + "「どうもわざわざすみません」\n配達料" + game.gameState.flags[77] + "Gを手に入れました。";
                // Exactly one unit moves from player 0 to the recipient, and the fee in flags[77]
                // is paid before it is raised.
                GameRules.addItem(game, 0, game.gameState.flags[76], -1);
                GameRules.addItem(game, game.selectedId, game.gameState.flags[76], 1);
                GameRules.addGold(game, game.gameState.flags[77]);
                GameRules.addProgress(game, 2);
                // Both request flags go back to -1, so the delivery cannot complete twice. The
                // next fee grows by 5 up to 200: 190 becomes 195, while 198 would reach 203 and is
                // cut to 200.
                game.gameState.flags[75] = -1;
                game.gameState.flags[76] = -1;
                game.gameState.flags[77] += 5;
                if (game.gameState.flags[77] > 200) {
                    game.gameState.flags[77] = 200;
                }
                // records[9] counts completed deliveries; records[10] below counts letters used.
                game.gameState.records[9] = game.gameState.records[9] + 1;
                game.delayMs = 1000;
                game.setMode(96);
            } else if (game.gameState.flags[91] == game.selectedId) {
                // Letter handed to its addressee
                switch (game.gameState.flags[90]) {
                    case 2:
                    case 3:
                    case 5:
                    case 19:
                        game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「この手紙は…\nわざわざすみません、お礼をしますね」\n50Gをもらった。\n友好度1アップ";
                        break;
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                        game.message = String.valueOf(game.gameState.playerName) + "「陛下、この手紙を…」\n" + GameData2.PersonNames[game.selectedId] + "「王子の事だろう？\n奴も時間がたてば成長するじゃろ」" + "\n50Gをもらった。友好度1アップ";
                        break;
                    case 21:
                    case 24:
                        game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「…そなた、この手紙の\n中身は見てないだろうな？\nいや、返事は良い。これは礼だ」\n50Gをもらった。友好度1アップ";
                        break;
                    case 22:
                        game.message = String.valueOf(game.gameState.playerName) + "「陛下、この手紙を…」\n" + GameData2.PersonNames[game.selectedId] + "は手紙を破り捨てた。\n" + game.gameState.playerName + "「あ……いえ、お見事です陛下」\n" + GameData2.PersonNames[game.selectedId] + "「これも王の務めじゃ…ふっ」";
                        break;
                    case 42:
                        game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「この手紙は…\nわざわざすみません、お礼をしますね」\n100Gをもらった。\n友好度1ダウン";
                        // Case 42 adds its own 50 gold and -2 friendliness on top of the shared 50
                        // and +1 below. The total is 100 gold and a net -1, the amounts its
                        // message states.
                        GameRules.addGold(game, 50);
                        GameRules.addStat(game, game.selectedId, -2);
                        break;
                    default:
                        break;
                }
                // Every delivered letter pays 50, adds 1 friendliness and 2 progress, clears both
                // letter flags and removes one item 187 from player 0.
                GameRules.addGold(game, 50);
                GameRules.addStat(game, game.selectedId, 1);
                GameRules.addProgress(game, 2);
                game.gameState.flags[91] = -1;
                game.gameState.flags[90] = -1;
                game.gameState.records[10] = game.gameState.records[10] + 1;
                GameRules.addItem(game, 0, 187, -1);
                game.delayMs = 1000;
                game.setMode(96);
            } else {
                // Letter shown to someone other than its addressee
                if (game.gameState.flags[90] != -1) {
                    // tegamiFlag records whether the current person is the one who reacts to this
                    // letter. Only then is the letter used up. Anyone else leaves it in the
                    // inventory and goes on to the normal menu.
                    boolean tegamiFlag = false;
                    switch (game.gameState.flags[90]) {
                        case 2:
                        case 3:
                        case 5:
                        case 19:
                            // For senders 2, 3, 5 and 19, the person who reacts comes from the
                            // tens digit of the sender's status[35]: 52 means person 5. useItem's
                            // letter text names the same person.
                            if (game.players[game.gameState.flags[90]].status[35] / 10 == game.selectedId) {
                                game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「なにこの手紙！あの人、\n絶対許さないわ！」\n" + GameData2.PersonNames[game.selectedId] + "との友好が5上がった。\n" + GameData2.PersonNames[game.gameState.flags[90]] + "との友好が3下がった。\n";
                                GameRules.addStat(game, game.selectedId, 5);
                                GameRules.addStat(game, game.gameState.flags[90], -3);
                                tegamiFlag = true;
                                break;
                            }
                            break;
                        case 13:
                        case 15:
                        case 16:
                        case 17:
                            // Senders 13, 15, 16 and 17 all react with person 26. Sender 21 reacts
                            // with person 24, 22 with 21, 24 with 27, and 42 with itself.
                            if (game.selectedId == 26) {
                                game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「なんだこの手紙…俺の悪口だ！\nくそっ陛下に言いつけてやる！」\n" + GameData2.PersonNames[game.selectedId] + "との友好が3上がった。\n" + GameData2.PersonNames[game.gameState.flags[90]] + "との友好が3下がった。\n";
                                GameRules.addStat(game, game.selectedId, 3);
                                GameRules.addStat(game, game.gameState.flags[90], -3);
                                tegamiFlag = true;
                                break;
                            }
                            break;
                        case 21:
                            if (game.selectedId == 24) {
                                game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「手紙？ふっ。余が驚くと\n思ったか？このような事は、\nお見通しよ。いずれ手は打つ」\n友好度1アップ";
                                GameRules.addStat(game, game.selectedId, 1);
                                tegamiFlag = true;
                                break;
                            }
                            break;
                        case 22:
                            if (game.selectedId == 21) {
                                game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「この手紙は…おのれ…\nしかし、今は我慢か…無念」\n" + GameData2.PersonNames[game.selectedId] + "との友好が3上がった。\n" + GameData2.PersonNames[game.gameState.flags[90]] + "との友好が3下がった。\n";
                                GameRules.addStat(game, game.selectedId, 3);
                                GameRules.addStat(game, game.gameState.flags[90], -3);
                                tegamiFlag = true;
                                break;
                            }
                            break;
                        case 24:
                            if (game.selectedId == 27) {
                                game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「この手紙は…仕方ありません。\nこの王国のためになるなら、私は\nどんなことでも致しますわ」\n" + game.gameState.playerName + "「姫様…」友好1アップ";
                                GameRules.addStat(game, game.selectedId, 1);
                                tegamiFlag = true;
                                break;
                            }
                            break;
                        case 42:
                            if (game.selectedId == 42) {
                                game.message = String.valueOf(game.gameState.playerName) + "「てめえ！どういうことだ！」\n" + GameData2.PersonNames[game.selectedId] + "「手紙を読んだのですか？\nあなたは商人失格ですね」\n" + game.gameState.playerName + "「お前に言われとうない！」";
                                // Sender 42 shown to itself sets tegamiFlag but changes no
                                // friendliness. The letter is used up with only the progress and
                                // the count below.
                                tegamiFlag = true;
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    if (tegamiFlag) {
                        // A redirected letter earns 2 progress and counts in records[10] like a
                        // delivery, but pays no gold.
                        GameRules.addProgress(game, 2);
                        game.gameState.flags[91] = -1;
                        game.gameState.flags[90] = -1;
                        game.gameState.records[10] = game.gameState.records[10] + 1;
                        GameRules.addItem(game, 0, 187, -1);
                        game.delayMs = 1000;
                        game.setMode(96);
                        return;
                    }
                }
                // Person 53 runs a two-step quest tracked in flags[80]. 0 gives the request, 1
                // checks the goods, and 2 or more skips to the menu below.
                if (game.selectedId == 53 && game.gameState.flags[80] < 2) {
                    switch (game.gameState.flags[80]) {
                        case 0:
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「いじめないで！\n僕、悪い冷ライムじゃないよ」\n" + game.gameState.playerName + "「いや別に…いじめる以前に\nさわりたくないんだけど」";
                            // The first line is shown under mode 96. Later lines replace message
                            // after each waitForSignal, and the last one is left for the caller to
                            // draw.
                            game.setMode(96);
                            game.drawFrame();
                            GameUtils.sleepAdjusted(game, 1000L);
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「僕、今はモンスターだけど\nいつか人間になりたいんだ！」\n" + game.gameState.playerName + "「うん、無理じゃないかな」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「どうすればなれるのか、\n物知りのおじさんにきいたら、\nティッシュを100個集めればいいって\n教えてくれたんだ！」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「だからティッシュを\n100個集めて僕にちょうだい！\nよろしくね！」\n" + game.gameState.playerName + "「何で俺がそんなことを…」";
                            // Setting flags[80] to 1 makes the next visit check for the goods
                            // instead of repeating the request.
                            game.gameState.flags[80] = 1;
                            return;
                        case 1:
                            // With fewer than 100 of item 100, flags[80] stays at 1 and the person
                            // only complains.
                            if (game.players[0].itemCounts[100] < 100) {
                                game.message = String.valueOf(GameData2.PersonNames[53]) + "「ティッシュ100個、\nマダー？とっとと集めろよボケェ」\n" + game.gameState.playerName + "「かわいい系モンスターの\nふりして、実は態度悪いなお前」";
                                game.setMode(96);
                                return;
                            }
                            game.message = String.valueOf(game.gameState.playerName) + "「ほら、持ってきてやったぞ！」\n" + GameData2.PersonNames[53] + "「ありがとう！遅すぎて\nやる気ねーのかと思ってたけど、\nちゃんと集めてくれてたんだね！」";
                            game.setMode(96);
                            game.drawFrame();
                            GameUtils.sleepAdjusted(game, 1000L);
                            GameUtils.waitForSignal(game);
                            // Exactly 100 units leave player 0 and go to person 53, so any surplus
                            // stays with the player; holding 130 leaves 30.
                            GameRules.addItem(game, 0, 100, -100);
                            GameRules.addItem(game, 53, 100, 100);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "にティッシュを\n100個を渡しました。\n" + GameData2.PersonNames[53] + "「…何も変わらないね。\nねえ、このティッシュって本物？」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(game.gameState.playerName) + "「ティッシュに本物も偽物も\nねえよ。それで人間になれるって、\n誰に聞いたんだ？」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「黄色い服の商人の\nおじさんがそう言ったんだよ」\n" + game.gameState.playerName + "「あーあいつか…」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(game.gameState.playerName) + "「お前は冗談を真に受けて\nだまされたんだよ。\n人間になるのはあきらめな」\n" + GameData2.PersonNames[53] + "「そんなぁ…」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「でも、今回のことで\n人間が嫌になったよ。やっぱり\nモンスターのままが一番だよね」\n" + game.gameState.playerName + "「俺はモンスターが嫌になった」";
                            // flags[80] at 2 ends the quest, and later visits fall through to the
                            // menu below.
                            game.gameState.flags[80] = 2;
                            return;
                        default:
                            break;
                    }
                }
                // Mode 396 opens with row 1 selected when player 0 holds item 174, flags[31] is at
                // least 7, the person's status[29] is 0, and isRegularUnit accepts them, person 24
                // excepted. Giving item 174 away in handleShopDialog sets status[29] to 1, so a
                // person who already received one is not offered it again.
                if (game.players[0].itemCounts[174] > 0 && game.gameState.flags[31] >= 7 && game.players[game.selectedId].status[29] == 0 && GameRules.isRegularUnit(game, game.selectedId) && game.selectedId != 24) {
                    game.selectedIndex = 1;
                    game.setMode(396);
                } else {
                    // Otherwise the ordinary talk menu, mode 14, opens with the cursor on row 0.
                    game.selectedIndex = 0;
                    game.setMode(14);
                    game.showMessage(0, "戻る");
                }
            }
        }
    }

    // Moves the menu cursor for the selected person and runs the chosen entry on confirm.
    public static void processInput(GameView v) {
        // When consumePending returns true, this step ends at once, and inputState is left as it
        // was.
        if (GameRules.consumePending(v)) return;

        // optionCount is the highest row index, not the number of rows. 2 gives rows 0 to 2, and 3
        // gives rows 0 to 3 for persons 6, 7, 8, 19 and whoever vars[27] names.
        int optionCount = 2;
        if (v.selectedId == 6 || v.selectedId == 7 || v.selectedId == 8 || v.selectedId == v.gameState.vars[27] || v.selectedId == 19) {
            optionCount = 3;
        }

        // Input 1 moves up and wraps from row 0 to optionCount. Input 2 moves down and wraps past
        // optionCount to 0. With optionCount 2, pressing 1 on row 0 lands on row 2.
        if (v.inputState == 1) {
            v.selectedIndex--;
            if (v.selectedIndex < 0) {
                v.selectedIndex = optionCount;
            }
        } else if (v.inputState == 2) {
            v.selectedIndex++;
            if (v.selectedIndex > optionCount) {
                v.selectedIndex = 0;
            }
        } else if (v.inputState == 5) {
            // This test must match the one that set optionCount, so that the four-row confirm
            // switch is used exactly when the cursor can reach row 3.
            if (v.selectedId == 6 || v.selectedId == 7 || v.selectedId == 8 || v.selectedId == v.gameState.vars[27] || v.selectedId == 19) {
                // four entries (index 0..3)
                switch (v.selectedIndex) {
                case 0:
                    NpcDialogue.onTalk(v);
                    break;
                case 1:
                    NpcDialogue.showNpcLine(v);
                    v.setMode(355);
                    break;
                case 2:
                    v.selectedIndex = 0;
                    v.setMode(17);
                    break;
                case 3:
                    v.gameState.vars[1] = 1;
                    v.setMode(12);
                    break;
                }
            } else {
                // three entries (index 0..2)
                switch (v.selectedIndex) {
                case 0:
                    // Person 4, while vars[31] is 2, gets a hint pointing to the request command
                    // instead of talk.
                    if (v.selectedId == 4 && v.gameState.vars[31] == 2) {
                        v.message = GameData2.PersonNames[v.selectedId] + "「『会話』ではなく、\n『依頼』をして、その後何かを\n選択してね」";
                        v.setMode(96);
                        break;
                    }
                    // Person 52 shows an opening exchange only while vars[83] is -1, then sets it
                    // to 0. Later visits go straight to mode 140 with row 1 selected.
                    if (v.selectedId == 52) {
                        if (v.gameState.vars[83] == -1) {
                            v.message = GameData2.PersonNames[v.selectedId] + "「あら…あなた、ひょっとして\nぱふぱふをお望みなのかしら？」\n" + v.gameState.playerName + "「ぱふぱふ？何だそりゃ。\nまさか…エッチなサービスか！？」";
                            v.setMode(96);
                            v.drawFrame();
                            GameUtils.sleepAdjusted(v, 1000L);
                            GameUtils.waitForSignal(v);
                            v.message = GameData2.PersonNames[v.selectedId] + "「ふふふ…そうよ。\n私は男を悦ばせるプロなの。\n興味あるんじゃないかしら？」\n" + v.gameState.playerName + "「そっそりゃあ、まぁな」";
                            v.drawFrame();
                            GameUtils.waitForSignal(v);
                            v.gameState.vars[83] = 0;
                        }
                        v.selectedIndex = 1;
                        v.setMode(140);
                        break;
                    }
                    NpcDialogue.onTalk(v);
                    break;
                case 1:
                    // Row 1 is the line-and-mode-355 entry only for person 1. For everyone else it
                    // opens mode 17 with the cursor reset.
                    if (v.selectedId == 1) {
                        NpcDialogue.showNpcLine(v);
                        v.setMode(355);
                    } else {
                        v.selectedIndex = 0;
                        v.setMode(17);
                    }
                    break;
                case 2:
                    // Row 2 here matches row 3 of the four-row menu: vars[1] becomes 1 before mode
                    // 12.
                    v.gameState.vars[1] = 1;
                    v.setMode(12);
                    break;
                }
            }
        } else {
            // Any input other than 1, 2 or 5 only sets waitingInput.
            v.waitingInput = true;
        }

        // inputState is cleared on every path past consumePending, so each press is acted on once.
        v.inputState = 0;
    }

    /** Handles the command chosen for the selected person. */
    public static void dispatchState(GameView gameView) {
        // selectedIndex picks the command and selectedId the person. selectedId indexes players,
        // PersonNames, PersonPictures and EventParamTable, so it must be in range for all of them.
        // Values of selectedIndex outside 0 to 6 leave the mode unchanged.
        switch (gameView.selectedIndex) {
            case 0: // Sell personal items
                // countItems with owner 0 counts what player 0 could sell. With nothing to sell,
                // mode 90 shows the notice and the selling screen is not opened.
                if (GameRules.countItems(gameView, 0, false) == 0) {
                    gameView.message = "売るアイテムがありません。";
                    gameView.setMode(90);
                    break;
                }
                // initPagedSelection with owner 0 prepares paging over player 0's items before
                // mode 55. The buy path passes selectedId instead, so the list shows the person's
                // stock.
                GameRules.initPagedSelection(gameView, 0);
                gameView.setMode(55);
                break;
            case 1: // Buy shop items
                // Buying needs both stock on the person's side and gold on player 0's side. If
                // either check fails, mode 90 shows a notice.
                if (GameRules.countItems(gameView, gameView.selectedId, false) == 0) {
                    gameView.message = "買えるアイテムがありません。";
                    gameView.setMode(90);
                    break;
                } // Buying requires at least one gold coin on the buyer.
                if (gameView.players[0].money[0] == 0) {
                    gameView.message = "買うお金を持っていません。";
                    gameView.setMode(90);
                    break;
                }
                GameRules.initPagedSelection(gameView, gameView.selectedId);
                gameView.setMode(57);
                break;
            case 2: // Hire as bodyguard
                // vars[27] and vars[28] hold the person ids the message calls family. Either
                // match blocks hiring before any other check.
                if (gameView.gameState.vars[27] == gameView.selectedId
                    || gameView.gameState.vars[28] == gameView.selectedId) {
                    gameView.message = "家族は用心棒に出来ません。";
                    gameView.setMode(90);
                    break;
                } // Already the bodyguard
                // Selecting the current bodyguard in vars[20] again goes to mode 86 with no
                // message set.
                if (gameView.gameState.vars[20] == gameView.selectedId) {
                    gameView.setMode(86);
                    break;
                } // Fixed refusals from specific persons
                // Persons 4, 6, 7, 8, 19, 24, 25, 26, 31, 40, 41 and 42 each refuse with a fixed
                // line under mode 96, and nothing changes. Only the default branch can lead to a
                // hire.
                switch (gameView.selectedId) {
                    case 4:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「用心棒？あたしも、\n女だてらに腕っ節には自身あるけど、\nうちの人の面倒みなきゃならないのよ」").toString();
                        gameView.setMode(96);
                        break;
                    case 6:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「えぇ用心棒！？\n私、すっごく弱いんですけど…\nちゃんと状態で見てくださいね」").toString();
                        gameView.setMode(96);
                        break;
                    case 7:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「用心棒だと！？\n俺は鍛冶で忙しいんだ、\n他をあたってくんな！」").toString();
                        gameView.setMode(96);
                        break;
                    case 8:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「それはできぬ相談だな。\n俺はお前をライバルだと\n思ってるのよ…。\nいつか決着つけてやるぜ！」").toString();
                        gameView.setMode(96);
                        break;
                    case 19:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「私が用心棒？むしろ君を\n用心棒に雇いたいくらいだよ。\nはっはっは…」").toString();
                        gameView.setMode(96);
                        break;
                    case 24:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「余が用心棒？\nやるわけがなかろう…しかし、\n貴様…余の実力を見抜いたか？\nなかなかやりおる…」").toString();
                        gameView.setMode(96);
                        break;
                    case 25:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「面白い冗談だな。\n私が作った機械なら、\nいい用心棒になるだろうよ」").toString();
                        gameView.setMode(96);
                        break;
                    case 26:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「僕が用心棒？君、\n面白い冗談言うね。それとも、\n頭がおかしくなったのかな？」").toString();
                        gameView.setMode(96);
                        break;
                    case 31:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「私は毎日この店で働いて\n息子を養わなきゃならんのです。\n私より息子を連れてって下さい」")
                                .toString();
                        gameView.setMode(96);
                        break;
                    case 40:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「用心棒！？\n私は戦いはからっきしですよー。\n出来るわけないです」")
                                .toString();
                        gameView.setMode(96);
                        break;
                    case 41:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「用心棒だぁ？\nそんな危険なだけで割に合わない\n商売なんか誰がするかよ」").toString();
                        gameView.setMode(96);
                        break;
                    case 42:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「用心棒？\n正義の商人としては、\n興味はありますが、忙しくて\n無理です。すみませんね」").toString();
                        gameView.setMode(96);
                        break;
                    default:
                        // Every person whose PersonPictures entry is 79 gets the same refusal, checked
                        // before the busy threshold.
                        if (GameData2.PersonPictures[gameView.selectedId] == 79) {
                            gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                    .append("「用心棒だぁ？\nオラは野良仕事で忙しいんだべ、\n商人の遊びに付き合ってるひまは\nねえべよ！」").toString();
                            gameView.setMode(96);
                            break;
                        } else if (gameView.gameState.vars[31] <= GameData2.EventParamTable[gameView.selectedId]) {
                            // isMale only chooses between two wordings; both refuse.
                            if (GameRules.isMale(gameView, gameView.selectedId)) {
                                gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                        .append("「用心棒か…やりたいけど、\n今はちょっと忙しくて無理だ。\nいずれまた声をかけてくれよ」")
                                        .toString();
                            } else {
                                gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                        .append("「用心棒？面白そう。\nでも、今はちょっと忙しくて無理。\nいずれまた声をかけてね」").toString();
                            }
                            gameView.setMode(96);
                            break;
                        } else if (gameView.players[gameView.selectedId].status[3] != 39
                                && gameView.players[gameView.selectedId].status[3] != 40
                                && gameView.players[gameView.selectedId].status[3] != 41
                                && gameView.players[gameView.selectedId].status[3] != 42
                                && gameView.players[gameView.selectedId].status[3] != 43) {
                            gameView.cursorRow = GameRules.calcPrice(gameView);
                            // Mode 84 opens with row 1 preselected.
                            gameView.selectedIndex = 1;
                            gameView.setMode(84);
                            break;
                        } else {
                            gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                    .append("「今ちょっと食事中なので\nあとにしてくれませんか」").toString();
                            gameView.setMode(96);
                            break;
                        }
                }
                break;
            case 3: // Offer a room, or evict a tenant
                if (gameView.gameState.vars[27] == gameView.selectedId
                    || gameView.gameState.vars[28] == gameView.selectedId) {
                    gameView.message = "家族に部屋は貸せません。";
                    gameView.setMode(90);
                    break;
                } // A tenant is told to leave the room.
                // Eviction is checked before the fixed refusals and the tile, town and threshold
                // checks, so any non-family person with status[22] of 3 or more is evicted here.
                if (gameView.players[gameView.selectedId].status[22] >= 3) {
                    GameRules.dismissUnit(gameView, gameView.selectedId);
                    // The arrears in status[24] are cleared without being paid into gold, and
                    // dismissUnit has already run by this point.
                    if (gameView.players[gameView.selectedId].status[24] > 0) {
                        gameView.message = new StringBuilder(String.valueOf(gameView.gameState.playerName))
                                .append("「家賃払わないなら\nとっとと出て行けやコラ！」\n").append(GameData2.PersonNames[gameView.selectedId])
                                .append("「ひょえーごめんなさい！\nすぐ出て行きますぅ」").toString();
                        gameView.players[gameView.selectedId].status[24] = 0;
                    } else if (GameRules.isMale(gameView, gameView.selectedId)) {
                        gameView.message = new StringBuilder(String.valueOf(gameView.gameState.playerName))
                                .append("「今すぐ部屋から\n出て行って下さい」\n")
                                .append(GameData2.PersonNames[gameView.selectedId]).append("「なんだよ急に！くそっ」").toString();
                    } else {
                        gameView.message = new StringBuilder(String.valueOf(gameView.gameState.playerName))
                                .append("「今すぐ部屋から\n出て行って下さい」\n")
                                .append(GameData2.PersonNames[gameView.selectedId]).append("「そんな…ひどい」").toString();
                    }
                    // This addProgress call passes no amount, where the other commands pass 1 or
                    // 2. Mode 87 follows the eviction.
                    GameRules.addProgress(gameView);
                    gameView.setMode(87);
                    break;
                } // Fixed refusals from specific persons
                switch (gameView.selectedId) {
                    case 4:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「引越し？私は、\n野良仕事があるから無理よ」")
                                .toString();
                        gameView.setMode(96);
                        break;
                    // Persons 6, 7 and 8 get a system notice under mode 90 rather than a spoken
                    // line.
                    case 6:
                    case 7:
                    case 8:
                        gameView.message = "その人に部屋は貸せません。";
                        gameView.setMode(90);
                        break;
                    case 19:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「引越し？私の邸宅よりも\n立派な家だったら考えるけどね。\nはっはっは…」")
                                .toString();
                        gameView.setMode(96);
                        break;
                    case 24:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「部屋を貸す？\nそんな余裕があるなら、\nもっと税を納めることを考えよ」").toString();
                        gameView.setMode(96);
                        break;
                    case 25:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「新しい部屋？\nそこは、研究施設があるのかね？\n無いんだろ？興味はないよ」")
                                .toString();
                        gameView.setMode(96);
                        break;
                    case 26:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「貸し部屋！？\n僕がお前の汚い部屋に済むわけ\n無いじゃん。常識的に考えてさ」").toString();
                        gameView.setMode(96);
                        break;
                    case 31:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「私は店があるから\n引越しなどできません。それより、\n息子に貸してやってください。\nいい加減独り立ちしてくれんかな…」").toString();
                        gameView.setMode(96);
                        break;
                    case 40:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「部屋！？\n私にとって自分の店は全てです。\n離れられませんよ」").toString();
                        gameView.setMode(96);
                        break;
                    case 41:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「はぁ？お前の\nぼろい部屋なんか、わざわざ\n金払って借りたくねーよ」").toString();
                        gameView.setMode(96);
                        break;
                    case 42:
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「貸家ですか…。\n私はトキオスで正義の商売を\n営みたいんですよ。\nすみませんが無理です」").toString();
                        gameView.setMode(96);
                        break;
                    default:
                        if (GameData2.PersonPictures[gameView.selectedId] == 79) {
                            gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                    .append("「部屋を貸すだって？\nおらは畑で野良仕事があるんだ、\n村は離れられねえよ」").toString();
                            gameView.setMode(96);
                            break;
                        } else if (gameView.gameState.vars[23] != 0) {
                            gameView.message = "自分の街で依頼して下さい。";
                            gameView.setMode(90);
                            break;
                        } else if (gameView.gameState.vars[20] == gameView.selectedId) {
                            gameView.message = "用心棒には貸せません。";
                            gameView.setMode(90);
                            break;
                        } else if (gameView.gameState.vars[31] <= GameData2.EventParamTable[gameView.selectedId]) {
                            if (GameRules.isMale(gameView, gameView.selectedId)) {
                                gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                        .append("「部屋か…興味あるけど、\n今はちょっと忙しくて引っ越せない。\nいずれまた声をかけてくれよ」")
                                        .toString();
                            } else {
                                gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                        .append("「部屋ねえ。興味あるけど\nでも、今は引越しする暇ないわ。\nいずれまた声をかけてね」").toString();
                            }
                            gameView.setMode(96);
                            break;
                        } else {
                            // status[3] equal to 4 postpones the offer to the next day without
                            // changing any state.
                            if (gameView.players[gameView.selectedId].status[3] == 4) {
                                gameView.message = new StringBuilder(String.valueOf(gameView.gameState.playerName))
                                        .append("「部屋を借りませんか？」\n")
                                        .append(GameData2.PersonNames[gameView.selectedId])
                                        .append("「うーん。考えとく。\nまた明日、声をかけてください」").toString();
                                gameView.setMode(96);
                            } else {
                                // menuColumn is reset to 0, menuRow is set to 1 and image 63 is
                                // loaded before entering mode 19.
                                gameView.menuColumn = 0;
                                gameView.menuRow = 1;
                                GameUtils.reloadImage(gameView, 63, 0);
                                gameView.setMode(19);
                            }
                            break;
                        }
                }
                break;
            case 4: // Collect debt
                // Takes as much of the debt as the person can pay
                if (gameView.players[gameView.selectedId].status[21] == 0) {
                    gameView.message = "その人は借金はありません。";
                    gameView.setMode(90);
                    break;
                }
                // weekCount is reused as the payment: the smaller of the debt in status[21] and the
                // person's money[0]. Example: a debt of 50 with 30 gold pays 30 and leaves 20; with
                // 0 gold nothing is paid.
                gameView.weekCount = gameView.players[gameView.selectedId].status[21];
                if (gameView.weekCount > gameView.players[gameView.selectedId].money[0]) {
                    gameView.weekCount = gameView.players[gameView.selectedId].money[0];
                }
                // Only a positive payment changes balances and adds progress. When nothing is
                // paid, the debt stays as it was and the can't-pay line shows.
                if (gameView.weekCount > 0) {
                    gameView.players[gameView.selectedId].status[21] -= gameView.weekCount;
                    gameView.players[gameView.selectedId].money[0] -= gameView.weekCount;
                    // The payment leaves the person's status[21] and money[0] and reaches player 0
                    // through addGold, so the gold between the two sides is unchanged.
                    GameRules.addGold(gameView, gameView.weekCount);
                    // The reply is chosen after subtracting: any balance still above 0 gives the
                    // partial-payment line.
                    if (gameView.players[gameView.selectedId].status[21] > 0) {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「").append(gameView.weekCount).append("G返します。\nこれで勘弁して下さい」\n")
                                .append(gameView.gameState.playerName).append("「利子も含めて\nちゃんと全額返して下さいよ」").toString();
                    } else {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「").append(gameView.weekCount).append("G返します。\nこれで完済ですね！」\n")
                                .append(gameView.gameState.playerName).append("「これはどうも。\nまたのご利用をお待ちしております」").toString();
                    }
                    GameRules.addProgress(gameView, 1);
                } else {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「すみません。\n払えるお金がありません」\n")
                            .append(gameView.gameState.playerName)
                            .append("「払う気あるんすか？\n遊びでやってんじゃないんですよ？」")
                            .toString();
                }
                gameView.setMode(96);
                break;
            case 5: // Collect unpaid rent
                // Takes as much of the unpaid rent as the person can pay
                if (gameView.players[gameView.selectedId].status[24] == 0) {
                    gameView.message = "その人は家賃滞納していません。";
                    gameView.setMode(90);
                    break;
                }
                // Same clamp as debt collection, against the arrears in status[24]. Example: 12
                // owed with 20 gold pays all 12, so the arrears reach 0 and the full-payment reply
                // is chosen.
                gameView.weekCount = gameView.players[gameView.selectedId].status[24];
                if (gameView.weekCount == 0) {
                    gameView.weekCount = 1;
                }
                if (gameView.weekCount > gameView.players[gameView.selectedId].money[0]) {
                    gameView.weekCount = gameView.players[gameView.selectedId].money[0];
                }
                if (gameView.weekCount > 0) {
                    // As with the debt, the arrears and the person's gold both drop by the
                    // payment, and player 0 receives it.
                    gameView.players[gameView.selectedId].status[24] -= gameView.weekCount;
                    gameView.players[gameView.selectedId].money[0] -= gameView.weekCount;
                    GameRules.addGold(gameView, gameView.weekCount);
                    if (gameView.players[gameView.selectedId].status[24] > 0) {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「").append(gameView.weekCount).append("Gで勘弁を。\nこれしか手持ち無くて」\n")
                                .append(gameView.gameState.playerName).append("「しょうがないなぁ。\n次は全部払ってくださいよ？」").toString();
                    } else {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「").append(gameView.weekCount).append("Gですね、\n支払い遅れてすみません」\n")
                                .append(gameView.gameState.playerName).append("「はい、どうもね。\n次は遅れずに払ってくださいよ」").toString();
                    }
                    GameRules.addProgress(gameView, 1);
                } else {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「すみません。\nお金無いです」\n")
                            .append(gameView.gameState.playerName).append("「出て行って\n貰うしかないのかなぁー？」").toString();
                }
                gameView.setMode(96);
                break;
            case 6: // Propose marriage
                // Each branch in this chain returns, so the order decides which reply wins: fixed
                // ids, then vars[28], isMale, flags[23], another spouse, the busy
                // threshold, status[35], and finally the current spouse.
                if (gameView.selectedId == 6) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「…ごめんなさい、\n私は一人で錬金術を極めたいの」\n")
                            .append(GameData2.PersonNames[gameView.selectedId])
                            .append("と結婚することはできません。").toString();
                    gameView.setMode(96);
                    return;
                } else if (gameView.selectedId == 52) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「…ごめんなさい、\n私はぱふぱふ道を極めたいの」\n")
                            .append(GameData2.PersonNames[gameView.selectedId])
                            .append("と結婚することはできません。").toString();
                    gameView.setMode(96);
                    return;
                } else if (gameView.selectedId == 53) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「ピキー！ぼくは男の子だよ！\nでも女だったとしてもありえないよね。\n")
                            .append(gameView.gameState.playerName)
                            .append("さんて変態さんなんですか！？」").toString();
                    gameView.setMode(96);
                    return;
                } else if (gameView.selectedId == 4) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「何を言ってるの！あんた、\n鎌で首斬られたいの！？」\n")
                            .append(GameData2.PersonNames[gameView.selectedId])
                            .append("と結婚することはできません。").toString();
                    gameView.setMode(96);
                    return;
                } else if (gameView.gameState.vars[28] == gameView.selectedId) {
                    gameView.message = "子供と結婚？色んな意味でやばいですよ。";
                    gameView.setMode(90);
                    return;
                } else if (GameRules.isMale(gameView, gameView.selectedId)) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「なんと！この俺が\n好きだと言うのか！？\nそ、それはいかん。もう一度、\n考えてみるんだ」").toString();
                    gameView.setMode(96);
                    return;
                } else if (gameView.players[gameView.selectedId].status[23] > 0) {
                    if (gameView.gameState.vars[27] == -1) {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「は？何のつもり？\nよりを戻そうとしても無駄よ！」").toString();
                        gameView.setMode(96);
                        return;
                    } else {
                        // vars[27] is not -1 here, so it can index PersonNames.
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「いい加減にして！\n")
                                .append(GameData2.PersonNames[gameView.gameState.vars[27]])
                                .append("さんがいるでしょ？」").toString();
                        gameView.setMode(96);
                        return;
                    }
                } else if (gameView.gameState.vars[27] != -1 && gameView.selectedId != gameView.gameState.vars[27]) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.gameState.vars[27]])).append("とまず離婚する必要が\nありますが…するの？").toString();
                    gameView.setMode(92);
                    return;
                } else if (gameView.gameState.vars[31] <= GameData2.EventParamTable[gameView.selectedId]) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「プロポーズ！？\n今はそれどころじゃないのよ、\nとりあえず後でお願いね」").toString();
                    gameView.setMode(96);
                    return;
                } else if (gameView.players[gameView.selectedId].status[35] % 10 > 3) {
                    gameView.message = "自分が紹介して他の人と結婚した\n相手とは、結婚はできません。";
                    gameView.setMode(92);
                    return;
                } else if (gameView.gameState.vars[27] == gameView.selectedId) {
                    if (gameView.players[gameView.gameState.vars[27]].status[3] != 11) {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「！？ち、ちょっと、\n今は忙しいから待ってよ、\n家に帰ってから話してね」").toString();
                        gameView.setMode(96);
                        return;
                    } else {
                        gameView.selectedIndex = 1;
                        // Example: status[9] of 3 gives a debtAmount of 60. It is set together with
                        // selectedIndex 1 just before mode 131.
                        gameView.debtAmount = gameView.players[gameView.selectedId].status[9] * 20;
                        gameView.setMode(131);
                        return;
                    }
                } else {
                    // Anyone who passed every check goes to runMarriage, and the break then leaves
                    // the switch.
                    NpcDialogue.runMarriage(gameView);
                    break;
                }
            default:
                break;
        }
    }

    /** マス上のイベント処理 */
    public static void handleTileEvent(GameView v) {
        // 小さな硬貨の位置に到達した
        if (v.gameState.vars[23] != 1 && v.players[0].status[0] == v.gameState.vars[34]
                && v.players[0].status[1] == v.gameState.vars[35]) {
            // The coin branch runs outside vars[23] 1 and before the gathering test, so a coin
            // square takes priority over gathering on the same step. The coordinates are set to -1
            // below so the square cannot pay twice, and records[8] counts coins for computeTotal.
            GameRules.addProgress(v, 1);
            v.message = "小さな硬貨を手に入れた。";
            v.setMode(90);
            GameRules.addItem(v, 0, 177, 1);
            v.gameState.records[8]++;
            v.gameState.vars[34] = -1;
            v.gameState.vars[35] = -1;
        }
        // ダイソンの宝を発見した
        else if (v.gameState.vars[23] == 1 && v.players[0].status[0] == v.gameState.vars[16]
                && v.players[0].status[1] == v.gameState.vars[17]) {
            // Treasure requires vars[23] 1 and the square in vars[16], vars[17]. The item in
            // vars[18] is granted and records[2] raised, which meetsRequirement case 0 and
            // computeTotal read. placeOnMap(v, true) runs last, after the item is granted.
            GameRules.addProgress(v, 2);
            v.message = "ダイソンの宝を発見しました！\n" + ItemData.itemNames[v.gameState.vars[18]] + "を手に入れた！";
            v.delayMs = 1000;
            v.setMode(92);
            GameRules.addItem(v, 0, v.gameState.vars[18], 1);
            v.gameState.records[2]++;
            GameRules.placeOnMap(v, true);
        }
        // 採取イベント
        else if (v.gameState.vars[23] == 0) {
            // Gathering is reached only when vars[23] is 0 and the player is not on the coin
            // square. The tile underfoot decides what is gathered.
            int tile = GameRules.getTile(v, v.players[0].status[0], v.players[0].status[1]);
            boolean modosu = false;
            // gotNum is drawn on every gathering step, but only the crop tiles use it. If
            // randomInt(3) returns 2, three units are added and records[7] grows by 3.
            // computeTotal counts records[7] / 4.
            int gotNum = v.randomInt(3) + 1;

            // Tile 11 gives item 78 and counts in records[6]. Tiles 8 and 5 give one of item 103
            // or 104. Tiles 19, 20, 21 and 57 give gotNum of items 142 to 145. Any other tile
            // gives nothing and leaves modosu false.
            switch (tile) {
                // マンドラゴラ発見
                case 11:
                    v.message = "マンドラゴラを手に入れた。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 78, 1);
                    v.gameState.records[6]++;
                    modosu = true;
                    break;

                case 8:
                    v.message = ItemData.itemNames[103] + "を1個摘み取った。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 103, 1);
                    v.gameState.records[7]++;
                    modosu = true;
                    break;

                case 5:
                    v.message = ItemData.itemNames[104] + "を1個調達した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 104, 1);
                    v.gameState.records[7]++;
                    modosu = true;
                    break;

                case 19:
                    v.message = ItemData.itemNames[142] + "を" + gotNum + "個収穫した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 142, gotNum);
                    v.gameState.records[7] += gotNum;
                    modosu = true;
                    break;

                case 20:
                    v.message = ItemData.itemNames[143] + "を" + gotNum + "個収穫した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 143, gotNum);
                    v.gameState.records[7] += gotNum;
                    modosu = true;
                    break;

                case 21:
                    v.message = ItemData.itemNames[144] + "を" + gotNum + "個収穫した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 144, gotNum);
                    v.gameState.records[7] += gotNum;
                    modosu = true;
                    break;

                case 57:
                    v.message = ItemData.itemNames[145] + "を" + gotNum + "個収穫した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 145, gotNum);
                    v.gameState.records[7] += gotNum;
                    modosu = true;
                    break;
            }

            // 採取したマスを空にする
            if (modosu) {
                // terrain is indexed as [y][x].
                v.gameState.terrain[v.players[0].status[1]][v.players[0].status[0]] = 0;
            }
        }
        // 置かれた品物を盗む/買い取る
        else if (v.gameState.vars[23] == 4) {
            // Each layer ii is a grid placed at wheatFieldPositions[ii], and subtracting that
            // origin gives local coordinates. From (20,15) with an origin of (18,12), the local
            // cell is xx 2, yy 3.
            for (int ii = 0; ii < v.gameState.areaLayers.length; ii++) {
                int xx = v.players[0].status[0] - StageTileData.wheatFieldPositions[ii][0];
                int yy = v.players[0].status[1] - StageTileData.wheatFieldPositions[ii][1];

                // Width is the length of row 0 and height the number of rows, so squares outside
                // the grid are skipped before any cell is read.
                if (xx >= 0 && xx < v.gameState.areaLayers[ii][0].length) {
                    if (yy >= 0 && yy < v.gameState.areaLayers[ii].length) {
                        if (v.gameState.areaLayers[ii][yy][xx] > 0) {

                            // Layers 0 and 1 use the rule in vars[58] and owner 2. Layers above 1
                            // use vars[59] and owner 14.
                            int mode = v.gameState.vars[58];
                            int aite = 2;

                            if (ii > 1) {
                                mode = v.gameState.vars[59];
                                aite = 14;
                            }

                            // Rule 2 buys one item 147 for 10 gold, which goes to the owner's
                            // money[0]. With less than 10 gold nothing happens, and the cell keeps
                            // its item.
                            if (mode == 2) {
                                if (v.players[0].money[0] >= 10) {
                                    GameRules.addItem(v, 0, 147, 1);

                                    GameRules.addGold(v, -10);
                                    v.players[aite].money[0] += 10;

                                    v.message = ItemData.itemNames[147] + "を1個" + 10 + "で刈り取った。";
                                    v.setMode(90);
                                    v.gameState.areaLayers[ii][yy][xx] = 0;
                                }
                            } else {
                                v.message = ItemData.itemNames[147] + "を1個盗んだ！";
                                v.setMode(90);
                                GameRules.addItem(v, 0, 147, 1);
                                v.gameState.areaLayers[ii][yy][xx] = 0;

                                if (mode == 0) {
                                    v.drawFrame();
                                    GameUtils.waitForSignal(v);
                                    v.gearSlot = aite;
                                    // gearSlot and selectedId both hold the owner, and the owner's
                                    // portrait comes from picture 79 through mapSprite.
                                    v.selectedId = v.gearSlot;
                                    v.selectedIndex = 1;
                                    GameUtils.reloadImage(v, GameRules.mapSprite(v, 79, v.gearSlot), 0);
                                    v.setMode(391);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

// Shop dialogue: selling items to a character, buying items from one, and bargaining over the price.
    /**
     * Dispatches on vars[0]. Mode 55 picks an item to sell, 56 bargains and confirms the sale, 57
     * picks an item to buy from the character, and 58 bargains and confirms the purchase. Each
     * path ends with inputState at 0, so one input is acted on once.
     */
    public static void handleShopDialog(GameView state) {
        switch (state.gameState.vars[0]) {
            case 55:
                if (GameRules.consumePending(state))
                    break;
                if (state.inputState == 5) {
                    // Items 178 and above cannot be sold to anyone.
                    if (state.itemId >= 178) {
                        state.message = "それを売るなんてとんでもない！";
                        state.setMode(90);
                        state.inputState = 0;
                        break;
                    }
                    // Item 174 goes only to persons that isRegularUnit accepts, and person 24
                    // refuses it with a line of their own.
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
                    // Item 175 needs the buyer's status[29] to be 1.
                    if (state.itemId == 175 && state.players[state.selectedId].status[29] != 1) {
                        state.message = "その人に渡しても無意味です。";
                        state.setMode(90);
                        state.inputState = 0;
                        break;
                    }
                    // Persons 24, 26 and 40 refuse item 175 with their own lines even when their
                    // status[29] is 1.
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
                    // Category 1 items other than item 25 are refused by persons 11, 28, 33, 34,
                    // 35 and 36. message is cleared first, so only those persons leave text for
                    // the test below.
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

                    // Each pickRandomArea call looks for an area of the given kind. The kind-1
                    // owner refuses items 156 to 158, and the kind-3 owner below refuses items 169
                    // to 173.
                    area = GameRules.pickRandomArea(state, 1);
                    // pickRandomArea can return -1, which is checked before residents is indexed.
                    // A buyer who owns the kind-1 area refuses items 156 to 158.
                    if (area != -1 && state.gameState.residents[area] == state.selectedId) {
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
                    if (area != -1 && state.gameState.residents[area] == state.selectedId) {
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
                    // Row 0 edits the quantity in jumpCount and row 1 the price in amount. The
                    // quantity starts at player 0's whole stock and the price at stock times the
                    // list price.
                    state.selectedIndex = 0;
                    state.jumpCount = state.players[0].itemCounts[state.itemId];
                    // Example: 3 in stock at price 50 starts the offer at 150. A buyer holding 100
                    // gold caps it at 100, while vars[27] holding 100 with a debt of 80 has 180
                    // cash and keeps 150.
                    state.amount = state.jumpCount * ItemData.itemPrices[state.itemId];
                    // For vars[27], cash counts totals[1] on top of money[0], because that sale is
                    // settled against the debt first. The offer is bounded by this sum, so the
                    // part paid from gold after the offset stays within money[0].
                    int cash = state.players[state.selectedId].money[0];
                    if (state.selectedId == state.gameState.vars[27])
                        cash += state.gameState.totals[1];
                    if (state.amount > cash) {
                        state.amount = cash;
                    }
                    // stepSize 1 is the change per press on either row.
                    state.stepSize = 1;

                    state.showMessage(1, "1");
                    state.setMode(56);
                } else {
                    state.waitingInput = GameRules.navigateSelection(state, 0);
                }
                state.inputState = 0;
                break;
            case 56:
                // cash is recomputed on every step with the same rule as the opening offer, so the
                // price wraps below follow it.
                int cash = state.players[state.selectedId].money[0];
                if (state.selectedId == state.gameState.vars[27])
                    cash += state.gameState.totals[1];
                // A pending event closes message slot 1 and ends the step.
                if (GameRules.consumePending(state)) {
                    state.showMessage(1, null);
                    break;
                }
                // Input 1 on row 0 resets to one unit at price 0; on row 1 it only moves the
                // cursor up.
                if (state.inputState == 1) {
                    if (state.selectedIndex == 0) {

                        state.jumpCount = 1;
                        state.amount = 0;
                    } else {
                        state.selectedIndex = 0;
                    }
                } else if (state.inputState == 2) {
                    // On row 1, input 2 sets the whole stock at the buyer's money[0]. From row 0 it
                    // only moves to row 1.
                    if (state.selectedIndex == 1) {

                        state.jumpCount = state.players[0].itemCounts[state.itemId];
                        state.amount = state.players[state.selectedId].money[0];
                    } else {
                        state.selectedIndex = 1;
                    }
                } else if (state.inputState == 4) {
                    // Input 4 lowers the current row: a quantity below 1 wraps to the full stock,
                    // and a price below 0 wraps to cash. Input 3 raises it, wrapping a quantity
                    // above stock to 1 and a price above cash to 0. Changing the quantity does not
                    // rescale the price.
                    switch (state.selectedIndex) {
                        case 0:
                            state.jumpCount -= state.stepSize;
                            if (state.jumpCount < 1) {
                                state.jumpCount = state.players[0].itemCounts[state.itemId];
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
                            if (state.jumpCount > state.players[0].itemCounts[state.itemId]) {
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
                    // Confirming hides message slot 1 and then judges the offer.
                    state.showMessage(1, null);
                    // price is the list value of the chosen quantity, and fee is a random
                    // allowance of up to a tenth of one unit's price. An offer above price - fee
                    // is refused. With 3 units at 50, price is 150; if randomInt(50) returns 30,
                    // fee is 3 and offers up to 147 are accepted.
                    int price = ItemData.itemPrices[state.itemId] * state.jumpCount;
                    int fee = state.randomInt(ItemData.itemPrices[state.itemId]) / 10;
                    String townName = GameRules.getPersonName(state, state.selectedId);
                    // An amount of 0 is a gift. Its opening line depends on whether the receiver
                    // is family and, for others, on the item.
                    if (state.amount == 0) {
                        if (state.selectedId == state.gameState.vars[27] ||
                                state.selectedId == state.gameState.vars[28]) {
                            state.message = state.gameState.playerName +
                                    "「" + townName + "、これいる？\nあげるよ。家族サービスだ」\n";
                        } else {
                            switch (state.itemId) {
                                case 100:
                                    state.message = state.gameState.playerName +
                                            "「新装開店！道具屋" + state.gameState.playerName +
                                            "\nをよろしくお願いします」\n";
                                    break;
                                case 103:
                                    state.message = state.gameState.playerName +
                                            "「この花束…\n受け取ってくれないかな」\n";
                                    break;
                                case 135:
                                    state.message = state.gameState.playerName +
                                            "「この指輪…\n君にとても似合うと思うよ」\n";
                                    break;
                                case 136:
                                    state.message = state.gameState.playerName +
                                            "「あげるよ。なんでもこの薬、\n健康にいいらしいよ」\n";
                                    break;
                                case 174:
                                    state.message = state.gameState.playerName +
                                            "「割引券を差し上げます。\nどうかうちの店にお越し下さい」\n";
                                    break;
                                default:
                                    state.message = state.gameState.playerName +
                                            "「これはサービス品です。\nどうぞお試し下さい」\n";
                                    break;
                            }
                        }
                    } else {
                        // Item 174 offered for any non-zero amount is refused and ends the confirm
                        // here, so only the gift path sets status[29].
                        if (state.itemId == 174) {
                            if (GameRules.isMale(state, state.selectedId)) {
                                state.message = townName + "「割引券が有料かよ！\n意味無いじゃん、買うわけないぜ」";
                            } else {
                                state.message = townName + "「有料の割引券？\n面白い冗談ね、でも笑えないわ」";
                            }
                            state.setMode(96);
                            state.inputState = 0;
                            break;
                        }
                        // For a paid offer the opening line depends on the family role. For item 6
                        // it is replaced by a line quoting the quantity and the amount.
                        if (state.selectedId == state.gameState.vars[27]) {
                            state.message = state.gameState.playerName +
                                    "「" + townName + "、これ買ってよ。\nへそくり、あるだろ？」\n";
                        } else if (state.selectedId == state.gameState.vars[28]) {
                            state.message = state.gameState.playerName +
                                    "「" + townName + "、これ買えよ。\nこづかい、あるだろ？」\n";
                        } else {
                            state.message = state.gameState.playerName + "「どうです？お得でしょう。\n今だけのご奉仕価格です」\n";
                            if (state.itemId == 6) {
                                state.message = state.gameState.playerName +
                                        "「" + state.jumpCount + "本で" + state.amount +
                                        "G！\n十年前のお値段です！」\n";
                            }
                        }
                    }
                    if (state.amount > price - fee) {
                        if (state.selectedId == state.gameState.vars[28]) {
                            state.message += townName + "「高いよ。\n子供からぼったくるの？」";
                        } else if (GameRules.isMale(state, state.selectedId)) {
                            state.message += townName + "「高いな、\nもっとまけてよ」";
                        } else {
                            state.message += townName + "「高いわ。\nもっとまけてくれない？」";
                        }
                        state.setMode(96);
                    } else {
                        // couponGiven is set only when item 174 is given free, and it later
                        // decides whether increaseCustomers runs.
                        boolean couponGiven = false;

                        // Gift rewards: vars[28] gets +2. Males get +5 for item 174, +20 for item
                        // 163 if they are person 24 or 26, +10 for item 136, and +2 otherwise.
                        // Others get +30 for item 135, +20 for item 163 if they are person 27, +3
                        // for item 103, +10 for item 136, +5 for item 174, and +2 otherwise.
                        if (state.amount == 0) {
                            if (state.selectedId == state.gameState.vars[28]) {
                                state.message += townName + "「タダ？ありがとう！」\n友好度2アップ";
                                GameRules.addStat(state, state.selectedId, 2);
                            } else if (GameRules.isMale(state, state.selectedId)) {
                                if (state.itemId == 174) {
                                    state.message += townName +
                                            "「お、じゃあ使おうかな」\n友好度5アップ";
                                    GameRules.addStat(state, state.selectedId, 5);
                                    // status[29] is set only by giving item 174 away. Item 175 can
                                    // be offered only while it is 1, and that sale sets it back to
                                    // 0.
                                    state.players[state.selectedId].status[29] = 1;
                                    couponGiven = true;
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
                                state.players[state.selectedId].status[29] = 1;
                                couponGiven = true;
                            } else {
                                state.message += townName + "「タダ？じゃあ貰っとこ」\n友好度"
                                        + "2アップ";
                                GameRules.addStat(state, state.selectedId, 2);
                            }
                        } else if (state.amount < price / 2) {
                            if (state.selectedId == state.gameState.vars[28]) {
                                state.message += townName + "「安いね、買うよ」\n友好度1アップ";
                            } else if (GameRules.isMale(state, state.selectedId)) {
                                state.message += townName + "「おお安い！\nこりゃ買いだな」友好度1アップ";
                            } else {
                                state.message += townName + "「安いね！\n買っちゃおっと」友好度1アップ";
                            }
                            GameRules.addStat(state, state.selectedId, 1);
                        } else {
                            if (state.selectedId == state.gameState.vars[28]) {
                                state.message += townName + "「ちょうだい。\nでも…子供にまで商売かよ…」";
                            } else if (GameRules.isMale(state, state.selectedId)) {
                                state.message += townName + "「買います。\nちょうど欲しかったんだよ」";
                            } else {
                                state.message += townName + "「買おうっと。\nちょうど欲しかったの」";
                            }
                        }
                        // From here on the sale is accepted: progress rises by 1, and jumpCount
                        // units leave player 0.
                        GameRules.addProgress(state, 1);
                        GameRules.addItem(state, 0, state.itemId, -state.jumpCount);
                        // For vars[20], vars[27] and vars[28], items 105, 106, 107 and 110 are used
                        // once per unit instead of being added to inventory. Example: 3 of item
                        // 106 add 6 to status[12].
                        if ((state.itemId == 105 ||
                                state.itemId == 106 ||
                                state.itemId == 107 ||
                                state.itemId == 110) &&
                                (state.selectedId == state.gameState.vars[20] ||
                                        state.selectedId == state.gameState.vars[27] ||
                                        state.selectedId == state.gameState.vars[28])) {
                            for (int i = 0; i < state.jumpCount; i++) {
                                switch (state.itemId) {
                                    case 105:
                                        // These effects match useItem for player 0: item 105 adds
                                        // 10 to status[11] and status[10], 106 adds 2 to
                                        // status[12], 107 adds 2 to status[13], and 110 gives 10
                                        // experience.
                                        state.players[state.selectedId].status[11] += 10;
                                        state.players[state.selectedId].status[10] += 10;
                                        break;
                                    case 106:
                                        state.players[state.selectedId].status[12] += 2;
                                        break;
                                    case 107:
                                        state.players[state.selectedId].status[13] += 2;
                                        break;
                                    case 110:
                                        GameRules.addExperience(state, state.selectedId, 10);
                                        break;
                                }
                            }
                        } else if (state.itemId == 108 && state.players[state.selectedId].status[32] > 0) {
                            // Item 108 only counts toward status[32] when that value is already
                            // above 0; otherwise it falls through to the plain inventory add. Each
                            // unit adds 10, capped at 500, and once at 500 further units go to
                            // inventory. The level is status[32] / 100, so going from 490 to 500
                            // moves it from 4 to 5 and adds the new-magic line.
                            state.setMode(96);
                            for (int i = 0; i < state.jumpCount; i++) {
                                if (state.players[state.selectedId].status[32] >= 500) {
                                    GameRules.addItem(state, state.selectedId, state.itemId, 1);
                                } else {
                                    state.drawFrame();
                                    GameUtils.waitForSignal(state);
                                    int oldlv = state.players[state.selectedId].status[32] / 100;
                                    state.players[state.selectedId].status[32] += 10;
                                    if (state.players[state.selectedId].status[32] > 500) {
                                        state.players[state.selectedId].status[32] = 500;
                                    }
                                    state.message = GameRules.getPersonName(state, state.selectedId) + "の暗黒魔法経験値が、\n" + "10上がりました。";
                                    if (state.players[state.selectedId].status[32] / 100 != oldlv) {
                                        state.message += "\n新しい魔法を覚えました！";
                                    }
                                }
                            }
                        } else if (state.itemId == 109 && state.players[state.selectedId].status[33] > 0) {
                            // Same rules as item 108, applied to item 109 and status[33].
                            state.setMode(96);
                            for (int i = 0; i < state.jumpCount; i++) {
                                if (state.players[state.selectedId].status[33] >= 500) {
                                    GameRules.addItem(state, state.selectedId, state.itemId, 1);
                                } else {
                                    state.drawFrame();
                                    GameUtils.waitForSignal(state);
                                    int oldlv = state.players[state.selectedId].status[33] / 100;
                                    state.players[state.selectedId].status[33] += 10;
                                    if (state.players[state.selectedId].status[33] > 500) {
                                        state.players[state.selectedId].status[33] = 500;
                                    }
                                    state.message = GameRules.getPersonName(state, state.selectedId) + "の神聖魔法経験値が、\n" + "10上がりました。";
                                    if (state.players[state.selectedId].status[33] / 100 != oldlv) {
                                        state.message += "\n新しい魔法を覚えました！";
                                    }
                                }
                            }
                        } else {
                            // Any other item, including 108 and 109 for someone whose counter is
                            // 0, goes into the buyer's inventory.
                            GameRules.addItem(state, state.selectedId, state.itemId, state.jumpCount);
                        }
                        // When the buyer is vars[27] and totals[1] is positive, the debt is set
                        // against the price first. Only the part of the amount above the debt
                        // moves as gold, and the debt is then zeroed; otherwise the debt shrinks
                        // by the whole amount and no gold moves. Example: a debt of 80 and an
                        // amount of 150 give the player 70 gold, take 70 from the buyer and clear
                        // the debt; an amount of 50 leaves a debt of 30.
                        if (state.selectedId == state.gameState.vars[27] && state.gameState.totals[1] > 0) {
                            state.setMode(96);
                            state.drawFrame();
                            GameUtils.waitForSignal(state);
                            state.message = GameData2.PersonNames[state.gameState.vars[27]] + "からの借金" + state.gameState.totals[1] + "Gを\n代金に立て替えました。";
                            int tmp = state.amount;
                            if (tmp > state.gameState.totals[1]) {
                                tmp -= state.gameState.totals[1];
                                GameRules.addGold(state, tmp);
                                state.players[state.selectedId].money[0] -= tmp;
                                state.gameState.totals[1] = 0;
                            } else {
                                state.gameState.totals[1] -= tmp;
                            }
                            state.setMode(92);
                        } else {
                            // Outside the debt case the full amount moves: player 0 gains it
                            // through addGold, and the buyer's money[0] loses it.
                            GameRules.addGold(state, state.amount);
                            state.players[state.selectedId].money[0] -= state.amount;
                        }
                        // Items with a non-zero category are equipped on the buyer at once through
                        // equipItem.
                        if (GameRules.getItemCategory(state, state.itemId) != 0) {
                            GameRules.equipItem(state, state.selectedId, state.itemId);
                        }
                        state.setMode(96);
                        // This skips the item-175 and book steps. Those cannot apply anyway,
                        // because couponGiven is set only for item 174.
                        if (couponGiven && state.gameState.vars[31] == 7) {
                            EventScript.increaseCustomers(state);
                            break;
                        }
                        if (state.itemId == 175) {
                            state.drawFrame();
                            GameUtils.waitForSignal(state);
                            state.message = GameRules.getPersonName(state, state.selectedId) +
                                    "はあなたの店のことを\n忘れます。割引券を渡すまで、\n店に来る事はありません。";
                            // After this, item 175 is refused for this buyer until item 174 sets
                            // status[29] to 1 again.
                            state.players[state.selectedId].status[29] = 0;
                        }
                        // For books 169 to 172 given to a regular unit, calcFee at 300 or more
                        // brings a line that income has stopped growing. Otherwise a line about
                        // the raise is shown for the book.
                        if ((GameRules.isRegularUnit(state, state.selectedId)) &&
                                (state.itemId == 169 ||
                                        state.itemId == 170 ||
                                        state.itemId == 171 ||
                                        state.itemId == 172)) {
                            if (GameRules.calcFee(state, state.selectedId) >= 300) {
                                state.drawFrame();
                                GameUtils.waitForSignal(state);
                                state.message = GameRules.getPersonName(state, state.selectedId) +
                                        "にこれ以上本を与えても、\n収入は伸びないようです。";
                            } else {
                                switch (state.itemId) {
                                    case 169:
                                        // Book 169 calls calcFee again and shows its line only if
                                        // pauseFlag is false afterwards.
                                        GameRules.calcFee(state, state.selectedId);
                                        if (state.pauseFlag)
                                            break;
                                        state.drawFrame();
                                        GameUtils.waitForSignal(state);
                                        // The raise shown is a tenth of the book's list price; a
                                        // price of 500 would show 50. The same rule applies to
                                        // books 170 to 172 below.
                                        state.message = "この本は" + townName +
                                                "の仕事に\n役立ちそうです。\n街の外で仕事した時の給与が\n" +
                                                (ItemData.itemPrices[169] / 10) + "G上がります。";
                                        break;
                                    case 170:
                                        // Books 170 and 171 show their line only when status[32] or
                                        // status[33] is above 0, and book 172 only for the listed
                                        // tile ids.
                                        if (state.players[state.selectedId].status[32] > 0) {
                                            state.drawFrame();
                                            GameUtils.waitForSignal(state);
                                            state.message = "この本は" + townName +
                                                    "の魔法の仕事に\n役立ちそうです。\n街の外で仕事した時の給与が\n" +
                                                    (ItemData.itemPrices[170] / 10) + "G上がります。";
                                        }
                                        break;
                                    case 171:
                                        if (state.players[state.selectedId].status[33] > 0) {
                                            state.drawFrame();
                                            GameUtils.waitForSignal(state);
                                            state.message = "この本は" + townName +
                                                    "の布教の仕事に\n役立ちそうです。\n街の外で仕事した時の給与が\n" +
                                                    (ItemData.itemPrices[171] / 10) + "G上がります。";
                                        }
                                        break;
                                    case 172:
                                        // PersonPictures is indexed by the person id.
                                        int tdptid = GameData2.PersonPictures[state.selectedId];
                                        if ((tdptid == 220) || (tdptid == 87) ||
                                                (tdptid == 224) || (tdptid == 267) ||
                                                (tdptid == 240) || (tdptid == 232) ||
                                                (tdptid == 75) || (tdptid == 280) ||
                                                (tdptid == 148)) {
                                            state.drawFrame();
                                            GameUtils.waitForSignal(state);
                                            state.message = "この本は" + townName +
                                                    "の戦いの仕事に\n役立ちそうです。\n街の外で仕事した時の給与が\n" +
                                                    (ItemData.itemPrices[172] / 10) + "G上がります。";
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
                    // The seller keeps item 174, and also items 135, 163, 136 and 175, so those
                    // never reach the price screen.
                    if (state.itemId == 174) {
                        final String townName = GameRules.getPersonName(state, state.selectedId);
                        if (GameRules.isMale(state, state.selectedId)) {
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
                        final String townName = GameRules.getPersonName(state, state.selectedId);
                        if (GameRules.isMale(state, state.selectedId)) {
                            state.message = townName + "「これは気にいっているから、\n売る気はないよ」";
                        } else {
                            state.message = townName + "「これは気にいっているのよ。\n売る気はないわ」";
                        }
                        state.setMode(96);
                        state.inputState = 0;
                    } else {

                        state.selectedIndex = 0;
                        // The asking price starts at the list price. For items 156 to 158 it is
                        // two thirds of that when the seller owns the kind-1 area. It is then
                        // raised to at least 1, multiplied by the seller's stock and capped at
                        // player 0's gold. With a list price of 30, two thirds gives 20; 4 units
                        // make 80, and 50 gold cuts it to 50.
                        state.jumpCount = state.players[state.selectedId].itemCounts[state.itemId];
                        state.amount = ItemData.itemPrices[state.itemId];
                        int area;
                        area = GameRules.pickRandomArea(state, 1);
                        if (area != -1 && state.gameState.residents[area] == state.selectedId) {
                            if (state.itemId == 156 ||
                                    state.itemId == 157 ||
                                    state.itemId == 158) {
                                state.amount = state.amount * 2 / 3;
                            }
                        }
                        if (state.amount < 1) {
                            state.amount = 1;
                        }
                        state.amount *= state.jumpCount;
                        if (state.amount > state.players[0].money[0]) {
                            state.amount = state.players[0].money[0];
                        }
                        state.stepSize = 1;
                        state.showMessage(1, "1");
                        state.setMode(58);
                    }
                } else {
                    // navigateSelection is passed selectedId here, so the list it moves through is
                    // the seller's stock.
                    state.waitingInput = GameRules.navigateSelection(state, state.selectedId);
                }
                state.inputState = 0;
                break;
            case 58:
                if (GameRules.consumePending(state)) {
                    state.showMessage(1, null);
                    break;
                }
                // Input 1 on row 0 resets to one unit at price 1, not 0 as in selling.
                if (state.inputState == 1) {
                    if (state.selectedIndex == 0) {
                        state.jumpCount = 1;
                        state.amount = 1;
                    } else {
                        state.selectedIndex = 0;
                    }
                } else if (state.inputState == 2) {
                    // Input 2 on row 1 sets the seller's whole stock at all of player 0's gold.
                    if (state.selectedIndex == 1) {
                        state.jumpCount = state.players[state.selectedId].itemCounts[state.itemId];
                        state.amount = state.players[0].money[0];
                    } else {
                        state.selectedIndex = 1;
                    }
                } else if (state.inputState == 4) {
                    // The same wrapping as mode 56, bounded by the player's money[0] instead of the
                    // character's cash.
                    switch (state.selectedIndex) {
                        case 0:
                            state.jumpCount -= state.stepSize;
                            if (state.jumpCount < 1) {
                                state.jumpCount = state.players[state.selectedId].itemCounts[state.itemId];
                            }
                            break;
                        case 1:
                            state.amount -= state.stepSize;
                            if (state.amount < 0) {
                                state.amount = state.players[0].money[0];
                            }
                            break;
                        default:
                            break;
                    }
                } else if (state.inputState == 3) {
                    switch (state.selectedIndex) {
                        case 0:
                            state.jumpCount += state.stepSize;
                            if (state.jumpCount > state.players[state.selectedId].itemCounts[state.itemId]) {
                                state.jumpCount = 1;
                            }
                            break;
                        case 1:
                            state.amount += state.stepSize;
                            if (state.amount > state.players[0].money[0]) {
                                state.amount = 0;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (state.inputState == 5) {
                    state.showMessage(1, null);
                    // An offer of 0 is refused for vars[20], vars[27] and person 29. Anyone else
                    // goes to mode 390 with row 1 selected.
                    if (state.amount == 0) {
                        if (state.selectedId == state.gameState.vars[20] ||
                                state.selectedId == state.gameState.vars[27] ||
                                state.selectedId == 29) {
                            state.message = "用心棒や家族からは奪えません。";
                            state.setMode(90);
                            state.inputState = 0;
                            break;
                        }
                        // Mode 390 opens with row 1 preselected, and no item or gold moves at this
                        // point.
                        state.selectedIndex = 1;
                        state.setMode(390);
                        state.inputState = 0;
                    } else {
                        // unitPrice is raised to at least 1 before price is computed, then
                        // incremented so the random draw can reach the full unit price. fee is
                        // (draw + 1) × quantity / 10. With a unit price of 30 and 4 units, price
                        // is 120; a draw of 19 gives a fee of 8, so 128 is the least offer
                        // accepted.
                        int unitPrice = ItemData.itemPrices[state.itemId];
                        if (unitPrice < 1) {
                            unitPrice = 1;
                        }
                        int price = state.jumpCount * unitPrice;
                        unitPrice++;

                        int fee = (state.randomInt(unitPrice) + 1) * state.jumpCount / 10;
                        String townName = GameRules.getPersonName(state, state.selectedId);
                        if (state.selectedId == state.gameState.vars[27] ||
                                state.selectedId == state.gameState.vars[28]) {
                            state.message = state.gameState.playerName + "「" + townName +
                                    "、この値段で\n売ってくれない？」\n";
                        } else {
                            state.message = state.gameState.playerName + "「このお値段で買取りさせて\n頂けませんでしょうか？」\n";
                        }

                        // Items 156 to 158 bought from the kind-1 area owner cost two thirds, with
                        // no fee: 120 becomes 80.
                        int area = GameRules.pickRandomArea(state, 1);
                        if (area != -1 && state.gameState.residents[area] == state.selectedId) {
                            if (state.itemId == 156 ||
                                    state.itemId == 157 ||
                                    state.itemId == 158) {
                                price = price * 2 / 3;
                                fee = 0;
                            }
                        }

                        if (state.amount < price + fee) {
                            if (state.selectedId == state.gameState.vars[28]) {
                                state.message += townName + "「安すぎ！というか、\nこづかいくれよ…」";
                            } else if (GameRules.isMale(state, state.selectedId)) {
                                state.message += townName + "「安すぎでしょ、\n誰がそれで売るかって」";
                            } else {
                                state.message += townName + "「安すぎ！\nそれじゃ売るわけないし」";
                            }
                            state.setMode(96);
                        } else {
                            // An offer above twice price plus fee adds 1 friendliness. With 128,
                            // that means 257 or more.
                            if (state.amount > (fee + price) * 2) {
                                if (state.selectedId == state.gameState.vars[28]) {
                                    state.message += townName +
                                            "「いいよ、ありがとう。\nこれ、おこづかい？」友好度1アップ";
                                } else if (GameRules.isMale(state, state.selectedId)) {
                                    state.message += townName +
                                            "「その値段でいいのか？\nすぐ売るよ」友好度1アップ";
                                } else {
                                    state.message += townName + "「その値段でいいの！\n売る売る」友好度1アップ";
                                }
                                GameRules.addStat(state, state.selectedId, 1);
                            } else {
                                if (state.selectedId == state.gameState.vars[28]) {
                                    state.message += townName + "「売るよ。\nお金は大切だね、パパ」";
                                } else if (GameRules.isMale(state, state.selectedId)) {
                                    state.message += townName + "「よし売ろう！\n手間が省けたよ」";
                                } else {
                                    state.message += townName + "「売ろうかな。\nどうもありがとね。」";
                                }
                            }
                            GameRules.addProgress(state, 1);
                            // On a sale the items move to player 0, player 0 pays amount through
                            // addGold, and the seller's money[0] gains the same sum.
                            GameRules.addItem(state, 0, state.itemId, state.jumpCount);
                            GameRules.addItem(state, state.selectedId, state.itemId, -state.jumpCount);
                            GameRules.addGold(state, -state.amount);
                            state.players[state.selectedId].money[0] += state.amount;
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

    /**
     * Uses item itemId from player 0. Category 0 switches on the id: some items take effect and
     * are consumed, many only show a description under mode 92 and stay in the inventory, and
     * unknown ids report that nothing happened. Categories 1 to 3 swap the item into an equipment
     * slot. px and py hold player 0's square and are shared by the key, furniture and shovel
     * cases.
     */
    public static void useItem(GameView view) {
        int px = view.players[0].status[0], py = view.players[0].status[1];
        switch (GameRules.getItemCategory(view, view.itemId)) {
        case 0: switch (view.itemId) {
        case 0: case 1: case 2: case 4: // HP回復
            // When HP in status[10] already equals the maximum in status[11], the item is kept.
            if(view.players[0].status[10] == view.players[0].status[11]){
                view.message = "回復の必要はありません。";
                view.setMode(90);
            }
            else{
                GameRules.addItem(view, 0, view.itemId, -1);
                if (view.itemId == 4) { // 全回復
                    view.players[0].status[10] = view.players[0].status[11];
                    view.message = "HPが全回復しました。";
                } else {
                    // Healing adds healAmounts and trims any excess. From 45 of 50 with a heal of
                    // 20, HP first becomes 65, overheal is 15, HP goes back to 50, and the message
                    // shows 5.
                    view.players[0].status[10] += ItemData.healAmounts[view.itemId];
                    int overheal = view.players[0].status[10] - view.players[0].status[11];
                    if( overheal > 0 ){
                        view.players[0].status[10] -= overheal;
                        view.message = "HPが" + (ItemData.healAmounts[ view.itemId ] - overheal) + "回復しました。";
                    }
                    else view.message = "HPが" + ItemData.healAmounts[view.itemId] + "回復しました。";
                }
                view.setMode(90);
            }
            break;
        case 3: // 毒消し
            // The antidote is used only while flags[25] is nonzero, and curing sets it to 0.
            if(view.gameState.flags[25] == 0){
                view.message = "今は毒は受けていません。";
                view.setMode(90);
            }
            else{
                GameRules.addItem(view, 0, view.itemId, -1);
                view.gameState.flags[25] = 0;
                view.message = "毒が治った！スッキリ！";
                view.setMode(90);
            }
            break;
        case 128: // 地下迷宮からの脱出
            // This works only where flags[23] is 2. Elsewhere only the description shows, and the
            // item stays.
            if(view.gameState.flags[23] == 2){
                GameRules.showDialog(view, "地上に戻りました。");
                GameRules.addItem(view, 0, view.itemId, -1);
            }
            else{
                view.message = "地下迷宮から脱出するアイテムです。";
                view.setMode(90);
            }
            break;
        // These cases only describe the item, and nothing is consumed.
        case 129: case 130: case 131: case 132: case 133: // 暗黒魔法
            view.message = "これを持っていると、味方に暗黒魔法を\n使える人が居れば、魔法を使って\nくれます。\n魔法を使うと1つなくなります。";
            view.setMode(92);
            break;
        case 134: // 神聖魔法
            view.message = "これを持っていると、味方に神聖魔法を\n使える人が居れば、魔法を使って\nくれます。\n魔法を使うと1つなくなります。";
            view.setMode(92);
            break;
        case 135: // あげる
            view.message = "これを女性にただで渡すと、\n友好度が上がります。";
            view.setMode(92);
            break;
        case 136: // あげる
            view.message = "これを人にただで渡すと、\n友好度が上がります。\n男女両方に効きます。";
            view.setMode(92);
            break;
        case 77: case 78: case 79: // 薬の素材
            view.message = "これは薬を調合するための素材です。\n錬金術師の" + GameData2.PersonNames[6] + "に渡しましょう。";
            view.setMode(92);
            break;
        case 80: case 104: // 武器や家の材料
            view.message = "これは武器を作ったり、\n家を建てたりするために使う材料です。\n鍛冶屋や大工に渡しましょう。";
            view.setMode(92);
            break;
        case 81: case 82: case 83: case 84: case 85: case 86: case 87: // 武器・防具の素材
        case 88: case 89: case 90: case 91: case 92: case 93:
            view.message = "これは武器や防具を作るための\n素材です。\n鍛冶屋の" + GameData2.PersonNames[7] + "に渡しましょう。";
            view.setMode(92);
            break;
        case 99: // 聖水の素材
            view.message = "これは神聖魔法を使うための、\n聖水を作ることができる素材です。\n自分の街の教会の神父かシスターに\n渡しましょう。";
            view.setMode(92);
            break;
        case 142: case 143: case 144: case 145: case 146: // 料理用素材
            view.message = "料理の材料になります。\n自分の奥さんや錬金術師に\n渡してみましょう。";
            view.setMode(92);
            break;
        case 147: // 料理用素材
            view.message = "料理やお菓子の材料になります。\n自分の奥さんやお菓子工房の住人に\n渡してみましょう。";
            view.setMode(92);
            break;
        case 148: // お菓子用素材
            view.message = "お菓子の材料になります。\nお菓子工房の住人に渡して\nみましょう。";
            view.setMode(92);
            break;
        case 149: // 料理用素材
            view.message = "料理やお菓子の材料になります。\n錬金術師やお菓子工房の\n住人に渡してみましょう。";
            view.setMode(92);
            break;
        case 160: // 饅頭
            GameRules.addItem(view, 0, view.itemId, -1);
            view.message = view.gameState.playerName + "「うめぇな、この饅頭。\nそとはふんわり、中はしっとり。\nあの勇者、なかなか、お菓子作りの\n才能があるようだな」";
            view.setMode(92);
            break;
        case 161: // お土産
            GameRules.addItem(view, 0, view.itemId, -1);
            view.message = view.gameState.playerName + "「これがお土産で有名な\nトキオスばななかー。別にあそこで\nバナナが取れるわけじゃないのに。\nまぁお土産ってそういうもんだよな」";
            view.setMode(92);
            break;
        case 162: // 24時間攻撃力アップ
            GameRules.addItem(view, 0, view.itemId, -1);
            // The timer is set to 24, not added to, so using a second one while one is active
            // restarts it at 24. flags[86], flags[87], flags[88] and flags[89] below work the same
            // way.
            view.gameState.flags[64] = 24;
            view.message = view.gameState.playerName + "「ぐびっぐびっ…\nきたああああああああああああ！！」\nこれから24時間、"+view.gameState.playerName+"の攻撃力が\n上がります。";
            view.setMode(92);
            break;
        case 163: // 王族への贈り物
            view.message = "パロデラ王家御用達の銘菓です。\n王族にただで渡すと喜ばれます。";
            view.setMode(92);
            break;
        case 164: // 24時間地上で敵が出ない
            GameRules.addItem(view, 0, view.itemId, -1);
            view.gameState.flags[86] = 24;
            view.message = view.gameState.playerName + "「うわ、すげー匂い…\nこりゃモンスターも寄ってこないだろ」\nこれから24時間、地上で敵が\n出てこなくなります。";
            view.setMode(92);
            break;
        case 165: // 12時間素材収集アップ
            GameRules.addItem(view, 0, view.itemId, -1);
            view.gameState.flags[87] = 12;
            view.message = view.gameState.playerName + "「きたああああああああ！\nおめめ、スッキリ！！」\nこれから12時間、外での収集で\n素材を多く集められます。";
            view.setMode(92);
            break;
        case 166: // 12時間アイテムの出が良くなる
            GameRules.addItem(view, 0, view.itemId, -1);
            view.gameState.flags[88] = 12;
            view.message = view.gameState.playerName + "「これはまろやかな味わい。\n運気が向いてきた気がする！」\nこれから12時間、モンスターや宝箱の\nアイテムの出が良くなります。";
            view.setMode(92);
            break;
        case 167: // 24時間素早さアップ
            GameRules.addItem(view, 0, view.itemId, -1);
            view.gameState.flags[89] = 24;
            view.message = view.gameState.playerName + "「ずいぶん履き易い靴だな。\n体が軽くなった気がするぜ」\nこれから24時間、戦闘中の素早さが\n上がります。";
            view.setMode(92);
            break;
        case 168: // 鉄ライムを呼び寄せる
            // This works only on map 1. After the line is acknowledged, startEncounter(view, -1,
            // 18) begins a fight and mode 81 is set.
            if(view.gameState.flags[23] == 1){
                GameRules.addItem(view, 0, view.itemId, -1);
                view.message = view.gameState.playerName + "「あいつ硬いけど、たまに\nいいアイテムを持ってるらしいからな…\nそら来い！」";
                view.setMode(92);
                view.drawFrame();
                GameUtils.waitForSignal(view);
                EnemyController.startEncounter(view, -1, 18);
                view.setMode(81);
            }
            else{
                view.message = "これを外で使うと、鉄ライムを\nおびき寄せることができます。";
                view.setMode(92);
            }
            break;
        case 174: // 店に来てもらう
            view.message = "これを店に来てくれない人に\nただで渡すと、自分の店に\n来てもらえるようになります。";
            view.setMode(92);
            break;
        case 175: // 店に来なくなる
            view.message = "これを自分の店に来る人に売ると、\n自分の店のことを忘れてくれて、\n店に来なくなります。";
            view.setMode(92);
            break;
        case 176: { // 鍵
            int dy, dx;
            // This facing table is separate from StepDeltaX: 0 gives dy -1, 1 dy +1, 2 dx -1 and 3
            // dx +1. Any other facing gives 0,0, so only a door under the player could match.
            switch (view.players[0].status[2]) { // 向いている方向
            case 0: dy = -1; dx = 0; break;
            case 1: dy = 1; dx = 0; break;
            case 2: dy = 0; dx = -1; break;
            case 3: dy = 0; dx = 1; break;
            default: dy = 0; dx = 0; break;
            }
            // [0][0]が扉の数、[n+1]が各扉の座標。開いた扉は-1
            int doorNo = -1;
            // With a count of 2, rows 1 and 2 are checked. An opened row already holds -1 and is
            // skipped, and the first match ends the loop.
            for (int nNo = 0; nNo < view.gameState.doors[view.gameState.flags[23]][0][0]; nNo++) {
                if (view.gameState.doors[view.gameState.flags[23]][nNo + 1][0] != -1
                        && px + dx == view.gameState.doors[view.gameState.flags[23]][nNo + 1][0]
                        && py + dy == view.gameState.doors[view.gameState.flags[23]][nNo + 1][1]) {
                    doorNo = nNo;
                    break;
                }
            }
            if (doorNo != -1) {
                view.message = "鍵を使い扉を開けました。";
                // Marking the row opened and using up one key happen only on a match. Otherwise
                // the key is kept and the player is told to stand at a door.
                view.gameState.doors[view.gameState.flags[23]][doorNo + 1][0] = -1;
                GameRules.addItem(view, 0, view.itemId, -1);
            } else {
                view.message = "扉の前で使ってください。";
            }
            view.setMode(90);
            break;
        }
        case 177:
            view.message = "集めて、ある人に渡すと…？";
            view.setMode(90);
            break;
        case 178: // 飛行船
            view.message = "飛行船に乗るのに必要ですが、\nLite版では役に立ちません。";
            view.setMode(92);
            break;
        case 179: case 180: case 181: case 182: case 183: case 184: // 六種類集める
            view.message = "六種類集めてどこかに行くと\n何かが起こる…？";
            view.setMode(92);
            break;
        // Item 110 is consumed for 10 experience to player 0, and mode 10 follows with no message
        // set.
        case 110:
            GameRules.addItem(view, 0, view.itemId, -1);
            GameRules.addExperience(view, 0, 10);
            view.setMode(10);
            break;
        case 111: // 生き返り
            view.message = "これを持っていると、「通常攻撃」で\nプレイヤーが死んだ時に、\n生き返ることができます。ただし、\nこのアイテムはなくなります。";
            view.setMode(92);
            break;
        case 137: // 全員との友好度アップ
            view.message = view.gameState.playerName + "「ゴキュッゴキュッ…プハー！\nなんだか世界が俺の物になった\n気がするぜ！」\n全員との友好度が5上がりました。";
            // Every person from 2 to 53 whose status[25] is nonzero gains 5, and one bottle is
            // used.
            applyToActiveSlots(view, 5);
            GameRules.addItem(view, 0, view.itemId, -1);
            view.setMode(92);
            break;
        // 162+7 is 169, so these four cases describe books 169 to 172, which raise income when
        // given in handleShopDialog.
        case 162+7: // 収入が増える本
            view.message = "街の住人に渡すと、収入が\n増えるようになります。\nこの本は普通の人向けです。";
            view.setMode(92);
            break;
        case 162+8: // 収入が増える本
            view.message = "街の住人に渡すと、収入が\n増えるようになります。\nこの本は魔法使い向けです。";
            view.setMode(92);
            break;
        case 162+9: // 収入が増える本
            view.message = "街の住人に渡すと、収入が\n増えるようになります。\nこの本は神父向けです。";
            view.setMode(92);
            break;
        case 162+10: // 収入が増える本
            view.message = "街の住人に渡すと、収入が\n増えるようになります。\nこの本は戦いを仕事としている人向け\nです。";
            view.setMode(92);
            break;
        // 162+11 is 173, the fifth book id that the kind-3 owner refuses to buy.
        case 162+11:
            view.message = view.gameState.playerName + "「うほっ…この本は…！\nすごすぎるーウヘヘヘ！」\nこの本は戦闘で効果があるようです。";
            view.setMode(92);
            break;
        // Items 105, 106 and 107 change player 0's stats by the same amounts handleShopDialog
        // applies to family or the bodyguard.
        case 105: // 最大HPアップ
            GameRules.addItem(view, 0, view.itemId, -1);
            view.players[0].status[11] += 10;
            view.players[0].status[10] += 10;
            view.message = view.gameState.playerName + "の最大HPが10上がりました！";
            view.setMode(90);
            break;
        case 106: // 力アップ
            GameRules.addItem(view, 0, view.itemId, -1);
            view.players[0].status[12] += 2;
            view.message = view.gameState.playerName + "の力が2上がりました！";
            view.setMode(90);
            break;
        case 107: // 素早さアップ
            GameRules.addItem(view, 0, view.itemId, -1);
            view.players[0].status[13] += 2;
            view.message = view.gameState.playerName + "の素早さが2上がりました！";
            view.setMode(90);
            break;
        case 100:
            GameRules.addItem(view, 0, view.itemId, -1);
            view.message = view.gameState.playerName+"は鼻をかんだ。すっきりした";
            view.setMode(90);
            break;
        // Items 108 and 109 only describe themselves; their effect comes from selling them in
        // handleShopDialog.
        case 108: // 暗黒魔法の経験値
            view.message = "これを暗黒魔法が使える人に売ると、\n暗黒魔法の経験値が\n上がります。";
            view.setMode(92);
            break;
        case 109: // 神聖魔法の経験値
            view.message = "これを神聖魔法が使える人に売ると、\n神聖魔法の経験値が\n上がります。";
            view.setMode(92);
            break;
        case 94: case 95: case 96: case 97: case 98: // 暗黒魔法の結晶の素材
            view.message = "これは暗黒魔法を使うための、\n結晶を調合できる素材です。\n錬金術師の" + GameData2.PersonNames[6] + "に渡しましょう。";
            view.setMode(92);
            break;
        // 101+1 is 102. All six ids go to plantSeed, which picks a growth value for each.
        case 101: case 101+1: case 138: case 139: case 140: case 141:
            plantSeed(view);
            break;
        case 112: case 113: case 114: case 115: case 116: case 117: case 118:
        case 119: case 120: case 121: case 122: case 123: case 124: case 125: case 126: {
            // Furniture can be placed only on map 0 (flags[23] 0), on tile 1, and inside an area
            // that findAreaIndex recognises.
            int tile = GameRules.getTile(view, px, py);
            if (view.gameState.flags[23] != 0){
                view.message = "自分の街の中にだけ置けます。";
                view.setMode(90);
                break;
            }
            if (tile != 1) {
                view.message = "赤レンガの場所にしか置けません。";
                view.setMode(90);
                break;
            }
            int areaIdx = findAreaIndex(view);
            if (areaIdx == -1) { // 対象外の建物だったら
                view.message = "自分の店か建てた物件の中に置けます。";
                view.setMode(90);
            } else if (areaIdx == 10 && (view.itemId == 113 || view.itemId == 114)){
                view.message = "椅子とテーブルはもう十分でしょう。";
                view.setMode(90);
            } else if (
                      (view.itemId == 112 && (view.gameState.furnitureFlags[areaIdx] & 1) == 1)
                    ||(view.itemId == 113 && (view.gameState.furnitureFlags[areaIdx]>>1 & 1) == 1 && (view.gameState.furnitureFlags[areaIdx]>>2 & 1) == 1)
                    ||(view.itemId == 114 && (view.gameState.furnitureFlags[areaIdx]>>3 & 1) == 1)
                    ||(view.itemId == 115 && (view.gameState.furnitureFlags[areaIdx]>>4 & 1) == 1)
                    ||(view.itemId == 116 && (view.gameState.furnitureFlags[areaIdx]>>5 & 1) == 1)
                    ||(view.itemId == 117 && (view.gameState.furnitureFlags[areaIdx]>>6 & 1) == 1)
                    ||(view.itemId == 118 && (view.gameState.furnitureFlags[areaIdx]>>7 & 1) == 1)
                    ||(view.itemId == 119 && (view.gameState.furnitureFlags[areaIdx]>>8 & 1) == 1)
                    ||(view.itemId == 120 && (view.gameState.furnitureFlags[areaIdx]>>9 & 1) == 1)
                    ||(view.itemId == 121 && (view.gameState.furnitureFlags[areaIdx]>>10 & 1) == 1)
                    ||(view.itemId == 122 && (view.gameState.furnitureFlags[areaIdx]>>11 & 1) == 1)
                    ||(view.itemId == 123 && (view.gameState.furnitureFlags[areaIdx]>>12 & 1) == 1)
                    ||(view.itemId == 124 && (view.gameState.furnitureFlags[areaIdx]>>13 & 1) == 1)
                    ||(view.itemId == 125 && (view.gameState.furnitureFlags[areaIdx]>>14 & 1) == 1)
            ){
                // Reached when the item's bit in furnitureFlags is already on. Item 112 uses bit
                // 0, item 113 uses bits 1 and 2 for two chairs, and from 114 on item 112 + k uses
                // bit k + 1, so 114 is bit 3 (8) and 125 is bit 14 (16384). Item 113 is refused
                // only when both chair bits are on, and item 126 has no bit at all.
                view.message = "すでに置いてあるので、置けません。";
                view.setMode(90);
            }
            else{
                // Rent rises by furnitureRents[itemId - 112] except in area 10 and for item 126.
                // Item 114 reads index 2, the entry the shovel takes back for tile 7.
                if(areaIdx != 10 && view.itemId != 126){
                    view.gameState.rents[areaIdx] += ItemData.furnitureRents[view.itemId - 112]; // 家賃
                }
                String strIeki = ItemData.itemNames[view.itemId] + "を置きました。";
                if(view.itemId == 126){
                    // Item 126 adds 100 to flags[36] instead of raising rent.
                    view.gameState.flags[36] += 100; // 総合スコアに100加算
                    strIeki = strIeki + "\n総合スコアが100アップしました。";
                }
                else if(areaIdx != 10) {
                    strIeki = strIeki + "\nこの部屋は家賃が" + ItemData.furnitureRents[view.itemId - 112] + "G上がります。";
                }

                // tile starts at -1, and each item picks the terrain id written below. The shovel
                // case maps the same ids back to their bits and rent entries.
                tile = -1;
                if(view.itemId==112){
                    tile = 15;
                    // Adding the bit value acts as setting it, because the check above refused any
                    // item whose bit was already on. For the chair, bit 1 is used when it is clear
                    // and bit 2 otherwise.
                    view.gameState.furnitureFlags[areaIdx] += 1; // フラグオン。ビットで1
                }
                if(view.itemId==113){
                    tile = 6; // いす
                    if( (view.gameState.furnitureFlags[areaIdx]>>1 & 1) == 0)
                        view.gameState.furnitureFlags[areaIdx] += 2;       // いすA置かれたフラグオン。ビットで2
                    else
                        view.gameState.furnitureFlags[areaIdx] += 4;       // いすB置かれたフラグオン。ビットで4
                }
                if(view.itemId==114){
                    tile = 7; // テーブル
                    view.gameState.furnitureFlags[areaIdx] += 8;       // テーブル置かれたフラグオン。ビットで8
                }

                if(view.itemId==115){
                    tile = 40;
                    view.gameState.furnitureFlags[areaIdx] += 16;       // フラグオン。ビットで16
                }

                if(view.itemId==116){
                    tile = 13;
                    view.gameState.furnitureFlags[areaIdx] += 32;       // フラグオン。ビットで32
                }

                if(view.itemId==117){
                    tile = 41;
                    view.gameState.furnitureFlags[areaIdx] += 64;       // フラグオン。ビットで64
                }
                if(view.itemId==118){
                    tile = 14;
                    view.gameState.furnitureFlags[areaIdx] += 128;       // フラグオン。ビットで128
                }
                if(view.itemId==119){
                    tile = 16;
                    view.gameState.furnitureFlags[areaIdx] += 256;       // フラグオン。ビットで256
                }

                if(view.itemId==120){
                    tile = 37;
                    view.gameState.furnitureFlags[areaIdx] += 512;       // フラグオン。ビットで512
                }

                if(view.itemId==121){
                    tile = 17;
                    view.gameState.furnitureFlags[areaIdx] += 1024;       // フラグオン。ビットで1024
                }

                if(view.itemId==122){
                    tile = 24;
                    view.gameState.furnitureFlags[areaIdx] += 2048;       // フラグオン。ビットで2048
                }

                if(view.itemId==123){
                    tile = 34;
                    view.gameState.furnitureFlags[areaIdx] += 4096;       // フラグオン。ビットで4096
                }

                if(view.itemId==124){
                    tile = 12;
                    view.gameState.furnitureFlags[areaIdx] += 8192;       // フラグオン。ビットで8192
                }
                if(view.itemId==125){
                    tile = 43;
                    view.gameState.furnitureFlags[areaIdx] += 16384;       // フラグオン。ビットで16384
                }
                if(view.itemId==126){
                    tile = 42;
                }

                // One item is used, records[12] counts placements, the square's terrain becomes
                // the furniture tile, and 1 progress is added.
                GameRules.addItem(view, 0, view.itemId, -1);
                view.gameState.records[12]++; // 設置した個数を+1

                view.gameState.terrain[py][px] = tile;
                view.message = strIeki;
                view.setMode(92);
                GameRules.addProgress(view, 1);
            }
            break;
        }
        case 127: { // スコップ
                // The shovel works only on map 0.
                if (view.gameState.flags[23] != 0) {
                    view.message = "自分の街でしか使えません。";
                    view.setMode(90);
                    break;
                }
                boolean deleteItem = false; // 戻せる地形かどうか
                int bTile = GameRules.getTile(view, px, py); // 足元判定
                int areaIdx = findAreaIndex(view);
                int nRent = 0; // 下がる家賃

                // Inside an area, the tile underfoot is matched against the furniture tiles. A
                // match clears that item's bit and puts its rent entry in nRent. Area 10 keeps its
                // chairs and tables.
                if (areaIdx != -1) {
                    if (areaIdx == 10 && (bTile == 6 || bTile == 7)) {
                        view.message = "自宅の椅子とテーブルは無理です。";
                        view.setMode(90);
                        break;
                    }

                    // 置いてある物に応じてフラグを解除
                    if(bTile == 15){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~1;
                        nRent = ItemData.furnitureRents[0];
                    }
                    if(bTile == 6){ // いす
                        deleteItem = true;
                        // For a chair, bit 1 is cleared if it is set; otherwise bit 2 is.
                        if( (view.gameState.furnitureFlags[areaIdx]>>1 & 1) == 1)
                            view.gameState.furnitureFlags[areaIdx] &= ~2;
                        else
                            view.gameState.furnitureFlags[areaIdx] &= ~4;
                        nRent = ItemData.furnitureRents[1];
                    }
                    if(bTile == 7){ // テーブル
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~8;
                        nRent = ItemData.furnitureRents[2];
                    }
                    if(bTile == 40){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~16;
                        nRent = ItemData.furnitureRents[3];
                    }
                    if(bTile == 13){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~32;
                        nRent = ItemData.furnitureRents[4];
                    }
                    if(bTile == 41){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~64;
                        nRent = ItemData.furnitureRents[5];
                    }
                    if(bTile == 14){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~128;
                        nRent = ItemData.furnitureRents[6];
                    }
                    if(bTile == 16){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~256;
                        nRent = ItemData.furnitureRents[7];
                    }
                    if(bTile == 37){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~512;
                        nRent = ItemData.furnitureRents[8];
                    }
                    if(bTile == 17){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~1024;
                        nRent = ItemData.furnitureRents[9];
                    }
                    if(bTile == 24){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~2048;
                        nRent = ItemData.furnitureRents[10];
                    }
                    if(bTile == 34){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~4096;
                        nRent = ItemData.furnitureRents[11];
                    }
                    if(bTile == 12){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~8192;
                        nRent = ItemData.furnitureRents[12];
                    }
                    if(bTile == 43){
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~16384;
                        nRent = ItemData.furnitureRents[13];
                    }
                }

                // Tile 42 can be removed anywhere, even outside an area, and has no rent to take
                // back.
                if(bTile == 42){
                    deleteItem = true;
                }

                // In an area other than 10 with nothing removable underfoot, the square in front
                // is checked for a table. px and py then move to it, so the terrain write below
                // clears that square.
                if (areaIdx != -1 && areaIdx != 10 && !deleteItem) {
                    // 足元で戻せなければ、向いている方向の隣のテーブルを戻す
                    int dy, dx;
                    switch (view.players[0].status[2]) {
                    case 0: dy = -1; dx = 0; break;
                    case 1: dy = 1; dx = 0; break;
                    case 2: dy = 0; dx = -1; break;
                    case 3: dy = 0; dx = 1; break;
                    default: dy = 0; dx = 0; break;
                    }
                    bTile = GameRules.getTile(view, px + dx, py + dy);
                    if (bTile == 7) {
                        deleteItem = true;
                        view.gameState.furnitureFlags[areaIdx] &= ~8;
                        nRent = ItemData.furnitureRents[2];
                        px = dx + px;
                        py = dy + py;
                    }
                }

                if (!deleteItem) {
                    view.message = "スコップで戻せる地形ではありません。";
                    view.setMode(90);
                    break;
                }
                // One shovel is used, and the square returns to tile 1, the only tile furniture
                // can be placed on.
                view.players[0].itemCounts[view.itemId]--;
                view.gameState.terrain[py][px] = 1;
                view.message = "スコップで地形を戻しました。";
                // Rent drops only outside area 10, not for tile 42, and only when rents holds at
                // least nRent, so it cannot go negative. Tile 42 outside an area stops at the tile
                // test, so rents is never read with index -1.
                if(areaIdx != 10 && bTile != 42 && view.gameState.rents[areaIdx] >= nRent){ // 自室じゃなくてトタンじゃなかったら家賃を下げる
                    view.message = view.message + "\n家賃が" + nRent + "G下がりました。";
                    view.gameState.rents[areaIdx] -= nRent;
                }
                view.setMode(92);
            }
            break;
        case 185: // 歩数を表示
            // padWithSpaces pads the step count in totals[2] to width 10.
            view.message = "鏡に数字が浮かび上がった。\n今までのあゆみ："+GameUtils.padWithSpaces(10, view.gameState.totals[2]) + "歩\n"+view.gameState.playerName+"「ただの万歩計じゃねえか！」";
            view.setMode(92);
            break;
        case 186: { // 一番嫌っている人を教える
            // nIdx starts at person 2 and moves only to a strictly lower status[19], among persons
            // 3 to 53 with nonzero status[25], skipping 6, 7 and 8. Ties keep the earlier id.
            int nIdx = 2;
             for(int nNo = 3 ; nNo < 54 ; nNo++){
                if(view.players[nNo].status[25] == 0 || nNo == 6 || nNo == 7 || nNo == 8) continue; // いない人と6,7,8番はスキップ
                if(view.players[nNo].status[19] < view.players[nIdx].status[19] ) nIdx = nNo ;
            }
            view.message = "どこからともなく声が聞こえてきた。\n…俺を呼び起こすのは誰だ…まぁいい\nヒマだから、お前を一番嫌ってる奴を\n教えてやろう。それは…" + GameData2.PersonNames[nIdx] + "だ。\nせいぜい仲良くすることだ。じゃな。";
            view.setMode(93);
            break;
        }
        case 187: // 手紙
            // Reading the letter only shows its content, chosen by flags[90]. The letter stays and
            // no flag changes. For senders 2, 3, 5 and 19, the person named comes from the tens
            // digit of status[35], as in interact.
            switch(view.gameState.flags[90]){
                case 2:case 3:case 5:case 19: {
                        int nIdx = view.players[view.gameState.flags[90]].status[35] / 10;
                        view.message = view.gameState.playerName+"「これは浮気の手紙だ！\n頼まれた" +GameData2.PersonNames[view.gameState.flags[91]]  +"じゃなくて、\n" + "奴の奥さんの" + GameData2.PersonNames[nIdx] + "に渡して\nやろうかなぁ…」";
                        view.setMode(92);
                }
                break;
                case 13: case 15: case 16: case 17:
                    view.message = view.gameState.playerName+"「予想通り、" + GameData2.PersonNames[26] + "の\n悪行三昧を訴える内容だな。\n本国に送り返せ！だって。\n" + "陛下ではなく" + GameData2.PersonNames[26] + "に見せようか？」";
                        view.setMode(92);
                break;
                case 21:
                    view.message = view.gameState.playerName+"「！！王国の機密情報を\n報告する内容だ…あの忍者を使って\n帝国に情報を流しているのか…\n" + GameData2.PersonNames[view.gameState.flags[91]] +  "よりも陛下に渡すべきか？」";
                        view.setMode(92);
                break;
                case 22:
                    view.message = view.gameState.playerName+"「案の定、" + GameData2.PersonNames[21] + "の\n悪口ばかり書いてあるな…\n騎士団から解任しろってか。\n" + "陛下ではなく" + GameData2.PersonNames[21] + "に見せようか？」";
                        view.setMode(92);
                break;
                case 24:
                    view.message = view.gameState.playerName+"「なにーっ！姫様と、\n他国の王との縁談の申し込みだっ！\n" + GameData2.PersonNames[view.gameState.flags[91]] +"ではなく姫様に見せようか？」";
                        view.setMode(92);
                    break;
                case 42:
                    view.message = view.gameState.playerName+"「なんだこれ！\n俺の店の悪口が書いてある！\n" + GameData2.PersonNames[view.gameState.flags[91]] +"に届けずに、\n"+ GameData2.PersonNames[42] + "に文句言うか！」";
                        view.setMode(92);
                break;
                default :
                	System.out.println("TEGAMI bug!!");
                break;
            }
            break;
        default:
            view.message = "何も起こりませんでした。";
            view.setMode(90);
            break;
        } // end switch item
        break;

        case 1: // 装備
            // Equipping returns the item in the slot to player 0, removes the new one, and stores
            // its id. Category 1 uses status[14], category 2 status[15] and category 3 status[16].
            GameRules.addItem(view, 0, view.players[0].status[14], 1);
            GameRules.addItem(view, 0, view.itemId, -1);
            view.players[0].status[14] = view.itemId;
            view.message = ItemData.itemNames[view.itemId] +"を装備しました。";
            view.setMode(90);
            break;
        case 2: // 装備
            GameRules.addItem(view, 0, view.players[0].status[15], 1);
            GameRules.addItem(view, 0, view.itemId, -1);
            view.players[0].status[15] = view.itemId;
            view.message = ItemData.itemNames[view.itemId] +"を装備しました。";
            view.setMode(90);
            break;
        case 3: // 装備
            GameRules.addItem(view, 0, view.players[0].status[16], 1);
            GameRules.addItem(view, 0, view.itemId, -1);
            view.players[0].status[16] = view.itemId;
            view.message = ItemData.itemNames[view.itemId] +"を装備しました。";
            view.setMode(90);
        break;
    } // end switch category
  }

  // Returns the door area index at the player's position, 10 for the central block, or -1 if none.
  private static int findAreaIndex(GameView gameView)
  {
    int area = -1;
    int x = gameView.players[0].status[0];
    int y = gameView.players[0].status[1];
    // The column picks a base of 0, 3 or 6 from doors 0, 3 and 6, each covering x from the door's
    // x + 1 to x + 6. A later test wins if the ranges overlap.
    if ((StageTileData.doorPositions[0][0] + 1 <= x) && (x <= StageTileData.doorPositions[0][0] + 6)) {
      area = 0;
    }
    if ((StageTileData.doorPositions[3][0] + 1 <= x) && (x <= StageTileData.doorPositions[3][0] + 6)) {
      area = 3;
    }
    if ((StageTileData.doorPositions[6][0] + 1 <= x) && (x <= StageTileData.doorPositions[6][0] + 6)) {
      area = 6;
    }
    if (area != -1)
    {
      // Bases 0 and 3 both read the row bands of doors 0, 1 and 2, each covering y from the door's
      // y + 1 to y + 5, and add 0, 1 or 2. If door 3 were at x 20 and the player stood at x 22 in
      // door 1's band, the result would be 4.
      if (area != 6)
      {
        if ((StageTileData.doorPositions[0][1] + 1 > y) || (y > StageTileData.doorPositions[0][1] + 5)) {
          if ((StageTileData.doorPositions[1][1] + 1 <= y) && (y <= StageTileData.doorPositions[1][1] + 5)) {
            area++;
          } else if ((StageTileData.doorPositions[2][1] + 1 <= y) && (y <= StageTileData.doorPositions[2][1] + 5)) {
            area += 2;
          } else {
            area = -1;
          }
        }
      }
      else if ((StageTileData.doorPositions[6][1] + 1 > y) || (y > StageTileData.doorPositions[6][1] + 5)) {
        // Base 6 reads the bands of doors 6 to 9 and adds up to 3. Outside every band the area
        // becomes -1.
        if ((StageTileData.doorPositions[7][1] + 1 <= y) && (y <= StageTileData.doorPositions[7][1] + 5)) {
          area++;
        } else if ((StageTileData.doorPositions[8][1] + 1 <= y) && (y <= StageTileData.doorPositions[8][1] + 5)) {
          area += 2;
        } else if ((StageTileData.doorPositions[9][1] + 1 <= y) && (y <= StageTileData.doorPositions[9][1] + 5)) {
          area += 3;
        } else {
          area = -1;
        }
      }
    }
    // Only when no door area matched does the block from x 11 to 16 and y 11 to 13 give 10. The
    // furniture and shovel cases treat area 10 differently from the rest.
    if ((area == -1) && (11 <= x) && (x <= 16) && (11 <= y) && (y <= 13)) {
      area = 10;
    }
    return area;
  }
  /**
   * Plants seed item itemId on player 0's square. It requires vars[23] to be 0 and tile 0, and
   * refuses the lines x 8, x 39, y 8 and y 45.
   */
  public static void plantSeed(GameView gameView)
  {
    int x = gameView.players[0].status[0];
    int y = gameView.players[0].status[1];
    int tile = GameRules.getTile(gameView, x, y);
    if (gameView.gameState.vars[23] != 0) {
      gameView.message = "街の中だけ植えられます。";
      gameView.setMode(90);
    } else if (tile != 0) {
      gameView.message = "草地以外は植えられません。";
      gameView.setMode(90);
    } else if ((x != 8) && (x != 39) && (y != 8) && (y != 45)) {
      // val is the starting growTimers value for each item: 101 gives 52, 102 gives 64, 138 gives
      // 12, 139 gives 22, 140 gives 32, and any other id, 141 from useItem, gives 42.
      int val;
      if (gameView.itemId == 101) {
        val = 52;
      } else if (gameView.itemId == 102) {
        val = 64;
      } else if (gameView.itemId == 138) {
        val = 12;
      } else if (gameView.itemId == 139) {
        val = 22;
      } else if (gameView.itemId == 140) {
        val = 32;
      } else {
        val = 42;
      }
      // growTimers is offset by 9 on both axes: x=10, y=12 writes growTimers[3][1].
      gameView.gameState.growTimers[(y - 9)][(x - 9)] = val;
      gameView.message = new StringBuilder(String.valueOf(ItemData.itemNames[gameView.itemId])).append("を植えました。").toString();
      gameView.setMode(90);
      // The seed is used after the timer is written, and the square's terrain becomes 18.
      GameRules.addItem(gameView, 0, gameView.itemId, -1);
      gameView.gameState.terrain[y][x] = 18;
    } else {
      gameView.message = "そこには置けません。";
      gameView.setMode(90);
    }
  }

/** 商店・イベント系の処理（shop / event）を集約する。 */
    /** アイテム購入: 代金の支払い・在庫から所持への移動・進捗 + 装備自動装着。 */
    private static void buyItem(GameView game, int itemIndex, int count) {
        // debtAmount is the bill the caller has set. It goes to player 0 and comes out of
        // selectedId's money[0], and count units move from player 0 to that customer.
        // processShopEvent sets it from the list price in case 11, copies moneyAmount in case 15,
        // and multiplies vars[61] by cursorRow in case 17.
        GameRules.addGold(game, game.debtAmount);
        game.players[game.selectedId].money[0] = game.players[game.selectedId].money[0] - game.debtAmount;
        GameRules.addItem(game, 0, itemIndex, -count);
        GameRules.addItem(game, game.selectedId, itemIndex, count);
        GameRules.addProgress(game, 1);
        // アイテム種別 0 以外なら即装備。
        if (GameRules.getItemCategory(game, itemIndex) != 0) {
            GameRules.equipItem(game, game.selectedId, itemIndex);
        }
    }

    /** 有効なキャラ（idx 2..53 中）全員に同じ値のステータスを加算する。 */
    public static void applyToActiveSlots(GameView game, int val) {
        // 1) 有効なキャラ全員に val を加算する（idx 2..53 をループ）
        for (int _id = 2; _id < 54; _id++) {
            // Only slots whose status[25] is nonzero get the stat.
            if (game.players[_id].status[25] != 0) {
                GameRules.addStat(game, _id, val);
            }
        }
    }

    /** 有効なキャラからランダムに 1 体を選び値を加算する。
     *  excludeIndex と一致するキャラは選定から除外する。選定できなかった場合は 0 を返す。 */
    public static int applyToRandomSlot(GameView game, int val, int excludeIndex) {
        // 1) 有効なキャラからランダム選定（最大 108 回トライ）
        for (int attempts = 108; attempts-- > 0;) {
            // Starting at 108, attempts-- > 0 runs 108 times. Each try takes randomInt(52) + 2,
            // which is 2 to 53 when randomInt returns 0 to 51, so a failure result of 0 cannot be
            // mistaken for a pick.
            int selectedId = game.randomInt(52) + 2;
            // 2) 除外対象と一致したらスキップ
            if (selectedId != excludeIndex) {
                // 3) 有効か確認 → 加算して終了
                if (game.players[selectedId].status[25] != 0) {
                    GameRules.addStat(game, selectedId, val);
                    return selectedId;
                }
            }
        }
        // 4) 選定失敗時は 0 を返す
        return 0;
    }

    /**
     * Tells whether trophy idx is earned: the counter for idx must reach
     * GameData2.TrophyGoals[idx].
     */
    public static boolean meetsRequirement(GameView game, int idx) {
        boolean zz = true;
        // Each case reads its own counter, and the order is irregular (case 1 reads records[5], case
        // 2 reads records[4]). Keep it aligned with TrophyGoals. Any idx outside 0..19 returns
        // false.
        switch (idx) {
            case 0:
                // A counter equal to its goal passes; only a value strictly below fails.
                if (game.gameState.records[2] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 1:
                if (game.gameState.records[5] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 2:
                if (game.gameState.records[4] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 3:
                if (game.gameState.records[6] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 4:
                if (game.gameState.records[7] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 5:
                // records[9] と records[10] の合計で判定する
                if (game.gameState.records[9] + game.gameState.records[10] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 6:
                if (game.gameState.records[15] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 7:
                if (game.gameState.records[11] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 8:
                if (game.gameState.records[16] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 9:
                if (game.gameState.vars[71] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 10:
                if (game.gameState.records[18] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 11:
                if (game.gameState.records[19] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 12:
                if (game.gameState.vars[13] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 13:
                if (game.gameState.vars[78] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 14:
                if (game.gameState.records[12] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 15:
                if (game.gameState.records[13] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 16:
                if (game.gameState.records[14] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 17:
                if (game.players[0].status[9] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 18:
                // Subtracts totals[1] from player 0's money[0] before comparing against
                // the table.
                if (game.players[0].money[0] - game.gameState.totals[1] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            case 19:
                if (game.gameState.records[3] < GameData2.TrophyGoals[idx]) {
                    zz = false;
                }
                break;
            default:
                zz = false;
                break;
        }
        return zz;
    }

    /**
     * Adds up a weighted score. Most terms count once, some count twice, and status[23] counts
     * ten times. records[7] / 4 and records[3] / 100 use integer division, so records[7] = 7 adds 1 and
     * records[3] = 250 adds 2.
     */
    public static int computeTotal(GameView ctx) {
        int resultValue = 0;
        resultValue += ctx.gameState.records[2];
        resultValue += ctx.gameState.records[4];
        resultValue += ctx.gameState.records[5];
        resultValue += ctx.gameState.records[6];
        resultValue += ctx.gameState.records[7] / 4;
        resultValue += ctx.gameState.records[8];
        resultValue += ctx.gameState.records[9];
        resultValue += ctx.gameState.records[10];
        resultValue += ctx.gameState.records[11];
        resultValue += ctx.gameState.records[12];
        resultValue += ctx.gameState.records[13];
        resultValue += ctx.gameState.records[14];
        // records[15] counts double, so 3 adds 6. vars[13] is doubled the same way further down.
        resultValue += ctx.gameState.records[15] * 2;
        resultValue += ctx.gameState.records[16];
        resultValue += ctx.gameState.records[17];
        resultValue += ctx.gameState.records[18];
        resultValue += ctx.gameState.records[19];
        resultValue += ctx.gameState.vars[13] * 2;
        resultValue += ctx.players[0].status[23] * 10;
        resultValue += ctx.gameState.vars[36];
        // MaxVal only holds vars[71] and then vars[78]. Each adds twice its value, so vars[71] of
        // 4 adds 8.
        int MaxVal = ctx.gameState.vars[71];
        resultValue += MaxVal * 2;
        // Only vars[78] is skipped when negative. Every other term is added even if it is
        // negative.
        if (ctx.gameState.vars[78] >= 0) {
            MaxVal = ctx.gameState.vars[78];
            resultValue += MaxVal * 2;
        }
        resultValue += ctx.gameState.records[3] / 100;
        return resultValue;
    }

    /**
     * Makes selectedId the bodyguard in vars[20]. In town (vars[23] 0) the move to square (14,11)
     * is animated, along x first and then up along y; elsewhere fadeOut is used. The former
     * bodyguard is cleared first, and cursorRow, which dispatchState set to the price, is stored
     * in vars[69].
     */
    public static void resetPosition(GameView ctx) {
        if (ctx.gameState.vars[23] == 0) {
            ctx.setMode(92);
            if (ctx.players[ctx.selectedId].status[0] != 14) {
                int Dir = 2;
                // Dir 3 increments status[0] and Dir 2 decrements it, so status[0] moves
                // toward 14 by at most ten steps, each drawn and paused for 50 ms.
                if (ctx.players[ctx.selectedId].status[0] < 14) {
                    Dir = 3;
                }
                for (int a = 0; a < 10; a++) {
                    ctx.players[ctx.selectedId].status[2] = Dir;
                    if (Dir == 2) {
                        ctx.players[ctx.selectedId].status[0]--;
                    } else {
                        ctx.players[ctx.selectedId].status[0]++;
                    }
                    ctx.redrawOnce = true;
                    ctx.drawFrame();
                    ctx.redrawOnce = false;
                    GameUtils.sleepAdjusted(ctx, 50L);
                    if (ctx.players[ctx.selectedId].status[0] == 14) {
                        break;
                    }
                }
            }
            // The upward walk runs only when the x walk reached 14 and status[1] is above 11. It
            // faces direction 0 and stops at 11, so starting from y 15 takes 4 steps.
            if (ctx.players[ctx.selectedId].status[0] == 14 && ctx.players[ctx.selectedId].status[1] > 11) {
                ctx.players[ctx.selectedId].status[2] = 0;
                for (int a = 0; a < 10; a++) {
                    ctx.players[ctx.selectedId].status[1]--;
                    ctx.redrawOnce = true;
                    ctx.drawFrame();
                    ctx.redrawOnce = false;
                    GameUtils.sleepAdjusted(ctx, 50L);
                    if (ctx.players[ctx.selectedId].status[1] == 11) {
                        break;
                    }
                }
            }
        } else {
            GameRules.fadeOut(ctx, ctx.selectedId);
        }
        // The previous bodyguard, if any, gets status[3] 0 and coordinates -1. This must happen
        // before vars[20] is overwritten below, or the old id would be lost.
        if (ctx.gameState.vars[20] != -1) {
            ctx.players[ctx.gameState.vars[20]].status[3] = 0;
            ctx.players[ctx.gameState.vars[20]].status[0] = -1;
            ctx.players[ctx.gameState.vars[20]].status[1] = -1;
        }

        // Sets status[0] to 14 and status[1] to 11 even when the capped loops stopped short.
        // For example, starting from status[0] = 30, ten steps reach only 20.
        ctx.players[ctx.selectedId].status[0] = 14;
        ctx.players[ctx.selectedId].status[1] = 11;
        // After the position is fixed, status[4] becomes 0, the facing 1 and status[3] 10, and
        // vars[68] is set to 10. dismissUnit and noop follow before mode 10.
        ctx.players[ctx.selectedId].status[4] = 0;
        ctx.players[ctx.selectedId].status[2] = 1;
        ctx.players[ctx.selectedId].status[3] = 10;
        ctx.gameState.vars[20] = ctx.selectedId;
        ctx.gameState.vars[69] = ctx.cursorRow;
        ctx.gameState.vars[68] = 10;

        GameRules.dismissUnit(ctx, ctx.selectedId);

        GameRules.noop(ctx);

        ctx.setMode(10);
    }

    /**
     * Runs one step of the shop sub-state held in vars[1]. inputState 1 and 2 move the cursor, 5
     * confirms, and any other value sets waitingInput. Each handled case resets inputState to 0,
     * so one press is acted on only once.
     */
    public static void processShopEvent(GameView game) {
        switch (game.gameState.vars[1]) {
            case 11:
                // When stats[5] is -1, the customer brought something to sell: the item is in
                // stats[7] and the count in stats[8]. Otherwise stats[5] and stats[6] hold the
                // item and count they want to buy. stats is a separate array from status.
                if (game.players[game.selectedId].stats[5] == -1) {
                    if (game.inputState == 1) {
                        // Three rows, 0 to 2, wrap in both directions.
                        if (--game.selectedIndex < 0) game.selectedIndex = 2;
                    } else if (game.inputState == 2) {
                        if (++game.selectedIndex > 2) game.selectedIndex = 0;
                    } else if (game.inputState == 5) {
                        switch (game.selectedIndex) {
                            case 0:
                                // Row 0 buys at hitCount per unit. It succeeds if stats[19] is at
                                // least a randomInt(200) draw or randomInt(4) is nonzero. On
                                // refusal, vars[1] becomes 90 with delayMs 500.
                                if (game.players[game.selectedId].stats[19] >= game.randomInt(200) || game.randomInt(4) != 0) {
                                    GameRules.addItem(game, 0, game.players[game.selectedId].stats[7], game.players[game.selectedId].stats[8]);
                                    GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[7], -game.players[game.selectedId].stats[8]);
                                    int sellAmount = game.hitCount * game.players[game.selectedId].stats[8];
                                    // Each gold transfer pairs addGold for the player with the
                                    // opposite change to the customer's money[0]. Keep both sides
                                    // together when changing an amount.
                                    GameRules.addGold(game, -sellAmount);
                                    game.players[game.selectedId].money[0] += sellAmount;
                                    GameRules.addProgress(game, 1);
                                    game.gameState.vars[1] = 12;
                                } else {
                                    game.message = GameData2.PersonNames[game.selectedId] + "「やっぱ気が変わった。" + "\n" + "売るのはやめるわ。じゃあな」" + "\n" + game.gameState.playerName + "「何しに来たんだ、あんた」" + "\n" + GameData2.PersonNames[game.selectedId] + "との友好度が低いようです。";
                                    game.gameState.vars[1] = 90;
                                    game.delayMs = 500;
                                }
                                break;
                            case 1:
                                // Row 1 offers a third of the list price, at least 1 per unit, and
                                // needs both stats[19] above the draw and randomInt(4) nonzero. A
                                // list price of 10 gives 3 per unit; 2 gives 0, raised to 1.
                                // Failure costs 1 friendliness and opens mode 50.
                                if (game.players[game.selectedId].stats[19] > game.randomInt(200) && game.randomInt(4) != 0) {
                                    GameRules.addItem(game, 0, game.players[game.selectedId].stats[7], game.players[game.selectedId].stats[8]);
                                    GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[7], -game.players[game.selectedId].stats[8]);
                                    int sellAmount = ItemData.itemPrices[game.players[game.selectedId].stats[7]] / 3;
                                    int sellValue = (sellAmount < 1 ? 1 : sellAmount) * game.players[game.selectedId].stats[8];
                                    GameRules.addGold(game, -sellValue);
                                    game.players[game.selectedId].money[0] += sellValue;
                                    GameRules.addProgress(game, 1);
                                    game.setMode(49);
                                } else {
                                    GameRules.addStat(game, game.selectedId, -1);
                                    game.setMode(50);
                                }
                                break;
                            case 2:
                                // Row 2 turns the customer away for 1 friendliness and opens mode
                                // 48.
                                GameRules.addStat(game, game.selectedId, -1);
                                game.setMode(48);
                                break;
                        }
                    } else game.waitingInput = true;
                } else {
                    if (game.inputState == 5) {
                        int itemId = game.players[game.selectedId].stats[5];
                        int buyCount = game.players[game.selectedId].stats[6];
                        // buyCount is cut to player 0's stock, and the bill is the list price
                        // times buyCount. A customer holding item 174 pays 70 percent, truncated:
                        // 100 becomes 70 and 15 becomes 10.
                        if (buyCount > game.players[0].itemCounts[itemId]) buyCount = game.players[0].itemCounts[itemId];
                        game.debtAmount = ItemData.itemPrices[itemId] * buyCount;
                        if (game.players[game.selectedId].itemCounts[174] > 0)
                            game.debtAmount = (int) (game.debtAmount * 0.7F);
                        // With full stock there may be a walk-out, when stats[19] is below a
                        // randomInt(200) draw and randomInt(6) is 0, then possibly a haggle, and
                        // otherwise a straight sale.
                        if (buyCount == game.players[game.selectedId].stats[6]) {
                            if (game.players[game.selectedId].stats[19] < game.randomInt(200) && game.randomInt(6) == 0) {
                                game.message = game.gameState.playerName + "「" + game.debtAmount + "Gになります」\n";
                                if (GameRules.isMale(game, game.selectedId))
                                    game.message += GameData2.PersonNames[game.selectedId] + "「ちょっと高いな！\nやっぱいらね。じゃあな」";
                                else
                                    game.message += GameData2.PersonNames[game.selectedId] + "「なんか高いわね。やっぱり\nいらないわ。それじゃね」";
                                game.message += "\n" + GameData2.PersonNames[game.selectedId] + "との友好度が低いようです。";
                                game.gameState.vars[1] = 90;
                                game.inputState = 0;
                                game.delayMs = 500;
                                break;
                            }
                            // A haggle needs no item 174 and either a bill of 50 or more with
                            // randomInt(9) at 0, or randomInt(18) at 0. The counter-offer is 40 to
                            // 79 percent of the bill when randomInt(40) gives 0 to 39, and at
                            // least 1. A bill of 200 and a draw of 10 give 100. If the offer
                            // equals the bill, the sale goes through at full price.
                            if ((game.players[game.selectedId].itemCounts[174] <= 0) && ((game.debtAmount >= 50 && game.randomInt(9) == 0) || game.randomInt(18) == 0)) {
                                game.moneyAmount = (int) (((float) game.debtAmount * (game.randomInt(40) + 40) / 100.0F));
                                if (game.moneyAmount < 1) game.moneyAmount = 1;
                                if (game.debtAmount == game.moneyAmount) {
                                    buyItem(game, itemId, buyCount);
                                    game.gameState.vars[1] = 12;
                                } else {
                                    // Otherwise vars[1] becomes 15, which asks the player, with
                                    // the cursor on accept.
                                    game.selectedIndex = 0;
                                    game.gameState.vars[1] = 15;
                                    game.delayMs = 500;
                                }
                            } else {
                                buyItem(game, itemId, buyCount);
                                game.gameState.vars[1] = 12;
                            }
                        } else if (buyCount <= 0) {
                            game.gameState.vars[1] = 90;
                            if (game.selectedId == 25)
                                game.message = game.gameState.playerName + "「それは品切れです。\n普通に売るような物では無いですし」\n" + GameData2.PersonNames[game.selectedId] + "「なにーっ！貴様、\n科学の進歩に貢献する気はないのか！」";
                            else {
                                if (GameRules.isMale(game, game.selectedId))
                                    game.message = game.gameState.playerName + "「あーそれは\n品切れです。すみません」\n" + GameData2.PersonNames[game.selectedId] + "「無いのかよー。ちゃんと\n仕入れてくれよ」";
                                else
                                    game.message = game.gameState.playerName + "「あーそれは\n品切れです。すみません」\n" + GameData2.PersonNames[game.selectedId] + "「えぇー無いの？次は\n仕入れておいてよね」";
                            }
                        } else {
                            // With partial stock, what there is gets sold, and the wanted count in
                            // stats[6] drops by that amount.
                            buyItem(game, itemId, buyCount);
                            game.players[game.selectedId].stats[6] -= buyCount;
                            game.gameState.vars[1] = 90;
                            if (GameRules.isMale(game, game.selectedId))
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
                    // In state 12, a buying customer gives up one item 174 if they hold any, so
                    // the discount is spent once per completed purchase.
                    if (game.gameState.vars[1] == 12) {
                        if (game.players[game.selectedId].stats[5] != -1) {
                            if (game.players[game.selectedId].itemCounts[174] > 0)
                                game.players[game.selectedId].itemCounts[174]--;
                        }
                    }
                    game.setMode(10);
                    // A stats[17] below 3 is redrawn with randomInt(3); values of 3 or more are
                    // kept. sendHome then dismisses the customer.
                    if (game.players[game.selectedId].stats[17] < 3)
                        game.players[game.selectedId].stats[17] = game.randomInt(3);
                    GameRules.sendHome(game, game.selectedId);
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 13:
                if (game.inputState == 1) {
                    if (--game.selectedIndex < 0) game.selectedIndex = 1;
                } else if (game.inputState == 2) {
                    if (++game.selectedIndex > 1) game.selectedIndex = 0;
                } else if (game.inputState == 5) {
                    switch (game.selectedIndex) {
                        case 0:
                            // Accepting pays weekCount to the customer and adds it to their
                            // stats[21], with 2 friendliness and 2 progress before mode 53.
                            // Declining costs 4 friendliness and opens mode 54.
                            GameRules.addGold(game, -game.weekCount);
                            game.players[game.selectedId].money[0] += game.weekCount;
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
                            // Accepting pays xPos and gives the customer 4 experience before mode
                            // 59. Declining places companions and opens mode 64 with itemTarget
                            // -1.
                            GameRules.addGold(game, -game.xPos);
                            game.players[game.selectedId].money[0] += game.xPos;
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
                            // Accepting the haggle makes moneyAmount the bill and sells the full
                            // stats[6], and the message quotes that price.
                            game.debtAmount = game.moneyAmount;
                            buyItem(game, game.players[game.selectedId].stats[5], game.players[game.selectedId].stats[6]);
                            game.gameState.vars[1] = 90;
                            if (GameRules.isMale(game, game.selectedId))
                                game.message = game.gameState.playerName + "「お客さんやるね！\n" + game.debtAmount + "Gでお売りしましょう」\n" + GameData2.PersonNames[game.selectedId] + "「やりぃ！\n言ってみるもんだな！」";
                            else
                                game.message = game.gameState.playerName + "「お姉ちゃんやるね！\n" + game.debtAmount + "Gでお売りしましょう」\n" + GameData2.PersonNames[game.selectedId] + "「え、いいの！\nやっぱ美人は得ねー」";
                            break;
                        case 1:
                            // Refusing the haggle costs 1 friendliness, and nothing is sold.
                            GameRules.addStat(game, game.selectedId, -1);
                            game.gameState.vars[1] = 90;
                            if (GameRules.isMale(game, game.selectedId))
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
                            game.players[game.selectedId].money[0] += game.xPos;
                            // The refund also moves one item returnedItemId back from the customer to
                            // the player.
                            GameRules.addItem(game, 0, game.returnedItemId, 1);
                            GameRules.addItem(game, game.selectedId, game.returnedItemId, -1);
                            GameRules.addExperience(game, game.selectedId, 4);
                            GameRules.addProgress(game, 1);
                            game.gameState.vars[1] = 91;
                            if (GameRules.isMale(game, game.selectedId))
                                game.message = game.gameState.playerName + "「はい、お支払いします…」 \n" + GameData2.PersonNames[game.selectedId] + "「よしよし、\n物分りのいい店員だなぁ\nほれ、これは返すよ」";
                            else
                                game.message = game.gameState.playerName + "「はい、お支払いします…」 \n" + GameData2.PersonNames[game.selectedId] + "「当然でしょ、\nこんなものを売りつけて…\nこれはもう返すわ」";
                            break;
                        case 1:
                            // Refusing the refund lowers every active person's friendliness by 1,
                            // not only this customer's.
                            applyToActiveSlots(game, -1);
                            game.gameState.vars[1] = 91;
                            if (GameRules.isMale(game, game.selectedId))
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
                    game.players[game.selectedId].stats[5] = game.gameState.vars[60];
                    // The bill is the unit price held in vars[61] times the count in cursorRow.
                    // It is set before buyItem, as on the other purchase paths.
                    game.debtAmount = game.gameState.vars[61] * game.cursorRow;
                    buyItem(game, game.gameState.vars[60], game.cursorRow);
                    game.gameState.vars[1] = 12;
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 18:
                // Two rows toggle with 1 - selectedIndex, so either direction switches between 0
                // and 1.
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        // Accepting adds 1 friendliness and gives player 0 the item in vars[76];
                        // the message quotes the fee in vars[77].
                        GameRules.addStat(game, game.selectedId, 1);
                        game.gameState.vars[1] = 91;
                        GameRules.addItem(game, 0, game.gameState.vars[76], 1);
                        GameRules.addProgress(game, 1);
                        game.message = game.gameState.playerName + "「うーん、やるか。\n" + game.gameState.vars[77] + "Gはおいしい…」 \n" + GameData2.PersonNames[game.selectedId] + "「おお、持つべき者は\n商人友達だねえ」友好度が1アップ";
                    } else {
                        // Declining clears vars[75] and vars[76]; the accept branch gives the
                        // player the item in vars[76].
                        game.gameState.vars[75] = -1;
                        game.gameState.vars[76] = -1;
                        GameRules.addStat(game, game.selectedId, -1);
                        game.gameState.vars[1] = 91;
                        game.message = game.gameState.playerName + "「うちも商売してるからさ、\n忙しいんだよね。自分で届ければ？」 \n" + GameData2.PersonNames[game.selectedId] + "「くっ…かつての勇者に向かって\nその物言い…」友好度が1ダウン";
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 19:
            case 20:
                if (game.inputState == 5) {
                    if (game.gameState.vars[1] == 19) {
                        // Only mode 19 charges xPos gold, which is added to the running total in
                        // vars[79]. Mode 20 closes with no payment.
                        GameRules.addGold(game, -game.xPos);
                        GameRules.addProgress(game, 1);
                        game.gameState.vars[79] += game.xPos;
                    }
                    game.setMode(10);
                    game.players[game.selectedId].stats[17] = game.randomInt(3);
                    GameRules.sendHome(game, game.selectedId);
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 21:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        // Accepting sells one unit of stats[5] through buyItem at whatever
                        // debtAmount already holds, and the message shows the same value.
                        buyItem(game, game.players[game.selectedId].stats[5], 1);
                        game.gameState.vars[1] = 90;
                        game.message = game.gameState.playerName + "「はい…王子のお望みとあらば\n" + game.debtAmount + "Gになります…。どうぞ」\n" + GameData2.PersonNames[game.selectedId] + "「わざわざ出向いたんだ、\nこのくらいのサービスは当然だよね」";
                    } else {
                        // Refusing costs every active person 1 friendliness.
                        applyToActiveSlots(game, -1);
                        game.gameState.vars[1] = 90;
                        game.message = game.gameState.playerName + "「帰れ！商売をなめるな！」 \n" + GameData2.PersonNames[game.selectedId] + "「なんたる侮辱！国中に\nおまえの悪口を言いふらしてやるっ！」\n全員との友好度が1ダウン";
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 22:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        // Accepting buys one stats[7] from the customer for hitCount gold.
                        GameRules.addItem(game, 0, game.players[game.selectedId].stats[7], 1);
                        GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[7], -1);
                        GameRules.addGold(game, -game.hitCount);
                        game.players[game.selectedId].money[0] += game.hitCount;
                        GameRules.addProgress(game, 1);
                        game.gameState.vars[1] = 90;
                        game.message = game.gameState.playerName + "「…お売り頂き光栄です。\n" + game.hitCount + "Gで買取致します…」\n" + GameData2.PersonNames[game.selectedId] + "「王子が使ったプレミア商品\nだからね、記念に持っておけば？」";
                    } else {
                        applyToActiveSlots(game, -1);
                        game.gameState.vars[1] = 90;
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
                        // payment is made. It is equipped only if getItemCategory gives a category for
                        // it.
                        GameRules.addItem(game, game.cursorRow, game.players[game.selectedId].stats[5], 1);
                        GameRules.addProgress(game, 1);
                        if (GameRules.getItemCategory(game, game.players[game.selectedId].stats[5]) != 0)
                            GameRules.equipItem(game, game.cursorRow, game.players[game.selectedId].stats[5]);
                        game.gameState.vars[1] = 90;
                        game.message = game.gameState.playerName + "「はいはいあげます、\nタダであげりゃいいんでしょ。ほれ」\n" + GameData2.PersonNames[game.selectedId] + "「もっと嬉しそうにしろよ。\n人のために役立つんだからさ、ふふふ」";
                    } else {
                        String partnerName = GameRules.getPersonName(game, game.cursorRow);
                        GameRules.addStat(game, game.cursorRow, -5);
                        game.gameState.vars[1] = 90;
                        game.message = game.gameState.playerName + "「バカか？誰がやるかよ」 \n" + GameData2.PersonNames[game.selectedId] + "「王子に恥かかせやがって！\n" + partnerName + "にお前の事は伝えておくぞ！」\n" + partnerName + "との友好度が5ダウン";
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 24:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        // The trade swaps one stats[7] from the customer for one stats[5] from
                        // player 0, and equips stats[5] on the customer when it has a category. No
                        // gold moves.
                        game.message = game.gameState.playerName + "「お、ちょうどそれ\n欲しかったんだ。交換しますよ」\n" + GameData2.PersonNames[game.selectedId] + "「お得な取引でしょ！」\n" + ItemData.itemNames[game.players[game.selectedId].stats[7]] + "と" + ItemData.itemNames[game.players[game.selectedId].stats[5]] + "を交換した。";
                        game.gameState.vars[1] = 90;
                        GameRules.addItem(game, 0, game.players[game.selectedId].stats[7], 1);
                        GameRules.addItem(game, 0, game.players[game.selectedId].stats[5], -1);
                        GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[5], 1);
                        GameRules.addItem(game, game.selectedId, game.players[game.selectedId].stats[7], -1);
                        GameRules.addProgress(game, 1);
                        if (GameRules.getItemCategory(game, game.players[game.selectedId].stats[5]) != 0)
                            GameRules.equipItem(game, game.selectedId, game.players[game.selectedId].stats[5]);
                    } else {
                        // Declining costs 2 friendliness. Both branches leave vars[1] at 90.
                        GameRules.addStat(game, game.selectedId, -2);
                        game.message = game.gameState.playerName + "「" + ItemData.itemNames[game.players[game.selectedId].stats[7]] + "？いらね、\n間に合ってるよ。それより金をくれ」\n" + GameData2.PersonNames[game.selectedId] + "「互いにとっていい取引だと\n思ったのにな」友好度2ダウン";
                    }
                    game.gameState.vars[1] = 90;
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 25:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        game.message = game.gameState.playerName + "「これをお試し下さい！\n1日でいっきに痩せられます！」\n" + GameData2.PersonNames[game.selectedId] + "「本当！それちょうだい！」\n詐欺により商人経験値5アップ";
                        // Accepting moves 100 gold from the customer to player 0, hands over one
                        // item 0, adds 5 progress and sets stats[34] to 1.
                        GameRules.addGold(game, 100);
                        game.players[game.selectedId].money[0] -= 100;
                        GameRules.addItem(game, 0, 0, -1);
                        GameRules.addItem(game, game.selectedId, 0, 1);
                        GameRules.addProgress(game, 5);
                        game.gameState.vars[1] = 90;
                        game.players[game.selectedId].stats[34] = 1;
                    } else {
                        game.message = game.gameState.playerName + "「そんな薬があれば\n俺が飲んでるよ！運動しろ！」\n" + GameData2.PersonNames[game.selectedId] + "「ですよねー。はぁ…」";
                        game.gameState.vars[1] = 90;
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            case 26:
                if (game.inputState == 1 || game.inputState == 2) game.selectedIndex = 1 - game.selectedIndex;
                else if (game.inputState == 5) {
                    if (game.selectedIndex == 0) {
                        // Accepting gives player 0 one item 187 and adds 1 friendliness.
                        game.message = game.gameState.playerName + "「渡すだけ？じゃあいいか…」\n" + GameData2.PersonNames[game.selectedId] + "「中は読まないでくれよ！」\n" + ItemData.itemNames[187] + "を受け取りました。\n友好度1アップ";
                        GameRules.addStat(game, game.selectedId, 1);
                        GameRules.addItem(game, 0, 187, 1);
                        GameRules.addProgress(game, 1);
                        game.gameState.vars[1] = 91;
                    } else {
                        // Declining clears vars[90] and vars[91] and costs 2 friendliness.
                        game.gameState.vars[91] = -1;
                        game.gameState.vars[90] = -1;
                        game.message = game.gameState.playerName + "「うちは忙しいんで。\n自分で渡せばいいじゃん」\n" + GameData2.PersonNames[game.selectedId] + "「だめか…ケチ！」\n友好度2ダウン";
                        GameRules.addStat(game, game.selectedId, -2);
                        game.gameState.vars[1] = 91;
                    }
                } else game.waitingInput = true;
                game.inputState = 0;
                break;
            default:
                // An unknown vars[1] only prints selectedId to standard output, and no game state
                // changes.
                System.out.println("Error!!!!!!!!!illegal modes " + game.selectedId);
                break;
        }
    }}
