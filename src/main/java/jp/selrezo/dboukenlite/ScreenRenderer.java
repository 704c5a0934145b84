/*
 * Renders each frame of the game onto a 240-by-240 canvas, choosing what to draw from the game
 * state held by a GameView. drawScene switches on the scene number and sends the title, story,
 * option, license and loading scenes to their own routines; every other value goes to drawMap.
 * drawMap draws the 17-by-17 tile window around the player, the nearby characters and the player
 * sprite, then the panel or dialogue for the current mode, then any level-up boxes. The static
 * fields offsetX, cursorRow, cursorCol, selectedSlot and colorIndex carry per-frame state:
 * drawScene and drawMap set them, and drawCharacterFrame and the panel helpers read them, so they
 * must be set before those helpers run. The helpers at the end draw the outlined translucent
 * panels, the message boxes at fixed heights and the list screens that many modes reuse.
 */
package jp.selrezo.dboukenlite;

/**
 * Each instance creates one GameGraphics, and every drawing method is static and reaches that
 * object through view.renderer. The methods therefore draw onto whichever renderer the view holds
 * and keep no per-instance state of their own.
 */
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
    /**
     * drawScoreSummary places its 76-pixel panel at this y, so the panel ends at 232, and it
     * starts its text 3 pixels lower, at 159.
     */
    public static final int PANEL_Y = 156;
    /**
     * ALIGN_LEFT and ALIGN_CENTER equal the two values passed as the last argument of drawString
     * below. 3 appears with x 120, the middle of the 240-pixel screen, and 1 appears with
     * left-edge positions such as 12 or 28.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ICON_SIZE = 9;
    public static final int ALIGN_CENTER = 3;

    /**
     * offsetX and cursorRow shift every map tile and character drawn by drawMap and
     * drawCharacterFrame. drawMap sets them from bonusTimer at its start and zeroes them again
     * before the player sprite, so a shake moves the terrain and the other characters while the
     * player stays on the centre tile.
     */
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int cursorRow = 0;
    public static int cursorCol = 0;
    /**
     * Row of COLORS used for panel outlines and party-status text. drawScene recomputes it on each
     * map frame from vars[25]. Screens that do not reach the map case keep whatever value the last
     * map frame left, because drawPanel reads it too.
     */
    public static int colorIndex = 0;

    /**
     * Two RGB rows selected by colorIndex: row 0 is white and row 1 is a light green.
     * drawPanelAlpha outlines panels in this color, and drawPartyStatus writes names and HP in it
     * unless the HP is low.
     */
    public static final int[][] COLORS = new int[][] {
        { 255, 255, 255 },
        { 128, 255, 128 }
    };

    /**
     * Target of all drawing. The constructor stores the same object in graphics, so
     * view.renderer.canvas and view.renderer.graphics draw to one surface as long as neither field
     * is reassigned.
     */
    public GameGraphics canvas;

    /**
     * Builds the graphics wrapper from the activity. Storing it in both fields lets code that
     * writes through graphics and code that writes through canvas mix their calls within one
     * frame.
     */
    public ScreenRenderer(DBoukenLA activity) {
        canvas = new GameGraphics(activity);
        graphics = canvas;
    }

    /**
     * Does nothing until gameState exists, then picks the screen from vars[0]. Any scene
     * value without a case of its own falls to the map view.
     */
    public static void drawScene(GameView view) {
        if (view.gameState == null)
            return;

        switch (view.gameState.vars[0]) {
            case 3: // Blank screen
            	// Fills the whole 240-by-240 canvas with black and draws nothing else, so scene 3
            	// shows an empty frame.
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
                // The view's message is drawn in white on a black fill at 120, 112, the same
                // centre point used by the other centred screens.
                view.renderer.canvas.setColor(0, 0, 0);
                view.renderer.canvas.fillRect(0, 0, 240, 240);
                view.renderer.canvas.setColor(255, 255, 255);
                GameUtils.drawSmallText(view.renderer.canvas, view.message, 120, 112);
                break;
            case 434: // Ending
                drawEndingStory(view);
                break;
            case 8: // Name entry error
                // Scene 8 draws no background of its own. It only lays a 210-by-16 panel across
                // the middle and writes the notice inside it, so whatever the canvas already holds
                // stays visible around the panel.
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
                view.renderer.canvas.setColor(0, 0, 0);
                // Scene 9999 writes view.message in black at the top-left corner, with no fill
                // first.
                GameUtils.drawText(view.renderer.canvas, view.message, 0, 0);
                break;
            default:
                // Reset on every frame so a 1 left from an earlier frame does not carry over. It
                // is then set from vars[25]. COLORS has only two rows, so colorIndex must
                // stay 0 or 1.
                colorIndex = 0;
                if (view.gameState.vars[25] == 1)
                    colorIndex = 1;
                drawMap(view);
                break;
        }
    }

    protected static void drawLoading(GameView view) {
        // The white fill comes first and the black centred text second, so the frame does not
        // depend on what was drawn before.
        view.renderer.canvas.setColor(255, 255, 255);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        view.renderer.canvas.setColor(0, 0, 0);
        view.renderer.canvas.drawString("Loading...", 120, 112, 3);
    }
    
    /**
     * Reached only for scenes 1000, 1002 and 1003. Scene 1000 draws one centred line at y 112.
     * Scenes 1002 and 1003 draw three lines at y 97, 112 and 127, 15 pixels apart and centred on
     * the same 112. Any other scene number would leave only the white screen.
     */
    protected static void drawLicenseMessage(GameView view) {
        view.renderer.canvas.setColor(255, 255, 255);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        view.renderer.canvas.setColor(0, 0, 0);
    	switch (view.gameState.vars[0]) {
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

    /**
     * Handles scenes 1, 2, 5 and 108. Each draws the black fill, the frame bitmap and the
     * two-layer label. Scene 1 then adds only the blinking prompt. Scenes 2, 5 and 108 draw the
     * six-entry menu, and 5 and 108 add an overlay on top of it.
     */
    protected static void drawTitle(GameView view) {
        view.renderer.canvas.setColor(0, 0, 0);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        // The title image is view.frameBitmap drawn at the origin after the black fill, so any
        // part of the canvas it does not cover stays black.
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 0, 0, 1);

        // Indicate Lite version in title
        view.renderer.canvas.setColor(128, 128, 128);
        // The gray copy is drawn one pixel right and one pixel down before the white copy, so the
        // white text sits on a one-pixel shadow. Swapping the two calls would put the gray over
        // the white.
        view.renderer.canvas.drawString("Lite版", 165, 89, 1);
        view.renderer.canvas.setColor(255, 255, 255);
        view.renderer.canvas.drawString("Lite版", 164, 88, 1);

        if (view.gameState.vars[0] == 1) { // Initial title screen
            // frameCount / 64 % 2 is 0 for frames 0 to 63, 1 for 64 to 127, and so on. The prompt
            // panel therefore shows for 64 frames and hides for 64.
            if ((view.frameCount / 64) % 2 == 0) {
                drawPanel(view.renderer.canvas, 32, 196, 176, 24);
                view.renderer.canvas.setColor(255, 255, 255);
                view.renderer.canvas.drawString("決定キーを押してください", 120, 202, 3);
            }
        }
        else { // Main menu
            // The 148-by-144 panel spans y 84 to 228 and holds six centred entries 20 pixels
            // apart, at y 92 through 192.
            drawPanel(view.renderer.canvas, 46, 84, 148, 144);
        	view.renderer.canvas.setColor(255, 255, 255);
            view.renderer.canvas.drawString("はじめから", 120, 92, 3);
            // The second entry turns gray only when none of the four saved slots is set.
            // savedSlots must therefore have at least four entries.
            if (!view.savedSlots[0] && !view.savedSlots[1] && !view.savedSlots[2] && !view.savedSlots[3])
            	view.renderer.canvas.setColor(144, 144, 144);
            view.renderer.canvas.drawString("つづきから", 120, 112, 3);
        	// Resets to white so the gray used for the second entry does not spill onto later
        	// entries.
        	view.renderer.canvas.setColor(255, 255, 255);
            view.renderer.canvas.drawString("オプション", 120, 132, 3);
            view.renderer.canvas.drawString("遊び方", 120, 152, 3);
        	// One entry is drawn in yellow, and the color is set back to white right after it.
        	view.renderer.canvas.setColor(255, 255, 128);
        	view.renderer.canvas.drawString("続編を遊ぶ", 120, 172, 3);
        	view.renderer.canvas.setColor(255, 255, 255);
            view.renderer.canvas.drawString("終了", 120, 192, 3);
            // The marker follows selectedIndex only in scene 2. Its y is 72 + (selectedIndex + 1)
            // * 20 + 1. Index 0 gives 93, one pixel below the first entry at 92, and each further
            // step of 20 matches the entry spacing.
            if (view.gameState.vars[0] == 2)
            	view.renderer.canvas.drawImageFiltered(view.bitmaps[66], 68, 72 + (view.selectedIndex + 1) * 20 + 1, 1); // Cursor
            view.renderer.canvas.setColor(255, 255, 255);
            // This left-aligned line at y 212 sits below the last entry and still inside the
            // panel, which ends at 228.
            view.renderer.canvas.drawString("制作：サンプル工房", 66, 212, 1);
            
            if (view.gameState.vars[0] == 108) { // Continue screen
                // The continue overlay covers the middle of the menu. Its text is a heading line
                // followed by view.message. The marker y is 20 + selectedIndex * 15 + 95, which
                // gives 115 for index 0 and moves 15 pixels per step.
                drawPanel(view.renderer.canvas, 15, 96, 210, 80);
                GameUtils.drawText(view.renderer.canvas, "どれをロードしますか？\n" + view.message, 27, 98);
                view.renderer.canvas.drawImageFiltered(view.bitmaps[66], 19, 20 + view.selectedIndex * 15 + 95, 1);
            }
            else if (view.gameState.vars[0] == 5) { // Loading screen
                // Scene 5 puts a one-line panel over the menu instead of the slot list.
                drawPanel(view.renderer.canvas, 15, 108, 210, 15);
                GameUtils.drawText(view.renderer.canvas, "ロード中です...", 19, 110);
            }
        }
    }

    /**
     * Drawn for scenes 7, 9990 and 9991. The frame bitmap is dimmed by a black fill at alpha 200,
     * and five settings are listed with the one at selectedIndex drawn in green. selectedIndex
     * values 0 to 4 each light one row; any other value lights none.
     */
    protected static void drawOptions(GameView view) {
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 0, 0, 1);
        view.renderer.canvas.setColorAlpha(0, 0, 0, 200);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        view.renderer.canvas.setColor(255, 255, 255);
        view.renderer.canvas.drawString("オプション設定", 120, 12, 3);
        
        // Each row sets white before its own test, so only the row whose index equals
        // selectedIndex turns green, and no color carries down from the row above.
        view.renderer.canvas.setColor(255, 255, 255);
        if (view.selectedIndex == 0)
            view.renderer.canvas.setColor(128, 255, 128);
        view.renderer.canvas.drawString("ゲームスピード　" + view.speed, 120, 44, 3);
        // The second speed line is drawn 16 pixels lower in the same color as the speed row, so it
        // turns green together with that row.
        view.renderer.canvas.drawString("(少ないと速くなります)", 120, 60, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        if (view.selectedIndex == 1)
            view.renderer.canvas.setColor(128, 255, 128);
        view.renderer.canvas.drawString("サウンドボリューム　" + view.volume, 120, 92, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        if (view.selectedIndex == 2)
            view.renderer.canvas.setColor(128, 255, 128);
        // Only screenDirection 1 selects the first label; every other value shows the second.
        String fullScreenEnabled = view.activity.screenDirection == 1 ? "縦" : "横";
        view.renderer.canvas.drawString("画面方向(再起動後に反映)　" + fullScreenEnabled, 120, 124, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        if (view.selectedIndex == 3)
            view.renderer.canvas.setColor(128, 255, 128);
        // fontSize 0 picks the first label, and any other value picks the second.
        String fontSizeText = view.fontSize == 0 ? "小" : "普通";
        view.renderer.canvas.drawString("文字サイズ　" + fontSizeText, 120, 156, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        if (view.selectedIndex == 4)
            view.renderer.canvas.setColor(128, 255, 128);
        // A false bitmapFilter picks the first label and true picks the second.
        String antiAliasingText = !view.bitmapFilter ? "ドット絵" : "なめらか";
        view.renderer.canvas.drawString("グラフィック　" + antiAliasingText, 120, 188, 3);

        view.renderer.canvas.setColor(255, 255, 255);
        // The help line at y 220 is white whatever the selection, because of the reset just above.
        view.renderer.canvas.drawString("方向キーで選択/決定キーで設定", 120, 220, 3);
    }

    /**
     * Draws one page of the two-column item catalogue for modes 500 and 501. It has a header with
     * page number and percentDone, a footer, up to twenty name cells, a translucent highlight on
     * the cursor cell, and, in mode 501, a detail popup for chosenTile.
     */
    protected static void drawItemList(GameView view) {
        drawPanel(view.renderer.canvas, 8, 8, 224, 16);        
        // pageIndex is 0-based, so page 0 shows as 1 out of pageCount. percentDone is padded to
        // three characters, so the percent sign stays in one column for values from 0 to 100.
        view.renderer.canvas.drawString("(" + (view.pageIndex + 1) + "/" + view.pageCount + ")", 12, 11, 1);
        view.renderer.canvas.drawString(GameUtils.padWithSpaces(3, view.percentDone) + "%", 202, 11, 1);
        view.renderer.canvas.drawString("アイテム図鑑", 120, 11, 3);

        drawPanel(view.renderer.canvas, 8, 216, 224, 16);
        view.renderer.canvas.drawString("上下左右で切替　決定キーで選択", 120, 219, 3);

        drawPanel(view.renderer.canvas, 8, 32, 224, 176);
        
        // Two columns of ten entries per page
        for (int cellIndex = 0; cellIndex < 20 && view.pageIndex * 20 + cellIndex < 188; cellIndex++) {
            int x = 12;
            // Rows are 17 pixels apart starting at y 38, so cell 9 lands at 191. Cells 10 to 19
            // restart at 38 and move 108 pixels right, to x 120.
            int y = 38 + cellIndex * 17;
            if (cellIndex >= 10) {
                x += 108;
                y = 38 + (cellIndex - 10) * 17;
            }
            
            String itemName = "？？？？？？？";
            // An entry whose knownItems value is above 0 shows its name from ItemData.itemNames;
            // zero or a negative value keeps the placeholder. knownItems and itemNames need at
            // least 188 entries.
            if (view.gameState.knownItems[view.pageIndex * 20 + cellIndex] > 0)
                itemName = ItemData.itemNames[view.pageIndex * 20 + cellIndex];
            view.renderer.canvas.drawString(itemName, x, y, 1);
        }
        
        // The highlight uses view.cursorRow as the column, where 1 gives x 120 and anything else
        // gives x 12, and view.cursorCol as the row. Both are read from the view, not from this
        // class's static fields. The 84-by-12 box at alpha 180 starts at the same 38 + row * 17 as
        // the text.
        view.renderer.canvas.setColorAlpha(255, 144, 64, 180);
        int x = 12;
        if (view.cursorRow == 1)
            x = 120;
        view.renderer.canvas.fillRect(x, 38 + view.cursorCol * 17, 84, 12);
        view.renderer.canvas.setColor(255, 255, 255);

        // In mode 501 a 176-by-96 popup shows chosenTile's name, its category, its price, a power
        // line when the category has one, and the name reached through its first recipe entry.
        if (view.gameState.vars[0] == 501) {
            drawPanel(view.renderer.canvas, 32, 72, 176, 96);
            int category = GameRules.getItemCategory(view, view.chosenTile);
            String itemDef = "";
            // Category 1 adds one power line and categories 2 and 3 add the other, both padded to
            // 11 characters. Any other category leaves itemDef empty. The newline appended
            // afterwards still keeps the lines below at the same height in every case.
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
            // A first recipe entry of -1 keeps the fallback word. Any other value is used as an
            // index into itemNames.
            if (ItemData.itemRecipes[view.chosenTile][0] != -1)
            	util = ItemData.itemNames[ItemData.itemRecipes[view.chosenTile][0]];
            // The popup text is a single string split by newlines: the name,
            // categoryNames[category], the price padded to 13 characters, the itemDef line, a
            // fixed line, and the recipe name indented by a full-width space.
            GameUtils.drawText(view.renderer.canvas, ItemData.itemNames[view.chosenTile] + "\n" + ItemData.categoryNames[category] + "\n" 
            + "値段" + GameUtils.padWithSpaces(13, ItemData.itemPrices[view.chosenTile]) + "G\n" + itemDef + "錬金により出来るアイテム\n" 
            + "　" + util, 36, 75);
        }
    }

    /**
     * Draws the opening story. Each call redraws the background from scratch, so the fade depends
     * only on actionCount and not on earlier frames.
     */
    protected static void drawIntroStory(GameView view) {
        // Darken the background first, then fade the text in
        int alpha = 200;
        // Below 400 the overlay alpha is 0. From 400 to 419 it is (actionCount - 400) * 10, so 410
        // gives 100 and 419 gives 190. From 420 on it stays at 200.
        if (view.actionCount < 400)
            alpha = 0;
        else if (view.actionCount < 420)
            alpha = (view.actionCount - 400) * 10;
        
        view.renderer.canvas.setColor(0, 0, 0);
        view.renderer.canvas.fillRect(0, 0, 240, 240);
        // The background is the frame bitmap drawn 30 pixels down over the black fill, and the
        // overlay then darkens it.
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 0, 30, 1);
        view.renderer.canvas.setColorAlpha(0, 0, 0, alpha);
        view.renderer.canvas.fillRect(0, 0, 240, 240);

        // Text appears from 420, the point where the overlay settles. Its gray level is
        // (actionCount - 420) * 10, capped at 255: 420 draws black, 445 draws 250, and 446 onward
        // draw white.
        if (view.actionCount >= 420) {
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
            // playerName is spliced into two of the centred lines, so a long name widens those
            // lines on both sides.
            view.renderer.canvas.drawString("名前を" + view.gameState.playerName + "という。", 120, 160, 3);
            view.renderer.canvas.drawString(view.gameState.playerName + "はとある寂れた街で、", 120, 176, 3);
            view.renderer.canvas.drawString("流行らない道具屋を経営していた。", 120, 192, 3);
            view.renderer.canvas.drawString("ここから物語は始まる…", 120, 208, 3);
        }
    }

    /**
     * Same structure as the opening story, with a factor of 9 and a final overlay of 180. From 400
     * to 419 the alpha runs from 0 to 171, and the text level (actionCount - 420) * 9 reaches the
     * 255 cap from 449 on.
     */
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
            int col = (view.actionCount - 400 - 20) * 9;
            if (col > 255)
                col = 255;
            view.renderer.canvas.setColor(col, col, col);
            // The first line takes a name from EnemyNames[25][0], so that row must exist.
            view.renderer.canvas.drawString(view.gameState.playerName + "は" + GameData2.EnemyNames[25][0] + "を破り、", 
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

    public static final int INSET_X = 5;
    public static final int INSET_Y = 5;
    public static final int LINE_GAP = 6;
    // Scroll offsets of the player (offsetX, cursorRow) and of the character being drawn (cursorCol, selectedSlot).
    public static int selectedSlot = 0;

    /**
     * Same object as canvas after construction. drawMap and the mode switch draw mostly through
     * this name.
     */
    public GameGraphics graphics;

    /**
     * Draws one map frame, back to front: the terrain window or the alternate map view, markers,
     * nearby characters with their move offsets, the player sprite and the date box, then the mode
     * overlay from the labelled switch, then the level-up boxes. Because of that order, moving a
     * block changes what covers what.
     */
    protected static void drawMap(GameView view) {
        // The player's tile coordinates. Every tile and sprite position below is measured from
        // them, so the player's tile lands on screen column and row 7, which is pixel 112.
        int playerX = view.players[0].attrs[0];
        int playerY = view.players[0].attrs[1];
        // The shake is cleared each frame so that a value from the previous frame does not linger
        // once bonusTimer reaches 0.
        offsetX = 0;
        cursorRow = 0;
        if (view.bonusTimer > 0) {
            // The arithmetic is integer and runs left to right: speed 8 and bonusTimer 10 give
            // 1600 / 8 = 200, times 10 = 2000, divided by 100 = 20 pixels. speed must not be 0.
            // The facing in attrs[2] picks the axis and sign; values outside 0 to 3 leave both
            // offsets at 0.
            int shakeAmount = 1600 / view.speed * view.bonusTimer / 100;
            switch (view.players[0].attrs[2]) {
            case 0:
                cursorRow = -shakeAmount;
                break;
            case 1:
                cursorRow = shakeAmount;
                break;
            case 2:
                offsetX = -shakeAmount;
                break;
            case 3:
                offsetX = shakeAmount;
                break;
            default:
                break;
            }
        }
        // variables[23] value 1 skips the tile loop and uses EventRenderer.drawMapView. Every
        // other value draws the 17-by-17 tile window here.
        if (view.gameState.variables[23] != 1) {
            // For non-negative coordinates, frameBase is 1 to 7. It seeds a counter that steps by
            // one per tile and wraps from 8 back to 1, continuing across rows, so the scatter
            // pattern below is tied to map position rather than to the screen.
            int frameBase = (playerY * 45 + playerX) % 7 + 1;
            // screenY and tileX start at -1, so the first row and column are drawn at pixel -16,
            // just off the edge. They come into view only when a shake pushes the map inward. The
            // 17 columns cover -16 through 240.
            int screenY = -1;
            for (int y = playerY - 8; y <= playerY + 8; y++) {
                int frame = frameBase;
                int tileX = -1;
                for (int x = playerX - 8; x <= playerX + 8; x++) {
                    int t = GameRules.getTile(view, x, y);
                    // Empty ground gets a scattered variant depending on position.
                    if (t == 0 && (y * 46 + x) % frame != 0) {
                        // Only cells where (y * 46 + x) is not a multiple of the current frame
                        // become 99. With frame 1 every value is a multiple, so the cell stays
                        // plain ground. With frame 3, a position value of 10 becomes 99 while 12
                        // stays 0.
                        t = 99;
                    }
                    // The area type in variables[23] remaps tile codes before drawing. Values
                    // without a case here draw the code unchanged.
                    switch (view.gameState.variables[23]) {
                    case 0:
                        // In area type 0, two fixed cells are replaced: (16, 13) becomes 121 while
                        // variables[26] is 1, and (12, 11) becomes 122 while variables[29] is
                        // between 10000 and 10005 inclusive.
                        if (y == 13 && x == 16 && view.gameState.variables[26] == 1) {
                            t = 121;
                        }
                        if (y == 11 && x == 12 && 10000 <= view.gameState.variables[29] && view.gameState.variables[29] <= 10005) {
                            t = 122;
                        }
                        // Tile 33 first gets bitmap 1 drawn in its cell, and the shared draw below
                        // then puts bitmap 33 over it, so bitmap 1 shows wherever bitmap 33 is
                        // transparent.
                        if (t == 33) {
                            view.renderer.graphics.drawImage(view.bitmaps[1], (tileX * 16) + offsetX, (screenY * 16) + cursorRow, 1);
                        }
                        break;
                    case 2:
                        // Area type 2 remaps several codes. Tile 2 depends on variables[70]: 0
                        // gives 117, 1 or 3 give 318, 2 gives 319, and other values keep 2. Plain
                        // ground 0 becomes 115, scattered ground 99 becomes 116, tile 5 becomes
                        // 119, and tiles 6 and 33 become 120 drawn over bitmap 115.
                        if (t == 2) {
                            switch (view.gameState.variables[70]) {
                            case 0:
                                t = 117;
                                break;
                            case 1:
                            case 3:
                                t = 318;
                                break;
                            case 2:
                                t = 319;
                                break;
                            default:
                                break;
                            }
                        }
                        // These checks run one after another on the updated t, so a code produced
                        // by an earlier check would be remapped again if it matched a later one.
                        // The current results, 115 to 120, 318 and 319, match none of them.
                        if (t == 0) {
                            t = 115;
                        }
                        if (t == 99) {
                            t = 116;
                        }
                        if (t == 5) {
                            t = 119;
                        }
                        if (t == 6 || t == 33) {
                            view.renderer.graphics.drawImage(view.bitmaps[115], (tileX * 16) + offsetX, (screenY * 16) + cursorRow, 1);
                            t = 120;
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        // Area types 3 to 8 put bitmap 1 under tile 33, as area type 0 does.
                        if (t == 33) {
                            view.renderer.graphics.drawImage(view.bitmaps[1], (tileX * 16) + offsetX, (screenY * 16) + cursorRow, 1);
                        }
                        // Only variables[23] value 4 overlays the layer maps. Layer i has its
                        // top-left corner at StageTileData.wheatFieldPositions[i], and any positive cell
                        // covering this x, y turns the tile into 23. The width check uses row 0,
                        // so each layer is expected to be rectangular. wheatFieldPositions needs at least
                        // areaLayers.length entries.
                        if (view.gameState.variables[23] == 4) {
                            int layerTile = t;
                            for (int i = 0; i < view.gameState.areaLayers.length; i++) {
                                int ax = x - StageTileData.wheatFieldPositions[i][0];
                                int ay = y - StageTileData.wheatFieldPositions[i][1];
                                if (ax >= 0 && ax < view.gameState.areaLayers[i][0].length && ay >= 0
                                        && ay < view.gameState.areaLayers[i].length && view.gameState.areaLayers[i][ay][ax] > 0) {
                                    layerTile = 23;
                                }
                            }
                            t = layerTile;
                        }
                        break;
                    default:
                        break;
                    }
                    // Tile 25 is drawn from a region of its bitmap. The value dayCount / 16 % 16,
                    // from 0 to 15, is passed as the region argument and changes once every 16
                    // dayCount ticks. Every other code draws its whole bitmap, so bitmaps needs an
                    // entry for each code that can reach this point.
                    if (t == 25) {
                        view.renderer.graphics.drawImageRegion(view.bitmaps[t], (tileX * 16) + offsetX, (screenY * 16) + cursorRow, view.dayCount / 16 % 16, 0, 16, 16, 1);
                    } else {
                        view.renderer.graphics.drawImage(view.bitmaps[t], (tileX * 16) + offsetX, (screenY * 16) + cursorRow, 1);
                    }
                    // Advancing tileX and frame after each cell keeps the screen column and the
                    // scatter counter in step with x.
                    tileX++;
                    frame++;
                    if (frame >= 8) {
                        frame = 1;
                    }
                }
                // The next row continues the 1-to-7 cycle where this row left off instead of
                // restarting at frameBase. With 17 cells per row, each row starts three steps
                // further on, wrapping after 7.
                frameBase = frame;
                screenY++;
            }
            // When variables[34] is not -1, bitmap 152 is drawn at tile (variables[34],
            // variables[35]) on the same 16-pixel grid, lifted 4 pixels as characters are. No
            // distance check is made, so a position far from the player lands off-screen.
            if (view.gameState.variables[34] != -1 && view.gameState.variables[23] != 1) {
                view.renderer.graphics.drawImage(view.bitmaps[152], ((7 - (view.players[0].attrs[0] - view.gameState.variables[34])) * 16) + offsetX,
                        ((7 - (view.players[0].attrs[1] - view.gameState.variables[35])) * 16) - 4 + cursorRow, 1);
            }
        } else {
            EventRenderer.drawMapView(view);
            // In the alternate view, fixed tile (103, 79) gets a sprite when it is within 8 tiles
            // of the player and variables[31] is 31 or less. Values below 30 draw bitmap 317; 30
            // and 31 draw bitmap 316, alternating between plain and flipped every 20 dayCount
            // ticks.
            if (GameUtils.absDiff(view.players[0].attrs[0], 103) < 9 && GameUtils.absDiff(view.players[0].attrs[1], 79) < 9 && view.gameState.variables[31] <= 31) {
                if (view.gameState.variables[31] < 30) {
                    view.renderer.graphics.drawImage(view.bitmaps[317], ((7 - (view.players[0].attrs[0] - 103)) * 16) + offsetX,
                            ((7 - (view.players[0].attrs[1] - 79)) * 16) - 4 + cursorRow, 1);
                } else if (view.dayCount / 20 % 2 == 0) {
                    view.renderer.graphics.drawImage(view.bitmaps[316], ((7 - (view.players[0].attrs[0] - 103)) * 16) + offsetX,
                            ((7 - (view.players[0].attrs[1] - 79)) * 16) - 4 + cursorRow, 1);
                } else {
                    view.renderer.graphics.drawImageFlipped(view.bitmaps[316], 0, 0, 16, 16, 0, ((7 - (view.players[0].attrs[0] - 103)) * 16) + offsetX,
                            ((7 - (view.players[0].attrs[1] - 79)) * 16) - 4 + cursorRow, 1);
                }
            }
        }
        // Modes 125 and 399 hand the whole character, player-sprite and date-box pass to
        // EventRenderer. Only the mode switch and the level-up boxes below still run for them.
        if (view.gameState.variables[0] == 125) {
            EventRenderer.drawWeddingProposal(view);
        } else if (view.gameState.variables[0] == 399) {
            EventRenderer.drawWeddingCeremony(view);
        } else {
            // Other characters are skipped when variables[23] is 1 or 2, and in mode 431. Area
            // type 2 draws its own eight slots further down.
            if (view.gameState.variables[23] != 1 && view.gameState.variables[23] != 2 && view.gameState.variables[0] != 431) {
                // Ids 1 to 53 are drawn here, so players needs at least 54 entries. Index 0 is the
                // player, drawn later. An attrs[0] of -1 marks a character that is not placed.
                for (int id = 1; id < 54; id++) {
                    if (view.players[id].attrs[0] != -1 && GameRules.canTarget(view, id)) {
                        // Both shifts are zeroed for each character, so one character's move
                        // offset cannot leak into the next, and a character outside the radius
                        // leaves them at 0.
                        cursorCol = 0;
                        selectedSlot = 0;
                        // An absDiff below 9 on both axes limits drawing to the same 8-tile radius
                        // as the terrain window.
                        if (GameUtils.absDiff(view.players[0].attrs[0], view.players[id].attrs[0]) < 9 && GameUtils.absDiff(view.players[0].attrs[1], view.players[id].attrs[1]) < 9) {
                            if (view.players[id].attrs[4] > 0) {
                                // Half the player's rate: speed 4 gives 1600 / 8 = 200, and an
                                // attrs[4] of 50 gives 200 * 50 / 100 = 100. For the same facing
                                // value, the signs are the opposite of the player's shake: 0 gives
                                // +y, 1 gives -y, 2 gives +x and 3 gives -x.
                                int moveAmount = 1600 / (view.speed * 2) * view.players[id].attrs[4] / 100;
                                switch (view.players[id].attrs[2]) {
                                case 0:
                                    selectedSlot = moveAmount;
                                    break;
                                case 1:
                                    selectedSlot = -moveAmount;
                                    break;
                                case 2:
                                    cursorCol = moveAmount;
                                    break;
                                case 3:
                                    cursorCol = -moveAmount;
                                    break;
                                default:
                                    break;
                                }
                            }
                            // When this character is the selected one and redrawOnce is false, its
                            // facing is replaced by one based on where the player stands. Same
                            // column with the player above gives 0, and below gives 1. Same row
                            // with the player to the left gives 2, and to the right gives 3. A
                            // diagonal position matches none of these and keeps attrs[2].
                            int facing = view.players[id].attrs[2];
                            if (view.selectedId == id && !view.redrawOnce) {
                                if (playerX == view.players[id].attrs[0] && playerY < view.players[id].attrs[1]) {
                                    facing = 0;
                                }
                                if (playerX == view.players[id].attrs[0] && playerY > view.players[id].attrs[1]) {
                                    facing = 1;
                                }
                                if (playerX < view.players[id].attrs[0] && playerY == view.players[id].attrs[1]) {
                                    facing = 2;
                                }
                                if (playerX > view.players[id].attrs[0] && playerY == view.players[id].attrs[1]) {
                                    facing = 3;
                                }
                            }
                            // In mode 45, character 8 is forced to facing 1, which overrides the
                            // replacement above.
                            if (view.gameState.variables[0] == 45 && id == 8) {
                                facing = 1;
                            }
                            int alpha = 255;
                            int spriteIndex = GameData2.PersonPictures[id];
                            // The character whose id equals fadingPersonId is drawn with alpha
                            // fadeAlpha; all others are drawn opaque at 255.
                            if (id == view.fadingPersonId) {
                                alpha = view.fadeAlpha;
                            }
                            // Character 29 switches to sprite base 202 while variables[41] is 1.
                            if (id == 29 && view.gameState.variables[41] == 1) {
                                spriteIndex = 202;
                            }
                            // Screen tile 7 - (player - character) places the character at its
                            // offset from the centre tile. drawCharacterFrame then adds the shifts
                            // computed above.
                            drawCharacterFrame(view, spriteIndex, facing, 7 - (view.players[0].attrs[0] - view.players[id].attrs[0]),
                                    7 - (view.players[0].attrs[1] - view.players[id].attrs[1]), alpha);
                            // With markStyle 0 in mode 10, bitmaps 127 and 114 blink over any
                            // character whose attrs[24] or attrs[21] is above 0. frameCount / 8 %
                            // 2 shows them for 8 frames and hides them for 8. When both conditions
                            // hold, both bitmaps are drawn at the same spot, with 114 on top.
                            if (view.markStyle == 0 && view.gameState.variables[0] == 10) {
                                if (view.players[id].attrs[24] > 0 && view.frameCount / 8 % 2 == 0) {
                                    view.renderer.graphics.drawImage(view.bitmaps[127], ((7 - (view.players[0].attrs[0] - view.players[id].attrs[0])) * 16) + offsetX + cursorCol,
                                            ((7 - (view.players[0].attrs[1] - view.players[id].attrs[1])) * 16) - 4 + cursorRow + selectedSlot, 1);
                                }
                                if (view.players[id].attrs[21] > 0 && view.frameCount / 8 % 2 == 0) {
                                    view.renderer.graphics.drawImage(view.bitmaps[114], ((7 - (view.players[0].attrs[0] - view.players[id].attrs[0])) * 16) + offsetX + cursorCol,
                                            ((7 - (view.players[0].attrs[1] - view.players[id].attrs[1])) * 16) - 4 + cursorRow + selectedSlot, 1);
                                }
                            }
                        }
                    }
                }
            }
            if (view.gameState.variables[23] == 2) {
                // Only variables[23] value 2 draws these eight slots. encounterX, encounterY, npcOffset,
                // npcFacing and encounterSkill need at least 8 entries each. The shift follows the same
                // rule and signs as the characters above.
                for (int npcIndex = 0; npcIndex < 8; npcIndex++) {
                    cursorCol = 0;
                    selectedSlot = 0;
                    if (GameUtils.absDiff(view.players[0].attrs[0], view.gameState.encounterX[npcIndex]) < 9 && GameUtils.absDiff(view.players[0].attrs[1], view.gameState.encounterY[npcIndex]) < 9) {
                        if (view.gameState.npcOffset[npcIndex] > 0) {
                            int moveAmount2 = 1600 / (view.speed * 2) * view.gameState.npcOffset[npcIndex] / 100;
                            switch (view.gameState.npcFacing[npcIndex]) {
                            case 0:
                                selectedSlot = moveAmount2;
                                break;
                            case 1:
                                selectedSlot = -moveAmount2;
                                break;
                            case 2:
                                cursorCol = moveAmount2;
                                break;
                            case 3:
                                cursorCol = -moveAmount2;
                                break;
                            default:
                                break;
                            }
                        }
                        // The sprite comes from the slot's item through GameData2.EnemySprites,
                        // and these are always drawn opaque.
                        drawCharacterFrame(view, GameData2.EnemySprites[view.gameState.encounterSkill[npcIndex]], view.gameState.npcFacing[npcIndex],
                                7 - (view.players[0].attrs[0] - view.gameState.encounterX[npcIndex]), 7 - (view.players[0].attrs[1] - view.gameState.encounterY[npcIndex]), 255);
                    }
                }
            }
            // All four shifts go back to 0 here, so the player sprite and every panel drawn
            // afterwards are placed without shake or move offset.
            cursorCol = 0;
            selectedSlot = 0;
            offsetX = 0;
            cursorRow = 0;
            // The player sprite comes after all other characters, so it covers any of them on its
            // tile.
            switch (view.gameState.variables[0]) {
            case 20:
            case 97:
            case 98:
            case 99:
                // Modes 20 and 97 to 99 put bitmap 246 on the centre tile and the animated figure
                // over it, in place of the normal player sprite.
                view.renderer.graphics.drawImage(view.bitmaps[246], 112, 112, 1);
                if (view.direction == 0) {
                    // actionCount / 4 % 2 + 244 alternates bitmaps 244 and 245 every 4 actionCount
                    // ticks, and hikeYPos moves the figure off the centre row. direction 0 draws
                    // it plain; any other value uses the flipped draw.
                    view.renderer.graphics.drawImage(view.bitmaps[view.actionCount / 4 % 2 + 244], 112, view.hikeYPos + 112, 1);
                    break;
                }
                view.renderer.graphics.drawImageFlipped(view.bitmaps[view.actionCount / 4 % 2 + 244], 0, 0, 16, 16, 0, 112, view.hikeYPos + 112, 1);
                break;
            case 432:
                EventRenderer.drawFatherEvent(view);
                break;
            case 433:
                EventRenderer.drawFinaleEvent(view);
                break;
            default:
                // Any other mode draws the player from sprite base 62 at tile (7, 7), pixel 112,
                // facing attrs[2], fully opaque.
                drawCharacterFrame(view, 62, view.players[0].attrs[2], 7, 7, 255);
                break;
            }
            // This pairs with the !gameStarted checks in modes 12 to 15, so those modes draw the
            // backdrop exactly once per frame whichever way gameStarted is set. Other modes get it
            // only when gameStarted, and the wedding modes 125 and 399 never draw it from here.
            if (view.gameStarted) {
                drawDateBox(view);
            }
        }
        // The label lets a nested switch leave the whole mode switch with break modeSwitch. Inside
        // modes 11, 35, 41 and 81, an inner branch that ended with a plain break, or with no
        // break, would fall through into the code of the next outer case.
        modeSwitch:
        switch (view.gameState.variables[0]) {
        case 9:
            // Mode 9 shows one fixed escaped text in the standard box.
            drawMessageBox(view, "\u30b2\u30fc\u30e0\u306e\u901f\u5ea6\u306f\u3001\u30bf\u30a4\u30c8\u30eb\u753b\u9762\u306e\u3001\n\u30aa\u30d7\u30b7\u30e7\u30f3\u306e\u30b2\u30fc\u30e0\u30b9\u30d4\u30fc\u30c9\u306b\u3088\u308a\u3001\n\u5909\u66f4\u3067\u304d\u307e\u3059\u3002\u901f\u5ea6\u306e\u9045\u3044\u6a5f\u7a2e\u306f\u3001\n\u5909\u66f4\u304c\u5fc5\u8981\u3067\u3059\u3002");
            break;
        case 11:
            // Mode 11 picks its dialogue by the sub-mode in variables[1]. Each listed sub-mode
            // draws the price panel first and then its box over the map.
            switch (view.gameState.variables[1]) {
            case 11:
                // attrs[5] other than -1 builds the text from item attrs[5] and count attrs[6]. A
                // value of -1 skips to the branch built from item attrs[7] and count attrs[8].
                drawPriceInfo(view, false);
                if (view.players[view.selectedId].attrs[5] != -1) {
                    String lot;
                    // Every branch extends str, the character's name with its opening mark, and
                    // closes the text itself. itemCounts[174] above 0 picks a longer ending.
                    String str = String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c";
                    // Ids that share a label share a phrasing, and an id without a case gets the
                    // default wording. Ids 10 and 27 add a second check after the itemCounts[174]
                    // one and close the text in that second step instead.
                    switch (view.selectedId) {
                    case 4:
                        lot = str + "\u306f\u3041\u30fc\u3001\u3084\u3063\u3068\u7740\u3044\u305f\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u3001\u3061\u3087\u3046\u3060\u3044\u3002\n\u3053\u3053\u307e\u3067\u9060\u3044\u306e\u3088\u306d\u3048\u2026";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\n\u5272\u5f15\u5238\u3082\u3042\u308b\u308f\u3088\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 10:
                        lot = str + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092" + view.players[view.selectedId].attrs[6]
                                + "\u500b\n\u304f\u3060\u3055\u3044\u30fc";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\u3042\u3001\u5272\u5f15\u5238\u3042\u308a\u307e\u3059\u3088";
                        }
                        // Here the itemCounts[174] sentence and the attrs[6] ending can both
                        // appear. With itemCounts[174] above 0 and attrs[6] of 12, the text gains
                        // the extra sentence and then the longer ending.
                        if (view.players[view.selectedId].attrs[6] >= 10) {
                            lot = String.valueOf(lot) + "\u3002\n\u304a\u57ce\u306e\u304a\u6599\u7406\u3067\u305f\u304f\u3055\u3093\u4f7f\u3046\u306e\u3067\u3059\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 11:
                    case 34:
                    case 36:
                        lot = str + "\u3061\u3087\u3063\u3068\u3044\u3044\u304b\uff1f\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u3001\u6b32\u3057\u3044\u3093\u3060\u304c\n\u9b54\u6cd5\u3092\u4f7f\u3046\u306e\u306b\u5fc5\u8981\u306a\u3093\u3060";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\n\u5272\u5f15\u5238\u3082\u3042\u308b\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 20:
                        lot = str + "\u306d\u30fc\u3001\u3042\u305f\u3057\u3001\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u3001\n\u3061\u3087\u30fc\u6b32\u3057\u3044\u3093\u3060\u3051\u3069";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\n\u5272\u5f15\u5238\u3082\u3042\u308b\u3057\u30fc\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 22:
                        lot = str + "\u9053\u5177\u5c4b\u3088\u3002\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u3001\u4ffa\u306b\u58f2\u308c\u3002\n\u9a0e\u58eb\u56e3\u9577\u3068\u3057\u3066\u306e\u547d\u4ee4\u3060";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\n\u5272\u5f15\u5238\u3082\u3042\u308b\u305e\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 25:
                        lot = str + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092" + view.players[view.selectedId].attrs[6]
                                + "\u500b\u3001\n\u6b32\u3057\u3044\u3093\u3060\u304c\u3002\u7814\u7a76\u6750\u6599\u306b\u5fc5\u8981\u3060";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\n\u5272\u5f15\u5238\u3082\u3042\u308b\u305e\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 26:
                        lot = str + "\u304a\u3044\u3001\u305d\u3053\u306e\u5546\u4eba\uff01\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u3001\u50d5\u306b\u58f2\u308a\u305f\u307e\u3048\u3002\n\u3050\u305a\u3050\u305a\u3059\u3093\u306a\u3001\u65e9\u304f\u3057\u308d\uff01";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\n\u5272\u5f15\u5238\u3082\u3042\u308b\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 27:
                        lot = str + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092" + view.players[view.selectedId].attrs[6]
                                + "\u500b\n\u304f\u3060\u3055\u3044\u307e\u305b";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\u5272\u5f15\u5238\u3082\u3042\u308a\u307e\u3059\u306e\u3088";
                        }
                        // Items 101, 103 and 112 get the longer ending; any other item closes the
                        // quote at once. This runs after the itemCounts[174] sentence, so both can
                        // appear.
                        if (view.players[view.selectedId].attrs[5] != 103 && view.players[view.selectedId].attrs[5] != 101
                                && view.players[view.selectedId].attrs[5] != 112) {
                            lot = String.valueOf(lot) + "\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u3002\n\u308f\u305f\u304f\u3057\u3001\u304a\u82b1\u304c\u5927\u597d\u304d\u3067\u3059\u306e\u300d";
                        }
                        break;
                    case 28:
                        lot = str + view.gameState.playerName + "\uff01\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u304c"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u307b\u3057\u3044\u306e\uff01";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\n\u5272\u5f15\u5238\u3082\u3042\u308b\u306e\uff01\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 32:
                        lot = str + "\u3061\u3087\u3063\u3068\u8a71\u304c\u3042\u308b\u3093\u3060\u3002\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u6b32\u3057\u3044\u3093\u3060\u3051\u3069\u3055\u3002\n\u7f6e\u3044\u3066\u3042\u308b\u304b\u3044\uff1f";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\n\u5272\u5f15\u5238\u3082\u3042\u308b\u3088\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 33:
                        lot = str + "\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u9802\u304d\u305f\u3044\u306e\u3067\u3059\u3002";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\n\u5272\u5f15\u5238\u3082\u3042\u308a\u307e\u3059\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 35:
                        lot = str + "\u304a\u3044\u3001\u9053\u5177\u5c4b\uff01\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u304f\u308c\u3093\u304b\u306e\uff01";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\n\u5272\u5f15\u5238\u3082\u3042\u308b\u305e\u3044\uff01\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 37:
                    case 38:
                        lot = str + view.gameState.playerName + "\u6bbf\u3001\u3088\u308d\u3057\u3044\u304b\u3002\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]]
                                + "\u304c" + view.players[view.selectedId].attrs[6] + "\u500b\u3001\u5165\u7528\u3067\u3054\u3056\u308b";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\n\u5272\u5f15\u5238\u3082\u3053\u3053\u306b\u3042\u308b\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 39:
                        lot = str + "\u3046\u304a\u304a\u304a\u304a\uff01\uff01\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u3001\u65e9\u304f\u3001\u304f\u308c\u3048\u3048\uff01\n\u3059\u3050\u4f7f\u308f\u306a\u3044\u3068\u2026\u4ffa\u306f\u3082\u3046\u3084\u3070\u3044\uff01";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\n\u5272\u5f15\u5238\u3082\u3042\u308b\u305e\uff01\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 43:
                        lot = str + "\u3042\u3063\u306f\u3063\u306f\u3063\u306f\uff01\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u3001\u304f\u308c\u305f\u307e\u3048\uff01\n3\u5206\u9593\u5f85\u3063\u3066\u3084\u308b\uff01";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\n\u5272\u5f15\u5238\u3082\u3042\u308b\u305e\uff01\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 53:
                        lot = str + "\u306d\u3048\u304a\u3058\u3055\u3093\uff01\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u3061\u3087\u3046\u3060\u3044\uff01";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\n\u5272\u5f15\u5238\u3082\u3042\u308b\u3088\uff01\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    case 52:
                        lot = str + "\u3088\u308d\u3057\u3044\u304b\u3057\u3089\uff1f\n" + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092"
                                + view.players[view.selectedId].attrs[6] + "\u500b\u3001\u304f\u3060\u3055\u3044\u306a";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\n\u5272\u5f15\u5238\u3082\u3042\u308b\u308f\u3088\u3093\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    default:
                        lot = str + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092" + view.players[view.selectedId].attrs[6]
                                + "\u500b\n\u304f\u3060\u3055\u3044";
                        if (view.players[view.selectedId].itemCounts[174] > 0) {
                            lot = String.valueOf(lot) + "\u3002\u3042\u3001\u5272\u5f15\u5238\u3042\u308a\u307e\u3059\u3088\u300d";
                        } else {
                            lot = String.valueOf(lot) + "\u300d";
                        }
                        break;
                    }
                    drawMessageBox(view, lot);
                    break modeSwitch;
                }
                // The figure shown is hitCount times attrs[8], so a hitCount of 30 and an attrs[8]
                // of 4 show 120. A three-line choice panel at x 180 follows, with its marker at 74
                // + selectedIndex * 15.
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c" + ItemData.itemNames[view.players[view.selectedId].attrs[7]] + "\u3092"
                        + view.players[view.selectedId].attrs[8] + "\u500b\u3067\n" + (view.hitCount * view.players[view.selectedId].attrs[8])
                        + "G\u3067\u8cb7\u3063\u3066\u304f\u308c\u307e\u305b\u3093\u304b\u306d\uff1f\u300d");
                drawPanel(view.renderer.graphics, 180, 68, 52, 52);
                GameUtils.drawText(view.renderer.graphics, "\u8cb7\u53d6\u308b\n\u5024\u5207\u308b\n\u65ad\u308b", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            case 12:
                drawPriceInfo(view, false);
                if (view.players[view.selectedId].attrs[5] != -1) {
                    String lot2 = String.valueOf(view.gameState.playerName) + "\u300c\u307e\u3044\u3069\u3042\u308a\uff01\n" + view.debtAmount + "G\u306b\u306a\u308a\u307e\u3059";
                    // With itemCounts[174] above 0 the first sentence is replaced, not extended. The
                    // per-character line below is appended in both cases.
                    if (view.players[view.selectedId].itemCounts[174] > 0) {
                        lot2 = String.valueOf(view.gameState.playerName) + "\u300c\u5272\u5f15\u5238\u3067\u3059\u306d\u3002\n3\u5272\u5f15\u3067" + view.debtAmount
                                + "G\u306b\u306a\u308a\u307e\u3059";
                    }
                    // Each listed id appends the closing mark, a line break and its own quoted
                    // reply. The default appends nothing, which leaves the first quote open for
                    // the closing step below.
                    switch (view.selectedId) {
                    case 4:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId] + "\u300c\u6765\u305f\u304b\u3044\u304c\u3042\u3063\u305f\u308f";
                        break;
                    case 10:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId] + "\u300c\u52a9\u304b\u308a\u307e\u3059\u30fc";
                        break;
                    case 11:
                    case 34:
                    case 36:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId]
                                + "\u300c\u306a\u304b\u306a\u304b\u3044\u3044\u7d50\u6676\u3060\u3001\n\u52a9\u304b\u308b\u3088";
                        break;
                    case 19:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId]
                                + "\u300c\u9ad8\u7d1a\u54c1\u3082\u3057\u3070\u3089\u304f\u3059\u308b\u3068\n\u98fd\u304d\u3066\u3057\u307e\u3046\u3082\u306e\u306a\u3093\u3060\u3088";
                        break;
                    case 20:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId] + "\u300c\u3055\u3093\u304d\u3085\u30fc\uff01";
                        break;
                    case 25:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId]
                                + "\u300c\u304a\u304a\u3001\u3053\u308c\u3060\uff01\n\u3053\u308c\u3067\u6211\u304c\u7814\u7a76\u3082\u5b8c\u6210\u306b\u8fd1\u3065\u304f\u2026";
                        break;
                    case 26:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId] + "\u300c\u4e0d\u826f\u54c1\u3058\u3083\u306d\u30fc\u3088\u306a\uff1f";
                        break;
                    case 27:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId] + "\u300c\u3044\u3044\u54c1\u3067\u3059\u308f";
                        break;
                    case 28:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId]
                                + "\u300c\u3069\u3046\u3082\u306a\u306e\uff01\n\u65e9\u304f\u4f7f\u3063\u3066\u307f\u305f\u3044\u306e\uff01";
                        break;
                    case 32:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId]
                                + "\u300c\u3078\u30fc\u3001\u7d50\u69cb\u3044\u3044\u54c1\u7269\n\u3058\u3083\u306d\u3048\u304b\u3053\u308c";
                        break;
                    case 33:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId] + "\u300c\u611f\u8b1d\u3057\u307e\u3059";
                        break;
                    case 35:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId] + "\u300c\u304a\u304a\u3001\u3042\u3063\u305f\u304b\uff01";
                        break;
                    case 37:
                    case 38:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId] + "\u300c\u6069\u306b\u7740\u308b\u305e";
                        break;
                    case 43:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId]
                                + "\u300c\u3042\u3063\u305f\u3001\u3053\u308c\u3060\uff01\n\u304a\u793c\u306e\u91d1\u3060\u3001\u3068\u3063\u3066\u304a\u304d\u305f\u307e\u3048";
                        break;
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 53:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId]
                                + "\u300c\u304a\u3058\u3061\u3083\u3093\u3001\n\u3042\u308a\u304c\u3068\u3046\uff01";
                        break;
                    case 52:
                        lot2 = String.valueOf(lot2) + "\u300d\n" + GameData2.PersonNames[view.selectedId] + "\u300c\u3042\u308a\u304c\u3068\u306d";
                        break;
                    default:
                        break;
                    }
                    // A nonzero item category appends two more quoted lines before closing;
                    // category 0 only closes the quote.
                    drawMessageBox(view, GameRules.getItemCategory(view, view.players[view.selectedId].attrs[5]) != 0
                            ? String.valueOf(lot2) + "\u3002\n\u65e9\u901f\u3053\u3053\u3067\u88c5\u5099\u3057\u3066\u3044\u304f\u304b\u3044\uff1f\u300d\n"
                                    + GameData2.PersonNames[view.selectedId] + "\u300c\u3044\u3084\u2026\u9060\u616e\u3057\u3066\u304a\u304f\u3088\u300d"
                            : String.valueOf(lot2) + "\u300d");
                    break modeSwitch;
                }
                // Without an attrs[5] item, the figure is hitCount times attrs[8], the same
                // product used in sub-mode 11.
                drawMessageBox(view, String.valueOf(view.gameState.playerName) + "\u300c\u305d\u308c\u3067\u306f\n" + (view.hitCount * view.players[view.selectedId].attrs[8])
                        + "G\u3067\u8cb7\u53d6\u308a\u307e\u3059\u3002\u6bce\u5ea6\u3069\u3046\u3082\uff01\u300d");
                break modeSwitch;
            case 13:
                drawPriceInfo(view, true);
                // isMale on selectedId picks between two phrasings of the same request.
                // The amount shown is weekCount here and xPos in the next two sub-modes.
                if (GameRules.isMale(view, view.selectedId)) {
                    drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c" + "\u308f\u308a\u3043\u3001\n" + view.weekCount
                            + "G\u8cb8\u3057\u3066\u3082\u3089\u3048\u306a\u3044\uff1f\n\u5fc5\u305a\u8fd4\u3059\uff01\u7d76\u5bfe\uff01\u300d");
                } else {
                    drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c" + "\u3059\u307f\u307e\u305b\u3093\u2026\n" + view.weekCount
                            + "G\u8cb8\u3057\u3066\u9802\u3051\u307e\u305b\u3093\u304b\u3002\n\u5fc5\u305a\u8fd4\u3059\u308f\u300d");
                }
                // Two-line choice panels are 36 pixels high, against 52 for the three-line panel
                // in sub-mode 11. The marker rule is the same.
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            // The amount here is view.xPos, and it is followed by a two-line choice.
            case 14:
                drawPriceInfo(view, true);
                if (GameRules.isMale(view, view.selectedId)) {
                    drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c" + "\u304a\u3068\u306a\u3057\u304f\u3057\u308d\u91d1\u3092\u51fa\u305b\uff01\n"
                            + view.xPos + "G\u3092\u3053\u306e\u888b\u306b\u8a70\u3081\u308b\u3093\u3060\uff01\u300d");
                } else {
                    drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c"
                            + "\u3055\u3042\u3001\u91d1\u3092\u51fa\u3057\u3066\uff01\n\u62b5\u6297\u3057\u305f\u3089\u547d\u306f\u7121\u3044\u308f\u3088\uff01\n"
                            + view.xPos + "G\u3092\u3053\u306e\u888b\u306b\u8a70\u3081\u3066\uff01\u300d");
                }
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u6255\u3046\n\u6226\u3046", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            // debtAmount appears after the player's name and moneyAmount after the customer's, in
            // one box; isMale changes only the customer's wording.
            case 15:
                drawPriceInfo(view, false);
                if (GameRules.isMale(view, view.selectedId)) {
                    drawMessageBox(view, String.valueOf(view.gameState.playerName) + "\u300c\u4ee3\u91d1\u306f" + view.debtAmount + "G\u306b\u306a\u308a\u307e\u3059\u300d \n"
                            + GameData2.PersonNames[view.selectedId] + "\u300c\u9ad8\u3048\u306a\u30fc\u3002\n" + view.moneyAmount + "G\u306b\u307e\u3051\u3066\u3088\u300d");
                } else {
                    drawMessageBox(view, String.valueOf(view.gameState.playerName) + "\u300c\u4ee3\u91d1\u306f" + view.debtAmount + "G\u306b\u306a\u308a\u307e\u3059\u300d \n"
                            + GameData2.PersonNames[view.selectedId] + "\u300c\u9ad8\u3044\u308f\u306d\u30fc\u3002\n" + view.moneyAmount
                            + "G\u306b\u307e\u3051\u3066\u304f\u308c\u306a\u3044\uff1f\u300d");
                }
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            // The item named is returnedItemId and the amount is xPos. isMale picks between two
            // phrasings.
            case 16:
                drawPriceInfo(view, true);
                if (GameRules.isMale(view, view.selectedId)) {
                    drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c"
                            + "\u304a\u3044\uff01\u304a\u524d\u306e\u5e97\u3067\u8cb7\u3063\u305f\n\u3053\u306e" + ItemData.itemNames[view.returnedItemId]
                            + "\uff01\u4e0d\u826f\u54c1\u3060\u305e\uff01\n" + "\u91d1\u8fd4\u305b\uff01\u6170\u8b1d\u6599\u3082\u3060\uff01\n"
                            + view.xPos + "G\u6255\u3048\uff01");
                } else {
                    drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c"
                            + "\u306d\u3048\uff01\u3042\u3093\u305f\u306e\u5e97\u3067\u8cb7\u3063\u305f\n\u3053\u306e" + ItemData.itemNames[view.returnedItemId]
                            + "\uff01\u4e0d\u826f\u54c1\u3088\uff01\n" + "\u304a\u91d1\u8fd4\u3057\u3066\u3088\uff01\u6170\u8b1d\u6599\u3082\u306d\uff01\n"
                            + view.xPos + "G\u6255\u3063\u3066\u3088\uff01");
                }
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            case 17: {
                drawPriceInfo(view, false);
                // The text names item variables[60] and amount variables[61], and the count in the
                // reply is view.cursorRow, read from the view. Only the reply differs with isMale;
                // the first branch leaves with its own break modeSwitch before the second call.
                String lot3 = String.valueOf(view.gameState.playerName) + "\u300c\u4eca" + ItemData.itemNames[view.gameState.variables[60]]
                        + "\u304c\u304a\u5b89\u304f\u306a\u3063\u3066\n\u307e\u3059\u3088\u3002\u306a\u3093\u3068\u305f\u3063\u305f\u306e" + view.gameState.variables[61]
                        + "G\uff01\u300d \n";
                if (GameRules.isMale(view, view.selectedId)) {
                    drawMessageBox(view, String.valueOf(lot3) + GameData2.PersonNames[view.selectedId]
                            + "\u300c\u304a\u3001\u30bb\u30fc\u30eb\u54c1\u304b\u3002\n\u3058\u3083\u305d\u308c\u3001" + view.cursorRow
                            + "\u500b\u3061\u3087\u3046\u3060\u3044\u300d");
                    break modeSwitch;
                }
                drawMessageBox(view, String.valueOf(lot3) + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u3042\u3089\u3001\u30bb\u30fc\u30eb\u54c1\u306d\u3002\n\u3058\u3083\u305d\u308c\u3001" + view.cursorRow
                        + "\u500b\u304f\u3060\u3055\u3044\u300d");
                break modeSwitch;
            }
            case 18:
                drawPriceInfo(view, true);
                // The text names item variables[76], person variables[75] and amount
                // variables[77], so all three must be valid when this sub-mode is shown.
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c\u60aa\u3044\u3051\u3069\u3001\u3053\u306e\n"
                        + ItemData.itemNames[view.gameState.variables[76]] + "\u3092\u3001" + GameData2.PersonNames[view.gameState.variables[75]]
                        + "\u3055\u3093\u306b\u3001\n" + "\u5c4a\u3051\u3066\u304f\u308c\u306a\u3044\u304b\uff1f\u983c\u3080\uff01\n"
                        + view.gameState.variables[77] + "G\u51fa\u3059\u304b\u3089\u3055\u3063\uff01\u300d");
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            case 19:
                drawPriceInfo(view, true);
                // Sub-modes 19 and 20 quote xPos and add a second line led by the player's name.
                // They have no choice panel.
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId])
                        + "\u300c\u30aa\u30e9\u30aa\u30e9\u3001\u306f\u3088\u7a0e\u91d1\u6255\u3048\uff01\n\u3055\u3063\u3055\u3068" + view.xPos
                        + "G\u6255\u3046\u306e\u3060\uff01\u300d\n" + view.gameState.playerName
                        + "\u300c\u3053\u306e\u30ac\u30e9\u306e\u60aa\u3055\u3001\n\u4e00\u56fd\u306e\u3042\u308b\u3058\u3068\u306f\u601d\u3048\u306a\u3044\u305c\u2026\u300d");
                break modeSwitch;
            case 20:
                drawPriceInfo(view, true);
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c\u306f\u3088" + view.xPos
                        + "G\u6255\u3048\uff01\n\u2026\u3093\uff1f\u91d1\u304c\u7121\u3044\uff1f\u3051\u3057\u304b\u3089\u3093\u2026\n\u660e\u65e5\u306f\u91d1\u3092\u7528\u610f\u3059\u308b\u306e\u3060\u305e\u300d\n"
                        + view.gameState.playerName + "\u300c\u307b\u3063\u2026\u52a9\u304b\u3063\u305f\u300d");
                break modeSwitch;
            case 21:
                drawPriceInfo(view, false);
                // The text names item attrs[5] with debtAmount as the figure.
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c\u306d\u3048\u3001\u541b\u306e\u6301\u3063\u3066\u3044\u308b\n"
                        + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092" + view.debtAmount
                        + "G\u3067\u58f2\u3063\u3066\u3088\u3002\n\u3053\u306e\u738b\u5b50\u306e\u50d5\u3068\u53d6\u5f15\u3067\u304d\u308b\u306e\u3060\u304b\u3089\n\u5eb6\u6c11\u306e\u541b\u306b\u306f\u5149\u6804\u3060\u308d\u3046\uff1f\u3075\u3075\u3075\u300d");
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            case 22:
                drawPriceInfo(view, false);
                // The item is attrs[7] and the figure is hitCount by itself, not multiplied by a
                // count as in sub-mode 11.
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c\u3084\u3042\u611a\u6c11\u3001\u5143\u6c17\u304b\u3044\uff1f\u3053\u306e\n"
                        + ItemData.itemNames[view.players[view.selectedId].attrs[7]] + "\u3092" + view.hitCount
                        + "G\u3067\u8cb7\u308f\u306a\u3044\u304b\uff1f\n\u3053\u306e\u738b\u5b50\u306e\u6301\u3061\u7269\u3092\u8cb7\u3048\u308b\u306a\u3093\u3066\n\u5eb6\u6c11\u306e\u541b\u3082\u9f3b\u304c\u9ad8\u3044\u3060\u308d\u3046\uff1f\u300d");
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            case 23: {
                drawPriceInfo(view, false);
                // This word depends on isMale for cursorRow, the third person named in the
                // text, not for selectedId.
                String s = !GameRules.isMale(view, view.cursorRow) ? "\u5f7c\u5973" : "\u5f7c";
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c\u983c\u307f\u304c\u3042\u308b\u3093\u3060\u304c\u3002\n"
                        + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3092" + GameRules.getPersonName(view, view.cursorRow)
                        + "\u306b\u30d7\u30ec\u30bc\u30f3\u30c8\n\u3057\u305f\u3044\u3002\u3060\u304b\u3089\u541b\u306e\u6301\u3063\u3066\u308b\u305d\u308c\u3092\u50d5\u306b\n\u3088\u3053\u3057\u305f\u307e\u3048\u3002"
                        + s + "\u3082\u304d\u3063\u3068\u559c\u3076\u3088\u300d");
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            }
            case 24:
                drawPriceInfo(view, false);
                if (GameRules.isMale(view, view.selectedId)) {
                    // Two items are named, attrs[7] first and attrs[5] second. Only the wording
                    // depends on isMale.
                    drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c\u304a\u3044\u3001\u3053\u306e"
                            + ItemData.itemNames[view.players[view.selectedId].attrs[7]] + "\u3092\n\u3042\u3093\u305f\u306e\u6301\u3063\u3066\u308b"
                            + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3068\u3001\n"
                            + "\u4ea4\u63db\u3057\u3066\u304f\u308c\u306a\u3044\u304b\uff1f\n\u60aa\u3044\u8a71\u3058\u3083\u306a\u3044\u3060\u308d\u3046\uff1f\u300d");
                } else {
                    drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c\u306d\u3048\u3001\u3053\u306e"
                            + ItemData.itemNames[view.players[view.selectedId].attrs[7]] + "\u3092\n\u3042\u306a\u305f\u306e\u6301\u3063\u3066\u308b"
                            + ItemData.itemNames[view.players[view.selectedId].attrs[5]] + "\u3068\u3001\n"
                            + "\u4ea4\u63db\u3057\u3066\u304f\u308c\u306a\u3044\uff1f\n\u60aa\u3044\u8a71\u3058\u3083\u306a\u3044\u3067\u3057\u3087\uff1f\u300d");
                }
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            case 25:
                drawPriceInfo(view, false);
                // The figure 100 is a literal concatenated into the text, not read from item data.
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId])
                        + "\u300c\u306d\u3048\u3001\u3042\u306a\u305f\u306e\u5e97\u306b\u3001\n\u30c0\u30a4\u30a8\u30c3\u30c8\u306b\u52b9\u304f\u85ac\u3068\u304b\u306a\u3044\u304b\u3057\u3089\uff1f\u300d\n\u85ac\u8349\u3092\u30c0\u30a4\u30a8\u30c3\u30c8\u85ac\u3060\u3068\u8a00\u3063\u3066\u3001\n"
                        + 100 + "G\u3067\u58f2\u308a\u3064\u3051\u3066\u307f\u307e\u3059\u304b\uff1f");
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            case 26:
                drawPriceInfo(view, true);
                // The second name comes from PersonNames[variables[91]].
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c\u60aa\u3044\u304c\u3001\u3053\u306e\u624b\u7d19\u3092\n"
                        + GameData2.PersonNames[view.gameState.variables[91]]
                        + "\u306b\u5c4a\u3051\u3066\u304f\u308c\u306a\u3044\u304b\uff1f\n\u81ea\u5206\u3067\u6e21\u3059\u306e\u306f\u90fd\u5408\u304c\u60aa\u304f\u3066\u306d\u300d");
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 73);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
                break modeSwitch;
            case 90:
                drawPriceInfo(view, false);
                // Sub-modes 90 and 91 both show view.message. They differ only in the price panel:
                // 90 shows the item lines and 91 shows gold only.
                drawMessageBox(view, view.message);
                break modeSwitch;
            case 91:
                drawPriceInfo(view, true);
                drawMessageBox(view, view.message);
                break modeSwitch;
            default:
                // An unknown sub-mode prints its number to standard output and draws nothing
                // beyond the map.
                System.out.println("MODES_ERROR!!!!!" + view.gameState.variables[1]);
                break modeSwitch;
            }
        case 12:
            // The backdrop is drawn here only when not gameStarted; when gameStarted, it was
            // already drawn after the characters.
            if (!view.gameStarted) {
                drawDateBox(view);
            }
            // Mode 12 passes selectedId as the index to drawCharacterDetail.
            drawCharacterDetail(view, view.selectedId);
            break;
        case 13:
        case 15:
        case 73:
            if (!view.gameStarted) {
                drawDateBox(view);
            }
            drawPanel(view.renderer.graphics, 8, 12, 48, 110);
            GameUtils.drawText(view.renderer.graphics,
                    "\u9053\u5177\n\u72b6\u614b\n\u56de\u5fa9\n\u8ca9\u4fc3\n\u696d\u7e3e\n\u56f3\u9451\n\u6a5f\u80fd", 20, 17);
            // In 73 selectedIndex is the recovery list's cursor; the menu's arrow stays on 回復 (2).
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 12, ((view.gameState.variables[0] == 73 ? 2 : view.selectedIndex) * 15) + 18, 1);
            // A name panel sits beside the menu, and the score summary follows at the bottom.
            drawPanel(view.renderer.graphics, 80, 12, 56, 19);
            GameUtils.drawText(view.renderer.graphics, view.gameState.playerName, 84, 16);
            drawScoreSummary(view);
            // When variables[75] is not -1, a reminder panel is added naming item variables[76]
            // and person variables[75].
            if (view.gameState.variables[75] != -1) {
                drawPanel(view.renderer.graphics, 64, 38, 108, 33);
                GameUtils.drawText(view.renderer.graphics, String.valueOf(ItemData.itemNames[view.gameState.variables[76]]) + "\u3092\u3001\n"
                        + GameData2.PersonNames[view.gameState.variables[75]] + "\u306b\u5c4a\u3051\u308b\u3002", 68, 42);
            }
            // Mode 13 lists the party: playerName at y 46, then each present member on the next
            // 15-pixel line. With variables[20] absent and [27] and [28] present, [27] goes to 61
            // and partnerName to 76, so absent members leave no gap.
            if (view.gameState.variables[0] == 13) {
                int y = 0;
                drawPanel(view.renderer.graphics, 80, 41, 64, 65);
                GameUtils.drawText(view.renderer.graphics, view.gameState.playerName, 90, 46);
                if (view.gameState.variables[20] != -1) {
                    y = 1;
                    GameUtils.drawText(view.renderer.graphics, GameData2.PersonNames[view.gameState.variables[20]], 90, 61);
                }
                if (view.gameState.variables[27] != -1) {
                    y++;
                    GameUtils.drawText(view.renderer.graphics, GameData2.PersonNames[view.gameState.variables[27]], 90, (y * 15) + 46);
                }
                if (view.gameState.variables[28] != -1) {
                    y++;
                    GameUtils.drawText(view.renderer.graphics, view.gameState.partnerName, 90, (y * 15) + 46);
                }
                // This marker follows view.pageIndex, not selectedIndex, so the party-list marker
                // moves independently of the menu marker.
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 84, (view.pageIndex * 15) + 47, 1);
            }
            // Mode 73 (the menu's recover row) lists the hero's recovery items over the menu.
            if (view.gameState.variables[0] == 73) {
                EventRenderer.drawRecoveryMenu(view, 0);
            }
            break;
        case 14: {
            if (!view.gameStarted) {
                drawDateBox(view);
            }
            // The menu depends on selectedId. Ids 1 and 52 and the default get three lines in a
            // 52-pixel panel; ids 6, 7, 8 and 19 get four lines in a 64- or 65-pixel panel. In the
            // default, only the person in variables[27] gets four lines, and the break inside that
            // if leaves the id switch.
            switch (view.selectedId) {
            case 1:
                drawPanel(view.renderer.graphics, 8, 12, 48, 52);
                GameUtils.drawText(view.renderer.graphics, "\u8cea\u554f\n\u4f1a\u8a71\n\u72b6\u614b", 20, 17);
                break;
            case 6:
                drawPanel(view.renderer.graphics, 8, 12, 48, 64);
                GameUtils.drawText(view.renderer.graphics, "\u932c\u91d1\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                break;
            case 7:
                drawPanel(view.renderer.graphics, 8, 12, 48, 65);
                GameUtils.drawText(view.renderer.graphics, "\u935b\u51b6\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                break;
            case 8:
                drawPanel(view.renderer.graphics, 8, 12, 48, 65);
                GameUtils.drawText(view.renderer.graphics, "\u5de5\u4e8b\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                break;
            case 19:
                drawPanel(view.renderer.graphics, 8, 12, 48, 65);
                GameUtils.drawText(view.renderer.graphics, "\u786c\u8ca8\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                break;
            case 52:
                drawPanel(view.renderer.graphics, 8, 12, 48, 52);
                GameUtils.drawText(view.renderer.graphics, "\u3071\u3075\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                break;
            default:
                if (view.selectedId == view.gameState.variables[27]) {
                    drawPanel(view.renderer.graphics, 8, 12, 48, 65);
                    GameUtils.drawText(view.renderer.graphics, "\u501f\u91d1\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                    break;
                }
                drawPanel(view.renderer.graphics, 8, 12, 48, 52);
                GameUtils.drawText(view.renderer.graphics, "\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                break;
            }
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 12, (view.selectedIndex * 15) + 18, 1);
            drawPanel(view.renderer.graphics, 80, 12, 56, 19);
            // getPersonName supplies the name here, rather than a direct read of PersonNames.
            String lot4 = GameRules.getPersonName(view, view.selectedId);
            GameUtils.drawText(view.renderer.graphics, lot4, 84, 16);
            drawScoreSummary(view);
            break;
        }
        case 16:
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u4f7f\u7528\u30fb\u88c5\u5099\u3057\u307e\u3059\u304b\uff1f", 19, 21);
            // Mode 16 lists inventory 0 through drawShopList, which also sets itemId from the
            // cursor in this mode.
            drawShopList(view, 0);
            break;
        case 17: {
            // Mode 17 shows seven lines in one text block. The third, fourth and seventh lines
            // change with the selected person: whether that person is the one in variables[20],
            // whether their attrs[22] is above 2, and whether they are the one in variables[27].
            drawPanel(view.renderer.graphics, 15, 120, 210, 112);
            String lot5 = view.selectedId == view.gameState.variables[20]
                    ? "\u7528\u5fc3\u68d2\u3092\u8f9e\u3081\u3066\u6b32\u3057\u3044\u3002"
                    : "\u7528\u5fc3\u68d2\u306b\u96c7\u3044\u305f\u3044\u3002";
            String lot6 = view.players[view.selectedId].attrs[22] > 2
                    ? "\u90e8\u5c4b\u3092\u7acb\u3061\u9000\u3044\u3066\u4e0b\u3055\u3044\u3002"
                    : "\u90e8\u5c4b\u3092\u501f\u308a\u307e\u305b\u3093\u304b\uff1f";
            String lot7 = view.selectedId == view.gameState.variables[27] ? "\u96e2\u5a5a\u3057\u3066\u304f\u308c\u306a\u3044\u304b\uff1f"
                    : "\u4ffa\u3068\u7d50\u5a5a\u3057\u3066\u304f\u308c\uff01";
            GameUtils.drawText(view.renderer.graphics,
                    "\u30a2\u30a4\u30c6\u30e0\u3092\u8cb7\u3063\u3066\u304f\u308c\u307e\u305b\u3093\u304b\uff1f\n\u30a2\u30a4\u30c6\u30e0\u3092\u58f2\u3063\u3066\u304f\u308c\u307e\u305b\u3093\u304b\uff1f\n"
                            + lot5 + "\n" + lot6 + "\n\u501f\u91d1\u8fd4\u305b\uff01\n\u5bb6\u8cc3\u6255\u3048\uff01\n" + lot7 + "\n", 27, 125);
            // The marker sits at x 19 and y 126 + selectedIndex * 15, one pixel below each
            // 15-pixel line that starts at 125.
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 15) + 126, 1);
            break;
        }
        case 18:
            drawStatistics(view);
            break;
        case 19:
            EventRenderer.drawMessageWindow(view, "\u3069\u306e\u5efa\u7269\u3092\u8cb8\u3057\u307e\u3059\u304b\uff1f");
            break;
        case 25:
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u7d20\u6750\u3067\u932c\u91d1\u3057\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, 0);
            break;
        case 26: {
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u7d20\u6750\u3067\u932c\u91d1\u3057\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, 0);
            drawPanel(view.renderer.graphics, 15, 96, 210, 48);
            GameUtils.drawText(view.renderer.graphics, String.valueOf(ItemData.itemNames[view.itemId])
                    + "\u3092\u4f55\u500b\u932c\u91d1\u3057\u307e\u3059\u304b\uff1f", 19, 99);
            // The per-unit figure is a tenth of the list price, rounded down and raised to at
            // least 1: price 25 gives 2, and price 5 gives 0, then 1. drawShopList uses the same
            // rule for its column in this mode, so the list and the total agree. The total is that
            // figure times jumpCount.
            int price = ItemData.itemPrices[view.itemId] / 10;
            int unitPrice = price < 1 ? 1 : price;
            view.renderer.graphics.drawString("(\u5de6\u53f3\u30ad\u30fc\u3067\u5897\u6e1b)\u3000" + view.jumpCount + "\u500b\u3000\u4ee3\u91d1"
                    + (unitPrice * view.jumpCount) + "G", 120, 119, 3);
            break;
        }
        // Mode 27 adds three fixed lines below a heading. drawShopList draws no marker in this
        // mode, so the only marker is the one here, at 117 + selectedIndex * 15.
        case 27:
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u7d20\u6750\u3067\u932c\u91d1\u3057\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, 0);
            drawPanel(view.renderer.graphics, 15, 96, 210, 64);
            GameUtils.drawText(view.renderer.graphics,
                    "\u3069\u308c\u3092\u932c\u91d1\u3057\u307e\u3059\u304b\uff1f\n\u85ac\u8349\n\u85ac\u8349DX\n\u6bd2\u6d88\u3057\u8349", 27, 101);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 15) + 117, 1);
            break;
        // The text names item itemId and count variables[5], with the portrait panel beside the
        // box.
        case 28:
            drawCursorPanel(view);
            drawMessageBox(view, "\u30ed\u30ea\u30fc\u300c\u3067\u306f\u3001" + ItemData.itemNames[view.itemId] + "\u3092\n" + view.gameState.variables[5]
                    + "\u500b\u3001\u8abf\u5408\u3057\u307e\u3059\uff01\n\u516d\u6642\u9593\u304f\u3089\u3044\u5f85\u3063\u3066\u3066\u306d\uff01\u300d");
            break;
        case 29:
            drawMessageBox(view, "\u30b4\u30fc\u30eb\u30c9\u304c\u8db3\u308a\u307e\u305b\u3093\u3002");
            break;
        case 30: {
            drawCursorPanel(view);
            // variables[7] is divided by 60, rounding down. 59 gives 0 and picks the first text;
            // 125 gives 2, and that number is spliced into the second text.
            int m = view.gameState.variables[7] / 60;
            if (m == 0) {
                drawMessageBox(view, "\u30ed\u30ea\u30fc\u300c" + ItemData.itemNames[view.gameState.variables[4]] + view.gameState.variables[5]
                        + "\u500b\u306e\u8abf\u5408\u306f\n\u3082\u3046\u3061\u3087\u3063\u3068\u3067\u7d42\u308f\u308b\u3088\uff01\n\u5f85\u3063\u3066\u3066\u306d\u300d");
                break;
            }
            drawMessageBox(view, "\u30ed\u30ea\u30fc\u300c" + ItemData.itemNames[view.gameState.variables[4]] + view.gameState.variables[5]
                    + "\u500b\u306e\u8abf\u5408\u306f\n\u3042\u3068" + m + "\u6642\u9593\u4f4d\u5f85\u3063\u3066\u306d\uff01\u300d");
            break;
        }
        case 31:
            drawCursorPanel(view);
            // Mode 31 and mode 32 both quote jumpCount, each in its own fixed text.
            drawMessageBox(view, "\u30ed\u30ea\u30fc\u300c" + ItemData.itemNames[view.itemId] + "\u304c" + view.jumpCount
                    + "\u500b\n\u51fa\u6765\u307e\u3057\u305f\uff01\u306f\u3044\u3069\u3046\u305e\uff01\n\u307e\u305f\u304a\u9858\u3044\u3057\u307e\u3059\u300d");
            break;
        case 32:
            drawCursorPanel(view);
            drawMessageBox(view, "\u30ed\u30ea\u30fc\u300c\u3054\u3081\u3093\u306a\u3055\u3044\u3002\n\u8abf\u5408\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u2026\u3002\n\u304a\u308f\u3073\u306b\u30d1\u30a4\u3092"
                    + view.jumpCount + "\u500b\u3042\u3052\u307e\u3059\u306d\uff01\u300d\n");
            break;
        case 33:
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u7d20\u6750\u3067\u4f5c\u3063\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, 0);
            break;
        case 34:
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u7d20\u6750\u3067\u4f5c\u3063\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, 0);
            drawPanel(view.renderer.graphics, 15, 96, 210, 64);
            // The lower panel depends on itemId. Some cases read names from itemNames and others
            // use fixed escaped text. An itemId without a case leaves the panel empty, but the
            // marker is still drawn.
            switch (view.itemId) {
            case 80:
                GameUtils.drawText(view.renderer.graphics, "\u4ee5\u4e0b\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemData.itemNames[12] + "\n"
                        + ItemData.itemNames[39] + "\n" + ItemData.itemNames[60], 27, 101);
                break;
            case 81:
                GameUtils.drawText(view.renderer.graphics, "\u4ee5\u4e0b\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u9285\u306e\u3064\u308b\u304e", 27, 101);
                break;
            case 82:
                GameUtils.drawText(view.renderer.graphics,
                        "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u9244\u306e\u69cd\n\u9244\u306e\u93a7\n\u9244\u306e\u76fe", 27, 101);
                break;
            case 83:
                GameUtils.drawText(view.renderer.graphics,
                        "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u76ae\u306e\u93a7\n\u76ae\u306e\u76fe", 27, 101);
                break;
            case 84:
                GameUtils.drawText(view.renderer.graphics,
                        "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u30df\u30b9\u30ea\u30eb\u306e\u5263\n\u30df\u30b9\u30ea\u30eb\u306e\u93a7\n\u30df\u30b9\u30ea\u30eb\u306e\u76fe",
                        27, 101);
                break;
            case 85:
                GameUtils.drawText(view.renderer.graphics,
                        "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u7adc\u306e\u5263\n\u7adc\u306e\u93a7\n\u7adc\u306e\u76fe", 27, 101);
                break;
            case 86:
                GameUtils.drawText(view.renderer.graphics,
                        "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u51a5\u5e9c\u306e\u65a7\n\u6f06\u9ed2\u306e\u93a7\n\u60aa\u5922\u306e\u76fe", 27, 101);
                break;
            case 87:
                GameUtils.drawText(view.renderer.graphics, "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemData.itemNames[17] + "\n"
                        + ItemData.itemNames[43] + "\n" + ItemData.itemNames[64], 27, 101);
                break;
            case 88:
                GameUtils.drawText(view.renderer.graphics, "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemData.itemNames[24] + "\n"
                        + ItemData.itemNames[48] + "\n" + ItemData.itemNames[68], 27, 101);
                break;
            case 89:
                GameUtils.drawText(view.renderer.graphics, "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemData.itemNames[26] + "\n"
                        + ItemData.itemNames[49] + "\n" + ItemData.itemNames[69], 27, 101);
                break;
            case 90:
                GameUtils.drawText(view.renderer.graphics, "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemData.itemNames[27] + "\n"
                        + ItemData.itemNames[50] + "\n" + ItemData.itemNames[70], 27, 101);
                break;
            case 91:
                GameUtils.drawText(view.renderer.graphics, "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemData.itemNames[28] + "\n"
                        + ItemData.itemNames[51] + "\n" + ItemData.itemNames[71], 27, 101);
                break;
            case 92:
                GameUtils.drawText(view.renderer.graphics, "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemData.itemNames[34] + "\n"
                        + ItemData.itemNames[56] + "\n" + ItemData.itemNames[76], 27, 101);
                break;
            case 93:
                GameUtils.drawText(view.renderer.graphics, "\u4ee5\u4e0b\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u30c0\u30a4\u30e4\u306e\u6307\u8f2a", 27, 101);
                break;
            case 104:
                GameUtils.drawText(view.renderer.graphics, "\u4ee5\u4e0b\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemData.itemNames[11] + "\n"
                        + ItemData.itemNames[37] + "\n" + ItemData.itemNames[58], 27, 101);
                break;
            default:
                break;
            }
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 15) + 117, 1);
            break;
        case 35: {
            drawCursorPanel(view);
            // The speaker is PersonNames[7]. itemIds 87 to 93 get their own texts, and any other
            // item shows its name with jumpCount. Each inner branch ends with break modeSwitch, so
            // control cannot fall into mode 36.
            int price2 = ItemData.itemPrices[view.itemId] * 2;
            switch (view.itemId) {
            case 87:
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[7]) + "\u300c\u304a\u3063\u3001" + ItemData.itemNames[87]
                        + "\u304b\uff01\n\u6700\u5f37\u3068\u306f\u8a00\u308f\u306a\u3044\u304c\u3001\u306a\u304b\u306a\u304b\n\u3044\u3044\u88c5\u5099\u304c\u3067\u304d\u308b\u305c\u3002\n"
                        + "\u3088\u30fc\u3057\u3001\u516d\u6642\u9593\u5f85\u3066\uff01\u300d");
                break modeSwitch;
            case 88:
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[7])
                        + "\u300c\u3053\u308a\u3083\u7d14\u91d1\u3058\u3083\u306d\u3048\u304b\uff01\n\u305a\u3044\u3076\u3093\u3068\u666f\u6c17\u306e\u3044\u3044\u8a71\u3060\u306a\u2026\u3002\u3067\u3082\u3001\n\u898b\u305f\u76ee\u7dba\u9e97\u306a\u3060\u3051\u306e\u5f31\u3044\u88c5\u5099\u306b\u306a\u308b\u305c\uff1f\n\u307e\u3042\u3044\u3044\u3002\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d");
                break modeSwitch;
            case 89:
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[7]) + "\u300c" + ItemData.itemNames[89]
                        + "\u304b\u2026\u5f37\u3044\u88c5\u5099\u3092\n\u4f5c\u308c\u308b\u3093\u3060\u304c\u75db\u5feb\u306a\u4e00\u6483\u304c\u51fa\u306b\u304f\u304f\u306a\u308a\u3001\n\u6094\u6068\u306e\u4e00\u6483\u3092\u98df\u3089\u3044\u3084\u3059\u304f\u306a\u308b\u305e\u3002\n\u307e\u3001\u3068\u3082\u304b\u304f\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d");
                break modeSwitch;
            case 90:
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[7]) + "\u300c" + ItemData.itemNames[90]
                        + "\u304b\u3002\u75db\u5feb\u306a\u4e00\u6483\u304c\n\u51fa\u3084\u3059\u304f\u306a\u308a\u3001\u6094\u6068\u306e\u4e00\u6483\u3092\u304f\u3089\u3044\n\u306b\u304f\u304f\u306a\u308b\u305c\u3002\u305f\u3060\u5024\u6bb5\u306e\u5272\u306b\u5f31\u3044\u304c\u2026\u3002\n\u307e\u3001\u3068\u3082\u304b\u304f\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d");
                break modeSwitch;
            case 91:
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[7])
                        + "\u300c\u3053\u308c\u306f\u4f55\u306a\u3093\u3060\u2026\uff01\uff1f\n\u3053\u306e\u786c\u5ea6\u3068\u8f1d\u304d\u2026\u3053\u3093\u306a\u91d1\u5c5e\u304c\u3053\u306e\u4e16\u306b\n\u3042\u3063\u305f\u3068\u306f\u2026\u3053\u308c\u306a\u3089\u738b\u8005\u306e\u88c5\u5099\u3092\u3082\n\u8d85\u3048\u3089\u308c\u308b\u3002\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d");
                break modeSwitch;
            case 92:
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[7]) + "\u300c" + ItemData.itemNames[92]
                        + "\u3060\u3068\uff01\uff1f\n\u306a\u308b\u307b\u3069\u3001\u3053\u308c\u306f\u51c4\u307e\u3058\u3044\u786c\u5ea6\u3060\u3002\n\u6700\u5f37\u306e\u88c5\u5099\u304c\u3067\u304d\u308b\u3068\u601d\u3046\u305e\u2026\n\u3088\u3057\u3001\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d");
                break modeSwitch;
            case 93:
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[7])
                        + "\u300c\u304a\uff01\u30c0\u30a4\u30e4\u306e\u539f\u77f3\uff01\n\u4ffa\u306f\u3053\u3046\u898b\u3048\u3066\u3082\u8cb4\u91d1\u5c5e\u306e\u6271\u3044\u3082\n\u5f97\u610f\u306a\u306e\u3088\u3002\u2026\u4e09\u65e5\u5f85\u3063\u3066\u304f\u308c\u300d");
                break modeSwitch;
            default:
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[7]) + "\u300c" + ItemData.itemNames[view.itemId] + view.jumpCount
                        + "\u500b\u3067\n\u4f5c\u308b\u3093\u3060\u306a\uff01\u516d\u6642\u9593\u304f\u3089\u3044\n\u5f85\u3063\u3066\u308d\u3084\uff01\u300d");
                break modeSwitch;
            }
        }
        case 36:
            drawMessageBox(view, "\u30b4\u30fc\u30eb\u30c9\u304c\u8db3\u308a\u307e\u305b\u3093\u3002");
            break;
        case 37:
            drawMessageBox(view, "\u305d\u308c\u3067\u4f5c\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002");
            break;
        case 38: {
            drawCursorPanel(view);
            // Same rounding as mode 30, applied to variables[11], with the item taken from
            // variables[8].
            int m2 = view.gameState.variables[11] / 60;
            if (m2 == 0) {
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[7]) + "\u300c" + ItemData.itemNames[view.gameState.variables[8]]
                        + "\u306e\u935b\u51b6\u306f\n" + "\u3082\u3046\u3059\u3050\u51fa\u6765\u308b\u305e\uff01\n\u305d\u3053\u3067\u5f85\u3063\u3066\u308d\uff01\u300d");
                break;
            }
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[7]) + "\u300c" + ItemData.itemNames[view.gameState.variables[8]]
                    + "\u306e\u935b\u51b6\u306f\n\u3042\u3068" + m2 + "\u6642\u9593\u4f4d\u304b\u304b\u308b\u305e\uff01\n\u305d\u3046\u305b\u304b\u3059\u306a\uff01\u300d");
            break;
        }
        case 39:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[7]) + "\u300c" + ItemData.itemNames[view.itemId] + "\u304c" + view.jumpCount
                    + "\u500b\n\u51fa\u6765\u305f\u305e\uff01\u307b\u308c\u3088\uff01\n" + "\u307e\u305f\u983c\u3080\u305c\uff01\u300d");
            break;
        case 40:
            drawCursorPanel(view);
            // The speaker is PersonNames[8], and the figure 50 is a literal in the text.
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[8])
                    + "\u300c\u3075\u3041\u30fc\u6687\u3060\u2026\u3093\uff01\uff1f\n\u5bb6\u3092\u5efa\u3066\u308b\u306e\u304b\uff1f\u4ffa\u306e\u51fa\u756a\u306a\u306e\u304b\uff1f\n"
                    + "\u77f3\u6750\u3068\u6750\u6728\u3068\u6599\u91d1" + 50 + "G\u304c\u5fc5\u8981\u3060\u305e\uff1f");
            // Two answer labels sit at x 72 and 168. The marker x is selectedIndex * 96 + 66, so
            // index 0 lands at 66 and index 1 at 162, six pixels left of each label. The other
            // two-answer modes below repeat this layout.
            view.renderer.graphics.drawString("\u306f\u3044", 72, 219, 1);
            view.renderer.graphics.drawString("\u3044\u3044\u3048", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 41:
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            // The header shows the counts of items 80 and 104 in inventory 0, each padded to five
            // characters.
            GameUtils.drawText(view.renderer.graphics, "\u7269\u4ef6\u3092\u9078\u629e\uff08\u73fe\uff1a\u77f3" + GameUtils.padWithSpaces(5, view.players[0].itemCounts[80])
                    + "\u3000\u6750" + GameUtils.padWithSpaces(5, view.players[0].itemCounts[104]) + "\uff09", 19, 21);
            drawPanel(view.renderer.graphics, 15, 44, 210, 128);
            GameUtils.drawText(view.renderer.graphics, "\u7a2e\u985e\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u77f3\u6750\u3000\u6750\u6728", 31, 46);
            // One row per BuildingNames entry, 16 pixels apart from y 62, with the two figures
            // from BuildingSizes, which needs a row for each name. An eighth name would start at y
            // 174, past the panel's bottom at 172.
            for (int i2 = 0; i2 < GameData2.BuildingNames.length; i2++) {
                GameUtils.drawText(view.renderer.graphics, GameData2.BuildingNames[i2], 31, (i2 * 16) + 62);
                GameUtils.drawText(view.renderer.graphics, String.valueOf(GameUtils.padWithSpaces(3, GameData2.BuildingSizes[i2][0])) + "\u500b "
                        + GameUtils.padWithSpaces(3, GameData2.BuildingSizes[i2][1]) + "\u500b", 133, (i2 * 16) + 62);
            }
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 16) + 62 + 2, 1);
            drawPanel(view.renderer.graphics, 15, 184, 210, 48);
            // The description under the list depends on selectedIndex from 0 to 6. Any other index
            // leaves the bottom panel empty.
            switch (view.selectedIndex) {
            case 0:
                GameUtils.drawText(view.renderer.graphics,
                        "\u4e00\u822c\u4eba\u304c\u4f4f\u3080\u666e\u901a\u306e\u5bb6\u3002\u4f4f\u4eba\u305f\u3061\u306f\n\u8cb7\u3044\u7269\u3092\u3057\u305f\u308a\u3001\u8857\u306e\u5916\u306b\u4ed5\u4e8b\u306b\n\u884c\u304f\u3053\u3068\u3082\u3042\u308b\u3002",
                        19, 187);
                break modeSwitch;
            case 1:
                GameUtils.drawText(view.renderer.graphics,
                        "\u3053\u3053\u306e\u4f4f\u4eba\u306b\u3001\n\u9ea6\u30fb\u3055\u3068\u3046\u304d\u3073\u30fb\u7c73\u4ff5\u3092\u58f2\u308b\u3068\u3001\n\u304a\u83d3\u5b50\u3092\u4f5c\u3063\u3066\u304f\u308c\u308b\u3002",
                        19, 187);
                break modeSwitch;
            case 2:
                GameUtils.drawText(view.renderer.graphics,
                        "\u3053\u3053\u306e\u4f4f\u4eba\u306b\u77f3\u3084\u6728\u3092\u6e21\u3059\u3068\u3001\n\u5bb6\u5177\u3092\u4f5c\u3063\u3066\u3082\u3089\u3048\u308b\u3002\u5bb6\u5177\u3092\u4f4f\u5b85\u306b\n\u7f6e\u304f\u3068\u3001\u5bb6\u8cc3\u53ce\u5165\u304c\u5897\u3048\u308b\u3002",
                        19, 187);
                break modeSwitch;
            case 3:
                GameUtils.drawText(view.renderer.graphics,
                        "\u3053\u3053\u306e\u4f4f\u4eba\u304b\u3089\u672c\u3092\u8cb7\u3046\u4e8b\u304c\u3067\u304d\u308b\u3002\n\u672c\u3092\u4f4f\u4eba\u306b\u6e21\u3059\u3068\u3001\u8857\u306e\u5916\u306b\n\u4ed5\u4e8b\u306b\u51fa\u305f\u6642\u306e\u53ce\u5165\u304c\u5897\u3048\u308b\u3002",
                        19, 187);
                break modeSwitch;
            case 4:
                GameUtils.drawText(view.renderer.graphics,
                        "\u795e\u7236\u304b\u30b7\u30b9\u30bf\u30fc\u306b\u306e\u307f\u8cb8\u305b\u308b\u3002\n\u8056\u6c34\u306e\u4f5c\u6210\u3084\u3001\u7d50\u5a5a\u5f0f\u306e\u305f\u3081\u5fc5\u8981\u3002",
                        19, 187);
                break modeSwitch;
            case 5:
                GameUtils.drawText(view.renderer.graphics,
                        "\u8c6a\u83ef\u306a\u4f4f\u5b85\u3002\u9ad8\u3044\u5bb6\u8cc3\u3092\u53d6\u308b\u4e8b\u304c\n\u51fa\u6765\u308b\u3002", 19, 187);
                break modeSwitch;
            case 6:
                GameUtils.drawText(view.renderer.graphics,
                        "\u30b9\u30ed\u30c3\u30c8\u30de\u30b7\u30f3\u3067\u904a\u3079\u308b\u3002\n\u5927\u5f53\u305f\u308a\u3067\u8c6a\u83ef\u30a2\u30a4\u30c6\u30e0\u304c\uff01\uff1f", 19, 187);
                break modeSwitch;
            default:
                break modeSwitch;
            }
        case 42:
            EventRenderer.drawMessageWindow(view, "\u8857\u306e\u3069\u306e\u5834\u6240\u306b\u5efa\u3066\u307e\u3059\u304b\uff1f");
            break;
        case 44:
            drawCursorPanel(view);
            // Mode 44 reads BuildingNames[selectedIndex], so selectedIndex must be below the array
            // length here.
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[8]) + "\u300c" + GameData2.BuildingNames[view.selectedIndex]
                    + "\u304b\u3001\u308f\u304b\u3063\u305f\uff01\n\u4e45\u3005\u306e\u4ed5\u4e8b\u3060\uff01\u8155\u304c\u306a\u308b\u305c\uff01\n2\u65e5\u304f\u3089\u3044\u5f85\u3063\u3066\u308d\uff01\u300d");
            break;
        case 46:
            drawCursorPanel(view);
            // Once variables[14] has reached the number of doorPositions entries, the first text
            // is used; below that, the second. Both name the town in variables[32].
            if (view.gameState.variables[14] >= StageTileData.doorPositions.length) {
                drawMessageBox(view, String.valueOf(GameData2.PersonNames[8])
                        + "\u300c\u52dd\u8ca0\u3057\u306d\u3048\u306e\u304b\u3088\u30fc\u3002\n\u3042\u3001\u5b9d\u96a0\u3057\u306f\u7d9a\u3051\u308b\u304b\u3089\u5b89\u5fc3\u3057\u308d\u3088\u3002\n"
                        + GameData2.TownNames[view.gameState.variables[32]] + "\u306e\u5916\u306e\u8fd1\u304f\u306b\u5b9d\u3092\u96a0\u3057\u305f\u305e\u300d");
                break;
            }
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[8]) + "\u300c\u3061\u3047\u3063\u2026\u6687\u3060\u306a\u30fc\u3002\n\u6687\u3060\u304b\u3089"
                    + GameData2.TownNames[view.gameState.variables[32]]
                    + "\u306e\u5916\u306e\u8fd1\u304f\u306b\u5b9d\u3092\n\u96a0\u3057\u305f\u3002\u6b69\u304d\u56de\u3063\u3066\u63a2\u3057\u3066\u307f\u308b\u3068\u3044\u3044\u3002\n\u898b\u3064\u3051\u305f\u3089\u3001\u307e\u305f\u6765\u3044\u3088\u300d");
            break;
        case 47:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[8])
                    + "\u300c\u5efa\u3066\u5909\u3048\u3082\u3057\u306a\u3044\u306e\u304b\u2026\u3002\n\u3088\u3057\u3001\u6687\u3060\u304b\u3089\u3001\u4ffa\u3068\u4e00\u3064\n\u30bf\u30a4\u30de\u30f3\u52dd\u8ca0\u3059\u308b\u304b\uff1f");
            view.renderer.graphics.drawString("\u306f\u3044", 72, 219, 1);
            view.renderer.graphics.drawString("\u3044\u3044\u3048", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 48:
            drawPriceInfo(view, false);
            // Mode 48 shows a fixed exchange and has no choice panel.
            drawMessageBox(view, String.valueOf(view.gameState.playerName)
                    + "\u300c\u4eca\u306f\u8cb7\u53d6\u308c\u307e\u305b\u3093\u3002\n\u304a\u5f15\u304d\u53d6\u308a\u4e0b\u3055\u3044\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u8cb7\u53d6\u308a\u62d2\u5426\u304b\u3088\uff01\n\u3044\u3044\u8eab\u5206\u3060\u306a\uff01\u300d\u53cb\u597d\u5ea61\u30c0\u30a6\u30f3");
            break;
        case 49: {
            // The per-unit figure is a third of the list price of attrs[7], with a floor of 1:
            // price 10 gives 3, and price 2 gives 0, then 1. drawPriceInfo uses the same
            // third-of-price rule for its stats[7] line.
            int i3 = ItemData.itemPrices[view.players[view.selectedId].attrs[7]] / 3;
            int i4 = i3 < 1 ? 1 : i3;
            drawPriceInfo(view, false);
            drawMessageBox(view, String.valueOf(view.gameState.playerName) + "\u300c\u5f53\u5e97\u3067\u306f1\u500b" + i4
                    + "G\u3067\u8cb7\u53d6\n\u3057\u3066\u3044\u307e\u3059\u3002\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u3058\u3083\u3042\u305d\u306e\u5024\u6bb5\u3067\u58f2\u308b\u3088\u3002\n\u3061\u3063\u3001\u8db3\u5143\u307f\u3089\u308c\u305f\u306a\u3041\u300d");
            break;
        }
        case 50: {
            int i5 = ItemData.itemPrices[view.players[view.selectedId].attrs[7]] / 3;
            // Mode 50 computes the same figure as mode 49; only the second quoted line differs.
            int i6 = i5 < 1 ? 1 : i5;
            drawPriceInfo(view, false);
            drawMessageBox(view, String.valueOf(view.gameState.playerName) + "\u300c\u5f53\u5e97\u3067\u306f1\u500b" + i6
                    + "G\u3067\u8cb7\u53d6\n\u3057\u3066\u3044\u307e\u3059\u3002\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u305d\u308c\u3058\u3083\u5b89\u3059\u304e\u3060\u308d\u3002\n\u58f2\u308b\u306e\u3084\u3081\u305f\u300d\u53cb\u597d\u5ea61\u30c0\u30a6\u30f3");
            break;
        }
        case 53:
            drawPriceInfo(view, true);
            // Modes 53 and 54 show the gold-only price panel, and 53 varies its second line by
            // isMale.
            if (GameRules.isMale(view, view.selectedId)) {
                drawMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u3044\u3044\u3067\u3059\u3088\u3002\n\u305f\u3060\u3057\u5229\u5b50\u306f3\u65e5\u30671\u5272\u3067\u3059\u304c\u300d\n" + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u826f\u304b\u3063\u305f\u3001\u52a9\u304b\u3063\u305f\uff01\u300d\n\u53cb\u597d\u5ea62\u30a2\u30c3\u30d7");
                break;
            }
            drawMessageBox(view, String.valueOf(view.gameState.playerName)
                    + "\u300c\u3044\u3044\u3067\u3059\u3088\u3002\n\u305f\u3060\u3057\u3001\u5229\u5b50\u306f3\u65e5\u30671\u5272\u3067\u3059\u304c\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\uff01\u300d\n\u53cb\u597d\u5ea62\u30a2\u30c3\u30d7");
            break;
        case 54:
            drawPriceInfo(view, true);
            drawMessageBox(view, String.valueOf(view.gameState.playerName)
                    + "\u300c\u3060\u3081\u3067\u3059\u3002\n\u3046\u3061\u306f\u91d1\u8cb8\u3057\u3067\u306f\u306a\u3044\u3067\u3059\u304b\u3089\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u3053\u306e\u4eba\u3067\u306a\u3057\uff01\u8584\u60c5\u8005\uff01\u300d\n\u53cb\u597d\u5ea64\u30c0\u30a6\u30f3");
            break;
        case 55:
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u58f2\u308a\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, 0);
            break;
        case 56: {
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u58f2\u308a\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, 0);
            // Mode 56 shows jumpCount and amount, each padded to 8. The marker at 114 +
            // selectedIndex * 16 points at one of those two lines, and a help panel follows.
            drawPanel(view.renderer.graphics, 15, 96, 210, 48);
            String lot7 = String.valueOf(ItemData.itemNames[view.itemId]) + "\u3092\u4f55\u500b/\u4f55G\u3067\u58f2\u308a\u307e\u3059\u304b\uff1f\n"
                    + "\u3000\u500b\u6570\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(8, view.jumpCount) + "\u500b\n\u3000\u5408\u8a08\u306e\u4ee3\u91d1\u3000"
                    + GameUtils.padWithSpaces(8, view.amount) + "G";
            GameUtils.drawText(view.renderer.graphics, lot7, 19, 98);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 16) + 114, 1);
            drawPanel(view.renderer.graphics, 15, 152, 210, 61);
            GameUtils.drawText(view.renderer.graphics,
                    "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                    19, 155);
            break;
        }
        case 57:
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u8cb7\u3044\u307e\u3059\u304b\uff1f", 19, 21);
            // Modes 57 and 58 pass selectedId as drawShopList's type, so the list shows that
            // character's inventory and scans items only up to index 178.
            drawShopList(view, view.selectedId);
            break;
        case 58: {
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u8cb7\u3044\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, view.selectedId);
            drawPanel(view.renderer.graphics, 15, 96, 210, 48);
            String lot8 = String.valueOf(ItemData.itemNames[view.itemId]) + "\u3092\u4f55\u500b/\u4f55G\u3067\u8cb7\u3044\u307e\u3059\u304b\uff1f\n"
                    + "\u3000\u500b\u6570\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(8, view.jumpCount) + "\u500b\n\u3000\u5408\u8a08\u306e\u4ee3\u91d1\u3000"
                    + GameUtils.padWithSpaces(8, view.amount) + "G";
            GameUtils.drawText(view.renderer.graphics, lot8, 19, 98);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 16) + 114, 1);
            drawPanel(view.renderer.graphics, 15, 152, 210, 61);
            GameUtils.drawText(view.renderer.graphics,
                    "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                    19, 155);
            break;
        }
        case 59:
            drawPriceInfo(view, true);
            if (GameRules.isMale(view, view.selectedId)) {
                drawMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u3046\u3072\u3083\u30fc\u5f37\u76d7\u3060\uff01\n\u3053\u306e\u91d1\u3067\u304a\u52a9\u3051\u3092\u2026\u300d\n" + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u308f\u308a\u3043\u306a\u3001\n\u3053\u308c\u3082\u751f\u304d\u308b\u305f\u3081\u306e\u624b\u3088\u300d");
                break;
            }
            drawMessageBox(view, String.valueOf(view.gameState.playerName)
                    + "\u300c\u3046\u3072\u3083\u30fc\u5f37\u76d7\u3060\uff01\n\u3053\u306e\u91d1\u3067\u304a\u52a9\u3051\u3092\u2026\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u60c5\u3051\u306a\u3044\u308f\u306d\u30fc\u3002\n\u307e\u305f\u6765\u3088\u3046\u304b\u3057\u3089\u300d");
            break;
        case 60:
            // totals[1] above 0 shows the amount; 0 or less shows the other text. Both name person
            // variables[27], so it must not be -1 in this mode.
            if (view.gameState.totals[1] > 0) {
                drawMessageBox(view, "\u73fe\u5728\u306e" + GameData2.PersonNames[view.gameState.variables[27]] + "\u304b\u3089\u306e\u501f\u91d1\u306f\u3001\n"
                        + view.gameState.totals[1] + "G\u3067\u3059\u3002");
            } else {
                drawMessageBox(view, "\u73fe\u5728\u3001" + GameData2.PersonNames[view.gameState.variables[27]]
                        + "\u304b\u3089\u501f\u91d1\u306f\n\u3057\u3066\u3044\u307e\u305b\u3093\u3002");
            }
            // The labels here sit at y 205 and the marker at 206, higher than the 219 and 221 used
            // by most two-answer modes.
            view.renderer.graphics.drawString("\u501f\u308a\u308b", 72, 205, 1);
            view.renderer.graphics.drawString("\u8fd4\u3059", 168, 205, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 206, 1);
            break;
        case 61:
            drawPanel(view.renderer.graphics, 15, 96, 210, 48);
            // The upper limit comes from money[0] of the character in variables[27], which must
            // therefore be a valid index.
            GameUtils.drawText(view.renderer.graphics, "\u3044\u304f\u3089\u501f\u308a\u307e\u3059\u304b\uff1f (" + view.players[view.gameState.variables[27]].money[0]
                    + "G\u307e\u3067)\n\n\u3000\u91d1\u984d\u3000" + GameUtils.padWithSpaces(10, view.amount) + "G", 19, 98);
            drawPanel(view.renderer.graphics, 15, 152, 210, 61);
            GameUtils.drawText(view.renderer.graphics,
                    "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                    19, 155);
            break;
        case 62:
            drawPanel(view.renderer.graphics, 15, 96, 210, 48);
            // The limit shown is view.cursorRow, read from the view.
            GameUtils.drawText(view.renderer.graphics, "\u3044\u304f\u3089\u8fd4\u3057\u307e\u3059\u304b\uff1f (" + view.cursorRow
                    + "G\u307e\u3067)\n\n\u3000\u91d1\u984d\u3000" + GameUtils.padWithSpaces(10, view.amount) + "G", 19, 98);
            drawPanel(view.renderer.graphics, 15, 152, 210, 61);
            GameUtils.drawText(view.renderer.graphics,
                    "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                    19, 155);
            break;
        case 64:
            drawPartyStatus(view);
            // In mode 64 the first matching condition wins, in this order: robberyFight, gearSlot,
            // ids 8 and 1, id 43 with variables[23] at 1, the character in variables[20], and
            // finally the check on variables[27] and [28]. Each branch ends with its own break.
            if (view.robberyFight) {
                String head3 = String.valueOf(view.gameState.playerName) + "\u300c\u305d\u306e" + ItemData.itemNames[view.itemId]
                        + "\u3001\n\u3053\u3061\u3089\u306b\u6e21\u3057\u3066\u3082\u3089\u304a\u3046\u304b\u3002\n\u4ffa\u304c\u6301\u3064\u306e\u306b\u3075\u3055\u308f\u3057\u3044\u304b\u3089\u306a\uff01\u300d\n";
                // Id 24 gets its own line; for every other id, isMale picks between two.
                String body = view.selectedId == 24
                        ? String.valueOf(head3) + GameRules.getPersonName(view, view.selectedId)
                                + "\u300c\u4f59\u306e\u72b6\u614b\u3092\u898b\u3066\n\u305d\u306e\u4e0a\u3067\u6226\u3046\u3068\u306f\u2026\u6c17\u304c\u72c2\u3063\u305f\u304b\uff01\u300d"
                        : GameRules.isMale(view, view.selectedId)
                                ? String.valueOf(head3) + GameRules.getPersonName(view, view.selectedId)
                                        + "\u300c\u5546\u4eba\u304c\u5f37\u76d7\u304b\u3088\uff01\n\u8a9e\u308b\u306b\u843d\u3061\u305f\u306a\u2026" + view.gameState.playerName + "\uff01\u300d"
                                : String.valueOf(head3) + GameRules.getPersonName(view, view.selectedId)
                                        + "\u300c\u5546\u4eba\u304c\u5f37\u76d7\u3092\uff01\uff1f\n\u5546\u58f2\u4eba\u5931\u683c\u306d\u2026" + view.gameState.playerName + "\uff01\u300d";
                drawSmallMessageBox(view, body);
                break;
            }
            if (view.gearSlot != -1) {
                // The portrait panel is lifted 15 pixels so that it stays above the small message
                // box drawn next.
                drawCursorPanelAt(view, -15);
                drawSmallMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId])
                        + "\u300c\u3053\u306e\u7551\u6ce5\u68d2\u3081\uff01\u304a\u3089\u304c\u3001\n\u5929\u8a85\u3092\u98df\u3089\u308f\u3057\u3066\u3084\u308b\uff01\n\u899a\u609f\u3059\u308b\u3079\u3048\u3088\uff01\u300d\n"
                        + view.gameState.playerName + "\u300c\u3044\u3044\u3060\u308d\u9ea6\u304f\u3089\u3044\u2026\n\u3057\u3083\u30fc\u306d\u30fc\u306a\u3001\u3084\u308b\u304b\uff01\u300d");
                break;
            }
            if (view.selectedId == 8) {
                drawSmallMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId])
                        + "\u300c\u3088\u3063\u3057\u3083\uff01\u3069\u3063\u304b\u3089\u3067\u3082\n\u304b\u304b\u3063\u3066\u3053\u3044\u3084\u3001\u30aa\u30e9\uff01\n\u5927\u5de5\u30d1\u30ef\u30fc\u898b\u305b\u3066\u3084\u308b\uff01\u300d\n");
                break;
            }
            if (view.selectedId == 1) {
                drawCursorPanelAt(view, -15);
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u3044\u3044\u3060\u308d\u3061\u3087\u3063\u3068\u304f\u3089\u3044\u3002\n\u5bcc\u306f\u5206\u304b\u3061\u5408\u304a\u3046\u305c\uff01\u300d\n" + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u3053\u306e\u5916\u9053\u5546\u4eba\u304c\u3063\uff01\n\u5546\u58f2\u4eba\u306e\u8a87\u308a\u3092\u5fd8\u308c\u305f\u304b\uff01\uff01\n\u308f\u3057\u304c\u6839\u6027\u3092\u53e9\u304d\u76f4\u3057\u3066\u3084\u308b\uff01\u300d\n");
                break;
            }
            if (view.selectedId == 43 && view.gameState.variables[23] == 1) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u4eba\u3092\u5229\u7528\u3057\u3066\u98db\u884c\u8239\u3092\n\u72ec\u308a\u5360\u3081\u3057\u3088\u3046\u3068\u306f\u3001\u6700\u4f4e\u3060\u306a\uff01\u300d \n"
                        + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u8a00\u8449\u3092\u3064\u3064\u3057\u307f\u305f\u307e\u3048\uff01\n\u541b\u306f\u98db\u884c\u8239\u306e\u738b\u306e\u524d\u306b\u3044\u308b\u306e\u3060\uff01\u300d\n");
                // This branch also draws sprite base 67 at tile (6, 7), one tile left of the
                // player, with facing 3.
                drawCharacterFrame(view, 67, 3, 6, 7, 255);
                break;
            }
            if (view.gameState.variables[20] != -1) {
                if (GameRules.isMale(view, view.gameState.variables[20])) {
                    drawSmallMessageBox(view, String.valueOf(view.gameState.playerName) + "\u300c\u5148\u751f\u3001\u304a\u9858\u3044\u3057\u307e\u3059\u300d\n"
                            + GameData2.PersonNames[view.gameState.variables[20]]
                            + "\u300c\u4e0d\u57d2\u306a\u60aa\u515a\u3081\uff01\n\u5200\u306e\u9306\u306b\u3057\u3066\u304f\u308c\u308b\u308f\uff01\u300d");
                    break;
                }
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName) + "\u300c\u5148\u751f\u3001\u304a\u9858\u3044\u3057\u307e\u3059\u300d\n"
                        + GameData2.PersonNames[view.gameState.variables[20]] + "\u300c" + GameData2.PersonNames[view.gameState.variables[20]]
                        + "\u898b\u53c2\uff01\n\u304a\u307e\u3048\u306e\u60aa\u884c\u3001\u79c1\u304c\u8a31\u3055\u306a\u3044\uff01\u300d");
                break;
            }
            if (view.gameState.variables[27] == -1 && view.gameState.variables[28] == -1) {
                if (GameRules.isMale(view, view.selectedId)) {
                    drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                            + "\u300c\u304a\u307e\u3048\u306a\u3069\n\u4ffa\u4e00\u4eba\u3067\u5341\u5206\u3088\uff01\u300d\n" + GameData2.PersonNames[view.selectedId]
                            + "\u300c\u5546\u4eba\u98a8\u60c5\u304c\n\u3044\u3044\u6839\u6027\u3057\u3068\u308b\u308f\uff01\u300d");
                    break;
                }
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u304a\u307e\u3048\u306a\u3069\n\u4ffa\u4e00\u4eba\u3067\u5341\u5206\u3088\uff01\u300d\n" + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u5546\u4eba\u306e\u304f\u305b\u306b\n\u751f\u610f\u6c17\u3058\u3083\u306a\u3044\uff01\u300d");
                break;
            }
            if (GameRules.isMale(view, view.selectedId)) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u5bb6\u65cf\u306e\u7d50\u675f\n\u898b\u305b\u3066\u3084\u308b\uff01\u300d\n" + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u5546\u4eba\u98a8\u60c5\u304c\n\u3044\u3044\u6839\u6027\u3057\u3068\u308b\u308f\uff01\u300d");
                break;
            }
            drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                    + "\u300c\u5bb6\u65cf\u306e\u7d50\u675f\n\u898b\u305b\u3066\u3084\u308b\uff01\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u5546\u4eba\u306e\u304f\u305b\u306b\n\u751f\u610f\u6c17\u3058\u3083\u306a\u3044\uff01\u300d");
            break;
        case 65:
        case 71:
        case 72:
            drawPartyStatus(view);
            // A four-line command panel at x 187, with its marker y at selectedIndex * 15 + 91.
            // The small box is drawn with an empty string, giving an empty frame at the bottom.
            drawPanel(view.renderer.graphics, 187, 85, 45, 65);
            GameUtils.drawText(view.renderer.graphics, "\u6226\u3046\n\u9632\u5fa1\n\u56de\u5fa9\n\u964d\u53c2", 199, 90);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 191, (view.selectedIndex * 15) + 101 + 6 - 16, 1);
            drawSmallMessageBox(view, "");
            if (view.gameState.variables[0] == 71) {
                // Mode 71 opens the recovery menu with the same call that mode 73 makes.
                EventRenderer.drawRecoveryMenu(view, 0);
                break;
            }
            if (view.gameState.variables[0] == 72) {
                // Mode 72 lists playerName at y 98, then the person in variables[20] at 114 if
                // present with attrs[10] above 0, then [27] and [28] each 16 below the previous
                // line. If [20] is absent or at 0, y2 stays 98 and [27] takes 114, so no line
                // leaves a gap.
                drawPanel(view.renderer.graphics, 30, 80, 180, 80);
                GameUtils.drawText(view.renderer.graphics, "\u8ab0\u3092\u56de\u5fa9\u3057\u307e\u3059\u304b\uff1f", 34, 82);
                int y2 = 98;
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 36, (view.selectedIndex * 16) + 98 + 2, 1);
                GameUtils.drawText(view.renderer.graphics, view.gameState.playerName, 46, 98);
                if (view.gameState.variables[20] != -1 && view.players[view.gameState.variables[20]].attrs[10] > 0) {
                    y2 = 114;
                    GameUtils.drawText(view.renderer.graphics, GameData2.PersonNames[view.gameState.variables[20]], 46, 114);
                }
                if (view.gameState.variables[27] != -1 && view.players[view.gameState.variables[27]].attrs[10] > 0) {
                    y2 += 16;
                    GameUtils.drawText(view.renderer.graphics, GameData2.PersonNames[view.gameState.variables[27]], 46, y2);
                }
                if (view.gameState.variables[28] != -1 && view.players[view.gameState.variables[28]].attrs[10] > 0) {
                    y2 += 16;
                    GameUtils.drawText(view.renderer.graphics, view.gameState.partnerName, 46, y2);
                }
            }
            break;
        case 67: {
            // On positive even slotA values the box drops 4 pixels, and otherwise it stays put, so
            // it moves in step with that counter.
            int y3 = view.slotA > 0 && view.slotA % 2 == 0 ? 4 : 0;
            drawPartyStatus(view);
            drawSmallMessageBoxAt(view, view.message, y3);
            // newSpellLearner other than -1 adds a line naming that character through getPersonName.
            if (view.newSpellLearner != -1) {
                drawPanel(view.renderer.graphics, 7, 132, 225, 16);
                GameUtils.drawText(view.renderer.graphics, String.valueOf(GameRules.getPersonName(view, view.newSpellLearner))
                        + "\u304c\u65b0\u3057\u3044\u9b54\u6cd5\u3092\u899a\u3048\u307e\u3057\u305f\uff01", 11, 135);
            }
            break;
        }
        case 68:
            drawPartyStatus(view);
            // itemTarget other than -1 takes the name from row itemTarget, column eventA of
            // EnemyNames. Battle.skipMessage picks the short text.
            if (view.itemTarget != -1) {
                if (Battle.skipMessage) {
                    // The name comes from EnemyNames[itemTarget][eventA].
                    drawSmallMessageBox(view, String.valueOf(GameData2.EnemyNames[view.itemTarget][view.eventA])
                            + "\u306b\u3001\u9003\u3052\u3089\u308c\u307e\u3057\u305f\u3002");
                    break;
                }
                drawSmallMessageBox(view, String.valueOf(GameData2.EnemyNames[view.itemTarget][view.eventA]) + "\u300c" + GameData2.BattleMessages[view.itemTarget]
                        + "\u300d\n" + GameData2.EnemyNames[view.itemTarget][view.eventA] + "\u3092\u5012\u3057\u305f\uff01\n"
                        + ItemData.itemNames[view.itemId] + "\u3092" + view.jumpCount + "\u500b\u624b\u306b\u5165\u308c\u305f\uff01");
                break;
            }
            // The remaining checks follow the same order as in mode 64: robberyFight, gearSlot,
            // then specific ids, then isMale.
            if (view.robberyFight) {
                String head4 = String.valueOf(view.gameState.playerName) + "\u300c\u306f\u3063\u306f\u3063\u306f\uff01\n" + ItemData.itemNames[view.itemId]
                        + "\u306f\u9802\u3044\u305f\u305c\uff01\u300d\n";
                if (view.selectedId == 24) {
                    drawSmallMessageBox(view, String.valueOf(head4) + GameRules.getPersonName(view, view.selectedId)
                            + "\u300c\u5f37\u596a\u3067\u4f59\u3092\u5012\u3059\u3068\u306f\uff01\n\u958b\u767a\u8005\u3082\u3073\u3063\u304f\u308a\u3057\u3066\u308b\u305e\uff01\u300d");
                    break;
                }
                if (GameRules.isMale(view, view.selectedId)) {
                    drawSmallMessageBox(view, String.valueOf(head4) + GameRules.getPersonName(view, view.selectedId)
                            + "\u300c\u4f55\u306a\u3093\u3060\uff01\u5546\u4eba\u306a\u3089\n\u3061\u3083\u3093\u3068\u91d1\u3092\u51fa\u305b\u3088\uff01\u300d");
                    break;
                }
                drawSmallMessageBox(view, String.valueOf(head4) + GameRules.getPersonName(view, view.selectedId)
                        + "\u300c\u4f55\u306a\u306e\u3088\uff01\u5546\u4eba\u306a\u3089\n\u3061\u3083\u3093\u3068\u304a\u91d1\u3092\u6255\u3063\u3066\uff01\u300d");
                break;
            }
            if (view.gearSlot != -1) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u30d2\u30e3\u30c3\u30cf\u30fc\uff01\n\u3053\u306e\u7551\u306e\u9ea6\u306f\u5168\u90e8\u4ffa\u306e\u3082\u3093\u3060\u30fc\uff01\u300d\n"
                        + GameRules.getPersonName(view, view.selectedId)
                        + "\u300c\u4eca\u65e5\u3088\u308a\u660e\u65e5\u2026\n\u4eca\u65e5\u3088\u308a\u660e\u65e5\u306a\u3093\u3060\u3079\u3088\uff01\u300d\n\u53cb\u597d\u5ea6\u304c20\u4e0b\u304c\u308a\u307e\u3057\u305f\u3002");
                break;
            }
            if (view.selectedId == 1) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u3069\u3046\u3060\u3001\u52dd\u3063\u305f\u305c\uff01\n\u723a\u3055\u3093\u306e\u6642\u4ee3\u306f\u3082\u3046\u7d42\u3063\u305f\u3093\u3060\u3088\uff01\u300d\n"
                        + GameRules.getPersonName(view, view.selectedId)
                        + "\u300c\u3046\u3050\u3050\u2026\u307e\u3055\u304b\u2026\n\u4f1d\u8aac\u306e\u6b66\u5668\u5c4b\u3068\u8b83\u3048\u3089\u308c\u305f\u308f\u3057\u304c\n\u304a\u524d\u306a\u3093\u304b\u306b\u8ca0\u3051\u308b\u3068\u306f\u3063\uff01\u300d");
                break;
            }
            if (view.selectedId == 43 && view.gameState.variables[23] == 1) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u601d\u3044\u77e5\u3063\u305f\u304b\uff01\n\u3053\u306e\u98db\u884c\u8239\u8a50\u6b3a\u5e2b\u304c\uff01\u300d\n"
                        + GameRules.getPersonName(view, view.selectedId)
                        + "\u300c\u76ee\u304c\u3041\u30fc\uff01\u2026\u98db\u884c\u8239\u738b\u306f\n\u6ec5\u3073\u306c\u3001\u4f55\u5ea6\u3067\u3082\u3088\u307f\u304c\u3048\u308b\u3055\u2026\u300d\n\u9b54\u6cd5\u306e\u9375\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\u3002");
                break;
            }
            if (view.selectedId == 33) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName) + "\u300c\u52dd\u3063\u305f\uff01\n\u708e\u306e\u5546\u4eba" + view.gameState.playerName
                        + "\u306b\u6575\u7121\u3057\u3088\uff01\u300d\n" + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u3084\u308a\u307e\u3059\u306d\u2026\u3002\n\u307e\u305f\u3044\u305a\u308c\u304a\u76f8\u624b\u3057\u3066\u4e0b\u3055\u3044\u300d");
                break;
            }
            if (view.selectedId == 8) {
                drawSmallMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId])
                        + "\u300c\u3044\u3063\u3066\u30fc\uff01\n\u3084\u308b\u306a\u304a\u524d\uff01\u3082\u3063\u3068\u4fee\u884c\u3059\u308b\u308f\u3001\n\u3069\u3046\u305b\u6687\u3060\u3057\u306a\u300d\n\u30e9\u30a4\u30d5\u306e\u5b9f\u30921\u500b\u8cb0\u3063\u305f\uff01");
                break;
            }
            if (GameRules.isMale(view, view.selectedId)) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u5546\u4eba\u3092\u306a\u3081\u3093\u306a\uff01\n\u6b63\u7fa9\u306f\u5e38\u306b\u52dd\u3064\uff01\u300d\n" + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u3061\u304f\u3057\u3087\u30fc\u9003\u3052\u308d\u3063\u300d\n\u53cb\u597d\u5ea62\u30c0\u30a6\u30f3");
                break;
            }
            drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                    + "\u300c\u5546\u4eba\u3092\u306a\u3081\u3093\u306a\uff01\n\u6b63\u7fa9\u306f\u5e38\u306b\u52dd\u3064\uff01\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u3084\u308b\u308f\u306d\u2026\u899a\u3048\u3066\u306a\u3055\u3044\uff01\u300d\n\u53cb\u597d\u5ea62\u30c0\u30a6\u30f3");
            break;
        case 69:
            drawPartyStatus(view);
            // Mode 69 checks in this order: itemTarget (with droppedItemId other than -1 adding a
            // line), robberyFight, gearSlot, id 1, id 43 with variables[23] at 1, ids 32, 33 and
            // 8, and then one default text.
            if (view.itemTarget != -1) {
                String escape = String.valueOf(view.gameState.playerName)
                        + "\u300c\u3060\u3081\u3060\u3053\u308a\u3083\u3001\n\u3072\u3068\u307e\u305a\u9003\u3052\u308b\u305e\u3063\uff01\u300d\n" + view.gameState.playerName
                        + "\u306f\u9003\u3052\u51fa\u3057\u305f\uff01";
                drawSmallMessageBox(view, view.droppedItemId != -1
                        ? String.valueOf(escape) + "\n" + ItemData.itemNames[view.droppedItemId] + "\u30921\u500b\u843d\u3068\u3057\u305f\uff01"
                        : escape);
                break;
            }
            if (view.robberyFight) {
                String head5 = String.valueOf(view.gameState.playerName) + "\u300c\u304f\u305d\u3063\uff01\n\u306a\u304b\u306a\u304b\u3084\u308b\u306a\u2026\u300d\n";
                if (GameRules.isMale(view, view.selectedId)) {
                    drawSmallMessageBox(view, String.valueOf(head5) + GameRules.getPersonName(view, view.selectedId)
                            + "\u300c\u3053\u306e\u5916\u9053\u5546\u4eba\uff01\n\u3061\u3083\u3093\u3068\u91d1\u3092\u6255\u3063\u3066\u8cb7\u3048\uff01\u300d");
                    break;
                }
                drawSmallMessageBox(view, String.valueOf(head5) + GameRules.getPersonName(view, view.selectedId)
                        + "\u300c\u30c0\u30e1\u306a\u4eba\u306d\u2026\n\u3053\u308c\u304b\u3089\u306f\u5fc3\u3092\u5165\u308c\u66ff\u3048\u306a\u3055\u3044\uff01\u300d");
                break;
            }
            if (view.gearSlot != -1) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u8fb2\u6c11\u306e\u304f\u305b\u306b\u5f37\u3044\u306a\u2026\u300d\n" + GameRules.getPersonName(view, view.selectedId)
                        + "\u300c\u6bce\u65e5\u91ce\u826f\u4ed5\u4e8b\u3067\u935b\u3048\u305f\n\u3053\u306e\u30aa\u30e9\u306b\u3001\u8857\u306e\u5546\u4eba\u3075\u305c\u3044\u304c\n\u304b\u306a\u3046\u308f\u3051\u306d\u30fc\u3060\u3088\uff01\u300d");
                break;
            }
            if (view.selectedId == 1) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u304f\u305d\u3063\u3001\u304a\u3044\u307c\u308c\u3081\uff01\n\u5b9d\u3092\u72ec\u308a\u5360\u3081\u3057\u3084\u304c\u3063\u3066\uff01\u300d\n"
                        + GameRules.getPersonName(view, view.selectedId)
                        + "\u300c\u306f\u3041\u3063\u306f\u3063\u306f\u3063\u306f\uff01\n\u4e16\u754c\u306e\u5bcc\u3092\u96c6\u3081\u3066\u5df1\u306e\u3082\u306e\u306b\n\u3057\u3066\u3053\u305d\u3001\u771f\u306e\u5927\u5546\u4eba\u3088\uff01\u300d");
                break;
            }
            if (view.selectedId == 43 && view.gameState.variables[23] == 1) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u304f\u305d\u3063\uff01\u304a\u307e\u3048\u306a\u3093\u304b\u306b\u300d\n" + GameRules.getPersonName(view, view.selectedId)
                        + "\u300c\u541b\u3082\u7537\u306a\u3089\n\u8ae6\u3081\u305f\u307e\u3048\uff01\u2026\u307e\u3041\u5197\u8ac7\u3060\u3001\n\u98db\u884c\u8239\u306f\u597d\u304d\u306b\u4e57\u308b\u304c\u3044\u3044\u3002\u4ffa\u306f\u3001\n\u98db\u884c\u8239\u3092\u898b\u305f\u304b\u3063\u305f\u3060\u3051\u306a\u3093\u3060\u300d");
                break;
            }
            if (view.selectedId == 32) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u8ca0\u3051\u305f\u3042\u30fc\n\u547d\u306f\u304a\u305f\u3059\u3051\u3092\u3063\uff01\u300d\n" + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u30a2\u30cf\u30cf\u30cf\uff01\n\u304a\u91d1\u306f\u9802\u3044\u3066\u304a\u304f\u308f\uff01\u300d");
                break;
            }
            if (view.selectedId == 33) {
                drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                        + "\u300c\u8ca0\u3051\u305f\u3042\u30fc\u3002\n\u52d8\u5f01\u3057\u3066\u304f\u308c\u30fc\u300d\n" + GameData2.PersonNames[view.selectedId]
                        + "\u300c\u7121\u69d8\u3068\u3057\u304b\u2026\u3002\n\u304a\u91d1\u306f\u8cb0\u3063\u3066\u304a\u304d\u307e\u3057\u3087\u3046\u300d");
                break;
            }
            if (view.selectedId == 8) {
                drawSmallMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId])
                        + "\u300c\u30aa\u30e9\u52dd\u3063\u305f\u305e\uff01\n\u304a\u524d\u3082\u5e97\u306e\u4e2d\u306b\u3053\u3082\u3063\u3066\u306a\u3044\u3067\n\u5916\u51fa\u3066\u30c8\u30ec\u30fc\u30cb\u30f3\u30b0\u3057\u308d\u3084\uff01\u300d");
                break;
            }
            drawSmallMessageBox(view, String.valueOf(view.gameState.playerName)
                    + "\u300c\u304f\u3063\u305d\u3049\uff01\n\u3084\u308a\u3084\u304c\u3063\u305f\u306a\u2026\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u91d1\u306f\u9802\u3044\u3066\n\u884c\u304f\u305c\uff01\u30d2\u30e3\u30c3\u30cf\u30fc\u300d");
            break;
        case 70:
            drawPartyStatus(view);
            // Mode 70 shows one fixed escaped text over the party status.
            drawSmallMessageBox(view, "\u56de\u5fa9\u30a2\u30a4\u30c6\u30e0\u304c\u7121\u3044\uff01");
            break;
        case 81:
            // For itemTarget 23 and 28 the text depends on whether variables[71] or variables[78]
            // is 0, and for 27 on variables[13]. The 0-branch of 23 and both branches of 28 read
            // column 0 of EnemyNames; the others use eventA.
            switch (view.itemTarget) {
            case 23:
                if (view.gameState.variables[71] == 0) {
                    drawSmallMessageBox(view, String.valueOf(GameData2.EnemyNames[view.itemTarget][0])
                            + "\u300c\u6765\u308b\u3068\u601d\u3063\u3066\u3044\u305f\u305e\u2026\n" + view.gameState.playerName
                            + "\u3088\u3002\u304a\u524d\u306e\u529b\u3001\u898b\u5c4a\u3051\u3066\u3084\u308d\u3046\u3002\n\u3055\u3042\u3001\u6765\u308b\u304c\u3044\u3044\uff01\u300d\n"
                            + view.gameState.playerName
                            + "\u300c\u306a\u305c\u4ffa\u306e\u540d\u524d\u3092\uff1f\n\u3046\u308f\u3063\u3001\u3084\u3081\u308d\uff01\u3084\u308b\u3057\u304b\u306a\u3044\u306e\u304b\u300d");
                    break modeSwitch;
                }
                drawSmallMessageBox(view, String.valueOf(GameData2.EnemyNames[view.itemTarget][view.eventA])
                        + "\u300c\u826f\u304f\u6765\u305f\u306a\u2026" + view.gameState.playerName + "\n"
                        + "\u3055\u3089\u306b\u92ed\u3055\u3092\u5897\u3057\u305f\u6211\u304c\u5263\u3001\n\u3068\u304f\u3068\u5473\u308f\u3046\u304c\u3088\u3044\uff01\u300d\n"
                        + view.gameState.playerName
                        + "\u300c\u5546\u58f2\u3067\u7a3c\u3044\u3067\u624b\u306b\u5165\u308c\u305f\n\u4ffa\u306e\u5263\u3001\u305d\u3046\u7c21\u5358\u306b\u306f\u6298\u308c\u306a\u3044\u305c\uff01\u300d");
                break modeSwitch;
            case 27:
                if (view.gameState.variables[13] == 0) {
                    drawSmallMessageBox(view, "\u300c\u304a\u524d\u306f\u8ab0\u3060\u2026\u6211\u3092\u547c\u3076\u58f0\u306b\u5fdc\u3048\u3001\n\u76ee\u899a\u3081\u3066\u307f\u308c\u3070\u3001\u8ab0\u3082\u5c45\u306a\u304b\u3063\u305f\u2026\n\u624b\u59cb\u3081\u306b\u3001\u304a\u524d\u3092\u6211\u304c\u7a2e\u65cf\u5fa9\u6d3b\u306e\u305f\u3081\u306e\n\u3044\u3051\u306b\u3048\u306b\u3055\u305b\u3066\u3082\u3089\u3046\u305e\uff01\u300d\n"
                            + view.gameState.playerName + "\u300c\u601d\u3044\u901a\u308a\u306b\u306f\u3055\u305b\u3093\uff01\u300d");
                    break modeSwitch;
                }
                drawSmallMessageBox(view, "\u300c\u307e\u305f\u305d\u306a\u305f\u304b\u2026\u6211\u3089\u7a2e\u65cf\u306e\u5fa9\u6d3b\u306e\n\u5100\u5f0f\u306e\u90aa\u9b54\u306f\u3055\u305b\u3093\u305e\u2026\n\u601d\u3044\u77e5\u308b\u304c\u3088\u3044\uff01\u300d\n"
                        + view.gameState.playerName + "\u300c\u5171\u5b58\u5171\u6804\u3068\u306f\u3044\u304b\u306a\u3044\n\u3088\u3046\u3060\u306a\uff01\u300d");
                break modeSwitch;
            case 28:
                if (view.gameState.variables[78] == 0) {
                    drawSmallMessageBox(view, String.valueOf(GameData2.EnemyNames[view.itemTarget][0]) + "\u300c\u826f\u304f\u305e\u6765\u305f"
                            + view.gameState.playerName
                            + "\u3088\uff01\n\u3055\u3042\u3001\u4f59\u306b\u6253\u3061\u52dd\u3061\u3001\u5df1\u306e\u8eab\u306e\u8a3c\u3092\u3001\n\u4f59\u306b\u793a\u3057\u3066\u307f\u3088\uff01\u300d\n"
                            + view.gameState.playerName
                            + "\u300c\u3046\u308f\u3063\u965b\u4e0b\uff01\u3053\u3093\u306a\u6240\u3067\n\u4f55\u3092\u2026\uff1f\u306a\u305c\u6226\u3046\u306e\u3067\u3059\u304b\uff01\uff1f\u300d");
                    break modeSwitch;
                }
                drawSmallMessageBox(view, String.valueOf(GameData2.EnemyNames[view.itemTarget][0])
                        + "\u300c\u5f85\u3063\u3066\u304a\u3063\u305f\u305e\u2026\u3002\n\u3055\u3042\u3001\u4fee\u884c\u306e\u6210\u679c\u3001\u4f59\u306b\u898b\u305b\u3066\u307f\u3088\uff01\u300d\n"
                        + view.gameState.playerName
                        + "\u300c\u5225\u306b\u4fee\u884c\u3092\u3057\u3066\u304d\u305f\n\u308f\u3051\u3058\u3083\u306a\u3044\u3093\u3060\u3051\u3069\u306a\u2026\u300d");
                break modeSwitch;
            default:
                drawSmallMessageBox(view, String.valueOf(GameData2.EnemyNames[view.itemTarget][view.eventA]) + "\u304c\u3000\u73fe\u308c\u305f\uff01");
                break modeSwitch;
            }
        case 84:
            drawCursorPanel(view);
            // The daily figure is view.cursorRow and the 10 is a literal. Mode 416 uses the same
            // pattern.
            drawMessageBox(view, String.valueOf(GameRules.getPersonName(view, view.selectedId))
                    + "\u300c\u79c1\u3092\u7528\u5fc3\u68d2\u306b\u2026\u5831\u916c\u306f\u3001\n1\u65e5" + view.cursorRow + "G\u3067\u3001" + 10
                    + "\u65e5\u5951\u7d04\u3067\u3069\u3046\u304b\u306a\uff1f\u300d\n\u5951\u7d04\u3057\u307e\u3059\u304b\uff1f");
            view.renderer.graphics.drawString("\u3059\u308b", 72, 219, 1);
            view.renderer.graphics.drawString("\u3057\u306a\u3044", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 85:
        case 96:
        case 355:
            drawCursorPanel(view);
            // Modes 85, 96 and 355 show view.message beside the portrait panel; modes 87, 92, 98,
            // 126 and 127 show it without the portrait.
            drawMessageBox(view, view.message);
            break;
        case 86:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(view.gameState.playerName)
                    + "\u300c\u3059\u307f\u307e\u305b\u3093\u3001\n\u7528\u5fc3\u68d2\u3092\u8f9e\u3081\u3066\u9802\u304d\u305f\u3044\u306e\u3067\u3059\u304c\u300d\n"
                    + GameData2.PersonNames[view.gameState.variables[20]] + "\u300c\u3042\u3001\u305d\u3002\u3057\u3083\u30fc\u306a\u3044\u306d\u300d");
            break;
        case 87:
        case 92:
        case 98:
        case 126:
        case 127:
            drawMessageBox(view, view.message);
            break;
        case 90:
        case 97:
            // Modes 90 and 97 use a one-line panel at y 132. Modes 93, 94, and 95 or 99 place
            // view.message in panels of other sizes at the bottom, the top and the middle.
            drawPanel(view.renderer.graphics, 7, 132, 225, 16);
            GameUtils.drawText(view.renderer.graphics, view.message, 12, 135);
            break;
        case 93:
            drawPanel(view.renderer.graphics, 15, 152, 210, 76);
            GameUtils.drawText(view.renderer.graphics, view.message, 19, 155);
            break;
        case 94:
            drawPanel(view.renderer.graphics, 15, 8, 210, 60);
            GameUtils.drawText(view.renderer.graphics, view.message, 19, 11);
            break;
        case 95:
        case 99:
            drawPanel(view.renderer.graphics, 15, 45, 210, 150);
            GameUtils.drawText(view.renderer.graphics, view.message, 19, 48);
            break;
        case 100:
            drawCursorPanelAt(view, -15);
            drawSmallMessageBox(view, view.message);
            break;
        case 101:
            // Mode 101 pairs the -30 portrait offset with the taller box at 142. The portrait
            // panel then spans 44 to 135 and clears the box.
            drawCursorPanelAt(view, -30);
            drawLowMessageBox(view, view.message);
            break;
        case 105:
        case 112:
        case 113: {
            drawPanel(view.renderer.graphics, 15, 96, 210, 112);
            // markStyle 0 shows the first word and any other value the second. The volume is shown
            // as the raw number.
            String s3 = view.markStyle == 0 ? "ON" : "OFF";
            GameUtils.drawText(view.renderer.graphics,
                    "\u30bb\u30fc\u30d6\u3057\u3066\u7d9a\u3051\u308b\n\u30bb\u30fc\u30d6\u3057\u3066\u4e2d\u65ad\u3059\u308b\n\u30bb\u30fc\u30d6\u305b\u305a\u306b\u4e2d\u65ad\u3059\u308b\n\u501f\u91d1/\u6ede\u7d0d\u30de\u30fc\u30af\u8868\u793a\u3000"
                            + s3 + "\n\u30b5\u30a6\u30f3\u30c9\u30dc\u30ea\u30e5\u30fc\u30e0\u3000" + view.volume
                            + "\n\u30cd\u30c3\u30c8\u30e9\u30f3\u30ad\u30f3\u30b0\u767b\u9332\n\u9053\u5177\u5c4b\u306e\u7121\u6599\u30ce\u30d9\u30eb\u3092\u8aad\u3080",
                    27, 101);
            // Mode 113 hides the menu marker, because its own panel draws a second marker at x
            // 184.
            if (view.gameState.variables[0] != 113) {
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 15) + 102, 1);
            }
            // Mode 112 puts a one-line waiting panel over the menu and stops.
            if (view.gameState.variables[0] == 112) {
                drawPanel(view.renderer.graphics, 15, 108, 210, 16);
                GameUtils.drawText(view.renderer.graphics, "\u901a\u4fe1\u4e2d\u3067\u3059\u3002\u304a\u5f85\u3061\u4e0b\u3055\u3044\u3002", 19, 111);
                break;
            }
            if (view.gameState.variables[0] == 113) {
                drawPanel(view.renderer.graphics, 15, 108, 210, 64);
                // When rankingError is true, only the first text is shown. Otherwise rankingReply 1
                // to 3 are shown, so the array needs at least 4 entries.
                if (view.rankingError) {
                    GameUtils.drawText(view.renderer.graphics, "\u901a\u4fe1\u30a8\u30e9\u30fc\u3067\u3059\u3002", 19, 111);
                    break;
                }
                GameUtils.drawText(view.renderer.graphics, "\u767b\u9332\u8005\u6570" + view.rankingReply[1] + "\u3000\u73fe\u5728\u306e\u9806\u4f4d"
                        + view.rankingReply[2] + "\u4f4d\n" + view.rankingReply[3]
                        + "\n\u30d6\u30e9\u30a6\u30b6\u3067\u30cd\u30c3\u30c8\u30e9\u30f3\u30ad\u30f3\u30b0\u3092\n\u898b\u307e\u3059\u304b\uff1f", 19, 111);
                drawPanel(view.renderer.graphics, 180, 68, 52, 36);
                GameUtils.drawText(view.renderer.graphics, "\u306f\u3044\n\u3044\u3044\u3048", 192, 72);
                view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 184, (view.selectedIndex * 15) + 74, 1);
            }
            break;
        }
        case 106:
        case 107:
            drawPanel(view.renderer.graphics, 15, 96, 210, 65);
            // view.message supplies the lines under the heading, and the marker starts at 117 and
            // steps 15 per line. Mode 106 adds a one-line panel over the list.
            GameUtils.drawText(view.renderer.graphics, "\u3069\u3053\u306b\u30bb\u30fc\u30d6\u3057\u307e\u3059\u304b\uff1f\n" + view.message, 27, 101);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 15) + 117, 1);
            if (view.gameState.variables[0] == 106) {
                drawPanel(view.renderer.graphics, 15, 108, 210, 16);
                GameUtils.drawText(view.renderer.graphics, "\u30bb\u30fc\u30d6\u4e2d\u3067\u3059...", 19, 111);
            }
            break;
        case 131:
            drawCursorPanel(view);
            // The figure in the second quote is debtAmount.
            drawMessageBox(view, String.valueOf(view.gameState.playerName) + "\u300c" + GameData2.PersonNames[view.selectedId]
                    + "\u2026\u5225\u308c\u3088\u3046\u300d\n" + GameData2.PersonNames[view.selectedId]
                    + "\u300c\u7a81\u7136\u4f55\u3088\uff01\u2026\u3058\u3083\u3042\n\u6170\u8b1d\u6599" + view.debtAmount
                    + "G\u3088\uff01\u6255\u3048\u308b\uff1f\u300d");
            view.renderer.graphics.drawString("\u306f\u3044", 72, 219, 1);
            view.renderer.graphics.drawString("\u3044\u3044\u3048", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 132:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId])
                    + "\u300c\u305f\u3057\u304b\u306b\u53d7\u3051\u53d6\u3063\u305f\u308f\u2026\n\u3053\u308c\u3067\u304a\u5225\u308c\u306d\u3002\u3055\u3088\u306a\u3089\u300d\n"
                    + view.gameState.playerName + "\u300c" + GameData2.PersonNames[view.selectedId] + "\u2026\u3059\u307e\u3093\u300d\n");
            break;
        case 133:
            // Mode 133 draws the exchange screen over the map and nothing else.
            drawCoinExchange(view);
            break;
        case 134:
            drawMessageBox(view, "\u7a74\u304b\u3089\u4e0b\u306b\u964d\u308a\u307e\u3059\u304b\uff1f");
            // The labels sit at 205 and the marker at 206, the same as in mode 60.
            view.renderer.graphics.drawString("\u964d\u308a\u308b", 72, 205, 1);
            view.renderer.graphics.drawString("\u964d\u308a\u306a\u3044", 168, 205, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 206, 1);
            break;
        case 135:
            drawMessageBox(view, "\u5b9d\u7bb1\u306b\u306f\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u307e\u3059\u3002\n\u9375\u3092\u958b\u3051\u307e\u3059\u304b\uff1f\n\uff08\u958b\u3051\u308b\u3068\u9375\u304c\uff11\u3064\u306a\u304f\u306a\u308a\u307e\u3059\uff09");
            view.renderer.graphics.drawString("\u958b\u3051\u308b", 72, 220, 1);
            view.renderer.graphics.drawString("\u958b\u3051\u306a\u3044", 168, 220, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 136:
            drawItemStatus(view);
            break;
        case 140:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId])
                    + "\u300c\u306d\u3048\u3001\u904a\u3093\u3067\u3044\u304b\u306a\u3044\uff1f\u300d\n\u3071\u3075\u3071\u3075\u3057\u307e\u3059\u304b\uff1f\uff081\u56de500G\uff09");
            view.renderer.graphics.drawString("\u3084\u308b", 72, 219, 1);
            view.renderer.graphics.drawString("\u3084\u3089\u306a\u3044", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 202:
            // A variables[26] of 0 picks the first text and any other value the second. The answer
            // labels are the same for both.
            if (view.gameState.variables[26] == 0) {
                drawMessageBox(view, "\u5e97\u3092\u81e8\u6642\u4f11\u696d\u306b\u3057\u307e\u3059\u304b\uff1f\n(\u4f11\u696d\u4e2d\u306f\u63a5\u5ba2\u3057\u306a\u304f\u3066\u3082\n\u5ba2\u3068\u306e\u53cb\u597d\u5ea6\u306f\u4e0b\u304c\u308a\u307e\u305b\u3093)");
            } else {
                drawMessageBox(view, "\u30b7\u30e3\u30c3\u30bf\u30fc\u3092\u4e0a\u3052\u3066\u5e97\u3092\n\u958b\u304d\u307e\u3059\u304b\uff1f");
            }
            view.renderer.graphics.drawString("\u306f\u3044", 72, 219, 1);
            view.renderer.graphics.drawString("\u3044\u3044\u3048", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 320: {
            String lot9;
            // The first part of the text depends on itemId. Items 78, 79 and 149 have their own
            // lines and 94 to 98 share one. Every other item varies with whether its first recipe
            // entry is -1.
            if (view.itemId == 78) {
                lot9 = "\u30ed\u30ea\u30fc\u300c\u3053\u308c\u306f\u8cb4\u91cd\u306a\u30de\u30f3\u30c9\u30e9\u30b4\u30e9\uff01\n\u3088\u304f\u898b\u3064\u3051\u307e\u3057\u305f\u306d\u30fc\u3002\n";
            } else if (view.itemId == 79) {
                lot9 = "\u30ed\u30ea\u30fc\u300c\u3053\u308c\u304c\u30bd\u30fc\u30de\u306e\u6c41\uff01\uff1f\n\u672c\u5f53\u306b\u3053\u306e\u4e16\u306b\u5b9f\u5728\u3057\u305f\u3093\u3067\u3059\u306d\u2026\u3002\n";
            } else if (view.itemId != 94 && view.itemId != 95 && view.itemId != 96 && view.itemId != 97 && view.itemId != 98) {
                if (view.itemId == 149) {
                    lot9 = "\u30ed\u30ea\u30fc\u300c\u304a\u7c73\uff01\u7570\u56fd\u306e\u7a40\u7269\u3067\u3059\u306d\u3002\n\u3067\u3082\u6599\u7406\u30de\u30cb\u30a2\u306e\u79c1\u306a\u3089\u5927\u4e08\u592b\uff01\u3048\u3063\u3068\u3001\n";
                } else if (ItemData.itemRecipes[view.itemId][0] == -1) {
                    lot9 = "\u30ed\u30ea\u30fc\u300c" + ItemData.itemNames[view.itemId]
                            + "\u3067\u3059\u304b\u2026\n\u305d\u308c\u3092\u8abf\u5408\u3057\u3066\u3082\u2026\u305f\u3076\u3093\u2026\n";
                } else {
                    lot9 = "\u30ed\u30ea\u30fc\u300c" + ItemData.itemNames[view.itemId]
                            + "\u3067\u3059\u306d\uff01\n\u305d\u308c\u3092\u8abf\u5408\u3059\u308b\u3068\u2026\u3048\u30fc\u3068\u2026\n";
                }
            } else {
                lot9 = "\u30ed\u30ea\u30fc\u300c" + ItemData.itemNames[view.itemId]
                        + "\u3067\u3059\u304b\uff01\n\u9b54\u6cd5\u8abf\u5408\u3067\u3059\u306d\u30fc\u8155\u304c\u9cf4\u308a\u307e\u3059\u3002\n";
            }
            // The closing depends only on the recipe: -1 gives a fixed closing, and any other
            // value names the item at itemRecipes[itemId][0]. Items with their own first part
            // still get a closing chosen this way.
            String head6 = ItemData.itemRecipes[view.itemId][0] == -1
                    ? String.valueOf(lot9) + "\u4e0a\u624b\u304f\u3044\u304b\u306a\u3044\u3068\u601d\u3044\u307e\u3059\u300d"
                    : String.valueOf(lot9) + ItemData.itemNames[ItemData.itemRecipes[view.itemId][0]] + "\u304c\u3067\u304d\u307e\u3059\u3088\uff01\u300d";
            drawCursorPanel(view);
            drawMessageBox(view, head6);
            // These labels start at x 56 and 152, so the marker uses 50 + selectedIndex * 96 to
            // stay six pixels left of each.
            view.renderer.graphics.drawString("\u932c\u91d1\u3059\u308b", 56, 219, 1);
            view.renderer.graphics.drawString("\u932c\u91d1\u3057\u306a\u3044", 152, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 56 - 6, 221, 1);
            break;
        }
        case 330: {
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u7d20\u6750\u3067\u4f5c\u3063\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, 0);
            // The per-unit figure is twice the list price, the same as drawShopList's column in
            // this mode. The total is that figure times jumpCount.
            int total = ItemData.itemPrices[view.itemId] * 2;
            drawPanel(view.renderer.graphics, 15, 96, 210, 48);
            GameUtils.drawText(view.renderer.graphics, String.valueOf(ItemData.itemNames[view.itemId])
                    + "\u3067\u4f55\u500b\u4f5c\u308a\u307e\u3059\u304b\uff1f", 19, 98);
            view.renderer.graphics.drawString("(\u5de6\u53f3\u30ad\u30fc\u3067\u5897\u6e1b)\u3000" + view.jumpCount + "\u500b\u3000\u4ee3\u91d1"
                    + (total * view.jumpCount) + "G", 120, 119, 3);
            break;
        }
        case 335:
            drawCursorPanel(view);
            // The count shown is itemCounts[99] of character 0.
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId]) + "\u300c\u304a\u3084\u3001\u51b7\u5374\u6c34\u3092"
                    + view.players[0].itemCounts[99] + "\u500b\u3001\n"
                    + "\u304a\u6301\u3061\u3067\u3059\u306d\u3002\u795e\u306e\u540d\u306b\u304a\u3044\u3066\u3001\n1\u30645G\u3067\u6e05\u3081\u3066\u5dee\u3057\u4e0a\u3052\u307e\u3057\u3087\u3046\u304b\u3002");
            view.renderer.graphics.drawString("\u306f\u3044", 72, 219, 1);
            view.renderer.graphics.drawString("\u3044\u3044\u3048", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 358:
            drawCursorPanel(view);
            // The speaker is the person in variables[27], which must not be -1 in this mode.
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[view.gameState.variables[27]])
                    + "\u300c\u306d\u3048\u3001\u5b50\u4f9b\u304c\u3067\u304d\u308b\u3068\u3057\u305f\u3089\u3001\n\u3069\u3061\u3089\u304c\u3044\u3044\u3068\u601d\u3046\uff1f\u300d");
            view.renderer.graphics.drawString("\u7537\u306e\u5b50", 72, 205, 1);
            view.renderer.graphics.drawString("\u5973\u306e\u5b50", 168, 205, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 206, 1);
            break;
        case 360:
            // Four lines for items 131 to 134, with counts from inventory 0 padded to 10. The
            // marker starts at 175 and steps 15.
            drawSmallMessageBox(view, String.valueOf(GameData2.PersonNames[7])
                    + "\u300c\u3069\u306e\u7d50\u6676\u3067\u6539\u9020\u3059\u308b\u3093\u3060\uff1f\u300d\n"
                    + "\u3000" + ItemData.itemNames[131] + GameUtils.padWithSpaces(10, view.players[0].itemCounts[131]) + "\u500b\n"
                    + "\u3000" + ItemData.itemNames[132] + GameUtils.padWithSpaces(10, view.players[0].itemCounts[132]) + "\u500b\n"
                    + "\u3000" + ItemData.itemNames[133] + GameUtils.padWithSpaces(10, view.players[0].itemCounts[133]) + "\u500b\n"
                    + "\u3000" + ItemData.itemNames[134] + "\u3000\u3000" + GameUtils.padWithSpaces(10, view.players[0].itemCounts[134]) + "\u500b");
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 11, (view.selectedIndex * 15) + 173 + 2, 1);
            break;
        case 361:
            drawCursorPanel(view);
            // Here view.cursorCol and view.cursorRow are used as item indices. The text names
            // both, and the last figure is a third of the list price of cursorRow, rounded down.
            // The literal 20 is concatenated directly after the itemId name.
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[7]) + "\u300c" + ItemData.itemNames[view.cursorCol] + "\u3068"
                    + ItemData.itemNames[view.itemId] + 20 + "\u500b\n\u3067\u3001" + ItemData.itemNames[view.cursorRow]
                    + "\u3092\u4f5c\u308c\u308b\u304c\u2026\u3069\u3046\u3059\u308b\uff1f\n\u6599\u91d1\u306f" + (ItemData.itemPrices[view.cursorRow] / 3)
                    + "G\u3060\u3088\u3002");
            view.renderer.graphics.drawString("\u4f5c\u308b", 72, 219, 1);
            view.renderer.graphics.drawString("\u4f5c\u3089\u306a\u3044", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 390:
            drawMessageBox(view, String.valueOf(GameRules.getPersonName(view, view.selectedId))
                    + "\u3068\u6226\u3063\u3066\u30a2\u30a4\u30c6\u30e0\u3092\u30bf\u30c0\u3067\n\u596a\u3046\u3064\u3082\u308a\u306a\u306e\u3067\u3059\u304b\uff1f");
            view.renderer.graphics.drawString("\u306f\u3044", 72, 219, 1);
            view.renderer.graphics.drawString("\u3044\u3044\u3048", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 391:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameRules.getPersonName(view, view.selectedId))
                    + "\u300c\u3053\u3089\u3063\uff01\u304a\u3089\u306e\u7551\u306b\n\u4f55\u60aa\u3055\u3057\u3068\u308b\u3060\u3063\uff01\uff01\u300d\n\u3069\u3046\u3057\u307e\u3059\u304b\uff1f");
            view.renderer.graphics.drawString("\u6226\u3046", 72, 219, 1);
            view.renderer.graphics.drawString("\u8b1d\u308b", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 392:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[39])
                    + "\u3068\u7528\u5fc3\u68d2\u306e\u5951\u7d04\u3092\u3057\u307e\u3059\u304b\uff1f\n" + 10
                    + "\u65e5\u9593\u3001\u4e00\u7dd2\u306b\u6226\u3063\u3066\u304f\u308c\u307e\u3059\u3002\n\u305d\u306e\u5f8c\u306f\u518d\u5ea6\u5951\u7d04\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
            view.renderer.graphics.drawString("\u306f\u3044", 72, 219, 1);
            view.renderer.graphics.drawString("\u3044\u3044\u3048", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 393:
            // Mode 393 names item variables[60] with figure variables[61].
            drawMessageBox(view, "\u73fe\u5728\u3001" + ItemData.itemNames[view.gameState.variables[60]] + "\u3092" + view.gameState.variables[61]
                    + "G\u3067\n\u30bb\u30fc\u30eb\u3057\u3066\u3044\u307e\u3059\u3002\u3069\u3046\u3057\u307e\u3059\u304b\uff1f");
            view.renderer.graphics.drawString("\u6b62\u3081\u308b", 72, 219, 1);
            view.renderer.graphics.drawString("\u5909\u3048\u308b", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 394:
            drawPanel(view.renderer.graphics, 15, 18, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3067\u30bb\u30fc\u30eb\u3092\u3057\u307e\u3059\u304b\uff1f", 19, 21);
            drawShopList(view, 0);
            break;
        case 395:
            drawPanel(view.renderer.graphics, 15, 96, 210, 48);
            // The list price of itemId is shown beside the chosen amount.
            GameUtils.drawText(view.renderer.graphics, "\u3044\u304f\u3089\u306b\u3057\u307e\u3059\u304b (\u5b9a\u4fa1" + ItemData.itemPrices[view.itemId]
                    + "G)\n\n\u3000\u91d1\u984d\u3000" + GameUtils.padWithSpaces(10, view.amount) + "G", 19, 98);
            drawPanel(view.renderer.graphics, 15, 152, 210, 61);
            GameUtils.drawText(view.renderer.graphics,
                    "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                    19, 155);
            break;
        case 396:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameRules.getPersonName(view, view.selectedId))
                    + "\u306b\u5272\u5f15\u5238\u3092\u6e21\u3057\u307e\u3059\u304b\uff1f\n\u6e21\u3059\u3068\u3001\u81ea\u5206\u306e\u5e97\u306b\u6765\u3066\u304f\u308c\u307e\u3059\u3002");
            view.renderer.graphics.drawString("\u6e21\u3059", 72, 219, 1);
            view.renderer.graphics.drawString("\u6e21\u3055\u306a\u3044", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 397:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameRules.getPersonName(view, view.selectedId))
                    + "\u306b\u3001\u7d50\u5a5a\u76f8\u624b\u3092\u7d39\u4ecb\u3057\u307e\u3059\u304b\uff1f\n" + "\u6559\u4f1a\u3068" + ItemData.itemNames[135]
                    + "\u304c\uff11\u3064\u5fc5\u8981\u3067\u3059\u3002");
            view.renderer.graphics.drawString("\u7d39\u4ecb\u3059\u308b", 72, 219, 1);
            view.renderer.graphics.drawString("\u7d39\u4ecb\u3057\u306a\u3044", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 398:
            drawCursorPanel(view);
            drawMessageBox(view, "\u7d39\u4ecb\u3059\u308b\u5973\u6027\u3092\u4e0a\u4e0b\u30ad\u30fc\u3067\u9078\u3093\u3067\n\u304f\u3060\u3055\u3044\u3002\u6c7a\u5b9a\u30ad\u30fc\u3067\u7d39\u4ecb\u3057\u307e\u3059\u3002");
            // Shows the candidate under the cursor and a 1-based position out of cursorRow.
            // cursorRow is expected to match the number of candidateIds in use.
            view.renderer.graphics.drawString(String.valueOf(GameData2.PersonNames[view.candidateIds[view.selectedIndex]])
                    + "\u3092\u7d39\u4ecb\u3059\u308b (" + (view.selectedIndex + 1) + "/" + view.cursorRow + ")", 72, 219, 1);
            break;
        case 410:
            drawCursorPanelAt(view, -15);
            // The three figures 2000, 500 and 100 are literals. The marker starts at 190 and steps
            // 15 per line.
            drawSmallMessageBox(view, String.valueOf(GameData2.PersonNames[41])
                    + "\u300c\u30b1\u30c3\u30b1\u30c3\u30b1\u3001\u3044\u3044\u60c5\u5831\u3042\u308b\u305c\n\u65e6\u90a3\u3002\u3069\u306e\u30b3\u30fc\u30b9\u3092\u3054\u5e0c\u671b\u3067\uff1f\u300d\n"
                    + "\u3000\u677e\u30b3\u30fc\u30b9 " + 2000 + "G\n"
                    + "\u3000\u7af9\u30b3\u30fc\u30b9  " + 500 + "G\n"
                    + "\u3000\u6885\u30b3\u30fc\u30b9  " + 100 + "G");
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 11, (view.selectedIndex * 15) + 188 + 2, 1);
            break;
        case 411:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameRules.getPersonName(view, view.selectedId))
                    + "\u300c\u4f55\u3092\u3057\u3066\u3044\u308b\uff01\n\u591c\u4e2d\u306b\u5fcd\u3073\u8fbc\u3093\u3067\u30b3\u30bd\u6ce5\u3068\u306f\u2026\n\u8a9e\u308b\u306b\u843d\u3061\u305f\u306a\u3001"
                    + view.gameState.playerName + "\uff01\uff01\n\u308f\u3057\u304c\u6210\u6557\u3057\u3066\u304f\u308c\u308b\u3063\uff01\u300d");
            break;
        case 416:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameRules.getPersonName(view, view.selectedId))
                    + "\u300c\u5951\u7d04\u304c\u5207\u308c\u307e\u3057\u305f\u3088\u3002\u6b21\u306f\u3001\n1\u65e5" + view.cursorRow + "G\u3067\u3001" + 10
                    + "\u65e5\u5951\u7d04\u3067\u3069\u3046\u3067\u3059\uff1f\u300d\n\u5951\u7d04\u3092\u66f4\u65b0\u3057\u307e\u3059\u304b\uff1f");
            view.renderer.graphics.drawString("\u3059\u308b", 72, 219, 1);
            view.renderer.graphics.drawString("\u3057\u306a\u3044", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 420:
            drawCursorPanelAt(view, -15);
            // Items 160, 161, 162 and 125 are listed at list price, with full-width spaces after
            // some of the names. The marker starts at 175.
            drawSmallMessageBox(view, String.valueOf(GameData2.PersonNames[31])
                    + "\u300c\u3069\u308c\u3092\u304a\u8cb7\u3044\u4e0a\u3052\u3067\u3059\u304b\uff1f\u300d\n"
                    + "\u3000" + ItemData.itemNames[160] + "\u3000" + GameUtils.padWithSpaces(8, ItemData.itemPrices[160]) + "G\n"
                    + "\u3000" + ItemData.itemNames[161] + GameUtils.padWithSpaces(8, ItemData.itemPrices[161]) + "G\n"
                    + "\u3000" + ItemData.itemNames[162] + GameUtils.padWithSpaces(8, ItemData.itemPrices[162]) + "G\n"
                    + "\u3000" + ItemData.itemNames[125] + "\u3000" + GameUtils.padWithSpaces(8, ItemData.itemPrices[125]) + "G");
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 11, (view.selectedIndex * 15) + 173 + 2, 1);
            break;
        case 421:
            drawCursorPanel(view);
            drawMessageBox(view, String.valueOf(GameData2.PersonNames[34]) + "\u300c\u4f55\u304b\u8cb7\u3044\u307e\u3059\u304b\uff1f\u300d\n"
                    + "\u3000" + ItemData.itemNames[131] + GameUtils.padWithSpaces(8, ItemData.itemPrices[131]) + "G\n"
                    + "\u3000" + ItemData.itemNames[132] + GameUtils.padWithSpaces(8, ItemData.itemPrices[132]) + "G\n"
                    + "\u3000" + ItemData.itemNames[133] + GameUtils.padWithSpaces(8, ItemData.itemPrices[133]) + "G");
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 11, (view.selectedIndex * 15) + 188 + 2, 1);
            break;
        case 422:
            // The five items in FoodIds are listed at four times their list price, so a list price
            // of 15 shows 60. FoodIds needs at least five entries, and the marker starts at 162.
            drawLowMessageBox(view, String.valueOf(GameData2.PersonNames[42])
                    + "\u300c\u4f55\u304b\u8cb7\u3044\u307e\u3059\uff1f\u3075\u3075\u3075\u2026\u300d\n"
                    + "\u3000" + ItemData.itemNames[GameData2.FoodIds[0]] + "\u3000" + GameUtils.padWithSpaces(8, ItemData.itemPrices[GameData2.FoodIds[0]] * 4) + "G\n"
                    + "\u3000" + ItemData.itemNames[GameData2.FoodIds[1]] + GameUtils.padWithSpaces(8, ItemData.itemPrices[GameData2.FoodIds[1]] * 4) + "G\n"
                    + "\u3000" + ItemData.itemNames[GameData2.FoodIds[2]] + GameUtils.padWithSpaces(8, ItemData.itemPrices[GameData2.FoodIds[2]] * 4) + "G\n"
                    + "\u3000" + ItemData.itemNames[GameData2.FoodIds[3]] + "\u3000" + GameUtils.padWithSpaces(8, ItemData.itemPrices[GameData2.FoodIds[3]] * 4) + "G\n"
                    + "\u3000" + ItemData.itemNames[GameData2.FoodIds[4]] + "\u3000" + GameUtils.padWithSpaces(8, ItemData.itemPrices[GameData2.FoodIds[4]] * 4) + "G\n");
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 11, (view.selectedIndex * 15) + 160 + 2, 1);
            break;
        case 423:
            drawPanel(view.renderer.graphics, 15, 10, 210, 16);
            GameUtils.drawText(view.renderer.graphics, "\u5bb6\u5177\u3092\u9078\u629e\uff08\u73fe\uff1a\u77f3" + GameUtils.padWithSpaces(5, view.players[0].itemCounts[80])
                    + "\u3000\u6750" + GameUtils.padWithSpaces(5, view.players[0].itemCounts[104]) + "\uff09", 19, 13);
            drawPanel(view.renderer.graphics, 15, 36, 210, 196);
            GameUtils.drawText(view.renderer.graphics, "\u7a2e\u985e\u3000\u3000\u3000\u3000\u77f3\u6750\u3000\u6750\u6728\u3000\u6599\u91d1", 31, 38);
            // Items 112 to 123 make twelve rows, 15 pixels apart from 54. Two figures come from
            // itemCosts row i7 - 112, so itemCosts needs twelve rows. The third figure is half the
            // list price, rounded down.
            for (int i7 = 112; i7 <= 123; i7++) {
                int i8 = i7 - 112;
                GameUtils.drawText(view.renderer.graphics, ItemData.itemNames[i7], 31, (i8 * 15) + 54);
                GameUtils.drawText(view.renderer.graphics, String.valueOf(GameUtils.padWithSpaces(3, ItemData.itemCosts[i8][0])) + "\u500b "
                        + GameUtils.padWithSpaces(3, ItemData.itemCosts[i8][1]) + "\u500b\u3000" + GameUtils.padWithSpaces(3, ItemData.itemPrices[i7] / 2) + "G",
                        97, (i8 * 15) + 54);
            }
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 15) + 54 + 2, 1);
            break;
        case 424:
            drawCursorPanelAt(view, -30);
            // Items 169 to 173 appear in the taller box, with the portrait lifted by 30. The
            // marker starts at 160.
            drawLowMessageBox(view, String.valueOf(GameData2.PersonNames[view.selectedId])
                    + "\u300c\u3069\u308c\u3092\u304a\u8cb7\u3044\u4e0a\u3052\u3067\u3059\u304b\uff1f\u300d\n"
                    + "\u3000" + ItemData.itemNames[169] + GameUtils.padWithSpaces(8, ItemData.itemPrices[169]) + "G\n"
                    + "\u3000" + ItemData.itemNames[170] + "\u3000\u3000" + GameUtils.padWithSpaces(8, ItemData.itemPrices[170]) + "G\n"
                    + "\u3000" + ItemData.itemNames[171] + "\u3000\u3000\u3000" + GameUtils.padWithSpaces(8, ItemData.itemPrices[171]) + "G\n"
                    + "\u3000" + ItemData.itemNames[172] + "\u3000" + "\u3000" + GameUtils.padWithSpaces(8, ItemData.itemPrices[172]) + "G\n"
                    + "\u3000" + ItemData.itemNames[173] + GameUtils.padWithSpaces(8, ItemData.itemPrices[173]) + "G\n");
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], 11, (view.selectedIndex * 15) + 158 + 2, 1);
            break;
        case 425:
            // The figure 50 is a literal in the text.
            drawMessageBox(view, String.valueOf(view.gameState.playerName)
                    + "\u300c\u4eca\u65e5\u306f\u52dd\u3066\u308b\u6c17\u304c\u3059\u308b\u305c\u2026\u300d\n\u30b9\u30ed\u30c3\u30c8\u30de\u30b7\u30f3\u3092\u3057\u307e\u3059\u304b\uff1f\uff081\u56de"
                    + 50 + "G\uff09\n\u7d75\u304c3\u3064\u63c3\u3046\u3068\u666f\u54c1\u3092\u3082\u3089\u3048\u307e\u3059\u3002");
            view.renderer.graphics.drawString("\u3084\u308b", 72, 219, 1);
            view.renderer.graphics.drawString("\u3084\u3089\u306a\u3044", 168, 219, 1);
            view.renderer.graphics.drawImageFiltered(view.bitmaps[66], (view.selectedIndex * 96) + 72 - 6, 221, 1);
            break;
        case 426:
            drawPanel(view.renderer.graphics, 7, 172, 225, 61);
            // Shows reelsStopped slots, 48 pixels apart from x 11. Each reelSymbols[i] is looked up in
            // GameData2.SlotSymbols, so only the first reelsStopped symbols need to be set.
            for (int i9 = 0; i9 < view.reelsStopped; i9++) {
                view.renderer.graphics.drawImage(view.bitmaps[GameData2.SlotSymbols[view.reelSymbols[i9]]], (i9 * 48) + 11, 175, 1);
            }
            GameUtils.drawText(view.renderer.graphics, view.message, 11, 205);
            break;
        case 430:
            EventRenderer.drawShipEvent(view);
            break;
        case 431:
            EventRenderer.drawBattleEvent(view);
            break;
        case 500:
        case 501:
            drawItemList(view);
            break;
        case 9995:
            // A fixed escaped text in the taller box.
            drawLowMessageBox(view, "\u672c\u30a2\u30d7\u30ea\u306fLite\u7248\u306e\u305f\u3081\u3001\n\u4ee5\u4e0b\u306e\u5236\u9650\u304c\u3042\u308a\u307e\u3059\u3002\n\u30fb\u30b9\u30c8\u30fc\u30ea\u30fc\u30a4\u30d9\u30f3\u30c8\u306f\u5e8f\u76e4\u307e\u3067\u3067\u3059\n\u30fb\u30e9\u30f3\u30ad\u30f3\u30b0\u767b\u9332\u304c\u51fa\u6765\u307e\u305b\u3093\n\u307e\u305f\u3001\u30bb\u30fc\u30d6\u30c7\u30fc\u30bf\u306e\u901a\u5e38\u7248\u3078\u306e\n\u5f15\u7d99\u304e\u306f\u51fa\u6765\u307e\u305b\u3093\u3002");
            break;
        default:
            break;
        }
        // strengthGain -1 means no level text. strengthGain and speedGain above 0 each add their own
        // part, followed by a line break only if one was added. Mode 68 uses the small box.
        if (view.strengthGain != -1) {
            String s4 = String.valueOf(view.levelUpName) + "\u306e\u30ec\u30d9\u30eb\u304c" + view.newLevel + "\u306b\u4e0a\u304c\u3063\u305f\uff01\n";
            if (view.strengthGain > 0) {
                s4 = String.valueOf(s4) + "\u529b\u304c" + view.strengthGain + "\u3001";
            }
            if (view.speedGain > 0) {
                s4 = String.valueOf(s4) + "\u7d20\u65e9\u3055\u304c" + view.speedGain + "\u3001";
            }
            if (view.strengthGain > 0 || view.speedGain > 0) {
                s4 = String.valueOf(s4) + "\n";
            }
            String head7 = String.valueOf(s4) + "\u6700\u5927HP\u304c" + view.maxHpGain + "\u4e0a\u304c\u3063\u305f\u3002";
            // Mode 68 uses drawSmallMessage. Every other mode uses the opaque box at y 172, which
            // hides any translucent box drawn there earlier in the frame.
            if (view.gameState.variables[0] == 68) {
                drawSmallMessage(view, head7);
            } else {
                drawOpaqueMessageBox(view, head7);
            }
        }
        // This box is drawn after the level box, so both can appear in one frame. Unlike the level
        // text, the speedGain part is always included, even at 0.
        if (view.newMerchantLevel != -1) {
            // The text names newMerchantLevel and item 174. A strengthGain above 0 adds its part
            // before the fixed speedGain and maxHpGain part.
            String s5 = String.valueOf(view.gameState.playerName) + "\u306e\u5546\u4eba\u30ec\u30d9\u30eb\u304c" + view.newMerchantLevel
                    + "\u306b\n\u4e0a\u304c\u3063\u305f\uff01" + ItemData.itemNames[174] + "\u30922\u679a\u624b\u306b\u5165\u308c\u305f\uff01\n";
            if (view.strengthGain > 0) {
                s5 = String.valueOf(s5) + "\u529b\u304c" + view.strengthGain + "\u3001";
            }
            drawOpaqueMessageBox(view, String.valueOf(s5) + "\u7d20\u65e9\u3055\u304c" + view.speedGain + "\u3001\n\u6700\u5927HP\u304c"
                    + view.maxHpGain + "\u4e0a\u304c\u3063\u305f\u3002");
        }
    }

	// Draws the status, inventory, shop and statistics panels.
