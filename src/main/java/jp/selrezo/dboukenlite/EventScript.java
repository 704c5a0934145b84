/*
 * Runs the story dialogue for NPCs, using gameState.vars[31] as the stage counter that every
 * branch reads. runNpcEvent, runSpecialEvent, onFightEnd and increaseCustomers each choose what to
 * do from the stage and, in most cases, from selectedId. Dialogue pages are shown by setting
 * game.message, calling drawFrame and blocking in GameUtils.waitForSignal, and the sequence
 * usually ends with a call to advanceEvent. advanceEvent applies the side effects of the stage
 * being left, such as moving the status[25] mark between NPCs or setting vars[42], and then adds
 * one to vars[31]. All state is shared through the GameView argument, so advanceEvent sees the
 * same stage the caller just handled.
 */
package jp.selrezo.dboukenlite;

/**
 * Story event script system. Handles NPC dialogue branches driven by
 * gameState.vars[31] (story flag / event stage counter).
 */
public class EventScript {

    /**
     * Process NPC event dialogue. Checks the story flag vars[31] to determine
     * which dialogue branch to execute when talking to the currently selected NPC.
     *
     * @param game the GameView context
     * @return true if an event was handled
     */
    public static boolean runNpcEvent(GameView game) {
        // Only the NPC holding the event mark (status[25] == 2, set by advanceEvent) gets scripted
        // dialogue. Any other NPC returns false before the map image is reloaded.
        if (game.players[game.selectedId].status[25] != 2) return false;

        // Only the stages with dialogue below (0 to 5, 10 and 11) set this to true. Stage 33 and
        // any stage without a case leave it false, so the method returns false even though the map
        // image has already been reloaded.
        boolean handled = false;
        // -1 means nothing was found. Only stage 5 uses this: it holds the id of the crafted item
        // the player shows.
        int itemToGive = -1;

        // Reloads map layer 0 with the sprite for the selected person's picture before the stage
        // is checked. It runs for every marked NPC, including one whose stage falls through to
        // default.
        GameUtils.reloadImage(game, GameRules.mapSprite(game, GameData2.PersonPictures[game.selectedId], game.selectedId), 0);

        // Each case below handles the stage the game is in now. A case that finishes the step
        // calls advanceEvent, which uses the same vars[31] value before it increments it.
        switch (game.gameState.vars[31]) {
        case 0:
            game.message = GameData2.PersonNames[game.selectedId] + "「おいあんた、この草の束、\n買うてくれや。値打ちもんだべよ」\n" + game.gameState.playerName + "「え？そこらの雑草の束だろ？\nうちは押し売りはお断りだ」";
            game.setMode(96);
            game.drawFrame();
            // The 1000 delay, passed through sleepAdjusted, comes only before the first wait of a
            // sequence. Later pages wait for the signal straight away.
            GameUtils.sleepAdjusted(game, 1000);
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「雑草じゃねえべさ。\nこれを煎じると薬草になるんだべ」\n" + game.gameState.playerName + "「その草が薬草になる？\nにわかには信じられないなー」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「今日はタダでやるべよ。\nそれを右の錬金屋のねーちゃんに\n錬金してもらうとええだ」\n" + game.gameState.playerName + "「へえ、行ってみるかな」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            // Adds 3 of item 77 to players[0], the slot whose itemCounts later stages check.
            // Nothing is removed from the NPC.
            GameRules.addItem(game, 0, 77, 3);
            // advanceEvent runs before sendHome, so sendHome sees the flags[25] values
            // that advanceEvent just changed.
            advanceEvent(game);
            // sendHome is given the NPC's id after the dialogue ends, so every finished stage here
            // ends with that NPC sent home.
            GameRules.sendHome(game, game.selectedId);
            game.setMode(10);
            handled = true;
            break;
        // Stage 1 does not call advanceEvent. When this returns, vars[31] is still 1 and control
        // goes to mode 392 instead of mode 10.
        case 1:
            game.message = GameData2.PersonNames[game.selectedId] + "「おっさん！俺と契約して\n俺を用心棒にしてくれよ！\n報酬は今回だけは無料だ！」\n" + game.gameState.playerName + "「用心棒？なんだそりゃ」";
            game.setMode(96);
            game.drawFrame();
            GameUtils.sleepAdjusted(game, 1000);
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「俺が毎日、店にいてやる。\n悪い奴が来たらおっぱらってやるぜ！\n街の外にもついていってやるよ」\n" + game.gameState.playerName + "「ふーん、役に立つかなぁ」";
            game.setMode(96);
            game.drawFrame();
            GameUtils.waitForSignal(game);
            game.setMode(392);
            // selectedIndex goes back to 0 just before mode 392 is entered, so no earlier cursor
            // value carries over.
            game.selectedIndex = 0;
            handled = true;
            break;
        // vars[42] == -1 picks the full introduction. Setting it to 0 at the end makes every later
        // talk at this stage use the short reminder in the else branch.
        case 2:
            if (game.gameState.vars[42] == -1) {
                game.message = GameData2.PersonNames[game.selectedId] + "「ねえあんた！\nいつもそこからカウンターごしに\n客と話してばかりいるでしょ！」\n" + game.gameState.playerName + "「え？それがどうしたの？」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「そこから出て、\n私に直接話しかけてみてよ！\n色々な事ができるのよ！」\n" + game.gameState.playerName + "「えー面倒くさいな」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「私のすぐとなりで決定を\n押して、『依頼』を選択して、\nその後どれかを選んでみてね」\n" + game.gameState.playerName + "「わーった、やるよ」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.gameState.vars[42] = 0;
            } else {
                game.message = GameData2.PersonNames[game.selectedId] + "「私のすぐとなりで決定を\n押して、『依頼』を選択して、\nその後どれかを選ぶのよ！」\n" + game.gameState.playerName + "「はいはい、わかりました」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.waitForSignal(game);
            }
            // Runs after both the first-time and the repeat dialogue. players[0].status[0] drops by
            // one on every talk at this stage, because the stage never advances here.
            game.players[0].status[0]--;
            // Because stage 2 never advances here, these assignments run on every visit. status[2]
            // is set to 2 and bonusTimer takes the current game.speed value each time.
            game.players[0].status[2] = 2;
            game.bonusTimer = game.speed;
            game.setMode(10);
            handled = true;
            break;
        // Stage 3 always advances. advanceEvent's case 3 sets vars[42] to 1 and moves the stage to
        // 4.
        case 3:
            game.message = GameData2.PersonNames[game.selectedId] + "「よお、あんたいつも\n店の中ばかりにいるのかい？」\n" + game.gameState.playerName + "「そりゃしょうがないよ。\nお客様が来るんだから店にいないと」";
            game.setMode(96);
            game.drawFrame();
            GameUtils.sleepAdjusted(game, 1000);
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「たまには街の外で採取でも\nしてみろよ。外の木のある所を探すと\n木材、緑の丘の所を探すと石材が\nみつかるぞ」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            game.message = game.gameState.playerName + "「でもモンスターがでるし…」\n" + GameData2.PersonNames[game.selectedId] + "「ああ、しかも平地より\n出やすい。だから、用心棒を雇ってから\n行った方がいいぜ」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            advanceEvent(game);
            GameRules.sendHome(game, game.selectedId);
            game.setMode(10);
            handled = true;
            break;
        // Needs at least one of item 104 and one of item 80 in players[0]. The check only reads
        // the counts, so neither item is used up by this event.
        case 4:
            if (game.players[0].itemCounts[104] > 0 && game.players[0].itemCounts[80] > 0) {
                game.message = GameData2.PersonNames[game.selectedId] + "「どうだ、木材と石材は\n外でめっかったかい？」\n" + game.gameState.playerName + "「ああ、取れたよ。\nこれが何の役に立つんだ？」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「よし、じゃあそれを\nスミスの鍛冶屋に持って行って、\n武器か防具を作ってもらえ」\n" + game.gameState.playerName + "「めんどくせー、でも行くか」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                // vars[42] is set to 2 before advancing. advanceEvent has no case for stage 4, so
                // that call only moves vars[31] to 5 and leaves this value in place.
                game.gameState.vars[42] = 2;
                advanceEvent(game);
                GameRules.sendHome(game, game.selectedId);
                game.setMode(10);
            } else {
                game.message = GameData2.PersonNames[game.selectedId] + "「よう、木材と石材は\n手に入ったかー？木材は、\n外の木のある所、石材は、\n緑の丘の所を探すんだ」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                // Without both materials, the NPC is sent home but advanceEvent is not called, so
                // the next talk replays stage 4.
                GameRules.sendHome(game, game.selectedId);
                game.setMode(10);
            }
            handled = true;
            break;
        case 5:
            // These checks run in order, and each match overwrites the last, so the last id in the
            // list that players[0] holds wins. For example, holding items 11 and 39 gives
            // itemToGive = 39. If none are held, it stays -1 and the else branch runs.
            if (game.players[0].itemCounts[11] > 0) itemToGive = 11;
            if (game.players[0].itemCounts[37] > 0) itemToGive = 37;
            if (game.players[0].itemCounts[58] > 0) itemToGive = 58;
            if (game.players[0].itemCounts[12] > 0) itemToGive = 12;
            if (game.players[0].itemCounts[39] > 0) itemToGive = 39;
            if (game.players[0].itemCounts[60] > 0) itemToGive = 60;
            if (itemToGive != -1) {
                game.message = GameData2.PersonNames[game.selectedId] + "「鍛冶はできたか？」\n" + game.gameState.playerName + "「できたぞっ！\n" + ItemData.itemNames[itemToGive] + "だ、どうだいいだろっ！」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「おー立派なもんだ、\nでも大して値打ちはないけどね」\n" + game.gameState.playerName + "「そうなのか…。\n結構手間かかったのにー」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「ま、俺がこれから\nお前に銅や鉄を売ってやるよ。\nもっといい武器防具が作れるぜ！」\n" + game.gameState.playerName + "「結局宣伝かよ…」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                // After vars[42] is reset to -1, advanceEvent's case 5 sets players[3].status[25]
                // to 1 and the stage becomes 6. That removes the mark, so runNpcEvent returns
                // false for NPC 3 from then on.
                game.gameState.vars[42] = -1;
                advanceEvent(game);
                GameRules.sendHome(game, game.selectedId);
                game.setMode(10);
            } else {
                // This reminder runs while none of the six item ids is held. The NPC is sent home
                // and the stage stays 5.
                game.message = GameData2.PersonNames[game.selectedId] + "「よう、鍛冶屋で木か石の\n武器は作ったか？」\n" + game.gameState.playerName + "「まだだ、ちょいまて」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                GameRules.sendHome(game, game.selectedId);
                game.setMode(10);
            }
            handled = true;
            break;
        // Stage 10 is reached after advanceEvent's case 9 marks players[24]. Advancing from here
        // moves the mark to players[40] and sets the stage to 11.
        case 10:
            game.message = GameData2.PersonNames[game.selectedId] + "「そなた、この店の\n店主であるな？ん？」\n" + game.gameState.playerName + "「これは陛下！お忍びで\nご視察ですか？さすがは名君ですね」";
            game.setMode(96);
            game.drawFrame();
            GameUtils.sleepAdjusted(game, 1000);
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「うむ。この世の悪を、\n余が自ら成敗しようと思ってな」\n" + game.gameState.playerName + "「陛下自らが退治されれば\n天下泰平の世が続きますな！」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「そこで、まずはお前のような\n不埒な悪徳商人からこらしめて\nしんぜようぞ」\n" + game.gameState.playerName + "「わ、私のどこが悪徳で…」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「とぼけるでない！\nお前、税金を国に納めておらんな！」\n" + game.gameState.playerName + "「そ、それは…誰も\n店に税金を取りに来ないからで…」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「だからこうして、\nわし自らが徴収する事にしたのだ！」\n" + game.gameState.playerName + "「ははーっ、\nこれは光栄なことです…」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「うむ。これから毎日\nくるから、金を用意しておくのじゃぞ」\n" + game.gameState.playerName + "「毎日ですか…\nお手柔らかに…」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            advanceEvent(game);
            GameRules.sendHome(game, game.selectedId);
            game.setMode(10);
            handled = true;
            break;
        // The message uses playerName twice: once inside the NPC's question and once as the
        // speaker. Advancing from stage 11 clears NPC 40's mark, sets vars[42] to 6 and moves to
        // stage 12.
        case 11:
            game.message = GameData2.PersonNames[game.selectedId] + "「すみません、\nあなたが" + game.gameState.playerName + "さんですか？」\n" + game.gameState.playerName + "「ん？そうだけど」\n" + GameData2.PersonNames[game.selectedId] + "「やはり…伝説の通りだ！」";
            game.setMode(96);
            game.drawFrame();
            GameUtils.sleepAdjusted(game, 1000);
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「商人の間に伝わる\n伝説があります。…その者、緑の衣を\nまとい、トキオスの街に降り立つべし」\n" + game.gameState.playerName + "「初めて聞いたぞ！？」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            game.message = GameData2.PersonNames[game.selectedId] + "「ここから東にある\nトキオスの街でお待ちしています。\nどうか私たちを救ってください」\n" + game.gameState.playerName + "「おい、勝手に話進めるな」";
            game.drawFrame();
            GameUtils.waitForSignal(game);
            advanceEvent(game);
            GameRules.sendHome(game, game.selectedId);
            game.setMode(10);
            handled = true;
            break;
        // Stage 33 shares the default branch but prints nothing. Any other stage without a case
        // prints its value to standard output. Both return false.
        case 33:
        default:
            if (game.gameState.vars[31] != 33) {
                System.out.println("EVENT ERROR!!!!!!!!!!!!!!!!" + game.gameState.vars[31]);
            }
            break;
        }
        return handled;
    }

