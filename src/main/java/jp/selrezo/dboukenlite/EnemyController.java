/*
 * Moves, spawns and starts encounters for up to eight enemies, each in a slot of parallel
 * gameState arrays: encounterX, encounterY, encounterSkill, npcOffset and npcFacing. spawnEnemy
 * fills a slot with a position and a type. moveEnemies steps each live slot one cell toward the
 * player, or randomly for type 18. When that step would land on the player's cell, moveEnemies
 * calls startEncounter and sets mode 81. startEncounter records the slot and type in GameView,
 * then picks a stat column from the GameData2 tables.
 */
package jp.selrezo.dboukenlite;

public class EnemyController {

    public static void moveEnemies(GameView view) {
        for (int i_m = 0; i_m < 8; i_m++) {
            // A slot with x of 0 or less is treated as empty, and a type of 20 or more is skipped,
            // so neither kind ever moves here.
            if (view.gameState.encounterX[i_m] <= 0 || view.gameState.encounterSkill[i_m] >= 20) continue;
            // npcOffset counts down the frames left before the next step. It is set to 0 after a
            // blocked move, so that enemy tries again on the next call.
            if (--view.gameState.npcOffset[i_m] > 0) continue;

            int vx;
            int vy;

            if (view.gameState.encounterSkill[i_m] == 18) {
                // This turns a 0 or 1 result into -1 or +1 on each axis, so a wandering enemy
                // always picks a diagonal before the reduction below.
                vx = view.randomInt(2) * 2 - 1;
                vy = view.randomInt(2) * 2 - 1;
            } else {
                vx = GameUtils.compareInts(view.gameState.encounterX[i_m], view.players[0].status[0]);
                vy = GameUtils.compareInts(view.gameState.encounterY[i_m], view.players[0].status[1]);
            }

            // When both axes would change, one is zeroed at random, so an enemy never steps on
            // both axes at once.
            if (vx != 0 && vy != 0) {
                if (view.randomInt(2) == 0) vx = 0;
                else vy = 0;
            }

            // An enemy that would step onto the player does not move. It starts the encounter and
            // turns toward the player instead.
            if (view.players[0].status[0] == view.gameState.encounterX[i_m] + vx &&
                view.players[0].status[1] == view.gameState.encounterY[i_m] + vy) {
                startEncounter(view, i_m, view.gameState.encounterSkill[i_m]);
                view.gameState.npcOffset[i_m] = 0;
                view.setMode(81);
                setFacing(view, i_m, vx, vy);
                continue;
            }

            boolean hit_m = false;
            // The check runs over all eight slots, including empty ones.
            for (int i = 0; i < 8; i++) {
                if (i_m != i && view.gameState.encounterX[i_m] + vx == view.gameState.encounterX[i] &&
                    view.gameState.encounterY[i_m] + vy == view.gameState.encounterY[i]) {
                    hit_m = true; break;
                }
            }

            if (hit_m || !GameRules.isPassable(view, GameRules.getTile(view, view.gameState.encounterX[i_m] + vx, view.gameState.encounterY[i_m] + vy))) {
                view.gameState.npcOffset[i_m] = 0;
                continue;
            }

            setFacing(view, i_m, vx, vy);
            view.gameState.encounterX[i_m] += vx;
            view.gameState.encounterY[i_m] += vy;
            // For example, speed 3 sets 6, and the decrement above lets the enemy step again on
            // the sixth following call.
            view.gameState.npcOffset[i_m] = view.speed * 2;
        }
    }

    /**
     * A zero step on both axes leaves the facing unchanged. moveEnemies zeroes one axis first, so
     * at most one branch applies.
     */
    private static void setFacing(GameView view, int i, int vx, int vy) {
        if (vy == -1) view.gameState.npcFacing[i] = 0;
        else if (vy == 1) view.gameState.npcFacing[i] = 1;
        else if (vx == -1) view.gameState.npcFacing[i] = 2;
        else if (vx == 1) view.gameState.npcFacing[i] = 3;
    }

