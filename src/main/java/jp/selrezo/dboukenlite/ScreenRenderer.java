package jp.selrezo.dboukenlite;

public class ScreenRenderer {
    public static final int FONT_SIZE = 4;
    public static final int ROW_HEIGHT = 16;
    public static final int PADDING = 4;
    public static final int BORDER_WIDTH = 3;
    public static final int LIST_COLUMNS = 5;
    public static final int LIST_ROWS = 5;
    public static final int HUD_ROWS = 6;
    public static final int MARGIN = 4;
    public static final int TITLE_Y = 15;
    public static final int SCREEN_BOTTOM = 172;
    public static final int PANEL_Y = 156;
    public static final int ALIGN_LEFT = 1;
    public static final int ICON_SIZE = 9;
    public static final int ALIGN_CENTER = 3;

    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int cursorRow = 0;
    public static int cursorCol = 0;
    public static int colorIndex = 0;

    /**
     * Rows are picked by colorIndex.
     */
    public static final int[][] COLORS = new int[][] {
        { 255, 255, 255 },
        { 128, 255, 128 }
    };

    public GameGraphics canvas;

    public ScreenRenderer(DBoukenLA activity) {
        canvas = new GameGraphics(activity);
    }

    /**
     * Does nothing until gameState exists, then picks the screen from sceneParams[0]. Any scene
     * value without a case of its own falls to the map view.
     */
    public static void drawScene(GameView view) {
        if (view.gameState == null)
            return;

        switch (view.gameState.sceneParams[0]) {
            case 3: // Blank screen
            	view.renderer.canvas.setColor(0, 0, 0);
            	view.renderer.canvas.fillRect(0, 0, 240, 240);
                break;
            case 1: // Title screen
            case 2: // Title screen
            case 5: // Loading screen for title
            case 108: // Continue screen
                drawTitle(view);
                break;
            case 4: // Intro story
                drawIntroStory(view);
                break;
            case 435: // Ending message
                view.renderer.canvas.setColor(0, 0, 0);
                view.renderer.canvas.fillRect(0, 0, 240, 240);
                view.renderer.canvas.setColor(255, 255, 255);
                GameUtils.drawSmallText(view.renderer.canvas, view.message, 120, 112);
                break;
            case 434: // Ending
                drawEndingStory(view);
                break;
            case 8: // Name entry error
                drawPanel(view.renderer.canvas, 15, 112, 210, 16);
                GameUtils.drawText(view.renderer.canvas, "その名前は使えません", 19, 114);
                break;
            case 6: // Loading screen
                drawLoading(view);
                break;
            case 7: // Option screen
            case 9990: // Option screen
            case 9991: // Option screen
                drawOptions(view);
                break;
            case 1000: // License check
            case 1002: // License error
            case 1003: // License error
            	drawLicenseMessage(view);
            	break;
            case 9999:
                // Draws the message in black at the origin without clearing the canvas first.
                view.renderer.canvas.setColor(0, 0, 0);
                GameUtils.drawText(view.renderer.canvas, view.message, 0, 0);
                break;
            default:
                // Reset on every frame so a 1 left from an earlier frame does not carry over. It
                // is then set from sceneParams[25]. COLORS has only two rows, so colorIndex must
                // stay 0 or 1.
                colorIndex = 0;
                if (view.gameState.sceneParams[25] == 1)
                    colorIndex = 1;
                drawMap(view);
                break;
        }
    }

    protected static void drawLoading(GameView view) {
        view.renderer.canvas.setColor(255, 255, 255);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        view.renderer.canvas.setColor(0, 0, 0);
        // The final 3 matches ALIGN_CENTER, and x = 120 is the middle of the 240-pixel-wide
        // screen. The same pair is used for the other centred strings.
        view.renderer.canvas.drawString("Loading...", 120, 112, 3);
    }
    
    protected static void drawLicenseMessage(GameView view) {
        view.renderer.canvas.setColor(255, 255, 255);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        view.renderer.canvas.setColor(0, 0, 0);
    	// Every other scene value leaves only the white background.
    	switch (view.gameState.sceneParams[0]) {
    	case 1000:
            view.renderer.canvas.drawString("ライセンスチェック中です。", 120, 112, 3);
    		break;
    	case 1002:
    	case 1003:
            view.renderer.canvas.drawString("ライセンスエラー！", 120, 97, 3);
            view.renderer.canvas.drawString("オンラインにしてください。", 120, 112, 3);
            view.renderer.canvas.drawString("通信出来ないと起動しません。", 120, 127, 3);
    		break;
    	}
    }

