/*
 * Carries out the rules of a turn-based battle between the party and either a monster
 * (view.itemTarget holds its id) or a character opponent (itemTarget is -1). It covers recovery
 * items, crystal-powered magic and holy skills, elemental attack and defence modifiers, per-member
 * special moves, monster special attacks, and the rewards and drops when the fight ends. Every
 * method is static and works by changing shared state: HP and item stock in view.players, the
 * message text and timer counters on GameView, and static fields of Battle such as damage,
 * outcome, attackHandled, healTarget and keyInput. The skill methods either compare against or
 * rescale the ordinary hit held in atk_damage or Battle.damage, or replace it with their own
 * effect. applyDefense serves both single-target spells and applyDamageToTargets, defeatEnemy
 * feeds rollMonsterDrop, and runTimers waits for the counters these effects set.
 */
package jp.selrezo.dboukenlite;

/**
 * Battle helper routines that process skills, elemental spells, healing,
 * defence modifiers and special attacks for both sides.
 */
public class BattleSkillLogic {

    /** Counts how many kinds of recovery items (0, 1, 2 and 4) a character carries. */
    public static int countRecoveryItems(GameView view, int player) {
        // Only slots 0, 1, 2 and 4 are checked, so the result is 0 to 4. selectRecoveryItem walks
        // the same four slots in the same order, and the two must stay in step for a menu position
        // to map to the right item.
        int max = 0;
        if (view.players[player].itemCounts[0] > 0) max++;
        if (view.players[player].itemCounts[1] > 0) max++;
        if (view.players[player].itemCounts[2] > 0) max++;
        if (view.players[player].itemCounts[4] > 0) max++;
        return max;
    }

    /** Maps the menu selection to the recovery item it points at. */
    public static void selectRecoveryItem(GameView view, int player) {
        // index starts at -1 so that the first carried item becomes position 0. It only advances
        // past slots the hero actually holds, which makes it the menu position of the slot just
        // checked. Example: carrying only items 1 and 4 with selectedIndex 1: slot 1 makes index 0
        // (no match), slot 2 is skipped, slot 4 makes index 1 and sets itemId to 4. If no position
        // matches, itemId keeps its previous value.
        int index = -1;
        if (view.players[player].itemCounts[0] > 0) index++;
        if (index == view.selectedIndex) {
            view.itemId = 0;
        } else {
            if (view.players[player].itemCounts[1] > 0) index++;
            if (index == view.selectedIndex) {
                view.itemId = 1;
            } else {
                if (view.players[player].itemCounts[2] > 0) index++;
                if (index == view.selectedIndex) {
                    view.itemId = 2;
                } else {
                    if (view.players[player].itemCounts[4] > 0) index++;
                    if (index == view.selectedIndex) {
                        view.itemId = 4;
                    }
                }
            }
        }
    }

    /** Awards experience and restores HP of the party members after a battle. */
    public static void applyBattleResult(GameView view, boolean win_flag) {
        // A character opponent (itemTarget -1) gives a flat 5 experience, and a monster gives its
        // EnemyExp entry. skipMessage, which applyEnemySkill sets when monster 18 runs away,
        // cancels the experience entirely.
        int add_exp = 5;
        if (view.itemTarget != -1) add_exp = GameData2.EnemyExp[view.itemTarget];
        if (Battle.skipMessage) add_exp = 0;

        // flags[20], flags[27] and flags[28] each hold the player slot of a party member, or -1
        // when that member is absent, and the three blocks below apply the same rule to each.
        // stats[0] and stats[1] are reset only when stats[3] has that member's particular value.
        // Experience is given only on a win, but current HP (stats[10]) is set back to the maximum
        // (stats[11]) whether the battle was won or lost.
        if (view.gameState.flags[20] != -1) {
            if (view.players[view.gameState.flags[20]].stats[3] == 10) view.players[view.gameState.flags[20]].stats[0] = 14;
            if (view.players[view.gameState.flags[20]].stats[3] == 10) view.players[view.gameState.flags[20]].stats[1] = 11;
            if (win_flag) GameRules.addExperience(view, view.gameState.flags[20], add_exp);
            view.players[view.gameState.flags[20]].stats[10] = view.players[view.gameState.flags[20]].stats[11];
        }

        if (view.gameState.flags[27] != -1) {
            if (view.players[view.gameState.flags[27]].stats[3] == 11) view.players[view.gameState.flags[27]].stats[0] = 13;
            if (view.players[view.gameState.flags[27]].stats[3] == 11) view.players[view.gameState.flags[27]].stats[1] = 11;
            if (win_flag) GameRules.addExperience(view, view.gameState.flags[27], add_exp);
            view.players[view.gameState.flags[27]].stats[10] = view.players[view.gameState.flags[27]].stats[11];
        }

        if (view.gameState.flags[28] != -1) {
            if (view.players[view.gameState.flags[28]].stats[3] == 12) view.players[view.gameState.flags[28]].stats[0] = 11;
            if (view.players[view.gameState.flags[28]].stats[3] == 12) view.players[view.gameState.flags[28]].stats[1] = 11;
            if (win_flag) GameRules.addExperience(view, view.gameState.flags[28], add_exp);
            view.players[view.gameState.flags[28]].stats[10] = view.players[view.gameState.flags[28]].stats[11];
        }
    }

    /** Manages the per-frame timing loop for battle animations and input states. */
    public static void runTimers(GameView view) {
        // The loop keeps running until inputState is 5 and slotA, slotB and commandCount have all
        // reached zero. Nothing in the body changes inputState, so another thread has to set it to
        // 5 for the loop to end.
        while (view.inputState != 5 || view.slotA > 0 || view.slotB > 0 || view.commandCount > 0) {
            try {
                // Speed 2 gets the shortest tick of 15 ms. Every other speed adds 8 ms per step:
                // speed 0 gives 15, 1 gives 23 and 3 gives 39. An interrupted sleep is ignored and
                // the tick goes on.
                if (view.speed == 2) {
                    Thread.sleep(15);
                } else {
                    Thread.sleep(15 + view.speed * 8);
                }
            } catch (InterruptedException e) {
            }

            // Each counter drops by one per tick, so a value of 8 set by an effect lasts eight
            // ticks.
            if (view.slotA > 0) view.slotA--;
            if (view.slotB > 0) view.slotB--;
            if (view.commandCount > 0) view.commandCount--;
            // A frame is drawn only while some counter is still running, so the tick that brings
            // the last one to zero draws nothing.
            if (view.slotA > 0 || view.slotB > 0 || view.commandCount > 0) view.drawFrame();
        }
        view.inputState = 0;
    }

    /** Uses the selected recovery item on the chosen party member during battle. */
    public static void useItem(GameView view) {
        // gradeLevel is the player slot receiving the item. Slot 0 is the hero, who is named as
        // 自分, and any other slot uses that person's name. Of the three branches below, only the
        // last one uses up an item.
        String k_targ_str = "自分";
        if (view.gradeLevel != 0) k_targ_str = GameRules.getPersonName(view, view.gradeLevel);

        if (view.players[view.gradeLevel].stats[10] <= 0) {
            view.message = view.message + view.gameState.playerName + "は" + k_targ_str + "に\n" + ItemData.itemNames[view.itemId] + "を使おうとした！\n" + "しかし、" + k_targ_str + "はダウンしていた。";
        } else if (view.players[view.gradeLevel].stats[10] == view.players[view.gradeLevel].stats[11]) {
            view.message = view.message + view.gameState.playerName + "は" + k_targ_str + "に\n" + ItemData.itemNames[view.itemId] + "を使おうとした！\n" + "しかし、HPはすでに最大だった。";
        } else {
            view.message = view.message + view.gameState.playerName + "は" + k_targ_str + "に" + ItemData.itemNames[view.itemId] + "を使った！\n";
            // The item always comes out of the hero's stock in slot 0, whoever the target is.
            GameRules.addItem(view, 0, view.itemId, -1);

            // Item 4 restores HP to the maximum. Other items add their healAmounts entry and then
            // cut back any overflow, and the message reports only the HP actually gained. Example:
            // 90/100 HP and a heal of 30 gives 120, diff 20, so the message says 10 and HP ends at
            // 100.
            if (view.itemId == 4) {
                view.players[view.gradeLevel].stats[10] = view.players[view.gradeLevel].stats[11];
                view.message = view.message + "HPが全回復した！\n";
            } else {
                view.players[view.gradeLevel].stats[10] = view.players[view.gradeLevel].stats[10] + ItemData.healAmounts[view.itemId];
                int diff = view.players[view.gradeLevel].stats[10] - view.players[view.gradeLevel].stats[11];
                if (diff > 0) {
                    view.message = view.message + "HPが" + (ItemData.healAmounts[view.itemId] - diff) + "回復した！\n";
                    view.players[view.gradeLevel].stats[10] = view.players[view.gradeLevel].stats[10] - diff;
                } else {
                    view.message = view.message + "HPが" + ItemData.healAmounts[view.itemId] + "回復した！\n";
                }
            }

            // Using an item on anyone other than the hero raises that member's value through
            // addStat by 1, which the message reports as friendship.
            if (view.gradeLevel != 0) {
                view.message = view.message + k_targ_str + "との友好度が1アップした。\n";
                GameRules.addStat(view, view.gradeLevel, 1);
            }

            // The remaining count is read from the hero's stock after the removal above, so it
            // already reflects this use.
            view.message = view.message + ItemData.itemNames[view.itemId] + "は残り" + view.players[0].itemCounts[view.itemId] + "個になった。";
        }
    }