public static final int MENU_PAD = 4;
public static final int MENU_MARGIN = 4;
public static final int COL_WIDTH = 5;
public static final int ALIGN_L = 1;
public static int displayMode = 0;

/**
 * Fills the 210-by-48 panel at the top of a customer dialogue. With isBuyContext true it shows
 * only gold. Otherwise it shows the count and unit figure for item stats[5] or, when stats[5] is
 * -1, for item stats[7]. Counts and gold come from characters[0], and gold is padded to 11
 * characters on every path.
 */
protected static void drawPriceInfo(GameView state, boolean isBuyContext) {
	drawPanel(state.screen.canvas, 15, 12, 210, 48);
	if (isBuyContext) {
		GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(state.gameState.playerName)).append("の").append("ゴールド").append(GameUtils.padWithSpaces(11, state.characters[0].money[0])).append("G").toString(), 19, 15);
		return;
	}
	
	// Equip mode — show sell value or buy price
	if (state.characters[state.selectedId].stats[5] != -1) {
		int cost = ItemData.itemPrices[state.characters[state.selectedId].stats[5]];
		String suffix = "";
		// When stats[5] equals flags[60], the figure is replaced by flags[61] and a suffix is
		// appended.
		if (state.characters[state.selectedId].stats[5] == state.gameState.flags[60]) {
			suffix = " (割引中)";
			cost = state.gameState.flags[61];
		}
		GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(ItemData.itemNames[state.characters[state.selectedId].stats[5]])).append("の在庫　").append(state.characters[0].itemCounts[state.characters[state.selectedId].stats[5]]).append("個").append("\n1個の販売価格　").append(cost).append("G").append(suffix).append("\n").append(state.gameState.playerName).append("の").append("ゴールド").append(GameUtils.padWithSpaces(11, state.characters[0].money[0])).append("G").toString(), 19, 15);
		return;
	}
	
	// The stats[7] figure is a third of the list price with a floor of 1: list price 100 gives 33,
	// and list price 2 gives 0, then 1.
	int sellPrice = ItemData.itemPrices[state.characters[state.selectedId].stats[7]] / 3;
	if (sellPrice < 1) {
		sellPrice = 1;
	}
	GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(ItemData.itemNames[state.characters[state.selectedId].stats[7]])).append("の在庫　").append(state.characters[0].itemCounts[state.characters[state.selectedId].stats[7]]).append("個").append("\n1個の買取相場価格　").append(sellPrice).append("G\n").append(state.gameState.playerName).append("の").append("ゴールド").append(GameUtils.padWithSpaces(11, state.characters[0].money[0])).append("G").toString(), 19, 15);
}

