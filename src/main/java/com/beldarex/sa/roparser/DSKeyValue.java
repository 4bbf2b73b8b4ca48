/*
 * Wraps the RSA key value, the only key kind this class holds.
 */
package com.beldarex.sa.roparser;

public class DSKeyValue {
	private	DSRSAKeyValue	keyval;
	
	public DSKeyValue(DSRSAKeyValue keyval){
		this.keyval = keyval;
	}
	public	DSRSAKeyValue	getKeyValue()	{ return keyval;	}
	
}