    /** Works out which elemental affinity the current opponent has. */
    public static int getZokuOf(GameView view) {
        // -1 means no element. Against a character opponent, only selectedId 32 (element 0) and 33
        // (element 1) have one. Monsters below 24 cycle through elements by id, so monster 14
        // gives 14 % 4 = 2. Monsters 24 and above have none. Elements follow the table above
        // applyDefense: fire 0, ice 1, thunder 2, dark 3.
        int t_zoku = -1;
        if (view.itemTarget == -1) {
            if (view.selectedId == 32) t_zoku = 0;
            if (view.selectedId == 33) t_zoku = 1;
        } else if (view.itemTarget < 24) {
            t_zoku = view.itemTarget % 4;
        }
        return t_zoku;
    }

    /** Lets a party member use crystals for sleep, boost or elemental magic and sets the resulting damage. */
    public static void tryMahoSkill(GameView view, int player, int index, int atk_damage) {
        int af = view.eventB;
        // Opponent HP: taken from the selected character when no monster is set
        int hp = (view.itemTarget == -1) ? view.players[view.selectedId].stats[10] : view.eventB;
        int top_kessyo = -1;
        // Each crystal count adds the hero's stock to the acting member's, which matches
        // consumeItem drawing from both.
        int nemu_num = view.players[0].itemCounts[129] + view.players[player].itemCounts[129];
        int kiai_num = view.players[0].itemCounts[130] + view.players[player].itemCounts[130];
        int hono_num = view.players[0].itemCounts[131] + view.players[player].itemCounts[131];
        int kou_num = view.players[0].itemCounts[132] + view.players[player].itemCounts[132];
        int kami_num = view.players[0].itemCounts[133] + view.players[player].itemCounts[133];

        // Each line compares a kind's total only with the kind just before it, not with the
        // largest so far. The result is therefore the last of 130 to 133 whose total beats its
        // predecessor's, or 129 if none does and 129 is held. Example: totals 3,1,2,0,0 give 129,
        // then 131 (2 > 1), and stay at 131. With no crystals at all, nothing is tried.
        if (nemu_num > 0) top_kessyo = 129;
        if (view.players[0].itemCounts[130] + view.players[player].itemCounts[130] > nemu_num) top_kessyo = 130;
        if (view.players[0].itemCounts[131] + view.players[player].itemCounts[131] > kiai_num) top_kessyo = 131;
        if (view.players[0].itemCounts[132] + view.players[player].itemCounts[132] > hono_num) top_kessyo = 132;
        if (view.players[0].itemCounts[133] + view.players[player].itemCounts[133] > kou_num) top_kessyo = 133;

        if (top_kessyo != -1) {
            // The sleep spell needs gauge stats[32] of at least 100, the HP floor, and no sleep
            // already running (eventD at 0 or below). It also needs either 129 as the top kind or
            // a random 1-in-4 pick while any 129 is held. Because && binds tighter than ||, the
            // random pick is tested only when 129 is not the top kind.
            if (view.players[player].stats[32] >= 100
                    && hp >= view.players[player].stats[9] + 160
                    && view.eventD <= 0
                    && (top_kessyo == 129 || view.randomInt(4) == 0 && nemu_num > 0)) {
                Battle.sleepAttack = true;
                // kakuritsu is a threshold: sleep takes hold, for 1 to 3 turns, only when
                // randomInt(100) returns kakuritsu or more. The later ifs override the earlier
                // ones, so monster 12 gets 40 and monster 18 gets 100 rather than 70. A character
                // opponent gets 60. sleepAttack is set, and a crystal spent, even when the roll
                // fails.
                int kakuritsu = 20;
                if (view.itemTarget != -1) {
                    if (view.itemTarget >= 8) kakuritsu = 30;
                    if (view.itemTarget >= 12) kakuritsu = 40;
                    if (view.itemTarget >= 16) kakuritsu = 70;
                    if (view.itemTarget >= 24) kakuritsu = 90;
                    if (view.itemTarget == 18) kakuritsu = 100;
                } else {
                    kakuritsu = 60;
                }
                if (view.randomInt(100) >= kakuritsu) view.eventD = view.randomInt(3) + 1; else view.eventD = 0;
                addSkillGauge(view, player, 0);
                consumeItem(view, player, 129, 1);
                return;
            }
            // The boost needs gauge 200 and is not offered while a boost is active (attackBoostTurns
            // above 0). It lasts 1 or 2 turns.
            if (view.players[player].stats[32] >= 200
                    && hp >= view.players[player].stats[9] + 160
                    && view.attackBoostTurns <= 0
                    && (top_kessyo == 130 || view.randomInt(4) == 0 && kiai_num > 0)) {
                Battle.attackBoost = true;
                view.attackBoostTurns = view.randomInt(2) + 1;
                addSkillGauge(view, player, 0);
                consumeItem(view, player, 130, 1);
                return;
            }
            // The combined spell needs gauge 500, more than 5 of each of 131, 132 and 133, and an
            // HP floor of 8·stats[9]+1000 plus a random part. Example with stats[9] 50: the floor
            // is 1400 to 1649 and d is 1200 to 1349. Five of each crystal are spent only if d
            // beats the ordinary hit. The method returns either way, so single-element magic is
            // not tried in the same call.
            if (view.players[player].stats[32] >= 500
                    && hp >= (view.players[player].stats[9] * 8 + 1000) + view.randomInt(view.players[player].stats[9] * 5)
                    && hono_num > 5 && kou_num > 5 && kami_num > 5) {
                int d = (view.players[player].stats[9] * 4 + 1000) + view.randomInt(view.players[player].stats[9] * 3);
                if (d > atk_damage) {
                    Battle.damage = d;
                    addSkillGauge(view, player, 0);
                    consumeItem(view, player, 131, 5);
                    consumeItem(view, player, 132, 5);
                    consumeItem(view, player, 133, 5);
                    Battle.hitCounts[4] = 1;
                }
                return;
            }
            if (view.players[player].stats[32] >= 300
                    && hp >= view.players[player].stats[9] + 160) {
                // maho indexes kessyo: 0, 1 and 2 pick crystals 131, 132 and 133. The first choice
                // uses the same predecessor comparison as above. It is then overridden to suit the
                // opponent's element when that crystal is held: magic 1 against element 0, magic 0
                // against element 1, and magic 2 against element 2. These are exactly the pairs
                // calcMahoDamage doubles.
                int maho = -1;
                int[] kessyo = new int[]{131, 132, 133};
                if (hono_num > 0) maho = 0;
                if (kou_num > hono_num) maho = 1;
                if (kami_num > kou_num) maho = 2;
                if (maho != -1) {
                    int t_zoku = getZokuOf(view);
                    if (t_zoku == 0 && kou_num > 0) maho = 1;
                    if (t_zoku == 1 && hono_num > 0) maho = 0;
                    if (t_zoku == 2 && kami_num > 0) maho = 2;
                    int d = calcMahoDamage(view, player, maho, t_zoku);
                    // The strong form needs gauge 400, the HP floor 3·stats[9]+480, and at least 5
                    // of the chosen crystal. It deals 2.5 times d, or 1.5 times d when d was
                    // already doubled for super effectiveness. Example: d 100 gives 250, and a
                    // doubled d of 200 gives 300. If it does not beat the ordinary hit, the plain
                    // spell is tested next.
                    if (view.players[player].stats[32] >= 400
                            && hp >= view.players[player].stats[9] * 3 + 480
                            && view.players[0].itemCounts[kessyo[maho]] + view.players[player].itemCounts[kessyo[maho]] >= 5) {
                        int d2 = (Battle.superEffective) ? d + d / 2 : d * 2 + d / 2;
                        if (d2 > atk_damage) {
                            Battle.hitCounts[maho] = 2;
                            Battle.damage = d2;
                            addSkillGauge(view, player, 0);
                            consumeItem(view, player, kessyo[maho], 5);
                            return;
                        }
                    }
                    // When the spell loses to the ordinary hit, nothing is spent and Battle.damage
                    // is left alone. The element flags set by calcMahoDamage are cleared so they
                    // do not stay set for the plain attack.
                    if (d <= atk_damage) {
                        Battle.superEffective = false;
                        Battle.resistant = false;
                    } else {
                        Battle.hitCounts[maho] = 1;
                        Battle.damage = d;
                        addSkillGauge(view, player, 0);
                        consumeItem(view, player, kessyo[maho], 1);
                    }
                }
            }
        }
    }

