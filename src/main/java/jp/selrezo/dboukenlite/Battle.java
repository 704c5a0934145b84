/*
 * Runs turn-based fights between the party and either a monster (gv.itemTarget holds an enemy
 * index) or a person (itemTarget is -1 and gv.selectedId names the opponent). stepBattle is a
 * state machine that dispatches on gameState.flags[0] and reads gv.inputState. Modes 64 and 81
 * call startBattle, mode 65 is the command menu, and modes 71 and 72 pick a recovery item and its
 * target. Mode 67 plays one round through runTurn, and its outcome leads to the victory mode 68 or
 * the defeat mode 69. runTurn orders the actors and resolves each action, exchanging per-action
 * results with BattleSkillLogic through the public static fields, so all battle state is shared
 * process-wide rather than held per battle.
 */
package jp.selrezo.dboukenlite;

/**
 * Every member is static, so the class holds no per-instance state and the fields below carry over
 * between calls until startBattle or runTurn resets them.
 */
public class Battle {

  /**
   * Set when an ally's plain weapon hit is critical. It selects the critical message and lets the
   * hit get past enemy 18's one-damage cap. It is cleared before each ally action.
   */
  private static boolean sealedFlag;

  /**
   * Limits monster 5 to one extra action per round. runTurn clears it once at the start of a round
   * and sets it when the repeat is granted, and while it is set each repeated enemy attack gets an
   * extra line in front of its hit message.
   */
  private static boolean chainAttack;

  /**
   * Actor slots for the current round in acting order, rebuilt by every runTurn. Index 0 starts as
   * character 0, index 1 as the opponent (PLAYER_SLOT for a monster), and indexes 2 and up as
   * companions, with -1 marking an empty entry.
   */
  private static int[] turnOrder;

  /**
   * Stays 0 until enemy 12 first drops to zero HP. It becomes 1 while the revival message is
   * pending and 2 once the revival is done, which blocks any further revival until startBattle
   * sets it back to 0.
   */
  private static int reviveState;

  /**
   * Marker placed in turnOrder for a monster opponent. It is not an index into gv.characters, so
   * runTurn checks for it before it reads a character's status or calls getAttackPower.
   */
  public static final int PLAYER_SLOT = 9999;

  public static final int HERO_SLOT = 0;

  public static final int FIRST_SLOT = 1;

  public static final int SECOND_SLOT = 2;

  public static final int THIRD_SLOT = 3;

  public static final int FOURTH_SLOT = 4;

  public static final int FIFTH_SLOT = 5;

  // Battle state fields used across multiple battle functions
  public static boolean superEffective;
  /**
   * runTurn clears superEffective and resistant before each ally attack and never sets them
   * itself; it only reads them to add lines to the spell message.
   */
  public static boolean resistant;
  /**
   * Damage of the action being resolved. It is shared so that BattleSkillLogic calls can read or
   * adjust it between runTurn's steps. The enemy branch and the ally branch each compute it again
   * from scratch.
   */
  public static int damage;
  /**
   * When sleepAttack or attackBoost is set during an ally's action, runTurn sets that action's
   * damage to 0 and prints the matching spell message instead of a hit.
   */
  public static boolean sleepAttack;
  public static boolean attackBoost;
  /**
   * startBattle sets this false for a person opponent and true for a monster.
   */
  public static boolean readyToStart;
  /**
   * Support action code for the current ally action: 1 heals healTarget by half its maximum, 2
   * heals the whole party, and 3 prints the revival message for healTarget. Any nonzero value sets
   * the action's damage to 0 and prevents tryMahoSkill from running.
   */
  public static int keyInput;
  /**
   * Character index read by the keyInput 1 and 3 branches of runTurn. runTurn reads it but never
   * assigns it.
   */
  public static int healTarget;
  /**
   * When this is true at a victory over a monster, the experience and item rewards are skipped,
   * and so is the records[19] count for enemy 18. startBattle sets it back to false.
   */
  public static boolean skipMessage;
  /**
   * Set when an enemy attack has already been dealt with, either by applyEnemySkill or by one of
   * the evasion rolls. Once it is true, the later evasion rolls, the element reduction and the
   * normal hit are all skipped.
   */
  public static boolean attackHandled;
  /**
   * Result of runTurn: 0 means the fight goes on, 1 is set here when a person opponent's HP runs
   * out, and 2 when the hero falls. Mode 67 sends 1 to mode 68 and 2 to mode 69.
   */
  public static int outcome;
  /**
   * Cycle for character 22. Once it is above 0, each action by that character advances it: 1
   * prints the jump, 2 prints the landing strike with its boosted damage, and then it returns to
   * 0. While it is above 0, that character cannot be picked as an enemy target and skips the
   * low-loyalty refusal.
   */
  public static int jumpPhase;
  /**
   * Character slot that attacks the hero instead of the enemy on its turn. -1 means no one is
   * charmed, and startBattle resets it to that value.
   */
  public static int charmedSlot;
  /**
   * While this is above 0, ally damage is 200 lower. Each resolved enemy attack counts it down and
   * posts a message when it reaches 0.
   */
  public static int defenseTurns;
  /**
   * While this is above 0, neither trySeiSkill nor tryMahoSkill is attempted. Each resolved enemy
   * attack counts it down and posts a message when it reaches 0.
   */
  public static int magicBlockTurns;
  /**
   * Read after a win in mode 67 to set gv.delayMs to 1000; nothing in this class assigns it.
   */
  public static boolean hasBonus;
  /**
   * Spell counts by kind for the current ally action, cleared before the skill attempts. Entries
   * 0, 1, 2 and 4 choose the attack spell's item and name, and entry 3 chooses a heal spell. Any
   * nonzero entry makes the action a spell, which rules out a critical hit and the skill effect.
   */
  public static int[] hitCounts;
  /**
   * Possible targets of an enemy attack: slot 0 first, then the companions in flags[20], flags[27]
   * and flags[28], with -1 for an empty entry. Its filled length is passed to applyEnemySkill as
   * partySize.
   */
  public static int[] candidateSlots;
  /**
   * Extra text appended after an ally's normal hit message. It is cleared before each ally action.
   */
  public static String suffix;

  static {
    hitCounts = new int[5];
    candidateSlots = new int[4];
    suffix = "";
  }

  /**
   * Called from modes 64 and 81 before the command menu opens. It resets the cursor, the sleep
   * counters eventC and eventD, the attack boost, the jump cycle, the revival, the charm and the
   * two turn timers, then loads the opponent's picture and music. A person opponent gets its map
   * sprite and BGM 4. A monster gets its EnemyPictures entry and BGM 7 when its index is 25 or
   * more, otherwise BGM 4.
   */
  public static void startBattle(GameView gv) {
    gv.selectedIndex = 0;
    gv.slotA = 0;
    gv.slotB = 0;
    gv.commandCount = 0;
    gv.eventC = 0;
    gv.eventD = 0;
    gv.attackBoostTurns = 0;
    jumpPhase = 0;
    skipMessage = false;
    readyToStart = true;
    reviveState = 0;
    charmedSlot = -1;
    defenseTurns = 0;
    magicBlockTurns = 0;

    if (gv.itemTarget == -1) {
      GameUtils.reloadImage(gv, GameRules.mapSprite(gv, GameData2.PersonPictures[gv.selectedId], gv.selectedId), 0);
      gv.playBgm(4);
      readyToStart = false;
    } else {
      GameUtils.reloadImage(gv, GameData2.EnemyPictures[gv.itemTarget], 0);
      if (gv.itemTarget >= 25) {
        gv.playBgm(7);
      } else {
        gv.playBgm(4);
      }
    }
  }

