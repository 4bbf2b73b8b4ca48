/*
 * Marks an OEXContext as a print context; the UID list behaves exactly as in the base class.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class PrintOEXContext extends OEXContext {
	public PrintOEXContext(Vector<ODDUID> uid)
	{
		super(uid);
	}
}