    /** Crystal magic damage, adjusted for the opponent's element. */
    private static int calcMahoDamage(GameView view, int player, int maho, int t_zoku) {
        // Base damage is stats[9]+80 plus randomInt(20). Fire on a fire opponent or ice on an ice
        // opponent is cut to a quarter and marked resistant. Fire against ice, ice against fire,
        // and magic 2 against element 2 are doubled. Example: base 130 becomes 260 doubled or 32
        // quartered. Element 3 and -1 leave it unchanged.
        Battle.superEffective = false;
        Battle.resistant = false;
        int damage = view.players[player].stats[9] + 80 + view.randomInt(20);
        if (maho == 0 && t_zoku == 0 || maho == 1 && t_zoku == 1) {
            damage = damage / 4;
            Battle.resistant = true;
        } else if (maho == 0 && t_zoku == 1 || maho == 1 && t_zoku == 0 || maho == 2 && t_zoku == 2) {
            Battle.superEffective = true;
            damage = damage * 2;
        }
        return damage;
    }

    /** Returns how many party members are below half HP and sets the healing target. */
    private static int countInjuredMembers(GameView view, boolean maho) {
        // A member counts when alive and below half of the maximum, using integer division: with a
        // maximum of 101 the cut-off is 50, so 49 counts and 50 does not. Members are checked in
        // the order flags[28], flags[27], flags[20], and the first hit becomes healTarget. The
        // hero is checked last without a life test and, when hurt, always takes over healTarget.
        // With maho true, any hit also sets keyInput to 1.
        int cnt = 0;
        Battle.healTarget = -1;
        if (view.gameState.flags[28] != -1) {
            if (view.players[view.gameState.flags[28]].stats[10] > 0
                    && view.players[view.gameState.flags[28]].stats[10] < view.players[view.gameState.flags[28]].stats[11] / 2) {
                if (maho) Battle.keyInput = 1;
                if (Battle.healTarget == -1) Battle.healTarget = view.gameState.flags[28];
                cnt++;
            }
        }
        if (view.gameState.flags[27] != -1) {
            if (view.players[view.gameState.flags[27]].stats[10] > 0
                    && view.players[view.gameState.flags[27]].stats[10] < view.players[view.gameState.flags[27]].stats[11] / 2) {
                if (maho) Battle.keyInput = 1;
                if (Battle.healTarget == -1) Battle.healTarget = view.gameState.flags[27];
                cnt++;
            }
        }
        if (view.gameState.flags[20] != -1) {
            if (view.players[view.gameState.flags[20]].stats[10] > 0
                    && view.players[view.gameState.flags[20]].stats[10] < view.players[view.gameState.flags[20]].stats[11] / 2) {
                if (maho) Battle.keyInput = 1;
                if (Battle.healTarget == -1) Battle.healTarget = view.gameState.flags[20];
                cnt++;
            }
        }
        if (view.players[0].stats[10] < view.players[0].stats[11] / 2) {
            if (maho) Battle.keyInput = 1;
            Battle.healTarget = 0;
            cnt++;
        }
        return cnt;
    }

    /** Evaluates holy crystal skills: revive, heal or holy damage. */
    public static void trySeiSkill(GameView view, int player, int index, int atk_damage) {
        // Holy crystals (134) are pooled from the hero and the acting member, and the method does
        // nothing without at least one. Revival is tried first: it needs gauge stats[33] of 500
        // and 10 crystals. A later matching check replaces an earlier one, so a down flags[28]
        // member is chosen over flags[27], which is chosen over flags[20].
        int sei_num = view.players[0].itemCounts[134] + view.players[player].itemCounts[134];
        if (sei_num <= 0) return;
        if (view.players[player].stats[33] >= 500 && sei_num >= 10) {
            int f_targ = -1;
            if (view.gameState.flags[20] != -1 && view.gameState.flags[20] != player && view.players[view.gameState.flags[20]].stats[10] <= 0) f_targ = view.gameState.flags[20];
            if (view.gameState.flags[27] != -1 && view.gameState.flags[27] != player && view.players[view.gameState.flags[27]].stats[10] <= 0) f_targ = view.gameState.flags[27];
            if (view.gameState.flags[28] != -1 && 29 != player && view.players[view.gameState.flags[28]].stats[10] <= 0) f_targ = view.gameState.flags[28];
            if (f_targ != -1) {
                Battle.healTarget = f_targ;
                Battle.keyInput = 3;
                // The revived member comes back with one eighth of the maximum HP, using integer
                // division: a maximum of 400 gives 50. keyInput 3 and healTarget tell the caller
                // what happened.
                view.players[f_targ].stats[10] = view.players[f_targ].stats[11] / 8;
                addSkillGauge(view, player, 1);
                consumeItem(view, player, 134, 10);
                return;
            }
        }
        // countInjuredMembers always runs here and sets keyInput to 1 when anyone is hurt. More
        // than two injured, with gauge 300 and 10 crystals, upgrades this to keyInput 2 and spends
        // 10. Otherwise a single heal spends 1. keyInput is not cleared here, so any positive
        // value it held on entry also ends the method below.
        Battle.healTarget = -1;
        if (countInjuredMembers(view, true) > 2 && view.players[player].stats[33] >= 300 && sei_num >= 10) {
            Battle.keyInput = 2;
            consumeItem(view, player, 134, 10);
        } else if (Battle.keyInput == 1) {
            consumeItem(view, player, 134, 1);
        }
        // Healing itself is not applied here: keyInput and healTarget are left set for the caller,
        // and only the gauge is advanced.
        if (Battle.keyInput > 0) {
            addSkillGauge(view, player, 1);
            return;
        }
        int af = view.eventB;
        int hp;
        if (view.itemTarget == -1) hp = view.players[view.selectedId].stats[10]; else hp = view.eventB;
        // The holy attack needs gauge 200 and an opponent HP of at least stats[9]+120. A character
        // opponent has itemTarget -1, and Java's -1 % 4 is -1, so it gets no element, just like
        // monsters 24 and above.
        if (view.players[player].stats[33] >= 200 && hp >= view.players[player].stats[9] + 120) {
            int zoku = view.itemTarget % 4;
            if (view.itemTarget >= 24) zoku = -1;
            int d = calcHolyDamage(view, player, zoku);
            // The strong holy attack needs gauge 400, an HP floor of 3·stats[9]+360 and 10
            // crystals. It deals 1.5 times d against element 3, where d is already tripled, and
            // 2.5 times d otherwise. Example: stats[9] 40 with a roll of 0 gives d 100 and a
            // strong hit of 250, or 300 and 450 against element 3.
            if (view.players[player].stats[33] >= 400 && hp >= view.players[player].stats[9] * 3 + 360 && sei_num >= 10) {
                int d2 = (Battle.superEffective) ? d + d / 2 : d * 2 + d / 2;
                if (d2 > atk_damage) {
                    Battle.hitCounts[3] = 2;
                    Battle.damage = d2;
                    addSkillGauge(view, player, 1);
                    consumeItem(view, player, 134, 10);
                    return;
                }
            }
            // Only superEffective needs clearing, since calcHolyDamage never sets resistant.
            if (d <= atk_damage) {
                Battle.superEffective = false;
            } else {
                Battle.hitCounts[3] = 1;
                Battle.damage = d;
                addSkillGauge(view, player, 1);
                consumeItem(view, player, 134, 1);
            }
        }
    }

    /** Holy magic damage; tripled against element 3. */
    public static int calcHolyDamage(GameView view, int player, int t_zoku) {
        Battle.superEffective = false;
        Battle.resistant = false;
        // Base damage is stats[9]+60 plus randomInt(15). It is tripled and flagged only against
        // element 3, the dark element in the table above applyDefense.
        int damage = view.players[player].stats[9] + 60 + view.randomInt(15);
        if (t_zoku == 3) {
            Battle.superEffective = true;
            damage = damage * 3;
        }
        return damage;
    }

    /** Consumes items, taking from the hero's stock first and then from the member's. */
    private static void consumeItem(GameView view, int player, int index, int num) {
        // The hero's stock is drawn first and the acting member covers the rest. Example: needing
        // 5 with the hero holding 3, use is 2, so the hero loses 3 and the member 2. With the hero
        // holding 7, use is -2 and the hero loses all 5. Stock is not checked against num here:
        // the callers test the pooled counts before calling. When player is 0, both sides are the
        // hero's stock.
        if (view.players[0].itemCounts[index] > 0) {
            int use = num - view.players[0].itemCounts[index];
            if (use <= 0) {
                GameRules.addItem(view, 0, index, -num);
            } else {
                GameRules.addItem(view, 0, index, -(view.players[0].itemCounts[index]));
                GameRules.addItem(view, player, index, -use);
            }
        } else {
            GameRules.addItem(view, player, index, -num);
        }
    }

    /** Applies damage with an optional element to each target; returns 2 if the first target falls. */
    public static int applyDamageToTargets(GameView view, int moto_damage, int mikata_cnt, int[] tar_ary, int zokusei) {
        // Slots holding -1 are skipped, and each remaining target gets its own applyDefense pass,
        // so armour differences apply per member. HP stops at 0. The result is 2 only when the
        // member in the first slot falls. Other members falling leave it at 0, and callers store
        // it in Battle.outcome.
        int result = 0;
        for (int j = 0; j < mikata_cnt; j++) {
            if (tar_ary[j] != -1) {
                int damage = moto_damage;
                damage = applyDefense(view, tar_ary[j], damage, zokusei);
                view.players[tar_ary[j]].stats[10] = view.players[tar_ary[j]].stats[10] - damage;
                if (view.players[tar_ary[j]].stats[10] <= 0) {
                    view.players[tar_ary[j]].stats[10] = 0;
                    if (j == 0) result = 2;
                }
            }
        }
        return result;
    }

