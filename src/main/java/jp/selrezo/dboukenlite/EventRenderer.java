/*
 * Draws the field map and a set of scripted scenes onto game.renderer.canvas; every method is
 * static and works on the GameView it is passed. The scene methods are driven by game.actionCount.
 * Each call draws the characters for the current count, and most of them also rebuild game.message
 * from fixed count windows, showing it through ScreenRenderer.drawMessageBox only when it is
 * non-empty. Several scenes place frames by writing the static ScreenRenderer fields offsetX,
 * cursorRow, selectedSlot or cursorCol and then setting them to 0 again, and drawMapView uses
 * offsetX and cursorRow as its drawing origin. Some scene calls also change game state:
 * players[0].status[2], flags[47] and hikeYPos. The remaining methods draw the area description
 * window with its selection frame and the recovery-item list.
 */
package jp.selrezo.dboukenlite;

public class EventRenderer {
    // 色パレット: 5行 × RGB3要素 (255/0の組み合わせ)
    private static final int[][] palette = {
        {255, 0, 0},     // 赤
        {255, 255, 255}, // 白
        {0,   0, 255},   // 青
        {255, 255, 0},   // 黄
        {0,   255, 255}  // シアン
    };

    // マップ画面描画 (17×17タイルマップ+ヒキ表示)
    public static void drawMapView(GameView game) {
        // The hero's tile position; the loops draw a 17×17 block around it, so the hero's own tile
        // lands at screen column 7 and screen row 7.
        int heroTileX = game.players[0].status[0];
        int heroTileY = game.players[0].status[1];
        // Starts at -2 and is incremented before the first row is drawn, so screen rows run from
        // -1 to 15. screenCol likewise runs from -1 to 15, so the first row and column sit 16 px
        // above and left of the offset origin.
        int screenRow = -2;
        // flags[47] and flags[48] hold a marked map tile; flags[47] of -1 turns the marker off in
        // the check below.
        int savedX = game.gameState.flags[47];
        int savedY = game.gameState.flags[48];

        for (int row = heroTileY - 8; row <= heroTileY + 8; row++) {
            int screenCol = -1;
            screenRow++;
            int wrappedY = row;
            // The map is treated as square, with side MapData.rows.length for both axes. A
            // single add or subtract is enough only while the view reaches at most 8 tiles past an
            // edge.
            if (wrappedY < 0) wrappedY += MapData.rows.length;
            if (wrappedY > MapData.rows.length - 1) wrappedY -= MapData.rows.length;

            for (int col = heroTileX - 8; col <= heroTileX + 8; col++, screenCol++) {
                int wrappedX = col;
                if (wrappedX < 0) wrappedX += MapData.rows.length;
                if (wrappedX > MapData.rows.length - 1) wrappedX -= MapData.rows.length;

                // When the marked tile appears in the view, its coordinates are replaced by the
                // unwrapped col and row, so the marker's offset from the hero stays correct across
                // the map edge. Example: with a map side of 64, the hero at x 2 and the marker at
                // x 62, col -2 wraps to 62, savedX becomes -2, and the marker lands 4 columns left
                // of the hero.
                if (savedX == wrappedX && savedY == wrappedY) {
                    savedX = col;
                    savedY = row;
                }

                int tileId = GameRules.getOutsideTile(game, wrappedX, wrappedY);
                // Tile 25 is drawn from a region of its bitmap. The fourth argument steps through
                // 0..15, advancing one step every 16 of dayCount; dayCount 100 gives 6.
                if (tileId == 25) {
                    game.renderer.canvas.drawImageRegion(game.bitmaps[tileId],
                        screenCol * 16 + ScreenRenderer.offsetX,
                        screenRow * 16 + ScreenRenderer.cursorRow,
                        (game.dayCount / 16) % 16, 0, 16, 16, 1);
                } else {
                    game.renderer.canvas.drawImage(game.bitmaps[tileId],
                        screenCol * 16 + ScreenRenderer.offsetX,
                        screenRow * 16 + ScreenRenderer.cursorRow, 1);
                }
            }
        }

        if (game.gameState.flags[47] != -1
            && game.gameState.flags[0] != 20
            && game.gameState.flags[0] != 430
            && game.gameState.flags[0] != 97
            && game.gameState.flags[0] != 98
            && game.gameState.flags[0] != 99) {
            // The hero sits at screen cell 7, so 7 minus the tile distance gives the marker's
            // screen cell, and py is lifted 4 px. Example: savedX = heroX + 2 gives column 9, so
            // px = 144 + offsetX.
            int px = (7 - (game.players[0].status[0] - savedX)) * 16 + ScreenRenderer.offsetX;
            int py = (7 - (game.players[0].status[1] - savedY)) * 16 - 4 + ScreenRenderer.cursorRow;
            // Bitmap 246 is drawn first, and 244 over it. When direction is not 0, 244 is drawn
            // mirrored.
            game.renderer.canvas.drawImage(game.bitmaps[246], px, py, 1);
            if (game.direction == 0) {
                game.renderer.canvas.drawImage(game.bitmaps[244], px, py, 1);
            } else {
                game.renderer.canvas.drawImageFlipped(game.bitmaps[244], 0, 0, 16, 16, 0, px, py, 1);
            }
        }
    }

