/*
 * Marks an OEXContext as a play context while adding no behaviour to the UID list.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class PlayOEXContext extends OEXContext {
	public PlayOEXContext(Vector<ODDUID> uid)
	{
		super(uid);
	}

}
