/*
 * Wraps the OEXConstraint an offer carries, returning it exactly as given, null included.
 */
package com.beldarex.sa.roparser;

public class OEXOffer {
	private OEXConstraint constraint=null;
	public OEXOffer(OEXConstraint oexcon)
	{
		constraint=oexcon;
	}
	public OEXConstraint getConstraint()
	{
		return constraint;
	}

}
