/*
 * Drives a real GameView under Robolectric with native graphics. Each test starts from a paused
 * new game and writes state fields directly. It then either presses buttons through GameDriver and
 * waits on the mode in gameState.vars[0], or calls battle logic directly and reads Battle's static
 * fields. Random outcomes are checked with ranges or by retrying up to a bound.
 */
package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Battles: against monsters and persons, won, fled and lost, and the rules of damage, spells and status. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	/** A new game on dungeon floor 1 with one monster of type next to the hero, which walks into him. */
	private GameDriver monsterNextToTheHero(int type) throws Exception {
		GameDriver game = DungeonTest.pausedNewGame();
		GameView v = game.view;
		// The hero must be on a dungeon floor before the maze can be cleared and a neighbour cell
		// chosen.
		DungeonEvents.descendFloor(v);
		DungeonTest.clearFloor(v);
		int hx = v.players[0].status[0], hy = v.players[0].status[1];
		// The first passable neighbour in WAYS order becomes encounter slot 0's position. The maze
		// is indexed [y][x].
		for (int[] w : DungeonTest.WAYS) {
			if (GameRules.isPassable(v, v.gameState.maze[hy + w[1]][hx + w[0]])) {
				v.gameState.encounterX[0] = hx + w[0];
				v.gameState.encounterY[0] = hy + w[1];
				break;
			}
		}
		v.gameState.encounterSkill[0] = type;
		v.gameState.npcOffset[0] = 0;
		// Resumes play from mode 10 so the monster can take its step into the hero. Mode 81 is the
		// same encounter mode the chest trap below leads to.
		DungeonTest.play(game, 10);
		game.waitForMode(81, 10000);
		return game;
	}

	/** Presses confirm through the rounds of mode 67 (each action waits for it) until mode 68 or 69. */
	private void fight(GameDriver game) throws Exception {
		// The cap of 60 presses stops a stuck battle from spinning forever. Each caller then
		// asserts which end was reached: 68 is a win, 69 a defeat or surrender.
		for (int i = 0; i < 60 && game.view.gameState.vars[0] != 68 && game.view.gameState.vars[0] != 69; i++)
			game.run("confirm");
	}

	@Test
	public void aMonsterIsBeatenWithAttacksForExperienceItsDropAndALevel() throws Exception {
		GameDriver game = monsterNextToTheHero(0);
		GameView v = game.view;
		try {
			// itemTarget holds the monster type during a monster battle.
			assertEquals(0, v.itemTarget);
			assertEquals(0, v.cycleCount);
			// Raised strength so that plain attacks finish the monster well within fight's cap.
			v.players[0].status[12] = 60;
			// Experience 9 means the one point this win gives reaches the level-2 threshold of 10.
			v.players[0].money[1] = 9;
			game.run("confirm");
			game.waitForMode(65, 5000);
			// The cursor stands on fight.
			assertEquals(0, v.selectedIndex);
			game.run("confirm");
			fight(game);
			assertEquals(68, v.gameState.vars[0]);
			// eventB is the monster's HP (the fire test seeds it from EnemyMaxHp), so 0 means
			// beaten.
			assertEquals(0, v.eventB);
			// Captured while still in mode 68, before the confirms below grant the drop.
			int drop = v.itemId, dropsHeld = v.players[0].itemCounts[drop];
			int maxHp = v.players[0].status[11], strength = v.players[0].status[12];
			// The win: experience 1 (9 + 1 = level 2 at 10) brings the level-up box, confirm ends it.
			game.run("confirm");
			game.run("confirm");
			game.waitForMode(10, 5000);
			assertEquals(10, v.players[0].money[1]);
			assertEquals(2, v.players[0].status[9]);
			// A level-up adds 10 to maximum HP.
			assertEquals(maxHp + 10, v.players[0].status[11]);
			assertTrue(v.players[0].status[12] > strength);
			assertEquals(dropsHeld + 1, v.players[0].itemCounts[drop]);
			// totals[3] counts monsters beaten.
			assertEquals(1, v.gameState.totals[3]);
			// The beaten monster's slot is sent out of the maze.
			assertEquals(40, v.gameState.encounterX[0]);
		} finally {
			game.stop();
		}
	}

	@Test
	public void aRecoveryItemHealsInBattleAndFleeingLeadsBackToTown() throws Exception {
		GameDriver game = monsterNextToTheHero(1);
		GameView v = game.view;
		try {
			// Armour 56 and shield 76 keep the monster's hits at 1.
			PD hero = v.players[0];
			hero.status[15] = 56;
			hero.status[16] = 76;
			hero.status[10] = 30;
			// Of items 0, 1, 2 and 4, only item 0 is held, and only once, so the first use empties
			// the recovery list.
			hero.itemCounts[0] = 1;
			hero.itemCounts[1] = hero.itemCounts[2] = hero.itemCounts[4] = 0;
			game.run("confirm");
			game.waitForMode(65, 5000);
			// Recover (row 2): the item list (71), the member to heal (72), then the round.
			game.run("down");
			game.run("down");
			game.run("confirm");
			game.waitForMode(71, 5000);
			game.run("confirm");
			game.waitForMode(72, 5000);
			game.run("confirm");
			for (int i = 0; i < 20 && v.gameState.vars[0] != 65; i++)
				game.run("confirm");
			assertEquals(65, v.gameState.vars[0]);
			assertEquals(0, hero.itemCounts[0]);
			// The item heals 30 and the monster's one hit costs 1, so HP ends between 59 and 60.
			assertTrue("hp " + hero.status[10], hero.status[10] >= 30 + 30 - 1 && hero.status[10] <= 60);
			// No recovery item left: mode 70 says so, and confirm goes back to the commands.
			assertEquals(0, v.selectedIndex);
			game.run("down");
			game.run("down");
			game.run("confirm");
			game.waitForMode(70, 5000);
			game.run("confirm");
			game.waitForMode(65, 5000);
			// The cursor stays on recover; the last entry is surrender.
			game.run("down");
			assertEquals(3, v.selectedIndex);
			game.run("confirm");
			game.waitForMode(69, 5000);
			// totals[5] counts battles given up.
			assertEquals(1, v.gameState.totals[5]);
			game.run("confirm");
			game.waitForMode(90, 10000);
			assertEquals("街に逃げ帰りました…", v.message);
			// After fleeing, the hero is back in area 0 at tile (16, 12) with at least 1 HP.
			assertEquals(0, v.gameState.vars[23]);
			assertEquals(16, v.players[0].status[0]);
			assertEquals(12, v.players[0].status[1]);
			assertTrue(v.players[0].status[10] >= 1);
		} finally {
			game.stop();
		}
	}

	@Test
	public void theWeaponSellerCatchesTheHeroAtNightAndBeatsHim() throws Exception {
		GameDriver game = DungeonTest.pausedNewGame();
		GameView v = game.view;
		try {
			// Standing at (27,19) after (27,21) armed the scene: person 1 comes (mode 411).
			v.gameState.vars[63] = 1;
			v.players[0].status[0] = 27;
			v.players[0].status[1] = 19;
			DungeonTest.play(game, 10);
			game.waitForMode(411, 10000);
			assertEquals(1, v.selectedId);
			game.run("confirm");
			game.waitForMode(64, 5000);
			// itemTarget -1 marks a battle against a person rather than a monster.
			assertEquals(-1, v.itemTarget);
			game.run("confirm");
			game.waitForMode(65, 5000);
			game.run("confirm");
			fight(game);
			assertEquals(69, v.gameState.vars[0]);
			// totals[4] counts battles lost. The loss leaves the hero at 1 HP, disarms the scene
			// and sets records[13], while person 1 stays at full HP.
			assertEquals(1, v.gameState.totals[4]);
			game.run("confirm");
			game.waitForMode(10, 5000);
			assertEquals(1, v.players[0].status[10]);
			assertEquals(0, v.gameState.vars[63]);
			assertEquals(1, v.gameState.records[13]);
			assertEquals(v.players[1].status[11], v.players[1].status[10]);
		} finally {
			game.stop();
		}
	}

	@Test
	public void aFireMonsterHitsFireArmourForHalfAndDefendingHalvesItAgain() throws Exception {
		GameDriver game = monsterNextToTheHero(4);
		GameView v = game.view;
		try {
			// Type 4 is of fire (type % 4 = 0); at level 9 it hits with 1300 against armour 52 and shield
			// 72 (guard 135 + 96): 1070..1079 before the fire resistance takes a quarter twice.
			v.eventA = 9;
			v.eventB = GameData2.EnemyMaxHp[4][9];
			PD hero = v.players[0];
			hero.status[15] = 52;
			hero.status[16] = 72;
			// 5000 HP is enough to survive one hit of about 1070.
			hero.status[10] = hero.status[11] = 5000;
			hero.itemCounts[0] = hero.itemCounts[1] = hero.itemCounts[3] = 0;
			game.run("confirm");
			game.waitForMode(65, 5000);
			// Row 1 is the defend command.
			game.run("down");
			game.run("confirm");
			for (int i = 0; i < 20 && v.gameState.vars[0] != 65; i++)
				game.run("confirm");
			assertEquals(65, v.gameState.vars[0]);
			int lost = 5000 - hero.status[10];
			// The fire armour halves 1070..1079 to about 536..541, and defending halves that
			// again. In integer arithmetic the bounds 536/2 and 541/2 are 268 and 270.
			assertTrue("lost " + lost, lost >= 536 / 2 && lost <= 541 / 2);
		} finally {
			game.stop();
		}
	}

	@Test
	public void afterTheApologyTheFarmerLetsTheHeroReapHisWheatForTenGold() throws Exception {
		GameDriver game = DungeonTest.pausedNewGame();
		GameView v = game.view;
		try {
			// Item 147 is the wheat the farmer catches the hero with. selectedId 2 is the farmer,
			// and selectedIndex 1 puts the cursor on the apology.
			v.players[0].itemCounts[147] = 1;
			v.gearSlot = 2;
			v.selectedId = 2;
			v.selectedIndex = 1;
			// The farmer (2) caught the hero taking wheat: apologising gives it back.
			DungeonTest.play(game, 391);
			game.run("confirm");
			game.waitForMode(10, 5000);
			assertEquals(0, v.players[0].itemCounts[147]);
			assertEquals(-1, v.gearSlot);
			// vars[58] = 2 records the apology. This is why stepping on wheat further down becomes
			// a paid harvest instead of a theft.
			assertEquals(2, v.gameState.vars[58]);

			// The hero steps on wheat of the farmer's field in the village.
			v.paused = true;
			game.idle(200);
			v.gameState.vars[23] = 4;
			v.gameState.vars[34] = -1;
			v.gameState.areaLayers[0][0][0] = 1;
			v.players[0].status[0] = StageTileData.wheatFieldPositions[0][0];
			v.players[0].status[1] = StageTileData.wheatFieldPositions[0][1];
			v.players[0].money[0] = 100;
			int farmer = v.players[2].money[0];
			// Called directly instead of through play, so exactly one tile event runs. The hero
			// goes from 100 gold to 90, the farmer gains 10, and one wheat is added.
			ShopEvents.handleTileEvent(v);
			assertEquals(90, v.players[0].money[0]);
			assertEquals(farmer + 10, v.players[2].money[0]);
			assertEquals(1, v.players[0].itemCounts[147]);
		} finally {
			game.stop();
		}
	}

	@Test
	public void thePromptsOfTheVillageFightsLeadToTheFightOrBackToWalking() throws Exception {
		GameDriver game = DungeonTest.pausedNewGame();
		GameView v = game.view;
		try {
			// The farmer (2) caught the hero taking wheat; fighting him and giving up: the wheat is
			// lost and the hero is sent out of the village.
			v.players[0].itemCounts[147] = 1;
			v.gearSlot = 2;
			v.selectedId = 2;
			v.selectedIndex = 1;
			DungeonTest.play(game, 391);
			// Left moves the prompt from the apology (index 1) to fighting.
			game.run("left");
			game.run("confirm");
			game.waitForMode(64, 5000);
			assertEquals(-1, v.itemTarget);
			game.run("confirm");
			game.waitForMode(65, 5000);
			// Up from the first command wraps around to the last one, surrender, hence mode 69.
			game.run("up");
			game.run("confirm");
			game.waitForMode(69, 5000);
			game.run("confirm");
			game.waitForMode(90, 10000);
			assertEquals(0, v.players[0].itemCounts[147]);
			// vars[23] = 1 is where the hero lands when sent out of the village (area 4).
			assertEquals(1, v.gameState.vars[23]);
			assertEquals(-1, v.gearSlot);
			game.run("confirm");
			game.waitForMode(10, 5000);

			// Taking an item for nothing (390): no, then yes starts the fight for it.
			v.selectedId = 5;
			v.itemId = 94;
			v.jumpCount = 1;
			v.selectedIndex = 1;
			v.setMode(390);
			game.run("confirm");
			game.waitForMode(10, 5000);
			assertFalse(v.robberyFight);
			v.selectedIndex = 1;
			v.setMode(390);
			// Left selects yes, which starts the fight intro (mode 64) with robberyFight set.
			game.run("left");
			game.run("confirm");
			game.waitForMode(64, 5000);
			assertTrue(v.robberyFight);
			assertEquals(-1, v.itemTarget);
		} finally {
			game.stop();
		}
	}

	@Test
	public void weaponsAndSpellsFollowTheElementsOfTheMonster() throws Exception {
		GameDriver game = DungeonTest.pausedNewGame();
		GameView v = game.view;
		try {
			PD hero = v.players[0];
			// Element = type % 4 (fire 0, ice 1, thunder 2, dark 3); none from type 24 on, nor for most persons.
			v.itemTarget = 13;
			// 13 % 4 = 1, which is ice.
			assertEquals(1, BattleSkillLogic.getZokuOf(v));
			v.itemTarget = 24;
			assertEquals(-1, BattleSkillLogic.getZokuOf(v));
			v.itemTarget = -1;
			v.selectedId = 32;
			// With itemTarget -1 the element comes from person selectedId; person 32 is fire.
			assertEquals(0, BattleSkillLogic.getZokuOf(v));

			// Armour and shield against the element of a hit.
			hero.status[15] = 52;
			hero.status[16] = 72;
			// Against these two pieces of armour, fire halves 100 to 50 and ice raises it to 150.
			// No element leaves it at 100, and zero damage still deals 1.
			assertEquals(50, BattleSkillLogic.applyDefense(v, 0, 100, 0));
			assertEquals(150, BattleSkillLogic.applyDefense(v, 0, 100, 1));
			assertEquals(100, BattleSkillLogic.applyDefense(v, 0, 100, -1));
			assertEquals(1, BattleSkillLogic.applyDefense(v, 0, 0, -1));

			// Weapon 30 is strong against fire, weapon 29 weak.
			v.itemTarget = 4;
			hero.status[14] = 30;
			// Against fire monster 4, weapon 30 raises 90 to 120 and weapon 29 lowers it to 60.
			Battle.damage = 90;
			BattleSkillLogic.applyZokuModifier(v, 0);
			assertEquals(120, Battle.damage);
			hero.status[14] = 29;
			Battle.damage = 90;
			BattleSkillLogic.applyZokuModifier(v, 0);
			assertEquals(60, Battle.damage);

			// A mage with three ice crystals casts ice on a fire monster: doubled, one crystal spent.
			PD mage = v.players[34];
			mage.status[9] = 20;
			mage.status[32] = 300;
			// The crystals come from the hero's stock, not the caster's, so both are cleared and
			// only the hero gets three.
			for (int i = 129; i <= 134; i++)
				hero.itemCounts[i] = mage.itemCounts[i] = 0;
			hero.itemCounts[132] = 3;
			v.itemTarget = 0;
			v.eventB = 1000;
			java.util.Arrays.fill(Battle.hitCounts, 0);
			Battle.damage = 10;
			BattleSkillLogic.tryMahoSkill(v, 34, 1, 10);
			assertEquals(1, Battle.hitCounts[1]);
			assertTrue(Battle.superEffective);
			// Doubled damage lands in 200..239. The quarter on ice below lands in 25..29, which is
			// the same range divided by 8.
			assertTrue(Battle.damage >= 200 && Battle.damage < 240);
			assertEquals(2, hero.itemCounts[132]);
			// The same spell on an ice monster only does a quarter.
			v.itemTarget = 1;
			java.util.Arrays.fill(Battle.hitCounts, 0);
			BattleSkillLogic.tryMahoSkill(v, 34, 1, 10);
			assertEquals(1, Battle.hitCounts[1]);
			assertTrue(Battle.resistant);
			assertTrue(Battle.damage >= 25 && Battle.damage < 30);

			// Holy magic: triple on dark; with a holy crystal it heals the hero below half HP first.
			assertTrue(BattleSkillLogic.calcHolyDamage(v, 34, 3) >= 240);
			assertTrue(Battle.superEffective);
			hero.itemCounts[134] = 1;
			// HP 10 is below half, so the holy crystal is spent on healing the hero (healTarget 0)
			// and keyInput becomes 1.
			hero.status[10] = 10;
			Battle.keyInput = 0;
			BattleSkillLogic.trySeiSkill(v, 34, 1, 10);
			assertEquals(1, Battle.keyInput);
			assertEquals(0, Battle.healTarget);
			assertEquals(0, hero.itemCounts[134]);
		} finally {
			game.stop();
		}
	}

	@Test
	public void sleepAndCharmTakeHoldOfTheirTargets() throws Exception {
		GameDriver game = DungeonTest.pausedNewGame();
		GameView v = game.view;
		try {
			// Type 13 puts the hero to sleep for level / 3 + 2 turns and up to 2 more.
			v.itemTarget = 13;
			// Level 3 gives 3 / 3 + 2 = 3 turns, plus up to 2 more, so eventC ends between 3 and
			// 5. Sleep only lands by chance, so the call is retried up to 100 times.
			v.eventA = 3;
			v.eventC = 0;
			for (int i = 0; i < 100 && v.eventC == 0; i++) {
				Battle.attackHandled = false;
				BattleSkillLogic.applyEnemySkill(v, Battle.PLAYER_SLOT, "x", 0, 1);
			}
			assertTrue(v.eventC >= 3 && v.eventC <= 5);
			assertTrue(Battle.attackHandled);

			// Type 15 charms a companion, never the hero.
			v.itemTarget = 15;
			Battle.charmedSlot = -1;
			// A hundred tries against slot 0 (the hero) never charm anyone. Against slot 33 the
			// first success sets charmedSlot to 33.
			for (int i = 0; i < 100; i++)
				BattleSkillLogic.applyEnemySkill(v, Battle.PLAYER_SLOT, "x", 0, 2);
			assertEquals(-1, Battle.charmedSlot);
			for (int i = 0; i < 100 && Battle.charmedSlot == -1; i++)
				BattleSkillLogic.applyEnemySkill(v, Battle.PLAYER_SLOT, "x", 33, 2);
			assertEquals(33, Battle.charmedSlot);

			// A sleep crystal puts a monster to sleep for 1..3 turns; each try spends a crystal.
			PD mage = v.players[34];
			mage.status[9] = 20;
			mage.status[32] = 100;
			v.itemTarget = 10;
			v.eventB = 1000;
			v.eventD = 0;
			// eventD counts the monster's sleep turns. Each try refills the crystals to 2 and
			// checks that exactly one was spent, whether or not sleep took hold.
			for (int i = 0; i < 100 && v.eventD == 0; i++) {
				v.players[0].itemCounts[129] = 2;
				Battle.sleepAttack = false;
				BattleSkillLogic.tryMahoSkill(v, 34, 1, 10);
				assertTrue(Battle.sleepAttack);
				assertEquals(1, v.players[0].itemCounts[129]);
			}
			assertTrue(v.eventD >= 1 && v.eventD <= 3);
		} finally {
			game.stop();
		}
	}

	@Test
	public void aChestGivesAnItemOrSpringsATrap() throws Exception {
		GameDriver game = DungeonTest.pausedNewGame();
		GameView v = game.view;
		try {
			java.util.List<Integer> first = java.util.Arrays.asList(1, 3, 100, 168, 177, 105, 106, 107, 127, 2, 176, 128);
			java.util.List<Integer> second = java.util.Arrays.asList(110, 93, 111, 173, 162, 79);
			v.gameState.vars[23] = 2;
			v.gameState.vars[24] = 3;
			v.players[0].status[0] = 10;
			v.players[0].status[1] = 10;
			for (boolean locked : new boolean[] { false, true }) {
				int traps = 0, fromFirst = 0, fromSecond = 0;
				for (int n = 0; n < 300; n++) {
					// The chest tile, mode and item counts are reset before each of the 300
					// openings so every opening starts alike.
					v.gameState.maze[10][10] = 6;
					v.setMode(10);
					int[] held = v.players[0].itemCounts.clone();
					DungeonEvents.openChest(v, locked);
					// A trap starts an encounter with monster type 24 and leaves the chest closed.
					if (v.gameState.vars[0] == 81) {
						traps++;
						assertEquals(24, v.itemTarget);
						assertEquals(6, v.gameState.maze[10][10]);
						continue;
					}
					// Otherwise the chest opens (mode 92), its tile becomes 0, and one item from
					// either pool goes up by one.
					assertEquals(92, v.gameState.vars[0]);
					assertEquals(0, v.gameState.maze[10][10]);
					for (int i = 0; i < held.length; i++) {
						if (v.players[0].itemCounts[i] == held[i] + 1) {
							if (first.contains(i))
								fromFirst++;
							else if (second.contains(i))
								fromSecond++;
						}
					}
				}
				assertTrue(traps > 0);
				assertTrue(fromSecond > 0);
				// Every opening that is not a trap yields exactly one pooled item. Locked chests
				// draw only from the second pool; unlocked ones draw mostly from the first.
				assertEquals(300 - traps, fromFirst + fromSecond);
				if (locked)
					assertEquals(0, fromFirst);
				else
					assertTrue(fromFirst > fromSecond);
			}
		} finally {
			game.stop();
		}
	}
}