    /** Adjusts the pending damage by how the member's weapon suits the enemy's element. */
    public static void applyZokuModifier(GameView view, int player) {
        // stats[14] is the member's weapon id. A character opponent (itemTarget -1) gives -1 % 4 =
        // -1 and no element, as do monsters 24 and above. The boosting and weakening cases below
        // never overlap, and weapon 18 against element 3 only halves. Example: 90 becomes 120, 60
        // or 45.
        int t_zoku = -1;
        int sken = view.players[player].stats[14];
        if (view.itemTarget < 24) t_zoku = view.itemTarget % 4;
        if (t_zoku == 0 && (sken == 30 || sken == 23) || t_zoku == 1 && (sken == 29 || sken == 22) || t_zoku == 2 && sken == 31 || t_zoku == 3 && sken == 32) {
            Battle.damage = Battle.damage + Battle.damage / 3;
        }
        if (t_zoku == 0 && (sken == 29 || sken == 22) || t_zoku == 1 && (sken == 30 || sken == 23)) {
            Battle.damage = Battle.damage - Battle.damage / 3;
        }
        if (t_zoku == 3 && sken == 18) {
            Battle.damage -= Battle.damage / 2;
        }
    }

    // Zokusei(属性): fire = 0, ice = 1, thunder = 2, dark = 3
    /** Applies armour and shield elemental resistances; the result is at least 1. */
    public static int applyDefense(GameView view, int player, int damage, int zokusei) {
        // stats[15] is armour and stats[16] is the shield. Every adjustment is a fraction of the
        // incoming damage rather than of the running total, so they add up instead of compounding.
        // Example with fire damage 100: armour 52 and shield 72 give 50, while 53 and 73 give 150.
        // Against element 3, armour 55 with shield 66 gives 100-25-33 = 42.
        int ret = damage;
        int yoroi = view.players[player].stats[15];
        int tate = view.players[player].stats[16];

        switch (zokusei) {
        case 0:
            if (yoroi == 52) ret -= damage / 4;
            if (tate == 72) ret -= damage / 4;
            if (yoroi == 53) ret += damage / 4;
            if (tate == 73) ret += damage / 4;
            break;
        case 1:
            if (yoroi == 53) ret -= damage / 4;
            if (tate == 73) ret -= damage / 4;
            if (yoroi == 52) ret += damage / 4;
            if (tate == 72) ret += damage / 4;
            break;
        case 2:
            if (yoroi == 54) ret -= damage / 4;
            if (tate == 74) ret -= damage / 4;
            break;
        case 3:
            if (yoroi == 55) ret -= damage / 4;
            if (tate == 75) ret -= damage / 4;
            if (yoroi == 44) ret += damage / 4;
            if (tate == 65) ret += damage / 4;
            if (tate == 66) ret -= damage / 3;
            break;
        default:
            break;
        }

        // The floor of 1 also applies to element -1 and to zero input, so every target that passes
        // through here loses at least 1 HP.
        if (ret < 1) ret = 1;
        return ret;
    }