    // 主人公の結婚式イベント
    public static void drawWeddingProposal(GameView game) {
        int heroShortHair = 0;
        // Before count 600 the slot stays 0. From 600 it grows by one every 32 counts (600 gives
        // 3, 700 gives 6), and the third argument of both frames becomes 1.
        if (game.actionCount < 600) {
            ScreenRenderer.selectedSlot = 0;
        } else {
            ScreenRenderer.selectedSlot = (game.actionCount - 500) / 32;
            heroShortHair = 1;
        }
        ScreenRenderer.drawCharacterFrame(game, 62, heroShortHair, 7, 4, 255);
        ScreenRenderer.drawCharacterFrame(game, GameData2.PersonPictures[game.gameState.flags[27]], heroShortHair, 8, 4, 255);
        // Set back to 0 so every frame after these two is drawn with slot 0.
        ScreenRenderer.selectedSlot = 0;

        // A resident picked by GameRules.pickRandomArea(game, 4) is drawn at 7,3. If that resident
        // and the bride are both id 20, id 30 is used instead, so id 20 is not shown in both
        // places.
        int regionIdx = GameRules.pickRandomArea(game, 4);
        int followerId = game.gameState.residents[regionIdx];
        if (followerId == 20 && game.gameState.flags[27] == 20) {
            followerId = 30;
        }
        ScreenRenderer.drawCharacterFrame(game, GameData2.PersonPictures[followerId], 1, 7, 3, 255);
        ScreenRenderer.drawCharacterFrame(game, 247, 3, 6, 5, 255);
        ScreenRenderer.drawCharacterFrame(game, 71, 3, 6, 6, 255);
        ScreenRenderer.drawCharacterFrame(game, 206, 3, 6, 7, 255);
        ScreenRenderer.drawCharacterFrame(game, 67, 2, 9, 5, 255);
        ScreenRenderer.drawCharacterFrame(game, 210, 2, 9, 6, 255);
        ScreenRenderer.drawCharacterFrame(game, 267, 2, 9, 7, 255);

        // カラフルな紙吹雪を描画
        for (int i = 0; i < 48; i++) {
            // phase moves every dot one pixel right and down every 8 counts, wrapping at 240, and
            // colours cycle through the five palette rows by i % 5. Example: i = 3 at count 80
            // gives phase 10, so the dot is drawn at (22, 40) with palette row 3.
            int phase = game.actionCount / 8;
            game.renderer.canvas.setColor(palette[i % 5][0], palette[i % 5][1], palette[i % 5][2]);
            game.renderer.canvas.fillRect((i * i + phase + i) % 240, (i * i * i + phase + i) % 240, 1, 1);
        }

        // Cleared on every call, so counts between the windows below (for example 201–249) show no
        // box. The windows do not overlap, so at most one of them sets the text.
        game.message = "";
        if (50 <= game.actionCount && game.actionCount <= 200) {
            game.message = GameData2.PersonNames[followerId] + "「汝、" + game.gameState.playerName + "は、"
                + GameData2.PersonNames[game.gameState.flags[27]] + "を\n妻とし、いかなる時も助け合い、\n愛し合うことを誓いますか？」";
        }
        if (250 <= game.actionCount && game.actionCount <= 300) {
            game.message = game.gameState.playerName + "「誓います！」";
        }
        if (350 <= game.actionCount && game.actionCount <= 500) {
            game.message = GameData2.PersonNames[followerId] + "「汝、" + GameData2.PersonNames[game.gameState.flags[27]] + "は、"
                + game.gameState.playerName + "を\n夫とし、喜びも悲しみも分かち合い、\n一生を共にする事を誓いますか？」";
        }
        if (550 <= game.actionCount && game.actionCount <= 600) {
            game.message = GameData2.PersonNames[game.gameState.flags[27]] + "「誓います」";
        }
        if (650 <= game.actionCount && game.actionCount <= 800) {
            game.message = GameData2.PersonNames[40] + "「こんな美しい人を\nお嫁さんにするとは！やはり、\nあなたは伝説の商人ですよ！」";
        }
        if (850 <= game.actionCount && game.actionCount <= 1000) {
            // Person 4 speaks unless person 4 is the bride; in that case person 9 gives the line.
            int npc = 4;
            game.message = GameData2.PersonNames[npc] + "「結婚おめでとう！\nレストランを始めるんだって？\nうちの麦をどんどん買っておくれ！」";
            if (game.gameState.flags[27] == npc) {
                npc = 9;
                game.message = GameData2.PersonNames[npc] + "「あなたが結婚とか！\n冗談でしょう！これって、\nドッキリカメラとか？」";
            }
        }
        if (1050 <= game.actionCount && game.actionCount <= 1200) {
            game.message = GameData2.PersonNames[19] + "「真の商人道とは、伴侶を得て\n家族を愛し、そしてお客様も\n愛することですよ。おっと祝いの席で\n説教じみてしまいましたな」";
        }
        if (1250 <= game.actionCount && game.actionCount <= 1400) {
            game.message = GameData2.PersonNames[31] + "「いやーさすが"
                + game.gameState.playerName + "さん！\nよい奥さんをゲットしましたね！\nうちの" + GameData2.PersonNames[18] + "なんか彼女も居なくて\n家にひきこもってばかり…」";
        }
        if (1450 <= game.actionCount && game.actionCount <= 1600) {
            game.message = GameData2.PersonNames[22] + "「庶民はいい気なもんだ。\n私のような騎士団がいるから、\nこうして平和に祝い事ができる。もっと、\n軍に感謝してもらいたいものだね」";
        }
        if (1650 <= game.actionCount && game.actionCount <= 1800) {
            game.message = GameData2.PersonNames[1] + "「わしの若い頃を\n思い出すのう。\nあの頃は、愛妻弁当を片手に、\nダンジョンを探検する毎日じゃった…」";
        }
        if (1850 <= game.actionCount && game.actionCount <= 2050) {
            game.message = game.gameState.playerName + "は" + GameData2.PersonNames[game.gameState.flags[27]] + "と結婚しました。\n"
                + "これからは" + GameData2.PersonNames[game.gameState.flags[27]] + "と一緒に\n暮らします。また、"
                + GameData2.PersonNames[game.gameState.flags[27]] + "は\n戦闘に参加します。";
        }
        if (!game.message.equals("")) {
            ScreenRenderer.drawMessageBox(game, game.message);
        }
    }