/**
 * Draws the day-and-time panel at the top right. Below speed 3 the panel is fully opaque;
 * otherwise it is translucent. It is 50 pixels high when flags[24] is above 0, to fit a third
 * line, and 34 otherwise.
 */
protected static void drawDateBox(GameView state) {
	if (state.speed < 3) {
		if (state.gameState.flags[24] > 0) {
			drawBrightPanel(state.screen.canvas, 180, 12, 52, 50);
		} else {
			drawBrightPanel(state.screen.canvas, 180, 12, 52, 34);
		}
	} else {
		if (state.gameState.flags[24] > 0) {
			drawPanel(state.screen.canvas, 180, 12, 52, 50);
		} else {
			drawPanel(state.screen.canvas, 180, 12, 52, 34);
		}
	}
	
	// flags[3] holds hours times 100 plus minutes. 1305 gives hour "13" and minute "5", padded to
	// "05". 905 gives " 9" with a leading space, so the separator stays in one column.
	String hour = "" + state.gameState.flags[3] / 100;
	String hourStr = hour.length() == 1 ? " " + hour : hour;
	String min = "" + state.gameState.flags[3] % 100;
	String minStr = min.length() == 1 ? "0" + min : min;
	GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(state.gameState.flags[2])).append("日目").append("\n").append(hourStr).append("：").append(minStr).toString(), 188, 16);
	
	if (state.gameState.flags[24] > 0) {
		// A positive flags[24] adds a line at y 48, with the number padded to four characters and
		// a suffix.
		GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(4, state.gameState.flags[24]))).append("階").toString(), 188, 48);
	}
}