    /** Executes the special effect of a combat skill. */
    public static void applySkillEffect(GameView view, int skillId, String actorName) {
        // skillId is also the member's player slot: case 26 zeroes players[skillId], case 52
        // compares healTarget with 52, and case 27 excludes slot 27. Cases either rescale
        // Battle.damage or set it to 0 when the member does something else instead of attacking.
        int itemIndex = -1; // Used only when stealing items.
        switch (skillId) {
        case 0:
            // The boost doubles first and flags[64] then adds half of the doubled value, so 100
            // becomes 200 and then 300. Swapping the two steps would not change the result.
            if (view.attackBoostTurns > 0)
                Battle.damage *= 2;

            if (view.gameState.flags[64] > 0) {
                Battle.damage += Battle.damage / 2;
            }
            break;
        case 10:
            // countInjuredMembers picks healTarget, which may be the hero. The heal is one sixth
            // of that target's maximum, capped at the maximum. When nobody is hurt, a 1-in-6
            // lullaby sets eventD to 1, the same counter the sleep crystal uses.
            if (countInjuredMembers(view, false) > 0) {
                String targetName = GameRules.getPersonName(view, Battle.healTarget);
                int heal = view.players[Battle.healTarget].stats[11] / 6;
                view.message += actorName + "「痛いの痛いの、とんでけーっ」\n" + actorName + "は、" + targetName + "を" + heal + "回復した！\n";
                view.players[Battle.healTarget].stats[10] += heal;
                if (view.players[Battle.healTarget].stats[10] > view.players[Battle.healTarget].stats[11]) {
                    view.players[Battle.healTarget].stats[10] = view.players[Battle.healTarget].stats[11];
                }
                Battle.damage = 0;
            } else {
                if (view.randomInt(6) == 0) {
                    Battle.sleepAttack = true;
                    view.eventD = 1;
                    view.message += actorName + "「ねんねんーころりよー」\n" + actorName + "は子守歌で敵を眠らせた！\n";
                    Battle.damage = 0;
                }
            }
            break;
        case 12:
            // Not offered while a boost is already active (attackBoostTurns not 0).
            if (view.randomInt(4) == 0 && view.attackBoostTurns == 0) {
                view.message += actorName + "「いい薬があるんだよ…」\n" + actorName + "は、" + view.gameState.playerName + "の攻撃力を\n薬で強化した！";
                Battle.attackBoost = true;
                view.attackBoostTurns = 1;
                Battle.damage = 0;
            }
            break;
        case 18:
            // Of the 13 values, 0 triples the hit and 1 to 9 replace it with 0. Values 10 to 12
            // match no case, so the ordinary hit goes through unchanged with no extra message.
            switch (view.randomInt(13)) {
            case 0:
                view.message += actorName + "「たまには本気だすか…食らえ！\n勇者魔法・ユウデイン！！」\n";
                view.playSound(2);
                Battle.damage *= 3;
                break;
            case 1:
            case 2:
            case 3:
                view.message += actorName + "「あー腹減ったー」\n" + GameData2.PersonNames[skillId] + "は、何もしなかった。\n";
                Battle.damage = 0;
                break;
            case 4:
            case 5:
            case 6:
                view.message += actorName + "「体がだるいなぁ」\n" + GameData2.PersonNames[skillId] + "は、何もしなかった。\n";
                Battle.damage = 0;
                break;
            case 7:
            case 8:
            case 9:
                view.message += actorName + "「やってらんねー」\n" + GameData2.PersonNames[skillId] + "は、何もしなかった。\n";
                Battle.damage = 0;
                break;
            }
            break;
        case 21:
            // Out of 26 values, 0–1 add a quarter, 2–3 a third and 4 a half, so 100 becomes 125,
            // 133 or 150. All other values leave the hit as it is.
            switch (view.randomInt(26)) {
            case 0:
            case 1:
                view.message += actorName + "「人の天命は無常にして\n惜しむなかれ…必殺！不動無常剣！」\n";
                Battle.damage += Battle.damage / 4;
                break;
            case 2:
            case 3:
                view.message += actorName + "「奥義・北斗惨戒剣！\n貴様はもう死んでいる…」\n";
                Battle.damage += Battle.damage / 3;
                break;
            case 4:
                view.message += actorName + "「天の聖霊と地の妖精よ…\nどうか我に力を！天翔聖光剣！」\n";
                Battle.damage += Battle.damage / 2;
                break;
            default:
                break;
            }
            break;
        case 22:
            // Only starts when jumpPhase is 0, so a jump already in progress is not restarted. The
            // hit this turn becomes 0.
            if (Battle.jumpPhase == 0 && view.randomInt(2) == 0) {
                Battle.jumpPhase = 1;
                Battle.damage = 0;
            }
            break;
        case 23:
            // One roll in four steals instead of attacking. The inner roll picks one of seven
            // fixed item ids, and the item always goes into the hero's stock (slot 0).
            if (view.randomInt(4) == 0) {
                switch (view.randomInt(7)) {
                case 0:
                    itemIndex = 0;
                    break;
                case 1:
                    itemIndex = 1;
                    break;
                case 2:
                    itemIndex = 3;
                    break;
                case 3:
                    itemIndex = 128;
                    break;
                case 4:
                    itemIndex = 2;
                    break;
                case 5:
                    itemIndex = 100;
                    break;
                case 6:
                    itemIndex = 127;
                    break;
                }
                view.message += actorName + "「隙あり！" + ItemData.itemNames[itemIndex] + "ゲット！」\n" + actorName + "は敵から" + ItemData.itemNames[itemIndex] + "を盗んだ！\n" + view.gameState.playerName + "にくれました。\n";
                GameRules.addItem(view, 0, itemIndex, 1);
                Battle.damage = 0;
            }
            break;
        case 26:
            // The member removes itself from the fight by setting its own HP to 0, which the other
            // code treats as down.
            if (view.randomInt(4) == 0) {
                view.message += actorName + "「うわああああ！怖いよぅ！」\n" + actorName + "は逃げ出した！\n";
                view.players[skillId].stats[10] = 0;
                Battle.damage = 0;
            }
            break;
        case 27:
            // Later checks overwrite earlier ones, so a down flags[28] member is revived in
            // preference to flags[27], which is preferred over flags[20]. The revived member gets
            // exactly 1 HP.
            int deadAlly = -1;
            if (view.gameState.flags[20] != -1 && view.gameState.flags[20] != 27 && view.players[view.gameState.flags[20]].stats[10] <= 0) {
                deadAlly = view.gameState.flags[20];
            }
            if (view.gameState.flags[27] != -1 && view.gameState.flags[27] != 27 && view.players[view.gameState.flags[27]].stats[10] <= 0) {
                deadAlly = view.gameState.flags[27];
            }
            if (view.gameState.flags[28] != -1 && view.players[view.gameState.flags[28]].stats[10] <= 0) {
                deadAlly = view.gameState.flags[28];
            }

            if (deadAlly != -1) {
                String targetName = GameRules.getPersonName(view, deadAlly);
                view.message += actorName + "「神様…私たちをどうか\nお救い下さい」\n" + actorName + "の祈りによって、\nなんと" + targetName + "がよみがえった！\n";
                view.players[deadAlly].stats[10] = 1;
                Battle.damage = 0;
            }
            break;
        case 32:
            // Member 32 gains a third against ice (element 1) and loses a third against fire
            // (element 0). Member 33 below is the mirror image. Example: 90 becomes 120 or 60.
            if (getZokuOf(view) == 1) {
                view.message += actorName + "「氷系の敵なら任せときな！」\n";
                Battle.damage += Battle.damage / 3;
            } else if (getZokuOf(view) == 0) {
                view.message += actorName + "「ちっ、炎系は苦手なんだよ」\n";
                Battle.damage -= Battle.damage / 3;
            }
            break;
        case 33:
            if (getZokuOf(view) == 0) {
                view.message += actorName + "「炎系なら私の敵では\nありませんね…」\n";
                Battle.damage += Battle.damage / 3;
            } else if (getZokuOf(view) == 1) {
                view.message += actorName + "「氷系の敵は困りますね…」\n";
                Battle.damage -= Battle.damage / 3;
            }
            break;
        case 37:
            // Cases 0–2 put their line in Battle.suffix instead of the message. Case 5 also sets
            // eventD to 1, matching the sleep message it stores.
            switch (view.randomInt(6)) {
            case 0:
                Battle.suffix = "\n" + actorName + "「またつまらん物を\n斬ってしまった…」";
                break;
            case 1:
                Battle.suffix = "\n" + actorName + "「安心するがよい、\nみねうちじゃ…」";
                break;
            case 2:
                Battle.suffix = "\n" + actorName + "「死して屍拾う者無し…」";
                break;
            case 3:
                view.message += actorName + "「天に代わって退治いたす！」\n";
                break;
            case 4:
                view.message += actorName + "「貴様ら人間じゃねえ！\nたたっ斬ってやる！」\n";
                break;
            case 5:
                view.message += actorName + "「必剣！眠狂円月殺！」\n";
                Battle.suffix = "\n敵は眠ってしまった！";
                view.eventD = 1;
                break;
            }
            break;
        case 38:
            // Only works on monsters 0 to 19. defeatEnemy marks the enemy beaten and rolls
            // its drop; slotB 8 holds runTimers for eight ticks.
            if (view.randomInt(12) == 0 && view.itemTarget != -1 && view.itemTarget <= 19) {
                view.message += actorName + "「滅せよ…」\n" + actorName + "は一瞬で敵の息の根を止めた！";
                Battle.damage = 0;
                defeatEnemy(view);
                view.playSound(3);
                view.slotB = 8;
            }
            break;
        case 43:
            // Monsters 5, 12 and 30 get a third more damage.
            if (view.itemTarget == 5 || view.itemTarget == 12 || view.itemTarget == 30) {
                view.message += actorName + "「飛行船王の私にとって、\n鳥系の敵などまるでゴミのようだ！」\n";
                Battle.damage += Battle.damage / 3;
            }
            break;
        case 48:
        case 49:
            // Monsters 2, 6, 10 and 14 get a third more, and ids 48 and 49 differ only in the line
            // spoken. Any other target has a 1-in-10 chance of half again.
            if (view.itemTarget == 2 || view.itemTarget == 6 || view.itemTarget == 10 || view.itemTarget == 14) {
                if (skillId == 49)
                    view.message += actorName + "「メカ系の敵なら任せて！」\n";
                else
                    view.message += actorName + "「メカ系の敵なら任せろ！」\n";
                Battle.damage += Battle.damage / 3;
            } else if (view.randomInt(10) == 0) {
                view.message += actorName + "「目標捕捉…ロックオン…\n誤差補正完了…ミサイル発射！」\n";
                Battle.damage += Battle.damage / 2;
            }
            break;
        case 50:
            // The double applies only when the 1-in-6 roll succeeds and the opponent is fire or
            // ice. Any other element leaves the hit unchanged.
            if (view.randomInt(6) == 0) {
                if (getZokuOf(view) == 0) {
                    view.message += actorName + "「忍法・水遁の術！」\n";
                    Battle.damage *= 2;
                } else if (getZokuOf(view) == 1) {
                    view.message += actorName + "「忍法・火遁の術！」\n";
                    Battle.damage *= 2;
                }
            }
            break;
        case 52:
            // Skipped when the member's own slot (52) is the one picked, so this member never
            // heals itself. The divisor is 4 to 7: a maximum of 280 heals 70, 56, 46 or 40.
            if (countInjuredMembers(view, false) > 0 && Battle.healTarget != 52) {
                String targetName = GameRules.getPersonName(view, Battle.healTarget);
                int heal = view.players[Battle.healTarget].stats[11] / (view.randomInt(4) + 4);
                view.message += actorName + "「怪我してるわね…\nぱふぱふしてあげるわ」\n" + actorName + "は、" + targetName + "を" + heal + "回復した！\n";
                view.players[Battle.healTarget].stats[10] += heal;
                if (view.players[Battle.healTarget].stats[10] > view.players[Battle.healTarget].stats[11]) {
                    view.players[Battle.healTarget].stats[10] = view.players[Battle.healTarget].stats[11];
                }
                Battle.damage = 0;
            }
            break;
        case 53:
            // Integer division makes the ice penalty harsh: 90 drops to 22, while fire raises it
            // to 180.
            if (getZokuOf(view) == 0) {
                view.message += actorName + "「炎系の敵は任せてね！」\n";
                Battle.damage *= 2;
            } else if (getZokuOf(view) == 1) {
                view.message += actorName + "「僕は氷系の敵は無理！」\n";
                Battle.damage /= 4;
            }
            break;
        }
    }

    /** Appends a battle cry for certain party members. */
    public static void applyStatusEffect(GameView view, int statusId, String actorName) {
        // Only adds a spoken line for the listed ids; Battle.damage and HP are not touched. Ids
        // 28, 39 and 51 pick one of three lines at random.
        switch (statusId) {
        case 9:
            view.message += actorName + "「アラサーでもいいじゃない！」\n";
            break;
        case 11:
            view.message += actorName + "「攻撃は苦手なんだ…」\n";
            break;
        case 13:
            view.message += actorName + "「落ちろ、落ちろーっ！」\n";
            break;
        case 15:
            view.message += actorName + "「王国に栄光あれーっ！」\n";
            break;
        case 16:
            view.message += actorName + "「やらせはせんぞぉーっ！」\n";
            break;
        case 17:
            view.message += actorName + "「ジーク・パロデラッ！」\n";
            break;
        case 28:
            switch (view.randomInt(3)) {
            case 0:
                view.message += actorName + "「" + actorName + "様のパンチを食らえ\nですの！」\n";
                break;
            case 1:
                view.message += actorName + "「私は物理攻撃も得意なの！」\n";
                break;
            case 2:
                view.message += actorName + "「まほうをつかうな、ですの」\n";
                break;
            }
            break;
        case 30:
            view.message += actorName + "「神の裁きを受けよ！」\n";
            break;
        case 34:
            view.message += actorName + "「得意の炎魔法を使いたいよ」\n";
            break;
        case 35:
            view.message += actorName + "「雷魔法を使うまでもないわ！」\n";
            break;
        case 36:
            view.message += actorName + "「氷魔法を使いたいが…」\n";
            break;
        case 39:
            switch (view.randomInt(3)) {
            case 0:
                view.message += actorName + "「うおりゃあああああ！」\n";
                break;
            case 1:
                view.message += actorName + "「いくぞおおおおおお！」\n";
                break;
            case 2:
                view.message += actorName + "「とりゃあああああっ！」\n";
                break;
            }
            break;
        case 44:
            view.message += actorName + "「オラ、まけねえぞ！」\n";
            break;
        case 45:
            view.message += actorName + "「負けられないのよ、私は！」\n";
            break;
        case 46:
            view.message += actorName + "「この国の夜明けは近いぜよ」\n";
            break;
        case 47:
            view.message += actorName + "「私にさわらないでよっ！」\n";
            break;
        case 51:
            switch (view.randomInt(3)) {
            case 0:
                view.message += actorName + "「やあああああああ！」\n";
                break;
            case 1:
                view.message += actorName + "「どいてよおおおお！」\n";
                break;
            case 2:
                view.message += actorName + "「行くわよおおおお！」\n";
                break;
            }
            break;
        }
    }