    // 住人同士の結婚式イベント
    public static void drawWeddingCeremony(GameView game) {
        int hero = 0;
        // The groom is game.selectedId and the bride is the candidate at selectedIndex; both
        // frames pass 0 as their third argument.
        int bride = game.candidateIds[game.selectedIndex];
        ScreenRenderer.drawCharacterFrame(game, GameData2.PersonPictures[game.selectedId], hero, 7, 4, 255);
        ScreenRenderer.drawCharacterFrame(game, GameData2.PersonPictures[bride], hero, 8, 4, 255);

        // Same resident pick as in drawWeddingProposal, with 30 replacing 20 when the bride is
        // also 20.
        int regionIdx = GameRules.pickRandomArea(game, 4);
        int followerId = game.gameState.residents[regionIdx];
        if (followerId == 20 && bride == 20) {
            followerId = 30;
        }
        ScreenRenderer.drawCharacterFrame(game, GameData2.PersonPictures[followerId], 1, 7, 3, 255);
        ScreenRenderer.drawCharacterFrame(game, 154, 3, 6, 5, 255);
        ScreenRenderer.drawCharacterFrame(game, 71, 3, 6, 6, 255);
        ScreenRenderer.drawCharacterFrame(game, 67, 3, 6, 7, 255);
        ScreenRenderer.drawCharacterFrame(game, 79, 2, 9, 5, 255);
        ScreenRenderer.drawCharacterFrame(game, 62, 2, 9, 6, 255);
        ScreenRenderer.drawCharacterFrame(game, 75, 2, 9, 7, 255);

        for (int i = 0; i < 48; i++) {
            int phase = game.actionCount / 8;
            game.renderer.canvas.setColor(palette[i % 5][0], palette[i % 5][1], palette[i % 5][2]);
            game.renderer.canvas.fillRect((i * i + phase + i) % 240, (i * i * i + phase + i) % 240, 1, 1);
        }

        // From count 200 onward the box is drawn on every call, and this method never touches
        // game.message. The player's line has a default and changes only for groom ids 3, 5 and
        // 19.
        if (200 <= game.actionCount) {
            String extra = "おめでとう！二人で\nいい麦作ってよ！";
            switch (game.selectedId) {
                case 3:  extra = "結婚おめでとう！夫婦仲は\n鉄の絆で、よろしく頼むぜ"; break;
                case 5:  extra = "おめでとう！いい嫁を\nゲットできたな！あんたは、\n真のハンターだぜ！"; break;
                case 19: extra = "おめでとさん。大商人も、\n嫁さん探しに苦労する\n時代なんだなぁ"; break;
            }
            ScreenRenderer.drawMessageBox(game, GameData2.PersonNames[game.selectedId] + "と" + GameData2.PersonNames[bride]
                + "は結婚しました。\n" + game.gameState.playerName + "「" + extra + "」");
        }
    }

