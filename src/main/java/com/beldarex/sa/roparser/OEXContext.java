/*
 * Holds the UID list a permission's context names, which OEXConstraint.allow(String,int) scans for
 * an exact match.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class OEXContext {
	private Vector<ODDUID> ids=null;
	public OEXContext(Vector<ODDUID> uid)
	{
		ids=uid;
	}
	public Vector<ODDUID> getUIDs()
	{
		return ids;
	}

}
