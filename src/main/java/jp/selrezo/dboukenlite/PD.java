/*
 * Holds one person's mutable numbers in three int arrays: a 37-entry status block reachable
 * through five field names, per-item counts, and gold/experience. Java serialization keeps the
 * five names pointing at one array.
 */
package jp.selrezo.dboukenlite;

import java.io.Serializable;

/**
 * One person (54 of them). Each array has one canonical name; the other names on the same line
 * are aliases for the same array object (never reassign them).
 */
public class PD implements Serializable {
	/**
	 * Pinned so the serialized form's version does not shift with unrelated changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/** [0],[1] x,y [2] facing [3] state [9] level [10],[11] HP/max [12] strength [13] speed ... */
	public int[] status = new int[37], stats = status, params = status, fields = status, attrs = status;

	/** Count per item id 0..187. */
	public int[] itemCounts = new int[188];

	/** [0] gold, [1] experience. */
	public int[] money = new int[2];
}