    // 飛行船イベント
    public static void drawShipEvent(GameView game) {
        int shipImg = 0;
        if (1200 <= game.actionCount) {
            shipImg = 3;
            // This drawing call also writes the hero's status[2], setting it to 2 from count 1200
            // onward.
            game.players[0].status[2] = 2;
        }
        // Frame 67 at 6,7 takes 0 as its third argument, or 3 from count 1200.
        ScreenRenderer.drawCharacterFrame(game, 67, shipImg, 6, 7, 255);

        // Vertical base for the sprites below, 76 px below cursorRow.
        int py = ScreenRenderer.cursorRow + 76;
        // hikeYPos is held at 0 until count 805, then equals actionCount - 805, so it climbs from
        // 0 to 39 by count 844; count 830 gives 25.
        if (550 <= game.actionCount && game.actionCount < 845) {
            game.hikeYPos = game.actionCount - 805;
            if (game.hikeYPos < 0) game.hikeYPos = 0;
        }
        // Each call in 845–876 moves flags[47] one pixel left; here it is used as the sprite's x
        // pixel, so 32 such calls move it 32 px.
        if (845 <= game.actionCount && game.actionCount < 877) {
            game.gameState.flags[47]--;
        }
        // Each call in 877–916 lowers hikeYPos by one. It is not reset afterwards, so its last
        // value stays for later counts.
        if (877 <= game.actionCount && game.actionCount < 917) {
            game.hikeYPos--;
        }

        int savedX = game.gameState.flags[47];
        // From 550 to 804 the sprite shows only when actionCount / 4 is odd, so it blinks every 4
        // counts and always uses bitmap 245. From 805, bitmap 246 is drawn at py beneath it, and
        // 244 and 245 alternate, lifted by hikeYPos. Example: count 810 gives 202 % 2 = 0, so
        // bitmap 244 is drawn at py - 5.
        if (550 <= game.actionCount && (805 <= game.actionCount || (game.actionCount / 4) % 2 != 0)) {
            if (805 <= game.actionCount) {
                game.renderer.canvas.drawImage(game.bitmaps[246], savedX, py, 1);
            }
            game.renderer.canvas.drawImage(game.bitmaps[(game.actionCount / 4) % 2 + 244], savedX, py - game.hikeYPos, 1);
        }

        game.message = "";
        if (50 <= game.actionCount && game.actionCount <= 250) {
            game.message = GameData2.PersonNames[43] + "「実はトキオスの街の\nすぐ近くの海底にあるんだよ」\n"
                + game.gameState.playerName + "「へえ、灯台下暗しか」\n"
                + GameData2.PersonNames[43] + "「違う気もするが…まぁいい」";
        }
        if (300 <= game.actionCount && game.actionCount <= 500) {
            game.message = GameData2.PersonNames[43] + "「さあ、" + ItemData.itemNames[178] + "を海に\n投げ入れるんだ！」\n"
                + game.gameState.playerName + "「もったいないが…\n仕方ない、それっ！」";
        }
        if (950 <= game.actionCount && game.actionCount <= 1150) {
            game.message = game.gameState.playerName + "「本当だったのか！\n凄いな、早く乗ろうぜ！」\n"
                + GameData2.PersonNames[43] + "「…素晴らしい…千年もの間、\nこの飛行船王の帰りを待っていたのだ」";
        }
        if (1200 <= game.actionCount && game.actionCount <= 1400) {
            game.message = game.gameState.playerName + "「はぁ？何言ってんだ」\n"
                + GameData2.PersonNames[43] + "「君の一族はそんなことも\n忘れてしまったのかね？\n私こそこの船の真の所有者なのだ…」";
        }
        if (1450 <= game.actionCount && game.actionCount <= 1650) {
            game.message = GameData2.PersonNames[43] + "「君のアホづらには、\n心底うんざりさせられる…\n君はこの船に乗る資格などないのだ、\nただの商人なのだから諦めたまえ」";
        }
        if (1700 <= game.actionCount && game.actionCount <= 1900) {
            game.message = game.gameState.playerName + "「なんだとてめえ！\n俺はこの船で、世界を巡り、\n商売の道を究めたいんだ！」\n"
                + GameData2.PersonNames[43] + "「くだらん考えだな…」";
        }
        if (1950 <= game.actionCount && game.actionCount <= 2150) {
            game.message = GameData2.PersonNames[43] + "「それとも私と勝負するかね？」\n"
                + game.gameState.playerName + "「…痛い目見たいようだな」\n"
                + GameData2.PersonNames[43] + "「ははは、私と戦うつもりか。\n最高のショーだとは思わんかね？」";
        }
        if (!game.message.equals("")) {
            ScreenRenderer.drawMessageBox(game, game.message);
        }
    }