    protected static void drawTitle(GameView view) {
        view.renderer.canvas.setColor(0, 0, 0);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 0, 0, 1);

        // Indicate Lite version in title
        view.renderer.canvas.setColor(128, 128, 128);
        view.renderer.canvas.drawString("Lite版", 165, 89, 1);
        view.renderer.canvas.setColor(255, 255, 255);
        view.renderer.canvas.drawString("Lite版", 164, 88, 1);

        if (view.gameState.sceneParams[0] == 1) { // Initial title screen
            // The prompt is visible for 64 frames, then hidden for 64 frames, and so on.
            if ((view.frameCount / 64) % 2 == 0) {
                drawPanel(view.renderer.canvas, 32, 196, 176, 24);
                view.renderer.canvas.setColor(255, 255, 255);
                view.renderer.canvas.drawString("決定キーを押してください", 120, 202, 3);
            }
        }
        else { // Main menu
            drawPanel(view.renderer.canvas, 46, 84, 148, 144);
        	view.renderer.canvas.setColor(255, 255, 255);
            view.renderer.canvas.drawString("はじめから", 120, 92, 3);
            // "つづきから" is greyed only when none of the four save slots is set. The colour is reset
            // to white right after.
            if (!view.savedSlots[0] && !view.savedSlots[1] && !view.savedSlots[2] && !view.savedSlots[3])
            	view.renderer.canvas.setColor(144, 144, 144);
            view.renderer.canvas.drawString("つづきから", 120, 112, 3);
        	view.renderer.canvas.setColor(255, 255, 255);
            view.renderer.canvas.drawString("オプション", 120, 132, 3);
            view.renderer.canvas.drawString("遊び方", 120, 152, 3);
        	view.renderer.canvas.setColor(255, 255, 128);
        	view.renderer.canvas.drawString("続編を遊ぶ", 120, 172, 3);
        	view.renderer.canvas.setColor(255, 255, 255);
            view.renderer.canvas.drawString("終了", 120, 192, 3);
            if (view.gameState.sceneParams[0] == 2)
            	view.renderer.canvas.drawImageFiltered(view.bitmaps[66], 68, 72 + (view.selectedIndex + 1) * 20 + 1, 1); // Cursor
            view.renderer.canvas.setColor(255, 255, 255);
            view.renderer.canvas.drawString("制作：サンプル工房", 66, 212, 1);
            
            if (view.gameState.sceneParams[0] == 108) { // Continue screen
                drawPanel(view.renderer.canvas, 15, 96, 210, 80);
                GameUtils.drawText(view.renderer.canvas, "どれをロードしますか？\n" + view.message, 27, 98);
                // The load cursor y is 115 + selectedIndex * 15, so it moves 15 px per entry.
                view.renderer.canvas.drawImageFiltered(view.bitmaps[66], 19, 20 + view.selectedIndex * 15 + 95, 1);
            }
            else if (view.gameState.sceneParams[0] == 5) { // Loading screen
                drawPanel(view.renderer.canvas, 15, 108, 210, 15);
                GameUtils.drawText(view.renderer.canvas, "ロード中です...", 19, 110);
            }
        }
    }

    protected static void drawOptions(GameView view) {
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 0, 0, 1);
        // This is a translucent black layer with alpha 200, so the captured frame stays faintly
        // visible behind the settings.
        view.renderer.canvas.setColorAlpha(0, 0, 0, 200);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        view.renderer.canvas.setColor(255, 255, 255);
        view.renderer.canvas.drawString("オプション設定", 120, 12, 3);
        
        view.renderer.canvas.setColor(255, 255, 255);
        // Each option starts white and is switched to green only when it is the selected one. This
        // is why white is set again before every entry.
        if (view.selectedIndex == 0)
            view.renderer.canvas.setColor(128, 255, 128);
        view.renderer.canvas.drawString("ゲームスピード　" + view.speed, 120, 44, 3);
        view.renderer.canvas.drawString("(少ないと速くなります)", 120, 60, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        if (view.selectedIndex == 1)
            view.renderer.canvas.setColor(128, 255, 128);
        view.renderer.canvas.drawString("サウンドボリューム　" + view.volume, 120, 92, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        if (view.selectedIndex == 2)
            view.renderer.canvas.setColor(128, 255, 128);
        // A screenDirection of 1 shows "縦", and any other value shows "横".
        String fullScreenEnabled = view.activity.screenDirection == 1 ? "縦" : "横";
        view.renderer.canvas.drawString("画面方向(再起動後に反映)　" + fullScreenEnabled, 120, 124, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        if (view.selectedIndex == 3)
            view.renderer.canvas.setColor(128, 255, 128);
        String fontSizeText = view.fontSize == 0 ? "小" : "普通";
        view.renderer.canvas.drawString("文字サイズ　" + fontSizeText, 120, 156, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        if (view.selectedIndex == 4)
            view.renderer.canvas.setColor(128, 255, 128);
        String antiAliasingText = !view.bitmapFilter ? "ドット絵" : "なめらか";
        view.renderer.canvas.drawString("グラフィック　" + antiAliasingText, 120, 188, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        view.renderer.canvas.drawString("方向キーで選択/決定キーで設定", 120, 220, 3);
    }

    protected static void drawItemList(GameView view) {
        drawPanel(view.renderer.canvas, 8, 8, 224, 16);        
        view.renderer.canvas.drawString("(" + (view.pageIndex + 1) + "/" + view.pageCount + ")", 12, 11, 1);
        view.renderer.canvas.drawString(GameUtils.padWithSpaces(3, view.percentDone) + "%", 202, 11, 1);
        view.renderer.canvas.drawString("アイテム図鑑", 120, 11, 3);

        drawPanel(view.renderer.canvas, 8, 216, 224, 16);
        view.renderer.canvas.drawString("上下左右で切替　決定キーで選択", 120, 219, 3);

        drawPanel(view.renderer.canvas, 8, 32, 224, 176);
        
        // Two columns of ten entries per page
        for (int cellIndex = 0; cellIndex < 20 && view.pageIndex * 20 + cellIndex < 188; cellIndex++) {
            int x = 12;
            int y = 38 + cellIndex * 17;
            // Cells 10 to 19 go in the right column at x = 120 and restart at the top row. Rows
            // are 17 px apart, so the tenth row sits at y = 38 + 9 * 17 = 191.
            if (cellIndex >= 10) {
                x += 108;
                y = 38 + (cellIndex - 10) * 17;
            }
            
            String itemName = "？？？？？？？";
            if (view.gameState.owned[view.pageIndex * 20 + cellIndex] > 0)
                itemName = ItemData.itemNames[view.pageIndex * 20 + cellIndex];
            view.renderer.canvas.drawString(itemName, x, y, 1);
        }
        
        view.renderer.canvas.setColorAlpha(255, 144, 64, 180);
        int x = 12;
        // Here cursorRow picks the column (1 is the right one) and cursorCol picks the row. The
        // highlight uses the same 17 px pitch as the text, so it covers the chosen entry.
        if (view.cursorRow == 1)
            x = 120;
        view.renderer.canvas.fillRect(x, 38 + view.cursorCol * 17, 84, 12);
        view.renderer.canvas.setColor(255, 255, 255);

        // The detail panel is drawn after the list and the highlight so that it lies on top of
        // them.
        if (view.gameState.sceneParams[0] == 501) {
            drawPanel(view.renderer.canvas, 32, 72, 176, 96);
            int category = GameRules.getItemCategory(view, view.chosenTile);
            // For a category other than 1 to 3 this stays empty. The newline is still added, so
            // the later lines keep their places.
            String itemDef = "";
            switch (category) {
            case 1:
            	itemDef = "攻撃力" + GameUtils.padWithSpaces(11, ItemData.itemPowers[view.chosenTile]);
            	break;
            case 2:
            case 3:
            	itemDef = "防御力" + GameUtils.padWithSpaces(11, ItemData.itemPowers[view.chosenTile]);
            	break;
            }
            itemDef += "\n";
            String util = "無し";
            // A value of -1 means nothing can be made, and "無し" is shown.
            if (ItemData.itemRequirements[view.chosenTile][0] != -1)
            	util = ItemData.itemNames[ItemData.itemRequirements[view.chosenTile][0]];
            GameUtils.drawText(view.renderer.canvas, ItemData.itemNames[view.chosenTile] + "\n" + ItemData.categoryNames[category] + "\n" 
            + "値段" + GameUtils.padWithSpaces(13, ItemData.itemPrices[view.chosenTile]) + "G\n" + itemDef + "錬金により出来るアイテム\n" 
            + "　" + util, 36, 75);
        }
    }

    protected static void drawIntroStory(GameView view) {
        // Darken the background first, then fade the text in
        int alpha = 200;
        if (view.actionCount < 400)
            alpha = 0;
        else if (view.actionCount < 420)
            alpha = (view.actionCount - 400) * 10;
        
        view.renderer.canvas.setColor(0, 0, 0);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 0, 30, 1);
        view.renderer.canvas.setColorAlpha(0, 0, 0, alpha);
        view.renderer.canvas.fillRect(0, 0, 240, 240);

        if (view.actionCount >= 420) {
            // This equals actionCount - 420. The text starts black at 420 and is clamped to full
            // white from 446 on, since 26 * 10 = 260.
            int col = (view.actionCount - 400 - 20) * 10;
            if (col > 255)
                col = 255;
            view.renderer.canvas.setColor(col, col, col);
            view.renderer.canvas.drawString("遠い時空の果てのとある世界。", 120, 16, 3);
            view.renderer.canvas.drawString("人は魔物との長きに渡る戦いに打ち勝ち", 120, 48, 3);
            view.renderer.canvas.drawString("一時の繁栄の後に、黄昏の時代を迎えた。", 120, 64, 3);
            view.renderer.canvas.drawString("経済は停滞し文明は衰え始めた。", 120, 96, 3);
            view.renderer.canvas.drawString("王は政事を省みず、国民の人心は乱れた。", 120, 112, 3);
            view.renderer.canvas.drawString("そんな時代、一人の平凡な商人が居た。", 120, 144, 3);
            view.renderer.canvas.drawString("名前を" + view.gameState.playerName + "という。", 120, 160, 3);
            view.renderer.canvas.drawString(view.gameState.playerName + "はとある寂れた街で、", 120, 176, 3);
            view.renderer.canvas.drawString("流行らない道具屋を経営していた。", 120, 192, 3);
            view.renderer.canvas.drawString("ここから物語は始まる…", 120, 208, 3);
        }
    }

    protected static void drawEndingStory(GameView view) {
        // Darken the background first, then fade the text in
        int alpha = 180;
        if (view.actionCount < 400)
            alpha = 0;
        else if (view.actionCount < 420)
            alpha = (view.actionCount - 400) * 9;
        
        view.renderer.canvas.setColor(0, 0, 0);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 0, 30, 1);
        view.renderer.canvas.setColorAlpha(0, 0, 0, alpha);
        view.renderer.canvas.fillRect(0, 0, 240, 240);

        if (view.actionCount >= 420) {
            // This equals actionCount - 420, stepping by 9. It is clamped to 255 from 449 on,
            // since 29 * 9 = 261.
            int col = (view.actionCount - 400 - 20) * 9;
            if (col > 255)
                col = 255;
            view.renderer.canvas.setColor(col, col, col);
            view.renderer.canvas.drawString(view.gameState.playerName + "は" + GameData2.SpellNameTable[25][0] + "を破り、", 
            		120, 32, 3);
            view.renderer.canvas.drawString("王城に凱旋した。", 120, 48, 3);
            view.renderer.canvas.drawString("王は" + view.gameState.playerName + "の功を讃え、", 120, 64, 3);
            view.renderer.canvas.drawString("人々は一介の商人の活躍に驚いた。", 120, 80, 3);
            view.renderer.canvas.drawString("しかし、世界の脅威は未だ残り、", 120, 112, 3);
            view.renderer.canvas.drawString("人間は一時の平和を得ただけでしか", 120, 128, 3);
            view.renderer.canvas.drawString("なかったのであった。", 120, 144, 3);
            view.renderer.canvas.drawString(view.gameState.playerName + "の冒険はまだまだ", 120, 176, 3);
            view.renderer.canvas.drawString("続くのである…", 120, 192, 3);
        }
    }

}