  /**
   * Advances the battle by one input step. In most modes, inputState 1 moves the cursor back, 2
   * moves it forward and 5 confirms. Anything else sets gv.waitingInput. inputState is cleared
   * afterwards so that a key press is consumed only once.
   */
  public static void stepBattle(GameView gv) {
    switch(gv.gameState.flags[0]) {
    case 64:
        // Confirm starts the fight and opens the command menu; mode 81 below does the same thing.
        if (gv.inputState==5) {
            startBattle(gv);
            gv.setMode(65);
        } else {
            gv.waitingInput=true;
        }
        gv.inputState=0;
        break;

    case 65:
        // Four-entry command menu that wraps around: going back from 0 gives 3 and going forward
        // from 3 gives 0. The index is later passed to runTurn as the command, where 1 halves
        // damage to the hero and 2 makes the hero use the chosen item.
        if (gv.inputState== 1) {
            gv.selectedIndex--;
            if (gv.selectedIndex<0) {
                gv.selectedIndex = 3;
            }
        } else if (gv.inputState== 2) {
            gv.selectedIndex++;
            if (gv.selectedIndex>3) {
                gv.selectedIndex = 0;
            }
        } else if (gv.inputState==5) {
            // While the hero sleeps (eventC above 0), choosing flee or items is not handled here
            // and falls through to a normal round, where runTurn only prints the sleep message for
            // the hero.
            if (gv.eventC <= 0) {
	            if (gv.selectedIndex==3) {//逃げる
	                // Fleeing counts in totals[5]. Against a monster it also drops one random item
	                // if one is picked; -1 means none was.
	                gv.gameState.totals[5]+=1;
	                gv.setMode(69);
	                gv.inputState=0;
	                if (gv.itemTarget != -1) {
	                    gv.droppedItemId = GameRules.findItem(gv, 0);
	                    if (gv.droppedItemId != -1) {
	                        GameRules.addItem(gv, 0, gv.droppedItemId, -1);
	                    }
	                }
	                GameRules.playLocationBgm(gv);
                	break;
	            }
	            if (gv.selectedIndex==2) {//どうぐ
                    // The item list opens only when the hero holds at least one of items 0, 1, 2
                    // or 4. Otherwise mode 70 shows a notice, and confirming there returns to the
                    // menu.
                    if (gv.characters[0].itemCounts[0]==0&&gv.characters[0].itemCounts[1]==0&&gv.characters[0].itemCounts[2]==0 && gv.characters[0].itemCounts[4]==0) {
                        gv.setMode(70);
                    } else {
                        gv.selectedIndex = 0;
                        gv.showMessage(0, "\u623b\u308b");
                        gv.setMode(71);
                    }
                    gv.inputState=0;
	                break;
	            }
            }
            // Any other command plays a round in mode 67, with the command still held in
            // selectedIndex.
            gv.message="";
            gv.setMode(67);
        } else {
            gv.waitingInput=true;
        }
        gv.inputState=0;
        break;

    case 67:
	    // A result of 1 leads to the victory mode 68 and a result of 2 to the defeat mode 69. A
	    // loss to a monster also drops one random item, as fleeing does. Any other result resets
	    // the cursor and reopens the menu. eventC is cleared for both results.
	    switch(runTurn(gv, gv.selectedIndex)) {
	    case 1:
            gv.eventC = 0;
	        gv.setMode(68);
            GameRules.playLocationBgm(gv);
            if (hasBonus) {
                gv.delayMs=1000;
            }
	        break;
        case 2:
            gv.eventC = 0;
            gv.setMode(69);
	        GameRules.playLocationBgm(gv);
                if (gv.itemTarget != -1) {
                    gv.droppedItemId = GameRules.findItem(gv, 0);
                    if (gv.droppedItemId != -1) {
                        GameRules.addItem(gv, 0, gv.droppedItemId, -1);
                    }
                }
	        break;
	    default:
	        gv.selectedIndex = 0;
	        gv.setMode(65);
	    }
	    break;

    case 68:
        if (gv.inputState==5) {
            // Victory is handled on confirm, and totals[3] counts wins. For a person opponent the
            // hero gains 5 experience and the opponent's HP is refilled to status[11]. Then the
            // first matching case below applies: robbery, gear slot, opponent 1, opponent 8,
            // opponent 33 under flags[23] 3, and otherwise EventScript.
            gv.gameState.totals[3]+=1;
            if (gv.itemTarget==-1) {
                GameRules.addExperience(gv, 0, 5);
                BattleSkillLogic.applyBattleResult(gv, true);
                gv.characters[gv.selectedId].status[10] = gv.characters[gv.selectedId].status[11];
                // A robbery win moves jumpCount of item itemId from the opponent to the hero, then
                // applies a penalty through applyToActiveSlots. The penalty is price times count
                // divided by 100, plus randomInt(2), kept within 1..100. A price of 500 and a
                // count of 3 give 15 plus the roll, and a total of 0 is raised to 1.
                if (gv.robberyFight) {
                    GameRules.addItem(gv, 0, gv.itemId, gv.jumpCount);
                    GameRules.addItem(gv, gv.selectedId, gv.itemId, -gv.jumpCount);
                    gv.message = ItemData.itemNames[gv.itemId] + "\u3092"+gv.jumpCount+"\u500b\u596a\u3063\u305f\uff01\n";
                    int likeability;
                    int percentage = ItemData.itemPrices[gv.itemId];
                    int loan = gv.randomInt(2);
                    likeability = (percentage * gv.jumpCount) / 100 + loan;
                    if (likeability == 0) {
                        likeability = 1;
                    }
                    if (likeability > 100) {
                        likeability = 100;
                    }
                    gv.message += "\u60aa\u8a55\u304c\u5e83\u307e\u308a\u3001\u7686\u3068\u306e\u53cb\u597d\u5ea6\u304c\n"+likeability+"\u4e0b\u304c\u3063\u305f\uff01";
                    ShopEvents.applyToActiveSlots(gv, -likeability);
                    gv.setMode(92);
                    gv.drawFrame();
                    GameUtils.waitForSignal(gv);
                    gv.robberyFight = false;
                    gv.setMode(10);
                } else if (gv.gearSlot != -1) {
                    for (int i = 0; i < 20; i++) {
                        GameRules.addExperience(gv, gv.gearSlot, 10);
                    }
                    if (gv.gearSlot == 2) {
                        gv.gameState.flags[58] = 1;
                    } else {
                        gv.gameState.flags[59] = 1;
                    }
                    GameRules.addStat(gv, gv.gearSlot, -20);
                    gv.gearSlot = -1;
                    gv.gameState.records[17] += 1;
                    gv.setMode(10);
                } else if (gv.selectedId == 1) {
                    for (int i = 0; i < 10; i++) {
                        GameRules.addExperience(gv, 1, 10);
                    }
                    gv.characters[gv.selectedId].status[3] = 1;
                    gv.characters[gv.selectedId].status[0] = 22;
                    gv.characters[gv.selectedId].status[1] = 18;
                    gv.characters[gv.selectedId].status[2] = 0;
                    gv.characters[0].status[0] = 27;
                    gv.characters[0].status[1] = 19;
                    gv.characters[0].status[2] = 0;
                    gv.gameState.flags[63] = 0;
                    gv.gameState.records[13] += 1;
                    gv.setMode(10);
                } else if (gv.selectedId == 8) {
                    for (int i = 0; i < 30; i++) {
                        GameRules.addExperience(gv, 8, 10);
                    }
                    GameRules.addItem(gv, 0, 105, 1);
                    gv.gameState.records[16] += 1;
                    gv.setMode(10);
                } else if (gv.selectedId==33&&gv.gameState.flags[23]==3) {
                    gv.gameState.flags[72]++;
                    gv.message = GameData2.PersonNames[gv.selectedId]+"\u300c\u5546\u4eba\u3067\u3042\u308a\u306a\u304c\u3089\u305d\u306e\u5f37\u3055\u3001\n\u3055\u3059\u304c"+ gv.gameState.playerName+"\u3055\u3093\u3067\u3059\u300d\n" ;
                    gv.message += gv.gameState.playerName+"\u300c\u3093\uff1f\u304a\u307e\u3048\u3001\n\u4ffa\u306e\u4e8b\u3092\u77e5\u3063\u3066\u308b\u306e\u304b\uff1f\u300d";
                    gv.setMode(100);
                    gv.drawFrame();
                    GameUtils.sleepAdjusted(gv, 1000L);
                    GameUtils.waitForSignal(gv);
                    gv.message = GameData2.PersonNames[gv.selectedId]+"\u300c\u3075\u3075\u3075\u2026\u3002\n\u5fa1\u60f3\u50cf\u306b\u304a\u4efb\u305b\u3057\u307e\u3059\u3088\n\u3082\u3046\u6226\u3044\u307e\u305b\u3093\u3001\u304a\u6c17\u8efd\u306b\u304a\u8a71\u4e0b\u3055\u3044\u300d\n";
                    gv.message += gv.gameState.playerName+"\u300c\u6c17\u6301\u3061\u60aa\u3044\u5974\u3060\u306a\u2026\u300d";
                    gv.drawFrame();
                    GameUtils.waitForSignal(gv);
                    gv.setMode(10);
                } else {
                    // When EventScript.onFightEnd returns true it has handled the win itself.
                    // Otherwise the opponent is sent home, gains 2 rounds of 10 experience and
                    // loses 2 through addStat, and records[15] counts the result.
                    if (EventScript.onFightEnd(gv, true)) {
                    } else {
                        GameRules.sendHome(gv, gv.selectedId);
                        for (int i = 0; i < 2; i++) {
                            GameRules.addExperience(gv, gv.selectedId, 10);
                        }
                        GameRules.addStat(gv, gv.selectedId, -2);
                        gv.gameState.records[15] += 1;
                        gv.setMode(10);
                    }
                }
            } else {
                // Against a monster, the rewards are the table experience for itemTarget plus
                // jumpCount of item itemId.
                if (!skipMessage) {
                    GameRules.addExperience(gv, 0, GameData2.EnemyExp[gv.itemTarget]);
                    GameRules.addItem(gv, 0, gv.itemId, gv.jumpCount);
                }
	            BattleSkillLogic.applyBattleResult(gv, true);
                // Cases 23, 25, 27, 28, 29 and 30 finish the step themselves and return. Only case
                // 26 and the default case reach the setMode(10) after this switch.
                switch(gv.itemTarget) {
                case 23:
                    // The post-increment compares the value held before it is increased, so the
                    // long scene plays only on the first win and later wins get the short version;
                    // the counter keeps growing either way.
                    if (gv.gameState.flags[71]++==0) {
                        gv.message = GameData2.EnemyNames[gv.itemTarget][0]+"\u300c\u898b\u4e8b\u3060\u2026\u3042\u306e\u6642\u304b\u3089\u5168\u304f\n\u8155\u306f\u8870\u3048\u3066\u3044\u306a\u3044\u3088\u3046\u3060\u306a\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u3042\u306e\u6642\uff1f\u4ffa\u306f\u3001\n\u304a\u524d\u3068\u4f1a\u3063\u305f\u3053\u3068\u304c\u3042\u308b\u306e\u304b\uff1f\u300d";
                        gv.setMode(93);
                        gv.drawFrame();
                        GameUtils.sleepAdjusted(gv, 1000L);
                        GameUtils.waitForSignal(gv);
                        gv.message = GameData2.EnemyNames[gv.itemTarget][0]+"\u300c\u304a\u524d\u306f\u899a\u3048\u3066\u306a\u3044\u3060\u308d\u3046\n\u304b\u3064\u3066\u306e\u9b54\u738b\u8ecd\u3068\u306e\u9577\u304d\u6226\u3044\u3092\u2026\n";
                        gv.message += "\u9b54\u738b\u69d8\u306f\u6642\u7a7a\u9b54\u6cd5\u306e\u7981\u546a\u3092\u7528\u3044\u3001\n\u304a\u524d\u3092\u5e73\u884c\u4e16\u754c\u306b\u8ffd\u3044\u3084\u3063\u305f\u306e\u3060\u2026\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u30d8\u30a4\u30b3\u30a6\u30bb\u30ab\u30a4\uff1f\u300d";
                        gv.drawFrame();
                        GameUtils.waitForSignal(gv);
                        gv.message = GameData2.EnemyNames[gv.itemTarget][0]+"\u300c\u305d\u3057\u3066\u9b54\u738b\u69d8\u306f\u6211\u3089\u306b\u3001\n\u3053\u306e\u5225\u4e16\u754c\u3067\u304a\u524d\u306e\u6700\u5f8c\u3092\u898b\u5c4a\u3051\u308b\n\u3088\u3046\u3001\u53b3\u547d\u3055\u308c\u305f\u306e\u3060\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u305d\u308c\u3067\u306a\u3093\u3067\u3001\u3042\u3093\u305f\u306f\u3001\n\u3053\u3093\u306a\u6240\u306b\u6f5c\u3093\u3067\u3044\u305f\u3093\u3060\uff1f\u300d";
                        gv.drawFrame();
                        GameUtils.waitForSignal(gv);
                        gv.message = GameData2.EnemyNames[gv.itemTarget][0]+"\u300c\u5143\u306e\u4e16\u754c\u306b\u5e30\u308c\u306a\u3044\u3053\u3068\u304c\n\u5206\u304b\u3063\u305f\u304b\u3089\u3060\u2026\u3060\u304b\u3089\u3001\u6211\u306f\u3001\n\u3053\u306e\u4e16\u754c\u3067\u6b66\u306e\u9053\u3092\u7a76\u3081\u308b\u3053\u3068\u3060\u3051\u3092\n\u671b\u3080\u3053\u3068\u306b\u3057\u305f\u306e\u3060\u3088\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u306a\u3093\u3060\u304b\u54c0\u308c\u3060\u306a\u300d";
                        gv.drawFrame();
                        GameUtils.waitForSignal(gv);
                        gv.message = GameData2.EnemyNames[gv.itemTarget][0]+"\u300c\u304a\u524d\u306b\u54c0\u308c\u307f\u3092\u53d7\u3051\u308b\u307b\u3069\n\u6211\u306f\u843d\u3061\u3076\u308c\u3066\u306f\u304a\u3089\u3093\u3088\u3002\n\u3055\u3042\u884c\u3051\u3001\u304a\u524d\u3082\u6b66\u3092\u78e8\u304d\u3001\n\u307e\u305f\u6211\u306b\u6311\u3080\u304c\u826f\u3044\u305e\u2026\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u6c17\u304c\u5411\u3044\u305f\u3089\u306a\u2026\u3042\u3070\u3088\u300d";
                        gv.drawFrame();
                        GameUtils.waitForSignal(gv);
                    } else {
                        gv.message = GameData2.EnemyNames[gv.itemTarget][0]+"\u300c\u3055\u3089\u306b\u3067\u304d\u308b\u3088\u3046\u306b\n\u306a\u3063\u305f\u306a\u3001"+gv.gameState.playerName+"\uff01\u6b21\u306b\u6765\u305f\u6642\u306f\u3001\n\u3055\u3089\u306a\u308b\u6b66\u3092\u898b\u305b\u4ed8\u3051\u3066\u304f\u308c\u3088\u3046\u305e\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u3053\u3093\u306a\u6240\u306b\u3053\u3082\u3063\u3066\u306a\u3044\u3067\n\u5916\u306b\u51fa\u305f\u3089\u3069\u3046\u306a\u3093\u3060\u2026\u300d";
                        gv.setMode(93);
                        gv.drawFrame();
                        GameUtils.sleepAdjusted(gv, 1000L);
                        GameUtils.waitForSignal(gv);
                    }
                    gv.inputState=0;
                    gv.cancelPending = false;
                    GameRules.showDialog(gv, "\u8857\u306b\u5e30\u308a\u307e\u3057\u305f\u3002");
                    return;
                case 25:
                    NpcDialogue.playReturnHome(gv);
                    gv.inputState=0;
                    gv.cancelPending = false;
                    return;
                case 26:
                    EventScript.advanceEvent(gv);
                    break;
                case 27:
                    gv.gameState.flags[13]+=1;
                    GameRules.showDialog(gv, GameData2.EnemyNames[27][0]+"\u3092\u5012\u3057\u8857\u306b\u5e30\u308a\u307e\u3057\u305f\u3002");
                    return;
                case 28:
                    // Same first-win test as enemy 23, this time on flags[78].
                    if (gv.gameState.flags[78]++==0) {
                        String enemyName = GameData2.EnemyNames[gv.itemTarget][0];
                        gv.message = enemyName+"\u300c\u3088\u304f\u305e\u4f59\u306b\u52dd\u3063\u305f\u2026\n\u305d\u308c\u3067\u3053\u305d\u6211\u304c\u606f\u5b50\u3088\u2026\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u2026\u4f55\uff01\uff1f\n\u4ffa\u306f\u3042\u3093\u305f\u306e\u606f\u5b50\u306a\u306e\u304b\uff01\uff1f\u300d";
                        gv.setMode(93);
                        gv.drawFrame();
                        GameUtils.sleepAdjusted(gv, 1000L);
                        GameUtils.waitForSignal(gv);
                        gv.message = enemyName+"\u300c\u3055\u3088\u3046\u2026\u3002\u6211\u304c\u56fd\u306b\u306f\u3001\n\u738b\u4f4d\u3092\u7d99\u627f\u3059\u308b\u8005\u306f\u529b\u305a\u304f\u3067\u3001\n\u7236\u3092\u4e57\u308a\u8d8a\u3048\u308b\u3068\u3044\u3046\u639f\u304c\u3042\u308b\u306e\u3060\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u305d\u3093\u306a\u91ce\u86ee\u306a\u56fd\n\u3060\u3063\u305f\u306e\u304b\u3088\u3001\u3053\u3053\u306f\uff01\u300d";
                        gv.drawFrame();
                        GameUtils.waitForSignal(gv);
                        gv.message = gv.gameState.playerName+"\u300c\u3057\u304b\u3057\u4ffa\u306f\u3001\n\u738b\u306b\u306a\u3093\u304b\u306a\u308a\u305f\u304f\u306a\u3044\u305e\uff01\u300d\n";
                        gv.message += enemyName+"\u300c\u3075\u3063\u2026\u305d\u306e\u3088\u3046\u306a\u4e8b\u3001\n\u62f3\u3092\u4ea4\u3048\u308c\u3070\u3001\u3059\u3050\u306b\u308f\u304b\u308b\u4e8b\u3088\u3002\n\u5546\u4eba\u3078\u306e\u601d\u3044\u306f\u3001\u4f1d\u308f\u3063\u3066\u304a\u308b\u300d";
                        gv.drawFrame();
                        GameUtils.waitForSignal(gv);
                        gv.message = enemyName+"\u300c\u4f59\u306f\u5f8c\u7d99\u8005\u304c\u8ab0\u304b\u306a\u3069\u3001\n\u8208\u5473\u306f\u306a\u3044\u3002\u305f\u3060\u5df1\u306e\u62f3\u306e\u9053\u3092\n\u6975\u3081\u308b\u306e\u307f\u3088\u2026\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u3042\u3093\u305f\u3001\u305d\u3046\u3044\u3046\u30ad\u30e3\u30e9\n\u3060\u3063\u305f\u3063\u3051\u304b\u2026\u300d";
                        gv.drawFrame();
                        GameUtils.waitForSignal(gv);
                        gv.message = enemyName+"\u300c\u5df1\u306e\u62f3\u3092\u78e8\u304d\u3001\n\u307e\u305f\u3053\u3053\u306b\u6765\u308c\u3070\u76f8\u624b\u3092\u3057\u3088\u3046\uff01\n\u5f85\u3063\u3066\u304a\u308b\u305e\u3001\u30d5\u30cf\u30cf\u30cf\uff01\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u305d\u308c\u3088\u308a\u3053\u306e\u56fd\u306e\u653f\u6cbb\u3092\n\u3082\u3063\u3068\u4f55\u3068\u304b\u3057\u308d\u3088\u2026\u300d";
                        gv.drawFrame();
                        GameUtils.waitForSignal(gv);
                    } else {
                        gv.message = GameData2.EnemyNames[gv.itemTarget][0]+"\u300c\u3055\u3059\u304c"+gv.gameState.playerName+"\u3088\uff01\n\u3084\u306f\u308a\u738b\u4f4d\u306f\u3053\u3084\u3064\u306b\u7d99\u3050\u3079\u304d\u304b\u2026\u300d\n";
                        gv.message += gv.gameState.playerName+"\u300c\u904a\u3093\u3067\u306a\u3044\u3067\u3001\n\u738b\u3068\u3057\u3066\u306e\u4ed5\u4e8b\u3092\u3057\u3066\u304f\u308c\u3088\u2026\u300d";
                        gv.setMode(93);
                        gv.drawFrame();
                        GameUtils.sleepAdjusted(gv, 1000L);
                        GameUtils.waitForSignal(gv);
                    }
                    // flags[79] holds an amount of gold that this win pays back in full through
                    // addGold before setting it to zero.
                    if (gv.gameState.flags[79] > 0) {
                        gv.message = GameData2.EnemyNames[gv.itemTarget][0]+"\u300c\u3053\u306e\u91d1\u306f\u8fd4\u3057\u3066\u3084\u308d\u3046\u3002\n\u305d\u308c\u3001\u307b\u3046\u3073\u3058\u3083\u300d\n";
                        gv.message += "\u53d6\u3089\u308c\u305f\u7a0e\u91d1"+gv.gameState.flags[79]+"G\u3092\u53d6\u308a\u623b\u3057\u305f\uff01\n";
                        gv.message += gv.gameState.playerName+"\u300c\u307b\u3046\u3073\u3063\u3066\u3001\u3082\u3068\u3082\u3068\n\u4ffa\u306e\u91d1\u3058\u3083\u306d\u3048\u304b\u2026\u300d";
                        gv.drawFrame();
                        GameUtils.waitForSignal(gv);
                        GameRules.addGold(gv, gv.gameState.flags[79]);
                        gv.gameState.flags[79] = 0;
                    }
                    gv.inputState=0;
                    gv.cancelPending = false;
                    GameRules.showDialog(gv, "\u8857\u306b\u5e30\u308a\u307e\u3057\u305f\u3002");
                    return;
                case 29:
                    String enemyName = GameData2.EnemyNames[gv.itemTarget][0];
                    gv.message = enemyName+"\u300c\u3075\u3075\u3063\u2026\u3084\u306f\u308a\u79c1\u3067\u306f\n\u52dd\u3066\u308b\u308f\u3051\u306a\u3044\u308f\u306d\u2026\u3067\u3082\u3001\n\u3053\u308c\u3067\u3044\u3044\u306e\u3002\u3053\u308c\u3067\u3042\u306a\u305f\u305f\u3061\u306f\u3001\n\u5143\u306e\u4e16\u754c\u306b\u5e30\u308c\u306a\u3044\u304b\u3089\u300d\n";
                    gv.message += GameData2.PersonNames[33]+"\u300c\u6700\u521d\u304b\u3089\u8ca0\u3051\u308b\u6c17\u3067\uff01\uff1f\u300d";
                    gv.setMode(93);
                    gv.drawFrame();
                    GameUtils.sleepAdjusted(gv, 1000L);
                    GameUtils.waitForSignal(gv);
                    gv.message = enemyName+"\u300c\u305d\u3046\u3002\u5143\u306e\u4e16\u754c\u306b\u5e30\u308b\u529b\u306f\u3001\n\u79c1\u3060\u3051\u3057\u304b\u6301\u3063\u3066\u306a\u3044\u3002\n\u79c1\u304c\u3044\u306a\u304f\u306a\u308c\u3070\u3001\u3042\u306a\u305f\u306f\n\u3053\u306e\u4e16\u754c\u306b\u6b8b\u308b\u3057\u304b\u306a\u3044\u306e\u3088\u300d\n";
                    gv.message += GameData2.PersonNames[33]+"\u300c\u3069\u3046\u3057\u3066\u2026\u3053\u3093\u306a\u2026\u300d";
                    gv.drawFrame();
                    GameUtils.waitForSignal(gv);
                    gv.message = enemyName+"\u300c\u5143\u306e\u4e16\u754c\u306b\u5e30\u308c\u3070\u3001\u3042\u306a\u305f\u306f\n\u307e\u305f\u9b54\u738b\u8ecd\u306b\u623b\u308a\u4eba\u9593\u305f\u3061\u3092\n\u82e6\u3057\u3081\u308b\u308f\u3002\u3067\u3082\u3053\u3061\u3089\u306e\u4e16\u754c\u3067\u306f\n\u3042\u306a\u305f\u306e\u624b\u4e0b\u3082\u3044\u306a\u3044\u3057\u3001\n\u4f55\u3082\u3067\u304d\u306a\u3044\u3082\u306e\u306d\u2026\u3075\u3075\u3063\u300d\n";
                    gv.drawFrame();
                    GameUtils.waitForSignal(gv);
                    gv.message = enemyName+"\u300c\u4e00\u4eba\u3067\u3053\u3053\u306b\u96a0\u308c\u3066\u3044\u308b\u306e\u3082\n\u8f9b\u304b\u3063\u305f\u3057\u3001\u3053\u308c\u3067\u3088\u304b\u3063\u305f\u306e\u3088\u2026\u3002\n\u3055\u3088\u3046\u306a\u3089\u2026"+GameData2.PersonNames[32]+"\u306b\u4f1a\u3063\u305f\u3089\n\u3088\u308d\u3057\u304f\u3068\u2026\u3046\u3046\u3063\u300d\n";
                    gv.message += GameData2.PersonNames[33]+"\u300c"+enemyName+"\uff01\u3057\u3063\u304b\u308a\u3057\u308d\u2026\u300d";
                    gv.drawFrame();
                    GameUtils.waitForSignal(gv);
                    gv.message = GameData2.PersonNames[33]+"\u300c\u2026\u2026\u2026\u3075\u3063\u3002\u6065\u305a\u304b\u3057\u3044\n\u6240\u3092\u304a\u898b\u305b\u307e\u3057\u305f\u306d\u2026\u3002\u79c1\u306f\u3053\u308c\u304b\u3089\n\u3053\u306e\u4eba\u3092\u601d\u3044\u306a\u304c\u3089\u3001\u6c38\u9060\u306e\u6642\u3092\n\u904e\u3057\u307e\u3059\u2026\u9b54\u65cf\u306f\u6b7b\u306d\u307e\u305b\u3093\u304b\u3089\u3002\n\u2026\u3055\u3042\u3001\u623b\u308a\u307e\u3057\u3087\u3046\u304b\u300d";
                    gv.drawFrame();
                    GameUtils.waitForSignal(gv);
                    gv.inputState=0;
                    gv.cancelPending = false;
                    // flags[81] counts wins over enemy 29.
                    gv.gameState.flags[81]++;
                    GameRules.showDialog(gv, "\u8857\u306b\u5e30\u308a\u307e\u3057\u305f\u3002");
                    return;
                case 30:
                    String lordName = GameData2.EnemyNames[gv.itemTarget][0];
                    gv.message = lordName+"\u300c\u898b\u4e8b\u3001\u826f\u304f\u305e\u6211\u3092\u5012\u3057\u305f\u2026\n\u304a\u524d\u306b\u306f\u4f1d\u8aac\u306e\u6226\u58eb\u3092\u540d\u4e57\u308b\u4e8b\u3092\n\u8a31\u3057\u3066\u3084\u308d\u3046\u305e\u300d\n";
                    gv.message += gv.gameState.playerName+"\u300c\u4ffa\u306f\u5546\u4eba\u306a\u3093\u3060\u304c\u2026\u300d";
                    gv.setMode(100);
                    gv.drawFrame();
                    GameUtils.sleepAdjusted(gv, 1000L);
                    GameUtils.waitForSignal(gv);
                    gv.message = lordName+"\u300c\u305d\u306e"+ItemData.itemNames[185]+"\u3001\n\u305d\u308c\u3092\u898b\u308c\u3070\u304a\u524d\u306e\u3044\u307e\u307e\u3067\u306e\n\u6b69\u307f\u3092\u77e5\u308b\u3053\u3068\u304c\u51fa\u6765\u308b\u305e\u300d\n";
                    gv.message += gv.gameState.playerName+"\u300c\u304a\u304a\u2026\u306a\u3093\u304b\u51c4\u3044\u306a\u300d";
                    gv.drawFrame();
                    GameUtils.waitForSignal(gv);
                    gv.message = lordName+"\u300c\u3067\u306f\u3055\u3089\u3070\u3060\u2026\n\u3082\u3046\u4e8c\u5ea6\u3068\u4f1a\u3046\u3053\u3068\u306f\u3042\u308b\u307e\u3044\u3002\n\u3059\u307e\u306a\u3044\u306a\u2026\u300d\n";
                    gv.message += gv.gameState.playerName+"\u300c\u3044\u3084\u3001\u5225\u306b\u3082\u3046\n\u4f1a\u3044\u305f\u304f\u306a\u3044\u304b\u3089\u3044\u3044\u3051\u3069\u300d";
                    gv.drawFrame();
                    GameUtils.waitForSignal(gv);
                    gv.inputState=0;
                    gv.cancelPending = false;
                    // Clears the hero's counts of items 179 through 184 inclusive, six entries in
                    // all.
                    for (int i = 179; i <= 184; i++) {
                        gv.characters[0].itemCounts[i] = 0;
                    }
                    gv.setMode(10);
                    return;
                default:
                    // Enemy 24 is counted in records[18]. Enemy 18 is counted in records[19]
                    // unless skipMessage is set.
                    if (gv.itemTarget==24) {
                        gv.gameState.records[18]+=1;
                    } else if (gv.itemTarget==18 && !skipMessage) {
                        gv.gameState.records[19]+=1;
                    }
                    // When cycleCount is not -1 it indexes encounterX and encounterY. With
                    // flags[23] at 2 and flags[70] at 3, that entry is respawned through
                    // spawnEnemy; otherwise its position is set to 40, 40.
                    if (gv.cycleCount!=-1) {
                        if (gv.gameState.flags[23]==2&&gv.gameState.flags[70]==3) {
                            EnemyController.spawnEnemy(gv, gv.cycleCount, false);
                        } else {
                            gv.gameState.encounterX[gv.cycleCount] = 40;
                            gv.gameState.encounterY[gv.cycleCount] = 40;
                        }
                    }
                    // For enemy 24, the maze cell at the hero's status[0] and status[1], used as x
                    // and y, is cleared.
                    if (gv.itemTarget==24) {
                        int x2 = gv.characters[0].status[0];
                        int y2 = gv.characters[0].status[1];
                        gv.gameState.maze[y2][x2] = 0;
                    }
                    break;
                }
	            gv.setMode(10);
            }
        } else {
            gv.waitingInput=true;
        }
        gv.inputState=0;
	    break;

    case 69:
        if (gv.inputState==5) {
            // Mode 69 is reached both after a defeat and after fleeing, so every branch below also
            // handles a flight. The hero's HP is raised to 1 when it is at or below 0.
            if (gv.characters[0].status[10]<=0) {
                gv.characters[0].status[10] = 1;
            }
            BattleSkillLogic.applyBattleResult(gv, false);
            if (gv.itemTarget==-1) {
                gv.characters[gv.selectedId].status[10] = gv.characters[gv.selectedId].status[11];
                // Same robbery penalty formula as in the victory case, but no items are moved.
                if (gv.robberyFight) {
                    int likeability;
                    int percentage = ItemData.itemPrices[gv.itemId];
                    int loan = gv.randomInt(2);
                    likeability = (percentage * gv.jumpCount) / 100 + loan;
                    if (likeability == 0) {
                        likeability = 1;
                    }
                    if (likeability > 100) {
                        likeability = 100;
                    }
                    gv.message = "\u60aa\u8a55\u304c\u5e83\u307e\u308a\u3001\u7686\u3068\u306e\u53cb\u597d\u5ea6\u304c\n"+likeability+"\u4e0b\u304c\u3063\u305f\uff01";
                    ShopEvents.applyToActiveSlots(gv, -likeability);
                    gv.setMode(92);
                    gv.drawFrame();
                    GameUtils.waitForSignal(gv);
                    gv.robberyFight = false;
                    gv.setMode(10);
                } else
                if (gv.gearSlot != -1) {
                    GameRules.addItem(gv, 0, 147, -1);
                    gv.setMode(10);
                    GameRules.enterMap(gv, -1);
                    gv.gearSlot = -1;
                    gv.message = "\u6751\u304b\u3089\u8ffd\u3044\u51fa\u3055\u308c\u307e\u3057\u305f\u2026\u3002";
                    gv.setMode(90);
                } else if (gv.selectedId == 1) {
                    for (int i = 0; i < 10; i++) {
                        GameRules.addExperience(gv, 1, 10);
                    }
                    gv.characters[gv.selectedId].status[3] = 1;
                    gv.characters[gv.selectedId].status[0] = 22;
                    gv.characters[gv.selectedId].status[1] = 18;
                    gv.characters[gv.selectedId].status[2] = 0;
                    gv.characters[0].status[0] = 27;
                    gv.characters[0].status[1] = 19;
                    gv.characters[0].status[2] = 0;
                    gv.gameState.flags[63] = 0;
                    gv.gameState.records[13] += 1;
                    gv.setMode(10);
                } else if (gv.selectedId == 8) {
                    gv.setMode(10);
                } else {
                    if (EventScript.onFightEnd(gv, false)) {
                    } else {
                        GameRules.addExperience(gv, gv.selectedId, 10);
                        // Losing to a person moves fleeMoney from the hero to the opponent's
                        // money[0].
                        GameRules.addGold(gv, -gv.xPos);
                        gv.characters[gv.selectedId].money[0] += gv.xPos;
                        GameRules.sendHome(gv, gv.selectedId);
                        gv.setMode(10);
                    }
                }
            } else {
                // A defeat by or flight from a monster ends in a dialog.
                GameRules.showDialog(gv, "\u8857\u306b\u9003\u3052\u5e30\u308a\u307e\u3057\u305f\u2026");
            }
        } else {
            gv.waitingInput=true;
        }
        gv.inputState=0;
        break;

    case 70:
        if (gv.inputState==5) {
	        gv.setMode(65);
        } else {
            gv.waitingInput=true;
        }
        gv.inputState=0;
	    break;

    case 71:
        // Cancel returns to the command menu with the cursor on the item entry, index 2. The list
        // length comes from countRecoveryItems and wraps in both directions; with 3 items, going
        // back from 0 lands on 2. Confirm records the choice through selectRecoveryItem and moves
        // on to choosing a target.
        if (gv.cancelPending) {
            gv.cancelPending = false;
            gv.showMessage(0, "");
            gv.selectedIndex = 2;
            gv.setMode(65);
        } else {
            int xEnd = BattleSkillLogic.countRecoveryItems(gv, 0);
            if (gv.inputState== 1) {
                gv.selectedIndex--;
                if (gv.selectedIndex<0) {
                    gv.selectedIndex = xEnd - 1;
                }
            } else if (gv.inputState== 2) {
                gv.selectedIndex++;
                if (gv.selectedIndex>=xEnd) {
                    gv.selectedIndex = 0;
                }
            } else if (gv.inputState==5) {
                BattleSkillLogic.selectRecoveryItem(gv, 0);
                gv.selectedIndex = 0;
                gv.setMode(72);
            } else {
                gv.waitingInput=true;
            }
            gv.inputState=0;
        }
        break;

    case 72:
        if (gv.cancelPending) {
            gv.cancelPending = false;
            gv.showMessage(0, "");
            gv.selectedIndex = 2;
            gv.setMode(65);
        } else {
        	// 0 は商人、続いて生きている仲間
        	int[] oj = new int[4];
            // Entries past cnt stay -1, but the cursor wraps at cnt, so only filled entries can be
            // chosen. Companions at 0 HP are left out.
            oj[1] = -1;
            oj[2] = -1;
            oj[3] = -1;
            int cnt = 1;
            if (gv.gameState.flags[20]!=-1&&gv.characters[gv.gameState.flags[20]].status[10]>0) {
                oj[cnt] = gv.gameState.flags[20];
                cnt += 1;
            }
            if (gv.gameState.flags[27]!=-1&&gv.characters[gv.gameState.flags[27]].status[10]>0) {
                oj[cnt] = gv.gameState.flags[27];
                cnt += 1;
            }
            if (gv.gameState.flags[28]!=-1&&gv.characters[gv.gameState.flags[28]].status[10]>0) {
                oj[cnt] = gv.gameState.flags[28];
                cnt += 1;
            }
            if (gv.inputState== 1) {
                gv.selectedIndex--;
                if (gv.selectedIndex<0) {
                    gv.selectedIndex = cnt - 1;
                }
            } else if (gv.inputState== 2) {
                gv.selectedIndex++;
                if (gv.selectedIndex>=cnt) {
                    gv.selectedIndex = 0;
                }
            } else if (gv.inputState==5) {
                // The chosen slot goes into gv.gradeLevel. selectedIndex is set to 2 before
                // entering mode 67, so runTurn receives command 2 and the hero's turn calls
                // BattleSkillLogic.useItem.
                gv.gradeLevel = oj[gv.selectedIndex];
                gv.message = "";
                gv.selectedIndex = 2;
                gv.showMessage(0, "");
                gv.setMode(67);
            } else {
                gv.waitingInput=true;
            }
            gv.inputState=0;
        }
        break;

    case 81:
        if (gv.inputState == 5) {
            startBattle(gv);
            gv.setMode(65);
        } else {
            gv.waitingInput = true;
        }
        gv.inputState = 0;
        break;
    }
  }