    // 王の前での新兵器イベント
    public static void drawBattleEvent(GameView game) {
        // Frame 224 switches its third argument from 1 to 0 at count 2300, and frame 267 switches
        // from 1 to 2 at count 2800.
        int hero = 1;
        if (2300 <= game.actionCount) hero = 0;
        int hero2 = 1;
        if (2800 <= game.actionCount) hero2 = 2;

        ScreenRenderer.drawCharacterFrame(game, 95, 1, 7, 3, 255);
        ScreenRenderer.drawCharacterFrame(game, 224, hero, 6, 4, 255);
        ScreenRenderer.drawCharacterFrame(game, 267, hero2, 8, 4, 255);
        ScreenRenderer.drawCharacterFrame(game, 220, 3, 5, 6, 255);
        ScreenRenderer.drawCharacterFrame(game, 220, 2, 9, 6, 255);

        if (500 < game.actionCount) {
            // This draw step also sets the hero's status[2]: 1 while the count is 501–1649, and 0
            // after.
            game.players[0].status[2] = 0;
            if (game.actionCount < 1650) {
                game.players[0].status[2] = 1;
            }
            // Frame 259 follows a three-leg path through offsetX and cursorRow. In 501–564 it
            // moves left from 127 to 64 at row -48; in 565–612 it moves down from -47 to 0 at x
            // 64; in 613–676 it moves left from 63 to 0. Count 532 gives offsetX 96. After 676 no
            // leg applies, so the fields keep whatever they held on entry.
            int arm = 0;
            if (500 < game.actionCount && game.actionCount <= 564) {
                arm = 2;
                ScreenRenderer.offsetX = 128 - (game.actionCount - 500);
                ScreenRenderer.cursorRow = -48;
            }
            if (564 < game.actionCount && game.actionCount <= 612) {
                arm = 1;
                ScreenRenderer.offsetX = 64;
                ScreenRenderer.cursorRow = game.actionCount - 564 - 48;
            }
            if (612 < game.actionCount && game.actionCount <= 676) {
                arm = 2;
                ScreenRenderer.offsetX = 64 - (game.actionCount - 612);
                ScreenRenderer.cursorRow = 0;
            }
            ScreenRenderer.drawCharacterFrame(game, 259, arm, 7, 10, 255);
            // Both fields go back to 0 so the frames drawn later in this call are not shifted.
            ScreenRenderer.offsetX = 0;
            ScreenRenderer.cursorRow = 0;
        }
        if (1650 < game.actionCount) {
            // Fades in at 2 per count and is capped at 255 from count 1778; count 1700 gives 100.
            int alpha = (game.actionCount - 1650) * 2;
            ScreenRenderer.drawCharacterFrame(game, 140, 1, 7, 5, alpha > 255 ? 255 : alpha);
        }

        // Counts 501–699 have no text, so no box covers frame 259 while it moves.
        game.message = "";
        if (50 <= game.actionCount && game.actionCount <= 250) {
            game.message = game.gameState.playerName + "「おいてめえ！戦争とか、\nバカな考えはやめろ！」\n"
                + GameData2.PersonNames[21] + "「無礼な！王の前であるぞ！」\n"
                + GameData2.PersonNames[24] + "「ふふふ…まぁよい、続けろ」";
        }
        if (300 <= game.actionCount && game.actionCount <= 500) {
            game.message = game.gameState.playerName + "「戦いを嫌がっている\nやつらもいるんだ！俺だってそうだよ」\n"
                + GameData2.PersonNames[25] + "「…ほう、お前は、\nアンドロイドたちに会ったのだな」";
        }
        if (700 <= game.actionCount && game.actionCount <= 900) {
            game.message = GameData2.PersonNames[25] + "「そうか、あいつらは戦いを\n拒否したんだな…また失敗作か。\n感情を持たせたのが間違いだったよ。\n天才の私ともあろうものが…」";
        }
        if (950 <= game.actionCount && game.actionCount <= 1150) {
            game.message = game.gameState.playerName + "「あいつらはお前なんかより\nずっと人間らしいけどな！」\n"
                + GameData2.PersonNames[25] + "「ふっ…私は天才だからな。\n並の人間とは出来が違うのだよ」";
        }
        if (1200 <= game.actionCount && game.actionCount <= 1400) {
            game.message = GameData2.PersonNames[24] + "「また失敗したのか" + GameData2.PersonNames[25]
                + "！\n一体いくら金を使えば、\n満足に使える兵器を作れるのだ！」\n"
                + GameData2.PersonNames[25] + "「へ、陛下、お許しを」";
        }
        if (1450 <= game.actionCount && game.actionCount <= 1650) {
            game.message = GameData2.PersonNames[25] + "「たったいま新兵器が\n完成したのです。これこそ、私の\n研究の集大成ですよ…クックック…\nさあ来るんだ、" + GameData2.EnemyNames[25][0] + "！」";
        }
        if (1800 <= game.actionCount && game.actionCount <= 2000) {
            game.message = GameData2.PersonNames[25] + "「ロボットは心が無いから、\n考えて動くことが出来なかった。\nアンドロイドは弱い心を持ったから、\n戦いに耐える事ができなかった」";
        }
        if (2050 <= game.actionCount && game.actionCount <= 2250) {
            game.message = GameData2.PersonNames[25] + "「しかしこいつは違う！\n" + GameData2.EnemyNames[25][0] + "は戦いを恐れず、\n私の意のままに動く事ができる！\nなぜなら…」";
        }
        if (2300 <= game.actionCount && game.actionCount <= 2500) {
            game.message = GameData2.PersonNames[24] + "「でかしたぞ！\nよし、これで帝国に一泡吹かせて\nやろうぞ！」\n"
                + GameData2.PersonNames[21] + "「！！陛下、それは…」";
        }
        if (2550 <= game.actionCount && game.actionCount <= 2750) {
            game.message = GameData2.PersonNames[24] + "「ふん…おまえは、\n帝国出身だから不満はあろうが…だが、\nおまえは今は我が国の家臣のはずだぞ？」\n"
                + GameData2.PersonNames[21] + "「し、しかし…」";
        }
        if (2800 <= game.actionCount && game.actionCount <= 3000) {
            game.message = GameData2.PersonNames[22] + "「ふっ…貴様は所詮、\n帝国のメス犬だな…\nとっとと国に帰るがいい」\n"
                + GameData2.PersonNames[21] + "「おのれ！許さんぞ！」";
        }
        if (3050 <= game.actionCount && game.actionCount <= 3250) {
            game.message = GameData2.PersonNames[24] + "「戦が始まれば\nお前達二人にも多いに働いて貰うぞ。\nその時に存分に功を競うが良い。\nわっはっは！」";
        }
        if (3300 <= game.actionCount && game.actionCount <= 3500) {
            game.message = game.gameState.playerName + "「くそっ、これから、\n無益な戦争が始まるのかよ…\nやってられないぜ…」\n"
                + GameData2.EnemyNames[25][0] + "「…」";
        }
        if (!game.message.equals("")) {
            ScreenRenderer.drawMessageBox(game, game.message);
        }
    }

