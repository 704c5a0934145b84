package jp.selrezo.dboukenlite;

/** 商店・イベント系の処理（shop / event）を集約する。 */
public class ShopEvents {

    /** アイテム購入: 代金の支払い・在庫から所持への移動・進捗 + 装備自動装着。 */
    private static void buyItem(GameView game, int itemIndex, int count) {
        // Gold is paid out and subtracted from the buyer in two separate steps, and both use
        // debtAmount regardless of count.
        GameRules.addGold(game, game.debtAmount);
        game.players[game.selectedId].goldCounter[0] = game.players[game.selectedId].goldCounter[0] - game.debtAmount;
        // Stock leaves slot 0 before it reaches the buyer. Both moves use the same count so the
        // total is unchanged.
        GameRules.addItem(game, 0, itemIndex, -count);
        GameRules.addItem(game, game.selectedId, itemIndex, count);
        GameRules.addProgress(game, 1);
        // JP: アイテム種別 0 以外なら即装備。
        if (GameRules.getItemCategory(game, itemIndex) != 0) {
            GameRules.equipItem(game, game.selectedId, itemIndex);
        }
    }

    /** 有効なキャラ（idx 2..53 中）全員に同じ値のステータスを加算する。 */
    public static void applyToActiveSlots(GameView game, int val) {
        // JP: 1) 有効なキャラ全員に val を加算する（idx 2..53 をループ）
        for (int _id = 2; _id < 54; _id++) {
            // Only slots whose flagValue[25] is nonzero get the stat.
            if (game.players[_id].flagValue[25] != 0) {
                GameRules.addStat(game, _id, val);
            }
        }
    }

    /** 有効なキャラからランダムに 1 体を選び値を加算する。
     *  excludeIndex と一致するキャラは選定から除外する。選定できなかった場合は 0 を返す。 */
    public static int applyToRandomSlot(GameView game, int val, int excludeIndex) {
        // JP: 1) 有効なキャラからランダム選定（最大 108 回トライ）
        for (int attempts = 108; attempts-- > 0;) {
            // If randomInt(52) yields 0..51, the pick falls in 2..53, the same range
            // applyToActiveSlots scans.
            int selectedId = game.randomInt(52) + 2;
            // JP: 2) 除外対象と一致したらスキップ
            if (selectedId != excludeIndex) {
                // JP: 3) 有効か確認 → 加算して終了
                if (game.players[selectedId].flagValue[25] != 0) {
                    GameRules.addStat(game, selectedId, val);
                    // Id 0 is never picked here, so the return value 0 always means no active slot
                    // was found.
                    return selectedId;
                }
            }
        }
        // JP: 4) 選定失敗時は 0 を返す
        return 0;
    }

