/*
 * Asset context whose only state is the UID list kept by OEXContext.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class AssetOEXContext extends OEXContext{
	public AssetOEXContext(Vector<ODDUID> uids) {
		super(uids);
	}
}
