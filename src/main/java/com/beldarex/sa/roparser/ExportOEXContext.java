/*
 * Context for export permissions; its only state is OEXContext's UID list.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class ExportOEXContext extends OEXContext {

	public ExportOEXContext(Vector<ODDUID> uids) {
		super(uids);
	}
}