    public static void spawnEnemy(GameView view, int id, boolean init) {
        // Rerolls until the spot shares neither row nor column with the player, is passable, and
        // (unless init) is not near the player. When vars[70] is 3, x is 8..37 and y is
        // 8..28; otherwise both are 9..23.
        do {
            if (view.gameState.vars[70] == 3) {
                view.gameState.encounterX[id] = view.randomInt(30) + 8;
                view.gameState.encounterY[id] = view.randomInt(21) + 8;
            } else {
                view.gameState.encounterX[id] = view.randomInt(15) + 9;
                view.gameState.encounterY[id] = view.randomInt(15) + 9;
            }
        } while (view.players[0].status[0] == view.gameState.encounterX[id] ||
                 view.players[0].status[1] == view.gameState.encounterY[id] ||
                 (!init && GameRules.isNearPlayer(view, view.gameState.encounterX[id], view.gameState.encounterY[id])) ||
                 !GameRules.isPassable(view, GameRules.getTile(view, view.gameState.encounterX[id], view.gameState.encounterY[id])));

        view.gameState.npcFacing[id] = view.randomInt(4);
        // A countdown of 0 drops to -1 on the first moveEnemies call, so a new enemy may step
        // right away.
        view.gameState.npcOffset[id] = 0;

        if (view.gameState.vars[70] == 3) {
            view.gameState.encounterSkill[id] = view.randomInt(20);
        } else {
            // For example, vars[24] = 7 gives types 4..15. Above 15 no branch runs, and the slot
            // keeps whatever type it had before.
            if (view.gameState.vars[24] <= 5) {
                view.gameState.encounterSkill[id] = view.randomInt(12);
            } else if (view.gameState.vars[24] <= 10) {
                view.gameState.encounterSkill[id] = view.randomInt(12) + 4;
            } else if (view.gameState.vars[24] <= 15) {
                view.gameState.encounterSkill[id] = view.randomInt(12) + 8;
            }
        }
    }

    /**
     * The slot goes into cycleCount and the type into itemTarget. eventA picks a column of the
     * GameData2 tables, and eventB is that column's max HP.
     */
    public static void startEncounter(GameView view, int id, int type){
        view.cycleCount = id;
        view.itemTarget = type;
        view.bonusTimer = 0;

        switch(view.itemTarget){
            // moveEnemies passes only types below 20, so it never reaches this case. For example,
            // vars[71] = 2 gives 10000, 1400 and 500.
            case 23:
                view.eventA = 0;
                GameData2.EnemyMaxHp[view.itemTarget][0] = view.gameState.vars[71]*1000+8000;
                GameData2.EnemyAttack[view.itemTarget][0] = view.gameState.vars[71]*200+1000;
                GameData2.EnemySpeed[view.itemTarget][0] = view.gameState.vars[71]*200+100;
                view.eventB = GameData2.EnemyMaxHp[view.itemTarget][view.eventA];
             break;
            // This case and the next overwrite column 0 of the shared tables. For example,
            // vars[13] = 1 gives 7000, 650 and 400.
            case 27:
                view.eventA = 0;
                GameData2.EnemyMaxHp[view.itemTarget][0] = view.gameState.vars[13]*1000+6000;
                GameData2.EnemyAttack[view.itemTarget][0] = view.gameState.vars[13]*150+500;
                GameData2.EnemySpeed[view.itemTarget][0] = view.gameState.vars[13]*200+200;
                view.eventB = GameData2.EnemyMaxHp[view.itemTarget][view.eventA];
             break;
            case 28:
                view.eventA = 0;
                GameData2.EnemyMaxHp[view.itemTarget][0] = view.gameState.vars[78]*1000+5000;
                GameData2.EnemyAttack[view.itemTarget][0] = view.gameState.vars[78]*200+800;
                GameData2.EnemySpeed[view.itemTarget][0] = view.gameState.vars[78]*200+300;
                view.eventB = GameData2.EnemyMaxHp[view.itemTarget][view.eventA];
             break;
            default:
                int range;
                if(view.gameState.vars[70] == 3){
                    // In this mode only columns 8 or 9 are used, whatever the player's status.
                    view.eventA = view.randomInt(2)+8;
                }else{
                    // For example, status[9] = 100 gives range 3, so columns 0..2. Any value of
                    // 360 or more is capped at 10.
                    range = (view.players[0].status[9]/40+1);
                    if(range>10)range=10;
                    view.eventA = view.randomInt(range);
                }
                view.eventB = GameData2.EnemyMaxHp[view.itemTarget][view.eventA];
             break;
        }
    }
}
