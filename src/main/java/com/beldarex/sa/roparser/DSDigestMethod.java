/*
 * Holds the digest algorithm URI used by a DSReference.
 */
package com.beldarex.sa.roparser;

public class DSDigestMethod {
	private URIValue		val;
	public DSDigestMethod(URIValue val){
		this.val = val;
	}
	public	URIValue getAlgorithm()	{ return val;	}
	
}