/**
 * Draws the detail screen for one character index: stats, equipment, derived power lines, and then
 * either the index-0 block with merchant level and optional lines, or the relation figures for
 * indices above 1. Index 1 gets neither block. flags[1] values 2 and 3 lay lists over the result.
 */
protected static void drawCharacterDetail(GameView state, int charIndex) {
	drawPanel(state.screen.canvas, 8, 12, 96, 164);
	String name = state.gameState.playerName;
	// Index 29 shows the partner name. Any other nonzero index takes its name from
	// selectedId, not charIndex.
	if (charIndex == 29) {
		name = state.gameState.partnerName;
	} else if (charIndex != 0) {
		name = GameData2.PersonNames[state.selectedId];
	}
	
	// JobNames, the stats lines and the money lines use charIndex, while the name may come from
	// selectedId.
	String typeName = GameData2.JobNames[charIndex];
	// The four numeric lines are stats 9, 10, 12 and 13, padded to 5. money[0] and money[1] follow
	// under their own labels, padded to 12.
	GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(name)).append("\n").append(typeName).append("\n").append("レベル：").append(GameUtils.padWithSpaces(5, state.characters[charIndex].stats[9])).append("\n").append("ＨＰ　：").append(GameUtils.padWithSpaces(5, state.characters[charIndex].stats[10])).append("\n").append("ちから：").append(GameUtils.padWithSpaces(5, state.characters[charIndex].stats[12])).append("\n").append("素早さ：").append(GameUtils.padWithSpaces(5, state.characters[charIndex].stats[13])).append("\n").append("\n").append("GOLD\n").append(GameUtils.padWithSpaces(12, state.characters[charIndex].money[0])).append("\n").append("経験値\n").append(GameUtils.padWithSpaces(12, state.characters[charIndex].money[1])).toString(), 12, 14);
	
	drawPanel(state.screen.canvas, 8, 184, 96, 48);
	// Character 28 whose stats[14] is 7 shows a fixed text in the first equipment line instead of
	// itemNames[7]. Every other case names stats[14], [15] and [16].
	if (charIndex == 28 && state.characters[charIndex].stats[14] == 7) {
		GameUtils.drawText(state.screen.canvas, "E師匠の杖\nE" + ItemData.itemNames[state.characters[charIndex].stats[15]] + "\nE" + ItemData.itemNames[state.characters[charIndex].stats[16]], 12, 187);
	} else {
		GameUtils.drawText(state.screen.canvas, "E" + ItemData.itemNames[state.characters[charIndex].stats[14]] + "\nE" + ItemData.itemNames[state.characters[charIndex].stats[15]] + "\nE" + ItemData.itemNames[state.characters[charIndex].stats[16]], 12, 187);
	}
	
	drawPanel(state.screen.canvas, 112, 60, 120, 172);
	
	// The second line is stats[12] plus the power of item stats[14], so 20 and a power of 15 give
	// 35. The third line is the sum of the powers of stats[15] and stats[16], with no stat added.
	GameUtils.drawText(state.screen.canvas, "最大ＨＰ：" + GameUtils.padWithSpaces(5, state.characters[charIndex].stats[11]) + "\n攻撃力　：" + GameUtils.padWithSpaces(5, state.characters[charIndex].stats[12] + ItemData.itemPowers[state.characters[charIndex].stats[14]]) + "\n防御力　：" + GameUtils.padWithSpaces(5, ItemData.itemPowers[state.characters[charIndex].stats[15]] + ItemData.itemPowers[state.characters[charIndex].stats[16]]), 116, 62);
	
	if (charIndex == 0) {
		String loanInfo = "";
		// flags[27] other than -1 adds a line naming that person and totals[1]. flags[20] other
		// than -1 adds lines with flags[68] and flags[69]. Either can be absent, which leaves its
		// string empty.
		if (state.gameState.flags[27] != -1) {
			loanInfo = "\n" + GameData2.PersonNames[state.gameState.flags[27]] + "からの借金\n" + GameUtils.padWithSpaces(15, state.gameState.totals[1]) + "G";
		}
		String contractInfo = "";
		if (state.gameState.flags[20] != -1) {
			contractInfo = "\n用心棒との契約：\n　残り日数　　" + GameUtils.padWithSpaces(3, state.gameState.flags[68]) + "\n　１日の給与　" + GameUtils.padWithSpaces(3, state.gameState.flags[69]) + "G";
		}
		// Merchant level is totals[0] / 100 + 1, so 250 experience gives level 3.
		GameUtils.drawText(state.screen.canvas, "商人レベル：" + GameUtils.padWithSpaces(5, (state.gameState.totals[0] / 100) + 1) + "\n商人経験値：\n" + GameUtils.padWithSpaces(15, state.gameState.totals[0]) + loanInfo + contractInfo, 116, 106);
	} else if (charIndex > 1) {
		String shopInfo = "";
		// These two lines appear only for characters that GameRules.isRegularUnit accepts.
		// stats[29] of 1 then picks the first word, and any other value the second.
		if (GameRules.isRegularUnit(state, charIndex)) {
			shopInfo = "\n" + state.gameState.playerName + "の店を…\n";
			if (state.characters[charIndex].stats[29] == 1) {
				shopInfo = new StringBuilder(String.valueOf(shopInfo)).append("　知っている").toString();
			} else {
				shopInfo = new StringBuilder(String.valueOf(shopInfo)).append("　知らない").toString();
			}
		}
		// The three figures are stats[21], stats[24] and stats[19], each padded to 13.
		GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(state.gameState.playerName)).append("からの借金\n").append(GameUtils.padWithSpaces(13, state.characters[charIndex].stats[21])).append("G\n").append("滞納している家賃\n").append(GameUtils.padWithSpaces(13, state.characters[charIndex].stats[24])).append("G\n").append(state.gameState.playerName).append("との友好度\n").append(GameUtils.padWithSpaces(13, state.characters[charIndex].stats[19])).append("").append(shopInfo).toString(), 116, 112);
	}
	
	drawPanel(state.screen.canvas, 112, 12, 40, 40);
	// A 37-by-37 region of frameBitmap, starting at frameCoords[portraitPictureId], fills the
	// 40-pixel box.
	state.screen.canvas.drawImageRegionFiltered(state.frameBitmap, 114, 14, ImageLoader.frameCoords[state.portraitPictureId][0], ImageLoader.frameCoords[state.portraitPictureId][1], 37, 37, 1);
	
	// Modes 2 and 3 draw the inventory of selectedId over the detail panels. Mode 3 then
	// also draws the spell lists on top.
	if (state.gameState.flags[1] == 2) {
		drawInventoryList(state, state.selectedId);
	}
	
	if (state.gameState.flags[1] == 3) {
		drawInventoryList(state, state.selectedId);
		drawPanel(state.screen.canvas, 24, 40, 90, 176);
		state.screen.canvas.drawString("暗黒魔法一覧", 69, 43, 3);
		// spellCount is stats[32] / 100, so 250 gives 2 and shows the first two names. The
		// thresholds add 1, 1, 3, 3 and 1 names, so a count of 5 or more shows all nine, 16 pixels
		// apart from y 59.
		int spellCount = state.characters[state.selectedId].stats[32] / 100;
		if (spellCount >= 1) {
			state.screen.canvas.drawString(GameData2.DarkSpellNames[0], 28, 59, 1);
		}
		if (spellCount >= 2) {
			state.screen.canvas.drawString(GameData2.DarkSpellNames[1], 28, 75, 1);
		}
		if (spellCount >= 3) {
			state.screen.canvas.drawString(GameData2.DarkSpellNames[2], 28, 91, 1);
			state.screen.canvas.drawString(GameData2.DarkSpellNames[3], 28, 107, 1);
			state.screen.canvas.drawString(GameData2.DarkSpellNames[4], 28, 123, 1);
		}
		if (spellCount >= 4) {
			state.screen.canvas.drawString(GameData2.DarkSpellNames[5], 28, 139, 1);
			state.screen.canvas.drawString(GameData2.DarkSpellNames[6], 28, 155, 1);
			state.screen.canvas.drawString(GameData2.DarkSpellNames[7], 28, 171, 1);
		}
		if (spellCount >= 5) {
			state.screen.canvas.drawString(GameData2.DarkSpellNames[8], 28, 187, 1);
		}
		state.screen.canvas.drawString("経験値" + GameUtils.padWithSpaces(6, state.characters[state.selectedId].stats[32]), 28, 203, 1);
		
		drawPanel(state.screen.canvas, 126, 40, 90, 176);
		state.screen.canvas.drawString("神聖魔法一覧", 171, 43, 3);
		// The second list shows one name per full 100 of stats[33], so 320 shows three.
		// HolySpellNames needs that many entries, and a tenth name would land at y 203, on the
		// last line.
		for (int id = 0; id < state.characters[state.selectedId].stats[33] / 100; id++) {
			state.screen.canvas.drawString(GameData2.HolySpellNames[id], 130, (id * 16) + 59, 1);
		}
		state.screen.canvas.drawString("経験値" + GameUtils.padWithSpaces(6, state.characters[state.selectedId].stats[33]), 130, 203, 1);
		return;
	}
}

