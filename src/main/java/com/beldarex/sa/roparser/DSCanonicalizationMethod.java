/*
 * Holds the canonicalization algorithm URI used by DSSignedInfo.
 */
package com.beldarex.sa.roparser;

public class DSCanonicalizationMethod {
	private URIValue	algo; 
	public DSCanonicalizationMethod(URIValue algo){
		this.algo = algo;
	}
	public	URIValue	getAlgorithm()	{ return algo;	}
	
}
