/*
 * Context for display permissions; its only state is OEXContext's UID list.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class DisPlayOEXContext extends OEXContext {
	
	public DisPlayOEXContext(Vector<ODDUID> uids) {
		super(uids);
	}
}
