package jp.selrezo.dboukenlite;

public class ShopEvents {

    /**
     * Runs the effect of view.itemId for players[0]. Category 0 items each have their own rule,
     * and categories 1–3 are equipment. Items that only describe themselves end in mode 92 and are
     * not consumed.
     */
    public static void useItem(GameView view) {
        int px = view.players[0].status[0], py = view.players[0].status[1];
        switch (GameRules.getItemCategory(view, view.itemId)) {
        case 0: switch (view.itemId) {
        case 0: case 1: case 2: case 4: // HP回復
            // Nothing is consumed when HP is already full.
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
                    view.players[0].status[10] += ItemData.healAmounts[view.itemId];
                    // Healing is clamped to max HP, and the message reports what was really
                    // gained. For example, 95/100 with a 30-point item reaches 125, overheal is
                    // 25, HP is set back to 100, and the message says 5.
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
            // A nonzero flags[25] means poisoned; the antidote is spent only then.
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
            // Only flags[23] equal to 2 performs the escape, and the dialog is shown before the
            // item is removed. Elsewhere the item is only described and kept.
            if(view.gameState.flags[23] == 2){
                GameRules.showDialog(view, "地上に戻りました。");
                GameRules.addItem(view, 0, view.itemId, -1);
            }
            else{
                view.message = "地下迷宮から脱出するアイテムです。";
                view.setMode(90);
            }
            break;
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
            // Max and current HP rise together, so the gap to max is unchanged.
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
            // Timers are assigned, not added, so using another one resets the count to 24 instead
            // of stacking. The value matches the hours stated in the message.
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
            // The 5 passed here must match the amount stated in the message.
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
            // This works only when flags[23] is 1. The frame is drawn and the signal awaited so
            // the line is seen before the enemy is set up and mode 81 is entered.
            if(view.gameState.flags[23] == 1){
                GameRules.addItem(view, 0, view.itemId, -1);
                view.message = view.gameState.playerName + "「あいつ硬いけど、たまに\nいいアイテムを持ってるらしいからな…\nそら来い！」";
                view.setMode(92);
                view.drawFrame();
                GameUtils.waitForSignal(view);
                EnemyController.setSkill(view, -1, 18);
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
            // Facing 0–3 means up, down, left, right. Any other value yields a zero offset, so
            // only a door on the player's own square could match.
            switch (view.players[0].status[2]) { // 向いている方向
            case 0: dy = -1; dx = 0; break;
            case 1: dy = 1; dx = 0; break;
            case 2: dy = 0; dx = -1; break;
            case 3: dy = 0; dx = 1; break;
            default: dy = 0; dx = 0; break;
            }
            // [0][0]が扉の数、[n+1]が各扉の座標。開いた扉は-1
            int doorNo = -1;
            // doors[area][0][0] holds the door count, and doors[area][n+1] holds the x,y of door
            // n. An opened door has its x set to -1 and is skipped. The first door at the faced
            // square wins, and the key is spent only on a match.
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
        case 110:
            GameRules.addItem(view, 0, view.itemId, -1);
            GameRules.prepareScene(view, 0, 10);
            view.setMode(10);
            break;
        case 111: // 生き返り
            view.message = "これを持っていると、「通常攻撃」で\nプレイヤーが死んだ時に、\n生き返ることができます。ただし、\nこのアイテムはなくなります。";
            view.setMode(92);
            break;
        case 137: // 全員との友好度アップ
            view.message = view.gameState.playerName + "「ゴキュッゴキュッ…プハー！\nなんだか世界が俺の物になった\n気がするぜ！」\n全員との友好度が5上がりました。";
            applyToActiveSlots(view, 5);
            GameRules.addItem(view, 0, view.itemId, -1);
            view.setMode(92);
            break;
        // 162+7 to 162+11 are 169–173; these must not collide with the 162–168 labels above.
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
        case 162+11:
            view.message = view.gameState.playerName + "「うほっ…この本は…！\nすごすぎるーウヘヘヘ！」\nこの本は戦闘で効果があるようです。";
            view.setMode(92);
            break;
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
        // 101+1 is 102.
        case 101: case 101+1: case 138: case 139: case 140: case 141:
            plantSeed(view);
            break;
        case 112: case 113: case 114: case 115: case 116: case 117: case 118:
        case 119: case 120: case 121: case 122: case 123: case 124: case 125: case 126: {
            int tile = GameRules.getTile(view, px, py);
            // Placement needs, in order, flags[23] equal to 0, the player standing on tile 1, and
            // an area found by findAreaIndex. Each failure ends in mode 90 without spending the
            // item.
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
                view.message = "すでに置いてあるので、置けません。";
                view.setMode(90);
            }
            else{
                if(areaIdx != 10 && view.itemId != 126){
                    // The rent index is itemId − 112, so furnitureRents[0..13] covers items
                    // 112–125. The shovel below subtracts the same entries, chosen by tile, when a
                    // piece is removed.
                    view.gameState.rents[areaIdx] += ItemData.furnitureRents[view.itemId - 112]; // 家賃
                }
                String strIeki = ItemData.itemNames[view.itemId] + "を置きました。";
                if(view.itemId == 126){
                    view.gameState.flags[36] += 100; // 総合スコアに100加算
                    strIeki = strIeki + "\n総合スコアが100アップしました。";
                }
                else if(areaIdx != 10) {
                    strIeki = strIeki + "\nこの部屋は家賃が" + ItemData.furnitureRents[view.itemId - 112] + "G上がります。";
                }

                // tile stays -1 only for an item outside 112–126, which the case labels exclude.
                // Each branch picks the map tile that the shovel case later recognises.
                tile = -1;
                // Each piece owns one bit of furnitureFlags[areaIdx]. 112 is bit 0, the two chairs
                // (113) share bits 1 and 2, and items 114–125 use bit (itemId − 111); for example,
                // 120 sets 512, which is bit 9. Item 126 has no bit. Adding the value instead of
                // OR-ing it is correct only because the duplicate check above guarantees the bit
                // is still clear.
                if(view.itemId==112){
                    tile = 15;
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

                // Inventory, the placement count and progress change only after every check has
                // passed, so a refused placement costs nothing. The piece always lands on the
                // player's own square, replacing the red-brick tile 1.
                GameRules.addItem(view, 0, view.itemId, -1);
                view.gameState.counts[12]++; // 設置した個数を+1

                view.gameState.tiles[py][px] = tile;
                view.message = strIeki;
                view.setMode(92);
                GameRules.addProgress(view, 1);
            }
            break;
        }
        case 127: { // スコップ
                if (view.gameState.flags[23] != 0) {
                    view.message = "自分の街でしか使えません。";
                    view.setMode(90);
                    break;
                }
                boolean deleteItem = false; // 戻せる地形かどうか
                int bTile = GameRules.getTile(view, px, py); // 足元判定
                int areaIdx = findAreaIndex(view);
                int nRent = 0; // 下がる家賃

                if (areaIdx != -1) {
                    // Area 10's own chairs and tables can't be dug up, matching the placement rule
                    // that forbids adding them there.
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
                        // With two chairs, bit 1 is cleared first and bit 2 only once bit 1 is
                        // clear. The flags then keep matching the chair count, even though a chair
                        // tile is not tied to a particular bit.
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

                // Tile 42, placed by item 126, can be removed even outside any area and never
                // lowers rent.
                if(bTile == 42){
                    deleteItem = true;
                }

                // Only a table is looked for in front. px and py are moved onto it so the reset
                // below hits the table instead of the player's square. A facing value outside 0–3
                // gives a zero offset and rechecks the player's own square.
                if (areaIdx != 10 && !deleteItem) {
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
                // The shovel itself is used up, one per successful dig. Nothing is spent when the
                // dig is refused.
                view.players[0].itemCounts[view.itemId]--;
                view.gameState.tiles[py][px] = 1;
                view.message = "スコップで地形を戻しました。";
                // Rent is lowered only when it is at least nRent, so it never goes negative. If it
                // is already lower, the rent stays unchanged and no rent line is added.
                if(areaIdx != 10 && bTile != 42 && view.gameState.rents[areaIdx] >= nRent){ // 自室じゃなくてトタンじゃなかったら家賃を下げる
                    view.message = view.message + "\n家賃が" + nRent + "G下がりました。";
                    view.gameState.rents[areaIdx] -= nRent;
                }
                view.setMode(92);
            }
            break;
        case 185: // 歩数を表示
            view.message = "鏡に数字が浮かび上がった。\n今までのあゆみ："+GameUtils.padWithSpaces(10, view.gameState.records[2]) + "歩\n"+view.gameState.playerName+"「ただの万歩計じゃねえか！」";
            view.setMode(92);
            break;
        case 186: { // 一番嫌っている人を教える
            // Person 2 is the starting candidate and skips the presence check. Indexes 3–53 are
            // scanned, skipping absent people and 6–8. The strict < keeps the lowest index on a
            // tie.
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
            switch(view.gameState.flags[90]){
                case 2:case 3:case 5:case 19: {
                        // The spouse name shown comes from the sender's status[35] divided by 10;
                        // for example, 73 gives PersonNames[7]. flags[91] names the intended
                        // recipient.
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
                	// Any other sender leaves the message and mode unchanged; only a console line
                	// is printed.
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
            // The old piece goes back into the bag before the new one is taken out, then slot
            // status[14] gets the new id. Categories 2 and 3 do the same for status[15] and
            // status[16].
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
}
