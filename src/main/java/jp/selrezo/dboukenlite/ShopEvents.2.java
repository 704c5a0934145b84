package jp.selrezo.dboukenlite;

public class ShopEvents {

    // Moves the menu cursor for the selected person and runs the chosen entry on confirm.
    public static void processInput(GameView v) {
        if (GameRules.consumePending(v)) return;

        // Holds the highest valid index, not the count: 2 allows indices 0..2 and 3 allows 0..3.
        int optionCount = 2;
        // This id test must match the one that picks the four-entry switch, or the cursor could
        // stop on an entry that does nothing.
        if (v.selectedId == 6 || v.selectedId == 7 || v.selectedId == 8 || v.selectedId == v.gameState.waitFrames[27] || v.selectedId == 19) {
            optionCount = 3;
        }

        if (v.inputState == 1) {
            v.selectedIndex--;
            if (v.selectedIndex < 0) {
                // Moving up from the first entry wraps to the last one, and moving down from the
                // last wraps to the first.
                v.selectedIndex = optionCount;
            }
        } else if (v.inputState == 2) {
            v.selectedIndex++;
            if (v.selectedIndex > optionCount) {
                v.selectedIndex = 0;
            }
        } else if (v.inputState == 5) {
            if (v.selectedId == 6 || v.selectedId == 7 || v.selectedId == 8 || v.selectedId == v.gameState.waitFrames[27] || v.selectedId == 19) {
                // four entries (index 0..3)
                switch (v.selectedIndex) {
                case 0:
                    NpcDialogue.onTalk(v);
                    break;
                case 1:
                    NpcDialogue.showNpcLine(v);
                    v.setMode(355);
                    break;
                case 2:
                    v.selectedIndex = 0;
                    v.setMode(17);
                    break;
                case 3:
                    v.gameState.waitFrames[1] = 1;
                    v.setMode(12);
                    break;
                }
            } else {
                // three entries (index 0..2)
                switch (v.selectedIndex) {
                case 0:
                    // This break leaves the switch, so the ordinary talk below is skipped.
                    if (v.selectedId == 4 && v.gameState.waitFrames[31] == 2) {
                        v.message = GameData2.PersonNames[v.selectedId] + "「『会話』ではなく、\n『依頼』をして、その後何かを\n選択してね」";
                        v.setMode(96);
                        break;
                    }
                    if (v.selectedId == 52) {
                        if (v.gameState.waitFrames[83] == -1) {
                            v.message = GameData2.PersonNames[v.selectedId] + "「あら…あなた、ひょっとして\nぱふぱふをお望みなのかしら？」\n" + v.gameState.exitPending + "「ぱふぱふ？何だそりゃ。\nまさか…エッチなサービスか！？」";
                            v.setMode(96);
                            v.drawFrame();
                            GameUtils.sleepAdjusted(v, 1000L);
                            GameUtils.waitForSignal(v);
                            v.message = GameData2.PersonNames[v.selectedId] + "「ふふふ…そうよ。\n私は男を悦ばせるプロなの。\n興味あるんじゃないかしら？」\n" + v.gameState.exitPending + "「そっそりゃあ、まぁな」";
                            v.drawFrame();
                            GameUtils.waitForSignal(v);
                            // Moving off -1 makes this exchange play only the first time this
                            // person is chosen.
                            v.gameState.waitFrames[83] = 0;
                        }
                        v.selectedIndex = 1;
                        v.setMode(140);
                        break;
                    }
                    NpcDialogue.onTalk(v);
                    break;
                case 1:
                    if (v.selectedId == 1) {
                        NpcDialogue.showNpcLine(v);
                        v.setMode(355);
                    } else {
                        v.selectedIndex = 0;
                        v.setMode(17);
                    }
                    break;
                case 2:
                    v.gameState.waitFrames[1] = 1;
                    v.setMode(12);
                    break;
                }
            }
        } else {
            v.waitingInput = true;
        }

        // Cleared on every pass that reaches here, so one press acts only once; the early return
        // above leaves it as is.
        v.inputState = 0;
    }

}