    /** Executes special attacks of party members and, for id 9999, of the current monster. */
    public static void applyEnemySkill(GameView view, int actor, String actorName, int target, int targetCount) {
        boolean alreadyReady = false;
        // The target's name is fixed here, before case 3 below may change target.
        String targetName = GameRules.getPersonName(view, target);
        // armorf starts between -4 and +4: armour 50 and shield 70 add 2 each, armour 49 and
        // shield 69 subtract 2 each. Several cases add it to a base before calling
        // randomInt(armorf) against a fixed threshold, so a larger armorf widens the roll and
        // makes those specials rarer.
        int armorf = 0;
        if (view.players[target].stats[15] == 50) armorf += 2;
        if (view.players[target].stats[16] == 70) armorf += 2;
        if (view.players[target].stats[15] == 49) armorf -= 2;
        if (view.players[target].stats[16] == 69) armorf -= 2;

        switch (actor) {
        case 1:
            // Example: both protective pieces give randomInt(13) ≤ 3 instead of randomInt(9) ≤ 3.
            // On success the hit is tripled and then gains a random amount up to the tripled
            // value, so 100 becomes 300 plus randomInt(300).
            armorf += 9;
            if (view.randomInt(armorf) <= 3) {
                view.message += actorName + "「これぞかつて世界を救いし技\nラスト・商人・ライジングフォース！」\n";
                Battle.damage *= 3;
                Battle.damage += view.randomInt(Battle.damage);
            }
            break;
        case 2:
        case 14:
            switch (view.randomInt(3)) {
            case 0:
                view.message += actorName + "「これぞこの村の民だけに\n伝承される究極奥義だべ…\n草刈り鎌ギャラクシー！！」\n全員がダメージを受けた！\n";
                // Party-wide damage of 3·stats[9]+200 plus randomInt(100), capped at 2000 and with
                // no element, is spread over Battle.candidateSlots. slotA 8 makes runTimers wait
                // eight ticks. Any other roll from randomInt(3) beyond case 1 leaves the hit
                // unchanged.
                int power = view.players[actor].stats[9] * 3 + 200 + view.randomInt(100);
                Battle.outcome = applyDamageToTargets(view, (power > 2000) ? 2000 : power, targetCount, Battle.candidateSlots, -1);
                view.playSound(3);
                view.slotA = 8;
                Battle.attackHandled = true;
                break;
            case 1:
                view.message += actorName + "「オラ怒っただよ！\n必殺！耕しクラッシュ！」\n";
                Battle.damage *= 3;
                break;
            }
            break;
        case 8:
            // readyToStart is a charge flag. When set, the hit is tripled and the flag cleared.
            // Otherwise a 1-in-3 party attack (2·stats[9]+100 plus randomInt(50), capped at 1000)
            // is tried first. Failing that, a 1-in-5 roll starts charging and sets attackHandled
            // instead of striking.
            if (Battle.readyToStart) {
                view.message += actorName + "「ダイク・ダイナマイトッ！」\n";
                Battle.damage *= 3;
                Battle.readyToStart = false;
            } else {
                if (view.randomInt(3) == 0) {
                    view.message += actorName + "「これぞ大工に代々伝わる\n伝説の奥義…ノコギリスラーッシュ！」\n全員がダメージを受けた！\n";
                    int power = view.players[actor].stats[9] * 2 + 100 + view.randomInt(50);
                    Battle.outcome = applyDamageToTargets(view, (power > 1000) ? 1000 : power, targetCount, Battle.candidateSlots, -1);
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                } else if (view.randomInt(5) == 0) {
                    view.message += actorName + "は力をためている…。";
                    Battle.attackHandled = true;
                    Battle.readyToStart = true;
                }
            }
            break;
        case 11:
        case 28:
        case 34:
        case 35:
        case 36:
            view.message += actorName + "は" + GameData2.DarkSpellNames[2] + "を唱えた！\n";
            // Damage is 2·stats[9]+75 plus randomInt(25), passed through the target's element-0
            // resistances before it is stored.
            Battle.damage = view.players[actor].stats[9] * 2 + 75 + view.randomInt(25);
            Battle.damage = applyDefense(view, target, Battle.damage, 0);
            view.playSound(2);
            view.commandCount = 8;
            break;
        case 20:
        case 30:
            view.message += actorName + "は" + GameData2.HolySpellNames[1] + "を唱えた！\n";
            // Damage is 2·stats[9]+60 plus randomInt(50), passed through the target's element-3
            // resistances.
            Battle.damage = view.players[actor].stats[9] * 2 + 60 + view.randomInt(50);
            Battle.damage = applyDefense(view, target, Battle.damage, 3);
            view.playSound(2);
            view.commandCount = 8;
            break;
        case 32:
            if (view.randomInt(2) == 0) {
                view.message += "「まとめて相手してやるっ！」\n" + actorName + "の横一文字斬り！\n全員がダメージを受けた！\n";
                // Party-wide damage of stats[9]+130 plus randomInt(50) with element 0. Case 33
                // below uses stats[9]+150 with element 1.
                Battle.outcome = applyDamageToTargets(view, view.randomInt(50) + 130 + view.players[actor].stats[9], targetCount, Battle.candidateSlots, 0);
                view.playSound(3);
                view.slotA = 8;
                Battle.attackHandled = true;
            }
            break;
        case 33:
            if (view.randomInt(2) == 0) {
                view.message += "「私の冷気魔法は効きますよ…」\n" + actorName + "は冷気魔法を唱えた！\n全員がダメージを受けた！\n";
                Battle.outcome = applyDamageToTargets(view, view.randomInt(50) + 150 + view.players[actor].stats[9], targetCount, Battle.candidateSlots, 1);
                view.playSound(2);
                view.playSound(3);
                view.commandCount = 8;
                Battle.attackHandled = true;
            }
            break;
        case 9999:
            // With actor 9999 the monster's own id in itemTarget picks the behaviour. Monster ids
            // without a case here keep the ordinary hit.
            switch (view.itemTarget) {
            case 2:
                // The bound grows with eventA, so the breakdown gets rarer: eventA 0 gives
                // randomInt(2), eventA 6 gives randomInt(4).
                if (view.randomInt(view.eventA / 3 + 2) == 0) {
                    view.message += actorName + "は故障のため\n攻撃できなかった！\n" + view.gameState.playerName + "「所詮、機械仕掛けの\nブリキのおもちゃだな」\n";
                    Battle.attackHandled = true;
                }
                break;
            case 3:
                if (view.randomInt(2) == 0) {
                    // When the hero is the target, the slot that ShopEvents.applyToRandomSlot
                    // returns becomes the target. Otherwise the targeted member loses 1 through
                    // addStat. The message names the original target and then the new one.
                    if (target == 0)
                        target = ShopEvents.applyToRandomSlot(view, -1, -1);
                    else
                        GameRules.addStat(view, target, -1); // If there is a friend, decrease friendship
                    view.message += actorName + "は" + targetName + "に呪いをかけた！\n" + GameRules.getPersonName(view, target) + "との友好度が1下がった！\n";
                    view.playSound(2);
                    view.commandCount = 8;
                    Battle.attackHandled = true;
                }
                break;
            case 4:
                if (view.randomInt(3) == 0) {
                    int stolen = -1;
                    // Items are taken in the order 1, then 3, then 0, from the hero's stock only.
                    // The count is lowered directly rather than through addItem.
                    if (view.players[0].itemCounts[1] > 0)
                        stolen = 1;
                    else if (view.players[0].itemCounts[3] > 0)
                        stolen = 3;
                    else if (view.players[0].itemCounts[0] > 0)
                        stolen = 0;

                    if (stolen != -1) {
                        view.message += actorName + "は" + view.gameState.playerName + "の" + ItemData.itemNames[stolen] + "を、\n１つ奪って食べてしまった！\n";
                        Battle.attackHandled = true;
                        view.players[0].itemCounts[stolen]--;
                    }
                }
                break;
            case 6:
                armorf += 10;
                // Exactly one of the two branches always runs: a heavy hit of half again, or a
                // light hit of two thirds.
                if (view.randomInt(armorf) <= 4) {
                    view.message += actorName + "の主砲が火を吹いた！\n";
                    Battle.damage += Battle.damage / 2;
                } else {
                    view.message += actorName + "は副砲の機銃を撃った。\n";
                    Battle.damage -= Battle.damage / 3;
                }
                break;
            case 7:
                armorf += 9;
                if (view.randomInt(armorf) <= 2) {
                    view.message += "悔恨の一撃！\n";
                    Battle.damage *= 2;
                }
                break;
            case 8:
                // The hero is never targeted by this bite, and a successful bite sets the member's
                // HP straight to 0.
                if (target == 0) break;
                armorf += 6;
                if (view.randomInt(armorf) == 0) {
                    view.message += actorName + "は" + targetName + "の急所に\n噛み付いた！\n" + targetName + "はダウンしてしまった\n";
                    view.players[target].stats[10] = 0;
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                }
                break;
            case 9:
                // One roll in three keeps the ordinary hit. Otherwise the party takes ice damage
                // of 50·eventA+50 plus randomInt(60), so eventA 2 gives 150 to 209.
                if (view.randomInt(3) == 0) break;
                view.message += actorName + "は冷たい息を吐いた！\n全員がダメージを受けた！\n";
                Battle.outcome = applyDamageToTargets(view, view.eventA * 50 + 50 + view.randomInt(60), targetCount, Battle.candidateSlots, 1);
                view.playSound(3);
                view.slotA = 8;
                Battle.attackHandled = true;
                break;
            case 10:
                if (Battle.readyToStart) {
                    view.message += actorName + "の八十センチ砲発射！\n";
                    Battle.damage += Battle.damage / 2;
                } else {
                    view.message += actorName + "は次の弾を装てん中です。\n";
                    Battle.attackHandled = true;
                }
                // The flag toggles every turn. When unset it becomes true; when set it becomes
                // alreadyReady, which is always false. Turns therefore alternate between the
                // strong shot and a reload turn that sets attackHandled.
                Battle.readyToStart = !Battle.readyToStart ? true : alreadyReady;
                break;
            case 11:
                if (view.randomInt(4) == 0) {
                    // The theft is between 1% and 5% of the hero's money, plus eventA/4 percent.
                    // Example: 1000 G, eventA 4 and a roll of 2 gives 1000·100·4/10000 = 40. The
                    // product is computed in int before dividing, so money[0] times 100 times the
                    // multiplier must stay within int range. A result of 0 steals nothing and
                    // leaves the hit in place.
                    int gold = view.players[0].money[0] * 100 * (view.eventA / 4 + 1 + view.randomInt(5)) / 10000;
                    if (gold > 0) {
                        view.message += actorName + "は" + view.gameState.playerName + "のゴールドを\n" + gold + "G盗んだ！\n";
                        GameRules.addGold(view, -gold);
                        Battle.attackHandled = true;
                    }
                }
                break;
            case 13:
                // The hero can only be put to sleep when eventC is not already running. Four rolls
                // in five succeed, for eventA/3+2 plus 0 to 2 turns.
                if (view.eventC <= 0) {
                    if (view.randomInt(5) != 0) {
                        view.message += actorName + "はネリホーを唱えた！\n" + view.gameState.playerName + "は眠ってしまった！\n";
                        Battle.attackHandled = true;
                        view.eventC = view.eventA / 3 + 2 + view.randomInt(3);
                        view.playSound(2);
                        view.commandCount = 8;
                    }
                }
                break;
            case 14:
                if (view.randomInt(7) == 0) {
                    view.message += actorName + "「戦いに敗れるとは、\nこういうことだー！」\n" + actorName + "は自爆した！\n" + view.gameState.playerName + "「これが戦争なのね…」\n";
                    // The player takes four times the pending damage but keeps at least 1 HP, and
                    // the monster counts as beaten through defeatEnemy.
                    view.players[0].stats[10] -= Battle.damage * 4;
                    Battle.damage = 0;
                    defeatEnemy(view);
                    if (view.players[0].stats[10] < 1) {
                        view.players[0].stats[10] = 1;
                    }
                    Battle.attackHandled = true;
                    view.playSound(3);
                    view.slotA = 16;
                }
                break;
            case 15:
                // One roll in four keeps the ordinary hit. The hero can't be charmed, and a member
                // already charmed is skipped. charmedSlot holds a single slot, so charming someone
                // new replaces the previous one.
                if (view.randomInt(4) == 0) break;
                if (target == 0) break;
                if (Battle.charmedSlot == target) break;

                view.message += actorName + "「うふふ。\nあたしと遊ばない？」\n" + targetName + "は魅了されてしまった！\n";
                Battle.charmedSlot = target;
                Battle.attackHandled = true;
                view.playSound(2);
                view.commandCount = 8;
                break;
            case 16:
                if (view.randomInt(2) == 0) {
                    view.message += actorName + "は激しい炎を吐いた！\n" + "全員がダメージを受けた！\n";
                    // Fire damage to the whole party of 150·eventA+100 plus randomInt(100): eventA
                    // 2 gives 400 to 499.
                    Battle.outcome = applyDamageToTargets(view, view.eventA * 150 + 100 + view.randomInt(100), targetCount, Battle.candidateSlots, 0);
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                }
                break;
            case 17:
                // Only the hero can be knocked out, and only when eventC is 0, for eventA/5+1
                // turns. attackHandled is left unset here.
                armorf += 2;
                if (view.randomInt(armorf) == 0) {
                    if ((target == 0) && (view.eventC == 0)) {
                        view.eventC = view.eventA / 5 + 1;
                        view.message += actorName + "は" + view.gameState.playerName + "を殴りつけた！\n" + view.gameState.playerName + "は気絶してしまった！\n";
                    }
                }
                break;
            case 18:
                if (view.randomInt(2) == 0) {
                    view.message += actorName + "は逃げ出した！\n";
                    Battle.attackHandled = true;
                    // skipMessage makes applyBattleResult give no experience, and outcome 1 ends
                    // the battle.
                    Battle.skipMessage = true;
                    Battle.outcome = 1;
                }
                break;
            case 19:
                if (view.randomInt(5) == 0) {
                    // findItem picks the item from the hero's stock, and -1 means nothing can be
                    // broken. slotA 10 makes runTimers hold two ticks longer than the usual 8.
                    int item = GameRules.findItem(view, 0);
                    if (item != -1) {
                        view.message += actorName + "は" + view.gameState.playerName + "の荷物を\n踏み潰した！\n" + view.gameState.playerName + "「やめろ商品は俺の全てだ！」\n" + ItemData.itemNames[item] + "が１つ壊れてしまった！\n";
                        GameRules.addItem(view, 0, item, -1);
                        view.playSound(3);
                        view.slotA = 10;
                        Battle.attackHandled = true;
                    }
                }
                break;
            case 23:
                // Each of the three rolls scales the ordinary hit: double, half again, or a third
                // more.
                switch (view.randomInt(3)) {
                case 0:
                    view.message += "「奥義・ダークネスインフェルノッ！」\n";
                    Battle.damage *= 2;
                    break;
                case 1:
                    view.message += "「ブラッドレイン・デスストームッ！」\n";
                    Battle.damage += Battle.damage / 2;
                    break;
                case 2:
                    view.message += "「真・暗黒凶撃斬ッ！」\n";
                    Battle.damage += Battle.damage / 3;
                    break;
                }
                break;
            case 25:
                // Of five rolls, 0 leaves the target on 1 HP and 1 deals 100 to 199 unelemented
                // damage to the party. Rolls 2 to 4 keep the ordinary hit.
                switch (view.randomInt(5)) {
                case 0:
                    view.message += "「瀕死の恐怖を味わうがいい…」\n" + actorName + "は衝撃波を放った！\n" + targetName + "のHPが1になった！\n";
                    view.players[target].stats[10] = 1;
                    Battle.attackHandled = true;
                    break;
                case 1:
                    view.message += "「宇宙の星たちよ…我に力を与えよ！」\n" + actorName + "は星の力を呼び起こした！\n全員がダメージを受けた！\n";
                    Battle.outcome = applyDamageToTargets(view, view.randomInt(100) + 100, targetCount, Battle.candidateSlots, -1);
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                    break;
                }
                break;
            case 26:
                // Roll 0 deals thunder damage of 200 to 349 and roll 1 fire damage of 250 to 449.
                // Roll 2 raises defence for 2 or 3 turns, but only while defenseTurns is 0. Rolls
                // 3 and 4 keep the ordinary hit.
                switch (view.randomInt(5)) {
                case 0:
                    view.message += actorName + "は激しい稲妻を呼び寄せた！\n稲光が辺りを包みこむ！\n全員がダメージを受けた！\n";
                    Battle.outcome = applyDamageToTargets(view, view.randomInt(150) + 200, targetCount, Battle.candidateSlots, 2);
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                    break;
                case 1:
                    view.message += actorName + "は激しい炎を吐いた！\n全員がダメージを受けた！\n";
                    Battle.outcome = applyDamageToTargets(view, view.randomInt(200) + 250, targetCount, Battle.candidateSlots, 0);
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                    break;
                case 2:
                    if (Battle.defenseTurns == 0) {
                        view.message += actorName + "はスカスカの呪文を唱えた！\n" + actorName + "の防御力が上がった！\n";
                        Battle.defenseTurns = view.randomInt(2) + 2;
                        view.playSound(2);
                        view.commandCount = 8;
                        Battle.attackHandled = true;
                    }
                    break;
                }
                break;
            case 27:
                // Rolls 0 and 1 cast one of four elements, scaled by flags[13]: 150·flags[13]+150
                // plus up to 99, or 200·flags[13]+250 plus up to 199 for element 3. The shared
                // closing line and timer are added after the inner switch. Roll 2 seals magic for
                // 2 to 4 turns unless a seal is already running.
                switch (view.randomInt(5)) {
                case 0:
                case 1:
                    view.message += "「我が魔法は貴様らとは格が違う…」\n";
                    switch (view.randomInt(4)) {
                    case 0:
                        view.message += actorName + "は、炎の魔法を唱えた！\n激しい業火が" + view.gameState.playerName + "たちを襲う！\n";
                        Battle.outcome = applyDamageToTargets(view, view.gameState.flags[13] * 150 + 150 + view.randomInt(100), targetCount, Battle.candidateSlots, 0);
                        break;
                    case 1:
                        view.message += actorName + "は、氷の魔法を唱えた！\n凍てつく冷気が" + view.gameState.playerName + "たちを包む！\n";
                        Battle.outcome = applyDamageToTargets(view, view.gameState.flags[13] * 150 + 150 + view.randomInt(100), targetCount, Battle.candidateSlots, 1);
                        break;
                    case 2:
                        view.message += actorName + "は、雷の魔法を唱えた！\n荒ぶる稲妻が" + view.gameState.playerName + "たちに落下する！\n";
                        Battle.outcome = applyDamageToTargets(view, view.gameState.flags[13] * 150 + 150 + view.randomInt(100), targetCount, Battle.candidateSlots, 2);
                        break;
                    case 3:
                        view.message += actorName + "は暗黒の禁呪を唱えた！\n漆黒の暗闇が" + view.gameState.playerName + "たちを飲み込む！\n";
                        Battle.outcome = applyDamageToTargets(view, view.gameState.flags[13] * 200 + 250 + view.randomInt(200), targetCount, Battle.candidateSlots, 3);
                        break;
                    }
                    view.message += "全員がダメージを受けた！\n";
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                    break;
                case 2:
                    if (Battle.magicBlockTurns <= 0) {
                        view.message += "「貴様らの魔法など児戯に等しい…\n封じることなどたやすいわ！」\n" + actorName + "は" + view.gameState.playerName + "たちの魔法を\n封印した！\n";
                        view.playSound(2);
                        view.commandCount = 8;
                        Battle.magicBlockTurns = view.randomInt(3) + 2;
                        Battle.attackHandled = true;
                    }
                    break;
                }
                break;
            case 28:
                // Roll 0 hits the whole party for 400 to 649 without element, and roll 1 leaves
                // the target on 1 HP. Rolls 2 and 3 only scale the ordinary hit, by half again or
                // a third more.
                switch (view.randomInt(4)) {
                case 0:
                    view.message += "「王者百烈拳！アータタタタタ！」\n全員がダメージを受けた！\n";
                    Battle.outcome = applyDamageToTargets(view, view.randomInt(250) + 400, targetCount, Battle.candidateSlots, -1);
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                    break;
                case 1:
                    view.message += "「王者残骸拳！お前のHPはあと1よ！」\n" + targetName + "のHPが1になった！\n";
                    view.players[target].stats[10] = 1;
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                    break;
                case 2:
                    view.message += "「退かぬ！媚びぬ！省みぬ！\n王に逃走などない！」\n";
                    Battle.damage += Battle.damage / 2;
                    break;
                case 3:
                    view.message += "「王に愛などいらぬ！はむかう者には\n死あるのみ！」\n";
                    Battle.damage += Battle.damage / 3;
                    break;
                }
                break;
            case 29:
                view.message += "「こうするしかないの…！」\n";
                break;
            case 30:
                // Rolls 0 and 1 deal fire damage of 1000 to 1399 to the party. Roll 2 restores a
                // quarter of EnemyMaxHp[30][0] to eventB, the monster's HP, capped at that
                // maximum, and only when below it. Roll 3 keeps the ordinary hit.
                switch (view.randomInt(4)) {
                case 0:
                case 1:
                    view.message += actorName + "は紅蓮の炎を巻き起こす！\n全員がダメージを受けた！\n";
                    Battle.outcome = applyDamageToTargets(view, view.randomInt(400) + 1000, targetCount, Battle.candidateSlots, 0);
                    view.playSound(3);
                    view.slotA = 8;
                    Battle.attackHandled = true;
                    break;
                case 2:
                    if (view.eventB < GameData2.EnemyMaxHp[30][0]) {
                        view.eventB = view.eventB + GameData2.EnemyMaxHp[30][0] / 4;
                        if (view.eventB > GameData2.EnemyMaxHp[30][0]) view.eventB = GameData2.EnemyMaxHp[30][0];
                        view.message += actorName + "「我は不死鳥" + actorName + "…\nこれしきの傷を癒すなど、容易き事だ」\n" + actorName + "はダメージを修復した！";
                        view.playSound(2);
                        view.commandCount = 8;
                        Battle.attackHandled = true;
                    }
                    break;
                }
                break;
            }
            break;
        }
    }

