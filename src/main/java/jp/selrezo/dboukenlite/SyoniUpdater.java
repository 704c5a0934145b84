/*
 * Runs one update tick for the actors in slots 1 to 53, switching on each actor's status code in
 * stats[3] and moving it through walk-in, shopping, dining and leave-the-building routes. Walking
 * routes share a pattern: stats[4] counts down, ActorBehavior.stepTowardTarget moves toward the
 * target (stats[26], stats[27]), and on arrival the next target or status is chosen. Shared state
 * lives in gv.gameState.vars: vars[3] is the clock checked against each actor's due time
 * stats[18], vars[49..54] hold restaurant seats, and vars[1] receives the dialogue code picked for
 * a customer at the counter. A local flag lets at most one actor enter the map per call; other
 * actors due at that time are pushed back one minute.
 */
package jp.selrezo.dboukenlite;

/**
 * Holds no instance state; the class only exposes static members, and every call works on the
 * GameView it is given.
 */
public class SyoniUpdater {
    /**
     * Index of the actor being handled. It is set at the start of each loop pass, so other code
     * can read it while this method runs.
     */
    public static int currentIndex;
    /**
     * Status of the current actor as it was before its case ran. A case may overwrite stats[3]
     * during the same pass.
     */
    public static int currentStatus;

