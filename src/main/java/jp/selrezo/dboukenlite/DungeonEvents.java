/*
 * Runs the player's movement on the field and the events tied to where the player stands, keeping
 * all shared state in the GameView and its gameState. onPlayerStep counts bonusTimer down through
 * a step, and the call that brings it to 0 fires landing events: hidden treasure, pickups, chests,
 * dungeon tiles and random encounters. Map exits and entrances run on every call with the timer at
 * or below 0, and only after them is new input turned into a move or a monster contact.
 * gameState.vars[23] selects the map (0 village, 1 outside, 2 underground maze, 3 to 8 other
 * maps), and descendFloor and enterBossFloor build the maze, stairs, chests and encounter slots
 * that onPlayerStep then reads; advanceTurn is a separate mover without collision that also
 * handles landing.
 */
package jp.selrezo.dboukenlite;

/**
 * All methods are static and work only through the GameView passed in, which carries the position,
 * timers, input and game state they share.
 */
public class DungeonEvents {
    /**
     * Called repeatedly, with bonusTimer as the calls left in the current step. Checks run in a
     * fixed order and most return as soon as one fires, so an earlier event suppresses every later
     * check and the move for that call.
     */
    public static void onPlayerStep(GameView activity) {
        // True only on the call where bonusTimer goes from 1 to 0, once per completed step. With
        // speed 4 the calls see 4→3, 3→2, 2→1 and 1→0, and only the fourth sets it; a timer
        // already at 0 is not decremented and leaves it false.
        boolean firstlayerevent = false;
        if (activity.bonusTimer > 0) {
            activity.bonusTimer--;
            if (activity.bonusTimer == 0) {
                firstlayerevent = true;
            }
        }

        // 一歩歩き終えた直後のイベント
        if (firstlayerevent)
        switch (activity.gameState.vars[23])
        {
            case 1://村の外
                // vars[66] and vars[67] hold the hidden treasure's x and y, and vars[65] its item
                // index.
                if (activity.players[0].fields[0] == activity.gameState.vars[66] && activity.players[0].fields[1] == activity.gameState.vars[67])
                {
                	int t = activity.gameState.vars[65];
                    activity.message = "竹コースの宝の、\n" + ItemData.itemNames[t] + "を発見した！";
                    activity.delayMs = 1000;
                    activity.setMode(92);
                    // Wrapped positions are never negative, so an x of -1 can never match again
                    // and the treasure is found once.
                    activity.gameState.vars[66] = -1;
                    GameRules.addItem(activity, 0, t, 1);
                    // records[5] counts these hidden finds; chest openings go to records[4].
                    activity.gameState.records[5] ++;
                    return;
                }
                // 六つのオーブを揃えてこの場所に来ると不死鳥との戦闘になる
                if (activity.players[0].fields[0] == 105 && activity.players[0].fields[1] == 40)
                    if (
                            (activity.players[0].itemCounts[179] > 0 ) && (activity.players[0].itemCounts[180] > 0 ) &&
                                    (activity.players[0].itemCounts[181] > 0 ) && (activity.players[0].itemCounts[182] > 0 ) &&
                                    (activity.players[0].itemCounts[183] > 0 ) && (activity.players[0].itemCounts[184] > 0 ) &&
                                    (activity.players[0].itemCounts[185] == 0)
                            )
                    {
                        // Reached only at (105,40) holding at least one each of items 179 to 184
                        // and none of 185; holding any 185 stops the scene from starting.
                        activity.message = "六つのオーブが共鳴し輝きだした！\n"+activity.gameState.playerName+"「うおっ！なんかマジカルな\n感じがする！」";
                        activity.setMode(92);
                        // Each message is painted with drawFrame before waitForSignal blocks, so
                        // the text is on screen while the code waits.
                        activity.drawFrame();
                        GameUtils.sleepAdjusted(activity, 1000L);
                        GameUtils.waitForSignal(activity);
                        // The portrait is reloaded before the next lines are shown in mode 96.
                        int j3 = 55; //人相：ふしぎどり
                        GameUtils.reloadImage(activity,j3 , 0);
                            int f = 30;//不死鳥
                            activity.message = GameData2.EnemyNames[f][0] + "「我が名は…不死鳥"+GameData2.EnemyNames[f][0]+"…\nよくぞ全てのオーブを集めた…」\n"+activity.gameState.playerName+"「ん？おまえ、ただの\n"+GameData2.EnemyNames[12][0]+"じゃねえの？」";
                            activity.setMode(96);
                            activity.drawFrame();
                            GameUtils.waitForSignal(activity);

                            activity.message = GameData2.EnemyNames[f][0] + "「口を慎むのだ人間よ…\nそんなに絵を用意する事はできないのだ。\nこれは異世界の作者の叫びであるぞ…」\n"+activity.gameState.playerName+"「わけがわからないよ！」";
                            activity.drawFrame();
                            GameUtils.waitForSignal(activity);

                            activity.message = GameData2.EnemyNames[f][0] + "「ふむ…このいつもの流れだと、\nやはりお前と戦うしかないようだな…。\nそれでは行くぞ！」\n"+activity.gameState.playerName+"「流れで戦うんですかっ」";
                            activity.drawFrame();
                            GameUtils.waitForSignal(activity);
                            // itemTarget holds the enemy index, eventA the opening line index and
                            // eventB that enemy's HP from EnemyMaxHp[30][0]; all are set before
                            // startBattle is called, the same sequence the boss fight below uses
                            // for enemy 29.
                            activity.cycleCount = 0;
                            activity.itemTarget = 30;
                            activity.eventA =0;//最初の台詞
                            activity.eventB = GameData2.EnemyMaxHp[activity.itemTarget][activity.eventA];
                            Battle.startBattle(activity);
                            activity.setMode(65);
                            // The held direction and any pending cancel are cleared once battle
                            // mode is set.
                            activity.inputState = 0;
                            activity.cancelPending = false;
                        return;
                    }

                // 森や丘でランダムにものを拾う
                {
                    // Pickups use the outside tile under the player; since u holds one value, at
                    // most one of the two chances below applies.
                    int u = GameRules.getOutsideTile(activity,activity.players[0].fields[0], activity.players[0].fields[1]);
                    int t = -1;
                    String m = "";
                    // Tile 216 gives item 104 on one call in eight; tile 219 gives item 80 on one
                    // in twelve.
                    if (u == 216 && activity.randomInt(8) == 0)
                    {
                        t = 104;
                        m = "森の中で";
                    }
                    if (u == 219 && activity.randomInt(12) == 0)
                    {
                        t = 80;
                        m = "丘の上で";
                    }

                    if (t != -1)
                    {
                        // The count starts at 1 and gains randomInt(3) when vars[87] > 0. If the
                        // one-in-six swap to item 77 also happens it gains 1 + randomInt(2) more,
                        // so with vars[87] set, rolls of 2 and then 1 give 1 + 2 + 2 = 5 of item
                        // 77.
                        int j2a = 1;
                        if (activity.gameState.vars[87] > 0) j2a += activity.randomInt(3);
                        if (activity.randomInt(6) == 0) { t = 77; j2a += 1+activity.randomInt(2); }
                        GameRules.addItem(activity,0, t, j2a);
                        activity.message = m+ItemData.itemNames[t]+"を"+j2a+"個見つけた！";
                        // The held direction is cleared along with showing the find.
                        activity.inputState = 0;
                        activity.setMode(90);
                        return;
                    }
                }
                // With no outside event the step goes on to the later checks.
                break;
        }

        // 宝箱チェック
        if (firstlayerevent && activity.gameState.vars[23] != 1
                && GameRules.getTile(activity, activity.players[0].fields[0], activity.players[0].fields[1]) == 33) {
            // Row 0 column 0 of the table holds the chest count; rows 1 to count hold x, y and
            // item, and an x of -1 marks an opened chest. With a count of 2 only rows 1 and 2 are
            // checked, and the first match wins.
            int[][] chests = activity.gameState.treasureChests[activity.gameState.vars[23]];
            int chest = -1;
            for (int k = 0; k < chests[0][0]; k++) {
                if (chests[k + 1][0] != -1 && activity.players[0].fields[0] == chests[k + 1][0]
                        && activity.players[0].fields[1] == chests[k + 1][1]) {
                    chest = k + 1;
                    break;
                }
            }
            if (chest != -1) {
                // On map 2 with vars[70] at 3 chests are locked: without item 176 the player only
                // gets a message, otherwise chestIndex is kept for mode 135. The key is not used
                // up here.
                if (activity.gameState.vars[23] == 2 && activity.gameState.vars[70] == 3) {
                    if (activity.players[0].itemCounts[176] <= 0) {
                        activity.message = "宝箱には鍵がかかっています…。";
                        activity.setMode(90);
                        return;
                    }
                    activity.chestIndex = chest;
                    activity.inputState = 0;
                    activity.selectedIndex = 1;
                    activity.setMode(135);
                    return;
                }
                // The chest is marked opened before the item is added, so the same tile gives
                // nothing on a later step.
                chests[chest][0] = -1;
                int item = chests[chest][2];
                GameRules.addItem(activity, 0, item, 1);
                activity.gameState.records[4] ++;
                activity.message = "宝箱を開けた！なんと、\n" + ItemData.itemNames[item] + "を1個手に入れた！";
                activity.setMode(92);
                return;
            }
        }

        // Runs on every call with bonusTimer at or below 0, both on the tick that ends a step and
        // on each idle call, so exits react to a direction held at an edge even when no move
        // happens.
        if (activity.bonusTimer <= 0)
        switch (activity.gameState.vars[23])
        {
            case 0://村の中
                // At (27,20), pressing south is refused unless character 1's fields[3] is 44 or
                // 45; the return comes before the move code, so the step never starts.
                if (activity.players[1].fields[3] != 44 && activity.players[1].fields[3] != 45 &&
                        activity.players[0].fields[0] == 27 && activity.players[0].fields[1] == 20) {
                    if (activity.inputState == 2) {
                        activity.message = GameData2.PersonNames[1] + "「ん？" + activity.gameState.playerName + "よ…\nそこに行って何をするつもりだ？」\n" + activity.gameState.playerName + "「おっと、トイレは\nここじゃないのか、間違えた」";
                        activity.setMode(92);
                        return;
                    }
                }
                // Standing on (27,21) sets vars[63], and a later arrival at (27,19) starts the
                // scene; vars[63] is not cleared here.
                if (activity.players[0].fields[0] == 27 && activity.players[0].fields[1] == 21) activity.gameState.vars[63] = 1;
                if (activity.gameState.vars[63] == 1 && activity.players[0].fields[0] == 27 && activity.players[0].fields[1] == 19) {
                    // fields[4] is cleared as the step count (per the existing note) before
                    // character 1 walks west.
                    if (activity.players[1].fields[0] > 24) {
                        activity.players[1].fields[2] = 2;
                        activity.players[1].fields[4] = 0;//歩数リセット
                        // The post-decrement moves character 1 one tile west per frame, 50 ms
                        // apart. From 27 it draws at 26, 25 and 24, then the test 24 > 24 fails
                        // and leaves 23, which the next lines overwrite.
                        while (activity.players[1].fields[0]-- > 24) {
                            activity.drawFrame();
                            GameUtils.sleepAdjusted(activity, 50);
                        }
                    }
                    // Whatever the walk did, character 1 ends at (24,16) with fields[2] and
                    // fields[3] set to 1 before mode 411 starts.
                    activity.players[1].fields[0] = 24;
                    activity.players[1].fields[1] = 16;
                    activity.players[1].fields[2] = 1;
                    activity.players[1].fields[3] = 1;

                    activity.selectedId = 1;
                    GameUtils.reloadImage(activity, GameRules.mapSprite(activity, 210, 1), 0);
                    activity.setMode(411);

                    // メイラが西へ去る↑
                    return;
                }

                //村の外にでる
                if ((activity.inputState == 1 && activity.players[0].fields[1] <= 8) ||//北の外へ
                                (activity.inputState == 2 && activity.players[0].fields[1] >= 45) ||//南の外へ
                                (activity.inputState == 4 && activity.players[0].fields[0] <= 8) ||//西の外へ
                                (activity.inputState == 3 && activity.players[0].fields[0] >= 39)//東の外へ
                        ) {
                    // Fading out before the state change and in after it hides the swap of map and
                    // position.
                    GameUtils.fadeScreen(activity,0);
                    activity.gameState.vars[23] = 1;        // マップ番号；村の外
                    // vars[44] and vars[45] hold the outside position saved when the player last
                    // went in through an outside entrance.
                    activity.players[0].fields[0] = activity.gameState.vars[44];
                    activity.players[0].fields[1] = activity.gameState.vars[45];
                    activity.players[0].fields[2] = 1;
                    activity.gameState.vars[26] = 1;
                    // vars[27] holds a character index or -1; that character's fields[3] becomes
                    // 11 and vars[56] is cleared.
                    if (activity.gameState.vars[27] != -1) {
                        activity.players[activity.gameState.vars[27]].fields[3] = 11;//パーティをはずす
                        activity.gameState.vars[56] = -1;
                    }

                    // Clearing entranceArmed makes the outside case skip entrance checks until the player
                    // completes a real move. Without this, arriving on an entrance tile would send
                    // the player straight back in.
                    activity.entranceArmed = false;
                    GameUtils.fadeScreen(activity,1);
                    activity.playBgm(1);
                    return;
                }
                break;
            case 1://================= 村の外 =======================

                // On the outside map, entrance checks wait until entranceArmed is set by a
                // completed move.
                if (!activity.entranceArmed) break;

                int u = GameRules.getOutsideTile(activity, activity.players[0].fields[0], activity.players[0].fields[1]);
                // When vars[31] is at least 20, the spot at MapLinks[8]'s first two columns is
                // forced to the sentinel 99999, so it acts as an entrance whatever its tile.
                if (activity.gameState.vars[31] >= 20 && activity.players[0].fields[0] == GameData2.MapLinks[8][0] && activity.players[0].fields[1] == GameData2.MapLinks[8][1]) u = 99999;
                switch (u) {
                    // マップの出入り口
                    case 215:
                    case 218:
                    case 271:
                    case 99999: {
                        int next;
                        // Linear search for the first MapLinks row whose columns 0 and 1 equal the
                        // player's x and y. Columns 2 and 3 give the arrival point inside, and 4
                        // to 7 the north, south, west and east exit bounds used by maps 3 to 8.
                        for (next = 0; next < GameData2.MapLinks.length
                                && (activity.players[0].fields[0] != GameData2.MapLinks[next][0] || activity.players[0].fields[1] != GameData2.MapLinks[next][1]); next++) {}
                        GameRules.loadTownTiles(activity, next);
                        // The outside spot is saved here so leaving the village or another map can
                        // put the player back on it.
                        activity.gameState.vars[44] = activity.players[0].fields[0];
                        activity.gameState.vars[45] = activity.players[0].fields[1];
                        // Link 0 is handled by showDialog alone; nothing after this runs for it.
                        if (next == 0) {
                            GameRules.showDialog(activity, "街に帰りました。");
                            return;
                        }
                        // Entering map 3 while vars[31] is 21 clears vars[34] and vars[35] and
                        // plays the rest scene first.
                        if (next == 3 && activity.gameState.vars[31] == 21) {
                            activity.gameState.vars[34] = -1;
                            activity.gameState.vars[35] = -1;
                            NpcDialogue.playRestScene(activity);
                        }
                        GameUtils.fadeScreen(activity, 0);
                        // 同行していないキャラクターを退場させる
                        for (int i = 2; i < activity.players.length; i++) {
                            // A character from index 2 on is sent off the map, to (-1,-1) with
                            // fields[3] 0, unless fields[3] is 1, it is vars[20], vars[27] or
                            // index 29, or its fields[22] is above 2.
                            if (activity.players[i].fields[3] != 1 && i != activity.gameState.vars[20] && i != activity.gameState.vars[27]
                                    && i != 29 && activity.players[i].fields[22] <= 2) {
                                activity.players[i].fields[0] = -1;
                                activity.players[i].fields[1] = -1;
                                activity.players[i].fields[3] = 0;
                                // vars[49] to vars[54] are six slots of character indices; only
                                // the first slot holding this character is cleared.
                                for (int j = 0; j < 6; j++) {
                                    if (activity.gameState.vars[j + 49] == i) {
                                        activity.gameState.vars[j + 49] = -1;
                                        break;
                                    }
                                }
                            }
                        }
                        GameRules.refreshNpcs(activity);
                        // vars[23] is updated before moveCompanions, which compares each home's
                        // map to vars[23]; setting it later would place characters by the old map.
                        activity.gameState.vars[23] = next;
                        // The floor depth restarts at 0, so descendFloor's increment makes the
                        // first floor 1.
                        activity.gameState.vars[24] = 0;
                        activity.gameState.vars[58] = 0;
                        activity.gameState.vars[59] = 0;
                        activity.talkTarget = -1;
                        activity.players[0].fields[0] = GameData2.MapLinks[next][2];
                        activity.players[0].fields[1] = GameData2.MapLinks[next][3];
                        activity.players[0].fields[2] = 0;
                        moveCompanions(activity);
                        // On map 3 while vars[31] is 23, 24 or 25, characters 24 and 26 are moved
                        // to fixed spots after the home placement.
                        if (next == 3 && (activity.gameState.vars[31] == 23 || activity.gameState.vars[31] == 24 || activity.gameState.vars[31] == 25)) {
                            activity.players[24].fields[0] = 31;
                            activity.players[24].fields[1] = 9;
                            activity.players[26].fields[0] = 23;
                            activity.players[26].fields[1] = 11;
                        }
                        // vars[22] is the last map entered; encounters are rebuilt only when it
                        // differs, so going back into the same map keeps them.
                        if (activity.gameState.vars[22] != next) {
                            GameRules.spawnEncounter(activity, false);
                        }
                        activity.gameState.vars[22] = next;
                        GameUtils.fadeScreen(activity, 1);
                        GameRules.playLocationBgm(activity);
                        // vars[23] equals next at this point, so this is an arrival on map 3 while
                        // vars[31] is 7.
                        if (activity.gameState.vars[31] == 7 && activity.gameState.vars[23] == 3) {
                            GameUtils.reloadImage(activity, GameRules.mapSprite(activity, GameData2.PersonPictures[0], 0), 0);
                            activity.message = activity.gameState.playerName + "「ここが" + GameData2.TownNames[3] + "か！\nさて、誰に割引券を渡そうかな。\n金持ってそうな奴がいいか？」";
                            activity.setMode(96);
                            activity.players[26].fields[29] = 1;
                        }
                        return;
                    }

                    case 118://ダンジョンの入り口

                        // The entrance position is saved for the way back out.
                        activity.gameState.vars[44] = activity.players[0].fields[0];
                        activity.gameState.vars[45] = activity.players[0].fields[1];

                        // The entrance coordinates pick the dungeon kind in vars[70]: (119,119) is
                        // 1, (26,94) is 2, (22,35) is 3, and any other is 0.
                        if (activity.players[0].fields[0] == 119 && activity.players[0].fields[1] == 119) activity.gameState.vars[70] = 1;
                            else if (activity.players[0].fields[0] == 26 && activity.players[0].fields[1] == 94) activity.gameState.vars[70] = 2;
                                else if (activity.players[0].fields[0] == 22 && activity.players[0].fields[1] == 35) activity.gameState.vars[70] = 3;
                                    else activity.gameState.vars[70] = 0;
                        if (activity.gameState.vars[70] == 3) {
                            enterBossFloor(activity);
                        } else
                        if (activity.gameState.vars[70] == 2 && activity.gameState.vars[78] < 0) {
                            activity.message = activity.gameState.playerName  + "「あれ？入り口の扉を、\n押しても引いても開かない…\nこれじゃ入れないな」";
                            activity.setMode(92);
                            // Clearing entranceArmed stops the refusal repeating while the player stands
                            // on the door. The break leaves the inner switch, and the outer one is
                            // then left without returning.
                            activity.entranceArmed = false;
                            break;
                        } else {
                            // Kind 2 first shows the door opening and waits for a signal, then
                            // mode 10 is set before the descent.
                            if (activity.gameState.vars[70] == 2) {
                                activity.message = "横に押して扉を開けました。";
                                activity.setMode(90);
                                activity.drawFrame();
                                GameUtils.waitForSignal(activity);
                                activity.setMode(10);
                            }
                            descendFloor(activity);
                        }

                        // Entering a dungeon ends the call, so no move or encounter check follows
                        // on this call.
                        return;
                }
                break;

            //////////////// ■■■■■■■　地下ダンジョン　■■■■■■■

            case 2:
                int g = GameRules.getTile(activity, activity.players[0].fields[0], activity.players[0].fields[1]);
                // Tile 5 is the stairs tile that descendFloor places. There is no return, but
                // inputState is cleared, so the move code later in this call does nothing.
                if (firstlayerevent && g == 5)
                {
                    activity.inputState = 0;
                    activity.selectedIndex = 0;
                    activity.setMode(134);
                }
                // Tile 6 is the chest tile from descendFloor; vars[92] above 0 locks it. A locked
                // chest needs item 176 and goes to mode 135, otherwise openChest runs with
                // openedWithKey false.
                if (firstlayerevent && g == 6) {
                    if (activity.gameState.vars[92] > 0) {
                        if (activity.players[0].itemCounts[176] > 0) {
                            activity.inputState = 0;
                            activity.selectedIndex = 1;
                            activity.setMode(135);
                        } else {
                            activity.message = "宝箱には鍵がかかっています…。";
                            activity.setMode(90);
                            return;
                        }
                    } else openChest(activity, false);
                    return;
                }

                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:

                // Each map's exit bounds come from MapLinks[map][4..7]; pressing toward an edge at
                // or past its bound calls enterMap(-1).
                if ((activity.inputState == 1 && activity.players[0].fields[1] <= GameData2.MapLinks[activity.gameState.vars[23]][4]) ||//北へ
                    (activity.inputState == 2 && activity.players[0].fields[1] >= GameData2.MapLinks[activity.gameState.vars[23]][5]) ||//南へ
                    (activity.inputState == 4 && activity.players[0].fields[0] <= GameData2.MapLinks[activity.gameState.vars[23]][6]) ||//西へ
                    (activity.inputState == 3 && activity.players[0].fields[0] >= GameData2.MapLinks[activity.gameState.vars[23]][7])//東へ
                    ) {
                    GameRules.enterMap(activity, -1);
                    return;
                }
                break;
        }

        //いろいろ歩きイベントチェック
        if (firstlayerevent && activity.gameState.vars[23] == 1) {

            // Random fights only happen on a completed step outside while vars[86] is at or below
            // 0.
            int t = GameRules.getOutsideTile(activity, activity.players[0].fields[0], activity.players[0].fields[1]);
            if (activity.gameState.vars[86] <= 0) {
                // b is the step threshold: 10 by default, 7 on forest tile 216, 4 on hill tile
                // 219. asz is randomInt(4), and on forest (one in seven) or hill (one in six) it
                // becomes 4 plus randomInt(4).
                int b = 10;
                int asz = activity.randomInt(4);
                switch (t) {
                    case 216:b = 7; if (activity.randomInt(7) == 0) asz = 4+activity.randomInt(4); break;//☆ もり
                    case 219:b = 4; if (activity.randomInt(6) == 0) asz = 4+activity.randomInt(4); break;//☆ おか
                }
                // vars[46] counts steps across calls. In a forest, steps 1 to 7 never roll; from
                // the 8th, each step has a one-in-four chance, and a hit resets the count to 0.
                if (++activity.gameState.vars[46] > b) {
                    if (activity.randomInt(4) == 0) {
                        activity.gameState.vars[46] = 0;
                        EnemyController.startEncounter(activity, -1, asz);
                        activity.setMode(81);
                        return;
                    }
                }
            }
        }

        ///////////////// 主人公操作 /////////////

        if (activity.bonusTimer > 0) return;

        ///////////////// 主人公移動 /////////////

        int n = 0, m = 0;

        // n is the y change and m the x change; inputState 1, 2, 4 and 3 mean north, south, west
        // and east and set facing 0, 1, 2 and 3.
        if (activity.inputState == 1) { n = -1; activity.players[0].fields[2] = 0; } //北へ

        if (activity.inputState == 2) { n = 1; activity.players[0].fields[2] = 1; }//南へ
        if (activity.inputState == 4) { m = -1; activity.players[0].fields[2] = 2; }//西へ
        if (activity.inputState == 3) { m = 1; activity.players[0].fields[2] = 3; }//東へ
        if (m != 0 || n != 0) {

        //フィールド移動中

        int newX = activity.players[0].fields[0] + m;//主人公の移動予定
        int newY = activity.players[0].fields[1] + n;
        // Coordinates wrap on both axes using the length of MapData.rows. A value of -1
        // becomes length-1, and length becomes 0.
        if (newX < 0) newX = MapData.rows.length - 1;
        if (newX > MapData.rows.length-1) newX = 0;
        if (newY < 0) newY = MapData.rows.length - 1;
        if (newY > MapData.rows.length-1) newY = 0;

        int t;
        // The outside map reads tiles through getOutsideTile, every other map through getTile.
        if (activity.gameState.vars[23] == 1) t = GameRules.getOutsideTile(activity,newX, newY);
        else t = GameRules.getTile(activity,newX, newY);

        int d = -2;//  -1: can move, -2: can't move, 0~: enemy
        boolean b = false;
        switch (activity.gameState.vars[23]) {
            case 1:
                // Here b takes isBlockedTile's result and true lets the move go ahead; at (103,79)
                // the move is refused while vars[31] is at most 31.
                b = GameRules.isBlockedTile(activity, t);
                if (activity.gameState.vars[31] <= 31 && newX == 103 && newY == 79) b = false;
                break;
            case 0://村の中
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // The village and maps 3 to 8 decide the move through canMoveTo for player 0 with
                // the tile and both deltas.
                b = GameRules.canMoveTo(activity,0, t, m, n);
                break;
            // In the maze the target is checked for an enemy slot first; d becomes that slot, -1
            // for a free tile or -2 for a wall. Any other map leaves b false, so no move happens.
            case 2: d = findAdjacentMonster(activity, t, m, n);
                break;
            default:
                break;
        }
        if (d == -1) b = true;

        if (b) {
            activity.players[0].fields[0] = newX;
            activity.players[0].fields[1] = newY;
            // This starts a step. The countdown restarts at speed, and entranceArmed re-enables entrance
            // checks for the tile just entered.
            activity.bonusTimer = activity.speed;
            // Arming the entrance here is what lets the outside case react once the player lands
            // on an entrance.
            activity.entranceArmed = true;
            // totals[2] counts the steps taken.
            activity.gameState.totals[2] ++;
        } else if (d >= 0) {

            // Contact only counts when that slot's npcOffset is at or below 0; otherwise the
            // player just stays put.
            if (activity.gameState.npcOffset[d] <= 0) {

                // Slot 0 on the boss floor (map 2, vars[70] at 3) is the boss placed by
                // enterBossFloor.
                if (activity.gameState.vars[23] == 2 && activity.gameState.vars[70] == 3 && d == 0) {

                    int j = GameData2.EnemyPictures[29];
                    GameUtils.reloadImage(activity,j, 0);

                    String sn = GameData2.EnemyNames[29][0];

                    // The fight needs character 33 as vars[20]. Otherwise one of two refusals is
                    // shown, picked by whether 32 is vars[20] or vars[27], and the return leaves
                    // no battle, so each new contact repeats it.
                    if (activity.gameState.vars[20] != 33) {
                        if (activity.gameState.vars[20] == 32 || activity.gameState.vars[27] == 32) {
                            activity.message = sn + "「あなたは…！！」\n"+GameData2.PersonNames[32]+"「ん？私を知ってるのか？」\n" + sn + "「記憶が無いのね…。\nなんでもないわ。帰って頂戴」";
                        } else {
                            activity.message = sn + "「あなたは…まさかここに\nくるとは…。近寄らないで！\n私には関らず、帰ってください」";
                        }
                        activity.setMode(96);
                        return;
                    }

                    activity.message =  GameData2.PersonNames[33] + "「" + sn + "！ここにいたのか！\nさあ、私と共に元の世界に帰ろう！\n君にはその能力があるはずだ！」\n" + sn + "「あなたは！…生きていたのね」";
                    activity.setMode(96);
                    activity.drawFrame();
                    GameUtils.sleepAdjusted(activity, 1000);
                    GameUtils.waitForSignal(activity);

                    activity.message = sn + "「…悪いけど、私は帰るつもりは\nないの。そして、あなたにはここで\n消えてもらわなければらない！」\n" + GameData2.PersonNames[33] + "「！？やめろ" + sn + "！」";
                    activity.drawFrame();
                    GameUtils.waitForSignal(activity);

                    activity.cycleCount = 0;
                    activity.itemTarget = 29;
                    activity.eventA =0;//最初の台詞
                    activity.eventB = GameData2.EnemyMaxHp[activity.itemTarget][activity.eventA];
                    Battle.startBattle(activity);
                    activity.setMode(65);
                    activity.inputState = 0;
                    activity.cancelPending = false;

                } else {
                    // Any other contact starts an encounter with that slot's encounterSkill value.
                    EnemyController.startEncounter(activity,d, activity.gameState.encounterSkill[d]);
                    activity.setMode(81);
                }
            }
        }
        }

        // 8番のキャラクターと重なったら一マスずらす
        if (activity.gameState.vars[23] == 0 && activity.players[0].fields[0] == activity.players[8].fields[0] && activity.players[0].fields[1] == activity.players[8].fields[1]) {
            // On the village map, sharing character 8's tile pushes the player one tile south
            // without a tile check, and bonusTimer 0 cancels the rest of the step. It is checked
            // on every call, idle ones too.
            activity.players[0].fields[1]++;
            activity.bonusTimer = 0;
        }

    }