/**
 * Lists the owned items of one inventory, ten per page; it is called from drawCharacterDetail.
 * type is the inventory index. 0 and 1 get two extra price columns, and 0 scans item indices up to
 * 188 while every other index stops at 178.
 */
protected static void drawInventoryList(GameView state, int type) {
	int lineCount = 0;
	drawPanel(state.screen.canvas, 15, 30, 210, 180);
	if (type == 0 || type == 1) {
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数　　売値　買値", 19, 32);
	} else {
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数", 19, 32);
	}
	
	// The page bitmap at the top right appears only when pageCount is above 1.
	if (state.pageCount > 1) {
		state.screen.canvas.drawImageFiltered(state.bitmaps[66], 214, 34, 1);
	}
	
	int yPos = 48;
	int itemEnd = 178;
	if (type == 0) {
		itemEnd = 188;
	}
	
	int itemDisplayCount = 0;
	// lineCount counts owned items from the start, and drawing begins with the (pageIndex * 10 +
	// 1)th owned item, so pageIndex 1 starts at the 11th. Items with a count of 0 or less are
	// skipped and take no line.
	for (int i = 0; i < itemEnd; i++) {
		if (state.characters[type].itemCounts[i] > 0) {
			lineCount++;
			if (lineCount >= (state.pageIndex * 10) + 1) {
				GameUtils.drawText(state.screen.canvas, ItemData.itemNames[i], 19, yPos);
				GameUtils.drawText(state.screen.canvas, new StringBuilder().append(GameUtils.padWithSpaces(5, state.characters[type].itemCounts[i])).toString(), 102, yPos);
				switch (type) {
				case 0:
				case 1:
					// The second price column is a third of the list price with a floor of 1, the
					// same rule as the stats[7] line in drawPriceInfo.
					int buyPrice = ItemData.itemPrices[i] / 3;
					if (buyPrice < 1) {
						buyPrice = 1;
					}
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, ItemData.itemPrices[i]))).append("G").toString(), 136, yPos);
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, buyPrice))).append("G").toString(), 180, yPos);
					break;
				}
				itemDisplayCount++;
				yPos += 16;
				// Returning after the tenth row keeps each page to ten rows; the last page shows
				// whatever is left.
				if (itemDisplayCount == 10) {
					return;
				}
			}
		}
	}
}

