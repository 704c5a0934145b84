package jp.selrezo.dboukenlite;

public class ShopEvents {

    /** マス上のイベント処理 */
    public static void handleTileEvent(GameView v) {
        // 小さな硬貨の位置に到達した
        if (v.gameState.vars[23] != 1 && v.players[0].pos[0] == v.gameState.vars[34]
                && v.players[0].pos[1] == v.gameState.vars[35]) {
            // This branch runs whenever vars[23] is not 1, so in modes 0 and 4 the coin takes
            // precedence and no gathering or taking happens on that step.
            GameRules.addProgress(v, 1);
            v.message = "小さな硬貨を手に入れた。";
            v.setMode(90);
            GameRules.addItem(v, 0, 177, 1);
            v.gameState.counters[8]++;
            // Setting the coin position to -1 keeps the same spot from awarding the coin again.
            v.gameState.vars[34] = -1;
            v.gameState.vars[35] = -1;
        }
        // ダイソンの宝を発見した
        else if (v.gameState.vars[23] == 1 && v.players[0].pos[0] == v.gameState.vars[16]
                && v.players[0].pos[1] == v.gameState.vars[17]) {
            GameRules.addProgress(v, 2);
            v.message = "ダイソンの宝を発見しました！\n" + ItemData.names[v.gameState.vars[18]] + "を手に入れた！";
            v.delayMs = 1000;
            v.setMode(92);
            GameRules.addItem(v, 0, v.gameState.vars[18], 1);
            v.gameState.counters[2]++;
            GameRules.placeOnMap(v, true);
        }
        // 採取イベント
        else if (v.gameState.vars[23] == 0) {
            int tile = GameRules.getTile(v, v.players[0].pos[0], v.players[0].pos[1]);
            boolean modosu = false;
            // The count is 1 to 3, drawn on every step but used only by the harvest tiles.
            int gotNum = v.randomInt(3) + 1;

            switch (tile) {
                // マンドラゴラ発見
                case 11:
                    v.message = "マンドラゴラを手に入れた。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 78, 1);
                    v.gameState.counters[6]++;
                    modosu = true;
                    break;

                case 8:
                    v.message = ItemData.names[103] + "を1個摘み取った。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 103, 1);
                    v.gameState.counters[7]++;
                    modosu = true;
                    break;

                case 5:
                    v.message = ItemData.names[104] + "を1個調達した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 104, 1);
                    v.gameState.counters[7]++;
                    modosu = true;
                    break;

                case 19:
                    v.message = ItemData.names[142] + "を" + gotNum + "個収穫した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 142, gotNum);
                    v.gameState.counters[7] += gotNum;
                    modosu = true;
                    break;

                case 20:
                    v.message = ItemData.names[143] + "を" + gotNum + "個収穫した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 143, gotNum);
                    v.gameState.counters[7] += gotNum;
                    modosu = true;
                    break;

                case 21:
                    v.message = ItemData.names[144] + "を" + gotNum + "個収穫した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 144, gotNum);
                    v.gameState.counters[7] += gotNum;
                    modosu = true;
                    break;

                case 57:
                    v.message = ItemData.names[145] + "を" + gotNum + "個収穫した。";
                    v.setMode(90);
                    GameRules.addItem(v, 0, 145, gotNum);
                    v.gameState.counters[7] += gotNum;
                    modosu = true;
                    break;
            }

            // 採取したマスを空にする
            if (modosu) {
                // tileMap is indexed as [y][x].
                v.gameState.tileMap[v.players[0].pos[1]][v.players[0].pos[0]] = 0;
            }
        }
        // 置かれた品物を盗む/買い取る
        else if (v.gameState.vars[23] == 4) {
            // The loop does not stop after a hit, so overlapping layers can each yield an item at
            // the same position.
            for (int ii = 0; ii < v.gameState.areaLayers.length; ii++) {
                // These are the player's coordinates relative to this layer's spawn point, and the
                // two range checks below keep the array index in bounds.
                int xx = v.players[0].pos[0] - StageTileData.spawnPoints[ii][0];
                int yy = v.players[0].pos[1] - StageTileData.spawnPoints[ii][1];

                // The row length is taken from row 0, so each layer is assumed to be rectangular.
                if (xx >= 0 && xx < v.gameState.areaLayers[ii][0].length) {
                    if (yy >= 0 && yy < v.gameState.areaLayers[ii].length) {
                        if (v.gameState.areaLayers[ii][yy][xx] > 0) {

                            int mode = v.gameState.vars[58];
                            int aite = 2;

                            // Layers 0 and 1 use vars[58] with player 2 as the owner, and every
                            // later layer uses vars[59] with player 14.
                            if (ii > 1) {
                                mode = v.gameState.vars[59];
                                aite = 14;
                            }

                            if (mode == 2) {
                                // With less than 10 gold nothing happens and the item stays in
                                // place.
                                if (v.players[0].gold[0] >= 10) {
                                    GameRules.addItem(v, 0, 147, 1);

                                    GameRules.addGold(v, -10);
                                    // The 10 gold paid goes to the owning player.
                                    v.players[aite].gold[0] += 10;

                                    v.message = ItemData.names[147] + "を1個" + 10 + "で刈り取った。";
                                    v.setMode(90);
                                    v.gameState.areaLayers[ii][yy][xx] = 0;
                                }
                            } else {
                                v.message = ItemData.names[147] + "を1個盗んだ！";
                                v.setMode(90);
                                GameRules.addItem(v, 0, 147, 1);
                                v.gameState.areaLayers[ii][yy][xx] = 0;

                                if (mode == 0) {
                                    // In mode 0 the frame is drawn and a signal is awaited before
                                    // switching to mode 391 with the owner selected.
                                    v.drawFrame();
                                    GameUtils.waitForSignal(v);
                                    v.gearSlot = aite;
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


}