    // 約束の地イベント (父子関係の会話)
    public static void drawFatherEvent(GameView game) {
        // Both shared fields are set to 0 first, so the frames here do not pick up a slot or
        // column value left over from earlier.
        ScreenRenderer.cursorCol = 0;
        ScreenRenderer.selectedSlot = 0;
        ScreenRenderer.drawCharacterFrame(game, 140, 1, 7, 4, 255);
        ScreenRenderer.drawCharacterFrame(game, 62, 0, 7, 9, 255);

        // After count 1250, frame 259 slides up one pixel per count from cursorRow 111 to 0,
        // reaching 0 at count 1362. After 2600 it fades by 3 per count and is fully transparent
        // from 2685; count 2650 gives alpha 105.
        if (1250 < game.actionCount) {
            int alpha = 255;
            if (2600 < game.actionCount) {
                alpha = 255 - (game.actionCount - 2600) * 3;
                if (alpha < 0) alpha = 0;
            }
            ScreenRenderer.cursorRow = 112 - (game.actionCount - 1250);
            if (ScreenRenderer.cursorRow < 0) {
                ScreenRenderer.cursorRow = 0;
            }
            ScreenRenderer.drawCharacterFrame(game, 259, 0, 6, 8, alpha);
            // Reset so the draws that follow use row 0.
            ScreenRenderer.cursorRow = 0;
        }

        // For counts 2351–2358, bitmap 153 moves 2 px left and 8 px down per count, so phase 4
        // puts it at (104, 96). Sound 3 plays only on the call at count 2357.
        if (2350 < game.actionCount && game.actionCount <= 2358) {
            int phase = game.actionCount - 2350;
            game.renderer.canvas.drawImage(game.bitmaps[153], 112 - phase * 2, phase * 8 + 64, 1);
            if (game.actionCount == 2357) {
                game.playSound(3);
            }
        }

        game.message = "";
        if (50 <= game.actionCount && game.actionCount <= 250) {
            game.message = game.gameState.playerName + "「おい！こんな所に\n立てこもってどうするつもりだ！」\n"
                + GameData2.EnemyNames[25][0] + "「邪魔をするな…\n俺は父さんに会いに来たんだ」";
        }
        if (300 <= game.actionCount && game.actionCount <= 500) {
            game.message = game.gameState.playerName + "「父さん？こんな所に\nおまえの父さんがいるのか？」\n"
                + GameData2.EnemyNames[25][0] + "「知らないのか…。この星は、\nかつては古代人が支配していた」";
        }
        if (550 <= game.actionCount && game.actionCount <= 750) {
            game.message = GameData2.EnemyNames[25][0] + "「お前が乗っている\n飛行船も、その古代人の遺産だ。\n" +
                          "そして、俺もまた古代人の知識により、\nこの世に生まれたのだ…」";
        }
        if (800 <= game.actionCount && game.actionCount <= 1000) {
            game.message = GameData2.EnemyNames[25][0] + "「この約束の地で、\n俺は父さんたち古代人に会う。\n" +
                          "…そしてこの星と一つになり、\n世界の支配者になるのだ」";
        }
        if (1050 <= game.actionCount && game.actionCount <= 1250) {
            game.message = game.gameState.playerName + "「馬鹿馬鹿しい！\n言ってる事が意味不明だ！」\n"
                + GameData2.PersonNames[25] + "「その通りだ！実に馬鹿げた\nたわごとだぞ…我が息子よ」";
        }
        if (1400 <= game.actionCount && game.actionCount <= 1600) {
            game.message = game.gameState.playerName + "「息子？ああ、\nお前の研究で作り出したということか」\n"
                + GameData2.PersonNames[25] + "「それだけではない！"
                + GameData2.EnemyNames[25][0] + "\nは私の遺伝子から作り出したのだ！」";
        }
        if (1650 <= game.actionCount && game.actionCount <= 1850) {
            game.message = GameData2.PersonNames[25] + "「私に近い人格を持てば、\n私の行動を正しく理解して\n行動が出来るからだ！クックック…\nさあ" + GameData2.EnemyNames[25][0] + "よ、父の指示に従うのだ」";
        }
        if (1900 <= game.actionCount && game.actionCount <= 2100) {
            game.message = GameData2.EnemyNames[25][0] + "「…なぜお前の指示に\n従う必要がある？俺の父は、\n古代人とその知識だ。俺を作った\nお前自身が分かってるはずだ…」";
        }
        if (2150 <= game.actionCount && game.actionCount <= 2350) {
            game.message = GameData2.PersonNames[25] + "「ぐぬぬ…た、確かに\n古代の知識を参考に作ったが、\nしかし、完成出来たのは、この私の\n天才的な能力によるものだ！」";
        }
        if (2400 <= game.actionCount && game.actionCount <= 2600) {
            game.message = GameData2.PersonNames[25] + "「ぐはっ！き、貴様\n実の父親に、何ということを…」\n"
                + GameData2.EnemyNames[25][0] + "「お前など父親ではない。\n俺の真の父はこの約束の地にいるのだ」";
        }
        if (2700 <= game.actionCount && game.actionCount <= 2900) {
            game.message = game.gameState.playerName + "「てめえ！あんな奴とはいえ\n父親を殺めるとはこの俺が許さん！」\n"
                + GameData2.EnemyNames[25][0] + "「くだらん…血のつながりなど\n何の意味があるのか…フフフ」";
        }
        if (!game.message.equals("")) {
            ScreenRenderer.drawMessageBox(game, game.message);
        }
    }

