/*
 * Holds the algorithm URI of one transform in a reference.
 */
package com.beldarex.sa.roparser;

public class DSTransform {
	private URIValue	val;
	public DSTransform(URIValue val){
		this.val = val;
	}
	
	public	URIValue	getAlgorithm() { return val;	}
	
}