    /**
     * Moves the player by input alone, with no tile, event or encounter checks, and handles
     * landing when inputState is 5. actionCount counts every call.
     */
    public static void advanceTurn(GameView activity) {

        // 移動

        int n = 0, m = 0;
        // Decremented on every call, so while idle it keeps going below 0; any value at or below 0
        // lets the next move start.
        activity.bonusTimer--;
        if (activity.bonusTimer <= 0) {

        if (activity.inputState == 1) { n = -1; activity.players[0].fields[2] = 0; } //北へ
        if (activity.inputState == 2) { n = 1; activity.players[0].fields[2] = 1; }//南へ
        // Only horizontal moves change direction: 0 for west, 1 for east.
        if (activity.inputState == 4) { m = -1; activity.players[0].fields[2] = 2; activity.direction = 0; }//西へ
        if (activity.inputState == 3) { m = 1; activity.players[0].fields[2] = 3; activity.direction = 1; }//東へ

        if (m != 0 || n != 0) {
        activity.players[0].fields[0] += m;//主人公の移動
        activity.players[0].fields[1] += n;
        // Wrapping uses MapData.rows.length on both axes, as in onPlayerStep.
        if (activity.players[0].fields[0] < 0) activity.players[0].fields[0] = MapData.rows.length - 1;
        if (activity.players[0].fields[0] > MapData.rows.length-1) activity.players[0].fields[0] = 0;
        if (activity.players[0].fields[1] < 0) activity.players[0].fields[1] = MapData.rows.length - 1;
        if (activity.players[0].fields[1] > MapData.rows.length-1) activity.players[0].fields[1] = 0;
        // With speed 3, a held direction moves on one call and then again three calls later, as
        // the timer goes 3, 2, 1, 0.
        activity.bonusTimer = activity.speed;
        }
        }

        // Landing is allowed only on outside tile 214; any other tile shows a refusal in mode 97.
        if (activity.inputState == 5) {
            switch (GameRules.getOutsideTile(activity,activity.players[0].fields[0], activity.players[0].fields[1])) {

                case 214:

                    // hikeYPos climbs from -40 to 0 one per frame, 40 frames at 15 ms each, about
                    // 600 ms before sleepAdjusted's adjustment.
                    activity.hikeYPos = -40;// 着陸アニメーション
                    while (activity.hikeYPos < 0) {
                        activity.drawFrame();
                        GameUtils.sleepAdjusted(activity, 15);
                        activity.hikeYPos++;
                    }
                    activity.players[0].fields[2] = 1;

                    // vars[47] and vars[48] keep the landing spot.
                    activity.gameState.vars[47] = activity.players[0].fields[0];
                    activity.gameState.vars[48] = activity.players[0].fields[1];
                    // The timer at 0 lets onPlayerStep take input at once, and clearing
                    // entranceArmed keeps entrances idle until a real step.
                    activity.bonusTimer = 0;
                    activity.entranceArmed = false;
                    activity.playBgm(1);
                    activity.setMode(10);
                    break;
                default:
                    activity.message = "そこには着陸できません。";
                    activity.setMode(97);
                    break;
            }
            // inputState is cleared after either outcome so a held landing request is not retried
            // on every call.
            activity.inputState = 0;
        }

        activity.actionCount++;
    }