    // 決着後のイベント
    public static void drawFinaleEvent(GameView game) {
        // Frame 140 fades from count 501 at 3 per count and is transparent from count 585. Frame
        // 62 changes its third argument from 0 to 2 at count 600.
        int alpha = 255;
        if (500 < game.actionCount) {
            alpha = 255 - (game.actionCount - 500) * 3;
            if (alpha < 0) alpha = 0;
        }
        ScreenRenderer.drawCharacterFrame(game, 140, 1, 7, 4, alpha);
        ScreenRenderer.drawCharacterFrame(game, 62, 600 <= game.actionCount ? 2 : 0, 7, 9, 255);
        ScreenRenderer.drawCharacterFrame(game, 259, 0, 5, 10, 255);

        game.message = "";
        if (50 <= game.actionCount && game.actionCount <= 250) {
            game.message = game.gameState.playerName + "「どうだ、参ったか！\n世界の支配者になれず残念だな！」\n"
                + GameData2.EnemyNames[25][0] + "「ふっ…惨めだな…\n父さんに会えずにこのまま消えるのか…」";
        }
        if (300 <= game.actionCount && game.actionCount <= 500) {
            game.message = GameData2.EnemyNames[25][0] + "「…だが、感じるぞ…。\n古代人の復活の息吹をな…。\nその時はお前たちも終わりだ！\nフハハハハ！……ぐふっ」";
        }
        if (600 <= game.actionCount && game.actionCount <= 800) {
            game.message = game.gameState.playerName + "「あんた、生きてたのか？」\n"
                + GameData2.PersonNames[25] + "「ああ…急所がはずれていた。\n奴のミスだったのか…それとも…\nふっ、情けなど科学的ではないな」";
        }
        if (900 <= game.actionCount && game.actionCount <= 1100) {
            game.message = GameData2.PersonNames[25] + "「…私は、誰かに自分を\n理解して欲しかった…それは認めよう」\n"
                + game.gameState.playerName + "「素直じゃないな…\nすっきりしないが、まあいい。帰るぞ！」";
        }
        if (!game.message.equals("")) {
            ScreenRenderer.drawMessageBox(game, game.message);
        }
    }

