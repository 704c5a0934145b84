package jp.selrezo.dboukenlite;

import java.io.Serializable;

/**
 * Saved game state. Each array has one canonical name; the other names on the same line are
 * aliases that the callers use for the same array object (never reassign them).
 */
public class GD implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Width (columns) of the own-town grid, terrain. */
	public static final int mapWidth = 48;

	/** Main state: [0] mode, [1] sub-mode, [2] day, [3] time, [23] map, [49..56] seats, ... */
	public int[] vars = new int[100], flags = vars, variables = vars, eventVars = vars, modes = vars,
			ids = vars, status = vars, sceneParams = vars, waitFrames = vars;

	/** Achievement counters (20 trophies); [0] income, [1] expenses. */
	public int[] records = new int[20], flagO = records, counters = records, counts = records,
			cashTotals = records, itemCounts = records;

	/** [0] merchant exp, [1] debt to spouse, [2] steps, [3] wins, [4] defeats, [5] flees. */
	public int[] totals = new int[6], merchantStats = totals, rankValues = totals, debts = totals,
			loans = totals, menuPending = totals, stats = totals;

	public String playerName = "";
	public String partnerName = "";

	/** Per building plot 0..9. */
	public int[] areaTypes = new int[10], roomTypes = areaTypes, houseType = areaTypes,
			buildingTypes = areaTypes, buildings = areaTypes, areas = areaTypes, buildingKinds = areaTypes;
	public int[] residents = new int[10], slotOwners = residents, ownerSlots = residents,
			houseOccupant = residents, tenants = residents, buildingResidents = residents;
	public int[] rents = new int[10], areaFees = rents, houseRent = rents;
	/** Plots 0..9 and 10 = own shop. */
	public int[] furnitureFlags = new int[11], areaFlags = furnitureFlags, houseFlag = furnitureFlags;

	public int[] knownItems = new int[188], owned = knownItems;
	public int[] achieved = new int[20], cashBalances = achieved;

	/** Own town (map 0), [y][x]. */
	public int[][] terrain = new int[54][mapWidth], tiles = terrain, mapTiles = terrain,
			tileGrid = terrain, tileMap = terrain, eventMap = terrain;
	/** Dungeon floor (map 2), [y][x]. */
	public int[][] maze = new int[54][48];
	/** Other towns (maps 3..8), [y][x]. */
	public int[][] town = new int[48][48];
	/** Crop timers of own-town cells (x 9..38, y 9..44), [y-9][x-9]. */
	public int[][] growTimers = new int[36][30], flagN = growTimers;
	/** Wheat layers of map 4, [layer][y][x] from StageTileData.spawnPoints. */
	public int[][][] stepFlags = new int[4][3][6], layerMaps = stepFlags, areaLayers = stepFlags;
	/** Doors per map: [map][0][0] count, rows 1..n {x, y}. */
	public int[][][] fixedPositions = new int[9][32][2], doors = fixedPositions;
	/** Chests per map: [map][0][0] count, rows 1..n {x, y, item}. */
	public int[][][] movablePositions = new int[9][32][3], treasureChests = movablePositions;

	/** Wandering monsters, 8 slots: x, y, facing, step timer, type. */
	public int[] parsedFields = new int[8], encounterX = parsedFields, npcX = parsedFields,
			areaEnergy = parsedFields;
	public int[] sceneChanged = new int[8], encounterY = sceneChanged, npcY = sceneChanged,
			areaEnergyMax = sceneChanged;
	public int[] started = new int[8], encounterActive = started, npcFacing = started;
	public int[] loadMode = new int[8], encounterHp = loadMode, npcOffset = loadMode;
	public int[] pendingRoll = new int[8], encounterSkill = pendingRoll, npcItem = pendingRoll;
}