    /**
     * Goes one floor deeper: floor 15 loads a fixed map with a special encounter per dungeon kind,
     * and every other floor builds a random maze with stairs, a chest and eight enemy slots.
     */
    public static void descendFloor(GameView activity) {//地下変遷

        GameUtils.fadeScreen(activity,0);
        activity.gameState.vars[23] = 2;
        // vars[24] is the floor number; it is 0 on entry from outside, so the first descent
        // reaches floor 1.
        activity.gameState.vars[24]++;

        // Item 128 is given on floor 15 only if the player holds none.
        if (activity.gameState.vars[24] == 15 && activity.players[0].itemCounts[128] <= 0) GameRules.addItem(activity,0, 128, 1);

        if (activity.gameState.vars[24] == 15) {

            // 大迷宮のセットアップ

            int mh = StageTileData.floor15Rows.length;
            // Floor 15 is a fixed map: floor15Kind1Rows for kind 1, else floor15Rows. Cells past a
            // row's string, or past the last row, become tile 2.
            if (activity.gameState.vars[70] == 1) mh = StageTileData.floor15Kind1Rows.length;
            // maze is indexed [row][column], so u is y and v is x; each cell takes the tile index
            // of one character of the row string.
            for (int u = 0; u < activity.gameState.maze.length; u++) {
                for (int v = 0; v < activity.gameState.maze[u].length; v++) {
                    int t;

                    if (activity.gameState.vars[70] == 1) {
                        if (u < mh && v < StageTileData.floor15Kind1Rows[u].length()) t = GameRules.charToTileIndex(activity,StageTileData.floor15Kind1Rows[u].substring(v, v+1)); else t = 2;
                    } else {
                        if (u < mh && v < StageTileData.floor15Rows[u].length()) t = GameRules.charToTileIndex(activity,StageTileData.floor15Rows[u].substring(v, v+1)); else t = 2;
                    }
                    activity.gameState.maze[u][v] = t;
                }
            }
            // Every encounter slot ends at (0,0); only slot 0 is given a real position below.
            for (int u = 0; u < activity.gameState.encounterX.length; u++) {
                activity.gameState.encounterX[u] = StageTileData.floor15Rows[0].length()-1;
                activity.gameState.encounterY[u] = StageTileData.floor15Rows.length-1;
                activity.gameState.encounterX[u] = 0;
                activity.gameState.encounterY[u] = 0;
            }
            // The player starts at (16,15) with the step timer cleared, and vars[34] and vars[35]
            // are reset.
            activity.players[0].fields[0] = 16;
            activity.players[0].fields[1] = 15;
            activity.bonusTimer = 0;
            activity.gameState.vars[34] = -1; activity.gameState.vars[35] = -1;

            // Kind 0 depends on vars[31]: 24 or 25 hands over to the travel scene and returns, and
            // any other value depends on the season.
            if (activity.gameState.vars[70] == 0) {
                switch (activity.gameState.vars[31]) {
                    case 24:
                    case 25:
                        NpcDialogue.playTravelScene(activity);
                        return;
                    default:
                        // From season 2 on, slot 0 becomes the floor 15 enemy at (16,11) with
                        // skill 27; before that the floor is empty and the player is sent back to
                        // town.
                        if (GameRules.getSeason(activity) >= 2) {
                            activity.gameState.encounterX[0] = 16;
                            activity.gameState.encounterY[0] = 11;
                            activity.gameState.npcFacing[0] = 1;
                            activity.gameState.npcOffset[0] = 0;
                            activity.gameState.encounterSkill[0] = 27;
                            GameUtils.fadeScreen(activity,1);
                        } else {
                            GameUtils.fadeScreen(activity,1);
                            activity.message = activity.gameState.playerName + "「なんだここは…。\nボスでも居そうな雰囲気だが、\n今は誰もいないようだな…。\n帰ろっと！」";
                            activity.setMode(92);
                            activity.drawFrame();
                            GameUtils.waitForSignal(activity);
                            GameRules.showDialog(activity,"街に帰りました。");
                        }
                        return;
                }
            }

            // Kind 1 puts slot 0 at (16,12) with skill 23.
            if (activity.gameState.vars[70] == 1) {
                activity.gameState.encounterX[0] = 16;
                activity.gameState.encounterY[0] = 12;
                activity.gameState.npcFacing[0] = 1;
                activity.gameState.npcOffset[0] = 0;
                activity.gameState.encounterSkill[0] = 23;
                GameUtils.fadeScreen(activity,1);
                return;
            }

            // Any other kind puts slot 0 at (16,12) with skill 28.
            activity.gameState.encounterX[0] = 16;
            activity.gameState.encounterY[0] = 12;
            activity.gameState.npcFacing[0] = 1;
            activity.gameState.npcOffset[0] = 0;
            activity.gameState.encounterSkill[0] = 28;
            GameUtils.fadeScreen(activity,1);

            return;
        }

        // 以降は通常の迷路

        while (GameRules.buildMaze(activity) != 0) {}

        // 主人公、階段、宝箱の配置
        do {
            // Retries until the player stands on tile 0; assuming randomInt(n) returns 0 to n-1, x
            // and y each range over 9 to 23.
            activity.players[0].fields[0] = activity.randomInt(15) + 9; activity.players[0].fields[1] = activity.randomInt(15) + 9;
        } while (GameRules.getTile(activity,activity.players[0].fields[0], activity.players[0].fields[1]) != 0);
        activity.players[0].fields[2] = 1;

        int x, y;
        do {
            // The stairs spot must be tile 0 and not the player's. Once it is set to 5 it is no
            // longer 0, so the chest search that follows cannot pick it.
            x = activity.randomInt(15) + 9; y = activity.randomInt(15) + 9;
        } while ((x == activity.players[0].fields[0] && y == activity.players[0].fields[1]) || GameRules.getTile(activity,x, y) != 0);
        // The write uses [y][x] while getTile takes (x, y).
        activity.gameState.maze[y][x] = 5;
        do {
            x = activity.randomInt(15) + 9; y = activity.randomInt(15) + 9;
        } while ((x == activity.players[0].fields[0] && y == activity.players[0].fields[1]) || GameRules.getTile(activity,x, y) != 0);
        activity.gameState.maze[y][x] = 6;

        // 1/8の確率で宝箱に鍵がかかる
        activity.gameState.vars[92] = 0;
        // vars[92] at 1 locks this floor's chest, which then needs item 176.
        if (activity.randomInt(8) == 0) activity.gameState.vars[92] = 1;

        GameRules.spawnEncounter(activity,false);
        // All eight slots are spawned, the same eight that findAdjacentMonster checks.
        for (int u = 0; u < 8; u ++) EnemyController.spawnEnemy(activity,u, true);

        // Only floor 1 tells the player that item 128 is needed to get back, and only there does
        // the music change.
        if (activity.gameState.vars[24] == 1) {
        	activity.message = "穴から地下迷宮に入りました。\n戻るには" + ItemData.itemNames[128] + "が必要です。";
            activity.playBgm(2);
        } else {
        	activity.message = "地下" + activity.gameState.vars[24] + "階に降りました。";
        }
        // The message mode is set before the fade in, so the floor and its text appear together.
        activity.setMode(92);
        GameUtils.fadeScreen(activity,1);

    }

