/*
 * Lists hardware UIDs; the constructor always replaces the default empty vector with its argument,
 * even a null one.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class ODDHardware {

	private Vector<ODDUID>	uids = new Vector<ODDUID>();
	
	public ODDHardware(Vector<ODDUID> uids){
		this.uids = uids;
	}
	
	public	Vector<ODDUID>	getHardwareUIDs()
							{ return uids;	}
}
