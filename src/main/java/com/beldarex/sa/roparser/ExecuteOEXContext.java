/*
 * Context for execute permissions; its only state is OEXContext's UID list.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class ExecuteOEXContext extends OEXContext{
	public ExecuteOEXContext(Vector<ODDUID> uids) {
		super(uids);
	}
}