    /**
     * Loads the fixed boss map for dungeon kind 3 as map 2 without changing vars[24], puts the
     * boss in slot 0 and spawns the other seven slots.
     */
    private static void enterBossFloor(GameView activity) {
        GameUtils.fadeScreen(activity,0);
        activity.gameState.vars[23] = 2;

        // 専用マップを読み込む
        int mh = StageTileData.bossFloorRows.length;
        int t;
        for (int u = 0; u < activity.gameState.maze.length; u++) {
           for (int v = 0; v < activity.gameState.maze[u].length; v++) {
                // Cells past a row's string or past the last row become tile 2.
                t = 2;
                if (u < mh && v < StageTileData.bossFloorRows[u].length()) t = GameRules.charToTileIndex(activity,StageTileData.bossFloorRows[u].substring(v, v+1));
                activity.gameState.maze[u][v] = t;
           }
        }

        //主人公の出現位置
        activity.players[0].fields[0] = 8;
        // The player starts at (8,29) facing 3, which the move code uses for east.
        activity.players[0].fields[1] = 29;
        activity.players[0].fields[2] = 3;
        activity.bonusTimer = 0;

        activity.gameState.vars[34] = -1; activity.gameState.vars[35] = -1;

        // With the lock set, the tile 6 check in onPlayerStep asks for key 176.
        activity.gameState.vars[92] = 1;// 宝箱には鍵がかかる

        // While vars[81] is at or below 0 the boss stands at (35,10); otherwise slot 0 is put at
        // (0,0).
        if (activity.gameState.vars[81] <= 0) {
            activity.gameState.encounterX[0] = 35;
            activity.gameState.encounterY[0] = 10;
        } else {
            activity.gameState.encounterX[0] = 0;
            activity.gameState.encounterY[0] = 0;
        }
        activity.gameState.npcFacing[0] = 1;
        activity.gameState.npcOffset[0] = 0;
        // onPlayerStep finds the boss by map, vars[70] and slot 0, not by this skill value.
        activity.gameState.encounterSkill[0] = 29;

        // Slot 0 is left to the boss, so only slots 1 to 7 are spawned.
        for (int u = 1; u < 8; u ++) EnemyController.spawnEnemy(activity,u, true);
        GameUtils.fadeScreen(activity,1);
        activity.playBgm(2);
    }