    /**
     * Advance to next event stage, performing environment changes.
     */
    public static void advanceEvent(GameView game) {
        // Switches on the stage being left, before the increment at the end. Stages with no case
        // here, such as 4, 24, 31 and 32, only have the counter raised.
        switch (game.gameState.vars[31]) {
        case 0:
            // status[25] == 2 marks the NPC that runNpcEvent will handle next, and 1 clears that
            // mark. Stages 0 to 2 pass the mark along: 39 at stage 1, then 4 at stage 2, then 3.
            // Each step clears the previous holder so only one NPC reacts.
            game.players[2].status[25] = 1;
            game.players[14].status[25] = 1;
            game.players[5].status[25] = 1;
            game.players[39].status[25] = 2;
            break;
        // Passes the mark from NPC 39 to NPC 4, ready for runNpcEvent's stage 2.
        case 1: {
            game.players[39].status[25] = 1;
            game.players[4].status[25] = 2;
            break;
        }
        case 2:
            // Resetting vars[42] to -1 here comes before the mark moves to NPC 3 for stage 3.
            game.gameState.vars[42] = -1;
            game.players[4].status[25] = 1;
            game.players[3].status[25] = 2;
            break;
        // runNpcEvent's stage 4 branch overwrites this 1 with 2 before it advances, once both
        // materials are held.
        case 3:
            game.gameState.vars[42] = 1;
            break;
        // Only clears NPC 3's mark. No NPC holds status[25] == 2 after this until case 9.
        case 5:
            game.players[3].status[25] = 1;
            break;
        // Stages 6 to 8 each set only vars[42], to 3, 4 and 5. For example, runSpecialEvent with
        // NPC 11 at stage 8 lands here and leaves vars[42] = 5 and vars[31] = 9.
        case 6:
            game.gameState.vars[42] = 3;
            break;
        case 7:
            game.gameState.vars[42] = 4;
            break;
        case 8: {
            game.gameState.vars[42] = 5;
            break;
        }
        // Marks NPC 24 for runNpcEvent's stage 10 and sets status[29] to 1 on it. NPC 40 gets the
        // same pair in case 10.
        case 9:
            game.gameState.vars[42] = -1;
            game.players[24].status[25] = 2;
            game.players[24].status[29] = 1;
            break;
        // Moves the mark from NPC 24 to NPC 40, for runNpcEvent's stage 11.
        case 10:
            game.players[24].status[25] = 1;
            game.players[40].status[25] = 2;
            game.players[40].status[29] = 1;
            break;
        // Clears the last mark that runNpcEvent uses. From stage 12 on, the story goes through
        // runSpecialEvent, which is keyed by selectedId.
        case 11:
            game.players[40].status[25] = 1;
            game.gameState.vars[42] = 6;
            break;
        // Stages 12 to 16, 18 to 23 and 26 to 29 only write a fixed value to vars[42]. For
        // example, NPC 42 at stage 13 sets vars[42] back to 6 and moves to stage 14.
        case 12:
            game.gameState.vars[42] = 7;
            break;
        case 13: {
            game.gameState.vars[42] = 6;
            break;
        }
        case 14:
            game.gameState.vars[42] = 8;
            break;
        case 15:
            game.gameState.vars[42] = 9;
            break;
        case 16:
            game.gameState.vars[42] = 10;
            break;
        // Stages 17, 25 and 30 reset vars[42] to -1 instead of giving it a new value.
        case 17: {
            game.gameState.vars[42] = -1;
            break;
        }
        case 18:
            game.gameState.vars[42] = 11;
            break;
        case 19:
            game.gameState.vars[42] = 12;
            break;
        case 20: {
            game.gameState.vars[42] = 13;
            break;
        }
        case 21:
            game.gameState.vars[42] = 14;
            break;
        case 22:
            game.gameState.vars[42] = 15;
            break;
        case 23:
            game.gameState.vars[42] = 16;
            break;
        case 25:
            game.gameState.vars[42] = -1;
            break;
        case 26:
            game.gameState.vars[42] = 17;
            break;
        case 27:
            game.gameState.vars[42] = 18;
            break;
        case 28:
            game.gameState.vars[42] = 19;
            break;
        case 29:
            game.gameState.vars[42] = 20;
            break;
        case 30:
            game.gameState.vars[42] = -1;
            break;
        // At stage 33 a diagnostic line is printed, and then the increment below still runs.
        case 33:
            System.out.println("addEvent Illegal call!!!!");
            break;
        }
        // The increment is unconditional, so each call moves the story forward by exactly one
        // stage, whether or not a case matched above.
        game.gameState.vars[31]++;
    }