/**
 * Shows ShopEvents.computeTotal, gold, HP over maximum, level, and totals[0] / 100 + 1. A second
 * panel is added when flags[42] is not -1, with its text from TaskTexts.
 */
protected static void drawScoreSummary(GameView state) {
	drawPanel(state.screen.canvas, 8, PANEL_Y, 172, 76);
	GameUtils.drawText(state.screen.canvas, "総合スコア　：" + GameUtils.padWithSpaces(11, ShopEvents.computeTotal(state)) + "\nゴールド　　：" + GameUtils.padWithSpaces(11, state.characters[0].money[0]) + "\nＨＰ／ＭＡＸ：" + GameUtils.padWithSpaces(5, state.characters[0].stats[10]) + "/" + GameUtils.padWithSpaces(5, state.characters[0].stats[11]) + "\nレベル　　　：" + GameUtils.padWithSpaces(11, state.characters[0].stats[9]) + "\n商人レベル　：" + GameUtils.padWithSpaces(11, (state.gameState.totals[0] / 100) + 1), 12, PANEL_Y + 3);
	if (state.gameState.flags[42] != -1) {
		drawPanel(state.screen.canvas, 152, 57, 80, 76);
		GameUtils.drawText(state.screen.canvas, "・やること\n" + GameData2.TaskTexts[state.gameState.flags[42]], 156, 60);
	}
}