    /**
     * Places characters 2..53 for the map just entered. It skips vars[20], vars[27], index 29, any
     * with fields[25] of 0, and any with fields[22] above 2. Later checks overwrite earlier ones:
     * isChildHere beats livesWithSpouseHere, which beats the home spot.
     */
    private static void moveCompanions(GameView activity) {
        for (int u = 2; u < 54; u ++) {
            if (u == activity.gameState.vars[20]) continue;
            if (u == activity.gameState.vars[27]) continue;
            if (u == 29) continue;
            if (activity.players[u].fields[25] == 0) continue;
            if (activity.players[u].fields[22] > 2) continue;

            // fields[35] packs two values: fields[35]/10 is a PersonHomes row and its last digit a
            // state. With 123, row 12 is used by the spouse and child checks, and 3 < 5 lets the
            // home placement apply.
            if (GameData2.PersonHomes[u][0] == activity.gameState.vars[23] && activity.players[u].fields[35] % 10 < 5) {
                activity.players[u].fields[0] = GameData2.PersonHomes[u][1];
                activity.players[u].fields[1] = GameData2.PersonHomes[u][2];
                activity.players[u].fields[2] = GameData2.PersonHomes[u][3];
                // fields[4] (the step count) and fields[3] are cleared wherever the character is
                // placed.
                activity.players[u].fields[4] = 0;
                activity.players[u].fields[3] = 0;
            }

            if (GameRules.livesWithSpouseHere(activity,u)) {
                // dn picks the row whose columns 4 to 6 give the position and facing for living
                // with a spouse.
                int dn = activity.players[u].fields[35]/10;
                activity.players[u].fields[0] = GameData2.PersonHomes[dn][4];
                activity.players[u].fields[1] = GameData2.PersonHomes[dn][5];
                activity.players[u].fields[2] = GameData2.PersonHomes[dn][6];
                activity.players[u].fields[4] = 0;
                activity.players[u].fields[3] = 0;
            }
            if (GameRules.isChildHere(activity,u)) {
                // pn picks the row whose columns 7 to 9 give the position and facing for a child.
                int pn = activity.players[u].fields[35]/10;
                activity.players[u].fields[0] = GameData2.PersonHomes[pn][7];
                activity.players[u].fields[1] = GameData2.PersonHomes[pn][8];
                activity.players[u].fields[2] = GameData2.PersonHomes[pn][9];
                activity.players[u].fields[4] = 0;
                activity.players[u].fields[3] = 0;
            }
        }
    }