    // メッセージ・地図・選択区画の説明を描画
    public static void drawMessageWindow(GameView game, String text) {
        // The top panel holds the passed text, the middle panel shows game.frameBitmap with the
        // selection frame, and the bottom panel describes the selected area.
        ScreenRenderer.drawPanel(game.renderer.canvas, 15, 21, 210, 16);
        GameUtils.drawText(game.renderer.canvas, text, 19, 24);
        ScreenRenderer.drawPanel(game.renderer.canvas, 59, 46, 123, 147);
        game.renderer.canvas.drawImageFiltered(game.frameBitmap, 61, 48, 1);
        // drawFrame draws in the current colour, so the colour must be set before the call.
        game.renderer.canvas.setColor(255, 120, 50);
        // menuColumn must be 0–2 to index the x table, which gives 65, 109 or 145. Each menuRow
        // step moves the box 28 px down from y 80.
        drawFrame(game, (new int[]{4, 48, 84})[game.menuColumn] + 61, game.menuRow * 28 + 48 + 32, 32, 24);

        ScreenRenderer.drawPanel(game.renderer.canvas, 15, 202, 210, 16);
        // The same slot indexes both areaTypes and residents; -1 in either means nothing is there.
        int menuSlot = GameRules.getMenuSelection(game);
        String desc = "そこは空き地です。";
        if (game.gameState.areaTypes[menuSlot] != -1) {
            desc = "そこは" + GameData2.BuildingNames[game.gameState.areaTypes[menuSlot]] + "が建っています。";
        }
        // Checked after the building, so a resident's text replaces the building text when both
        // are set.
        if (game.gameState.residents[menuSlot] != -1) {
            desc = "そこは" + GameData2.PersonNames[game.gameState.residents[menuSlot]] + "が住んでいます。";
        }
        GameUtils.drawText(game.renderer.canvas, desc, 19, 205);
    }

    // 汎用フレーム枠描画
    public static void drawFrame(GameView game, int x, int y, int w, int h) {
        // Draws a 2 px border just outside the w×h box at (x, y), in whatever colour is current.
        // The top and bottom bars sit on rows y-1 and y+h, and the side bars on columns x-1 and
        // x+w. Example from drawMessageWindow: a 32×24 box gets a 35 px top bar and a 27 px right
        // bar.
        game.renderer.canvas.fillRect(x - 1, y - 1, w + 3, 2);
        game.renderer.canvas.fillRect(x + w, y - 1, 2, h + 3);
        game.renderer.canvas.fillRect(x - 1, y + h, w + 2, 2);
        game.renderer.canvas.fillRect(x - 1, y - 1, 2, h + 2);
    }

    // 回復アイテム選択メニュー
    public static void drawRecoveryMenu(GameView game, int member) {
        ScreenRenderer.drawPanel(game.renderer.canvas, 30, 80, 180, 80);
        GameUtils.drawText(game.renderer.canvas, "どのアイテムで回復しますか？", 34, 82);
        // Rows are packed: only items 0, 1, 2 and 4 with a count above 0 get a row, each 16 px
        // below the previous one starting at y 98. Item 3 is never listed.
        int y = 98;
        // The cursor bitmap 66 is placed by selectedIndex, so the index counts shown rows, not
        // item ids. With no item 0 held, index 0 points at item 1's row.
        game.renderer.canvas.drawImageFiltered(game.bitmaps[66], 36, game.selectedIndex * 16 + 98 + 2, 1);
        if (game.players[member].itemCounts[0] > 0) {
            GameUtils.drawText(game.renderer.canvas, ItemData.itemNames[0], 46, y);
            // The count is padded through GameUtils.padWithSpaces with width argument 5, followed
            // by 個, and drawn at x 158 on the same row.
            GameUtils.drawText(game.renderer.canvas,
                GameUtils.padWithSpaces(5, game.players[member].itemCounts[0]) + "個", 158, y);
            y += 16;
        }
        if (game.players[member].itemCounts[1] > 0) {
            GameUtils.drawText(game.renderer.canvas, ItemData.itemNames[1], 46, y);
            GameUtils.drawText(game.renderer.canvas,
                GameUtils.padWithSpaces(5, game.players[member].itemCounts[1]) + "個", 158, y);
            y += 16;
        }
        if (game.players[member].itemCounts[2] > 0) {
            GameUtils.drawText(game.renderer.canvas, ItemData.itemNames[2], 46, y);
            GameUtils.drawText(game.renderer.canvas,
                GameUtils.padWithSpaces(5, game.players[member].itemCounts[2]) + "個", 158, y);
            y += 16;
        }
        if (game.players[member].itemCounts[4] > 0) {
            GameUtils.drawText(game.renderer.canvas, ItemData.itemNames[4], 46, y);
            GameUtils.drawText(game.renderer.canvas,
                GameUtils.padWithSpaces(5, game.players[member].itemCounts[4]) + "個", 158, y);
            y += 16;
        }
    }
}