    /**
     * Must be called once per game tick. The loop visits actors 1..53 in order, so an actor
     * handled earlier can block the entry of one handled later through frameAdvanced. Case 4 ends
     * the whole call with return for ids 1, 6, 7 and 8, so actors after such an id are not updated
     * in that call.
     */
    public static void updateSyonis(GameView gv) {
        // Set once an actor has entered or tried to enter (statuses 0/9) or has re-entered (status
        // 47). While it is set, other due actors are postponed a minute and status-47 actors keep
        // waiting.
        boolean frameAdvanced = false;
        for (int i = 1; i < 54; i++) {
            currentIndex = i;
            currentStatus = gv.players[i].stats[3];
            // Every case ends in break, continue or return, so no case falls into the next one.
            switch (gv.players[i].stats[3]) {
                // Statuses 0 and 9 mean the actor is off the map and waiting for its due time.
                // Actors with stats[29] equal to 0, whose home matches vars[23], or who have a
                // spouse or child present never enter here.
                case 0:
                case 9:
                    if (gv.players[i].stats[29] == 0) {
                        break;
                    }
                    if (GameData2.PersonHomes[i][0] == gv.gameState.vars[23]) {
                        break;
                    }
                    if (GameRules.livesWithSpouseHere(gv, i) || GameRules.isChildHere(gv, i)) {
                        break;
                    }
                    // Resets the status-39 route phase, so a diner who is seated below always
                    // starts at phase 0.
                    gv.players[i].stats[31] = 0;
                    // A due actor that holds one of the six seats in vars[49..54] goes to eat
                    // instead of shopping. j is kept after the scan, so the seat can be freed
                    // below.
                    if (gv.players[i].stats[18] == gv.gameState.vars[3]) {
                        boolean hasSeat = false;
                        int j = 0;
                        while (true) {
                            if (j >= 6) {
                                break;
                            }
                            if (gv.gameState.vars[j + 49] == i) {
                                hasSeat = true;
                                break;
                            }
                            j++;
                        }
                        if (hasSeat) {
                            // Dish index is random 0..3 when vars[73] is 0, and also on a
                            // one-in-three roll. Otherwise it is vars[73] / 100, e.g. 250 gives
                            // dish 2.
                            if (gv.gameState.vars[73] == 0 || gv.randomInt(3) == 0) {
                                gv.players[i].stats[28] = gv.randomInt(4);
                            } else {
                                gv.players[i].stats[28] = gv.gameState.vars[73] / 100;
                            }
                            // A diner who cannot pay gets the price added to its money when
                            // stats[17] < 3. Otherwise it loses its dish and its seat, and it
                            // follows the normal entry path below.
                            if (gv.players[i].money[0] < GameData2.DishPrices[gv.players[i].stats[28]]) {
                                if (gv.players[i].stats[17] < 3) {
                                    gv.players[i].money[0] = gv.players[i].money[0] + GameData2.DishPrices[gv.players[i].stats[28]];
                                } else {
                                    gv.players[i].stats[28] = -1;
                                    gv.gameState.vars[j + 49] = -1;
                                    hasSeat = false;
                                }
                            }
                            if (hasSeat) {
                                // Status 39 is the restaurant walk. Actors with stats[17] >= 3
                                // start from their current tile and head one building offset along
                                // y; the others get a fresh start tile and default target.
                                gv.players[i].stats[3] = 39;
                                if (gv.players[i].stats[17] < 3) {
                                    ActorBehavior.setStartPosition(gv, i);
                                    ActorBehavior.setDefaultTarget(gv, i);
                                } else {
                                    gv.players[i].stats[26] = gv.players[i].stats[0];
                                    gv.players[i].stats[27] = gv.players[i].stats[1] + GameData2.BuildingOffsets[gv.gameState.areaTypes[gv.players[i].stats[17] - 3]][1];
                                    gv.players[i].stats[30] = 0;
                                }
                                gv.players[i].stats[30] = 0;
                                break;
                            }
                        }
                    }
                    // areaTypes is indexed by stats[22] - 3, so this branch needs stats[22] > 2.
                    // Room types 0, 4 and 5 send the actor on the status-46 route at its due time
                    // instead of entering.
                    if (gv.gameState.vars[3] == gv.players[i].stats[18] && gv.players[i].stats[22] > 2) {
                        int b = gv.gameState.areaTypes[gv.players[i].stats[22] - 3];
                        if (b == 0 || b == 4 || b == 5) {
                            gv.players[i].stats[3] = 46;
                            gv.players[i].stats[26] = gv.players[i].stats[0];
                            gv.players[i].stats[27] = gv.players[i].stats[1] + GameData2.BuildingOffsets[b][1];
                            gv.players[i].stats[30] = 0;
                            break;
                        }
                    }
                    // the time value is hours * 100 + minutes, so minute 60 rolls over to the next hour
                    if (frameAdvanced && gv.players[i].stats[18] == gv.gameState.vars[3]) {
                        gv.players[i].stats[18] = gv.players[i].stats[18] + 1;
                        if (gv.players[i].stats[18] % 100 > 59) {
                            gv.players[i].stats[18] = gv.players[i].stats[18] + 100;
                            gv.players[i].stats[18] = gv.players[i].stats[18] - (gv.players[i].stats[18] % 100);
                        }
                    }
                    // Entry needs stats[25] to be nonzero. When stats[17] < 3, a new value 0..2 is
                    // rolled, and it is copied to stats[22] only if stats[22] is also below 3.
                    if (!frameAdvanced && gv.players[i].stats[18] == gv.gameState.vars[3] && gv.players[i].stats[25] != 0) {
                        if (gv.players[i].stats[17] < 3) {
                            gv.players[i].stats[17] = gv.randomInt(3);
                            if (gv.players[i].stats[22] < 3) {
                                gv.players[i].stats[22] = gv.players[i].stats[17];
                            }
                        }
                        ActorBehavior.setStartPosition(gv, i);
                        // canMoveTo with -1, 0, 0 checks the start tile that setStartPosition just
                        // set. On success the actor becomes status 2 with a zero wait, so its
                        // first step happens on the next call.
                        if (GameRules.canMoveTo(gv, i, -1, 0, 0)) {
                            ActorBehavior.chooseAction(gv, i);
                            gv.players[i].stats[3] = 2;
                            gv.players[i].stats[4] = 0;
                            gv.players[i].stats[20] = 0;
                            // For stats[17] <= 2 the first target is (16,14). For other values it
                            // depends on the room type of stats[22]: types 1 to 3 go two tiles
                            // left on the same row, and others go along y by the building offset.
                            if (gv.players[i].stats[17] <= 2) {
                                gv.players[i].stats[26] = 16;
                                gv.players[i].stats[27] = 14;
                            } else {
                                int bkb = gv.gameState.areaTypes[gv.players[i].stats[22] - 3];
                                switch (bkb) {
                                    case 1:
                                    case 2:
                                    case 3:
                                        gv.players[i].stats[26] = gv.players[i].stats[0] - 2;
                                        gv.players[i].stats[27] = gv.players[i].stats[1];
                                        break;
                                    default:
                                        gv.players[i].stats[26] = gv.players[i].stats[0];
                                        gv.players[i].stats[27] = gv.players[i].stats[1] + GameData2.BuildingOffsets[bkb][1];
                                        break;
                                }
                            }
                            frameAdvanced = true;
                        } else {
                            // The start tile is blocked, so the due time moves one minute later
                            // using the same hours * 100 + minutes rollover, e.g. 1259 becomes
                            // 1300. frameAdvanced is still set, so no other actor enters on this
                            // call.
                            int fixRestTime = gv.players[i].stats[18] + 1;
                            gv.players[i].stats[18] = fixRestTime;
                            if (fixRestTime % 100 > 59) {
                                gv.players[i].stats[18] = gv.players[i].stats[18] + 100;
                                gv.players[i].stats[18] = gv.players[i].stats[18] - (gv.players[i].stats[18] % 100);
                                frameAdvanced = true;
                            }
                            frameAdvanced = true;
                        }
                    }
                    break;
                case 1:
                    break;
                // Statuses 2 and 48 walk toward the counter, with stats[4] as the step delay.
                // Status 48 (after a re-entry) and actors with stats[17] <= 2 use the simple path;
                // other status-2 actors go through the building floors.
                case 2:
                case 48:
                    int newHangTime = gv.players[i].stats[4] - 1;
                    gv.players[i].stats[4] = newHangTime;
                    if (newHangTime <= 0) {
                        // piv is the first stats[22] value of the floor band, and sx and s1 are
                        // that band's stair column and base row. The bands are 3 to 5, 6 to 8 and
                        // 9 and up, e.g. stats[17] = 7 gives piv 6, sx 19, s1 24.
                        if (gv.players[i].stats[17] > 2 && gv.players[i].stats[3] != 48) {
                            int sx = 19;
                            int s1 = 24;
                            int piv = 3;
                            if (gv.players[i].stats[17] >= 9) {
                                piv = 9;
                                sx = 29;
                                s1 = 17;
                            } else if (gv.players[i].stats[17] >= 6) {
                                piv = 6;
                            }
                            // After a step, the actor waits speed * 2 updates and its counter
                            // stats[20] is cleared.
                            if (ActorBehavior.stepTowardTarget(gv, i, 2)) {
                                gv.players[i].stats[4] = gv.speed * 2;
                                gv.players[i].stats[20] = 0;
                            } else if (gv.players[i].stats[0] != gv.players[i].stats[26] || gv.players[i].stats[1] != gv.players[i].stats[27]) {
                                // Walking is blocked but the actor has not arrived; tickActorTimer
                                // handles the wait.
                                ActorBehavior.tickActorTimer(gv, i);
                            } else {
                                // On arrival the next leg is chosen. Each room in a band is 7 rows
                                // apart, so for stats[22] = 4 and piv 3 the doorway row is (4 - 3
                                // + 1) * 7 + 24 - 6 = 32 and the stair target is (19, 24 + 7) =
                                // (19, 31).
                                int bkb2 = gv.gameState.areaTypes[gv.players[i].stats[22] - 3];
                                if ((bkb2 == 1 || bkb2 == 2 || bkb2 == 3) && gv.players[i].stats[2] == 2 && gv.players[i].stats[1] == ((gv.players[i].stats[22] - piv) + 1) * 7 + s1 + -6) {
                                    gv.players[i].stats[27] = gv.players[i].stats[27] + GameData2.BuildingOffsets[bkb2][1];
                                } else if (gv.players[i].stats[2] == 1) {
                                    gv.players[i].stats[26] = sx;
                                    gv.players[i].stats[27] = s1 + ((gv.players[i].stats[22] - piv) * 7);
                                } else if (gv.players[i].stats[26] == sx && gv.players[i].stats[27] == s1 + ((gv.players[i].stats[22] - piv) * 7)) {
                                    gv.players[i].stats[26] = 16;
                                    gv.players[i].stats[27] = 14;
                                } else {
                                    gv.players[i].stats[2] = 0;
                                    gv.players[i].stats[3] = 3;
                                    gv.players[i].stats[20] = 0;
                                }
                            }
                        } else if (ActorBehavior.stepTowardTarget(gv, i, 2)) {
                            gv.players[i].stats[4] = gv.speed * 2;
                            gv.players[i].stats[20] = 0;
                        } else if (gv.players[i].stats[0] != gv.players[i].stats[26] || gv.players[i].stats[1] != gv.players[i].stats[27]) {
                            ActorBehavior.tickActorTimer(gv, i);
                        } else {
                            // Reaching the target on the simple path also makes the actor a
                            // waiting customer (status 3).
                            gv.players[i].stats[2] = 0;
                            gv.players[i].stats[3] = 3;
                            gv.players[i].stats[20] = 0;
                        }
                    }
                    // A countdown that went below zero without a step resetting it is clamped, so
                    // the next call decrements from 0 again and tries to move.
                    if (gv.players[i].stats[4] < 0) {
                        gv.players[i].stats[4] = 0;
                        break;
                    }
                    break;
                // Status 3 is a customer at the counter. Service starts only when vars[23] and
                // vars[26] are 0, player 0 stands on (16,12) and bonusTimer has run out. Otherwise
                // the patience checks after the service block run.
                case 3:
                    if (gv.gameState.vars[23] == 0 && gv.gameState.vars[26] == 0 && gv.players[0].stats[0] == 16 && gv.players[0].stats[1] == 12
                            && gv.bonusTimer <= 0) {
                        gv.selectedId = i;
                        // vars[1] is set to 11 first, and it stays 11 unless one of the checks
                        // below picks another code. Each matching check sets its code and leaves
                        // the switch with break, so only the first match applies.
                        gv.players[0].stats[2] = 1;
                        gv.setMode(11);
                        gv.gameState.vars[1] = 11;
                        // itemID looks up slot 0 (the player) and zoneID looks up the customer
                        // itself. Several offers below need both to be something other than -1.
                        int itemID = GameRules.findItem(gv, 0);
                        int zoneID = GameRules.findItem(gv, i);
                        // The checks only run when runNpcEvent returns false.
                        if (!EventScript.runNpcEvent(gv)) {
                            if (ActorBehavior.maybeStartEvent(gv, gv.selectedId)) {
                                gv.selectedIndex = 1;
                                gv.gameState.vars[1] = 26;
                                gv.delayMs = 500;
                                break;
                            }
                            if (i == 24) {
                                // Actor 24 gives a reward each time the level (totals[0] /
                                // 100) + 1 reaches vars[43] + 5. vars[43] grows by 5 per reward,
                                // so each level step is rewarded once. For example, 950 gives
                                // level 10, which pays when vars[43] is 5 or less.
                                if ((gv.gameState.totals[0] / 100) + 1 >= gv.gameState.vars[43] + 5) {
                                    // The reward index advances one entry per reward and wraps
                                    // around with the modulo; a negative table entry falls back to
                                    // entry 0.
                                    int newItem2 = ItemData.rewardItems[(gv.gameState.vars[43] / 5) % ItemData.rewardItems.length];
                                    if (newItem2 < 0) {
                                        newItem2 = ItemData.rewardItems[0];
                                    }
                                    StringBuilder m = new StringBuilder(String.valueOf(GameData2.PersonNames[gv.selectedId])).append("「ほう。商人レベルが\n").append((gv.gameState.totals[0] / 100) + 1).append("に達したか。それでは褒美に、\n");
                                    m.append(ItemData.itemNames[newItem2]).append("をくれてやろうぞ」\n").append(gv.gameState.playerName).append("「これは！ありがたき幸せ」");
                                    gv.message = m.toString();
                                    gv.gameState.vars[1] = 91;
                                    // The first line is drawn and the call blocks for 1000 ms plus
                                    // a signal before the second line is set. The item is added
                                    // and vars[43] is raised only after that wait.
                                    gv.drawFrame();
                                    GameUtils.sleepAdjusted(gv, 1000L);
                                    GameUtils.waitForSignal(gv);
                                    StringBuilder m2 = new StringBuilder(String.valueOf(GameData2.PersonNames[gv.selectedId])).append("「ふっふっふ、\n飴と鞭の支配というやつじゃ。さらに\n商人レベルを上げれば、また褒美を\n取らせよう。ではさらばじゃ」");
                                    gv.message = m2.toString();
                                    GameRules.addItem(gv, 0, newItem2, 1);
                                    gv.gameState.vars[43] = gv.gameState.vars[43] + 5;
                                    break;
                                }
                                // Otherwise actor 24 asks a fee of (7 - stats[19] / 50) percent of
                                // the player's money, floored at 1. E.g. stats[19] 100 and money
                                // 1000 give (7 - 2) * 1000 / 100 = 50. Code 20 means the player
                                // cannot pay and 19 means it can.
                                gv.xPos = ((7 - (gv.players[gv.selectedId].stats[19] / 50)) * gv.players[0].money[0]) / 100;
                                if (gv.xPos < 1) {
                                    gv.xPos = 1;
                                }
                                if (gv.players[0].money[0] < gv.xPos) {
                                    gv.gameState.vars[1] = 20;
                                    break;
                                }
                                gv.gameState.vars[1] = 19;
                                break;
                            }
                            // Actor 26 has two separate one-in-six rolls. The first applies
                            // ShopEvents.applyToRandomSlot to slot 0 and keeps the returned row in
                            // cursorRow.
                            if (i == 26 && gv.randomInt(6) == 0 && itemID != -1) {
                                gv.selectedIndex = 1;
                                gv.players[gv.selectedId].stats[5] = itemID;
                                gv.cursorRow = ShopEvents.applyToRandomSlot(gv, 0, 26);
                                gv.gameState.vars[1] = 23;
                                gv.delayMs = 500;
                                break;
                            }
                            // The second roll needs actor 26 to have money. With zoneID it may
                            // offer to sell at 150 to 199 percent of list price if the player can
                            // pay and a coin flip passes (code 22). Otherwise it sets up code 21
                            // with a sum of 25 to 49 percent of itemID's price.
                            if (i == 26 && gv.randomInt(6) == 0 && gv.players[26].money[0] > 0 && itemID != -1) {
                                gv.players[gv.selectedId].stats[5] = -1;
                                gv.players[gv.selectedId].stats[7] = -1;
                                gv.selectedIndex = 1;
                                int n = 0;
                                if (zoneID != -1) {
                                    n = (int) (ItemData.itemPrices[zoneID] * (150.0F + gv.randomInt(50)) / 100.0F);
                                }
                                if (zoneID != -1 && gv.players[0].money[0] >= n && gv.randomInt(2) == 0) {
                                    gv.hitCount = n;
                                    gv.players[gv.selectedId].stats[7] = zoneID;
                                    gv.gameState.vars[1] = 22;
                                    break;
                                }
                                // Kept between 1 and actor 26's money. E.g. price 100 and a roll
                                // of 10 give 35; if actor 26 only has 20, the sum becomes 20.
                                int n2 = (int) (ItemData.itemPrices[itemID] * (25.0F + gv.randomInt(25)) / 100.0F);
                                if (n2 < 1) {
                                    n2 = 1;
                                }
                                if (n2 > gv.players[26].money[0]) {
                                    n2 = gv.players[26].money[0];
                                }
                                gv.debtAmount = n2;
                                gv.players[gv.selectedId].stats[5] = itemID;
                                gv.gameState.vars[1] = 21;
                                gv.delayMs = 500;
                                break;
                            }
                            // A customer who wants an item, has under 20 money and has a stats[21]
                            // total under 30000 asks the player for 50..99. The sum is capped by
                            // the player's money and by the 30000 ceiling, e.g. stats[21] 29950
                            // allows at most 50.
                            if (gv.players[gv.selectedId].stats[5] != -1 && gv.players[gv.selectedId].money[0] < 20 && gv.players[gv.selectedId].stats[21] < 30000) {
                                gv.selectedIndex = 0;
                                gv.weekCount = gv.randomInt(50) + 50;
                                if (gv.weekCount > gv.players[0].money[0]) {
                                    gv.weekCount = gv.players[0].money[0];
                                }
                                if (gv.players[gv.selectedId].stats[21] + gv.weekCount > 30000) {
                                    gv.weekCount = 30000 - gv.players[gv.selectedId].stats[21];
                                }
                                if (gv.weekCount > 0) {
                                    gv.delayMs = 500;
                                    gv.gameState.vars[1] = 13;
                                    break;
                                }
                                // With nothing left to lend, code 91 shows a message and ends the
                                // exchange.
                                gv.gameState.vars[1] = 91;
                                gv.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gv.selectedId])).append("「").append("すみません…\n借金…あれお金無いの？」\n").append(gv.gameState.playerName).append("「俺が金借りてえよ…」").toString();
                                break;
                            }
                            // vars[21] is raised on every visit that gets this far, even when the
                            // player's money test fails, because the increment comes first in the
                            // condition. Once it passes 16 to 19 and the player has more than
                            // vars[2] * 4 + 50, a demand of 10..59 plus vars[2] * 2 (capped by
                            // money) is made and the counter starts over.
                            if (++gv.gameState.vars[21] > gv.randomInt(4) + 16 && gv.players[0].money[0] > gv.gameState.vars[2] * 4 + 50) {
                                gv.selectedIndex = 0;
                                gv.xPos = gv.randomInt(50) + 10 + gv.gameState.vars[2] * 2;
                                if (gv.xPos > gv.players[0].money[0]) {
                                    gv.xPos = gv.players[0].money[0];
                                }
                                gv.gameState.vars[21] = 0;
                                gv.gameState.vars[1] = 14;
                                gv.delayMs = 500;
                                break;
                            }
                            // Actor 31 can set a request only while vars[75] is -1. The loop rolls
                            // target ids 2..53 until one passes isRegularUnit, has stats[25] == 1
                            // and is neither 31 nor 18. vars[76] becomes one of the first two
                            // request items.
                            if (i == 31 && gv.randomInt(3) == 0 && gv.gameState.vars[31] > 15 && gv.gameState.vars[75] == -1) {
                                do {
                                    gv.gameState.vars[75] = gv.randomInt(52) + 2;
                                } while (!GameRules.isRegularUnit(gv, gv.gameState.vars[75]) || gv.players[gv.gameState.vars[75]].stats[25] != 1
                                        || gv.gameState.vars[75] == 31 || gv.gameState.vars[75] == 18);
                                gv.gameState.vars[76] = ItemData.requestItems[gv.randomInt(2)];
                                gv.selectedIndex = 1;
                                gv.gameState.vars[1] = 18;
                                gv.delayMs = 500;
                                break;
                            }
                            // A trade offer needs two different items, with itemID's price at
                            // least 70 percent of zoneID's, truncated to int (e.g. 70 when zoneID
                            // costs 100). It then passes a one-in-27 roll.
                            if (zoneID != -1 && itemID != -1 && zoneID != itemID && ItemData.itemPrices[itemID] >= (int) (ItemData.itemPrices[zoneID] * 0.7F) && gv.randomInt(27) == 0) {
                                gv.players[gv.selectedId].stats[5] = itemID;
                                gv.players[gv.selectedId].stats[7] = zoneID;
                                gv.selectedIndex = 1;
                                gv.gameState.vars[1] = 24;
                                gv.delayMs = 500;
                                break;
                            }
                            // Offer code 25 sets stats[5] to item 0. It needs stats[34] to be 0, a
                            // customer that is not male, stock of item 0 on the player, 100 money
                            // on the customer and a one-in-27 roll.
                            if (gv.players[gv.selectedId].stats[34] == 0 && !GameRules.isMale(gv, gv.selectedId) && gv.randomInt(27) == 0 && gv.players[0].itemCounts[0] > 0
                                    && gv.players[gv.selectedId].money[0] >= 100) {
                                gv.selectedIndex = 1;
                                gv.players[gv.selectedId].stats[5] = 0;
                                gv.gameState.vars[1] = 25;
                                gv.delayMs = 500;
                                break;
                            }
                            // stats[34] values 2 and 3 each show a fixed message and reset
                            // stats[34] to 0. Only value 2 also lowers the stat by 5 through
                            // addStat.
                            if (gv.players[gv.selectedId].stats[34] == 2) {
                                gv.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gv.selectedId]))
                                        .append("\u300c\u3042\u306e\u85ac\u98f2\u3093\u3060\u3051\u3069\n\u5168\u7136\u75e9\u305b\u306a\u3044\u308f\u3088\uff01\u3053\u306e\u8a50\u6b3a\u5e2b\uff01\u300d\n")
                                        .append(gv.gameState.playerName)
                                        .append("\u300c\u305f\u3060\u3061\u306b\u52b9\u679c\u306f\u7121\u3044\u3067\u3059\u3088\u300d\n\u53cb\u597d\u5ea65\u30c0\u30a6\u30f3")
                                        .toString();
                                GameRules.addStat(gv, gv.selectedId, -5);
                                gv.players[gv.selectedId].stats[34] = 0;
                                gv.gameState.vars[1] = 91;
                                break;
                            }
                            if (gv.players[gv.selectedId].stats[34] == 3) {
                                gv.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gv.selectedId]))
                                        .append("\u300c\u3042\u306e\u85ac\u98f2\u3093\u3067\n\u3061\u3087\u3063\u3068\u75e9\u305b\u305f\u6c17\u304c\u3059\u308b\u308f\u30fc\u300d\n")
                                        .append(gv.gameState.playerName)
                                        .append("\u300c\uff08\u305f\u3060\u306e\u85ac\u8349\u306a\u3093\u3060\u3051\u3069\n\u6c17\u3065\u3044\u3066\u306a\u3044\u3088\u3046\u3060\u306a\u3001\u30d2\u30d2\u30d2\uff09\u300d")
                                        .toString();
                                gv.players[gv.selectedId].stats[34] = 0;
                                gv.gameState.vars[1] = 91;
                                break;
                            }
                            // stats[5] == -1 marks a seller, offering stats[8] units of item
                            // stats[7]. If it now holds fewer than that, it leaves with a message.
                            if (gv.players[gv.selectedId].stats[5] == -1) {
                                if (gv.players[gv.selectedId].itemCounts[gv.players[gv.selectedId].stats[7]] < gv.players[gv.selectedId].stats[8]) {
                                    gv.gameState.vars[1] = 91;
                                    gv.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gv.selectedId]))
                                            .append("\u300c\u3046\u30fc\u3093\u2026").append(ItemData.itemNames[gv.players[gv.selectedId].stats[7]])
                                            .append("\u3092\n")
                                            .append("\u58f2\u308d\u3046\u3068\u601d\u3063\u305f\u3093\u3060\u304c\u2026\n\u5148\u306b\u8cb7\u308f\u308c\u3066\u3057\u307e\u3063\u305f\u3002\u5e30\u308b\u3088\u300d")
                                            .toString();
                                    break;
                                }
                                gv.selectedIndex = 0;
                                // Unit price is a third of list price times 1.00..1.49, plus 0.5
                                // for actor 42, floored at 1; a price of 1 becomes 2 half the
                                // time. E.g. list price 90 and roll 20 give 30 * 1.2 = 36, or 30 *
                                // 1.7 = 51 for actor 42.
                                gv.hitCount = ItemData.itemPrices[gv.players[gv.selectedId].stats[7]] / 3;
                                float f = (100.0F + gv.randomInt(50)) / 100.0F;
                                if (i == 42) {
                                    f += 0.5F;
                                }
                                gv.hitCount = (int) (f * gv.hitCount);
                                if (gv.hitCount < 1) {
                                    gv.hitCount = 1;
                                }
                                if (gv.hitCount == 1 && gv.randomInt(2) == 0) {
                                    gv.hitCount = 2;
                                }
                                // The player must afford unit price times stats[8]; otherwise code
                                // 90 is used with a message that depends on isMale. When the
                                // player can pay, code 11 is kept.
                                if (gv.players[0].money[0] < gv.hitCount * gv.players[gv.selectedId].stats[8]) {
                                    gv.gameState.vars[1] = 90;
                                    if (GameRules.isMale(gv, gv.selectedId)) {
                                        gv.message = new StringBuilder(String.valueOf(gv.gameState.playerName)).append("\u300c")
                                                .append(ItemData.itemNames[gv.players[gv.selectedId].stats[7]])
                                                .append("\u3067\u3059\u304b\u2026\n\u4eca\u304a\u91d1\u304c\u7121\u304f\u3066\u8cb7\u53d6\u308a\u3067\u304d\u307e\u305b\u3093\u300d\n")
                                                .append(GameData2.PersonNames[gv.selectedId])
                                                .append("\u300c\u5546\u4eba\u306a\u306e\u306b\u91d1\u7121\u3044\u306e\u304b\uff1f\n\u4e0d\u666f\u6c17\u306a\u6642\u4ee3\u3060\u306d\u30fc\u300d")
                                                .toString();
                                        break;
                                    }
                                    gv.message = new StringBuilder(String.valueOf(gv.gameState.playerName))
                                            .append("\u300c\u305d\u308c\u306e\u8cb7\u53d6\u3067\u3059\u304b\uff1f\n\u4eca\u304a\u91d1\u304c\u7121\u304f\u3066\u8cb7\u53d6\u308a\u3067\u304d\u307e\u305b\u3093\u300d\n")
                                            .append(GameData2.PersonNames[gv.selectedId])
                                            .append("\u300c\u5546\u4eba\u306a\u306e\u306b\u91d1\u7121\u3044\u306e\uff1f\n\u4e0d\u666f\u6c17\u306d\u30fc\u307e\u3063\u305f\u304f\u300d")
                                            .toString();
                                    break;
                                }
                                gv.gameState.vars[1] = 11;
                                break;
                            }
                            // A buyer whose stats[5] price times quantity stats[6] exceeds its
                            // money leaves with code 91; the message wording depends on isMale.
                            if (ItemData.itemPrices[gv.players[gv.selectedId].stats[5]] * gv.players[gv.selectedId].stats[6] > gv.players[gv.selectedId].money[0]) {
                                gv.gameState.vars[1] = 91;
                                if (GameRules.isMale(gv, gv.selectedId)) {
                                    gv.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gv.selectedId])).append("「えっと…").append(ItemData.itemNames[gv.players[gv.selectedId].stats[5]]).append("を\n").append("買おうと思ってたんだけど…\nお金足りないや。帰る」").toString();
                                    break;
                                }
                                gv.message = new StringBuilder(String.valueOf(GameData2.PersonNames[gv.selectedId])).append("「あれっ？").append(ItemData.itemNames[gv.players[gv.selectedId].stats[5]]).append("が\n").append("ほしかったのに…お金足りないな。\n帰ります。くすん」").toString();
                                break;
                            }
                            // vars[60] is a promoted item and vars[61] its asking price. mochi is
                            // that price as a percent of list price, and the customer switches to
                            // it when a 0..99 roll reaches mochi. E.g. 50 against 100 gives even
                            // odds, while 120 never wins the roll, so only a customer already
                            // wanting the item accepts.
                            if (gv.gameState.vars[60] != -1 && gv.players[0].itemCounts[gv.gameState.vars[60]] > 0 && gv.players[gv.selectedId].money[0] >= gv.gameState.vars[61]) {
                                int mochi = (gv.gameState.vars[61] * 100) / ItemData.itemPrices[gv.gameState.vars[60]];
                                if (gv.players[gv.selectedId].stats[5] == gv.gameState.vars[60] || gv.randomInt(100) >= mochi) {
                                    gv.players[gv.selectedId].stats[5] = gv.gameState.vars[60];
                                    // Quantity is 1..5, plus 0..2 when getSeason is positive. It
                                    // is then capped by what the actor can pay and by the stock of
                                    // slot 0.
                                    gv.cursorRow = gv.randomInt(5) + 1;
                                    if (GameRules.getSeason(gv) > 0) {
                                        gv.cursorRow = gv.cursorRow + gv.randomInt(3);
                                    }
                                    if (gv.cursorRow * gv.gameState.vars[61] > gv.players[gv.selectedId].money[0]) {
                                        gv.cursorRow = gv.players[gv.selectedId].money[0] / gv.gameState.vars[61];
                                    }
                                    if (gv.cursorRow > gv.players[0].itemCounts[gv.gameState.vars[60]]) {
                                        gv.cursorRow = gv.players[0].itemCounts[gv.gameState.vars[60]];
                                    }
                                    gv.gameState.vars[1] = 17;
                                    break;
                                }
                            }
                            // The same lookup as zoneID, since selectedId equals i here. The
                            // customer offers to sell when stats[19] is below a 0..74 roll or on a
                            // one-in-54 roll, and only if the player holds over twice the list
                            // price. The offer is 150 to 199 percent of list price, capped by the
                            // player's money.
                            int zoneID3 = GameRules.findItem(gv, gv.selectedId);
                            if (zoneID3 != -1 && (gv.players[gv.selectedId].stats[19] < gv.randomInt(75) || gv.randomInt(54) == 0) && gv.players[0].money[0] > ItemData.itemPrices[zoneID3] * 2) {
                                gv.returnedItemId = zoneID3;
                                gv.xPos = (int) ((float) ItemData.itemPrices[zoneID3] * (gv.randomInt(50) + 150) / 100.0F);
                                if (gv.xPos > gv.players[0].money[0]) {
                                    gv.xPos = gv.players[0].money[0];
                                }
                                gv.selectedIndex = 0;
                                gv.gameState.vars[1] = 16;
                                gv.delayMs = 500;
                            }
                        }
                        break;
                    }
                    // Reached only when the counter service did not start. When vars[26] is 1,
                    // every customer except 24 and 26 is sent home at once.
                    if (gv.gameState.vars[26] == 1 && i != 24 && i != 26) {
                        GameRules.sendHome(gv, i);
                        break;
                    }
                    // The wait counter stats[20] only grows for actors with stats[25] != 2,
                    // because of the short-circuit. The limit is rerolled each call between 240
                    // and 269, and on reaching it the actor loses one point through addStat and
                    // goes home.
                    if (gv.players[i].stats[25] != 2 && i != 24 && i != 26 && ++gv.players[i].stats[20] >= gv.randomInt(30) + 240) {
                        GameRules.addStat(gv, i, -1);
                        GameRules.sendHome(gv, i);
                    }
                    break;
                // Status 4 is the walk out. The actor named in vars[20] switches to status 10, and
                // those in vars[27] and vars[28] switch to 11 and 12. Each restarts with a zero
                // wait.
                case 4:
                    if (gv.gameState.vars[20] == i) {
                        gv.players[i].stats[3] = 10;
                        gv.players[i].stats[4] = 0;
                        break;
                    }
                    switch (i) {
                        case 0:
                        case 6:
                        case 7:
                        case 8:
                            gv.players[i].stats[3] = 1;
                            gv.players[i].stats[4] = 0;
                            return;
                        // These fixed ids take fixed statuses. Their return leaves updateSyonis
                        // entirely, unlike the continue used for other ids, which moves on to the
                        // next actor.
                        case 1:
                            gv.players[i].stats[3] = 8;
                            gv.players[i].stats[4] = 0;
                            return;
                        default:
                            if (gv.gameState.vars[27] == i) {
                                gv.players[i].stats[3] = 11;
                                gv.players[i].stats[4] = 0;
                                continue;
                            }
                            if (gv.gameState.vars[28] == i) {
                                gv.players[i].stats[3] = 12;
                                gv.players[i].stats[4] = 0;
                                continue;
                            }
                            int newHangTime2 = gv.players[i].stats[4] - 1;
                            gv.players[i].stats[4] = newHangTime2;
                            if (newHangTime2 <= 0) {
                                // Actors with stats[17] < 3 walk straight out. On arrival they
                                // become status 0 at (-1,-1), off the map, until their next due
                                // time.
                                if (gv.players[i].stats[17] < 3) {
                                    if (ActorBehavior.stepTowardTarget(gv, i, 0)) {
                                        gv.players[i].stats[4] = gv.speed * 2;
                                        continue;
                                    }
                                    if (gv.players[i].stats[0] == gv.players[i].stats[26] && gv.players[i].stats[1] == gv.players[i].stats[27]) {
                                        gv.players[i].stats[3] = 0;
                                        gv.players[i].stats[0] = -1;
                                        gv.players[i].stats[1] = -1;
                                    }
                                    continue;
                                }
                                // Floor band constants for the way back down: piv2 is the band's
                                // first stats[22] value, roomX the room column, sx2 the stair
                                // column and s12 the base row. E.g. stats[17] 10 gives piv2 9,
                                // roomX 30, sx2 29, s12 23.
                                int sx2 = 19;
                                int s12 = 30;
                                int piv2;
                                int roomX;
                                if (gv.players[i].stats[17] >= 9) {
                                    piv2 = 9;
                                    roomX = 30;
                                    sx2 = 29;
                                    s12 = 23;
                                } else if (gv.players[i].stats[17] >= 6) {
                                    piv2 = 6;
                                    roomX = 21;
                                } else {
                                    roomX = 10;
                                    piv2 = 3;
                                }
                                if (ActorBehavior.stepTowardTarget(gv, i, 0)) {
                                    gv.players[i].stats[4] = gv.speed * 2;
                                    continue;
                                }
                                if (gv.players[i].stats[0] == gv.players[i].stats[26] && gv.players[i].stats[1] == gv.players[i].stats[27]) {
                                    int bkb3 = gv.gameState.areaTypes[gv.players[i].stats[22] - 3];
                                    // At the stair tile (sx2,15) the actor heads for its room at
                                    // row s12 + (stats[22] - piv2) * 7, shifted by the room type's
                                    // x offset. In that room column it then steps back by the y
                                    // offset.
                                    if (gv.players[i].stats[0] == sx2 && gv.players[i].stats[1] == 15) {
                                        gv.players[i].stats[26] = roomX + GameData2.BuildingOffsets[bkb3][0];
                                        gv.players[i].stats[27] = s12 + ((gv.players[i].stats[22] - piv2) * 7);
                                        continue;
                                    }
                                    if (gv.players[i].stats[0] == roomX + GameData2.BuildingOffsets[bkb3][0]
                                            && gv.players[i].stats[27] == s12 + ((gv.players[i].stats[22] - piv2) * 7)) {
                                        gv.players[i].stats[27] = gv.players[i].stats[27] - GameData2.BuildingOffsets[bkb3][1];
                                        continue;
                                    }
                                    // For room types other than 1 to 3, or when stats[2] is set,
                                    // the walk ends in status 9 with stats[2] = 1. Otherwise the
                                    // target moves two tiles right and the walk goes on.
                                    if (bkb3 != 1 && bkb3 != 2 && bkb3 != 3 || gv.players[i].stats[2] != 0) {
                                        gv.players[i].stats[3] = 9;
                                        gv.players[i].stats[2] = 1;
                                        continue;
                                    }
                                    gv.players[i].stats[26] += 2;
                                }
                            }
                            continue;
                    }
                // These statuses are advanced entirely by ActorBehavior.advanceActorState.
                case 6:
                case 7:
                case 8:
                case 44:
                case 45:
                    ActorBehavior.advanceActorState(gv, i);
                    break;
                // These statuses are handed to ActorBehavior.advanceOrderState.
                case 10:
                case 11:
                case 12:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                    ActorBehavior.advanceOrderState(gv, i);
                    break;
                // Status 39 walks a diner to its table, with the same countdown pattern as the
                // other walks. A step resets stats[20] and sets a wait of speed * 2.
                case 39:
                    int newHangTime3 = gv.players[i].stats[4] - 1;
                    gv.players[i].stats[4] = newHangTime3;
                    if (newHangTime3 <= 0) {
                        // stats[31] phases: 0 walks to the table, 1 moves on via
                        // moveTowardTarget, and 2 finishes the route. When stats[17] >= 3 and
                        // the phase is not 2, the actor first sets the restaurant target.
                        if (gv.players[i].stats[31] == 0 || gv.players[i].stats[31] >= 2) {
                            if (ActorBehavior.stepTowardTarget(gv, i, 0)) {
                                gv.players[i].stats[4] = gv.speed * 2;
                                gv.players[i].stats[20] = 0;
                                break;
                            } else if (gv.players[i].stats[0] != gv.players[i].stats[26] || gv.players[i].stats[1] != gv.players[i].stats[27]) {
                                break;
                            } else {
                                if (gv.players[i].stats[17] >= 3 && gv.players[i].stats[31] != 2) {
                                    // When stats[2] is 1, only the target column is set to 19 and
                                    // the phase stays 0, so the next arrival reaches this test
                                    // again.
                                    if (gv.players[i].stats[2] == 1) {
                                        gv.players[i].stats[26] = 19;
                                        break;
                                    } else {
                                        gv.players[i].stats[31] = 1;
                                        ActorBehavior.setDefaultTarget(gv, i);
                                        break;
                                    }
                                } else {
                                    gv.players[i].stats[20] = 0;
                                    ActorBehavior.setCustomerTarget(gv, i);
                                    break;
                                }
                            }
                        } else if (ActorBehavior.moveTowardTarget(gv, i, true)) {
                            gv.players[i].stats[4] = gv.speed * 2;
                            break;
                        } else if (gv.players[i].stats[0] != gv.players[i].stats[26] || gv.players[i].stats[1] != gv.players[i].stats[27]) {
                            break;
                        } else {
                            gv.players[i].stats[31] = 2;
                            ActorBehavior.setCustomerTarget(gv, i);
                            break;
                        }
                    } else {
                        break;
                    }
                // Statuses 40 and 41 wait while vars[23] is 0 and the vars[27] actor exists but is
                // not in status 11. Otherwise the actor gets the waiting target and releases its
                // seat; only the first matching seat entry is cleared.
                case 40:
                case 41:
                    if (gv.gameState.vars[23] == 0 && gv.gameState.vars[27] != -1 && gv.players[gv.gameState.vars[27]].stats[3] != 11) {
                        break;
                    }
                    ActorBehavior.setWaitingTarget(gv, i);
                    for (int j2 = 0; j2 < 6; j2++) {
                        if (gv.gameState.vars[j2 + 49] == i) {
                            gv.gameState.vars[j2 + 49] = -1;
                            break;
                        }
                    }
                    break;
                // Status 42 is a diner eating. stats[20] counts the meal time and stats[28] is the
                // dish index chosen at entry.
                case 42:
                    int t = gv.players[i].stats[20] + 1;
                    gv.players[i].stats[20] = t;
                    // After 120 updates the meal is paid. The diner's money is clamped at 0, but
                    // the vars[27] actor, vars[57] and records[3] each receive the full price.
                    if (t >= 120) {
                        int mone = gv.players[i].stats[28];
                        gv.players[i].money[0] = gv.players[i].money[0] - GameData2.DishPrices[mone];
                        if (gv.players[i].money[0] < 0) {
                            gv.players[i].money[0] = 0;
                        }
                        if (gv.gameState.vars[27] != -1) {
                            gv.players[gv.gameState.vars[27]].money[0] = gv.players[gv.gameState.vars[27]].money[0] + GameData2.DishPrices[mone];
                        }
                        gv.gameState.vars[57] = gv.gameState.vars[57] + GameData2.DishPrices[mone];
                        gv.gameState.records[3] = gv.gameState.records[3] + GameData2.DishPrices[mone];
                        // The payment dialogue appears only when vars[27] is set, vars[23] is 0
                        // and player 0 stands inside x 11..16 and y 17..21. It blocks in mode 92
                        // until a signal and then returns to mode 10.
                        if (gv.gameState.vars[27] != -1 && gv.gameState.vars[23] == 0 && 11 <= gv.players[0].stats[0] && 17 <= gv.players[0].stats[1] && gv.players[0].stats[0] <= 16 && gv.players[0].stats[1] <= 21) {
                            gv.message = new StringBuilder(String.valueOf(GameData2.PersonNames[i])).append("「おいしかったー。お代は？」\n").append(GameData2.PersonNames[gv.gameState.vars[27]]).append("「").append(GameData2.DishPrices[mone]).append("Gになります」\n").append(GameData2.PersonNames[i]).append("「じゃ、ここに置いておくね」\n").append(GameData2.PersonNames[gv.gameState.vars[27]]).append("「毎度ありがとうございます」").toString();
                            gv.setMode(92);
                            gv.drawFrame();
                            GameUtils.waitForSignal(gv);
                            gv.setMode(10);
                        }
                        ActorBehavior.setWaitingTarget(gv, i);
                        // The table tile is the one to the right of the diner, or to the left when
                        // it sits at x 13 or 16. E.g. at (13,18) tile (12,18) is checked, and a
                        // tile value of 38 is set back to 7.
                        int row = gv.players[i].stats[1];
                        int col = gv.players[i].stats[0] + 1;
                        if (gv.players[i].stats[0] == 13 || gv.players[i].stats[0] == 16) {
                            col = gv.players[i].stats[0] - 1;
                        }
                        if (gv.gameState.terrain[row][col] == 38) {
                            gv.gameState.terrain[row][col] = 7;
                        }
                        break;
                    } else {
                        break;
                    }
                // Status 43 walks to fixed points. Reaching (16,20) leads on to (14,15); reaching
                // (11,18) leads on to (13,15), since x is 11 there. Arriving anywhere else lowers
                // vars[74] by one and sends the actor home.
                case 43:
                    int nextTime = gv.players[i].stats[4] - 1;
                    gv.players[i].stats[4] = nextTime;
                    if (nextTime <= 0) {
                        if (ActorBehavior.stepTowardTarget(gv, i, 0)) {
                            gv.players[i].stats[4] = gv.speed * 2;
                            break;
                        } else if (gv.players[i].stats[0] != gv.players[i].stats[26] || gv.players[i].stats[1] != gv.players[i].stats[27]) {
                            break;
                        } else if (gv.players[i].stats[0] != 11 || gv.players[i].stats[1] != 18) {
                            if (gv.players[i].stats[0] == 16 && gv.players[i].stats[1] == 20) {
                                gv.players[i].stats[26] = 14;
                                gv.players[i].stats[27] = 15;
                                break;
                            } else {
                                gv.gameState.vars[74]--;
                                GameRules.sendHome(gv, i);
                                break;
                            }
                        } else {
                            if (gv.players[i].stats[0] >= 14) {
                                gv.players[i].stats[26] = 14;
                            } else {
                                gv.players[i].stats[26] = 13;
                            }
                            gv.players[i].stats[27] = 15;
                            break;
                        }
                    } else {
                        break;
                    }
                // Status 46 is the trip out of the building taken at the due time. It uses step
                // mode 1 and the same countdown and reset as the other walks.
                case 46:
                    int newHangTime4 = gv.players[i].stats[4] - 1;
                    gv.players[i].stats[4] = newHangTime4;
                    if (newHangTime4 <= 0) {
                        if (ActorBehavior.stepTowardTarget(gv, i, 1)) {
                            gv.players[i].stats[4] = gv.speed * 2;
                            gv.players[i].stats[20] = 0;
                            break;
                        } else if (gv.players[i].stats[0] != gv.players[i].stats[26] || gv.players[i].stats[1] != gv.players[i].stats[27]) {
                            break;
                        } else {
                            // piv3 and sx3 are the band's first stats[22] value and base row. They
                            // feed the same doorway-row formula as status 2, e.g. stats[22] 4
                            // gives (4 - 3 + 1) * 7 + 24 - 6 = 32.
                            int sx3 = 24;
                            int piv3 = 3;
                            if (gv.players[i].stats[17] >= 9) {
                                piv3 = 9;
                                sx3 = 17;
                            } else if (gv.players[i].stats[17] >= 6) {
                                piv3 = 6;
                            }
                            int bkb4 = gv.gameState.areaTypes[gv.players[i].stats[22] - 3];
                            // A target at x <= 0, x >= 47 or y <= 0 is an exit. The actor switches
                            // to status 47 with an away time of 240..599 updates in stats[6].
                            if (gv.players[i].stats[26] <= 0 || gv.players[i].stats[26] >= 47 || gv.players[i].stats[27] <= 0) {
                                // outside the building: hide the actor (negated position) until it comes back
                                gv.players[i].stats[3] = 47;
                                gv.players[i].stats[20] = 0;
                                gv.players[i].stats[6] = gv.randomInt(360) + 240;
                                gv.players[i].stats[0] = gv.players[i].stats[0] * -1;
                                gv.players[i].stats[1] = gv.players[i].stats[1] * -1;
                                break;
                            } else if (gv.players[i].stats[1] == 15) {
                                switch (gv.randomInt(3)) {
                                    case 0:
                                        gv.players[i].stats[26] = 19;
                                        gv.players[i].stats[27] = 0;
                                        break;
                                    case 1:
                                        gv.players[i].stats[26] = 0;
                                        gv.players[i].stats[27] = 15;
                                        break;
                                    case 2:
                                        gv.players[i].stats[26] = 47;
                                        gv.players[i].stats[27] = 15;
                                        break;
                                }
                            } else if (gv.players[i].stats[0] == 29 || gv.players[i].stats[0] == 19) {
                                gv.players[i].stats[27] = 15;
                                break;
                            } else if ((bkb4 == 1 || bkb4 == 2 || bkb4 == 3) && gv.players[i].stats[2] == 2 && gv.players[i].stats[1] == (((gv.players[i].stats[22] - piv3) + 1) * 7) + sx3 + -6) {
                                gv.players[i].stats[27] = gv.players[i].stats[27] + GameData2.BuildingOffsets[bkb4][1];
                                break;
                            } else if (gv.players[i].stats[2] == 1) {
                                if (gv.players[i].stats[17] >= 9) {
                                    gv.players[i].stats[26] = 29;
                                    break;
                                } else {
                                    gv.players[i].stats[26] = 19;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                    break;
                // Status 47 counts away time in stats[20]. The actor returns only once the count
                // reaches stats[6] and no other actor has entered this call.
                case 47:
                    gv.players[i].stats[20] = gv.players[i].stats[20] + 1;
                    if (gv.players[i].stats[20] >= gv.players[i].stats[6] && !frameAdvanced) {
                        // The position is negated back to its real value before canMoveTo checks
                        // it, and negated again below when the entry fails.
                        if (gv.players[i].stats[0] < 0 || gv.players[i].stats[1] < 0) {
                            gv.players[i].stats[0] = gv.players[i].stats[0] * -1;
                            gv.players[i].stats[1] = gv.players[i].stats[1] * -1;
                        }
                        // A failed entry is retried on later calls. Once the counter passes 2880,
                        // the actor is placed at the entrance even if canMoveTo refuses.
                        if (GameRules.canMoveTo(gv, i, -1, 0, 0) || gv.players[i].stats[20] > 2880) {
                            // On re-entry the actor earns calcFee, picks a new action and walks to
                            // the counter (16,14) as status 48. frameAdvanced blocks all other
                            // entries for the rest of this call.
                            gv.players[i].money[0] = gv.players[i].money[0] + GameRules.calcFee(gv, i);
                            ActorBehavior.chooseAction(gv, i);
                            gv.players[i].stats[3] = 48;
                            gv.players[i].stats[4] = 0;
                            gv.players[i].stats[20] = 0;
                            gv.players[i].stats[26] = 16;
                            gv.players[i].stats[27] = 14;
                            frameAdvanced = true;
                            break;
                        } else {
                            gv.players[i].stats[0] = gv.players[i].stats[0] * -1;
                            gv.players[i].stats[1] = gv.players[i].stats[1] * -1;
                            break;
                        }
                    } else {
                        break;
                    }
                // Any other status leaves the actor unchanged and prints its id and status to
                // standard output on every call.
                default:
                    System.out.println("SyoniQueOT No." + i + " STATUS ERROR! " + gv.players[i].stats[3]);
                    break;
            }
        }
    }
}
