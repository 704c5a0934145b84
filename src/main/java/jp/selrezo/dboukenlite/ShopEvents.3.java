package jp.selrezo.dboukenlite;

/**
 * Command handlers for a person chosen in the shop menu: selling, buying, hiring a bodyguard,
 * renting or evicting, collecting debt or rent, and proposing.
 */
public class ShopEvents {

    /** Handles the command chosen for the selected person. */
    public static void dispatchState(GameView gameView) {
        // selectedIndex picks the command and selectedId the person. selectedId indexes players,
        // PersonNames, MapTileIds and EventParamTable, so it must be in range for all of them.
        // Values of selectedIndex outside 0 to 6 leave the mode unchanged.
        switch (gameView.selectedIndex) {
            case 0: // Sell personal items
                // Owner 0 is the one whose items are sold.
                if (GameRules.countItems(gameView, 0, false) == 0) {
                    gameView.message = "売るアイテムがありません。";
                    gameView.setMode(90);
                    break;
                }
                GameRules.initPagedSelection(gameView, 0);
                gameView.setMode(55);
                break;
            case 1: // Buy shop items
                // Here selectedId is the item owner, so that person's stock is counted and paged;
                // case 0 uses owner 0 instead.
                if (GameRules.countItems(gameView, gameView.selectedId, false) == 0) {
                    gameView.message = "買えるアイテムがありません。";
                    gameView.setMode(90);
                    break;
                } // Buying requires at least one gold coin on the buyer.
                // The buyer's gold is always read from players[0].
                if (gameView.players[0].gold[0] == 0) {
                    gameView.message = "買うお金を持っていません。";
                    gameView.setMode(90);
                    break;
                }
                GameRules.initPagedSelection(gameView, gameView.selectedId);
                gameView.setMode(57);
                break;
            case 2: // Hire as bodyguard
                // status[27] and status[28] hold the person ids the message calls family. Either
                // match blocks hiring before any other check.
                if (gameView.gameState.status[27] == gameView.selectedId
                    || gameView.gameState.status[28] == gameView.selectedId) {
                    gameView.message = "家族は用心棒に出来ません。";
                    gameView.setMode(90);
                    break;
                } // Already the bodyguard
                // Selecting the current bodyguard in status[20] again goes to mode 86 with no
                // message set.
                if (gameView.gameState.status[20] == gameView.selectedId) {
                    gameView.setMode(86);
                    break;
                } // Fixed refusals from specific persons
                // These ids always refuse, whatever the game state.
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
                        // Every person whose MapTileIds entry is 79 gets the same refusal, checked
                        // before the busy threshold.
                        if (GameData2.MapTileIds[gameView.selectedId] == 79) {
                            gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                    .append("「用心棒だぁ？\nオラは野良仕事で忙しいんだべ、\n商人の遊びに付き合ってるひまは\nねえべよ！」").toString();
                            gameView.setMode(96);
                            break;
                        } else if (gameView.gameState.status[31] <= GameData2.EventParamTable[gameView.selectedId]) {
                            // isWalkableUnit only chooses between two wordings; both refuse.
                            if (GameRules.isWalkableUnit(gameView, gameView.selectedId)) {
                                gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                        .append("「用心棒か…やりたいけど、\n今はちょっと忙しくて無理だ。\nいずれまた声をかけてくれよ」")
                                        .toString();
                            } else {
                                gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                        .append("「用心棒？面白そう。\nでも、今はちょっと忙しくて無理。\nいずれまた声をかけてね」").toString();
                            }
                            gameView.setMode(96);
                            break;
                        } else if (gameView.players[gameView.selectedId].flags[3] != 39
                                && gameView.players[gameView.selectedId].flags[3] != 40
                                && gameView.players[gameView.selectedId].flags[3] != 41
                                && gameView.players[gameView.selectedId].flags[3] != 42
                                && gameView.players[gameView.selectedId].flags[3] != 43) {
                            // The hire price is carried in cursorRow into mode 84. selectedIndex
                            // is overwritten only after the outer switch has branched on it, so
                            // the change affects only what the next mode reads.
                            gameView.cursorRow = GameRules.calcPrice(gameView);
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
                // Required because the breaks above only leave the inner switch; without this the
                // outer switch would fall through into case 3.
                break;
            case 3: // Offer a room, or evict a tenant
                if (gameView.gameState.status[27] == gameView.selectedId
                    || gameView.gameState.status[28] == gameView.selectedId) {
                    gameView.message = "家族に部屋は貸せません。";
                    gameView.setMode(90);
                    break;
                } // A tenant is told to leave the room.
                // Eviction is checked before the fixed refusals and the tile, town and threshold
                // checks, so any non-family person with flags[22] of 3 or more is evicted here.
                if (gameView.players[gameView.selectedId].flags[22] >= 3) {
                    GameRules.dismissUnit(gameView, gameView.selectedId);
                    // The arrears in flags[24] are cleared without being paid into gold, and
                    // dismissUnit has already run by this point.
                    if (gameView.players[gameView.selectedId].flags[24] > 0) {
                        gameView.message = new StringBuilder(String.valueOf(gameView.gameState.ownerName))
                                .append("「家賃払わないなら\nとっとと出て行けやコラ！」\n").append(GameData2.PersonNames[gameView.selectedId])
                                .append("「ひょえーごめんなさい！\nすぐ出て行きますぅ」").toString();
                        gameView.players[gameView.selectedId].flags[24] = 0;
                    } else if (GameRules.isWalkableUnit(gameView, gameView.selectedId)) {
                        gameView.message = new StringBuilder(String.valueOf(gameView.gameState.ownerName))
                                .append("「今すぐ部屋から\n出て行って下さい」\n")
                                .append(GameData2.PersonNames[gameView.selectedId]).append("「なんだよ急に！くそっ」").toString();
                    } else {
                        gameView.message = new StringBuilder(String.valueOf(gameView.gameState.ownerName))
                                .append("「今すぐ部屋から\n出て行って下さい」\n")
                                .append(GameData2.PersonNames[gameView.selectedId]).append("「そんな…ひどい」").toString();
                    }
                    // Progress is added on every eviction, whichever reply was chosen.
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
                    // Ids 6, 7 and 8 share one plain notice instead of a spoken reply.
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
                        if (GameData2.MapTileIds[gameView.selectedId] == 79) {
                            gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                    .append("「部屋を貸すだって？\nおらは畑で野良仕事があるんだ、\n村は離れられねえよ」").toString();
                            gameView.setMode(96);
                            break;
                        } else if (gameView.gameState.status[23] != 0) {
                            gameView.message = "自分の街で依頼して下さい。";
                            gameView.setMode(90);
                            break;
                        } else if (gameView.gameState.status[20] == gameView.selectedId) {
                            gameView.message = "用心棒には貸せません。";
                            gameView.setMode(90);
                            break;
                        } else if (gameView.gameState.status[31] <= GameData2.EventParamTable[gameView.selectedId]) {
                            if (GameRules.isWalkableUnit(gameView, gameView.selectedId)) {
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
                            // flags[3] equal to 4 postpones the offer to the next day without
                            // changing any state.
                            if (gameView.players[gameView.selectedId].flags[3] == 4) {
                                gameView.message = new StringBuilder(String.valueOf(gameView.gameState.ownerName))
                                        .append("「部屋を借りませんか？」\n")
                                        .append(GameData2.PersonNames[gameView.selectedId])
                                        .append("「うーん。考えとく。\nまた明日、声をかけてください」").toString();
                                gameView.setMode(96);
                            } else {
                                // drawOffset is reset to 0, cursorMax is set to 1 and image 63 is
                                // loaded before entering mode 19.
                                gameView.drawOffset = 0;
                                gameView.cursorMax = 1;
                                GameUtils.reloadImage(gameView, 63, 0);
                                gameView.setMode(19);
                            }
                            break;
                        }
                }
                // Required because the breaks above only leave the inner switch; without this the
                // outer switch would fall through into case 4.
                break;
            case 4: // Collect debt
                // Takes as much of the debt as the person can pay
                if (gameView.players[gameView.selectedId].flags[21] == 0) {
                    gameView.message = "その人は借金はありません。";
                    gameView.setMode(90);
                    break;
                }
                // weekCount is reused as the payment: the smaller of the debt in flags[21] and the
                // person's gold[0]. Example: a debt of 50 with 30 gold pays 30 and leaves 20; with
                // 0 gold nothing is paid.
                gameView.weekCount = gameView.players[gameView.selectedId].flags[21];
                if (gameView.weekCount > gameView.players[gameView.selectedId].gold[0]) {
                    gameView.weekCount = gameView.players[gameView.selectedId].gold[0];
                }
                // The debt, the person's gold and the progress change only when at least 1 G is
                // paid; otherwise only the refusal text is set.
                if (gameView.weekCount > 0) {
                    gameView.players[gameView.selectedId].flags[21] -= gameView.weekCount;
                    gameView.players[gameView.selectedId].gold[0] -= gameView.weekCount;
                    GameRules.addGold(gameView, gameView.weekCount);
                    if (gameView.players[gameView.selectedId].flags[21] > 0) {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「").append(gameView.weekCount).append("G返します。\nこれで勘弁して下さい」\n")
                                .append(gameView.gameState.ownerName).append("「利子も含めて\nちゃんと全額返して下さいよ」").toString();
                    } else {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「").append(gameView.weekCount).append("G返します。\nこれで完済ですね！」\n")
                                .append(gameView.gameState.ownerName).append("「これはどうも。\nまたのご利用をお待ちしております」").toString();
                    }
                    GameRules.addProgress(gameView, 1);
                } else {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「すみません。\n払えるお金がありません」\n")
                            .append(gameView.gameState.ownerName)
                            .append("「払う気あるんすか？\n遊びでやってんじゃないんですよ？」")
                            .toString();
                }
                gameView.setMode(96);
                break;
            case 5: // Collect unpaid rent
                // Takes as much of the unpaid rent as the person can pay
                if (gameView.players[gameView.selectedId].flags[24] == 0) {
                    gameView.message = "その人は家賃滞納していません。";
                    gameView.setMode(90);
                    break;
                }
                // Same clamp as debt collection, against the arrears in flags[24]. Example: 12
                // owed with 20 gold pays all 12, so the arrears reach 0 and the full-payment reply
                // is chosen.
                gameView.weekCount = gameView.players[gameView.selectedId].flags[24];
                if (gameView.weekCount == 0) {
                    gameView.weekCount = 1;
                }
                if (gameView.weekCount > gameView.players[gameView.selectedId].gold[0]) {
                    gameView.weekCount = gameView.players[gameView.selectedId].gold[0];
                }
                if (gameView.weekCount > 0) {
                    gameView.players[gameView.selectedId].flags[24] -= gameView.weekCount;
                    gameView.players[gameView.selectedId].gold[0] -= gameView.weekCount;
                    GameRules.addGold(gameView, gameView.weekCount);
                    if (gameView.players[gameView.selectedId].flags[24] > 0) {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「").append(gameView.weekCount).append("Gで勘弁を。\nこれしか手持ち無くて」\n")
                                .append(gameView.gameState.ownerName).append("「しょうがないなぁ。\n次は全部払ってくださいよ？」").toString();
                    } else {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「").append(gameView.weekCount).append("Gですね、\n支払い遅れてすみません」\n")
                                .append(gameView.gameState.ownerName).append("「はい、どうもね。\n次は遅れずに払ってくださいよ」").toString();
                    }
                    GameRules.addProgress(gameView, 1);
                } else {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「すみません。\nお金無いです」\n")
                            .append(gameView.gameState.ownerName).append("「出て行って\n貰うしかないのかなぁー？」").toString();
                }
                gameView.setMode(96);
                break;
            case 6: // Propose marriage
                // Each branch in this chain returns, so the order decides which reply wins: fixed
                // ids, then status[28], isWalkableUnit, flags[23], another spouse, the busy
                // threshold, flags[35], and finally the current spouse.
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
                            .append(gameView.gameState.ownerName)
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
                } else if (gameView.gameState.status[28] == gameView.selectedId) {
                    gameView.message = "子供と結婚？色んな意味でやばいですよ。";
                    gameView.setMode(90);
                    return;
                } else if (GameRules.isWalkableUnit(gameView, gameView.selectedId)) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「なんと！この俺が\n好きだと言うのか！？\nそ、それはいかん。もう一度、\n考えてみるんだ」").toString();
                    gameView.setMode(96);
                    return;
                } else if (gameView.players[gameView.selectedId].flags[23] > 0) {
                    if (gameView.gameState.status[27] == -1) {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「は？何のつもり？\nよりを戻そうとしても無駄よ！」").toString();
                        gameView.setMode(96);
                        return;
                    } else {
                        // status[27] is not -1 here, so it can index PersonNames.
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「いい加減にして！\n")
                                .append(GameData2.PersonNames[gameView.gameState.status[27]])
                                .append("さんがいるでしょ？」").toString();
                        gameView.setMode(96);
                        return;
                    }
                } else if (gameView.gameState.status[27] != -1 && gameView.selectedId != gameView.gameState.status[27]) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.gameState.status[27]])).append("とまず離婚する必要が\nありますが…するの？").toString();
                    gameView.setMode(92);
                    return;
                } else if (gameView.gameState.status[31] <= GameData2.EventParamTable[gameView.selectedId]) {
                    gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                            .append("「プロポーズ！？\n今はそれどころじゃないのよ、\nとりあえず後でお願いね」").toString();
                    gameView.setMode(96);
                    return;
                } else if (gameView.players[gameView.selectedId].flags[35] % 10 > 3) {
                    gameView.message = "自分が紹介して他の人と結婚した\n相手とは、結婚はできません。";
                    gameView.setMode(92);
                    return;
                } else if (gameView.gameState.status[27] == gameView.selectedId) {
                    if (gameView.players[gameView.gameState.status[27]].flags[3] != 11) {
                        gameView.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gameView.selectedId]))
                                .append("「！？ち、ちょっと、\n今は忙しいから待ってよ、\n家に帰ってから話してね」").toString();
                        gameView.setMode(96);
                        return;
                    } else {
                        gameView.selectedIndex = 1;
                        // Example: flags[9] of 3 gives a debtAmount of 60. It is set together with
                        // selectedIndex 1 just before mode 131.
                        gameView.debtAmount = gameView.players[gameView.selectedId].flags[9] * 20;
                        gameView.setMode(131);
                        return;
                    }
                } else {
                    // Only proposals that pass every check above reach runMarriage.
                    NpcDialogue.runMarriage(gameView);
                    break;
                }
            default:
                break;
        }
    }


}