    public static boolean meetsRequirement(GameView game, int idx) {
        boolean zz = true;
        // Each case reads its own counter, and the order is irregular (case 1 reads flagO[5], case
        // 2 reads flagO[4]). Keep it aligned with BossHpTable. Any idx outside 0..19 returns
        // false.
        switch (idx) {
            case 0:
                if (game.gameState.flagO[2] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 1:
                if (game.gameState.flagO[5] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 2:
                if (game.gameState.flagO[4] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 3:
                if (game.gameState.flagO[6] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 4:
                if (game.gameState.flagO[7] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 5:
                // JP: flagO[9] と flagO[10] の合計で判定する
                if (game.gameState.flagO[9] + game.gameState.flagO[10] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 6:
                if (game.gameState.flagO[15] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 7:
                if (game.gameState.flagO[11] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 8:
                if (game.gameState.flagO[16] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 9:
                if (game.gameState.waitFrames[71] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 10:
                if (game.gameState.flagO[18] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 11:
                if (game.gameState.flagO[19] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 12:
                if (game.gameState.waitFrames[13] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 13:
                if (game.gameState.waitFrames[78] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 14:
                if (game.gameState.flagO[12] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 15:
                if (game.gameState.flagO[13] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 16:
                if (game.gameState.flagO[14] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 17:
                if (game.players[0].flagValue[9] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 18:
                // Subtracts menuPending[1] from player 0's goldCounter[0] before comparing against
                // the table.
                if (game.players[0].goldCounter[0] - game.gameState.menuPending[1] < GameData2.BossHpTable[idx]) {
                    zz = false;
                }
                break;
            case 19:
                if (game.gameState.flagO[3] < GameData2.BossHpTable[idx]) {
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
     * Adds up a weighted score. Most terms count once, some count twice, and flagValue[23] counts
     * ten times. flagO[7] / 4 and flagO[3] / 100 use integer division, so flagO[7] = 7 adds 1 and
     * flagO[3] = 250 adds 2.
     */
    public static int computeTotal(GameView ctx) {
        int resultValue = 0;
        resultValue += ctx.gameState.flagO[2];
        resultValue += ctx.gameState.flagO[4];
        resultValue += ctx.gameState.flagO[5];
        resultValue += ctx.gameState.flagO[6];
        resultValue += ctx.gameState.flagO[7] / 4;
        resultValue += ctx.gameState.flagO[8];
        resultValue += ctx.gameState.flagO[9];
        resultValue += ctx.gameState.flagO[10];
        resultValue += ctx.gameState.flagO[11];
        resultValue += ctx.gameState.flagO[12];
        resultValue += ctx.gameState.flagO[13];
        resultValue += ctx.gameState.flagO[14];
        resultValue += ctx.gameState.flagO[15] * 2;
        resultValue += ctx.gameState.flagO[16];
        resultValue += ctx.gameState.flagO[17];
        resultValue += ctx.gameState.flagO[18];
        resultValue += ctx.gameState.flagO[19];
        resultValue += ctx.gameState.waitFrames[13] * 2;
        resultValue += ctx.players[0].flagValue[23] * 10;
        resultValue += ctx.gameState.waitFrames[36];
        int MaxVal = ctx.gameState.waitFrames[71];
        resultValue += MaxVal * 2;
        // Only waitFrames[78] is skipped when negative. Every other term is added even if it is
        // negative.
        if (ctx.gameState.waitFrames[78] >= 0) {
            MaxVal = ctx.gameState.waitFrames[78];
            resultValue += MaxVal * 2;
        }
        resultValue += ctx.gameState.flagO[3] / 100;
        return resultValue;
    }

    public static void resetPosition(GameView ctx) {
        if (ctx.gameState.waitFrames[23] == 0) {
            ctx.setMode(92);
            if (ctx.players[ctx.selectedId].flagValue[0] != 14) {
                int Dir = 2;
                // Dir 3 increments flagValue[0] and Dir 2 decrements it, so flagValue[0] moves
                // toward 14 by at most ten steps, each drawn and paused for 50 ms.
                if (ctx.players[ctx.selectedId].flagValue[0] < 14) {
                    Dir = 3;
                }
                for (int a = 0; a < 10; a++) {
                    ctx.players[ctx.selectedId].flagValue[2] = Dir;
                    if (Dir == 2) {
                        ctx.players[ctx.selectedId].flagValue[0]--;
                    } else {
                        ctx.players[ctx.selectedId].flagValue[0]++;
                    }
                    ctx.redrawOnce = true;
                    ctx.drawFrame();
                    ctx.redrawOnce = false;
                    GameUtils.sleepAdjusted(ctx, 50L);
                    if (ctx.players[ctx.selectedId].flagValue[0] == 14) {
                        break;
                    }
                }
            }
            if (ctx.players[ctx.selectedId].flagValue[0] == 14 && ctx.players[ctx.selectedId].flagValue[1] > 11) {
                ctx.players[ctx.selectedId].flagValue[2] = 0;
                for (int a = 0; a < 10; a++) {
                    ctx.players[ctx.selectedId].flagValue[1]--;
                    ctx.redrawOnce = true;
                    ctx.drawFrame();
                    ctx.redrawOnce = false;
                    GameUtils.sleepAdjusted(ctx, 50L);
                    if (ctx.players[ctx.selectedId].flagValue[1] == 11) {
                        break;
                    }
                }
            }
        } else {
            GameRules.fadeOut(ctx, ctx.selectedId);
        }
        if (ctx.gameState.waitFrames[20] != -1) {
            ctx.players[ctx.gameState.waitFrames[20]].flagValue[3] = 0;
            ctx.players[ctx.gameState.waitFrames[20]].flagValue[0] = -1;
            ctx.players[ctx.gameState.waitFrames[20]].flagValue[1] = -1;
        }

        // Sets flagValue[0] to 14 and flagValue[1] to 11 even when the capped loops stopped short.
        // For example, starting from flagValue[0] = 30, ten steps reach only 20.
        ctx.players[ctx.selectedId].flagValue[0] = 14;
        ctx.players[ctx.selectedId].flagValue[1] = 11;
        ctx.players[ctx.selectedId].flagValue[4] = 0;
        ctx.players[ctx.selectedId].flagValue[2] = 1;
        ctx.players[ctx.selectedId].flagValue[3] = 10;
        ctx.gameState.waitFrames[20] = ctx.selectedId;
        ctx.gameState.waitFrames[69] = ctx.cursorRow;
        ctx.gameState.waitFrames[68] = 10;

        GameRules.dismissUnit(ctx, ctx.selectedId);

        GameRules.noop(ctx);

        ctx.setMode(10);
    }
}
