/*
 * Holds the signature algorithm URI named in signed info.
 */
package com.beldarex.sa.roparser;

public class DSSignatureMethod {
	private URIValue	algo;
	
	public DSSignatureMethod(URIValue algo){
		this.algo = algo;
	}
	
	public URIValue	getAlgorithm()	{ return algo;	}
}
