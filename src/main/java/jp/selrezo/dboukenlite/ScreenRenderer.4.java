package jp.selrezo.dboukenlite;

// Draws the coin exchange, trophy list, party status, character frames and the message and cursor panels.
public class ScreenRenderer {
    public static final int SCREEN_MAP = 4;
    public static final int ROW_HEIGHT = 16;
    public static final int PADDING = 4;
    public static final int LIST_COLUMNS = 5;
    public static final int LIST_ROWS = 5;
    public static int offsetX = 0;
    public static int cursorRow = 0;
    public static int cursorCol = 0;
    public static int selectedSlot = 0;
    public static int colorIndex = 0;
    /**
     * colorIndex picks a row here and must stay 0 or 1.
     */
    public static final int[][] COLORS = {new int[]{255, 255, 255}, new int[]{128, 255, 128}};
    public GameGraphics canvas;

    protected static void drawCoinExchange(GameView view) {
        drawPanel(view.renderer.canvas, 15, 5, 210, 32);
        GameUtils.drawText(view.renderer.canvas, "小さな硬貨とどれを交換しますか？", 19, 7);
        // Item count 177 is shown as the current number of small coins.
        GameUtils.drawText(view.renderer.canvas, "現在の硬貨の枚数は" + view.players[0].itemCounts[177] + "枚です。", 19, 23);
        drawPanel(view.renderer.canvas, 15, 45, 210, 164);
        // Each RewardTable row holds an item index into itemNames and its price, with one 16-pixel
        // line per row starting at y 49. The 164-pixel panel holds ten such lines.
        for (int i = 0; i < GameData2.RewardTable.length; i++) {
            GameUtils.drawText(view.renderer.canvas, ItemData.itemNames[GameData2.RewardTable[i][0]], 27, (i * 16) + 49);
            GameUtils.drawText(view.renderer.canvas, GameUtils.padWithSpaces(10, GameData2.RewardTable[i][1]) + "枚", 128, (i * 16) + 49);
        }
        // The cursor is drawn one pixel below the text line it points at, at 50 against 49 for the
        // same row.
        view.renderer.canvas.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 16) + 50, 1);
        drawPanel(view.renderer.canvas, 15, 217, 210, 16);
        String desc = "";
        // Only indices 0–9 have a description. Any other selectedIndex leaves the line blank.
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

    protected static void drawItemStatus(GameView view) {
        drawPanel(view.renderer.canvas, 15, 10, 210, 32);
        GameUtils.drawText(view.renderer.canvas, "交換するトロフィーを選んでください", 19, 12);
        GameUtils.drawText(view.renderer.canvas, "左右キーでページ切替です(" + (view.pageIndex + 1) + "/2)", 19, 28);
        drawPanel(view.renderer.canvas, 15, 52, 210, 180);
        GameUtils.drawText(view.renderer.canvas, "タイトル名　　目標値　　現在値", 27, 55);
        int start;
        int end;
        // Page 1 shows entries 10 through the last index of BossNames, and page 0 shows 0–9.
        // BossHpTable and achieved must be at least as long as BossNames.
        if (view.pageIndex == 1) {
            start = 10;
            end = GameData2.BossNames.length - 1;
        } else {
            start = 0;
            end = 9;
        }
        int heroRate = 0;
        for (int i = start; i <= end; i++) {
            String rateName = "";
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
            // Rows are laid out relative to the page start, so the first row of each page lands at
            // y 71. For example, i = 12 on page 1 is drawn at (12 - 10) * 16 + 71 = 103.
            GameUtils.drawText(view.renderer.canvas, rateName + GameData2.BossNames[i], 27, ((i - start) * 16) + 71);
            String hp = GameUtils.padWithSpaces(6, GameData2.BossHpTable[i]);
            // Targets from index 18 on are shown as gold amounts and get a "G" suffix.
            if (i >= 18) {
                hp = new StringBuilder(String.valueOf(hp)).append("G").toString();
            }
            GameUtils.drawText(view.renderer.canvas, hp, 107, ((i - start) * 16) + 71);
            if (view.gameState.achieved[i] == 0) {
                GameUtils.drawText(view.renderer.canvas, "未", 209, ((i - start) * 16) + 71);
            }
            String str;
            // This switch must run after the one above, because case 13 reads heroRate, which the
            // first switch set in the same pass. Cases 0–3, 6 and 7 use i * 16, but they only
            // occur on page 0, where start is 0, so they line up with the rest.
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
                    str = GameUtils.padWithSpaces(6, view.players[0].gold[0]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
                case 19:
                    str = GameUtils.padWithSpaces(6, view.gameState.records[3]);
                    GameUtils.drawText(view.renderer.canvas, str, 165, ((i - start) * 16) + 71);
                    break;
            }
        }
        // The cursor row is taken from the page's first line, one pixel below the text at 71.
        view.renderer.canvas.drawImageFiltered(view.bitmaps[66], 19, (view.selectedIndex * 16) + 72, 1);
    }

    protected static void drawPartyStatus(GameView view) {
        int yOffset;
        // Only a positive even slotA moves the status panel down, by slotA / 2 + 1. For example,
        // slotA = 4 gives 3 pixels, while odd, zero or negative values give 0.
        if (view.slotA <= 0 || view.slotA % 2 != 0) {
            yOffset = 0;
        } else {
            yOffset = (view.slotA / 2) + 1;
        }
        drawPanel(view.renderer.canvas, 7, yOffset + 7, 225, 46);
        // smallFont is shared state. It stays on for every text call until it is reset below, and
        // the reset comes before the early return so later screens get the normal font.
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
        // A maximum of 10000 or more needs five digits. The name is then cut to its first three
        // characters, and the HP text starts 12 pixels further left (63 → 51) so it still fits.
        // substring(0, 3) requires the name to have at least three characters.
        if (view.players[0].stats[11] < 10000) {
            textY = 10;
            name = view.gameState.heroName;
            maxPadding = 4;
            padding = 63;
        } else {
            textY = 10;
            name = view.gameState.heroName.substring(0, 3);
            maxPadding = 5;
            padding = 51;
        }
        GameUtils.drawText(view.renderer.canvas, name, 11, yOffset + 10);
        String hpText = GameUtils.padWithSpaces(maxPadding, view.players[0].stats[10]) + "/" + GameUtils.padWithSpaces(maxPadding, view.players[0].stats[11]);
        GameUtils.drawText(view.renderer.canvas, hpText, padding, yOffset + textY);
        int offset;
        // -1 marks an empty party slot. Any other value indexes players and, for slots 20 and 27,
        // PersonNames. The colour is set again for each member, so one member's red does not carry
        // over to the next.
        if (view.gameState.flags[20] != -1) {
            // The threshold uses integer division. For example, a maximum of 99 gives 19, so 19 or
            // less is red.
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
                name = view.gameState.guestName;
                maxPadding = 4;
                padding = 174;
            } else {
                textY = 10;
                name = view.gameState.guestName.substring(0, 3);
                maxPadding = 5;
                padding = 162;
            }
            GameUtils.drawText(view.renderer.canvas, name, 124, yOffset + 25);
            hpText = GameUtils.padWithSpaces(maxPadding, view.players[view.gameState.flags[28]].stats[10]) + "/" + GameUtils.padWithSpaces(maxPadding, view.players[view.gameState.flags[28]].stats[11]);
            GameUtils.drawText(view.renderer.canvas, hpText, padding, yOffset + 25);
            offset = 15;
        }
        offset += 15;
        // When an event is active, this line shows the spell entry and eventValue. Otherwise it
        // shows the selected person's name and current HP, padded to 9 characters.
        if (view.eventA != -1) {
            name = GameData2.SpellNameTable[view.eventA][view.eventB];
        } else {
            name = GameData2.PersonNames[view.selectedId];
        }
        if (view.eventA != -1) {
            hpText = GameUtils.padWithSpaces(9, view.eventValue);
        } else {
            hpText = GameUtils.padWithSpaces(9, view.players[view.selectedId].stats[10]);
        }
        // The colour is reset here because a red low-HP colour may still be set from the last
        // party member.
        view.renderer.canvas.setColor(COLORS[colorIndex][0], COLORS[colorIndex][1], COLORS[colorIndex][2]);
        GameUtils.drawText(view.renderer.canvas, name, 11, offset + 10 + yOffset);
        GameUtils.drawText(view.renderer.canvas, hpText, 63, offset + 10 + yOffset);
        GameUtils.smallFont = false;
        // For these three screen states, only the top status panel is drawn.
        if (view.gameState.flags[0] == 64 || view.gameState.flags[0] == 81 || view.gameState.flags[0] == 68) {
            return;
        }
        int y = yOffset + 62;
        drawPanel(view.renderer.canvas, 7, y - 3, 83, 91);
        if (view.gameState.flags[0] != 68) {
            // The frame image is skipped whenever slotB is positive and even, and a translucent
            // white overlay is added whenever commandCount is positive and even. Changing these
            // counters one step at a time toggles each effect.
            if (view.slotB <= 0 || view.slotB % 2 != 0) {
                view.renderer.canvas.drawImageFiltered(view.frameBitmap, 9, y - 1, 1);
            }
            if (view.commandCount > 0 && view.commandCount % 2 == 0) {
                view.renderer.canvas.setColorAlpha(255, 255, 255, 160);
                view.renderer.canvas.fillRect(8, y - 2, 81, 90);
            }
        }
    }

    protected static void drawCharacterFrame(GameView view, int id, int dir, int sx, int sy, int flags) {
        // The sprite is drawn only when flags is 255 or bit value 32 is set. Otherwise nothing is
        // drawn.
        if (flags == 255 || (flags / 32) % 2 != 0) {
            // Directions 0 and 1 animate by mirroring a single image. Directions 2 and 3 alternate
            // between id + 2 and id + 3, with 3 as the mirrored form of 2, so bitmaps must hold id
            // through id + 3. Any other dir draws nothing.
            switch (dir) {
                case 0:
                    // The animation frame changes every 10 dayCount steps. Values 0–9 pick the
                    // first frame, 10–19 the second, and so on.
                    if ((view.dayCount / 10) % 2 == 0) {
                        // Tile coordinates are scaled by 16 and raised 4 pixels, then shifted by
                        // the static offsets. For example, sx = 3 and sy = 2 with zero offsets
                        // draw at (48, 28).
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
     * Alpha 232 leaves the panel slightly see-through. drawBrightPanel uses 255 for a fully opaque
     * panel.
     */
    protected static void drawPanel(GameGraphics g, int x, int y, int w, int h) {
        drawPanelAlpha(g, x, y, w, h, 232);
    }

    protected static void drawBrightPanel(GameGraphics g, int x, int y, int w, int h) {
        drawPanelAlpha(g, x, y, w, h, 255);
    }

    /**
     * Fills the panel in dark grey at the given alpha, then outlines it in the theme colour. The
     * theme colour is left set on g, so text drawn next uses it.
     */
    private static void drawPanelAlpha(GameGraphics g, int x, int y, int w, int h, int alpha) {
        g.setColorAlpha(32, 32, 32, alpha);
        g.fillRect(x, y, w, h);
        g.setColor(COLORS[colorIndex][0], COLORS[colorIndex][1], COLORS[colorIndex][2]);
        g.strokeRect(x, y, w, h);
    }

    protected static void drawMessageBox(GameView view, String message) {
        drawPanel(view.renderer.canvas, 7, 172, 225, 62);
        GameUtils.drawText(view.renderer.canvas, message, 12, 175);
    }

    protected static void drawLowMessageBox(GameView view, String message) {
        drawPanel(view.renderer.canvas, 7, 142, 225, 92);
        GameUtils.drawText(view.renderer.canvas, message, 12, 145);
    }

    /**
     * i shifts both the panel and the text vertically. The text stays 5 pixels right of and 3
     * pixels below the panel's top-left corner.
     */
    protected static void drawMessageBoxAt(GameView view, String message, int i) {
        drawPanel(view.renderer.canvas, 7, i + 172, 225, 62);
        GameUtils.drawText(view.renderer.canvas, message, 12, i + 175);
    }

    protected static void drawOpaqueMessageBox(GameView view, String message) {
        drawBrightPanel(view.renderer.canvas, 7, 172, 225, 62);
        GameUtils.drawText(view.renderer.canvas, message, 12, 175);
    }

    protected static void drawSmallMessageBox(GameView view, String message) {
        drawPanel(view.renderer.canvas, 7, 156, 225, 78);
        GameUtils.drawText(view.renderer.canvas, message, 12, 159);
    }

    /**
     * Same layout as drawSmallMessageBox, moved down by i.
     */
    protected static void drawSmallMessageBoxAt(GameView view, String message, int i) {
        drawPanel(view.renderer.canvas, 7, i + 156, 225, 78);
        GameUtils.drawText(view.renderer.canvas, message, 12, i + 159);
    }

    protected static void drawSmallMessage(GameView view, String message) {
        drawPanel(view.renderer.canvas, 7, 156, 225, 78);
        GameUtils.drawText(view.renderer.canvas, message, 12, 159);
    }

    protected static void drawCursorPanel(GameView view) {
        drawPanel(view.renderer.canvas, 7, 74, 83, 91);
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 9, 76, 1);
    }

    /**
     * y shifts both the panel and the frame image. The image sits 2 pixels inside the panel's
     * top-left corner.
     */
    protected static void drawCursorPanelAt(GameView view, int y) {
        drawPanel(view.renderer.canvas, 7, y + 74, 83, 91);
        view.renderer.canvas.drawImageFiltered(view.frameBitmap, 9, y + 76, 1);
    }
}