    /** Raises the magic (0) or holy (1) skill gauge; every 100 points marks the member. */
    private static void addSkillGauge(GameView view, int player, int id) {
        // id 0 advances stats[32], the gauge tryMahoSkill checks. Any other id advances stats[33],
        // the one trySeiSkill checks. Each call adds exactly one point.
        if (id == 0) {
            // The gauge stops at 500. The increment happens only below 500, and landing on a
            // multiple of 100 (199 to 200, say) records the member in newSpellLearner.
            if (view.players[player].stats[32] < 500 && ++view.players[player].stats[32] % 100 == 0) view.newSpellLearner = player;
        } else {
            // Same rule for the holy gauge: it stops at 500, and each hundredth point records the
            // member in newSpellLearner.
            if (view.players[player].stats[33] < 500 && ++view.players[player].stats[33] % 100 == 0) view.newSpellLearner = player;
        }
    }

    /** Marks the enemy as defeated and rolls the item it drops. */
    public static void defeatEnemy(GameView view) {
        // outcome 1 marks the win. Only monsters roll a drop into itemId and set jumpCount, while
        // a character opponent (itemTarget -1) leaves both as they were.
        Battle.outcome = 1;
        if (view.itemTarget != -1) {
            view.itemId = rollMonsterDrop(view, view.itemTarget);
            view.jumpCount = 1;
        }
    }

