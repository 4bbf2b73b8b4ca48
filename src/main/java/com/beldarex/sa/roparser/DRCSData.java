/*
 * Wraps the rights object; getRights returns the reference passed in.
 */
package com.beldarex.sa.roparser;

public class DRCSData {
	private OEXRights	oexright;
	
	public DRCSData(OEXRights oexright){
		this.oexright = oexright;
	}
	
	public	OEXRights getRights()	{ return oexright;	}
}