/**
 * Draws a ten-row item list for the shop modes in flags[0]. The header, whether the marker is
 * drawn, whether itemId follows the cursor, and the price column all depend on that mode. type
 * picks the inventory and its scan limit, as in drawInventoryList.
 */
protected static void drawShopList(GameView state, int type) {
	int yPos = 44;
	drawPanel(state.screen.canvas, 15, yPos, 210, 180);
	// Modes not listed here get the panel with no header line.
	switch (state.gameState.flags[0]) {
	case 16:
	case 55:
	case 56:
	case 394:
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数　　　価格", 31, yPos + 2);
		break;
	case 25:
	case 26:
	case 27:
	case 33:
	case 34:
	case 330:
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数　　　代金", 31, yPos + 2);
		break;
	case 57:
	case 58:
		GameUtils.drawText(state.screen.canvas, "アイテム名　　個数　　　価格", 31, yPos + 2);
		break;
	}
	
	if (state.pageCount > 1) {
		state.screen.canvas.drawImageFiltered(state.bitmaps[66], 213, yPos + 6, 1);
	}
	
	yPos = yPos + 22;
	// Modes 27, 34, 56 and 58 suppress this marker. Mode 330 draws it but leaves itemId unchanged.
	if (state.gameState.flags[0] != 27 && state.gameState.flags[0] != 34 && state.gameState.flags[0] != 56 && state.gameState.flags[0] != 58) {
		state.screen.canvas.drawImageFiltered(state.bitmaps[66], 19, (state.selectedIndex * 16) + yPos + 2, 1);
	}
	
	int itemEnd = 178;
	if (type == 0) {
		itemEnd = 188;
	}
	
	int itemDisplayCount = 0;
	int lineCount = 0;
	for (int i = 0; i < itemEnd; i++) {
		if (state.characters[type].itemCounts[i] > 0) {
			// The selection test runs before the page test, so the cursor counts only visible
			// rows. On a later page, skipped items still see a count of 0, so cursor 0 ends on the
			// first drawn row. If the cursor is past the last row, itemId keeps its old
			// value, as it also does in shop modes 27, 330, 34, 56 and 58.
			if (state.selectedIndex == itemDisplayCount && state.gameState.flags[0] != 27 && state.gameState.flags[0] != 330 && state.gameState.flags[0] != 34 && state.gameState.flags[0] != 56 && state.gameState.flags[0] != 58) {
				state.itemId = i;
			}
			lineCount++;
			// Drawing begins with the (pageIndex * 10 + 1)th owned item, as in drawInventoryList.
			if (lineCount >= (state.pageIndex * 10) + 1) {
				GameUtils.drawText(state.screen.canvas, ItemData.itemNames[i], 31, yPos);
				GameUtils.drawText(state.screen.canvas, new StringBuilder().append(GameUtils.padWithSpaces(5, state.characters[type].itemCounts[i])).toString(), 114, yPos);
				// The price column depends on the mode. 16, 55, 56, 394, 57 and 58 show the list
				// price. 25 to 27 show a tenth of it with a floor of 1, so price 7 gives 1. 33, 34
				// and 330 show twice it. Other modes show no price.
				switch (state.gameState.flags[0]) {
				case 16:
				case 55:
				case 56:
				case 394:
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, ItemData.itemPrices[i]))).append("G").toString(), 172, yPos);
					break;
				case 25:
				case 26:
				case 27:
					int rentalFee = ItemData.itemPrices[i] / 10;
					if (rentalFee < 1) {
						rentalFee = 1;
					}
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, rentalFee))).append("G").toString(), 172, yPos);
					break;
				case 33:
				case 34:
				case 330:
					int doubledPrice = ItemData.itemPrices[i] * 2;
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, doubledPrice))).append("G").toString(), 172, yPos);
					break;
				case 57:
				case 58:
					GameUtils.drawText(state.screen.canvas, new StringBuilder(String.valueOf(GameUtils.padWithSpaces(5, ItemData.itemPrices[i]))).append("G").toString(), 172, yPos);
					break;
				}
				itemDisplayCount++;
				yPos += 16;
				if (itemDisplayCount == 10) {
					return;
				}
			}
		}
	}
}

