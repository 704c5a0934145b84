/*
 * Serializable holder so the player array saves as one object.
 */
package jp.selrezo.dboukenlite;

import java.io.Serializable;

public class PACK_PD implements Serializable{
	private static final long serialVersionUID=1L;
	public PD[] entries=null;
}
