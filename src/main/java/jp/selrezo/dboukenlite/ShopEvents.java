package jp.selrezo.dboukenlite;

public class ShopEvents {

    /**
     * Handles the hero's action key. The facing cell is the hero's position (status[0], status[1])
     * plus the step for the facing index status[2]. Fixed spots are checked first, then the
     * adjacent person.
     */
    public static void interact(GameView game) {
        int deltaX = GameData2.StepDeltaX[game.players[0].status[2]];
        int deltaY = GameData2.StepDeltaY[game.players[0].status[2]];
        // Only values 0 and 1 of flags[23] have fixed-spot events. Other values, and spots that
        // match nothing, fall through to the adjacent-person lookup.
        switch (game.gameState.flags[23]) {
            case 0:
                int forwardTile = GameRules.getTile(game, game.players[0].status[0] + deltaX, game.players[0].status[1] + deltaY);
                if (forwardTile == 9) {
                    if (game.gameState.flags[27] == 6) {
                        game.message = String.valueOf(game.gameState.heroName) + "「たーる♪…\n…ここも大切な" + GameData2.PersonNames[6] + "との思い出の\n場所だよな、うん」";
                    } else {
                        game.message = String.valueOf(game.gameState.heroName) + "「たーる♪」\n" + GameData2.PersonNames[6] + "「それ、錬金釜ですけど…」";
                    }
                    game.setMode(92);
                    return;
                }
                if (forwardTile == 52) {
                    int k = GameRules.pickRandomArea(game, 6);
                    // The k == -1 test comes first, so tenants is never indexed with -1. The slot
                    // menu opens when no area is picked or the picked one already has a tenant.
                    if (k == -1 || game.gameState.tenants[k] != -1) {
                        game.selectedIndex = 1;
                        game.setMode(425);
                        game.showMessage(0, "戻る");
                        return;
                    }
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
                        // This range is disjoint from the 2..9999 range checked against flags[29]
                        // below. The remaining days run 0..5; for example, 10002 shows 3.
                        if (10000 <= game.gameState.flags[29] && game.gameState.flags[29] <= 10005) {
                            game.message = String.valueOf(game.gameState.childName) + "「バブー。オカネー」\n" + game.gameState.heroName + "「俺によく似てるな…」\nあと" + (10005 - game.gameState.flags[29]) + "日で立てるように\nなりそうです。";
                            game.setMode(92);
                            return;
                        }
                    }
                }
                break;
            case 1:
                if (deltaX + game.players[0].status[0] == 103 && game.players[0].status[1] + deltaY == 79 && game.gameState.flags[31] <= 31) {
                    if (game.gameState.flags[31] < 28) {
                        game.message = String.valueOf(game.gameState.heroName) + "「でっけえ！なんの像だろ…\nコウモリの羽根の生えた牛か？\n大昔からあるみたいだけど…」";
                        game.setMode(92);
                        return;
                    } else if (game.gameState.flags[31] < 30) {
                        game.message = String.valueOf(game.gameState.heroName) + "「ん…？なんか…\n石像が全体的に、赤く光っているな…\n不思議な感じだ」";
                        // advanceEvent runs only at 28, so a visit at 29 shows the same text
                        // without advancing again.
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
                    // The battle fields are set before startBattle, which is passed only game, so
                    // anything it reads from them must already be in place. eventB is looked up
                    // after itemTarget and eventA are assigned.
                    game.setMode(92);
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.cycleCount = 0;
                    game.itemTarget = 26;
                    game.eventA = 0;
                    game.eventB = GameData2.WeaponPriceTable[game.itemTarget][game.eventA];
                    Battle.startBattle(game);
                    game.setMode(65);
                    game.inputState = 0;
                    game.cancelPending = false;
                    return;
                }
                break;
        }
        // A result of -1 means nobody is adjacent, so the plain action menu opens instead of a
        // conversation.
        game.selectedId = GameRules.findAdjacentTarget(game, 0);
        if (game.selectedId == -1) {
            game.selectedIndex = 0;
            game.setMode(15);
            game.showMessage(0, "戻る");
            return;
        }
        GameUtils.reloadMapSprite(game, GameRules.mapSprite(game, GameData2.MapTileIds[game.selectedId], game.selectedId), 0);
        // A true result means a special event handled the talk, and nothing below runs.
        if (!EventScript.runSpecialEvent(game)) {
            // Only the person matching flags[27] reacts, and only while flags[29] is in 2..9999.
            // Both branches return before ordinary talk.
            if (game.selectedId == game.gameState.flags[27] && 2 <= game.gameState.flags[29] && game.gameState.flags[29] < 10000) {
                if (game.gameState.flags[41] == -1) {
                    // The same delay is set in both branches, before the mode changes.
                    game.delayMs = 1000;
                    game.selectedIndex = 0;
                    game.setMode(358);
                } else {
                    game.delayMs = 1000;
                    game.message = String.valueOf(GameData2.PersonNames[game.gameState.flags[27]]) + "「" + game.gameState.heroName + "！産まれそう！\nもう産まれそうなの！」\n" + game.gameState.heroName + "「！？何がだよ！おい！」";
                    game.setMode(126);
                }
                return;
            }
            // The whole value is replaced, not just the units digit. For example, 52 becomes 3, so
            // the tens part that the letter check reads with /10 becomes 0.
            if (game.players[game.selectedId].status[35] % 10 == 2) {
                game.players[game.selectedId].status[35] = 3;
            }
            if (game.flagO) {
                switch (game.selectedId) {
                    case 1:
                        game.message = String.valueOf(game.gameState.heroName) + "「あんたの店って、ぜんぜん\n客が来ないよなあ。大丈夫？」\n" + GameData2.PersonNames[1] + "「…ケンカを売りたいなら、\n店の中に来るがよい」";
                        game.setMode(92);
                        return;
                    case 31:
                        // The greeting plays only in some seasons, but the shop menu opens every
                        // time. Person 34 uses a wider season range (< 2).
                        if (GameRules.getSeason(game) <= 0) {
                            game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「大都会トキオスへようこそ！\n当店でお土産を買いませんか？\n銘菓・勇者饅頭を御贈答にぜひどうぞ」\n" + game.gameState.heroName + "「勇者が商売…都会は厳しいね」";
                            game.setMode(96);
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                        }
                        game.setMode(420);
                        game.selectedIndex = 0;
                        game.showMessage(0, "戻る");
                        return;
                    case 34:
                        if (GameRules.getSeason(game) < 2) {
                            game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「魔法使いの村ニシディアに\nようこそ！お土産を買っていくかい？」\n" + game.gameState.heroName + "「ここは観光地なのか…？」";
                            game.setMode(96);
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                        }
                        game.setMode(421);
                        game.selectedIndex = 0;
                        game.showMessage(0, "戻る");
                        return;
                    case 40:
                        if (GameRules.getSeason(game) <= 0) {
                            game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「伝説の道具屋様、この街に\nよくきてくれました。私はトロフィーを\n売っているんですよ」\n" + game.gameState.heroName + "「トロフィー？変わった店だね」";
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
                        // After flags[66] is set, the menu is replaced by a reminder of the
                        // direction.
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
                            // status[22] values from 3 up map onto buildingKinds from index 0. For
                            // example, 5 reads buildingKinds[2]. Below 3 the person is not treated
                            // as a building owner.
                            int jj = game.gameState.buildingKinds[game.players[game.selectedId].status[22] - 3];
                            if (jj == 2) {
                                if (game.gameState.flags[85] > 0) {
                                    // Remaining time is shown in whole units of 60, rounded down.
                                    // For example, 150 gives 2, and anything from 1 to 59 gives 0
                                    // and the "almost done" line.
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
                        break;
                }
            }
            // flags[72] is not changed here, so talking again while it is 0 starts the same battle
            // again.
            if (game.selectedId == 33 && game.gameState.flags[72] == 0) {
                game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「ふふふ…。私をここから出し\nてくれるのですか。ありがたいですね。\nお礼に、私の魔法をお見せしましょう」\n" + game.gameState.heroName + "「うわっ！何をする！」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000L);
                GameUtils.waitForSignal(game);
                // An itemTarget of -1 starts this battle without the fixed enemy setup used at the
                // statue.
                game.itemTarget = -1;
                Battle.startBattle(game);
                game.setMode(65);
            } else if (game.gameState.flags[75] == game.selectedId && game.players[0].inventory[game.gameState.flags[76]] > 0) {
                // Delivery request fulfilled
                game.message = String.valueOf(game.gameState.heroName) + "「頼まれていた\n" + ItemData.itemNames[game.gameState.flags[76]] + "です。間違いないですね？」\n" + GameData2.PersonNames[game.selectedId] + "「どうもわざわざすみません」\n配達料" + game.gameState.flags[77] + "Gを手に入れました。";
                // The requested item moves from the hero (0) to the recipient, so the recipient's
                // inventory gains exactly what the hero loses.
                GameRules.addItem(game, 0, game.gameState.flags[76], -1);
                GameRules.addItem(game, game.selectedId, game.gameState.flags[76], 1);
                GameRules.addGold(game, game.gameState.flags[77]);
                GameRules.addProgress(game, 2);
                game.gameState.flags[75] = -1;
                game.gameState.flags[76] = -1;
                // The fee grows by 5 per delivery and is capped at 200. For example, 195 becomes
                // 200, and 198 becomes 203, then is clamped to 200.
                game.gameState.flags[77] += 5;
                if (game.gameState.flags[77] > 200) {
                    game.gameState.flags[77] = 200;
                }
                // counters[9] counts completed deliveries; counters[10] below counts letters used.
                game.gameState.counters[9] = game.gameState.counters[9] + 1;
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
                        game.message = String.valueOf(game.gameState.heroName) + "「陛下、この手紙を…」\n" + GameData2.PersonNames[game.selectedId] + "「王子の事だろう？\n奴も時間がたてば成長するじゃろ」" + "\n50Gをもらった。友好度1アップ";
                        break;
                    case 21:
                    case 24:
                        game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「…そなた、この手紙の\n中身は見てないだろうな？\nいや、返事は良い。これは礼だ」\n50Gをもらった。友好度1アップ";
                        break;
                    case 22:
                        game.message = String.valueOf(game.gameState.heroName) + "「陛下、この手紙を…」\n" + GameData2.PersonNames[game.selectedId] + "は手紙を破り捨てた。\n" + game.gameState.heroName + "「あ……いえ、お見事です陛下」\n" + GameData2.PersonNames[game.selectedId] + "「これも王の務めじゃ…ふっ」";
                        break;
                    case 42:
                        game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「この手紙は…\nわざわざすみません、お礼をしますね」\n100Gをもらった。\n友好度1ダウン";
                        // Case 42 pays 50G here and the shared 50G below, for the 100G in the
                        // text; the -2 here plus the shared +1 nets the one-point drop the text
                        // reports.
                        GameRules.addGold(game, 50);
                        GameRules.addStat(game, game.selectedId, -2);
                        break;
                    default:
                        break;
                }
                // Every letter case, including 22 and any unlisted kind, reaches these shared
                // steps: 50G, +1 with the addressee, progress, both letter flags cleared and item
                // 187 taken from the hero.
                GameRules.addGold(game, 50);
                GameRules.addStat(game, game.selectedId, 1);
                GameRules.addProgress(game, 2);
                game.gameState.flags[91] = -1;
                game.gameState.flags[90] = -1;
                game.gameState.counters[10] = game.gameState.counters[10] + 1;
                GameRules.addItem(game, 0, 187, -1);
                game.delayMs = 1000;
                game.setMode(96);
            } else {
                // Letter shown to someone other than its addressee
                if (game.gameState.flags[90] != -1) {
                    boolean tegamiFlag = false;
                    switch (game.gameState.flags[90]) {
                        case 2:
                        case 3:
                        case 5:
                        case 19:
                            // The sender's status[35] divided by 10 names the person this letter
                            // is about. For example, 212 gives 21. Only that person triggers the
                            // reaction; anyone else leaves the letter in hand and falls through to
                            // normal talk.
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
                                game.message = String.valueOf(GameData2.PersonNames[game.selectedId]) + "「この手紙は…仕方ありません。\nこの王国のためになるなら、私は\nどんなことでも致しますわ」\n" + game.gameState.heroName + "「姫様…」友好1アップ";
                                GameRules.addStat(game, game.selectedId, 1);
                                tegamiFlag = true;
                                break;
                            }
                            break;
                        case 42:
                            if (game.selectedId == 42) {
                                game.message = String.valueOf(game.gameState.heroName) + "「てめえ！どういうことだ！」\n" + GameData2.PersonNames[game.selectedId] + "「手紙を読んだのですか？\nあなたは商人失格ですね」\n" + game.gameState.heroName + "「お前に言われとうない！」";
                                tegamiFlag = true;
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Only a matching reaction consumes the letter, counts it and returns. Without
                    // one, the letter stays and the normal talk below runs.
                    if (tegamiFlag) {
                        GameRules.addProgress(game, 2);
                        game.gameState.flags[91] = -1;
                        game.gameState.flags[90] = -1;
                        game.gameState.counters[10] = game.gameState.counters[10] + 1;
                        GameRules.addItem(game, 0, 187, -1);
                        game.delayMs = 1000;
                        game.setMode(96);
                        return;
                    }
                }
                // flags[80] steps 0 -> 1 -> 2, and at 2 this block is skipped entirely. Case 0 and
                // the hand-over both return without reaching the talk menu.
                if (game.selectedId == 53 && game.gameState.flags[80] < 2) {
                    switch (game.gameState.flags[80]) {
                        case 0:
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「いじめないで！\n僕、悪い冷ライムじゃないよ」\n" + game.gameState.heroName + "「いや別に…いじめる以前に\nさわりたくないんだけど」";
                            game.setMode(96);
                            game.drawFrame();
                            GameUtils.sleepAdjusted(game, 1000L);
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「僕、今はモンスターだけど\nいつか人間になりたいんだ！」\n" + game.gameState.heroName + "「うん、無理じゃないかな」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「どうすればなれるのか、\n物知りのおじさんにきいたら、\nティッシュを100個集めればいいって\n教えてくれたんだ！」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「だからティッシュを\n100個集めて僕にちょうだい！\nよろしくね！」\n" + game.gameState.heroName + "「何で俺がそんなことを…」";
                            game.gameState.flags[80] = 1;
                            return;
                        case 1:
                            // At least 100 of item 100 are needed, and exactly 100 move to person
                            // 53, so any surplus stays with the hero.
                            if (game.players[0].inventory[100] < 100) {
                                game.message = String.valueOf(GameData2.PersonNames[53]) + "「ティッシュ100個、\nマダー？とっとと集めろよボケェ」\n" + game.gameState.heroName + "「かわいい系モンスターの\nふりして、実は態度悪いなお前」";
                                game.setMode(96);
                                return;
                            }
                            game.message = String.valueOf(game.gameState.heroName) + "「ほら、持ってきてやったぞ！」\n" + GameData2.PersonNames[53] + "「ありがとう！遅すぎて\nやる気ねーのかと思ってたけど、\nちゃんと集めてくれてたんだね！」";
                            game.setMode(96);
                            game.drawFrame();
                            GameUtils.sleepAdjusted(game, 1000L);
                            GameUtils.waitForSignal(game);
                            GameRules.addItem(game, 0, 100, -100);
                            GameRules.addItem(game, 53, 100, 100);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "にティッシュを\n100個を渡しました。\n" + GameData2.PersonNames[53] + "「…何も変わらないね。\nねえ、このティッシュって本物？」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(game.gameState.heroName) + "「ティッシュに本物も偽物も\nねえよ。それで人間になれるって、\n誰に聞いたんだ？」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「黄色い服の商人の\nおじさんがそう言ったんだよ」\n" + game.gameState.heroName + "「あーあいつか…」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(game.gameState.heroName) + "「お前は冗談を真に受けて\nだまされたんだよ。\n人間になるのはあきらめな」\n" + GameData2.PersonNames[53] + "「そんなぁ…」";
                            game.drawFrame();
                            GameUtils.waitForSignal(game);
                            game.message = String.valueOf(GameData2.PersonNames[53]) + "「でも、今回のことで\n人間が嫌になったよ。やっぱり\nモンスターのままが一番だよね」\n" + game.gameState.heroName + "「俺はモンスターが嫌になった」";
                            game.gameState.flags[80] = 2;
                            return;
                        default:
                            break;
                    }
                }
                // The menu at mode 396 needs all five conditions: item 174 in hand, flags[31] at 7
                // or more, the target's status[29] at 0, a regular unit, and not person 24.
                // Otherwise the ordinary talk menu opens.
                if (game.players[0].inventory[174] > 0 && game.gameState.flags[31] >= 7 && game.players[game.selectedId].status[29] == 0 && GameRules.isRegularUnit(game, game.selectedId) && game.selectedId != 24) {
                    game.selectedIndex = 1;
                    game.setMode(396);
                } else {
                    game.selectedIndex = 0;
                    game.setMode(14);
                    game.showMessage(0, "戻る");
                }
            }
        }
    }
}
