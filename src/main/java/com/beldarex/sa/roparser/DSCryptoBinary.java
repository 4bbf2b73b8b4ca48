/*
 * Holds one Base64 binary value, used for the RSA modulus and exponent.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class DSCryptoBinary {
	private Base64String	val;
	
	public DSCryptoBinary(Base64String val){
		this.val = val;
	}
	public	Base64String	get()	{ return val;	}
}