/**
 * Draws the two-page record screen. Any pageIndex other than 0 or 1 shows only the header.
 */
protected static void drawStatistics(GameView state) {
	drawPanel(state.screen.canvas, 15, 20, 210, 200);
	state.screen.canvas.drawImageFiltered(state.bitmaps[66], 214, 24, 1);
	// Statistics have two pages. pageIndex is 0-based, so pageIndex 0 shows as 1/2.
	state.screen.canvas.drawString("← ここまでの業績(" + (state.pageIndex + 1) + "/2) →", 120, 23, 3);
	
	if (state.pageIndex == 0) {
		GameUtils.drawText(state.screen.canvas, "総収入\u3000\u3000\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[0]) + "G\n総支出\u3000\u3000\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[1]) + "G\nレストラン売上\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[3]) + "G\n見つけた大工の宝数\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[2]) + "\n見つけた宝箱の数\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[4]) + "\n見つけた竹コース宝数" + GameUtils.padWithSpaces(9, state.gameState.records[5]) + "\n見つけた青い花の数\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[6]) + "\n農作物収穫数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[7]) + "\n小さな硬貨取得数\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[8]) + "\n荷物配達回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[9]) + "\n手紙配達回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[10]) + "\nぱふぱふ回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[11]), 19, 39);
		return;
	} 
	if (state.pageIndex == 1) {
		String gold = "？？？？";
		// Three entries hide their names until their counter is above 0. The third counter,
		// flags[78], is also shown as 0 when it is 0 or negative. The other figures come from
		// records and from stats[23] of character 0.
		if (state.gameState.flags[71] > 0) {
			gold = "ゴルベス";
		}
		String ome = "？？？？？";
		if (state.gameState.flags[13] > 0) {
			ome = GameData2.EnemyNames[27][0];
		}
		String cchan = "？？？？";
		int cchan_v = state.gameState.flags[78];
		if (cchan_v > 0) {
			cchan = GameData2.PersonNames[24];
		} else {
			cchan_v = 0;
		}
		GameUtils.drawText(state.screen.canvas, "強盗撃退回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[15]) + "\n大工勝利回数\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[16]) + "\n箱の人勝利回数\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[18]) + "\n鉄ライム勝利回数\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[19]) + "\n" + gold + "勝利回数\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.flags[71]) + "\n" + ome + "勝利回数\u3000" + GameUtils.padWithSpaces(9, state.gameState.flags[13]) + "\n" + cchan + "勝利回数\u3000\u3000" + GameUtils.padWithSpaces(9, cchan_v) + "\nスロット勝利数\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[14]) + "\n家具配置数\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.gameState.records[12]) + "\n虎猫の店の空き巣回数" + GameUtils.padWithSpaces(9, state.gameState.records[13]) + "\n離婚回数\u3000\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, state.characters[0].stats[23]) + "\n総合スコア\u3000\u3000\u3000\u3000\u3000" + GameUtils.padWithSpaces(9, ShopEvents.computeTotal(state)), 19, 39);
	}
	
}

// Draws the coin exchange, trophy list, party status, character frames and the message and cursor panels.
    public static final int SCREEN_MAP = 4;

    /**
     * Shows the exchange screen: the count in itemCounts[177], then one row per RewardTable entry,
     * with the item from column 0 and the figure from column 1, 16 pixels apart from y 49.
     */
    protected static void drawCoinExchange(GameView view) {
        drawPanel(view.renderer.canvas, 15, 5, 210, 32);
        GameUtils.drawText(view.renderer.canvas, "小さな硬貨とどれを交換しますか？", 19, 7);
        GameUtils.drawText(view.renderer.canvas, "現在の硬貨の枚数は" + view.players[0].itemCounts[177] + "枚です。", 19, 23);
        drawPanel(view.renderer.canvas, 15, 45, 210, 164);
        for (int i = 0; i < GameData2.RewardTable.length; i++) {
            GameUtils.drawText(view.renderer.canvas, ItemData.itemNames[GameData2.RewardTable[i][0]], 27, (i * 16) + 49);
            GameUtils.drawText(view.renderer.canvas, GameUtils.padWithSpaces(10, GameData2.RewardTable[i][1]) + "枚", 128, (i * 16) + 49);
        }
        // The marker is at 50 + selectedIndex * 16, one pixel below each row.
        view.renderer.canvas.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 16) + 50, 1);
        drawPanel(view.renderer.canvas, 15, 217, 210, 16);
        String desc = "";
        // Descriptions exist for selectedIndex 0 to 9. Any other index leaves the bottom line
        // empty.
        switch (view.selectedIndex) {
            case 0:
                desc = "しばらくの間敵が出ません。";
                break;
            case 1:
                desc = "しばらくの間木や石が多く出ます。";
                break;
            case 2:
                desc = "しばらくの間宝箱運が良くなります。";
                break;
            case 3:
                desc = "しばらくの間戦闘で素早くなります。";
                break;
            case 4:
                desc = "飲むと皆と仲良くなります。";
                break;
            case 5:
                desc = "死んだ時に身代わりになってくれます";
                break;
            case 6:
                desc = "扉や鍵付き宝箱を開けられます。";
                break;
            case 7:
                desc = "強いけど不運な装備が出来ます。";
                break;
            case 8:
                desc = "弱いけど幸運な装備が出来ます。";
                break;
            case 9:
                desc = "雷神が人間に与えた最強の武器です。";
                break;
        }
        GameUtils.drawText(view.renderer.canvas, desc, 19, 220);
    }

    /**
     * Lists TrophyNames entries, ten per page on two pages. Each row has a name, a goal from
     * TrophyGoals, a mark when achieved is 0, and a current value read from the matching counter.
     */
    protected static void drawItemStatus(GameView view) {
        drawPanel(view.renderer.canvas, 15, 10, 210, 32);
        GameUtils.drawText(view.renderer.canvas, "交換するトロフィーを選んでください", 19, 12);
        GameUtils.drawText(view.renderer.canvas, "左右キーでページ切替です(" + (view.pageIndex + 1) + "/2)", 19, 28);
        drawPanel(view.renderer.canvas, 15, 52, 210, 180);
        GameUtils.drawText(view.renderer.canvas, "タイトル名　　目標値　　現在値", 27, 55);
        int start;
        int end;
        // Page 1 shows entries 10 through the last index of TrophyNames, and page 0 shows 0–9.
        // TrophyGoals and achieved must be at least as long as TrophyNames.
        if (view.pageIndex == 1) {
            start = 10;
            end = GameData2.TrophyNames.length - 1;
        } else {
            start = 0;
            end = 9;
        }
        // heroRate is set by the first switch and read by the second in the same pass for entry
        // 13, so the value shown comes from this pass.
        int heroRate = 0;
        for (int i = start; i <= end; i++) {
            String rateName = "";
            // Entries 9, 12 and 13 get a hidden prefix until their counter is above 0, and a fixed
            // word after that.
            switch (i) {
                case 9:
                    rateName = "？？？？";
                    if (view.gameState.flags[71] > 0) {
                        rateName = "暗黒将軍";
                        break;
                    }
                    break;
                case 12:
                    rateName = "？？？";
                    if (view.gameState.flags[13] > 0) {
                        rateName = "古代人";
                        break;
                    }
                    break;
                case 13:
                    rateName = "？？";
                    if (view.gameState.flags[78] > 0) {
                        rateName = "国王";
                        heroRate = view.gameState.flags[78];
                        break;
                    }
                    heroRate = 0;
                    break;
            }
            GameUtils.drawText(view.renderer.canvas, rateName + GameData2.TrophyNames[i], 27, ((i - start) * 16) + 71);
            String hp = GameUtils.padWithSpaces(6, GameData2.TrophyGoals[i]);
            // Entries 18 and above get a suffix after the goal.
            if (i >= 18) {
                hp = new StringBuilder(String.valueOf(hp)).append("G").toString();
            }
            GameUtils.drawText(view.renderer.canvas, hp, 107, ((i - start) * 16) + 71);
            // An achieved value of 0 adds a mark at x 209. Any other value leaves that column
            // empty.
            if (view.gameState.achieved[i] == 0) {
                GameUtils.drawText(view.renderer.canvas, "未", 209, ((i - start) * 16) + 71);
            }
            String str;
            // Most entries read a records counter. Entry 5 adds records 9 and 10, entries 9 and 12
            // read flags, 13 uses heroRate, 17 reads stats[9] of player 0 and 18 reads money[0].
            // Entries above 19 show no current value. The cases placed with i * 16 are all page-0
            // entries, where start is 0, so they match (i - start) * 16.
            switch (i) {
                case 0:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[2]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, (i * 16) + 71);
                    break;
                case 1:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[5]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, (i * 16) + 71);
                    break;
                case 2:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[4]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, (i * 16) + 71);
                    break;
                case 3:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[6]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, (i * 16) + 71);
                    break;
                case 4:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[7]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 5:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[9] + view.gameState.records[10]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 6:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[15]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, (i * 16) + 71);
                    break;
                case 7:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[11]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, (i * 16) + 71);
                    break;
                case 8:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[16]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 9:
                    str = GameUtils.padWithSpaces(6, view.gameState.flags[71]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 10:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[18]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 11:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[19]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 12:
                    str = GameUtils.padWithSpaces(6, view.gameState.flags[13]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 13:
                    str = GameUtils.padWithSpaces(6, heroRate);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 14:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[12]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 15:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[13]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 16:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[14]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 17:
                    str = GameUtils.padWithSpaces(6, view.players[0].stats[9]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 18:
                    str = GameUtils.padWithSpaces(6, view.players[0].money[0]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 19:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[3]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
            }
        }
        view.renderer.canvas.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 16) + 72, 1);
    }

    /**
     * Draws the status block: up to four party members with HP in a 46-pixel panel, then a line
     * from EnemyNames when itemTarget is set or the selected person otherwise. Except in modes 64,
     * 68 and 81, it also draws the portrait panel below, with its blink and flash effects.
     */
    protected static void drawPartyStatus(GameView view) {
        int yOffset;
        // yOffset is 0 unless slotA is positive and even, in which case it is slotA / 2 + 1. slotA
        // 4 gives 3 and slotA 5 gives 0, so the block jumps on alternate values.
        if (view.slotA <= 0 || view.slotA % 2 != 0) {
            yOffset = 0;
        } else {
            yOffset = (view.slotA / 2) + 1;
        }
        drawPanel(view.renderer.canvas, 7, yOffset + 7, 225, 46);
        // The small font stays on for all the text below and is switched off before the portrait
        // panel. Every path through this method reaches that reset.
        GameUtils.smallFont = true;
        int textY;
        String name;
        int maxPadding;
        int padding;
        // HP at a fifth of the maximum or less is drawn in red
        if (view.players[0].stats[10] <= view.players[0].stats[11] / 5) {
            view.renderer.canvas.setColor(255, 96, 96);
        } else {
            view.renderer.canvas.setColor(COLORS[colorIndex][0], COLORS[colorIndex][1], COLORS[colorIndex][2]);
        }
        // A maximum HP below 10000 fits in four digits, so the full name is shown with the numbers
        // at x 63. From 10000 on, the name is cut to its first three characters and the five-digit
        // numbers start 12 pixels further left, at 51. The cut needs a name of at least three
        // characters.
        if (view.players[0].stats[11] < 10000) {
            textY = 10;
            name = view.gameState.playerName;
            maxPadding = 4;
            padding = 63;
        } else {
            textY = 10;
            name = view.gameState.playerName.substring(0, 3);
            maxPadding = 5;
            padding = 51;
        }
        GameUtils.drawText(view.renderer.canvas, name, 11, yOffset + 10);
        String hpText = GameUtils.padWithSpaces(maxPadding, view.players[0].stats[10]) + "/" + GameUtils.padWithSpaces(maxPadding, view.players[0].stats[11]);
        GameUtils.drawText(view.renderer.canvas, hpText, padding, yOffset + textY);
        int offset;
        // Members fill four fixed slots: player 0 top left, the person in flags[20] top right at x
        // 124, the person in flags[27] second row left, and partnerName for flags[28] second row
        // right. Each uses the same red-or-palette color rule.
        if (view.gameState.flags[20] != -1) {
            if (view.players[view.gameState.flags[20]].stats[10] <= view.players[view.gameState.flags[20]].stats[11] / 5) {
                view.renderer.canvas.setColor(255, 96, 96);
            } else {
                view.renderer.canvas.setColor(COLORS[colorIndex][0], COLORS[colorIndex][1], COLORS[colorIndex][2]);
            }
            if (view.players[view.gameState.flags[20]].stats[11] < 10000) {
                textY = 10;
                name = GameData2.PersonNames[view.gameState.flags[20]];
                maxPadding = 4;
                padding = 174;
            } else {
                textY = 10;
                name = GameData2.PersonNames[view.gameState.flags[20]].substring(0, 3);
                maxPadding = 5;
                padding = 162;
            }
            GameUtils.drawText(view.renderer.canvas, name, 124, yOffset + 10);
            hpText = GameUtils.padWithSpaces(maxPadding, view.players[view.gameState.flags[20]].stats[10]) + "/" + GameUtils.padWithSpaces(maxPadding, view.players[view.gameState.flags[20]].stats[11]);
            GameUtils.drawText(view.renderer.canvas, hpText, padding, yOffset + textY);
        }
        if (view.gameState.flags[27] != -1) {
            if (view.players[view.gameState.flags[27]].stats[10] <= view.players[view.gameState.flags[27]].stats[11] / 5) {
                view.renderer.canvas.setColor(255, 96, 96);
            } else {
                view.renderer.canvas.setColor(COLORS[colorIndex][0], COLORS[colorIndex][1], COLORS[colorIndex][2]);
            }
            if (view.players[view.gameState.flags[27]].stats[11] < 10000) {
                textY = 10;
                name = GameData2.PersonNames[view.gameState.flags[27]];
                maxPadding = 4;
                padding = 63;
            } else {
                textY = 10;
                name = GameData2.PersonNames[view.gameState.flags[27]].substring(0, 3);
                maxPadding = 5;
                padding = 51;
            }
            GameUtils.drawText(view.renderer.canvas, name, 11, yOffset + 25);
            hpText = GameUtils.padWithSpaces(maxPadding, view.players[view.gameState.flags[27]].stats[10]) + "/" + GameUtils.padWithSpaces(maxPadding, view.players[view.gameState.flags[27]].stats[11]);
            GameUtils.drawText(view.renderer.canvas, hpText, padding, yOffset + 25);
            offset = 15;
        } else {
            offset = 0;
        }
        if (view.gameState.flags[28] != -1) {
            if (view.players[view.gameState.flags[28]].stats[10] <= view.players[view.gameState.flags[28]].stats[11] / 5) {
                view.renderer.canvas.setColor(255, 96, 96);
            } else {
                view.renderer.canvas.setColor(COLORS[colorIndex][0], COLORS[colorIndex][1], COLORS[colorIndex][2]);
            }
            if (view.players[view.gameState.flags[28]].stats[11] < 10000) {
                textY = 10;
                name = view.gameState.partnerName;
                maxPadding = 4;
                padding = 174;
            } else {
                textY = 10;
                name = view.gameState.partnerName.substring(0, 3);
                maxPadding = 5;
                padding = 162;
            }
            GameUtils.drawText(view.renderer.canvas, name, 124, yOffset + 25);
            hpText = GameUtils.padWithSpaces(maxPadding, view.players[view.gameState.flags[28]].stats[10]) + "/" + GameUtils.padWithSpaces(maxPadding, view.players[view.gameState.flags[28]].stats[11]);
            GameUtils.drawText(view.renderer.canvas, hpText, padding, yOffset + 25);
            offset = 15;
        }
        // offset is 15 when either second-row slot is filled, and 15 more is added here. The last
        // line therefore goes to yOffset + 40 when there is a second row, and to yOffset + 25,
        // taking the second row's place, when there is none.
        offset += 15;
        // When an event is active, this line shows the spell entry and eventB. Otherwise it
        // shows the selected person's name and current HP, padded to 9 characters.
        if (view.itemTarget != -1) {
            name = GameData2.EnemyNames[view.itemTarget][view.eventA];
        } else {
            name = GameData2.PersonNames[view.selectedId];
        }
        if (view.itemTarget != -1) {
            hpText = GameUtils.padWithSpaces(9, view.eventB);
        } else {
            hpText = GameUtils.padWithSpaces(9, view.players[view.selectedId].stats[10]);
        }
        // The last line is drawn in the palette color even when the HP it shows is low.
        view.renderer.canvas.setColor(COLORS[colorIndex][0], COLORS[colorIndex][1], COLORS[colorIndex][2]);
        GameUtils.drawText(view.renderer.canvas, name, 11, offset + 10 + yOffset);
        GameUtils.drawText(view.renderer.canvas, hpText, 63, offset + 10 + yOffset);
        GameUtils.smallFont = false;
        // Modes 64, 68 and 81 end here, without the portrait panel.
        if (view.gameState.flags[0] == 64 || view.gameState.flags[0] == 81 || view.gameState.flags[0] == 68) {
            return;
        }
        // The portrait panel starts at yOffset + 59, so it moves with the status block.
        // frameBitmap is hidden while slotB is positive and even, and a white overlay at alpha 160
        // covers it while commandCount is positive and even.
        int y = yOffset + 62;
        drawPanel(view.renderer.canvas, 7, y - 3, 83, 91);
        if (view.gameState.flags[0] != 68) {
            if (view.slotB <= 0 || view.slotB % 2 != 0) {
                view.renderer.canvas.drawImageFiltered(view.frameBitmap, 9, y - 1, 1);
            }
            if (view.commandCount > 0 && view.commandCount % 2 == 0) {
                view.renderer.canvas.setColorAlpha(255, 255, 255, 160);
                view.renderer.canvas.fillRect(8, y - 2, 81, 90);
            }
        }
    }

    /**
     * Draws one 16-pixel sprite at screen tile (sx, sy), lifted 4 pixels and moved by the four
     * static shifts. The sprite uses four consecutive bitmaps starting at id, and dir picks among
     * them. Dir 0 shows id plain or flipped, dir 1 does the same with id + 1, dir 2 alternates id
     * + 2 and id + 3, and dir 3 does that flipped. The choice changes every 10 dayCount ticks, and
     * any other dir draws nothing.
     */
    protected static void drawCharacterFrame(GameView view, int id, int dir, int sx, int sy, int flags) {
        // flags acts on drawing only through this test. 255 draws; any other value draws only when
        // bit 5 is set, so 160 (160 / 32 = 5, odd) draws and 200 (6, even) does not. A fading
        // value therefore switches the sprite on and off rather than blending it.
        if (flags == 255 || (flags / 32) % 2 != 0) {
            switch (dir) {
                case 0:
                    if ((view.dayCount / 10) % 2 == 0) {
                        view.renderer.canvas.drawImage(view.bitmaps[id], ((sx * 16) + offsetX) + cursorCol, ((sy * 16) - 4) + cursorRow + selectedSlot, 1);
                        return;
                    } else {
                        view.renderer.canvas.drawImageFlipped(view.bitmaps[id], 0, 0, 16, 16, 0, ((sx * 16) + offsetX) + cursorCol, ((sy * 16) - 4) + cursorRow + selectedSlot, 1);
                        return;
                    }
                case 1:
                    if ((view.dayCount / 10) % 2 == 0) {
                        view.renderer.canvas.drawImage(view.bitmaps[id + 1], ((sx * 16) + offsetX) + cursorCol, ((sy * 16) - 4) + cursorRow + selectedSlot, 1);
                        return;
                    } else {
                        view.renderer.canvas.drawImageFlipped(view.bitmaps[id + 1], 0, 0, 16, 16, 0, ((sx * 16) + offsetX) + cursorCol, ((sy * 16) - 4) + cursorRow + selectedSlot, 1);
                        return;
                    }
                case 2:
                    if ((view.dayCount / 10) % 2 == 0) {
                        view.renderer.canvas.drawImage(view.bitmaps[id + 2], ((sx * 16) + offsetX) + cursorCol, ((sy * 16) - 4) + cursorRow + selectedSlot, 1);
                        return;
                    } else {
                        view.renderer.canvas.drawImage(view.bitmaps[id + 3], ((sx * 16) + offsetX) + cursorCol, ((sy * 16) - 4) + cursorRow + selectedSlot, 1);
                        return;
                    }
                case 3:
                    if ((view.dayCount / 10) % 2 == 0) {
                        view.renderer.canvas.drawImageFlipped(view.bitmaps[id + 2], 0, 0, 16, 16, 0, ((sx * 16) + offsetX) + cursorCol, ((sy * 16) - 4) + cursorRow + selectedSlot, 1);
                        return;
                    } else {
                        view.renderer.canvas.drawImageFlipped(view.bitmaps[id + 3], 0, 0, 16, 16, 0, ((sx * 16) + offsetX) + cursorCol, ((sy * 16) - 4) + cursorRow + selectedSlot, 1);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Standard translucent panel, at alpha 232.
     */
    protected static void drawPanel(GameGraphics g, int x, int y, int w, int h) {
        drawPanelAlpha(g, x, y, w, h, 232);
    }

    /**
     * Fully opaque variant, for places where the panel must hide what lies under it.
     */
    protected static void drawBrightPanel(GameGraphics g, int x, int y, int w, int h) {
        drawPanelAlpha(g, x, y, w, h, 255);
    }

    /**
     * Fills a dark gray box at the given alpha, then outlines it in COLORS[colorIndex]. The canvas
     * color is left at the outline color, so text drawn next without its own setColor call uses
     * that color.
     */
    private static void drawPanelAlpha(GameGraphics g, int x, int y, int w, int h, int alpha) {
        g.setColorAlpha(32, 32, 32, alpha);
        g.fillRect(x, y, w, h);
        g.setColor(COLORS[colorIndex][0], COLORS[colorIndex][1], COLORS[colorIndex][2]);
        g.strokeRect(x, y, w, h);
    }

    protected static void drawMessageBox(GameView view, String message) {
        // Every message box shares x 7 and width 225 and ends at y 234. This one spans 172 to 234,
        // and the taller drawLowMessageBox spans 142 to 234.
        drawPanel(view.renderer.canvas, 7, 172, 225, 62);
        GameUtils.drawText(view.renderer.canvas, message, 12, 175);
    }

    protected static void drawLowMessageBox(GameView view, String message) {
        drawPanel(view.renderer.canvas, 7, 142, 225, 92);
        GameUtils.drawText(view.renderer.canvas, message, 12, 145);
    }

    /**
     * The same box and text moved down by i pixels.
     */
    protected static void drawMessageBoxAt(GameView view, String message, int i) {
        drawPanel(view.renderer.canvas, 7, i + 172, 225, 62);
        GameUtils.drawText(view.renderer.canvas, message, 12, i + 175);
    }

    /**
     * The same box as drawMessageBox but opaque, so it hides a translucent box drawn at the same
     * place earlier in the frame.
     */
    protected static void drawOpaqueMessageBox(GameView view, String message) {
        drawBrightPanel(view.renderer.canvas, 7, 172, 225, 62);
        GameUtils.drawText(view.renderer.canvas, message, 12, 175);
    }

    /**
     * The small box spans 156 to 234 and is 78 pixels high.
     */
    protected static void drawSmallMessageBox(GameView view, String message) {
        drawPanel(view.renderer.canvas, 7, 156, 225, 78);
        GameUtils.drawText(view.renderer.canvas, message, 12, 159);
    }

    /**
     * The same box moved by i pixels; mode 67 passes 0 or 4.
     */
    protected static void drawSmallMessageBoxAt(GameView view, String message, int i) {
        drawPanel(view.renderer.canvas, 7, i + 156, 225, 78);
        GameUtils.drawText(view.renderer.canvas, message, 12, i + 159);
    }

    /**
     * Draws exactly the same box and text as drawSmallMessageBox.
     */
    protected static void drawSmallMessage(GameView view, String message) {
        drawPanel(view.renderer.canvas, 7, 156, 225, 78);
        GameUtils.drawText(view.renderer.canvas, message, 12, 159);
    }

    /**
     * Portrait panel at 7, 74, 83 by 91, spanning y 74 to 165, with frameBitmap drawn two pixels
     * inside. It clears the standard box at 172 but not the taller boxes; the callers that use
     * those boxes pass an offset to drawCursorPanelAt instead.
     */
    protected static void drawCursorPanel(GameView view) {
        drawPanel(view.renderer.canvas, 7, 74, 83, 91);
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 9, 76, 1);
    }

    /**
     * The same panel moved by y. An offset of -15 places it from 59 to 150, above the box at 156,
     * and -30 places it from 44 to 135, above the box at 142.
     */
    protected static void drawCursorPanelAt(GameView view, int y) {
        drawPanel(view.renderer.canvas, 7, y + 74, 83, 91);
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 9, y + 76, 1);
    }
}