    /**
     * One chest in six starts a battle (enemy 24) and is left in place. Otherwise the item is
     * added and the player's own tile is cleared to 0, so the player must be standing on the
     * chest.
     */
    public static void openChest(GameView activity, boolean openedWithKey) {
        if (activity.randomInt(6) == 0) {//trap chest
            EnemyController.startEncounter(activity, -1, 24);
            activity.setMode(81);
        } else {
            // The first table is used with odds (k-1)/k, where k = 19 - floor, minus 7 when
            // vars[88] > 0, and never below 4. On floor 3 with vars[88], k = 9, giving 8/9. On
            // floor 14 with it, -2 is raised to 4, giving 3/4. With openedWithKey true, the second table
            // is always used.
            int k = 19 - activity.gameState.vars[24];
            if (activity.gameState.vars[88] > 0) k -= 7;
            if (k < 4) k = 4;
            int t;
            // openedWithKey skips the first table entirely, so a key always gives a rare item.
            if (!openedWithKey && activity.randomInt(k) != 0) {
                // Seventeen entries with repeats as weights: 128 appears three times, so it comes
                // up 3/17 of the time, while 168 appears once, 1/17.
                final int itemRewardTable[] = {1,1,3,3,100,100,168,177,105,106,107,127,2,176,128,128,128};
                t = itemRewardTable[activity.randomInt(itemRewardTable.length)];
            } else {
                // Each of the six rare items is equally likely.
                final int rareItemTable[] = {110,93,111,173,162,79};
                t = rareItemTable[activity.randomInt(rareItemTable.length)];
            }

            GameRules.addItem(activity,0, t, 1);
            activity.gameState.records[4] ++;
            activity.message = "宝箱を開けた！\n"+ItemData.itemNames[t]+"を1個手に入れた！";
            activity.setMode(92);
            // The player's own cell is cleared with [y][x] indexing, so the chest tile 6 is gone
            // after opening.
            activity.gameState.maze[activity.players[0].fields[1]][activity.players[0].fields[0]] = 0;
        }
    }

    /**
     * The first delta is added to x and the second to y. A matching slot index comes first, so an
     * enemy on a wall still counts; otherwise it returns -1 if isPassable accepts the tile and -2
     * if not.
     */
    private static int findAdjacentMonster(GameView activity, int t, int n, int m) {
        int answer;
        // Slots are matched by position alone, whatever their npcOffset; the caller checks that,
        // and the lowest matching slot wins.
        for (int u = 0; u < 8; u ++) {
            if (activity.players[0].fields[0]+n == activity.gameState.encounterX[u] && activity.players[0].fields[1]+m == activity.gameState.encounterY[u]) return u;
        }
        if (GameRules.isPassable(activity,t)) answer = -1;
        else answer = -2;

        return answer;
    }
}
