/*
 * Holds everything a save slot stores, as public fields that GameRules reads and writes directly
 * through view.gameState. A load replaces the whole object with a deserialized one. Java
 * serialization keeps shared references within one object, so the vars aliases still name a single
 * array after loading.
 */
package jp.selrezo.dboukenlite;

import java.io.Serializable;

/**
 * Saved game state. Each array has one canonical name; the other names on the same line are
 * aliases that the callers use for the same array object (never reassign them).
 */
public class GD implements Serializable {
	/**
	 * Kept fixed so that compatible layout changes can still read older saves; an incompatible
	 * change makes loading throw, which the load screen reports as an error.
	 */
	private static final long serialVersionUID = 1L;

	/** Width (columns) of the own-town grid, terrain. */
	public static final int mapWidth = 48;

	/** Main state: [0] mode, [1] sub-mode, [2] day, [3] time, [23] map, [49..56] seats, ... */
	public int[] vars = new int[100], flags = vars, variables = vars, eventVars = vars;

	/** Achievement counters (20 trophies); [0] income, [1] expenses. */
	public int[] records = new int[20];

	/** [0] merchant exp, [1] debt to spouse, [2] steps, [3] wins, [4] defeats, [5] flees. */
	public int[] totals = new int[6];

	public String playerName = "";
	/**
	 * Stays empty until the child is named; advanceTime keeps the partner countdown from finishing
	 * while it is empty.
	 */
	public String partnerName = "";

	/** Per building plot 0..9. */
	public int[] areaTypes = new int[10];
	public int[] residents = new int[10];
	/**
	 * Daily rent of each plot, charged to its tenant at 24:00 by advanceTime.
	 */
	public int[] rents = new int[10];
	/** Plots 0..9 and 10 = own shop. */
	public int[] furnitureFlags = new int[11];

	public int[] knownItems = new int[188];
	public int[] achieved = new int[20];

	/** Own town (map 0), [y][x]. */
	public int[][] terrain = new int[54][mapWidth];
	/** Dungeon floor (map 2), [y][x]. */
	public int[][] maze = new int[54][48];
	/** Other towns (maps 3..8), [y][x]. */
	public int[][] town = new int[48][48];
	/** Crop timers of own-town cells (x 9..38, y 9..44), [y-9][x-9]. */
	public int[][] growTimers = new int[36][30];
	/** Wheat layers of map 4, [layer][y][x] from StageTileData.wheatFieldPositions. */
	public int[][][] areaLayers = new int[4][3][6];
	/** Doors per map: [map][0][0] count, rows 1..n {x, y}. */
	public int[][][] doors = new int[9][32][2];
	/** Chests per map: [map][0][0] count, rows 1..n {x, y, item}. */
	public int[][][] treasureChests = new int[9][32][3];

	/** Wandering monsters, 8 slots: x, y, facing, step timer, type. */
	public int[] encounterX = new int[8];
	public int[] encounterY = new int[8];
	public int[] npcFacing = new int[8];
	public int[] npcOffset = new int[8];
	public int[] encounterSkill = new int[8];
}
