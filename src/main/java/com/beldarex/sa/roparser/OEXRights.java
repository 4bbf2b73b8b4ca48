/*
 * Pairs a rights object's asset with its offer, storing both as given, null included.
 */
package com.beldarex.sa.roparser;

public class OEXRights {
	private OEXAsset asset=null;
	private OEXOffer offer=null;
	public OEXRights(OEXAsset ast,OEXOffer oex)
	{
		asset=ast;
		offer=oex;
	}
	public OEXAsset getAsset()
	{
		return asset;
	}
	public OEXOffer getOffer()
	{
		return offer;
	}

}
