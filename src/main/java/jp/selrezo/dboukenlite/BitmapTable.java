package jp.selrezo.dboukenlite;

/**
 * World map rows under the name some callers use (only .length, the map side, is read).
 */
public class BitmapTable {
	public static final int[][] bitmaps = MapData.rows;
}