  /**
   * Ordering value used when sorting turnOrder. It starts from status[13], is tripled when
   * status[15] holds 45, and is doubled again for slot 0 while flags[89] is above 0. A base of 12
   * with item 45 gives 36, and 72 for the hero under flags[89].
   */
  private static int getAttackPower(GameView gv, int slot) {
      int atk = gv.characters[slot].status[13];
      if (gv.characters[slot].status[15]==45) {
          atk = atk * 3;
      }
      if (slot == 0 && gv.gameState.flags[89] > 0) {
    	  atk *= 2;
      }
      return atk;
  }

  /**
   * Plays one round and returns outcome. command is the menu index from stepBattle: 1 halves
   * damage to the hero, 2 makes the hero use the item chosen in mode 72, and any other value makes
   * the hero attack. Each actor's text is drawn with drawFrame followed by runTimers before the
   * next actor acts.
   */
  private static int runTurn(GameView gv, int command) {
      outcome = 0;
      gv.message = "";
      turnOrder = new int[5];
      turnOrder[1] = -1;
      turnOrder[2] = -1;
      turnOrder[3] = -1;
      turnOrder[4] = -1;
      int first;
      int atk;
      int def;
      // For a monster, atk is the speed of form eventA and def is its table defence. For a person
      // opponent, atk is its status[13] and def is the sum of the item powers in its status[15]
      // and status[16].
      if (gv.itemTarget != -1) {
          first = PLAYER_SLOT;
          atk = GameData2.EnemySpeed[gv.itemTarget][gv.eventA];
          def = GameData2.EnemyDefense[gv.itemTarget];
      } else {
          first = gv.selectedId;
          atk = gv.characters[gv.selectedId].status[13];
          def = ItemData.itemPowers[gv.characters[gv.selectedId].status[15]] + ItemData.itemPowers[gv.characters[gv.selectedId].status[16]];
      }
      // 0 は商人、1 は敵、続いて仲間
      turnOrder[1] = first;
      int count = 2;
      // Companions from flags[20], flags[27] and flags[28] fill index 2 onward in that order, and
      // any flag holding -1 is skipped.
      if (gv.gameState.flags[20]!=-1) {
          turnOrder[count] = gv.gameState.flags[20];
          count += 1;
      }
      if (gv.gameState.flags[27]!=-1) {
          turnOrder[count] = gv.gameState.flags[27];
          count += 1;
      }
      if (gv.gameState.flags[28]!=-1) {
          turnOrder[count] = gv.gameState.flags[28];
      }
      // 行動順を乱数込みで並べ替える
      for (int j = 1; j < turnOrder.length && turnOrder[j] != -1; j++) {
          for (int i2 = j; i2 > 0; i2--) {
              int n1;
              int n2;
              if (turnOrder[i2] == PLAYER_SLOT) {
                  n1 = atk;
              } else {
                  n1 = getAttackPower(gv, turnOrder[i2]);
              }
              if (turnOrder[i2 - 1] == PLAYER_SLOT) {
                  n2 = atk;
              } else {
                  n2 = getAttackPower(gv, turnOrder[i2 - 1]);
              }
              if (n1 + gv.randomInt(n1 / 2) >
                n2 + gv.randomInt(n2 / 2)) {
                  int n = turnOrder[i2 - 1];
                  turnOrder[i2 - 1] = turnOrder[i2];
                  turnOrder[i2] = n;
              }
          }
      }
      chainAttack = false;
      turnLoop:
      for (int k2 = 0; k2 < 6 && k2 != 5; k2++) {
          // -1 entries and characters at or below 0 HP lose their turn. A monster is never skipped
          // this way, because its HP is kept in gv.eventB, not in gv.characters.
          if (turnOrder[k2] == -1 || (turnOrder[k2] != PLAYER_SLOT &&
            gv.characters[turnOrder[k2]].status[10] <= 0)) {
              continue;
          }
          gv.message = "";
          // Any actor other than slot 0, the companions in flags[20] and flags[27], and slot 29
          // takes the attacker branch, and PLAYER_SLOT always does.
          if (turnOrder[k2] != 0 && turnOrder[k2] != gv.gameState.flags[20] &&
            turnOrder[k2] != gv.gameState.flags[27] && turnOrder[k2] != 29) {
              // 敵の攻撃：生きている味方から標的を選ぶ
              candidateSlots[0] = 0;
              candidateSlots[1] = -1;
              candidateSlots[2] = -1;
              candidateSlots[3] = -1;
              int partySize = 1;
              if (gv.gameState.flags[20] != -1) {
                  candidateSlots[partySize] = gv.gameState.flags[20];
                  partySize += 1;
              }
              if (gv.gameState.flags[27] != -1) {
                  candidateSlots[partySize] = gv.gameState.flags[27];
                  partySize += 1;
              }
              if (gv.gameState.flags[28] != -1) {
                  candidateSlots[partySize] = gv.gameState.flags[28];
                  partySize += 1;
              }
              // Draws random indexes until one holds a living target. Character 22 is passed over
              // while jumpPhase is above 0.
              while (true) {
                  int pick = gv.randomInt(partySize);
                  int target = candidateSlots[pick];
                  if (target != -1 && gv.characters[target].status[10] > 0 && (target != 22 || jumpPhase <= 0)) {
                      int attack;
                      int guard;
                      String attacker;
                      // A monster attacks with the table attack of form eventA. A person attacks
                      // with its status[12] plus the power of its status[14] item. In both cases
                      // guard is the target's status[15] and status[16] item powers.
                      if (gv.itemTarget != -1) {
                          attack = GameData2.EnemyAttack[gv.itemTarget][gv.eventA];
                          guard = ItemData.itemPowers[gv.characters[target].status[16]] + ItemData.itemPowers[gv.characters[target].status[15]];
                          attacker = GameData2.EnemyNames[gv.itemTarget][gv.eventA];
                      } else {
                          attack = gv.characters[turnOrder[k2]].status[12] + ItemData.itemPowers[gv.characters[turnOrder[k2]].status[14]];
                          guard = ItemData.itemPowers[gv.characters[target].status[16]] + ItemData.itemPowers[gv.characters[target].status[15]];
                          attacker = GameData2.PersonNames[turnOrder[k2]];
                      }
                      // eventD above 0 means the attacker is asleep and loses this action. The
                      // counter drops by one, with a wake message when it reaches 0. continue
                      // turnLoop then skips the shared drawFrame, outcome check and chain roll at
                      // the end of the loop body.
                      if (gv.eventD > 0) {
                          gv.message += attacker + "\u306f\u7720\u3063\u3066\u3044\u308b\u3002";
                          if (--gv.eventD <= 0) {
                              gv.message += "\n" + attacker + "\u306f\u76ee\u3092\u899a\u307e\u3057\u305f\uff01";
                          }
                          gv.drawFrame();
                          BattleSkillLogic.runTimers(gv);
                          continue turnLoop;
                      }
                      // An attack of 30 against a guard of 12, with roll r from randomInt(10),
                      // gives 19 + r before the reductions below.
                      damage = attack - guard + 1 + gv.randomInt(10);
                      attackHandled = false;
                      BattleSkillLogic.applyEnemySkill(gv, turnOrder[k2], attacker, target, partySize);
                      if (turnOrder[k2] == PLAYER_SLOT && !attackHandled && gv.itemTarget < 24) {
                          // Only monster attacks below type 24 are reduced, by the element itemTarget % 4
                          // (as in getZokuOf); type 13 passes 1.
                          damage = BattleSkillLogic.applyDefense(gv, target, damage, gv.itemTarget % 4);
                      }
                      // Command 1 halves damage to the hero with integer division, so 23 becomes
                      // 11. The floor of 1 is applied after this.
                      if (target == 0 && command == 1) {
                          damage /= 2;
                      }
                      if (damage < 1) {
                          damage = 1;
                      }
                      String targetName = GameRules.getPersonName(gv, target);
                      // There are three evasion rolls, each tried only if nothing earlier handled
                      // the attack. Characters 38 and 50 dodge on randomInt(6) == 0. A hero
                      // holding item 173 loses one of it on randomInt(5) == 0. A hero with
                      // flags[83] above 0 repels the hit on randomInt(3) == 0.
                      if (!attackHandled && (target == 38 || target == 50) && gv.randomInt(6) == 0) {
                          gv.message += targetName + "\u300c\u5fcd\u6cd5\u96a0\u308c\u8eab\u306e\u8853\uff01\u300d\n" + attacker + "\u306f" + targetName + "\u3092\u653b\u6483\u3057\u3088\u3046\u3068\n\u3057\u305f\u304c\u3001\u59ff\u3092\u898b\u5931\u3063\u3066\u3057\u307e\u3063\u305f\uff01\n";
                          attackHandled = true;
                      }
                      if (!attackHandled && target == 0 && gv.characters[target].itemCounts[173] > 0 && gv.randomInt(5) == 0) {
                          gv.message += attacker + "\u306f" + targetName + "\u306e\n" + ItemData.itemNames[173] + "\u3092\u596a\u3044\u53d6\u3063\u305f\uff01\n\u3082\u306e\u73cd\u3057\u305d\u3046\u306b\u8aad\u3093\u3067\u3044\u308b\u2026\u3002\n";
                          attackHandled = true;
                          GameRules.addItem(gv, 0, 173, -1);
                      }
                      if (!attackHandled && target == 0 && gv.gameState.flags[83] > 0 && gv.randomInt(3) == 0) {
                          gv.message += gv.gameState.playerName + "\u300c\u3071\u3075\u3071\u3075\u30d1\u30ef\u30fc\u306e\u524d\u306b\u306f\n\u305d\u3093\u306a\u653b\u6483\u3001\u5150\u622f\u306b\u7b49\u3057\u3044\uff01\u300d\n" + targetName + "\u306f" + attacker + "\u306e\u653b\u6483\u3092\n\u8df3\u306d\u8fd4\u3057\u305f\uff01\n";
                          attackHandled = true;
                      }
                      if (!attackHandled) {
                          if (chainAttack) {
                              gv.message += "\u3055\u3089\u306b\u9023\u7d9a\u653b\u6483\uff01\n";
                          }
                          gv.message += attacker + "\u306f" + targetName + "\u306b\n" + damage + "\u306e\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f\uff01\n";
                          gv.characters[target].status[10] -= damage;
                          // At 0 HP or below, a held item 111 is used up and HP returns as a tenth
                          // of status[11], so a maximum of 85 gives 8. Without that item HP is set
                          // to 0. The hero's fall sets outcome 2, which ends the round at the
                          // shared check below, and a companion's fall costs 1 through addStat.
                          if (gv.characters[target].status[10] <= 0) {
                              if (gv.characters[target].itemCounts[111] > 0) {
                                  gv.message += targetName + "\u306f\u5012\u308c\u305f\u304c\u3001\n" + ItemData.itemNames[111] + "\u306e\u304a\u304b\u3052\u3067\u3059\u3050\u5fa9\u5e30\u3057\u305f\uff01\n";
                                  GameRules.addItem(gv, target, 111, -1);
                                  gv.characters[target].status[10] = gv.characters[target].status[11] / 10;
                              } else {
                                  gv.message += targetName + "\u306f\u5012\u308c\u305f\uff01\n";
                                  gv.characters[target].status[10] = 0;
                                  if (target == 0) {
                                      outcome = 2;
                                  } else {
                                      gv.message += targetName + "\u3068\u306e\u53cb\u597d\u5ea6\u304c1\u4e0b\u304c\u3063\u305f\u3002\n";
                                      GameRules.addStat(gv, target, -1);
                                  }
                              }
                          } else {
                              if (target == 39) {
                                  switch (gv.randomInt(3)) {
                                    case 0:
                                        gv.message += GameData2.PersonNames[target] + "\u300c\u304e\u3083\u3042\u3042\u3042\u3042\u3042\u3042\u3042\uff01\u300d\n";
                                        break;
                                    case 1:
                                        gv.message += GameData2.PersonNames[target] + "\u300c\u304f\u3063\u305d\u3049\u3053\u306e\u3084\u308d\u3046\uff01\uff01\u300d\n";
                                        break;
                                    case 2:
                                        gv.message += GameData2.PersonNames[target] + "\u300c\u3084\u308a\u3084\u304c\u3063\u305f\u306a\u3041\uff01\uff01\u300d\n";
                                        break;
                                    default:
                                        break;
                                  }
                              } else if (target == 26) {
                                  gv.message += GameData2.PersonNames[target] + "\u300c\u75db\u3044\u3088\uff01\u3053\u306e\u7121\u793c\u8005\uff01\u300d\n";
                              }
                              // A surviving hero hit by enemy 4 in form 2 or later is poisoned on
                              // randomInt(2) == 0, setting flags[25] to 1 if it is not already 1.
                              if (target == 0 && gv.gameState.flags[25] != 1 && gv.itemTarget == 4 &&
                                gv.eventA >= 2 && gv.randomInt(2) == 0) {
                                  gv.message += gv.gameState.playerName + "\u306f\u6bd2\u3092\u304f\u3089\u3063\u305f\uff01\n";
                                  gv.gameState.flags[25] = 1;
                              }
                          }
                          gv.playSound(3);
                          gv.slotA = 8;
                      }
                      // Both timers tick once per enemy attack that reaches this point, whether or
                      // not the hit landed.
                      if (defenseTurns > 0 && --defenseTurns <= 0) {
                          gv.message += attacker + "\u306e\u9632\u5fa1\u529b\u304c\u623b\u3063\u305f\u3002";
                      }
                      if (magicBlockTurns > 0 && --magicBlockTurns <= 0) {
                          gv.message += "\u9b54\u6cd5\u304c\u4f7f\u3048\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3057\u305f\u3002";
                      }
                      break;
                  }
                  if (++pick >= partySize) {}
              }
          } else {
              // 味方の行動
              if (gv.eventC > 0 && turnOrder[k2] == 0) {
                  gv.message += gv.gameState.playerName + "\u306f\u7720\u3063\u3066\u3044\u308b\u3002";
                  if (--gv.eventC <= 0) {
                      gv.message += "\n" + gv.gameState.playerName + "\u306f\u76ee\u3092\u899a\u307e\u3057\u305f\uff01";
                  }
              } else if (command == 1 && turnOrder[k2] == 0) {
                  gv.message += gv.gameState.playerName + "\u306f\u9632\u5fa1\u3057\u3066\u3044\u308b\u3002";
              } else if (command != 2 || turnOrder[k2] != 0) {
                  String str = GameRules.getPersonName(gv, turnOrder[k2]);
                  int n1 = ItemData.itemPowers[gv.characters[turnOrder[k2]].status[14]] + gv.characters[turnOrder[k2]].status[12];
                  // A companion refuses when its status[19] is below randomInt(110), so a higher
                  // status[19] makes refusal less likely, and no refusal happens during a jump.
                  // The refusal draws and runs the timers itself, then continue skips the
                  // end-of-iteration outcome and chain checks.
                  if (turnOrder[k2] != 0 && gv.characters[turnOrder[k2]].status[19] < gv.randomInt(110) && jumpPhase == 0) {
                      if (turnOrder[k2] == 29) {
                          gv.message += str + "\u300c\u3042\u30fc\u3081\u3093\u3069\u304f\u3055\u3044\u3002\n\u306a\u3093\u3067\u6226\u308f\u306a\u304d\u3083\u306a\u3089\u306a\u3044\u306e\uff1f\u300d";
                      } else if (turnOrder[k2] == gv.gameState.flags[27]) {
                          gv.message += str + "\u300c\u79c1\u3001\u75b2\u308c\u305f\u308f\u3002\n\u3042\u306a\u305f\u4e00\u4eba\u3067\u9811\u5f35\u308c\u3070\u3044\u3044\u308f\u3088\u300d";
                      } else {
                          gv.message += str + "\u300c\u304b\u3063\u305f\u308b\u3044\u306a\u30fc\u3002\n\u3061\u3087\u3063\u3068\u4e00\u4f11\u307f\u3057\u3088\u3063\u3068\u300d";
                      }
                      gv.message += "\n" + str + "\u3068\u306e\u53cb\u597d\u5ea6\u304c\u4f4e\u3044\u305f\u3081\u3001\n\u653b\u6483\u3057\u3066\u304f\u308c\u307e\u305b\u3093\u3067\u3057\u305f\u3002";
                      gv.drawFrame();
                      BattleSkillLogic.runTimers(gv);
                      continue;
                  }
                  if (turnOrder[k2] == charmedSlot) {
                      // A charmed actor hits the hero: n1 minus the hero's status[15] and
                      // status[16] item powers, plus randomInt(10), with a minimum of 1. If the
                      // hero falls, break leaves the loop straight away with outcome 2, bypassing
                      // the shared drawFrame, timers and totals[4] update below.
                      damage = n1 - (ItemData.itemPowers[gv.characters[0].status[15]] + ItemData.itemPowers[gv.characters[0].status[16]]) + gv.randomInt(10);
                      if (damage < 1) {
                          damage = 1;
                      }
                      gv.message += str + "\u306f\u9b45\u4e86\u3055\u308c\u3066\u3044\u308b\uff01\n" + gv.gameState.playerName + "\u3092\u653b\u6483\u3057\u3066\u304d\u305f\uff01\n" + damage + "\u306e\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f\uff01\n";
                      gv.characters[0].status[10] -= damage;
                      if (gv.characters[0].status[10] <= 0) {
                          gv.characters[0].status[10] = 0;
                          gv.message += gv.gameState.playerName + "\u306f\u5012\u308c\u305f\uff01";
                          outcome = 2;
                      }
                      gv.playSound(3);
                      gv.slotA = 8;
                      gv.drawFrame();
                      BattleSkillLogic.runTimers(gv);
                      if (gv.characters[0].status[10] > 0) {
                          continue;
                      }
                      break;
                  }
                  // Base ally damage is n1 minus the opponent's def, minus 200 more while
                  // defenseTurns is above 0, plus randomInt(10). n1 of 45 against def 20 gives 25
                  // plus the roll. Against a monster, applyZokuModifier is then called with the
                  // actor's slot.
                  damage = n1 - def - (defenseTurns > 0 ? 200 : 0) + gv.randomInt(10);
                  if (gv.itemTarget != -1) {
                      BattleSkillLogic.applyZokuModifier(gv, turnOrder[k2]);
                  }
                  // Every per-action output that the skill calls can set is cleared here, so
                  // values from the previous actor do not carry over.
                  for (int i3 = 0; i3 < hitCounts.length; i3++) {
                      hitCounts[i3] = 0;
                  }
                  keyInput = 0;
                  superEffective = false;
                  resistant = false;
                  sealedFlag = false;
                  sleepAttack = false;
                  attackBoost = false;
                  gv.newSpellLearner = -1;
                  suffix = "";
                  // trySeiSkill is tried only while magic is not blocked and status[33] is 100 or
                  // more. tryMahoSkill follows only if that call produced no support code and no
                  // heal count, and only with status[32] at 100 or more.
                  if (magicBlockTurns == 0 && gv.characters[turnOrder[k2]].status[33] >= 100) {
                      BattleSkillLogic.trySeiSkill(gv, turnOrder[k2], k2, damage);
                  }
                  int healHits = hitCounts[3];
                  if (keyInput == 0 && healHits == 0 && magicBlockTurns == 0 && gv.characters[turnOrder[k2]].status[32] >= 100) {
                      BattleSkillLogic.tryMahoSkill(gv, turnOrder[k2], k2, damage);
                  }
                  // The heal count is included, so a heal spell also counts as a spell for the
                  // critical-hit test and the message selection below.
                  int magicHits = hitCounts[0] + hitCounts[1] + hitCounts[2] + hitCounts[4] + healHits;
                  // Character-specific spell bonuses use integer division. From a damage of 40:
                  // slot 34 with hitCounts[0] gets 60, slot 36 with hitCounts[1] gets 50, slot 33
                  // with hitCounts[1] gets 60, and slot 35 with hitCounts[2] gets 53.
                  if (turnOrder[k2] == 34 && hitCounts[0] > 0) {
                      damage += damage / 2;
                  }
                  if (turnOrder[k2] == 36 && hitCounts[1] > 0) {
                      damage += damage / 4;
                  }
                  if (turnOrder[k2] == 33 && hitCounts[1] > 0) {
                      damage += damage / 2;
                  }
                  if (turnOrder[k2] == 35 && hitCounts[2] > 0) {
                      damage += damage / 3;
                  }
                  // The floor of 1 comes before the support zeroing, so sleep, boost and support
                  // actions end up at exactly 0.
                  if (damage < 1) {
                      damage = 1;
                  }
                  if (sleepAttack || attackBoost || keyInput > 0) {
                      damage = 0;
                  }
                  // Character 22's landing strike: damage becomes twice itself plus
                  // randomInt(damage / 4), so 20 becomes 40 plus a roll of randomInt(5).
                  if (turnOrder[k2] == 22 && jumpPhase == 2) {
                      damage += damage + gv.randomInt(damage / 4);
                  }
                  if (magicHits == 0 && !sleepAttack && !attackBoost && damage > 0) {
                      // Only plain weapon hits with positive damage can be critical. The roll is
                      // randomInt(7) == 0 with weapon item 27, randomInt(50) == 0 with item 26,
                      // and randomInt(10) == 0 otherwise. A critical adds half, and a result of 1
                      // is raised to 2 because 1 / 2 is 0. A non-critical hit calls
                      // applySkillEffect instead.
                      if (gv.randomInt(gv.characters[turnOrder[k2]].status[14] == 27 ? 7 : gv.characters[turnOrder[k2]].status[14] == 26 ? 50 : 10) == 0) {
                          // 会心の一撃
                          sealedFlag = true;
                          damage += damage / 2;
                          if (damage == 1) {
                              damage = 2;
                          }
                      } else {
                          BattleSkillLogic.applySkillEffect(gv, turnOrder[k2], str);
                      }
                  }
                  String enemyName;
                  if (gv.itemTarget != -1) {
                      enemyName = GameData2.EnemyNames[gv.itemTarget][gv.eventA];
                      // Enemy 14 halves a hit above 1 on randomInt(4) == 0. Enemy 18 takes only 1
                      // from any non-critical hit above 1.
                      if (gv.itemTarget == 14 && damage > 1 && gv.randomInt(4) == 0) {
                          gv.message += enemyName + "\u306f\u3001\u653b\u6483\u3092\u30ac\u30fc\u30c9\u3057\u305f\uff01\n";
                          damage /= 2;
                      }
                      if (gv.itemTarget == 18 && !sealedFlag && damage > 1) {
                          damage = 1;
                      }
                      // gv.eventB holds the monster's HP and is held at 0 once it runs out. Enemy
                      // 12 then revives on randomInt(2) == 0 if reviveState is still 0; otherwise
                      // defeatEnemy runs. The revival itself is applied at the end of this action.
                      gv.eventB -= damage;
                      if (gv.eventB <= 0) {
                          gv.eventB = 0;
                          if (gv.itemTarget == 12 && gv.randomInt(2) == 0 && reviveState == 0) {
                              reviveState = 1;
                          } else {
                              BattleSkillLogic.defeatEnemy(gv);
                          }
                      }
                  } else {
                      // Against a person, damage comes off the opponent's status[10], and reaching
                      // 0 sets outcome 1, which ends the round at the shared check below.
                      enemyName = GameData2.PersonNames[gv.selectedId];
                      gv.characters[gv.selectedId].status[10] -= damage;
                      if (gv.characters[gv.selectedId].status[10] <= 0) {
                          outcome = 1;
                          gv.characters[gv.selectedId].status[10] = 0;
                      }
                  }
                  if (magicHits > 0) {
                      // The first matching count picks the item and the spell name. If none of the
                      // later cases matches, item 131 and DarkSpellNames[2] stay as the defaults.
                      // The item-ran-out line appears when neither the hero nor the actor holds
                      // any of that item.
                      int itemId = 131;
                      String spell = GameData2.DarkSpellNames[2];
                      if (hitCounts[0] == 2) {
                          spell = GameData2.DarkSpellNames[5];
                      } else if (hitCounts[1] == 1) {
                          itemId = 132;
                          spell = GameData2.DarkSpellNames[3];
                      } else if (hitCounts[1] == 2) {
                          itemId = 132;
                          spell = GameData2.DarkSpellNames[6];
                      } else if (hitCounts[2] == 1) {
                          itemId = 133;
                          spell = GameData2.DarkSpellNames[4];
                      } else if (hitCounts[2] == 2) {
                          itemId = 133;
                          spell = GameData2.DarkSpellNames[7];
                      } else if (hitCounts[4] == 1) {
                          spell = GameData2.DarkSpellNames[8];
                          itemId = -1;
                      } else if (hitCounts[3] == 1) {
                          itemId = 134;
                          spell = GameData2.HolySpellNames[1];
                      } else if (hitCounts[3] == 2) {
                          itemId = 134;
                          spell = GameData2.HolySpellNames[3];
                      }
                      // hitCounts[4] uses its own message, and the -1 itemId it set is not read on
                      // that path.
                      if (hitCounts[4] == 1) {
                          gv.message += str + "\u300c\u708e\u30fb\u6c37\u30fb\u96f7\u306e\u4e09\u7cbe\u970a\u3088\u3001\n\u6211\u306e\u5143\u306b\u96c6\u3044\u3001\u305d\u306e\u529b\u3092\u5168\u3066\n\u89e3\u304d\u653e\u3066\uff01\u30e9\u30b9\u30c8\u30b9\u30d1\u30fc\u30af\uff01\u300d\n" + enemyName + "\u306b" + damage + "\u306e\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f\uff01\n";
                      } else {
                          gv.message += str + "\u306f" + ItemData.itemNames[itemId] + "\u3092\u4f7f\u3044\u3001\n" + spell + "\u3092\u5531\u3048\u305f\uff01" + enemyName + "\u306b\n" + damage + "\u306e\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f\uff01\n";
                          if (superEffective) {
                              gv.message += "\u52b9\u679c\u7d76\u5927\uff01\n";
                          }
                          if (resistant) {
                              gv.message += "\u540c\u5c5e\u6027\u3067\u4f4e\u52b9\u679c\u2026\u3002\n";
                          }
                          if (gv.characters[0].itemCounts[itemId] == 0 && gv.characters[turnOrder[k2]].itemCounts[itemId] == 0) {
                              gv.message += ItemData.itemNames[itemId] + "\u304c\u7121\u304f\u306a\u3063\u305f\uff01";
                          }
                      }
                      gv.playSound(2);
                      gv.playSound(3);
                      gv.commandCount = 8;
                  } else if (sleepAttack && gv.characters[turnOrder[k2]].status[32] > 0) {
                      gv.message += str + "\u306f" + ItemData.itemNames[129] + "\u3092\u4f7f\u3044\u3001\n" + GameData2.DarkSpellNames[0] + "\u3092\u5531\u3048\u305f\uff01\n";
                      // Which of the two results is printed depends on whether eventD is above 0
                      // after the skill calls.
                      if (gv.eventD > 0) {
                          gv.message += enemyName + "\u306f\u7720\u3063\u3066\u3057\u307e\u3063\u305f\uff01";
                      } else {
                          gv.message += enemyName + "\u306f\u7720\u3089\u306a\u304b\u3063\u305f\uff01";
                      }
                      if (gv.characters[0].itemCounts[129] == 0 && gv.characters[turnOrder[k2]].itemCounts[129] == 0) {
                          gv.message += "\n" + ItemData.itemNames[129] + "\u304c\u7121\u304f\u306a\u3063\u305f\uff01";
                      }
                      gv.playSound(2);
                      gv.commandCount = 8;
                  } else if (attackBoost && gv.characters[turnOrder[k2]].status[32] > 0) {
                      gv.message += str + "\u306f" + ItemData.itemNames[130] + "\u3092\u4f7f\u3044\u3001\n" + GameData2.DarkSpellNames[1] + "\u3092\u5531\u3048\u305f\uff01\n" + gv.gameState.playerName + "\u306e\u653b\u6483\u529b\u304c\u500d\u306b\u306a\u3063\u305f\uff01";
                      if (gv.characters[0].itemCounts[130] == 0 && gv.characters[turnOrder[k2]].itemCounts[130] == 0) {
                          gv.message += "\n" + ItemData.itemNames[130] + "\u304c\u7121\u304f\u306a\u3063\u305f\uff01";
                      }
                      gv.playSound(2);
                      gv.commandCount = 8;
                  } else if (keyInput == 1 && gv.characters[turnOrder[k2]].status[33] > 0) {
                      String healedName = GameRules.getPersonName(gv, healTarget);
                      String spell = GameData2.HolySpellNames[0];
                      gv.message += str + "\u306f" + ItemData.itemNames[134] + "\u3092\u4f7f\u3044\u3001\n" + spell + "\u3092\u5531\u3048\u305f\uff01\n" + healedName + "\u306eHP\u304c\u56de\u5fa9\u3057\u305f\uff01\n";
                      gv.playSound(2);
                      // Heals half of the target's maximum, capped at that maximum: a maximum of
                      // 90 restores 45.
                      int heal = gv.characters[healTarget].status[11] / 2;
                      gv.characters[healTarget].status[10] += heal;
                      if (gv.characters[healTarget].status[10] > gv.characters[healTarget].status[11]) {
                          gv.characters[healTarget].status[10] = gv.characters[healTarget].status[11];
                      }
                      if (gv.characters[0].itemCounts[134] == 0 && gv.characters[turnOrder[k2]].itemCounts[134] == 0) {
                          gv.message += ItemData.itemNames[134] + "\u304c\u7121\u304f\u306a\u3063\u305f\uff01";
                      }
                  } else if (keyInput == 2 && gv.characters[turnOrder[k2]].status[33] > 0) {
                      String spell = GameData2.HolySpellNames[2];
                      gv.message += str + "\u306f" + ItemData.itemNames[134] + "\u3092\u4f7f\u3044\u3001\n" + spell + "\u3092\u5531\u3048\u305f\uff01\n\u5168\u54e1\u306eHP\u304c\u56de\u5fa9\u3057\u305f\uff01\n";
                      gv.playSound(2);
                      // party[0] stays 0 from array creation, so the hero is always healed,
                      // followed by each companion whose flag is not -1. The companion's HP is not
                      // checked here.
                      int[] party = new int[4];
                      party[1] = -1;
                      party[2] = -1;
                      party[3] = -1;
                      int members = 1;
                      if (gv.gameState.flags[20] != -1) {
                          party[members] = gv.gameState.flags[20];
                          members += 1;
                      }
                      if (gv.gameState.flags[27] != -1) {
                          party[members] = gv.gameState.flags[27];
                          members += 1;
                      }
                      if (gv.gameState.flags[28] != -1) {
                          party[members] = gv.gameState.flags[28];
                          members += 1;
                      }
                      for (int m = 0; m < members; m++) {
                          int heal = gv.characters[party[m]].status[11] / 2;
                          gv.characters[party[m]].status[10] += heal;
                          if (gv.characters[party[m]].status[10] > gv.characters[party[m]].status[11]) {
                              gv.characters[party[m]].status[10] = gv.characters[party[m]].status[11];
                          }
                      }
                      if (gv.characters[0].itemCounts[134] == 0 && gv.characters[turnOrder[k2]].itemCounts[134] == 0) {
                          gv.message += ItemData.itemNames[134] + "\u304c\u7121\u304f\u306a\u3063\u305f\uff01";
                      }
                  } else if (keyInput == 3 && gv.characters[turnOrder[k2]].status[33] > 0) {
                      String healedName = GameRules.getPersonName(gv, healTarget);
                      // keyInput 3 only prints the message and plays a sound here; no HP value is
                      // changed in this branch.
                      gv.message += str + "\u300c\u7236\u3068\u5b50\u3068\u7cbe\u970a\u306e\u540d\u306b\u304a\u3044\u3066\n\u4e3b\u306b\u4e5e\u9858\u3046\u2026\u54c0\u308c\u306a" + healedName + "\u306e\n\u5fa1\u970a\u3092\u3088\u307f\u304c\u3048\u3089\u305b\u305f\u307e\u3048\uff01\u300d\n" + healedName + "\u306f\u751f\u304d\u8fd4\u3063\u305f\uff01\n";
                      gv.playSound(2);
                  } else if (turnOrder[k2] == 22 && jumpPhase > 0) {
                      switch (jumpPhase) {
                        case 1:
                            gv.message += str + "\u306f\u7a7a\u9ad8\u304f\u30b8\u30e3\u30f3\u30d7\u3057\u305f\uff01";
                            break;
                        case 2:
                            gv.message += str + "\u306f\u7a7a\u4e2d\u304b\u3089" + enemyName + "\u306b\n\u65ac\u308a\u304b\u304b\u308a\u3001" + damage + "\u306e\u30c0\u30e1\u30fc\u30b8\u3092\n\u4e0e\u3048\u305f\uff01";
                            gv.playSound(3);
                            gv.slotB = 8;
                            break;
                        default:
                            break;
                      }
                      // The phase advances each time character 22 acts while it is above 0: 1 goes
                      // to 2, and 2 goes to 3, which resets it to 0.
                      if (++jumpPhase > 2) {
                          jumpPhase = 0;
                      }
                  } else if (damage > 0) {
                      // A critical hit prints its own line; otherwise applyStatusEffect may add
                      // text before the damage line.
                      if (sealedFlag) {
                          gv.message += "\u75db\u5feb\u306a\u4e00\u6483\uff01\n";
                      } else {
                          BattleSkillLogic.applyStatusEffect(gv, turnOrder[k2], str);
                      }
                      gv.message += str + "\u306f" + enemyName + "\u306b\n" + damage + "\u306e\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f\uff01" + suffix;
                      gv.playSound(3);
                      gv.slotB = 8;
                      // Poison takes a fifteenth of the hero's maximum HP after each hero hit, and
                      // only while HP is above that amount plus 1. A maximum of 150 costs 10,
                      // applied only while HP is 12 or more.
                      if (gv.gameState.flags[25] == 1 && turnOrder[k2] == 0 && gv.characters[0].status[10] > gv.characters[0].status[11] / 15 + 1) {
                          // 毒のダメージ（HP は 1 より下げない）
                          int poison = gv.characters[0].status[11] / 15;
                          if (gv.characters[0].status[10] - poison < 1) {
                              poison = gv.characters[0].status[10] - 1;
                          }
                          gv.characters[0].status[10] -= poison;
                          gv.message += "\n\u6bd2\u3067" + poison + "\u306e\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f\uff01";
                      } else if (gv.characters[turnOrder[k2]].status[14] == 33 && gv.characters[turnOrder[k2]].status[10] < gv.characters[turnOrder[k2]].status[11]) {
                          int regen = gv.characters[turnOrder[k2]].status[11] / 15;
                          gv.characters[turnOrder[k2]].status[10] += regen;
                          if (gv.characters[turnOrder[k2]].status[10] > gv.characters[turnOrder[k2]].status[11]) {
                              gv.characters[turnOrder[k2]].status[10] = gv.characters[turnOrder[k2]].status[11];
                          }
                          gv.message += "\n" + ItemData.itemNames[33] + "\u306e\u529b\u3067" + regen + "\u56de\u5fa9\u3057\u305f\uff01";
                      }
                  }
                  // drawFrame first shows the finishing blow. The message is then replaced, and
                  // eventB is set to half of EnemyMaxHp for the current form; reviveState 2 stops
                  // this from happening again.
                  if (reviveState == 1) {
                      gv.drawFrame();
                      BattleSkillLogic.runTimers(gv);
                      gv.message = "\u3057\u304b\u3057" + enemyName + "\u306f\u5fa9\u6d3b\u3057\u305f\uff01\n" + gv.gameState.playerName + "\u300c\u5f80\u751f\u969b\u306e\u60aa\u3044\u5974\u3081\uff01\u300d";
                      reviveState = 2;
                      gv.eventB = GameData2.EnemyMaxHp[gv.itemTarget][gv.eventA] / 2;
                  }
              } else {
                  BattleSkillLogic.useItem(gv);
              }
              // The hero's attack boost counts down on each hero action of any kind, whether
              // sleep, defence, item or attack.
              if (turnOrder[k2] == 0 && gv.attackBoostTurns > 0 && --gv.attackBoostTurns <= 0) {
                  gv.message += "\n" + gv.gameState.playerName + "\u306e\u653b\u6483\u529b\u304c\u623b\u3063\u305f\u3002";
              }
          }
          // Shared end of an action: the frame is drawn and timers run before the outcome is
          // checked, so the final blow is shown before the round ends.
          gv.drawFrame();
          BattleSkillLogic.runTimers(gv);
          // totals[4] counts each hero defeat that reaches this point.
          if (outcome==2) {
              gv.gameState.totals[4] += 1;
          }
          if (outcome!=0) {
              break;
          }
          // 連続攻撃判定
          if (!chainAttack && turnOrder[k2] == PLAYER_SLOT
            && gv.itemTarget == 5 && gv.randomInt(2) == 0) {
              chainAttack = true;
              k2--;
          }
      }
      // outcome is 0 when every actor acted without a decisive fall; stepBattle then returns to
      // the command menu.
      return outcome;
  }
}