    /** Rolls random item drops defeated monsters may leave behind. */
    private static int rollMonsterDrop(GameView view, int mons) {
        // hasBonus is cleared first and set only for the rare results below. luckey is 64 when
        // flags[88] is positive, and each rare roll subtracts a fraction of it from its bound,
        // which shrinks the bound. Example: monster 12 with eventA 2 rolls randomInt(58), or
        // randomInt(42) with luck.
        Battle.hasBonus = false;
        int luckey = 0;
        int ret;

        if (view.gameState.flags[88] > 0) luckey = 64;
        // The table drop is the default, and the monster cases below may replace it with a common
        // or rare item.
        ret = GameData2.EnemyDrops[mons];

        switch (mons) {
        case 0:
        case 1:
            if (view.randomInt(2) == 0) {
                ret = 94;
            }
            break;
        case 2:
        case 3:
            if (view.randomInt(2) == 0) {
                ret = 95;
            }
            break;
        case 4:
        case 5:
        case 8:
            if (view.randomInt(2) == 0) {
                ret = 146;
            }
            break;
        case 12:
            if (view.randomInt(64 - view.eventA * 3 - luckey / 4) == 0) {
                ret = 111;
                Battle.hasBonus = true;
            } else if (view.randomInt(2) == 0) {
                ret = 146;
            }
            break;
        case 14:
            if (view.eventA > 4) {
                if (view.randomInt(80 - view.eventA * 3 - luckey / 2) == 0) {
                    ret = 45;
                    Battle.hasBonus = true;
                }
            }
            break;
        case 15:
            if (view.randomInt(3) == 0) {
                ret = 136;
            }
            break;
        case 16:
            // Above eventA 5 this drop is certain; otherwise it needs a coin flip.
            if ((view.randomInt(2) == 0) || (view.eventA > 5)) {
                ret = 85;
            }
            break;
        case 17:
            if (view.randomInt(32 - view.eventA - luckey / 6) == 0) {
                ret = 163;
                Battle.hasBonus = true;
            } else if (view.randomInt(2) == 0) {
                ret = 146;
            }
            break;
        case 18:
            // The rare roll is made only above eventA 4, and there luckey is subtracted in full.
            // When it fails, the fallback becomes rarer as eventA grows: randomInt(eventA+1).
            if (view.eventA > 4 && view.randomInt(128 - view.eventA * 3 - luckey) == 0) {
                ret = 92;
                Battle.hasBonus = true;
            } else if (view.randomInt(view.eventA + 1) == 0) {
                ret = 94;
            }
            break;
        case 19:
            if (view.eventA > 4) {
                if (view.randomInt(80 - view.eventA * 3 - luckey / 2) == 0) {
                    ret = 66;
                    Battle.hasBonus = true;
                }
            }
            break;
        }

        // The six rare or fixed results listed here are kept as they are. Any other drop gets up
        // to three more chances in turn, for 176, 108 or 109. Each needs eventA above a threshold,
        // and the first success wins.
        if ((ret == 92) || (ret == 163) || (ret == 45) || (ret == 66) || (ret == 111) || (ret == 136)) {
        } else if ((view.eventA > 1) && (view.randomInt(80 - view.eventA * 3 - luckey / 2) == 0)) {
            ret = 176;
            Battle.hasBonus = true;
        } else if ((view.eventA > 0) && (view.randomInt(64 - view.eventA * 3 - luckey / 2) == 0)) {
            ret = 108;
            Battle.hasBonus = true;
        } else if ((view.eventA > 0) && (view.randomInt(64 - view.eventA * 3 - luckey / 2) == 0)) {
            ret = 109;
            Battle.hasBonus = true;
        }

        return ret;
    }
}