    /**
     * Handles the end of a fight with NPC 43 while vars[23] is 1;
     * a win grants item 176. Returns true if the event was handled.
     */
    public static boolean onFightEnd(GameView game, boolean victory) {
        // Both conditions must hold: selectedId 43 and vars[23] == 1. Otherwise the method returns
        // false and leaves the mode and the stage unchanged.
        if (game.selectedId == 43 && game.gameState.vars[23] == 1) {
            if (victory) {
                // Only a win adds one of item 176 to players[0]. The mode change and the stage
                // advance below happen whether the fight was won or lost.
                GameRules.addItem(game, 0, 176, 1);
            }
            game.setMode(10);
            advanceEvent(game);
            return true;
        }
        return false;
    }

    /**
     * Plays story dialogue for particular NPCs at particular story stages.
     * Returns true if an event was handled.
     */
    public static boolean runSpecialEvent(GameView game) {
        // The outer switch picks the NPC and each inner switch picks the stage. A pair with no
        // case falls to the final return false. Several sequences assign their last page to
        // game.message and then return without drawing it, so that page is still in game.message
        // when control returns.
        switch (game.selectedId) {
        case 11: {
            switch (game.gameState.vars[31]) {
            // Stage 8 for NPC 11 always advances, to stage 9, without checking any items.
            case 8:
                game.message = GameData2.PersonNames[game.selectedId] + "「お、あんた商人か。\nちょうどいい、眠りの結晶と\n気合の結晶を売ってくれないか？」\n" + game.gameState.playerName + "「は？なんだそりゃ？」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「知らないのか！？\n眠りの結晶はライムの汁から、\n気合の結晶は魔界ニンニクから出来る。\n錬金術師に調合を頼めばいい」\n";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                // The message names person 6 through PersonNames[6], not the selected NPC.
                game.message = GameData2.PersonNames[game.selectedId] + "「あんたの街に\n錬金術師がいたら、依頼して\n私に売ってくれないか」\n" + game.gameState.playerName + "「" + GameData2.PersonNames[6] + "に頼むか…」";
                advanceEvent(game);
                return true;

            case 9:
                // Needs at least one each of items 129 and 130 in players[0].
                if (game.players[0].itemCounts[129] > 0 && game.players[0].itemCounts[130] > 0) {
                    game.message = GameData2.PersonNames[game.selectedId] + "「おーそれそれ、\n眠りの結晶は催眠魔法、\n気合の結晶は攻撃強化魔法に使える。\n両方とも買い取るよ」";
                    game.setMode(96);
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    // One of each item moves from players[0] to the selected NPC: -1 on one side
                    // and +1 on the other.
                    GameRules.addItem(game, 0, 129, -1);
                    GameRules.addItem(game, 0, 130, -1);
                    GameRules.addItem(game, game.selectedId, 129, 1);
                    GameRules.addItem(game, game.selectedId, 130, 1);
                    // The payment is the sum of the two listed prices. For example, prices of 30
                    // and 50 would give 80 G, added by addGold and shown in the next message.
                    int price = ItemData.itemPrices[129] + ItemData.itemPrices[130];
                    GameRules.addGold(game, price);
                    game.message = price + "Gを手に入れました。\n" + game.gameState.playerName + "「まいどあり！」\n" + GameData2.PersonNames[game.selectedId] + "「何なら私を用心棒にするか？」\n" + game.gameState.playerName + "「うーん。考えとく…」";
                    advanceEvent(game);
                    return true;
                } else {
                    // Without both items the method still returns true, so the caller treats the
                    // talk as handled, but the stage stays 9.
                    game.message = GameData2.PersonNames[game.selectedId] + "「結晶はまだか？\n眠りの結晶はライムの汁から、\n気合の結晶は魔界ニンニクから、\n錬金術師に調合を頼めば出来る」\n";
                    game.setMode(96);
                    return true;
                }
            }
            break;
        }
        case 23: {
            switch (game.gameState.vars[31]) {
            case 15:
                // Both holding item 160 and vars[75] == -1 are needed. If either fails, the method
                // returns false for NPC 23 at stage 15.
                if (game.players[0].itemCounts[160] > 0 && game.gameState.vars[75] == -1) {
                    game.message = game.gameState.playerName + "「まんじゅうを待ってるのは\nあんたか？ほら、持ってきてやったぜ」\n" + GameData2.PersonNames[game.selectedId] + "「おお！来たか！\nいやー助かるよ、大好物なんだ」";
                    game.setMode(96);
                    game.drawFrame();
                    GameUtils.sleepAdjusted(game, 1000);
                    GameUtils.waitForSignal(game);
                    // One of item 160 moves from players[0] to NPC 23. The fixed index 23 is used
                    // here, which at this point equals selectedId.
                    GameRules.addItem(game, 0, 160, -1);
                    GameRules.addItem(game, 23, 160, 1);
                    game.message = ItemData.itemNames[160] + "を１つ渡しました。\n" + game.gameState.playerName + "「ここまで遠かったぞ！」\n" + GameData2.PersonNames[game.selectedId] + "「いやー悪いね、せっかくだから\nいいことを教えてあげよう」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「家の外の西の方に、\n街が見えるだろう…あそこが、\n伝説の魔法使いの街・ニシディアだ」\n" + game.gameState.playerName + "「へえ、でも海の向こうだな」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「別の伝説によると、\nこの世界には古代の超文明が作りし、\n空駆ける船がどこかに眠るらしい…」\n" + game.gameState.playerName + "「空飛ぶ船？まさかぁ」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「しかし残念だが、Lite版は\nここまでだ。飛行船は無い。\n乗りたいなら、通常版をやってほしい」\n" + game.gameState.playerName + "「えーそうなんだ…」";
                    // This sequence sets vars[42] to -1 but does not call advanceEvent, so
                    // vars[31] stays 15 after it returns.
                    game.gameState.vars[42] = -1;
                    return true;
                }
                return false;
            }
            break;
        }
        case 25: {
            switch (game.gameState.vars[31]) {
            // Stage 19 with NPC 25 always advances. advanceEvent sets vars[42] to 12 and the stage
            // becomes 20.
            case 19:
                game.message = GameData2.PersonNames[game.selectedId] + "「君は、ロボットと\nいうものを、知っているか？」\n" + game.gameState.playerName + "「ロボット？\nなんだそりゃ？」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「ロボットとは、私の偉大なる\n才能が産んだ人造人間のことだ」\n" + game.gameState.playerName + "「そういや、外の\nモンスターにそんなのがいるな…」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = game.gameState.playerName + "「あいつらは、あんたが\n作ったのか？はた迷惑なんだが」\n" + GameData2.PersonNames[game.selectedId] + "「奴らは失敗作だ。\n君たちが頑張って破壊すればいい…」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「私は、より完成度が\n高い機体をいくつか作った。\n人間にも勝る能力を持ったロボットだ。\nアンドロイドと言うべき傑作だよ」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「ところが、彼らは\n城から逃げ出してしまったのだ！\nそこでだ、君に彼らを探して欲しい」\n" + game.gameState.playerName + "「またお願いかよ！もう嫌！」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「君がいままで他人から\nどんな依頼を受けたかは、\n私の関知するところではないのでねえ」\n" + game.gameState.playerName + "「（嫌な奴だなぁ…）」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「私の得た情報では、城から\n東の島の森で彼らを見かけたという\n報告が上がってるが…\n王は捜索隊を出してくれんのだ！」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「まぁそういうわけで、\n君が探してくれ。頼んだよ」\n" + game.gameState.playerName + "「うーん…まぁ、\n商売のネタになるかもなぁ…」";
                advanceEvent(game);
                return true;

            // Stage 20 is a reminder only: mode 96 is set, the message is left to be shown, and
            // nothing advances.
            case 20:
                game.message = GameData2.PersonNames[game.selectedId] + "「アンドロイドたちは\n見つかったかね？この城より東の島の\n森を歩いて探してくれたまえ」\n" + game.gameState.playerName + "「疲れるわ…」";
                game.setMode(96);
                return true;

            // Stage 23 fills in EnemyNames[25][0] throughout the pages, then advances to 24, where
            // vars[42] was left at 16 by case 23 of advanceEvent.
            case 23:
                game.message = game.gameState.playerName + "「おい！おまえのせいで\n大変な事になったじゃないか！」\n" + GameData2.PersonNames[game.selectedId] + "「ああ、まったくだな…。\nやはり私は天才だ…クックック…」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「" + GameData2.EnemyNames[25][0] + "の力は素晴らしい…\n予想を遥かに超えていたよ！成功だ！」\n" + game.gameState.playerName + "「何が成功だよ！\nけが人が沢山出たそうじゃないか」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「科学の進歩には、そのような\n犠牲はつきものなのだよ！ワハハハ！」\n" + game.gameState.playerName + "「てめえ！…いや、それより、\n" + GameData2.EnemyNames[25][0] + "をこのままにして大丈夫なのか」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「それなんだが、" + GameData2.EnemyNames[25][0] + "は、\n西の方に逃げていったらしい。おそらく\n西の洞窟に向かったのだろうな…」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「あの洞窟の奥には、古代文明\nの恐るべき力が眠っているという…。\n" + GameData2.EnemyNames[25][0] + "はそれを得て、最強の存在を\n目指しているに違いない…クックック…」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = game.gameState.playerName + "「そんな事になったら\n大変だろ！よし、俺が止めてみせる！」\n" + GameData2.PersonNames[game.selectedId] + "「それはいい、また新たな\n戦闘データが得られる。ククク…」";
                advanceEvent(game);
                return true;
            }
            break;
        }
        case 31: {
            // While acrossCounter is set (talking across the counter), NPC 31 skips all its
            // stages, and the method returns false.
            if (!game.acrossCounter) {
                switch (game.gameState.vars[31]) {
                // Stage 14 gives the errand. advanceEvent then sets vars[42] to 8 and moves to
                // stage 15, where NPC 23's delivery check takes over.
                case 14:
                    game.message = GameData2.PersonNames[game.selectedId] + "「ん？あんた、商人か。\n悪いが、頼みがあるんだ。\nこのまんじゅうを人に届けて欲しい」\n" + game.gameState.playerName + "「まんじゅう！？」";
                    game.setMode(96);
                    game.drawFrame();
                    GameUtils.sleepAdjusted(game, 1000);
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「外を出てここからずーっと西に\n一軒屋があるんだ。そこのお客さんに、\nこれを渡してくれ。100G払うよ」\n" + ItemData.itemNames[160] + "と100Gを押し付けられた。";
                    // One of item 160 and 100 gold go to players[0] after this page is assigned
                    // but before it is drawn. The player already holds them when the text appears.
                    GameRules.addItem(game, 0, 160, 1);
                    GameRules.addGold(game, 100);
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = game.gameState.playerName + "「めんどくせー！何で俺が\nそんなことしなきゃらなねえの」\n" + GameData2.PersonNames[game.selectedId] + "「どうか頼む！このまんじゅう\nが届くのを楽しみにしてるんだよ」";
                    advanceEvent(game);
                    return true;

                // Stages 15, 28, 30 and 31 for NPC 31 only set a reminder and mode 96. They return
                // true without advancing.
                case 15:
                    game.message = GameData2.PersonNames[game.selectedId] + "「まさか、あの饅頭を\n売ったり食ったりはしてないよな？\n万が一そうしてしまったら…\nうちの店で買ってくれ」";
                    game.setMode(96);
                    return true;

                // Stages 27 and 29 each advance by one, to 28 and 30, setting vars[42] to 18 and
                // 20 on the way.
                case 27:
                    game.message = GameData2.PersonNames[game.selectedId] + "「おお、ちょうどいい所に来た。\nすまんが、この街から南にある、\n石像を見てきてくれないか」\n" + game.gameState.playerName + "「え？なんでそんなことを？」";
                    game.setMode(96);
                    game.drawFrame();
                    GameUtils.sleepAdjusted(game, 1000);
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「理由は後で話そう。\n石像におかしな様子がないか\n教えて欲しいんだ。頼む」\n" + game.gameState.playerName + "「しょうがねえなぁ」";
                    advanceEvent(game);
                    return true;

                case 28:
                    game.message = GameData2.PersonNames[game.selectedId] + "「石像はどうだった？\nまだ見てないのか…少しでも、\n変な所があったら教えてくれ」\n" + game.gameState.playerName + "「はいはい、行きますよ」";
                    game.setMode(96);
                    return true;

                case 29:
                    game.message = game.gameState.playerName + "「石像、なんか\n赤く光っていたぜ。ありゃ何なんだ？」\n" + GameData2.PersonNames[game.selectedId] + "「！！そうか…\n私の代でこうなるとはな…」";
                    game.setMode(96);
                    game.drawFrame();
                    GameUtils.sleepAdjusted(game, 1000);
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「あの石像は…実は、\n我が勇者一族の先祖・ルクス様が、\n大昔に封印し石にした怪物なのだ。\n赤くなるのは、その封印が解ける時だ」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「おそらく奴は、勇者の血を引く\n私を狙って来るだろう…もちろん、\nこの街も滅ぼされる。私はこれから\n戦いのしたくをするつもりだ」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「したくが出来るまで、\nあの石像を見張っていてくれ。\n頼んだぞ！さて、準備するか」\n" + game.gameState.playerName + "「えっ…なんかそれって…」";
                    advanceEvent(game);
                    return true;

                case 30:
                    game.message = GameData2.PersonNames[game.selectedId] + "「石像の様子はどうだった？」\n" + game.gameState.playerName + "「それより戦いのしたくは？」\n" + GameData2.PersonNames[game.selectedId] + "「んーもうしばらくかかるな。\n剣に歯こぼれがないかチェック中だよ」";
                    game.setMode(96);
                    return true;

                case 31:
                    game.message = GameData2.PersonNames[game.selectedId] + "「奴は今どうなってる？」\n" + game.gameState.playerName + "「もう復活してるぞ！強すぎ！」\n" + GameData2.PersonNames[game.selectedId] + "「そうか…しかし、悪いが\n戦いのしたくがまだ済んでないのだ」";
                    game.setMode(96);
                    return true;
                }
            }
            break;
        }
        case 38: {
            switch (game.gameState.vars[31]) {
            // Stage 18 always advances to 19. Stage 19 then only repeats a reminder until other
            // code moves the story on.
            case 18:
                game.message = GameData2.PersonNames[game.selectedId] + "「そなた、この国の\n事情に詳しいのか？どうか、\n拙者の頼みをきいて貰えぬか」\n" + game.gameState.playerName + "「まーた頼みかよー…」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「すまぬ、拙者は異国より\n来たため、この国のことが\nよくわからぬのだ…」\n" + game.gameState.playerName + "「外人さんは大変ですねえ」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「拙者、この地に\n仲間の女忍者と来たのだが、\n少し前にはぐれてしまったのだ」\n" + game.gameState.playerName + "「女忍者！なになに！」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「この国の王城で\n見かけたという話を聞いたが、\n潜入してもどこにも見当たらぬ…」\n" + game.gameState.playerName + "「" + GameData2.TownNames[3] + "のことか」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「そなたなら王城で\n人々に話を聞けるであろう。\nどうか王城に行ってはくれまいか」\n" + game.gameState.playerName + "「わかった、女忍者のためだ」";
                advanceEvent(game);
                return true;

            case 19:
                game.message = GameData2.PersonNames[game.selectedId] + "「女忍者は見つかったか？\n…すまないが、名前を明かす事は\n出来ない。シノビのおきてなのだ」";
                game.setMode(96);
                return true;

            // Stage 22 always ends in advanceEvent, which moves it to 23 with vars[42] = 15,
            // whether or not the optional pages below run.
            case 22:
                game.message = GameData2.PersonNames[game.selectedId] + "「" + GameData2.PersonNames[50] + "は見つかったようだな\n拙者にも情報が届いた。ありがとう」\n" + game.gameState.playerName + "「なんだ、知ってたのか」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「それより、今、" + GameData2.TownNames[3] + "で\n大変なことが起きているらしい」\n" + game.gameState.playerName + "「え、何のことだ？」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「" + GameData2.EnemyNames[25][0] + "という男が突然、\n城内で反乱を起こし逃走したそうだ。\n多くの者が負傷しているらしい…」\n" + game.gameState.playerName + "「何だと…あいつが…」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = game.gameState.playerName + "「よし、いっちょ、\n様子を見てくるかな！」\n" + GameData2.PersonNames[game.selectedId] + "「気をつけてくれ…\nもしよければ、拙者が用心棒になろう」";
                // The extra pages and the gift of one item 93 happen only when vars[27] == -1.
                // Otherwise the bodyguard offer assigned just above is the message left when the
                // method advances.
                if (game.gameState.vars[27] == -1) {
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「ところで、そなたは\n独身か？伴侶はいないのか」\n" + game.gameState.playerName + "「ギクッ…し、商売が\n忙しくて出会いの機会がないんだ」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「頼みを聞いてもらった\nお礼がしたい。そなたの国では\nこれが価値があるそうだな」\n" + ItemData.itemNames[93] + "を１つもらった！";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    // The item is added after its announcement page has been drawn and confirmed,
                    // not before.
                    GameRules.addItem(game, 0, 93, 1);
                    game.message = game.gameState.playerName + "「これは！もらっていいのか」\n" + GameData2.PersonNames[game.selectedId] + "「それを鍛冶屋に渡せば\n指輪を作ってもらえるだろう。\nその指輪を、意中の女性にただで売る」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「そうすれば、女性と仲良く\nなって、結婚をしてもらえるかも\nしれないぞ」\n" + game.gameState.playerName + "「おお、これで俺にも春が…」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「拙者の国には、女心と秋の空\nということわざがあるが…\n貴金属が好きなのは、この国のおなごも\n同じだと思うぞ。" + GameData2.PersonNames[50] + "もな…」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「結婚するには、自分の街に\n教会を建てて神父に貸す必要がある。\nこの村の教会ではだめだ」\n" + game.gameState.playerName + "「あんた詳しいな…」";
                }
                advanceEvent(game);
                return true;
            }
            break;
        }
        case 42: {
            switch (game.gameState.vars[31]) {
            // The first visit at stage 12 always advances. advanceEvent sets vars[42] to 7 and the
            // stage to 13.
            case 12:
                // When acrossCounter is set, this falls to the break and returns false with
                // the stage unchanged.
                if (!game.acrossCounter) {
                    game.message = GameData2.PersonNames[game.selectedId] + "「おや？あなたは\n私と同じ商人ですね。よければ、\nお願いしたいことがあるのですが…」\n" + game.gameState.playerName + "「お願い？報酬次第だな」";
                    game.setMode(96);
                    game.drawFrame();
                    GameUtils.sleepAdjusted(game, 1000);
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「あなたが来た街から\nはるか南に、ナンソー村という\nひなびた村があります」\n" + game.gameState.playerName + "「あー、あのど田舎の村か…」";
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    game.message = GameData2.PersonNames[game.selectedId] + "「そこで農家から麦を\nもらって、私に売ってくれませんか？\n1つ5G出しましょう」\n" + game.gameState.playerName + "「ふーん…行ってみるかな」";
                    advanceEvent(game);
                    return true;
                }
                break;
            case 13:
                // The same counter rule as stage 12 applies: talking across the counter skips the
                // whole branch and returns false.
                if (!game.acrossCounter) {
                    if (game.players[0].itemCounts[147] > 0) {
                        game.message = GameData2.PersonNames[game.selectedId] + "「麦を持ってきてくれましたか」\n" + game.gameState.playerName + "「農民にすげー怒られたぞ！」\n" + GameData2.PersonNames[game.selectedId] + "「それは災難でしたねえ」\n麦を1つ5Gで買い取られました。";
                        game.setMode(96);
                        game.drawFrame();
                        GameUtils.sleepAdjusted(game, 1000);
                        GameUtils.waitForSignal(game);
                        // The count is read before any change, so both transfers and the payment
                        // use the original amount. For example, 7 of item 147 moves 7 to NPC 42,
                        // removes 7 from players[0] and pays 35 G.
                        int count = game.players[0].itemCounts[147];
                        GameRules.addItem(game, 42, 147, count);
                        GameRules.addItem(game, 0, 147, -count);
                        GameRules.addGold(game, count * 5);
                        game.message = game.gameState.playerName + "「5Gじゃ割に合わないが…」\n" + GameData2.PersonNames[game.selectedId] + "「まあそう腐らずに。\nそうそう、麦はレストランの\nスパゲティの材料になりますよ」";
                        game.drawFrame();
                        GameUtils.waitForSignal(game);
                        game.message = GameData2.PersonNames[game.selectedId] + "「是非うちの店で\n仕入れてくださいよ」\n" + game.gameState.playerName + "「なんか、あんたの店、\n値段高いような…」";
                        advanceEvent(game);
                        return true;
                    } else {
                        // With no item 147 held, only the reminder is set. The stage stays 13 and
                        // the method returns true.
                        game.message = GameData2.PersonNames[game.selectedId] + "「麦はまだですか？\nあなたの街の南のナンソー村で\n農家から頂いてください」\n";
                        game.setMode(96);
                        return true;
                    }
                }
                break;
            }
            break;
        }
        case 43: {
            switch (game.gameState.vars[31]) {
            // Stage 16 names item 178 and advances. advanceEvent sets vars[42] to 10 and the stage
            // becomes 17.
            case 16:
                game.message = game.gameState.playerName + "「おい、空飛ぶ船の事を\n知ってるのは、おまえか？」\n" + GameData2.PersonNames[game.selectedId] + "「そうだけど…あんた、\n飛行船に興味あるのか？」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = game.gameState.playerName + "「海を渡りたいのさ…\n海は、男のロマンだからな…」\n" + GameData2.PersonNames[game.selectedId] + "「なんだかよくわからんが…\nでもそういうの、嫌いじゃないぜ…」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「俺の長年の研究に\nよると、飛行船を手に入れるには、\n" + ItemData.itemNames[178] + "が必要だ」\n" + game.gameState.playerName + "「へえ、そんなのあるんだ」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「場所は…おそらく、\nダーク商人に竹コースの代金を払えば\n教えてくれると思う…ただ、\n俺には金が無いんだ」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「頼む…" + ItemData.itemNames[178] + "を\n持ってきてくれないか。そうしたら、\n俺が飛行船のある場所に連れて行こう」\n" + game.gameState.playerName + "「結局そうなるのか…」";
                advanceEvent(game);
                return true;

            case 17:
                // Having item 178 leads straight to playOpeningScene. The item is not removed and
                // advanceEvent is not called here.
                if (game.players[0].itemCounts[178] > 0) {
                    game.message = GameData2.PersonNames[game.selectedId] + "「おお、それは" + ItemData.itemNames[178] + "！\nよし、早速、飛行船のある所に行くぞ」";
                    game.setMode(96);
                    game.drawFrame();
                    GameUtils.waitForSignal(game);
                    NpcDialogue.playOpeningScene(game);
                    return true;
                }
                // Without item 178, this reminder repeats on each visit at stage 17 and returns
                // true.
                game.message = GameData2.PersonNames[game.selectedId] + "「" + ItemData.itemNames[178] + "を持ってきて\nくれたら、飛行船の場所に\n案内するぜ。待ってるぞ」";
                game.setMode(96);
                return true;
            }
            break;
        }
        case 50: {
            switch (game.gameState.vars[31]) {
            // Stage 20 with NPC 50 advances. advanceEvent sets vars[42] to 13 and the stage
            // becomes 21. The message names person 38, the NPC from stages 18 and 22.
            case 20:
                game.message = game.gameState.playerName + "「おや？あんたは、\nひょっとして女忍者か？」\n" + GameData2.PersonNames[game.selectedId] + "「そうよ…" + GameData2.PersonNames[38] + "から、\n探すように言われたのね」";
                game.setMode(96);
                game.drawFrame();
                GameUtils.sleepAdjusted(game, 1000);
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「この子たちを城から逃がして\n面倒を見てたから、彼とは連絡を\n取る暇が無かったのよ」\n" + game.gameState.playerName + "「なんでそんなことを？」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = GameData2.PersonNames[game.selectedId] + "「国に利用され戦うこの子たちが\nなんか、かわいそうでね。同情する\nなんて、私らしくないんだけど」\n" + game.gameState.playerName + "「あの王もひでえ奴だな」";
                game.drawFrame();
                GameUtils.waitForSignal(game);
                game.message = game.gameState.playerName + "「よし！俺が城に行って、\nあのバカ王に文句言ってやる！」\n" + GameData2.PersonNames[game.selectedId] + "「大丈夫なの？\n気をつけてちょうだいね」";
                advanceEvent(game);
                return true;
            }
            break;
        }
        } // end switch
        // Reached when the NPC has no case, when its inner switch has no case for the current
        // stage, or when a branch that needs acrossCounter to be false breaks out.
        return false;
    }

    /**
     * Redraws the map after more customers are let in, shows the
     * player's comment and advances the story.
     */
    public static void increaseCustomers(GameView game) {
        // The pending message is drawn and confirmed first. Only after the signal is the map layer
        // 0 image replaced with sprite 62 for slot 0.
        game.drawFrame();
        GameUtils.waitForSignal(game);
        GameUtils.reloadImage(game, GameRules.mapSprite(game, 62, 0), 0);
        // This closing line is assigned but not drawn here. advanceEvent then runs the case for
        // the current stage and moves vars[31] up by one.
        game.message = game.gameState.playerName + "「よし、これで客が\n増えるだろ！これからもどんどん\n渡して客を増やすぞ！」";
        advanceEvent(game);
    }
}
