/*
 * Runs the game's rules as static methods over a GameView: the title, settings, name-entry and
 * load scenes, new-game setup, the clock with its hourly and daily updates, item, experience and
 * gold bookkeeping, movement and tile lookup, and maze generation. All state lives in
 * view.gameState and the 54 entries of view.players, and the methods change it in place. vars[23]
 * selects the map that getTile reads, so several routines switch it for a while and restore it
 * before returning. Many steps draw, sleep or wait in GameUtils.waitForSignal, so a call can block
 * until a screen has been shown.
 */
package jp.selrezo.dboukenlite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class GameRules
{
	/**
	 * Shared static scratch space. countOpenWays fills its first entries and buildMaze reads them
	 * before the next call, so only one maze build may run at a time.
	 */
	private static int[] mazeOpenDirs;
	public static final int MAP_WIDTH = 26;
	public static final int MAP_HEIGHT = 26;
	private static final int MAZE_MARGIN_X = 8;
	private static final int MAZE_MARGIN_Y = 8;
	/**
	 * Paired with MAZE_DY by index, and each entry changes one axis only. buildMaze steps by one
	 * to reach the wall between cells and by two to reach the next cell.
	 */
	private static final int[] MAZE_DX = { 0, 0, -1, 1 };
	private static final int[] MAZE_DY = { -1, 1, 0, 0 };

	static
	{
		// Holds at most one entry per direction.
		mazeOpenDirs = new int[4];
	}
    
	/**
	 * 新しいゲームを始める。
	 * @param view GameView
	 */
	protected static void initNewGame(GameView view)
	{
		// 迷路を岩で埋める
		for (int i = 0; i < view.gameState.maze.length; i++)
		{
			for (int j = 0; j < view.gameState.maze[i].length; j++)
			{
				// 2 is the wall value that buildMaze also fills with.
				view.gameState.maze[i][j] = 2;
			}
		}

		// 初期パラメータ
		view.gameState.vars[0] = 1;
		view.gameState.vars[1] = 10;
		view.gameState.vars[2] = 1; // 日数
		view.gameState.vars[3] = 700; // 時刻
		// Fields set to -1 here mean unset. The minute and hour countdowns in advanceTime only
		// decrement positive values, so -1 and 0 both stay put.
		view.gameState.vars[4] = -1;
		view.gameState.vars[5] = -1;
		view.gameState.vars[6] = -1;
		view.gameState.vars[7] = 0;
		view.gameState.vars[8] = -1;
		view.gameState.vars[9] = -1;
		view.gameState.vars[10] = -1;
		view.gameState.vars[11] = 0;
		view.gameState.vars[12] = -1;
 
		view.gameState.vars[14] = 0;
		view.gameState.vars[15] = 0;
		view.gameState.vars[16] = 0;
		view.gameState.vars[17] = 0;
		// Start of the eight-value cycle that placeOnMap advances when it is called with update
		// set.
		view.gameState.vars[18] = 154;
		// Row of GameData2.MapLinks that placeOnMap offsets from; placeOnMap with update may
		// switch it to 0, 3, 4 or 5.
		view.gameState.vars[32] = 0;
		view.gameState.vars[20] = -1;
		view.gameState.vars[21] = 0;
		view.gameState.vars[22] = 0;
		view.gameState.vars[23] = 0; // 現在のマップ
		view.gameState.vars[24] = 0;
		view.gameState.vars[25] = 0;
		view.gameState.vars[26] = 0;
		// vars[27] and vars[28] hold the unit index of the restaurant owner and of the partner. A
		// -1 in vars[29] means the partner countdown in advanceTime is not running.
		view.gameState.vars[27] = -1;
		view.gameState.vars[28] = -1;
		view.gameState.vars[29] = -1;

		view.gameState.vars[30] = 0;
		view.gameState.vars[31] = 0;

		view.gameState.vars[13] = 0;
		view.gameState.vars[19] = 0;

		view.gameState.vars[33] = 0; // 本日の店の売上
		view.gameState.vars[34] = -1;
		view.gameState.vars[35] = -1;
		view.gameState.vars[37] = -1;
		view.gameState.vars[38] = -1;
		view.gameState.vars[39] = -1;
		view.gameState.vars[40] = -1;
		view.gameState.vars[41] = -1;
		view.gameState.vars[42] = -1;
		view.gameState.vars[43] = 0;

		// Return position on map 1, where enterMap puts player 0; resetPositions later overwrites
		// it from MapLinks[0].
		view.gameState.vars[44] = 59;
		view.gameState.vars[45] = 59;

		view.gameState.vars[46] = 0;
		view.gameState.vars[47] = -1;
		view.gameState.vars[48] = -1;
		// vars[49..54] are the six diner seats that assignDinerSeats fills with unit indices; -1
		// is an empty seat.
		view.gameState.vars[49] = -1;
		view.gameState.vars[50] = -1;
		view.gameState.vars[51] = -1;
		view.gameState.vars[52] = -1;
		view.gameState.vars[53] = -1;
		view.gameState.vars[54] = -1;

		view.gameState.vars[55] = -1;
		view.gameState.vars[56] = -1;
		view.gameState.vars[57] = 0; // レストランの売上
		view.gameState.vars[58] = 0;
		view.gameState.vars[59] = 0;
		view.gameState.vars[60] = -1;
		view.gameState.vars[61] = 0;
		view.gameState.vars[62] = -1;
		view.gameState.vars[63] = 0;
		view.gameState.vars[64] = 0;

		view.gameState.vars[65] = 178;
		view.gameState.vars[66] = -1;
		view.gameState.vars[67] = -1;
		view.gameState.vars[68] = 0;
		view.gameState.vars[69] = 0; // 用心棒の給料
		view.gameState.vars[70] = -1;
		view.gameState.vars[71] = 0;
		view.gameState.vars[72] = 0;
		view.gameState.vars[73] = 0;
		view.gameState.vars[74] = 0;
		view.gameState.vars[75] = -1;
		view.gameState.vars[76] = -1;

		view.gameState.vars[77] = 30;
		view.gameState.vars[78] = -1;

		view.gameState.vars[79] = 0;

		view.gameState.vars[80] = 0;
		view.gameState.vars[81] = 0;
		view.gameState.vars[82] = 0;
		view.gameState.vars[83] = -1;
		view.gameState.vars[84] = -1;

		view.gameState.vars[85] = -1;
		view.gameState.vars[86] = 0; 
		view.gameState.vars[87] = 0;
		view.gameState.vars[88] = 0;
		view.gameState.vars[89] = 0;
		view.gameState.vars[90] = -1;
		view.gameState.vars[91] = -1;
		view.gameState.vars[92] = 0;

		// totals[0] feeds addProgress, which grants a bonus each time the total crosses a multiple
		// of 100.
		view.gameState.totals[0] = 0;
		view.gameState.totals[1] = 0;
		view.gameState.totals[2] = 0;
		view.gameState.totals[3] = 0;
		view.gameState.totals[4] = 0;
		view.gameState.totals[5] = 0;

		// Only areaLayers 0 and 2 start filled.
		for (int i = 0; i < view.gameState.areaLayers[0].length; i++)
		{
			for (int j = 0; j < view.gameState.areaLayers[0][0].length; j++)
			{
				// The bounds come from layer 0, which works because all four layers share the
				// [3][6] shape. Layers 1 and 3 stay 0 until advanceTime refills them.
				view.gameState.areaLayers[0][i][j] = 1;
				view.gameState.areaLayers[2][i][j] = 1;
			}
		}
		
		/** パーティ **/

		for (int i = 0; i < 54; i++)
		{
			for (int j = 0; j < 37; j++)
			{
				// view.players must already hold 54 PD objects, which updateScene creates just
				// before this call. Each one gets the same 37 params and 2 money values from the
				// static tables.
				view.players[i].params[j] = GameData.statTable[i][j];
			}
			for (int j = 0; j < 2; j++)
			{
				// money[0] is the gold that rent and addGold move, and money[1] is the experience
				// that addExperience accumulates.
				view.players[i].money[j] = GameData.valueTable[i][j];
			}
		}
		// Must follow the table copy, because randomizeStats reads params[22].
		randomizeStats(view);
		// The starting inventory must be set before the knownItems loop at the end, which marks
		// exactly these items as known.
		view.players[0].itemCounts[0] = 10;
		view.players[0].itemCounts[1] = 4;
		view.players[0].itemCounts[3] = 8;

		view.players[0].itemCounts[6] = 2;
		
		view.players[0].itemCounts[100] = 10;
		view.players[0].itemCounts[101] = 1;
		view.players[0].itemCounts[138] = 1;
		
		view.players[0].itemCounts[128] = 2;
		
		view.players[0].itemCounts[174] = 3;
		
		view.players[6].itemCounts[150] = 10;
		view.players[24].itemCounts[88] = 3;

		view.players[40].itemCounts[127] = 10;

		// 物件
		for (int i = 0; i < 10; i++)
		{
			// -1 marks a plot with no tenant and no building. finishBuilding later stores a type,
			// and dismissUnit frees residents again.
			view.gameState.residents[i] = -1;
			view.gameState.areaTypes[i] = -1;
			view.gameState.rents[i] = 5;
			view.gameState.furnitureFlags[i] = 0;
		}

		view.gameState.furnitureFlags[10] = 0;

		for (int i = 0; i < view.gameState.records.length; i++)
		{
			view.gameState.records[i] = 0;
		}
		for (int i = 0; i < view.gameState.achieved.length; i++)
		{
			view.gameState.achieved[i] = 0;
		}

		// オブジェ
		for (int i = 0; i < 9; i++)
		{
			// Each map's placement table may hold at most 32 rows, the size of doors[i]. Column 1
			// of row 0 stays 0.
			for (int j = 0; j < StageTileData.doorPlacements[i].length; j++)
			{
				view.gameState.doors[i][j][0] = StageTileData.doorPlacements[i][j][0];
				if (j > 0)
				{
					view.gameState.doors[i][j][1] = StageTileData.doorPlacements[i][j][1];
				}
			}
		}
		for (int i = 0; i < 9; i++)
		{
			for (int j = 0; j < StageTileData.chestPlacements[i].length; j++)
			{
				// Column 2 is the chest's item. For map 0, advanceTime later re-rolls it from a
				// fixed pool when the list is reloaded.
				view.gameState.treasureChests[i][j][0] = StageTileData.chestPlacements[i][j][0];
				if (j > 0)
				{
					view.gameState.treasureChests[i][j][1] = StageTileData.chestPlacements[i][j][1];
					view.gameState.treasureChests[i][j][2] = StageTileData.chestPlacements[i][j][2];
				}
			}
		}

		// 入手済みアイテムの記録
		for (int i = 0; i < 188; i++)
		{
			// Scans all 188 item slots, the length of knownItems, so the extra items 178..187
			// count as well.
			if (view.players[0].itemCounts[i] > 0)
			{
				view.gameState.knownItems[i] = 1;
			}
		}
		// 装備分
		view.gameState.knownItems[view.players[0].params[14]] = 1;
		view.gameState.knownItems[view.players[0].params[15]] = 1;
		view.gameState.knownItems[view.players[0].params[16]] = 1;
	}

	/**
	 * GameView フラグの初期化
	 * @param view GameView
	 */
	protected static void resetFlags(GameView view)
	{
		// Resets transient view fields so nothing from the title or from an earlier game carries
		// over. Both the new-game path and the load path call this after recreating the players.
		view.selectedId = -1;
		view.strengthGain = -1;
		view.speedGain = -1;
		view.maxHpGain = -1;
		view.newLevel = -1;
		view.newMerchantLevel = -1;
		view.newSpellLearner = -1;

		view.message = "";

		view.cancelPending = false;
		view.exitPending = false;
		view.waitingInput = false;

		view.redrawOnce = false;
		view.nameEntered = false;
		view.namingChild = false;

		// Clears the partial minute that advanceTime accumulates.
		view.timeFraction = 0.0F;
		view.gameStarted = false;

		view.itemTarget = -1;
		view.delayMs = 0;

		view.fadingPersonId = -1;

		// 255 is the resting value that fadeOut also restores.
		view.fadeAlpha = 255;
		view.goldCounter = 0;

		view.waitFrames = 0;

		view.menuPending = false;

		view.robberyFight = false;
		view.gearSlot = -1;
		view.entranceArmed = false;
		// Zero means there is no resumed hike. The load path then reads the slot's stored value,
		// which decides between modes 20 and 10.
		view.hikeYPos = 0;

		view.sameCount = 0;
	}

	/**
	 * GameView シーン更新
	 * @param view GameView
	 */
	protected static void updateScene(GameView view)
	{
		// Dispatches on the scene in vars[0]. inputState holds the last key (1 up, 2 down, 3
		// right, 4 left, 5 confirm). Every case ends by clearing it to 0, so one press is handled
		// only once.
		switch (view.gameState.vars[0])
		{
			case 1:
			{
				// Any confirm press leads on to the title scene.
				if (view.inputState == 5)
				{
					view.setMode(2);
				}
				view.inputState = 0;
			}
				break;
			case 2:
			{ // タイトル
				// The six entries wrap. Entry 1, load, is skipped in the direction of travel when
				// no slot holds data.
				if (view.inputState == 1)
				{
					view.selectedIndex--;
					if (view.selectedIndex < 0)
					{
						view.selectedIndex = 5;
					}
					// Example with no saves: up from 2 gives 1, which is skipped to 0.
					if (view.selectedIndex == 1)
					{
						if (!view.savedSlots[0] && !view.savedSlots[1] && !view.savedSlots[2] && !view.savedSlots[3])
						{
							view.selectedIndex = 0;
						}
					}
				}
				else if (view.inputState == 2)
				{
					view.selectedIndex++;
					if (view.selectedIndex > 5)
					{
						view.selectedIndex = 0;
					}
					// Example with no saves: down from 0 gives 1, which is skipped to 2.
					if (view.selectedIndex == 1)
					{
						if (!view.savedSlots[0] && !view.savedSlots[1] && !view.savedSlots[2] && !view.savedSlots[3])
						{
							view.selectedIndex = 2;
						}
					}
				}
				else if (view.inputState == 5)
				{
					switch (view.selectedIndex)
					{
						case 0:
							// Order matters: a fresh state, then the ground map, then initNewGame
							// and resetFlags. spawnEncounter needs the map in vars[23] and the
							// player position that initNewGame sets.
							view.gameState = new GD();
							// All 54 PD objects are replaced before initNewGame copies the tables
							// into them.
							for (int i = 0; i < 54; i++)
							{
								view.players[i] = new PD();
							}

							loadMapTiles(view);
							initNewGame(view);
							resetFlags(view);

							spawnEncounter(view, false);
							// With update false, vars[32] and vars[18] keep their initial values,
							// and only the start position in vars[16] and vars[17] is drawn.
							placeOnMap(view, false);

							view.activity.setAdVisible(false);
							view.setMode(3);
							// Scene 3 then waits until nameEntered is true before it reads the
							// name.
							view.activity.showNameDialog();
							break;

						case 1:
							view.selectedIndex = 0;
							// buildSaveSlotList deserializes each filled slot, so opening the load
							// list reads up to three saves.
							view.message = buildSaveSlotList(view);
							view.activity.setAdVisible(false);
							// Slot 4 is shown from savedSlots[3]; buildSaveSlotList lists slots
							// 1..3 only.
							if (view.savedSlots[3])
							{
								view.message += " 4： 一時データあり";
							}
							else
							{
								view.message += " 4： 一時データ無し";
							}

							view.setMode(108); // ロードするファイル選択
							break;

						case 2:
							view.selectedIndex = 0;
							view.setMode(7); // 設定
							break;

						case 3:
							// Hands the address to any app that handles ACTION_VIEW; the scene
							// stays on the title.
							Intent intent = new Intent(Intent.ACTION_VIEW, 
									Uri.parse("http://games.example/android/dbouken/dbouken.php"));
							view.activity.startActivity(intent);
							break;

						case 4:
							// Same as entry 3, with a store address.
							Intent intent2 = new Intent(Intent.ACTION_VIEW, 
									Uri.parse("market://details?id=com.example.teikokulite"));
							view.activity.startActivity(intent2);
							break;

						case 5:
							// Only sets exitPending; the title scene itself does not end here.
							view.exitPending = true;
							break;
					}
				}
				else
				{
					// A key this scene does not use sets waitingInput instead.
					view.waitingInput = true;
				}

				view.inputState = 0;
			}
				break;
			case 3:
			{ // 名前入力
				if (view.nameEntered)
				{
					// The same text field is read for both names; namingChild decides whether the
					// text becomes partnerName or playerName.
					String name = view.activity.nameInput.getText().toString();
					if (view.namingChild)
					{
						// Names are cut to 4 characters. An empty name becomes a default that
						// depends on vars[41].
						if (name.length() > 4)
						{
							// Example: a six-character entry keeps its first four characters,
							// counted as Java chars.
							name = name.substring(0, 4);
						}
						if (name.equals(""))
						{
							if (view.gameState.vars[41] == 0)
							{
								name = "ドウタロ";
							}
							else
							{
								name = "ドーナ";
							}
						}
						view.gameState.partnerName = name;
						view.message = view.gameState.partnerName
								+ "と名づけました。\nしばらくして成長したら、\n戦闘に出ることが出来ます。";
						// Scene 92, which finishBuilding also uses to draw a message, shows the
						// result.
						view.delayMs = 1000;
						view.setMode(92);
					}
					else
					{
						if (name.length() > 4)
						{
							name = name.substring(0, 4);
						}
						if (name.equals(""))
						{
							name = "ドウキチ";
						}
						view.gameState.playerName = name;

						view.drawFrame();
						GameUtils.reloadImage(view, 36, 0);

						view.actionCount = 0;
						view.setMode(4);
						view.playBgm(3);
						// fadeScreen with 1 fades in, as showDialog and enterMap label it.
						GameUtils.fadeScreen(view, 1);

						// The opening runs for up to 1150 steps of 25 ms. Confirming before step
						// 400 jumps to 400, confirming after 460 ends it, and presses in between
						// are ignored.
						while (true)
						{
							// Each pass waits through sleepAdjusted(view, 25). At a plain 25 ms,
							// the full run lasts 1150 × 25 = 28.75 seconds.
							GameUtils.sleepAdjusted(view, 25);
							if (++view.actionCount > 1150)
							{
								break;
							}

							// Example: a press at step 120 jumps to 400, one at 430 is ignored,
							// and one at 500 sets 1150, so the next pass ends the loop.
							if (view.inputState == 5)
							{
								if (view.actionCount < 400)
								{
									view.actionCount = 400;
								}
								if (460 < view.actionCount)
								{
									view.actionCount = 1150;
								}
								view.inputState = 0;
							}

							view.drawFrame();
						}

						// Input and cancel left over from the opening are dropped, so scene 9
						// starts with no pending key.
						view.inputState = 0;
						view.cancelPending = false;

						view.stopBgm();

						// gameStarted becomes true only after the opening; resetFlags had set it
						// to false.
						view.gameStarted = true;

						view.setMode(9);
					}
				}
			}
				break;
			case 7:
			{ // 設定画面
				// Five options, 0..4, wrap at both ends.
				if (view.inputState == 1)
				{
					view.selectedIndex -= 1;
					if (view.selectedIndex < 0)
					{
						view.selectedIndex = 4;
					}
				}
				else if (view.inputState == 2)
				{
					view.selectedIndex += 1;
					if (view.selectedIndex > 4)
					{
						view.selectedIndex = 0;
					}
				}
				else if (view.inputState == 3)
				{
					switch (view.selectedIndex)
					{
						case 0:
							// speed stays within 2..10 and volume within 0..10. Left and right
							// both toggle options 2..4.
							if (view.speed < 10)
							{
								view.speed += 1;
							}
							break;
						case 1:
							if (view.volume < 10)
							{
								view.volume += 1;
							}
							break;
						case 2:
							// screenDirection and fontSize flip between 0 and 1, so either
							// sideways key toggles them.
							view.activity.screenDirection = 1 - view.activity.screenDirection;
							break;
						case 3:
							view.fontSize = 1 - view.fontSize;
							break;
						case 4:
							view.bitmapFilter = !view.bitmapFilter;
							// The paint is updated at once, so drawn bitmaps change without
							// reopening the screen.
							view.renderer.canvas.bitmapPaint.setFilterBitmap(view.bitmapFilter);
							break;
					}
				}
				else if (view.inputState == 4)
				{
					switch (view.selectedIndex)
					{
						case 0:
							if (view.speed > 2)
							{
								view.speed -= 1;
							}
							break;
						case 1:
							if (view.volume > 0)
							{
								view.volume -= 1;
							}
							break;
						case 2:
							view.activity.screenDirection = 1 - view.activity.screenDirection;
							break;
						case 3:
							view.fontSize = 1 - view.fontSize;
							break;
						case 4:
							view.bitmapFilter = !view.bitmapFilter;
							view.renderer.canvas.bitmapPaint.setFilterBitmap(view.bitmapFilter);
							break;
					}
				}
				else if (view.inputState == 5)
				{
					// 設定を保存
					SharedPreferences pref = view.activity.getSharedPreferences("game_data", 0);
					// Mode 0 keeps the preferences private to the app. commit writes
					// synchronously, so the values are stored before the title returns.
					SharedPreferences.Editor edit = pref.edit();
					edit.putInt("s_speed", view.speed);
					edit.putInt("s_volume", view.volume);
					edit.putInt("s_gamendir", view.activity.screenDirection);
					edit.putInt("s_fontsize", view.fontSize);
					edit.putBoolean("s_bmpfilter", view.bitmapFilter);
					edit.commit();

					// The title cursor returns to entry 2, the settings entry.
					view.selectedIndex = 2;
					view.setMode(2);
					
					// fontSize 1 selects 12, anything else 10. The paint size is doubled.
					if (view.fontSize == 1)
					{
						GameGraphics.fontSize = 12;
					}
					else
					{
						GameGraphics.fontSize = 10;
					}
					// Example: fontSize 1 gives a paint size of 24; any other value gives 20.
					view.renderer.canvas.textPaint.setTextSize(GameGraphics.fontSize * 2);
				}
				else
				{
					view.waitingInput = true;
				}

				view.inputState = 0;
			}
				break;
			case 108: // ロード画面
			{
				// Four slots, 0..3, wrap at both ends; slot 3 is the one shown as slot 4.
				if (view.inputState == 1)
				{ // 上
					view.selectedIndex -= 1;
					if (view.selectedIndex < 0)
					{
						view.selectedIndex = 3;
					}
				}
				else if (view.inputState == 2)
				{ // 下
					view.selectedIndex += 1;
					if (view.selectedIndex > 3)
					{
						view.selectedIndex = 0;
					}
				}
				else if (view.inputState == 5 && view.savedSlots[view.selectedIndex])
				{ // 選択
					// A confirm on an empty slot fails the condition above and only sets
					// waitingInput. For a filled slot, players and flags are reset before reading,
					// so a failed load leaves fresh PD objects.
					for (int i = 0; i < 54; i++)
					{
						view.players[i] = new PD();
					}
					resetFlags(view);

					try
					{
						// loadProgress counts the players read, for the loading screen drawn
						// below.
						view.loadProgress = 0;
						// vars[0] is set to 5 before drawing so the loading screen shows. It is
						// set again after loading because the loaded state carries its own value.
						view.gameState.vars[0] = 5;
						view.drawFrame();

						// Save ids are slot * 1000 for the state, + 100 for the packed players,
						// and + i + 1 per player when the packed record is absent.
						view.gameState = (GD) GameUtils.loadGameData(
								view.activity, view.selectedIndex * 1000);
						view.gameState.vars[0] = 5;
						
						// Example: slot 2 reads its state from id 2000, the pack from 2100, and
						// single players from 2001..2054. The pack's entries must cover every
						// index of view.players.
						PACK_PD pd = (PACK_PD) GameUtils.loadGameData(
								view.activity, view.selectedIndex * 1000 + 100);
						if (pd != null)
						{
							for (int i = 0; i < view.players.length; i++)
							{
								view.players[i] = pd.entries[i];
								if (view.players[i] == null)
								{
									// A null entry turns the pack into a failed load through the
									// catch below.
									throw new Exception();
								}
							}
						}
						else
						{
							for (int i = 0; i < view.players.length; i++)
							{
								view.players[i] = (PD) GameUtils.loadGameData(view.activity, view.selectedIndex * 1000 + i + 1);
								// The frame is redrawn after each player so the progress shows.
								view.loadProgress++;
								view.drawFrame();
								if (view.players[i] == null)
								{
									throw new Exception();
								}
							}
						}
					}
					catch (Exception e)
					{
						// Any missing player ends the load and returns to the title with the
						// cursor on load.
						if (view.gameState == null)
						{
							// A broken state file leaves no GD to show the title with.
							view.gameState = new GD();
						}
						view.activity.showLoadError();
						view.setMode(2);
						view.selectedIndex = 1;
						view.inputState = 0;
						// break leaves the switch, skipping the checks and the mode change below.
						break;
					}
					SharedPreferences pref = view.activity.getSharedPreferences("game_data", 0);
					// hikeYPos lives in preferences under a key ending in the slot index, not in
					// the save data.
					view.hikeYPos = pref.getInt("hiku_ypos_" + view.selectedIndex, 0);

					// These checks bring loaded data into line with the rules used during play.
					if (view.gameState.vars[27] != -1 && view.gameState.vars[29] < 0
							&& view.gameState.vars[28] == -1)
					{
						// An owner with no partner and no countdown restarts the countdown at 2,
						// the same value advanceTime falls back to while the name is empty.
						view.gameState.vars[29] = 2;
					}
					if (view.gameState.vars[28] != -1 && (view.players[29].params[0] != 11
							|| view.players[29].params[1] != 11))
					{
						// A partner always stands at 11,11, where advanceTime places unit 29 when
						// it joins.
						view.players[29].params[0] = 11;
						view.players[29].params[1] = 11;
					}

					if (view.gameState.vars[75] != -1 && !isRegularUnit(view, view.gameState.vars[75]))
					{
						// vars[75] and vars[76] are cleared together when vars[75] names a unit
						// that isRegularUnit rejects.
						view.gameState.vars[75] = -1;
						view.gameState.vars[76] = -1;
					}
										
					view.gameStarted = true;
					view.bgmRentChanged = false;
					// Volumes are applied before any BGM starts below.
					view.updateVolumes();

					// A non-zero hikeYPos stored for this slot resumes in mode 20 with BGM 10;
					// otherwise play resumes in mode 10.
					if (view.hikeYPos != 0)
					{
						view.setMode(20);
						view.playBgm(10);
					}
					else
					{
						view.setMode(10);
						playLocationBgm(view);
					}
				}
				else
				{
					view.waitingInput = true;
				}

				view.inputState = 0;
				break;
			}
		}
	}

	protected static int findItem(GameView view, int player)
	{
		int itemID;
		final int MAX_ITEM = 178;
		boolean flag = true;

		// Scans all 178 slots once, starting at a random one and wrapping. Item 174 is never
		// picked, and -1 means nothing was found. Slots 178 and above are not searched.
		itemID = view.randomInt(MAX_ITEM);

		// 乱数位置から順に所持アイテムを探す
		for (int i = 0; i < MAX_ITEM; i++)
		{
			// Example: a start of 176 checks 176, 177, 0, 1 and so on. Each of the 178 slots is
			// seen once, and the first held slot after the start wins.
			if (view.players[player].itemCounts[itemID] > 0 && itemID != 174)
			{
				flag = false;
				break;
			}

			itemID += 1;
			if (itemID > MAX_ITEM - 1)
			{
				itemID = 0;
			}
		}
		if (flag)
		{
			itemID = -1;
		}
		return itemID;
	}

	public static void equipItem(GameView view, int man, int arg)
	{
		// Categories 1..3 go to slots params[14], [15] and [16]. The new item is equipped only if
		// its rank is at least the current one. The old item is returned before the new one is
		// taken out.
		switch (getItemCategory(view, arg))
		{
			case 1:
			{
				switch (man)
				{
					case 11:
					case 28:
					case 33:
					case 34:
					case 35:
					case 36:
						// These units accept only items 7 and 25 in category 1.
						if (arg != 7 && arg != 25)
						{
							return;
						}
						break;
				}
				// Example: with an equipped item of power 5, a new one of power 5 or more swaps
				// in, while a weaker one stays in the inventory. params[14] must hold a valid item
				// index for this lookup.
				if (ItemData.itemPowers[arg] >= ItemData.itemPowers[view.players[man].params[14]])
				{ // 今の装備以上なら持ち替える
					addItem(view, man, view.players[man].params[14], 1); // 外した装備を戻す
					addItem(view, man, arg, -1);
					view.players[man].params[14] = arg;
				}
			}
				break;
			case 2:
			{
				if (ItemData.itemPowers[arg] >= ItemData.itemPowers[view.players[man].params[15]])
				{
					// Same swap for category 2 through params[15]; no unit restriction applies
					// here.
					addItem(view, man, view.players[man].params[15], 1);
					addItem(view, man, arg, -1);
					view.players[man].params[15] = arg;
				}
			}
				break;
			case 3:
			{
				if (ItemData.itemPowers[arg] >= ItemData.itemPowers[view.players[man].params[16]])
				{
					addItem(view, man, view.players[man].params[16], 1);
					addItem(view, man, arg, -1);
					view.players[man].params[16] = arg;
				}
			}
				break;
		}
	}

	public static void finishBuilding(GameView view)
	{
		// Runs only when the countdown in vars[12] has reached 0. Setting it to -1 afterwards
		// marks that nothing is under construction.
		if (view.gameState.vars[12] != 0)
		{
			return;
		}
		// The pattern is stamped with its top-left corner at players[8]'s position, one string per
		// row, each character converted by charToTileIndex.
		int startX = view.players[8].params[0];
		// startX and startY are read from the builder's position now, because the builder is moved
		// away at the end.
		int startY = view.players[8].params[1];
		// The type must be stored before the switch picks a pattern. An unknown type leaves
		// data[0] empty, so no tiles are written.
		view.gameState.areaTypes[view.gameState.vars[37]] = view.gameState.vars[38];
		String s;
		String[] data;
		// Every pattern is read with housePattern's row count, so each pattern must have at least
		// that many rows.
		for (int i = 0; i < StageTileData.housePattern.length; i++)
		{
			data = new String[] { "" };
			switch (view.gameState.areaTypes[view.gameState.vars[37]])
			{
				case 0:
					data[0] = StageTileData.housePattern[i];
					break;
				case 1:
					data[0] = StageTileData.sweetsWorkshopPattern[i];
					break;
				case 2:
					data[0] = StageTileData.furnitureWorkshopPattern[i];
					break;
				case 3:
					data[0] = StageTileData.bookshopPattern[i];
					break;
				case 4:
					data[0] = StageTileData.churchPattern[i];
					break;
				case 5:
					data[0] = StageTileData.villaPattern[i];
					break;
				case 6:
					data[0] = StageTileData.casinoPattern[i];
					break;
			}
			// Row i, column j lands on terrain[startY + i][startX + j], so the pattern must fit
			// inside the 54 × 48 grid from that corner.
			for (int j = 0; j < data[0].length(); j++)
			{
				s = data[0].substring(j, j + 1);
				// Example: 'A' becomes 10 and '7' becomes 7.
				s = charToTileIndex(view, s) + "";
				view.gameState.terrain[startY + i][startX + j] = Integer.parseInt(s);
			}
		}

		// The builder moves to 34,11 only after stamping, since the pattern's corner was taken
		// from its old position.
		view.players[8].params[0] = 34;
		view.players[8].params[1] = 11;

		// The builder gains 1 experience for each finished building.
		addExperience(view, 8, 1);

		view.gameState.vars[12] = -1;
		// vars[14] counts completed buildings.
		view.gameState.vars[14]++;
		// Re-rolled with update_flag true, so the encounter avoids cells near player 0 and must
		// land on tile 0 or 1 of the updated terrain.
		spawnEncounter(view, true);
		switch (view.gameState.areaTypes[view.gameState.vars[37]])
		{
			case 0:
				view.message = "建設中の家が完成したようです！\n「依頼」で人に貸しましょう。";
				break;
			case 1:
				view.message = "建設中のお菓子工房が完成したようです！\n「依頼」で人に貸しましょう。";
				break;
			case 2:
				view.message = "建設中の家具工房が完成したようで\n「依頼」で人に貸しましょう。";
				break;
			case 3:
				view.message = "建設中の本屋が完成したようです！\n「依頼」で人に貸しましょう。";
				break;
			case 4:
				view.message = "建設中の教会が完成したようです！\n「依頼」で神父かシスターに\n貸しましょう。";
				break;
			case 5:
				view.message = "建設中の王家の別荘が完成したようです！\n「依頼」で人に貸しましょう。";
				break;
			case 6:
				view.message = "建設中のカジノが完成したようです！\n「依頼」で人に貸しましょう。";
				break;
		}
		// The scene is switched to 98 or 92 so the message draws, then restored after
		// waitForSignal. vars[37] and vars[38] are cleared only after the message switch has used
		// them.
		int c = view.gameState.vars[0];
		if (c == 20)
		{
			view.gameState.vars[0] = 98;
		}
		else
		{
			view.gameState.vars[0] = 92;
		}
		view.drawFrame();
		GameUtils.waitForSignal(view);
		view.gameState.vars[0] = c;
		view.gameState.vars[37] = -1;
		view.gameState.vars[38] = -1;
		noop(view);
	}

	public static void noop(GameView view)
	{
	}

	public static void noop()
	{
	}

	// Nothing to do: the caller has already cleared the characters who leave with the map.
	public static void refreshNpcs(GameView view)
	{
	}

	private static void randomizeStats(GameView view)
	{
		// Values keep their minutes below 60, the same hhmm layout as vars[3]. Tenants of types 0,
		// 4 and 5 get 700..859, other characters 800..1959, and player 1 gets 0..59.
		view.players[1].params[18] = view.randomInt(60);
		for (int i = 2; i < 54; i++)
		{
			// A params[22] above 2 names plot params[22] - 3 as this character's home.
			if (view.players[i].params[22] > 2)
			{
				// 物件の使用目的を調べる
				int n = view.gameState.areaTypes[view.players[i].params[22] - 3];
				if (n == 0 || n == 4 || n == 5)
				{
					// Example: randomInt(2) = 1 and randomInt(60) = 45 give 845, which reads as
					// 8:45.
					view.players[i].params[18] = view.randomInt(2) * 100 + 700 + view.randomInt(60);
					continue;
				}
			}
			// The largest possible value is 11 * 100 + 800 + 59 = 1959.
			view.players[i].params[18] = view.randomInt(12) * 100 + 800 + view.randomInt(60);
		}
	}

	public static void sendHome(GameView view, int n)
	{
		// Skips units 0 and 1 and states 1, 10, 11 and 12.
		if (n < 2
				|| view.players[n].params[3] == 10
				|| view.players[n].params[3] == 11
				|| view.players[n].params[3] == 12
				|| view.players[n].params[3] == 1)
		{
			return;
		}

		// State 4 is set before the target cell is chosen below.
		view.players[n].params[3] = 4;

		// Tenants record their slot in params[17].
		if (view.players[n].params[22] > 2)
		{
			view.players[n].params[17] = view.players[n].params[22];
		}

		// The target cell goes into params[26] and params[27]; a params[22] above 12 leaves them
		// as they were.
		switch (view.players[n].params[22])
		{
			case 0:
				view.players[n].params[26] = 19;
				view.players[n].params[27] = 0;
				break;
			case 1:
				view.players[n].params[26] = 0;
				view.players[n].params[27] = 15;
				break;
			case 2:
				view.players[n].params[26] = 47;
				view.players[n].params[27] = 15;
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				view.players[n].params[26] = 19;
				view.players[n].params[27] = 15;
				break;
			
			case 9:
			case 10:
			case 11:
			case 12:
				view.players[n].params[26] = 29;
				view.players[n].params[27] = 15;
				break;
		}
	}

	/** リスト表示 **/

	public static void initPagedSelection(GameView view, int player)
	{
		view.selectedIndex = 0; // 選択行初期化
		view.pageIndex = 0;
		view.stepCount = countItems(view, player, true); // アイテム数取得
		// Pages hold 10 rows. Example: 23 items give 3 pages, with 10 rows on the first and 3 on
		// the last. With a single page, stepCount is the item count; with no items both values are
		// 0.
		view.pageCount = view.stepCount / 10;
		if (view.stepCount % 10 != 0)
		{
			view.pageCount += 1; // 余りアイテムが有るならもう1ページ
		}
		if (view.pageCount > 1)
		{
			view.stepCount = 10;
		}
	}

	/**
	 * 
	 * @param view GameView
	 * @param man Player index
	 * @return true if the input was not handled here
	 */
	public static boolean navigateSelection(GameView view, int man)
	{
		// Up and down wrap within the stepCount rows of the current page. With an empty list, up
		// leaves selectedIndex at -1 and down leaves it at 0.
		if (view.inputState == 1)
		{ // 上
			view.selectedIndex -= 1;
			if (view.selectedIndex < 0)
			{
				view.selectedIndex = view.stepCount - 1;
			}
		}
		else if (view.inputState == 2)
		{ // 下
			view.selectedIndex += 1;
			if (view.selectedIndex > view.stepCount - 1)
			{
				view.selectedIndex = 0;
			}
		}
		else if (view.inputState == 4 && view.pageCount > 1)
		{ // 前ページ
			view.selectedIndex = 0; // 選択行初期化
			view.pageIndex -= 1;
			if (view.pageIndex < 0)
			{
				// Example: with 23 items, going back from page 0 wraps to page 2 with 23 % 10 = 3
				// rows; with 30 items the 0 is raised to 10.
				view.pageIndex = view.pageCount - 1;
				// The last page holds count % 10 rows, or 10 when the count is an exact multiple.
				view.stepCount = countItems(view, man, true) % 10;
				if (view.pageCount > 1 && view.stepCount == 0)
				{
					view.stepCount = 10;
				}
			}
			else if (view.pageCount > 1)
			{
				view.stepCount = 10;
			}
		}
		else if (view.inputState == 3 && view.pageCount > 1)
		{ // 次ページ
			view.selectedIndex = 0; // 選択行初期化
			view.pageIndex += 1;
			if (view.pageIndex > view.pageCount - 1)
			{
				// Wrapping forward from the last page goes to page 0, which always has 10 rows
				// when there are several pages.
				view.pageIndex = 0;
				if (view.pageCount > 1)
				{
					view.stepCount = 10;
				}
			}
			else
			{
				if (view.pageIndex == view.pageCount - 1)
				{
					// Only the last page recounts items; middle pages always hold 10 rows.
					view.stepCount = countItems(view, man, true) % 10;
					if (view.pageCount > 1 && view.stepCount == 0)
					{
						view.stepCount = 10;
					}
				}
				else
				{
					view.stepCount = 10;
				}
			}
		}
		else
		{
			// Unused keys, and left or right with a single page, return true so the caller handles
			// them.
			return true;
		}
		return false;
	}

	public static int countItems(GameView view, int man, boolean extra)
	{
		int result = 0;
		// Counts distinct item kinds held, not quantities.
		int total = 178;

		// Slots 178..187 count only for player 0 with extra set.
		if (man == 0 && extra)
		{
			// Example: if player 0 holds items 5 and 180, the count is 2 with extra set and 1
			// without.
			total = 188;
		}
		for (int i = 0; i < total; i++)
		{
			if (view.players[man].itemCounts[i] > 0)
			{
				result++;
			}
		}
		return result;
	}

	protected static boolean consumePending(GameView view)
	{
		// A pending cancel returns to mode 10, consumes the input and reports true.
		if (view.cancelPending)
		{
			view.cancelPending = false;
			view.setMode(10);

			view.inputState = 0;
			return true;
		}
		return false;
	}

	public static void addExperience(GameView view, int m, int exp)
	{
		int bc = 10;

		// 経験値
		view.players[m].money[1] += exp;
		// money[1] accumulates and is not reduced here, so level L needs a total of L * 10.
		// Example: level 3 needs 30. At most one level is gained per call.
		if (view.players[m].money[1] >= view.players[m].params[9] * bc)
		{
			// レベルアップ
			view.players[m].params[9] += 1;

			// These fields carry the gains only so drawFrame can show them. They are reset to -1
			// afterwards.
			view.strengthGain = GameData2.StatGrowth[m][0] + view.randomInt(2);
			// Each stat gains the growth-table value for this character plus 0 or 1.
			view.speedGain = GameData2.StatGrowth[m][1] + view.randomInt(2);
			view.maxHpGain = 10;

			view.players[m].params[12] += view.strengthGain;
			view.players[m].params[13] += view.speedGain;
			view.players[m].params[11] += view.maxHpGain;
			// params[11] and params[10] both rise by the same 10.
			view.players[m].params[10] += view.maxHpGain;

			// The level-up screen appears only for the player, the guard, the restaurant owner and
			// the partner.
			if (m == 0 || (view.gameState.vars[20] != -1 && m == view.gameState.vars[20])
					|| (view.gameState.vars[27] != -1 && m == view.gameState.vars[27])
					|| (view.gameState.vars[28] != -1 && m == view.gameState.vars[28]))
			{
				view.newLevel = view.players[m].params[9];
				view.levelUpName = getPersonName(view, m);
				// drawFrame shows the screen from newLevel, levelUpName and the gain fields set
				// above.
				view.drawFrame();

				view.playSound(1);

				// Execution pauses in waitForSignal before the gain fields are cleared.
				GameUtils.waitForSignal(view);
			}

			view.strengthGain = -1;
			view.speedGain = -1;
		}
	}

	public static void addProgress(GameView view)
	{
		// Adds one point of merchant experience.
		addProgress(view, 1);
	}

	public static void addProgress(GameView view, int v)
	{
		// Crossing a multiple of 100 gives one bonus. Example: 95 + 10 = 105 moves from hundred 0
		// to 1 and sets newMerchantLevel 2. A jump over several hundreds still gives only one bonus.
		int m = view.gameState.totals[0] / 100;
		view.gameState.totals[0] += v;
		if (view.gameState.totals[0] / 100 != m)
		{
			view.newMerchantLevel = view.gameState.totals[0] / 100 + 1;
			// Each bonus also gives player 0 two of item 174, the item findItem never picks.
			addItem(view, 0, 174, 2);

			// The bonus gains are 1 or 2 each and do not use the growth table.
			view.strengthGain = view.randomInt(2) + 1;
			view.speedGain = view.randomInt(2) + 1;
			view.maxHpGain = 10;

			view.players[0].params[12] += view.strengthGain;
			view.players[0].params[13] += view.speedGain;
			view.players[0].params[11] += view.maxHpGain;
			view.players[0].params[10] += view.maxHpGain;

			view.drawFrame();

			view.playSound(1);

			GameUtils.waitForSignal(view);

			view.newMerchantLevel = -1;
		}

		// Cleared even when no bonus happened.
		view.strengthGain = -1;
		view.speedGain = -1;
	}

	public static void advanceTime(GameView view)
	{
		// A game minute passes each time timeFraction reaches 1. With speed held at 2..10 by the
		// settings screen, speed 2 moves one minute per call and speed 10 one minute every 5
		// calls.
		view.timeFraction += 2.0f / view.speed;
		// Example: speed 4 adds 0.5, so a minute passes every second call. Subtracting 1 keeps any
		// remainder for the next call.
		if (view.timeFraction >= 1)
		{
			// vars[3] holds the clock as hhmm, so the starting 700 is 7:00. The counters below
			// tick down once per minute and stop at 0.
			view.gameState.vars[3] ++;
			view.timeFraction--;
			// vars[12] is the construction countdown that finishBuilding waits to see at 0.
			if (view.gameState.vars[7] > 0)
			{
				view.gameState.vars[7]--;
			}
			if (view.gameState.vars[11] > 0)
			{
				view.gameState.vars[11]--;
			}
			if (view.gameState.vars[12] > 0)
			{
				view.gameState.vars[12]--;
			}
			if (view.gameState.vars[40] > 0)
			{
				view.gameState.vars[40]--;
			}
			if (view.gameState.vars[85] > 0)
			{
				view.gameState.vars[85]--;
			}
		}

		int t;
		t = view.gameState.vars[3] % 100;
		if (t == 60)
		{ // 下2桁が60になったら次の時へ繰り上げ
			// Example: 759 becomes 760, then 800. The counters below tick once per hour.
			view.gameState.vars[3] = (view.gameState.vars[3] / 100) * 100 + 100;

			if (view.gameState.vars[64] > 0)
				view.gameState.vars[64]--;
			if (view.gameState.vars[83] > 0)
				view.gameState.vars[83]--;
			if (view.gameState.vars[86] > 0)
				view.gameState.vars[86]--;
			if (view.gameState.vars[87] > 0)
				view.gameState.vars[87]--;
			if (view.gameState.vars[88] > 0)
				view.gameState.vars[88]--;
			if (view.gameState.vars[89] > 0)
				view.gameState.vars[89]--;

			// Runs once per day, right after the carry to 5:00.
			if (view.gameState.vars[3] == 500)
			{
				// dismissDiners runs once per day, at 5:00.
				dismissDiners(view);
			}

			// 2400 comes only from the hour carry out of 2360, and the day then starts again at 0.
			if (view.gameState.vars[3] == 2400)
			{ // 日数を1増やして時刻をリセット
				view.gameState.vars[2] ++;
				view.gameState.vars[3] = 0;

				// Daily times are redrawn each new day from the current tenants' plot types.
				randomizeStats(view);

				// Sales are read before the rent loop because addGold also adds rent to vars[33].
				// That rent is wiped by the reset below and reported separately through p.
				int sales = view.gameState.vars[33];
				// g is reused later for dish days and child slots, after the overdue check has
				// read it.
				int g = -1;
				int p = 0;
				for (int i = 2; i < 54; i++)
				{
					// A params[34] of 1 becomes 2 or 3 with even odds each day.
					if (view.players[i].params[34] == 1)
					{
						if (view.randomInt(2) == 0)
						{
							view.players[i].params[34] = 2;
						}
						else
						{
							view.players[i].params[34] = 3;
						}
					}
					if (view.players[i].params[22] > 2)
					{ // 家賃の徴収
						// params[22] values 3..12 map to area slots 0..9. A tenant who cannot pay
						// adds the fee to params[24] and pays nothing, and g keeps the last such
						// tenant.
						int a = view.gameState.rents[view.players[i].params[22] - 3];
						if (view.players[i].money[0] < a)
						{
							// Example: rent 5 with 3 gold adds 5 to params[24] and takes nothing;
							// with 8 gold, 5 is paid and 3 is left.
							view.players[i].params[24] += a;
							g = i;
						}
						else
						{
							// addGold credits player 0 and also adds the rent to vars[33] and
							// records[0].
							addGold(view, a);
							view.players[i].money[0] -= a;
							p += a;
						}
					}
					if (view.players[i].params[21] > 0)
					{
						if (view.gameState.vars[2] % 3 == 0)
						{
							// Every third day a positive params[21] grows by a tenth, rounded
							// down, with a cap of 30000. Example: 1000 becomes 1100, while 9 stays
							// 9.
							view.players[i].params[21] += (view.players[i].params[21] / 10);
							if (view.players[i].params[21] > 30000)
							{
								view.players[i].params[21] = 30000;
							}
						}
					}
					if (view.players[i].params[21] < 0)
					{
						view.players[i].params[21] = 0;
					}
					if (view.players[i].money[0] < 0)
					{
						view.players[i].money[0] = 0;
					}

					if (view.players[i].params[22] > 2
							&& view.gameState.areaTypes[view.players[i].params[22] - 3] == 1)
					{
						// Tenants of type-1 buildings convert their whole stock one for one: 147
						// into 157, 148 into 156 and 149 into 158. They gain 1 experience per kind
						// converted.
						t = view.players[i].itemCounts[147];
						if (t > 0)
						{
							addItem(view, i, 157, t);
							addItem(view, i, 147, -t);
							addExperience(view, i, 1);
						}
						t = view.players[i].itemCounts[148];
						if (t > 0)
						{
							addItem(view, i, 156, t);
							addItem(view, i, 148, -t);
							addExperience(view, i, 1);
						}
						t = view.players[i].itemCounts[149];
						if (t > 0)
						{
							addItem(view, i, 158, t);
							addItem(view, i, 149, -t);
							addExperience(view, i, 1);
						}
					}
				}
				int salary;
				if (view.gameState.vars[20] != -1)
				{ 
					salary = view.gameState.vars[69]; // 用心棒に給料を渡す
					// The salary is clamped to the player's gold, so the guard receives only what
					// the player has.
					if (salary > view.players[0].money[0])
					{
						salary = view.players[0].money[0];
					}
					addGold(view, -salary);
					// The guard receives the clamped amount, and params[36] counts the payments;
					// calcPrice reads that count.
					view.players[view.gameState.vars[20]].money[0] += salary;
					view.players[view.gameState.vars[20]].params[36]++;
					// vars[68] counts down once per paid day and stops at 0.
					if (view.gameState.vars[68] > 0)
					{
						view.gameState.vars[68]--;
					}
				}
				else
				{
					salary = 0;
				}
				view.gameState.vars[33] = 0; // 売上を0にする
				// The message is rebuilt from scratch, so any earlier message is replaced; the
				// report parts below append to it.
				view.message = "本日の店の売上は" + sales + "Gでした。\n";
				if (p != 0)
				{
					view.message += "家賃収入が" + p + "Gありました。\n";
				}
				if (g != -1)
				{ // 家賃を滞納している人が居るか
					view.message += "家賃を滞納している人がいます。\n";
				}
				if (salary != 0)
				{
					view.message += "用心棒に給料" + salary + "Gを支払いました。\n";
				}

				// The restaurant report runs only while an owner is set.
				if (view.gameState.vars[27] != -1)
				{
					view.message += "本日のレストランの売上は、\n" + view.gameState.vars[57] + "Gでした。\n";
					view.gameState.vars[57] = 0;

					if (view.gameState.vars[73] != 0)
					{ // 評判の料理あり
						// vars[73] packs dish index * 100 + days left. Example: 203 is stored back
						// as 202. Reaching 201 clears it on the next day. New entries start with
						// 3..5 days.
						t = view.gameState.vars[73] / 100;
						g = view.gameState.vars[73] % 100 - 1;
						if (g == 0)
						{
							view.message += GameData2.DishNames[t] + "の人気は落ち着いた\nようです…。\n";
							view.gameState.vars[73] = 0;
						}
						else
						{
							view.gameState.vars[73] = t * 100 + g;
						}
					}
					else if (view.gameState.vars[73] == 0 && view.randomInt(5) == 0)
					{
						// A new popular dish is drawn on about one day in five. It is never drawn
						// on the day the last one ended, because that day takes the branch above.
						t = view.randomInt(4);
						g = view.randomInt(3) + 3;
						view.gameState.vars[73] = t * 100 + g;
						view.message += "最近" + GameData2.PersonNames[view.gameState.vars[27]] + "亭の" + GameData2.DishNames[t] + "が評判\nのようで、売行きが伸びそうです。\n";
					}
				}

				// 子供の誕生
				for (int i = 2; i < 54; i++)
				{
					// The ones digit of params[35] is a stage and the tens digit a person index.
					// Stages 5..7 advance one per day, and reaching 8 fills slot 44, or 45, 46 or
					// 47 for persons 3, 5 and 19. Example: 197 becomes 198 and the child goes into
					// slot 47.
					if (view.players[i].params[35] % 10 >= 5
							&& view.players[i].params[35] % 10 < 8)
					{
						view.players[i].params[35]++;
						if (view.players[i].params[35] % 10 == 8)
						{
							g = 44;
							p = view.players[i].params[35] / 10;
							switch (p)
							{
								case 3:
									g = 45;
									break;
								case 5:
									g = 46;
									break;
								case 19:
									g = 47;
									break;
							}

							// The child slot starts with params[25] at 1 and params[19] at 100.
							// Its params[35] keeps parent p at stage 0, which isChildHere reads.
							view.players[g].params[25] = 1;
							view.players[g].params[19] = 100;
							view.players[g].params[35] = p * 10;
							// The child gets coordinates from row p only when p's home map is the
							// one currently shown.
							if (isChildHere(view, g))
							{
								view.players[g].params[0] = GameData2.PersonHomes[p][7];
								view.players[g].params[1] = GameData2.PersonHomes[p][8];
								view.players[g].params[2] = GameData2.PersonHomes[p][9];
							}
							// The message names p first and i second.
							view.message += GameData2.PersonNames[p] + "と" + GameData2.PersonNames[i] + "の子供が\n生まれました。\n";
						}
					}
				}

				if (!view.message.equals(""))
				{
					// Any non-empty report opens a message mode: 99 when scene 20 is active, 95
					// otherwise.
					if (view.gameState.vars[0] == 20)
					{
						view.setMode(99);
					}
					else
					{
						view.setMode(95);
					}
				}

				// 宝箱配置
				if (view.gameState.vars[2] % 3 == 0)
				{
					// spawnTreasure runs on every third day.
					spawnTreasure(view);
				}

				// ランダムイベント
				if (view.gameState.vars[2] % 4 == 0 && view.gameState.vars[34] == -1)
				{
					// Every fourth day a new encounter is placed, but only while none is placed
					// now.
					spawnEncounter(view, true);
				}

				// When the first fixed object of map 0 has been removed (x = -1), both object
				// lists of map 0 are reloaded. Each movable entry then gets a random value from r.
				if (view.gameState.doors[0][1][0] == -1)
				{
					for (int i = 0; i < StageTileData.doorPlacements[0].length; i++)
					{
						view.gameState.doors[0][i][0] = StageTileData.doorPlacements[0][i][0];
						if (i > 0)
						{
							view.gameState.doors[0][i][1] = StageTileData.doorPlacements[0][i][1];
						}
					}
					for (int i = 0; i < StageTileData.chestPlacements[0].length; i++)
					{
						view.gameState.treasureChests[0][i][0] = StageTileData.chestPlacements[0][i][0];
						if (i > 0)
						{
							view.gameState.treasureChests[0][i][1] = StageTileData.chestPlacements[0][i][1];

							int[] r = { 5, 79, 177, 93, 176 };
							view.gameState.treasureChests[0][i][2] = r[view.randomInt(r.length)];
						}
					}
				}

				boolean partnerEvent = false;
				// While non-negative, vars[29] counts days. From 10000 up, an empty partner name
				// sends it back to 2. At 10005 the partner joins and the counter becomes -1.
				if (view.gameState.vars[29] >= 0)
				{
					// Example: once vars[29] is at 10000 with a name set, the fifth rollover
					// reaches 10005.
					view.gameState.vars[29] += 1;
					
					if (view.gameState.vars[29] >= 10000 && view.gameState.partnerName.equals(""))
					{
						view.gameState.vars[29] = 2;
					}

					if (view.gameState.vars[29] >= 10005)
					{
						// A pending report is shown first, because the partner message below
						// replaces it.
						if (!view.message.equals(""))
						{
							view.drawFrame();
							GameUtils.waitForSignal(view);
						}

						GameUtils.fadeScreen(view, 0);

						// vars[28] holds unit 29, which placeCompanions and the load checks rely
						// on.
						view.gameState.vars[28] = 29;
						view.players[29].params[25] = 1;

						view.players[29].params[0] = 11;
						view.players[29].params[1] = 11;
						view.players[29].params[2] = 1;

						view.gameState.vars[29] = -1;
						view.players[29].params[19] = 100;
						view.players[29].params[3] = 12;

						// vars[41] chooses between params[32] and params[33], the fields calcFee
						// tests.
						if (view.gameState.vars[41] == 0)
						{
							view.players[29].params[32] = 100;
						}
						else
						{
							view.players[29].params[33] = 100;
						}

						view.message = view.gameState.partnerName + "が立てるようになりました。\nこれからは一緒に戦闘にも\n行けます。";
						// Mode 99 is followed by 98, any other mode by 92.
						if (view.gameState.vars[0] == 99)
						{
							view.setMode(98);
						}
						else
						{
							view.setMode(92);
						}

						GameUtils.fadeScreen(view, 1);
						partnerEvent = true;
					}
				}
				if (!partnerEvent)
				{
					view.drawFrame();

					// Without the partner event, the report stays on screen through
					// sleepAdjusted(view, 1000), about a second at plain speed.
					GameUtils.sleepAdjusted(view, 1000);
				}

				// 畑の成長
				t = view.gameState.vars[23];
				view.gameState.vars[23] = 0; // 地上マップとして地形を参照する
				for (int i = 0; i < view.gameState.growTimers.length; i++)
				{
					for (int j = 0; j < view.gameState.growTimers[0].length; j++)
					{
						if (view.gameState.growTimers[i][j] > 0)
						{
							// タイルが畑でなくなっていたら対象から除去
							if (getTile(view, j + 8 + 1, i + 8 + 1) != 18)
							{
								// getTile also reports doors as 29 and chests as 33, so a field
								// under one of those loses its timer.
								view.gameState.growTimers[i][j] = 0;
								continue;
							}
							view.gameState.growTimers[i][j]--;
							
							// The tile changes only when the timer lands on a multiple of 10. Its
							// tens digit picks the tile and the timer is cleared. Example: 31
							// falls to 30, sets tile 21 and stops. Falling to 0 changes nothing.
							if (view.gameState.growTimers[i][j] % 10 != 0)
							{
								continue;
							}
							
							int tile = -1;
							if (view.gameState.growTimers[i][j] / 10 == 1)
							{
								tile = 19;
							}
							else if (view.gameState.growTimers[i][j] / 10 == 2)
							{
								tile = 20;
							}
							else if (view.gameState.growTimers[i][j] / 10 == 3)
							{
								tile = 21;
							}
							else if (view.gameState.growTimers[i][j] / 10 == 4)
							{
								tile = 57;
							}
							else if (view.gameState.growTimers[i][j] / 10 == 5)
							{
								tile = 8;
							}
							else if (view.gameState.growTimers[i][j] / 10 == 6)
							{
								tile = 5;
							}

							if (tile != -1)
							{
								// The cell written is terrain[i + 9][j + 9], the same one getTile
								// just read.
								view.gameState.terrain[i + 8 + 1][j + 8 + 1] = tile;
								view.gameState.growTimers[i][j] = 0;
							}
						}
					}
				}

				for (int i = 0; i < view.gameState.areaLayers.length; i++)
				{
					// Each areaLayers[i] is refilled on days whose last digit is (i + 1) * 2. Only
					// i = 0..3 can ever match.
					if (view.gameState.vars[2] % 10 == (i + 1) * 2)
					{
						// Example: day 14 ends in 4, so layer 1 is refilled.
						for (int j = 0; j < view.gameState.areaLayers[i].length; j++)
						{
							for (int k = 0; k < view.gameState.areaLayers[i][j].length; k++)
							{
								view.gameState.areaLayers[i][j][k] = 1;
							}
						}
					}
				}

				// Restores the map saved in t; getTile above had to read the ground map.
				view.gameState.vars[23] = t;
				
				// Seats are assigned after all of the day's updates.
				assignDinerSeats(view);
			}
		}
	}

	private static void assignDinerSeats(GameView view)
	{
		// When all six seats are empty, vars[74] is reset.
		if (view.gameState.vars[49] < 0
				&& view.gameState.vars[50] < 0
				&& view.gameState.vars[51] < 0
				&& view.gameState.vars[52] < 0
				&& view.gameState.vars[53] < 0
				&& view.gameState.vars[54] < 0)
		{
			// vars[74] resets only when every seat is empty.
			view.gameState.vars[74] = 0;
		}

		// Nothing changes while vars[27] is unset or vars[74] is positive.
		if (view.gameState.vars[27] == -1 || view.gameState.vars[74] > 0)
		{
			return;
		}

		// All seats are cleared first, so seats beyond u stay -1.
		view.gameState.vars[49] = -1;
		view.gameState.vars[50] = -1;
		view.gameState.vars[51] = -1;
		view.gameState.vars[52] = -1;
		view.gameState.vars[53] = -1;
		view.gameState.vars[54] = -1;

		int cnt = 0;
		int n;
		int m;

		int[] hito = new int[54];
		for (int i = 2; i < 54; i++)
		{
			// A params[29] of 1 marks a diner candidate.
			if (view.players[i].params[29] == 1)
			{
				hito[cnt] = i;
				cnt++;
			}
		}
		// Candidates with params[29] == 1 fill u seats cyclically, starting from a random
		// candidate and a random seat. u is 6, or 4..6 when no dish is popular. Candidates repeat
		// when there are fewer than u.
		m = view.randomInt(cnt);
		n = view.randomInt(6); // 席
		int u = 6;
		if (view.gameState.vars[73] == 0)
		{
			// Example: randomInt(3) = 2 fills only 4 seats.
			u -= view.randomInt(3);
		}

		for (int i = 0; i < u; i++)
		{
			// Example: with 3 candidates, m = 2, n = 5 and u = 6, candidates 2, 0, 1, 2, 0, 1 go
			// into seats 5, 0, 1, 2, 3, 4.
			view.gameState.vars[49 + n] = hito[m];
			m += 1;
			if (m >= cnt)
				m = 0;
			n += 1;
			if (n >= 6)
				n = 0;
		}
	}

	private static void dismissDiners(GameView view)
	{
		for (int i = 2; i < 54; i++)
		{
			// Characters in states 39..43 are dismissed and taken off the map.
			switch (view.players[i].params[3])
			{
				case 39:
				case 40:
				case 41:
				case 42:
				case 43:
					// dismissUnit runs before state and position are cleared, while params[22]
					// still names the plot.
					dismissUnit(view, i);
					view.players[i].params[3] = 0;
					view.players[i].params[0] = -1;
					view.players[i].params[1] = -1;
					break;
			}
		}

		// Clearing vars[74] resets three tiles to 7 and reassigns the seats.
		if (view.gameState.vars[74] > 0)
		{
			// Three terrain cells are reset to 7 before the seats are drawn again.
			view.gameState.vars[74] = 0;
			view.gameState.terrain[19][12] = 7;
			view.gameState.terrain[21][12] = 7;
			view.gameState.terrain[21][15] = 7;
			
			assignDinerSeats(view);
		}
	}

	public static boolean canTarget(GameView view, int target)
	{
		// On the ground map anyone can be targeted and on maps 1 and 2 no one. Elsewhere the
		// guard, the restaurant owner, tenants and characters who do not belong to the map are
		// excluded.
		if (view.gameState.vars[23] != 0)
		{
			if (view.gameState.vars[23] == 1 || view.gameState.vars[23] == 2)
			{
				return false;
			}

			// Unset roles hold -1, which no target index matches.
			if (target == view.gameState.vars[20] || target == view.gameState.vars[27])
			{
				return false;
			}

			// 住み込み
			if (view.players[target].params[22] > 2)
			{
				return false;
			}

			// A character counts on this map if married into it, if a child of a parent from it,
			// or if native to it by PersonHomes column 0.
			if (!livesWithSpouseHere(view, target) && !isChildHere(view, target)
					&& GameData2.PersonHomes[target][0] != view.gameState.vars[23])
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * @param view GameView
	 * @param t 対象キャラ
	 */
	public static boolean livesWithSpouseHere(GameView view, int t)
	{
		// Needs stage 5 or more and the partner's home map to be the current map.
		return view.players[t].params[35] % 10 >= 5
				&& GameData2.PersonHomes[view.players[t].params[35] / 10][0] == view.gameState.vars[23];
	}

	public static boolean isChildHere(GameView view, int target)
	{
		// Only child slots 44..47 qualify, judged by the parent's home map.
		switch (target)
		{
			case 44:
			case 45:
			case 46:
			case 47:
				if (GameData2.PersonHomes[view.players[target].params[35] / 10][0] == view.gameState.vars[23])
				{
					return true;
				}
				break;
		}
		return false;
	}

	public static int findAdjacentTarget(GameView view, int t)
	{
		int c;
		int vx, vy; // 移動先座標補正値

		// acrossCounter is cleared first and set only for a two-step match.
		view.acrossCounter = false;
		if (view.gameState.vars[23] == 1 || view.gameState.vars[23] == 2)
		{
			return -1;
		}

		vx = 0;
		vy = 0;

		// The facing is always taken from player 0, even when t is another character.
		switch (view.players[0].params[2])
		{
			case 0: // 上
				vy = -1;
				break;
			case 1: // 下
				vy = 1;
				break;
			case 2: // 左
				vx = -1;
				break;
			case 3: // 右
				vx = 1;
				break;
		}

		// Characters are checked in index order, so the first index that matches either test wins,
		// even over a direct neighbour with a higher index.
		for (int i = 0; i < 54; i++)
		{
			if (i != t)
			{
				// 隣のマスにキャラが居るか
				if (view.players[t].params[0] + vx == view.players[i].params[0]
						&& view.players[t].params[1] + vy == view.players[i].params[1])
				{
					if (canTarget(view, i))
					{
						return i;
					}
				}

				// The same cell is read for every character. When it holds one of the listed
				// tiles, a character two cells away also counts.
				c = getTile(view,
						view.players[t].params[0] + vx, view.players[t].params[1] + vy);
				// 特定の地形なら2マス先も判定
				if (c == 7 || c == 47 || c == 48 || c == 49 || c == 44 || c == 45
						|| c == 46 || c == 4)
				{
					if (i != t)
					{
						if (view.players[t].params[0] + vx * 2 == view.players[i].params[0]
								&& view.players[t].params[1] + vy * 2 == view.players[i].params[1])
						{
							if (canTarget(view, i))
							{
								view.acrossCounter = true;
								return i;
							}
						}
					}
				}
			}
		}
		return -1;
	}

	public static int getTile(GameView view, int x, int y)
	{
		int c = 0;
		switch (view.gameState.vars[23])
		{
			case 0:
				// No bounds check: callers must pass x and y inside the grid of the current map.
				c = view.gameState.terrain[y][x];
				break;
			case 1:
				// Map 1 has no grid here: the result is 0 and objects are not checked.
				System.out.println("getChikei ERROR! MAP_SOTO");
				return c;
			case 2:
				c = view.gameState.maze[y][x];
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				c = view.gameState.town[y][x];
				break;
			default:
				c = 0;
		}

		// Row 0 of each position table holds the entry count, entries start at row 1, and an x of
		// -1 disables an entry. This is why initNewGame copies only column 0 of row 0.
		for (int i = 0; i < view.gameState.doors[view.gameState.vars[23]][0][0]; i++)
		{
			if (view.gameState.doors[view.gameState.vars[23]][i + 1][0] != -1 &&
					x == view.gameState.doors[view.gameState.vars[23]][i + 1][0]
					&& y == view.gameState.doors[view.gameState.vars[23]][i + 1][1])
			{
				// Doors take priority over both terrain and chests.
				return 29;
			}
		}

		// Movable objects are ignored in the maze unless vars[70] is 3.
		if (view.gameState.vars[23] != 2 || view.gameState.vars[70] == 3)
		{
			for (int j = 0; j < view.gameState.treasureChests[view.gameState.vars[23]][0][0]; j++)
			{
				if (view.gameState.treasureChests[view.gameState.vars[23]][j + 1][0] != -1
						&& x == view.gameState.treasureChests[view.gameState.vars[23]][j + 1][0]
						&& y == view.gameState.treasureChests[view.gameState.vars[23]][j + 1][1])
				{
					// A chest cell reports 33 in place of its terrain.
					return 33;
				}
			}
		}

		return c;
	}

	/**
	 * 画面外マップの地形を取得する。
	 */
	public static int getOutsideTile(GameView view, int x, int y)
	{
		int c = 0;
		// Off-grid coordinates return -1, which isBlockedTile counts as blocked, so placeOnMap
		// accepts them.
		if (x < 0 || y < 0 || y > MapData.rows.length - 1 || x > MapData.rows[y].length * 8 - 1)
		{
			System.out.println("getChikeiSoto range ERROR!!!!" + x + " " + y);
			return -1;
		}

		int n = MapData.rows[y][x / 8]; // 1要素に16進8桁で8マス分
		// Each int of MapData.rows packs 8 tiles as hex digits, the leftmost tile in the highest
		// digit, and s is how many digits to shift right. Example: n = 0x12345678 with x % 8 = 2
		// gives s = 5, n / 16^5 = 0x123, so the tile code is 3.
		int s = 7 - x % 8;
		int d = n;
		int a = 0;
		// This counts the significant hex digits of n. When there are fewer than s of them, the
		// wanted digit is a leading zero, c stays 0 and the result is 25.
		while (d != 0)
		{
			d /= 16;
			a = a + 1;
		}
		if (a >= s)
		{
			for (int i = 0; i < s; i++)
			{
				n /= 16;
			}
			c = n % 16;
		}

		// Digits 1..8 select the codes below; 0 and 9..15 give 25.
		switch (c)
		{
			case 0:
				return 25;
			case 1:
				return 214;
			case 2:
				return 215;
			case 3:
				return 216;
			case 4:
				return 217;
			case 5:
				return 218;
			case 6:
				return 219;
			case 7:
				return 271;
			case 8:
				return 118;
			default:
				return 25;
		}
	}

	public static boolean canMoveTo(GameView view, int me, int c, int vx, int vy)
	{
		// bonusA stays -1 when no character blocks, including when the tile itself blocks.
		view.bonusA = -1;
		for (int i = 0; i < 54; i++)
		{
			// bonusA receives the blocking index. Player 0 ignores characters that canTarget
			// rejects, others ignore characters whose params[3] is 0, and player 0 blocks others
			// only on the ground map.
			if ((me != 0 || i == 0 || canTarget(view, i))
					&& (me == 0 || view.players[i].params[3] != 0)
					&& i != me
					&& view.players[me].params[0] + vx == view.players[i].params[0]
					&& view.players[me].params[1] + vy == view.players[i].params[1]
					&& (view.gameState.vars[23] == 0 || i != 0))
			{
				view.bonusA = i;
				return false;
			}
		}
		// c is the caller's tile code for the target cell. It is judged only when no character is
		// in the way.
		return isPassable(view, c);
	}

	public static boolean isPassable(GameView view, int c)
	{
		// -1 counts as passable. On map 8, tile 5 blocks.
		if (c == -1)
			return true;

		// Tile 5 is otherwise passable; map 8 is the one exception.
		if (view.gameState.vars[23] == 8 && c == 5)
		{
			return false;
		}
		else
		{
			return c == 0 || c == 1 || c == 8 || c == 30
					|| c == 12 || c == 11 || c == 13 || c == 14 || c == 23
					|| c == 15 || c == 6 || c == 17 || c == 16 || c == 20
					|| c == 19 || c == 18 || c == 21 || c == 33 || c == 22
					|| c == 24 || c == 26 || c == 32 || c == 34 || c == 36
					|| c == 5 || c == 37 || c == 39 || c == 40 || c == 41
					|| c == 42 || c == 43 || c == 57;
		}
	}

	public static boolean isBlockedTile(GameView view, int c)
	{
		if (c == -1)
		{
			return true;
		}
		else
		{
			// Every tile except 25 and 217 counts as blocked.
			return !(c == 25 || c == 217);
		}
	}

	public static void placeOnMap(GameView view, boolean update)
	{
		// The current map is saved here and restored at the end, while vars[23] is 1 during the
		// search.
		int maph = view.gameState.vars[23];
		if (update)
		{
			// update picks one of four rows of MapLinks as the base.
			switch (view.randomInt(4))
			{
				case 0:
					view.gameState.vars[32] = 0;
					break;
				case 1:
					view.gameState.vars[32] = 3;
					break;
				case 2:
					view.gameState.vars[32] = 4;
					break;
				case 3:
					view.gameState.vars[32] = 5;
					break;
			}
		}

		view.gameState.vars[23] = 1;
		while (true)
		{ // 条件を満たす位置が見つかるまで繰り返す
			int c;

			// Example: a base of 20,30 gives x in 14..26 and y in 24..36; if the base cell itself
			// comes up, it is drawn again.
			int x = GameData2.MapLinks[view.gameState.vars[32]][0];
			int y = GameData2.MapLinks[view.gameState.vars[32]][1];
			// 乱数で上下左右に6マスまでずらす
			x += view.randomInt(6 * 2 + 1) - 6;
			y += view.randomInt(6 * 2 + 1) - 6;

			// 基準位置と同じなら引き直し
			if (x == GameData2.MapLinks[view.gameState.vars[32]][0]
					&& y == GameData2.MapLinks[view.gameState.vars[32]][1])
				continue;

			view.gameState.vars[16] = x;
			view.gameState.vars[17] = y;
			// The candidate is stored before the test, so the accepted one stays in vars[16] and
			// vars[17]. spawnEncounter later avoids its row and column.
			c = getOutsideTile(view, view.gameState.vars[16], view.gameState.vars[17]);

			// The search ends at the first tile other than 25 or 217, including off-map positions,
			// and there is no try limit.
			if (isBlockedTile(view, c))
			{
				if (update)
				{
					// update steps vars[18] one place along a cycle of eight values that returns
					// to 154. Values outside the cycle are left unchanged.
					switch (view.gameState.vars[18])
					{
						case 154:
							view.gameState.vars[18] = 165;
							break;
						case 165:
							view.gameState.vars[18] = 168;
							break;
						case 168:
							view.gameState.vars[18] = 177;
							break;
						case 177:
							view.gameState.vars[18] = 108;
							break;
						case 108:
							view.gameState.vars[18] = 109;
							break;
						case 109:
							view.gameState.vars[18] = 175;
							break;
						case 175:
							view.gameState.vars[18] = 93;
							break;
						case 93:
							view.gameState.vars[18] = 154;
							break;
					}
				}
				// This is the only exit from the loop.
				break;
			}
		}
		view.gameState.vars[23] = maph;
	}

	/**
	 * 地上マップの空きマスに宝箱を置く。
	 * @param view GameView
	 */
	public static void spawnTreasure(GameView view)
	{
		int x = -1, y = -1;
		int c, g;

		int t;

		c = 0;
		g = view.gameState.vars[23];
		view.gameState.vars[23] = 0; // マップ変更
		// c counts 1..15, one count per try.
		while (++c < 16)
		{ // 最大15回試す
			// x is 9..37 and y is 23..43. Only empty tile 0 is accepted, with at most 15 tries.
			x = view.randomInt(29) + 9;
			y = view.randomInt(21) + 23;

			t = getTile(view, x, y);
			if (t != 0)
			{ // 空マス以外は除外
				x = -1;
				y = -1;
				continue;
			}
			else
			{
				break;
			}
		}

		// Both stay -1 only when all 15 tries hit non-empty cells; the map is restored either way.
		if (x == -1 && y == -1)
		{
			view.gameState.vars[23] = g; // マップ変更解除
			return;
		}

		// The chest is written into terrain as tile 11, not into treasureChests.
		view.gameState.terrain[y][x] = 11; // 宝箱配置
		view.gameState.vars[23] = g; // マップ変更解除
	}

	/**
	 * @param view GameView
	 * @param update_flag 主人公の近くを避けるか
	 */
	public static void spawnEncounter(GameView view, boolean update_flag)
	{
		int x, y, c;

		c = 0;
		// Cleared first, so an early return on an unsupported map leaves no encounter.
		view.gameState.vars[34] = -1;
		view.gameState.vars[35] = -1;
		// At most 15 candidates are tried.
		while (++c < 16)
		{
			switch (view.gameState.vars[23])
			{
				case 0:
					// On the ground map, x is 9..37 and y is 9..44.
					x = view.randomInt(29) + 9;
					y = view.randomInt(36) + 9;
					break;
				case 2:
					// In the maze, x and y are 9..26.
					x = view.randomInt(18) + 9;
					y = view.randomInt(18) + 9;
					break;
				case 3:
				case 4:
				case 5:
				case 8:
					// Columns 4..7 of the map's MapLinks row give the bounds.
					int ex = GameData2.MapLinks[view.gameState.vars[23]][6];
					int tx = GameData2.MapLinks[view.gameState.vars[23]][7];
					int ey = GameData2.MapLinks[view.gameState.vars[23]][4];
					int ty = GameData2.MapLinks[view.gameState.vars[23]][5];
					// Town maps stay strictly inside the bounds in columns 4..7. Example: ex = 10
					// and tx = 20 give randomInt(8) + 11, so x is 11..18.
					x = view.randomInt(tx - ex - 2) + ex + 1;
					y = view.randomInt(ty - ey - 2) + ey + 1;
					break;
				default:
					return;
			}

			// 地形判定
			int t = getTile(view, x, y);

			// isNearPlayer rejects cells within 7 of player 0 on both axes.
			if (update_flag && isNearPlayer(view, x, y))
			{
				continue;
			}

			// Only tile 0 or 1 is accepted.
			if (t != 0 && t != 1)
			{
				continue;
			}
			// Rejects the same row or column as vars[16] and vars[17], not only the same cell.
			if (view.gameState.vars[16] == x || view.gameState.vars[17] == y)
			{
				continue;
			}
			// 他のキャラの位置と重ならないか
			boolean match = false;
			// Rows with -1 in column 0 are skipped. Any other home position equal to x,y rejects
			// the cell, whatever map that home is on.
			for (int j = 0; j < GameData2.PersonHomes.length; j++)
			{
				if (GameData2.PersonHomes[j][0] == -1)
					continue;
				if (x == GameData2.PersonHomes[j][1] && y == GameData2.PersonHomes[j][2])
				{
					match = true;
					break;
				}
			}
			if (!match)
			{
				view.gameState.vars[34] = x;
				view.gameState.vars[35] = y;
				return;
			}
		}
		// After 15 misses there is no encounter.
		view.gameState.vars[34] = -1;
		view.gameState.vars[35] = -1;
	}

	/**
	 * 主人公から縦横とも8マス未満か。
	 * @param x
	 * @param y
	 * @return boolean 近接
	 */
	public static boolean isNearPlayer(GameView view, int x, int y)
	{
		int x2 = x - view.players[0].params[0];
		int y2 = y - view.players[0].params[1];

		// Example: with player 0 at 20,20, the cell 27,13 is near and 28,20 is not.
		if (x2 < 0)
		{
			x2 *= -1;
		}
		if (y2 < 0)
		{
			y2 *= -1;
		}

		// Near means within 7 cells on both axes.
		if (x2 < 8 && y2 < 8)
		{
			return true;
		}
		return false;
	}

	public static int mapSprite(GameView view, int mid, int t)
	{
		int im;
		// Picture ids map to sprite numbers; unlisted ids give 0.
		switch (mid)
		{
			case 62:
				im = 7;
				break;
			case 71:
				im = 1;
				break;
			case 75:
				im = 3;
				break;
			case 79:
				im = 2;
				break;
			case 87:
				im = 4;
				break;
			case 95:
				im = 9;
				break;
			case 106:
				im = 10;
				break;
			case 110:
				im = 5;
				break;
			case 123:
				// For unit 29 the sprite depends on vars[41]. Every result is also stored in
				// portraitPictureId.
				if (t == 29)
				{
					if (view.gameState.vars[41] == 0)
					{
						im = 13;
					}
					else
					{
						im = 14;
					}
					break;
				}
				im = 13;
				break;
			case 148:
				im = 6;
				break;
			case 154:
				im = 8;
				break;
			case 158:
				im = 11;
				break;
			case 162:
				im = 12;
				break;

			case 202:
				im = 14;
				break;
			case 206:
				im = 30;
				break;
			case 210:
				im = 29;
				break;
			case 220:
				im = 15;
				break;
			case 224:
				im = 16;
				break;
			case 228:
				im = 19;
				break;
			case 232:
				im = 22;
				break;
			case 236:
				im = 24;
				break;
			case 240:
				im = 25;
				break;
			case 247:
				im = 27;
				break;
			case 251:
				im = 26;
				break;
			case 255:
				im = 23;
				break;
			case 259:
				im = 31;
				break;
			case 263:
				im = 28;
				break;
			case 267:
				im = 17;
				break;
			case 272:
				im = 21;
				break;
			case 276:
				im = 20;
				break;
			case 280:
				im = 18;
				break;
			case 190:
				im = 33;
				break;
			case 166:
				im = 32;
				break;
			
			case 288:
				im = 35;
				break;
			
			default:
				im = 0;
				break;
		}
		view.portraitPictureId = im;
		return im;
	}

	/**
	 * @param view GameView
	 * @param t 対象キャラ
	 */
	public static boolean isMale(GameView view, int t)
	{
		// Unit 29 follows vars[41], the same value that picks its sprite and default name.
		if (t == 29)
		{
			return view.gameState.vars[41] == 0;
		}

		// For everyone else the answer comes from the character's picture id.
		switch (GameData2.PersonPictures[t])
		{
			case 62:
			case 67:
			case 75:
			case 79:
			case 83:
			case 87:
			case 91:
			case 95:
			case 123:
			case 154:
			case 158:
			case 190:
			case 206:
			case 220:
			case 232:
			case 240:
			case 247:
			case 251:
			case 255:
			case 259:
			case 263:
			case 267:
			case 272:
			case 288:
				return true;
		}
		return false;
	}

	public static boolean isRegularUnit(GameView view, int m)
	{
		// The player, player 1, guard, restaurant owner, partner and units 6..8 are not regular.
		if (m == 0 || m == 1
				|| m == view.gameState.vars[20]
				|| m == view.gameState.vars[27]
				|| m == 29
				|| m == 6
				|| m == 7
				|| m == 8)
		{
			return false;
		}
		return true;
	}

	/**
	 * @param view GameView
	 * @param txt String
	 */
	public static void showDialog(GameView view, String txt)
	{
		GameUtils.fadeScreen(view, 0); // フェードアウト
		// resetPositions moves everyone back to map 0 before player 0 is placed.
		resetPositions(view);
		view.players[0].params[0] = 16;
		view.players[0].params[1] = 12; // 位置
		view.players[0].params[2] = 1; // 向き
		if (view.gameState.vars[27] != -1)
		{
			int m = view.gameState.vars[27];
			// From 801 to 2259 the owner stands at 15,18 in state 34; otherwise at 13,11.
			if (800 < view.gameState.vars[3] && view.gameState.vars[3] < 2300)
			{
				// Example: at 1200 the owner stands at 15,18. At exactly 800 or 2300 the owner
				// stands at 13,11, since the bounds are strict.
				view.players[m].params[0] = 15;
				view.players[m].params[1] = 18; // 位置
				view.players[m].params[3] = 34;
			}
			else
			{
				view.players[m].params[0] = 13;
				view.players[m].params[1] = 11;
			}
			view.players[m].params[2] = 1; // 向き
			view.players[m].params[4] = 0;
		}

		view.message = txt;
		// Scene 90 shows txt after the fade-in.
		view.setMode(90);

		// The encounter is re-rolled only when vars[22] is non-zero.
		if (view.gameState.vars[22] != 0)
		{
			spawnEncounter(view, false);
		}
		else
		{
			view.gameState.vars[34] = -1;
			view.gameState.vars[35] = -1;
		}

		GameUtils.fadeScreen(view, 1); // フェードイン

		view.playBgm(0);
	}

	public static void resetPositions(GameView view)
	{
		// Starts at 2, so players 0 and 1 are never moved here.
		for (int i = 2; i < view.players.length; i++)
		{
			// Removes only idle characters that are not special and not tenants.
			if (view.players[i].params[3] != 1 && i != view.gameState.vars[20]
					&& i != view.gameState.vars[27] && i != 29 && view.players[i].params[22] <= 2
					&& view.players[i].params[3] == 0)
			{
				view.players[i].params[0] = -1;
				view.players[i].params[1] = -1; // 位置
			}
		}
		// The return position for enterMap comes from MapLinks[0].
		view.gameState.vars[44] = GameData2.MapLinks[0][0];
		view.gameState.vars[45] = GameData2.MapLinks[0][1];

		view.gameState.vars[23] = 0;
		view.gameState.vars[24] = 0;

		if (view.gameState.vars[47] != -1)
		{
			// vars[47] and vars[48] move only when already set.
			view.gameState.vars[47] = GameData2.MapLinks[0][0] - 1;
			view.gameState.vars[48] = GameData2.MapLinks[0][1] + 1;
		}

		view.gameState.vars[70] = -1;
		// vars[70] and vars[22] go back to -1 and 0 along with the map change.
		view.gameState.vars[22] = 0;
	}

	public static void enterMap(GameView view, int mode)
	{
		GameUtils.fadeScreen(view, 0); // フェードアウト
		// A mode of -1 keeps the current scene.
		if (mode != -1) {
			view.setMode(mode);
		}
		view.bonusTimer = 0;
		// Map 1 has no grid for getTile; its tiles come from getOutsideTile.
		view.gameState.vars[23] = 1;

		// vars[44] and vars[45] hold the return position on map 1, set by resetPositions.
		view.players[0].params[0] = view.gameState.vars[44];
		view.players[0].params[1] = view.gameState.vars[45]; // 位置復帰
		view.players[0].params[2] = 1; // 向き
		// entranceArmed is cleared each time the map is entered.
		view.entranceArmed = false;

		GameUtils.fadeScreen(view, 1); // フェードイン
		view.playBgm(1);
	}

  	public static void dismissUnit(GameView view, int t)
  	{
		// Only tenants are affected. Their slot is freed and the tenant count in vars[15] drops.
		if (view.players[t].params[22] - 3 >= 0)
		{
			view.gameState.residents[view.players[t].params[22] - 3] = -1;
			view.players[t].params[22] = 0; // 物件
			view.players[t].params[17] = 0;
			view.players[t].params[24] = 0; // 滞納

			view.gameState.vars[15] --;
		}
	}

	public static void placeCompanions(GameView view)
	{
		// Fills columns 15, 14 and 13 of row 12 in order, so absent units leave no gap.
		int n = 15; // 配置用位置

		// Each role is placed only in its companion state: 10 for the guard, 11 for the owner, 12
		// for the partner.
		if (view.gameState.vars[20] != -1 && view.players[view.gameState.vars[20]].params[3] == 10)
		{
			view.players[view.gameState.vars[20]].params[0] = n--;
			view.players[view.gameState.vars[20]].params[1] = 12;
		}

		if (view.gameState.vars[27] != -1 && view.players[view.gameState.vars[27]].params[3] == 11)
		{
			view.players[view.gameState.vars[27]].params[0] = n--;
			view.players[view.gameState.vars[27]].params[1] = 12;
		}

		// The partner's state is read from unit 29, while its position goes to vars[28], which
		// advanceTime sets to 29.
		if (view.gameState.vars[28] != -1 && view.players[29].params[3] == 12)
		{
			view.players[view.gameState.vars[28]].params[0] = n--;
			view.players[view.gameState.vars[28]].params[1] = 12;
		}
	}

	public static void fadeOut(GameView view, int eid)
	{
		// fadingPersonId is set only for the length of the fade and goes back to -1 afterwards.
		view.fadingPersonId = eid;

		view.fadeAlpha = 255 - 1;

		// Counting down from 254 by 10 draws 25 frames (254 to 14), then a final frame at 0.
		while (view.fadeAlpha > 10) {
			view.drawFrame();
			GameUtils.sleepAdjusted(view, 15);
			view.fadeAlpha -= 10;
		}
		
		view.fadeAlpha = 0;
		view.drawFrame();
		view.fadingPersonId = -1;
		view.fadeAlpha = 255;
	}

	/**
	 * セーブデータ一覧を作成
	 */
	public static String buildSaveSlotList(GameView view)
	{
		String text = "";
		for (int i = 0; i < 3; i++) {
			text += " "+(i+1)+"： ";
			// Each filled slot loads its state just to read the name and day. A broken one
			// reads as empty here; loading it shows the load error.
			GD gd = view.savedSlots[i] ? (GD) GameUtils.loadGameData(view.activity, i*1000) : null;
			if (gd != null)
			{
				String s = gd.playerName;
				text += s;
				int act = gd.vars[2];
				text += "　日数" + GameUtils.padWithSpaces(5, act) + "日目";
			}
			else
			{
				text += "データがありません。";
			}
			text += "\n";
		}
		
		return text;
	}

	public static void addGold(GameView view, int val)
	{
		// Adds val to player 0's gold before clamping.
		view.players[0].money[0] += val;

		if (view.players[0].money[0] < 0)
		{
			// Example: gold 30 and val -50 leave -20, so val becomes -30 and gold 0. The totals
			// record only what actually changed hands.
			val += -view.players[0].money[0]; // 実際に減った分だけにする
			view.players[0].money[0] = 0;
		}

		// Positive amounts count both as daily sales in vars[33] and as income in records[0].
		// Negative ones go to records[1].
		if (val > 0)
		{
			// vars[33] is cleared by advanceTime at 24:00, after it has been read for the sales
			// report.
			view.gameState.vars[33] += val;
		}
		if (val > 0)
		{
			view.gameState.records[0] += val;
		}
		if (val < 0)
		{
			view.gameState.records[1] += -val;
		}
	}

	public static void addItem(GameView view, int man, int item, int val)
	{
		// val may be negative to remove items.
		view.players[man].itemCounts[item] += val;

		// Counts are clamped to 0..32767, and a negative result is logged.
		if (view.players[man].itemCounts[item] < 0)
		{
			view.players[man].itemCounts[item] = 0;
			System.out.println("ITEM MINUS!! pl" + man + " item" + item + " val" + val);
		}
		else if (view.players[man].itemCounts[item] > 32767)
		{
			view.players[man].itemCounts[item] = 32767; // 最大値
		}

		// knownItems is updated only for player 0.
		if (view.players[man].itemCounts[item] > 0 && man == 0)
		{
			view.gameState.knownItems[item] = 1;
		}
	}


	/**
	 * 最大300
	 */
	public static int calcFee(GameView view, int man)
	{
		// The base is 10, plus a tenth of each item's quantity times its fee. pauseFlag records
		// whether any of the first three terms applied; item 169 counts only when none did. The
		// result is capped at 300.
		int t = 10;
		// pauseFlag is written here, so callers can read afterwards whether any of the first three
		// terms applied.
		view.pauseFlag = false;

		if (view.players[man].params[32] > 0)
		{
			// Example: 20 of item 170 at price 15 adds 20 * 15 / 10 = 30; integer division rounds
			// down.
			t += view.players[man].itemCounts[170] * ItemData.itemPrices[170] / 10;
			view.pauseFlag = true;
		}

		if (view.players[man].params[33] > 0)
		{
			t += view.players[man].itemCounts[171] * ItemData.itemPrices[171] / 10;
			view.pauseFlag = true;
		}

		// Only these picture ids add the item 172 term.
		int c = GameData2.PersonPictures[man];
		if (    c == 220
				|| c == 87
				|| c == 224
				|| c == 267
				|| c == 240
				|| c == 232
				|| c == 75
				|| c == 280
				|| c == 148) 
		{
			t += view.players[man].itemCounts[172] * ItemData.itemPrices[172] / 10;
			view.pauseFlag = true;
		}
		if (!view.pauseFlag) {
			t += view.players[man].itemCounts[169] * ItemData.itemPrices[169] / 10;
		}
		
		// Example: a total of 410 is capped at 300.
		if (t > 300)
		{ // 上限
			t = 300;
		}
		return t;
	}

	public static void addStat(GameView view, int man, int n)
	{
		// Keeps params[19] within 0..200; new children and the partner start at 100.
		view.players[man].params[19] += n;

		if (view.players[man].params[19] < 0)
		{
			view.players[man].params[19] = 0; // 最小値
		}
		else if (view.players[man].params[19] > 200)
		{
			view.players[man].params[19] = 200; // 最大値
		}
	}

	public static void saveSettings(GameView view, boolean isRefresh)
	{
		SharedPreferences pref = view.activity.getSharedPreferences("game_data", 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("s_volume", view.volume);
		// markStyle is saved alongside the volume.
		edit.putInt("s_mark", view.markStyle);
		edit.commit();
		view.updateVolumes();

		// Restarts the current BGM when isRefresh is set.
		if (isRefresh)
		{
			// bgmId is read before stopSound so that the same track restarts.
			int bgm = view.bgmId;
			view.stopSound(0); // 再生停止
			view.playBgm(bgm); // 再生し直す
		}
	}

	/**
	 * @param view GameView
	 * @return 入力を処理したか
	 */
	public static boolean navigateMenu(GameView view)
	{
		// The grid is 3 columns by 4 rows, and row 0 exists only in column 2. A move that lands
		// there in columns 0 or 1 is pushed on to the next valid cell.
		if (view.inputState == 1)
		{ // 上
			view.menuRow -= 1;
			// Example: column 0, row 1, up gives row 0, which is invalid there, so it wraps on to
			// row 3.
			if (view.menuRow < 0)
			{
				view.menuRow = 3;
			}
			if (view.menuColumn == 0 || view.menuColumn == 1)
			{
				if (view.menuRow == 0)
				{
					view.menuRow = 3;
				}
			}
		} 
		else if (view.inputState == 2)
		{ // 下
			view.menuRow += 1;
			if (view.menuRow > 3)
			{
				view.menuRow = 0;
			}
			if (view.menuColumn == 0 || view.menuColumn == 1)
			{
				// Example: column 1, row 3, down wraps to row 0 and is pushed on to row 1.
				if (view.menuRow == 0)
				{
					view.menuRow = 1;
				}
			}
		}
		else if (view.inputState == 4)
		{ // 左
			view.menuColumn -= 1;
			if (view.menuColumn < 0)
			{
				view.menuColumn = 2;
			}
			// Example: column 2, row 0, left gives column 1 and is pushed back to 2, so sideways
			// keys never leave column 2 on row 0.
			if (view.menuColumn == 0 || view.menuColumn == 1)
			{
				if (view.menuRow == 0)
				{
					view.menuColumn = 2;
				}
			}
		}
		else if (view.inputState == 3)
		{ // 右
			view.menuColumn += 1;
			if (view.menuColumn > 2)
			{
				view.menuColumn = 0;
			}
			if (view.menuColumn == 0 || view.menuColumn == 1)
			{
				if (view.menuRow == 0)
				{
					view.menuColumn = 2;
				}
			}
		}
		else
		{
			// Returns false for keys it does not use, the opposite sense of navigateSelection.
			return false;
		}
		return true;
	}

	public static int getMenuSelection(GameView view)
	{
		// Column 0 rows 1..3 give 0..2, column 1 rows 1..3 give 3..5, and column 2 rows 0..3 give
		// 6..9.
		int m = 0;
		// Example: column 1, row 2 gives 4; column 2, row 0 gives 6.
		if (view.menuColumn == 0)
		{
			m = view.menuRow - 1;
		}
		else if (view.menuColumn == 1)
		{
			m = view.menuRow + 2;
		}
		else if (view.menuColumn == 2)
		{
			m = view.menuRow + 6;
		}
		return m;
	}

	public static int pickRandomArea(GameView view, int m)
	{
		// 指定用途の領域から乱数で1つ選ぶ
		final int areaCount = view.gameState.areaTypes.length;
		int[] arr = new int[areaCount];
		int ptr = 0;
		for (int i = 0; i < view.gameState.areaTypes.length; i++)
		{
			if (view.gameState.areaTypes[i] == m)
			{
				// Collects every plot whose type is m; an m of -1 matches plots without a
				// building.
				arr[ptr++] = i;
			}
		}
		if (ptr > 0)
		{
			int rr = view.randomInt(ptr);
			return arr[rr];
		}
		// Returns -1 when no plot has type m.
		return -1;
	}
	
	public static String getPersonName(GameView view, int i)
	{
		String s = GameData2.PersonNames[i];
		// Player 0 and unit 29 use the names entered in game; all others come from the table.
		if (i == 0)
		{
			s = view.gameState.playerName;
		}
		if (i == 29)
		{
			s = view.gameState.partnerName;
		}
		return s;
	}

	public static int getSeason(GameView view)
	{
		// vars[31] below 23 gives 0, 23..25 gives 1, 26..32 gives 2, and 33 or more gives 3.
		if (view.gameState.vars[31] < 23)
		{
			return 0;
		}
		else if (view.gameState.vars[31] <= 25)
		{
			return 1;
		}
		else if (view.gameState.vars[31] < 33)
		{
			return 2;
		}else{
			return 3;
		}
	}

	/**
	 * 現マップに応じたBGMを再生する。
	 */
	public static void playLocationBgm(GameView view)
	{
		// Maps 0, 4, 5 and 6 share track 0, and maps 2, 7 and 8 share track 2; any other map only
		// logs.
		switch (view.gameState.vars[23])
		{
		case 0:
		case 4:
		case 5:
		case 6:
			view.playBgm(0);
			break;
		case 1:
			view.playBgm(1);
			break;
		case 2:
		case 7:
		case 8:
			view.playBgm(2);
			break;
		case 3:
			view.playBgm(3);
			break;
		default:
			System.out.println("play_bgm_basyo NOT SET !!!!!!!!!!!!!!!!" + view.gameState.vars[23]);
			break;
		}
	}
	
	public static int getItemCategory(GameView view, int arg)
	{
		// Only items 5..76 have a category, and the table starts at item 5 (5 reads
		// itemCategories[0]). Other items give 0, which equipItem ignores.
		return (4 < arg && arg < 77) ? ItemData.itemCategories[arg-5] : 0;
	}

	/**
	 * 目的地までの方角と歩数を表す文字列
	 */
	public static String describeDirection(GameView view)
	{
		String a;
		String h;
		String q;

		final int q1 = GameData2.MapLinks[5][0];
		final int q2 = GameData2.MapLinks[5][1];
		final int k1 = view.gameState.vars[66];
		final int k2 = view.gameState.vars[67]; // 場所

		// Example: MapLinks[5] at 10,40 and a target at 25,30 give 東に15歩、北に10歩. Equal coordinates
		// give 西 or 北 with 0 steps.
		a = q1 < k1 ? "東" : "西";
		q = q2 < k2 ? "南" : "北";
		h = a + "に" + GameUtils.absDiff(k1, q1) + "歩、" + q + "に" + GameUtils.absDiff(k2, q2) + "歩";
		return h;
	}

	/**
	 * 料金計算 1〜500
	 */
	public static int calcPrice(GameView view)
	{
		int price;
		// selectedId must name a player; resetFlags leaves it at -1.
		final int lv = view.players[view.selectedId].params[9]; // レベル取得
		final int ability = view.players[view.selectedId].params[36];

		// Example: level 9 with params[36] = 10 gives 4 + 3 = 7. The result is clamped to 1..500.
		price = lv / 2 + ability / 3;
		if (price <= 0)
		{
			price = 1;
		}
		if (price > 500)
		{
			price = 500;
		}

		return price;
	}

	public static int rollLevel(GameView view)
	{
		int d;

		d = 0;
		// Rolls 0..2 give 0, 3..5 give 1, 6..7 give 2, 8..9 give 3 and 10 gives 4, so the weights
		// are 3, 3, 2, 2 and 1 out of 11.
		switch (view.randomInt(11))
		{
			case 10:
				d = 4;
				break;
			case 8:
			case 9:
				d = 3;
				break;
			case 6:
			case 7:
				d = 2;
				break;
			case 3:
			case 4:
			case 5:
				d = 1;
				break;
		}
		return d;
	}

	/**
	 * 地上マップの地形を文字列データから読み込む。
	 */
	public static void loadMapTiles(GameView view)
	{
		String s;
		for (int i = 0; i < view.gameState.terrain.length; i++)
		{
			for (int ii = 0; ii < view.gameState.terrain[i].length; ii++)
			{
				// ownTownRows needs 54 strings of at least 48 characters, one character per cell.
				s = StageTileData.ownTownRows[i].substring(ii, ii + 1);
				s = charToTileIndex(view, s) + "";
				int n = Integer.parseInt(s);
				view.gameState.terrain[i][ii] = n;
			}
		}
	}

	/**
	 * 町マップの地形を文字列データから読み込む。
	 */
	public static void loadTownTiles(GameView view, int area)
	{
		// Maps 0..2 have no town grid. Rows beyond the source data are filled with 0. Area 3 keeps
		// the default row count from castleRows.
		if (area == 0 || area == 1 || area == 2)
		{
			return;
		}

		// m is the source row count. town has 48 rows and 48 columns, so each source row must be
		// at least 48 characters.
		int m = StageTileData.castleRows.length;
		switch (area) {
			case 4:
				m = StageTileData.farmVillageRows.length;
				break;
			case 5:
				m = StageTileData.tokiosRows.length;
				break;
			case 6:
				m = StageTileData.nishidiaRows.length;
				break;
			case 7:
				m = StageTileData.loneHouseRows.length;
				break;
			case 8:
				m = StageTileData.androidVillageRows.length;
				break;
		}
		
		String s;
		int n;
		for (int i = 0; i < view.gameState.town.length; i++)
		{
			for (int ii = 0; ii < view.gameState.town[i].length; ii++)
			{
				n = 0;
				if (i < m)
				{
					switch (area) {
					case 3:
						s = StageTileData.castleRows[i].substring(ii, ii + 1);
						s = charToTileIndex(view, s) + "";
						n = Integer.parseInt(s);
						break;
					case 4:
						s = StageTileData.farmVillageRows[i].substring(ii, ii + 1);
						s = charToTileIndex(view, s) + "";
						n = Integer.parseInt(s);
						break;
					case 5:
						s = StageTileData.tokiosRows[i].substring(ii, ii + 1);
						s = charToTileIndex(view, s) + "";
						n = Integer.parseInt(s);
						break;
					case 6:
						s = StageTileData.nishidiaRows[i].substring(ii, ii + 1);
						s = charToTileIndex(view, s) + "";
						n = Integer.parseInt(s);
						break;
					case 7:
						s = StageTileData.loneHouseRows[i].substring(ii, ii + 1);
						s = charToTileIndex(view, s) + "";
						n = Integer.parseInt(s);
						break;
					case 8:
						s = StageTileData.androidVillageRows[i].substring(ii, ii + 1);
						s = charToTileIndex(view, s) + "";
						n = Integer.parseInt(s);
						break;
					}
				}
				// Cells past the source rows, and every cell for an unlisted area above 8, stay 0.
				view.gameState.town[i][ii] = n;
			}
		}
	}

	/**
	 * 1文字をタイル番号に変換する。英字以外は数値として読む。
	 */
	public static int charToTileIndex(GameView view, String s)
	{
		// Upper-case letters map upward from 10, with T absent, so U is 30. Lower-case a..v map to
		// 36..57. Anything else is parsed as a decimal digit string, and a non-number throws
		// NumberFormatException.
		if (s.equals("A"))
		{
			return 10;
		}
		if (s.equals("B"))
		{
			return 11;
		}
		if (s.equals("C"))
		{
			return 12;
		}
		if (s.equals("D"))
		{
			return 13;
		}
		if (s.equals("E"))
		{
			return 14;
		}
		if (s.equals("F"))
		{
			return 15;
		}
		if (s.equals("G"))
		{
			return 16;
		}
		if (s.equals("H"))
		{
			return 17;
		}
		if (s.equals("I"))
		{
			return 18;
		}
		if (s.equals("J"))
		{
			return 19;
		}
		if (s.equals("K"))
		{
			return 20;
		}
		if (s.equals("L"))
		{
			return 21;
		}
		if (s.equals("M"))
		{
			return 22;
		}
		if (s.equals("N"))
		{
			return 23;
		}
		if (s.equals("O"))
		{
			return 24;
		}
		if (s.equals("P"))
		{
			return 25;
		}
		if (s.equals("Q"))
		{
			return 26;
		}
		if (s.equals("R"))
		{
			return 27;
		}
		if (s.equals("S"))
		{
			return 28;
		}
		if (s.equals("U"))
		{
			return 30;
		}
		if (s.equals("V"))
		{
			return 31;
		}
		if (s.equals("W"))
		{
			return 32;
		}
		if (s.equals("X"))
		{
			return 33;
		}
		if (s.equals("Y"))
		{
			return 34;
		}
		if (s.equals("Z"))
		{
			return 35;
		}
		if (s.equals("a"))
		{
			return 36;
		}
		if (s.equals("b"))
		{
			return 37;
		}
		if (s.equals("c"))
		{
			return 38;
		}
		if (s.equals("d"))
		{
			return 39;
		}
		if (s.equals("e"))
		{
			return 40;
		}
		if (s.equals("f"))
		{
			return 41;
		}
		if (s.equals("g"))
		{
			return 42;
		}
		if (s.equals("h"))
		{
			return 43;
		}
		if (s.equals("i"))
		{
			return 44;
		}
		if (s.equals("j"))
		{
			return 45;
		}
		if (s.equals("k"))
		{
			return 46;
		}
		if (s.equals("l"))
		{
			return 47;
		}
		if (s.equals("m"))
		{
			return 48;
		}
		if (s.equals("n"))
		{
			return 49;
		}
		if (s.equals("o"))
		{
			return 50;
		}
		if (s.equals("p"))
		{
			return 51;
		}
		if (s.equals("q"))
		{
			return 52;
		}
		if (s.equals("r"))
		{
			return 53;
		}
		if (s.equals("s"))
		{
			return 54;
		}
		if (s.equals("t"))
		{
			return 55;
		}
		if (s.equals("u"))
		{
			return 56;
		}
		if (s.equals("v"))
		{
			return 57;
		}

		// Example: "7" gives 7, while "T" or "w" is not matched and throws.
		return Integer.valueOf(s);
	}

	/**
	 * 迷路を組み立てる。
	 * @return 成功時は0、失敗時は試行回数
	 */
	public static int buildMaze(GameView view)
	{
		int i = 0;

		int posX, posY;
		int posNextX, posNextY;
		int r;
		int d, dn;

		// 全体を壁で埋める
		for (int j = 0; j < view.gameState.maze.length; j++)
		{
			for (int k = 0; k < view.gameState.maze[j].length; k++)
			{
				view.gameState.maze[j][k] = 2;
			}
		}

		// Cells sit on odd offsets from 9 (9, 11, ..., 23), with wall cells between them. 2 is
		// untouched wall, 3 is on the current path, 0 is finished.
		posX = 9;
		posY = 9;
		// The walk starts at cell 9,9.
		setMazeCell(view, posX, posY, 3);

		while (true)
		{
			d = countOpenWays(view, posX, posY);
			
			// Both the wall between and the cell two steps away are marked 3, so the way back can
			// be found again without a stack.
			if (d != 0)
			{
				r = view.randomInt(d);
				// Example: if only down and right are open, mazeOpenDirs holds 1 and 3, and r
				// picks one of them.
				dn = mazeOpenDirs[r];
				posNextX = posX + MAZE_DX[dn]; // 間のマス
				posNextY = posY + MAZE_DY[dn];
				setMazeCell(view, posNextX, posNextY, 3);
				posX = posNextX + MAZE_DX[dn];
				posY = posNextY + MAZE_DY[dn];
				setMazeCell(view, posX, posY, 3);
			}
			else
			{
				setMazeCell(view, posX, posY, 0); // 行き止まりは確定
				
				// Only the path and the walls along it still hold 3, so the single neighbour at 3
				// is the way back. None means the walk is back at the start and every cell was
				// visited.
				dn = findExitDirection(view, posX, posY);
				if (dn >= 4)
				{
					return 0;
				}
				
				// 来た道を戻る
				posNextX = posX + MAZE_DX[dn]; // 間のマス
				posNextY = posY + MAZE_DY[dn];
				// The wall crossed on the way back becomes 0; the cell reached keeps 3 until it is
				// a dead end as well.
				setMazeCell(view, posNextX, posNextY, 0);
				posX = posNextX + MAZE_DX[dn];
				posY = posNextY + MAZE_DY[dn];
			}
			
			// Gives up after 1025 passes and returns the count, so a non-zero result means the
			// maze is unfinished.
			if (i++ >= 32 * 32)
			{
				System.out.println("MAZE CONSTRUCT ERROR!");
				break;
			}
		}
		return i;
	}
	
	/**
	 * 2マス先が未開拓の方向を数え、mazeOpenDirs に記録する。
	 */
	private static int countOpenWays(GameView view, int posX, int posY)
	{
		int cntWay;
		int posNextX, posNextY;
		int c;

		// mazeOpenDirs is shared and valid only until the next call. Direction indices follow
		// MAZE_DX and MAZE_DY: 0 up, 1 down, 2 left, 3 right.
		cntWay = 0; // 移動先が見つかった個数
		for (int i = 0; i < 4; i++)
		{
			posNextX = posX + MAZE_DX[i] * 2;
			posNextY = posY + MAZE_DY[i] * 2;
			
			// 迷路の範囲は 9〜24
			if (posNextX < 9 || posNextY < 9
				|| posNextX >= 25
				|| posNextY >= 25)
			{
				continue;
			}
			
			c = getMazeCell(view, posNextX, posNextY);
			if (c == 2)
			{
				// Only an untouched wall value of 2 counts as an unvisited cell.
				mazeOpenDirs[cntWay++] = i;
			}
		}
		return cntWay;
	}
	
	private static int getMazeCell(GameView view, int posX, int posY)
	{
		return view.gameState.maze[posY][posX];
	}
	
	private static void setMazeCell(GameView view, int posX, int posY, int mazeChar)
	{
		view.gameState.maze[posY][posX] = mazeChar;
	}

	/**
	 * 隣接する通路の方向を返す。無ければ4。
	 */
	private static int findExitDirection(GameView view, int posX, int posY)
	{
		int posNextX, posNextY;
		int c;

		// Returns the first matching direction in index order, or 4 when there is none.
		for (int i = 0; i < 4; i++)
		{
			posNextX = posX + MAZE_DX[i];
			posNextY = posY + MAZE_DY[i];
			
			// 迷路の範囲は 9〜24
			if (posNextX < 9 || posNextY < 9
				|| posNextX >= 25
				|| posNextY >= 25)
			{
				continue;
			}
			
			c = getMazeCell(view, posNextX, posNextY);
			// Only a 3 counts; finished 0 cells and untouched 2 walls are passed over.
			if (c == 3)
			{
				return i;
			}
		}
		return 4;
	}
}
