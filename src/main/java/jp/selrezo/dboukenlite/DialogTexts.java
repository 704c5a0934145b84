package jp.selrezo.dboukenlite;

/**
 * Other names for GameData2 tables; each member is the same array object.
 */
public class DialogTexts {
	/** Enemy names by type and level. */
	public static final String[][] bossNames = GameData2.SpellNameTable;
	public static final String[][] enemyNames = GameData2.SpellNameTable;
	/** Enemy HP by type and level. */
	public static final int[][] bossLines = GameData2.WeaponPriceTable;
	/** Enemy picture ids. */
	public static final int[] bossImages = GameData2.ItemIconIds;
	public static final String[] characterNames = GameData2.PersonNames;
	public static final int[] characterImages = GameData2.MapTileIds;
	public static final String[] mapNames = GameData2.TownNames;
	public static final String[] jobNames = GameData2.JobNames;
	/** Per map: world entrance x,y, arrival x,y, exit limits N,S,W,E. */
	public static final int[][] mapLinks = GameData2.TownLayoutTable;
	/** Per person: home map, home cell and facing, spouse cell, child cell. */
	public static final int[][] npcHomes = GameData2.EventScriptTable;
	public static final String[] darkSpellNames = GameData2.AttackTypeNames;
	public static final String[] holySpellNames = GameData2.PotionNames;
	public static final String[] taskTexts = GameData2.DialogueLines;
}
